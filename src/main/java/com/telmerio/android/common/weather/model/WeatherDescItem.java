/*
 * Wraps one weather description text, read from the JSON key "value" and exposed through a getter
 * and a setter.
 */
package com.telmerio.android.common.weather.model;

import com.google.gson.annotations.SerializedName;

public class WeatherDescItem {

    @SerializedName("value")
    private String mWeatherDescValue;

    public String getWeatherDescValue() {
        return mWeatherDescValue;
    }

    public void setWeatherDescValue(String aWeatherDescValue) {
        mWeatherDescValue = aWeatherDescValue;
    }
}
