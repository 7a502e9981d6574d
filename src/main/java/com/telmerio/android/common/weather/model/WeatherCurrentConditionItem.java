/*
 * Read-only current-weather record that Gson fills through its fields, with every value kept as a
 * string. Temperature comes in Celsius and Fahrenheit, and wind speed in kilometres and miles per
 * hour. There are no setters or constructor arguments.
 */
package com.telmerio.android.common.weather.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WeatherCurrentConditionItem {

    private String mHumidity;

    private String mIconYellow;

    @SerializedName("temp_C")
    private String mTempC;

    @SerializedName("temp_F")
    private String mTempF;

    private String mWeatherCode;

    /**
     * Each WeatherDescItem holds one description text read from its "value" key.
     */
    private List<WeatherDescItem> mWeatherDesc;

    private String mWindspeedKmph;

    private String mWindspeedMiles;


    public String getHumidity() {
        return mHumidity;
    }

    public String getIconYellow() {
        return mIconYellow;
    }

    public String getTempC() {
        return mTempC;
    }

    public String getTempF() {
        return mTempF;
    }

    public String getWeatherCode() {
        return mWeatherCode;
    }

    public List<WeatherDescItem> getWeatherDesc() {
        return mWeatherDesc;
    }

    /**
     * The getter name says Kph, but it returns the Kmph field.
     */
    public String getWindspeedKph() {
        return mWindspeedKmph;
    }

    /**
     * Returns the field named in miles under a Mph getter name.
     */
    public String getWindspeedMph() {
        return mWindspeedMiles;
    }
}
