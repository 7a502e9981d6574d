/*
 * Per-hour weather entry, filled through its fields and read through getters only. It holds the
 * hour of day, a white icon, Celsius and Fahrenheit temperatures, and mChanceOfX with its own
 * icon, all as strings.
 */
package com.telmerio.android.common.weather.model;

public class WeatherHourlyItem {

    private String mChanceOfX;
    private String mChanceOfXIcon;
    private String mHourOfDay;
    private String mIconWhite;
    /**
     * Temperatures stay as text, so callers must parse them before using them as numbers.
     */
    private String mTempC;
    private String mTempF;

    public String getChanceOfX() {
        return mChanceOfX;
    }

    public String getChanceOfXIcon() {
        return mChanceOfXIcon;
    }

    public String getHourOfDay() {
        return mHourOfDay;
    }

    public String getIconWhite() {
        return mIconWhite;
    }

    public String getTempC() {
        return mTempC;
    }

    public String getTempF() {
        return mTempF;
    }
}
