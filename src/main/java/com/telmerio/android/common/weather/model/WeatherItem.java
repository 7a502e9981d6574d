/*
 * Per-day forecast entry holding a date, a short day name, two icons, astronomy items, and minimum
 * and maximum temperatures in Celsius and Fahrenheit, all as strings. Gson can fill it through its
 * fields. The constructor covers the fields needed without deserialization, and only the yellow
 * icon can be changed afterwards.
 */
package com.telmerio.android.common.weather.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WeatherItem {

    private List<WeatherAstronomyItem> mAstronomy;
    private String mDate;
    private String mIconWhite;
    private String mIconYellow;

    /**
     * The JSON keys are lowercase run-together names such as "maxtempC", so the fields need
     * explicit names.
     */
    @SerializedName("maxtempC")
    private String mMaxTempC;

    @SerializedName("maxtempF")
    private String mMaxTempF;

    @SerializedName("mintempC")
    private String mMinTempC;

    @SerializedName("mintempF")
    private String mMinTempF;

    private String mShortDay;

    /**
     * The argument order is min then max, Celsius before Fahrenheit, which differs from the order
     * of the fields. For example, ("d", "Mon", "10", "20", "50", "68", icon) sets min 10°C, max
     * 20°C, min 50°F and max 68°F. Astronomy and the white icon stay null.
     */
    public WeatherItem(String aDate, String aShortDay, String aMinTempC, String aMaxTempC, String aMinTempF, String aMaxTempF, String aIconYellow) {
        mDate = aDate;
        mShortDay = aShortDay;
        mMinTempC = aMinTempC;
        mMaxTempC = aMaxTempC;
        mMinTempF = aMinTempF;
        mMaxTempF = aMaxTempF;
        mIconYellow = aIconYellow;
    }

    public List<WeatherAstronomyItem> getAstronomy() {
        return mAstronomy;
    }

    public String getDate() {
        return mDate;
    }

    public String getIconWhite() {
        return mIconWhite;
    }

    public String getIconYellow() {
        return mIconYellow;
    }

    public String getMaxTempC() {
        return mMaxTempC;
    }

    public String getMaxTempF() {
        return mMaxTempF;
    }

    public String getMinTempC() {
        return mMinTempC;
    }

    public String getMinTempF() {
        return mMinTempF;
    }

    public String getShortDay() {
        return mShortDay;
    }

    public void setIconYellow(String mIconYellow) {
        this.mIconYellow = mIconYellow;
    }
}
