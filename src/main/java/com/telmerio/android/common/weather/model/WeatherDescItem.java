package com.telmerio.android.common.weather.model;

import fb.c_2;

public class WeatherDescItem {

    /**
     * A single description string. WeatherCurrentConditionItem holds a list of these.
     */
    @c_2("value")
    private String mWeatherDescValue;

    public String getWeatherDescValue() {
        return mWeatherDescValue;
    }

    public void setWeatherDescValue(String aWeatherDescValue) {
        mWeatherDescValue = aWeatherDescValue;
    }
}
