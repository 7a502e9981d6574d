/*
 * Top-level weather payload that Gson fills with three lists: current conditions from the
 * "current_condition" key, hourly entries and per-day items. Any list whose key is missing stays
 * null.
 */
package com.telmerio.android.common.weather.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WeatherData {

    @SerializedName("current_condition")
    private List<WeatherCurrentConditionItem> mCurrentCondition;
    private List<WeatherHourlyItem> mHourly;
    private List<WeatherItem> mWeather;

    public List<WeatherCurrentConditionItem> getCurrentCondition() {
        return mCurrentCondition;
    }

    public List<WeatherHourlyItem> getHourly() {
        return mHourly;
    }

    public List<WeatherItem> getWeather() {
        return mWeather;
    }
}
