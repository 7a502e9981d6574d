/*
 * Holds a place's longitude and latitude, city, region, short and long country names and a
 * time-zone value as a serializable bean. Every field starts null, or 0 for the time zone, until a
 * setter fills it.
 */
package com.telmerio.android.common.model.location;

import java.io.Serializable;
import java.util.ArrayList;

public class LocationObject implements Serializable {

    private ArrayList<Float> mLng_lat;
    private String mCity;
    private String mRegion;
    private String mCountry;
    private String mCountryLong;
    private float mTimeZone;

    public LocationObject() {

    }

    public String getCity() {
        return mCity;
    }

    public String getCountry() {
        return mCountry;
    }

    public String getCountryLong() {
        return mCountryLong;
    }

    public ArrayList<Float> getLng_lat() {
        return mLng_lat;
    }

    public String getRegion() {
        return mRegion;
    }

    public float getTimeZone() {
        return mTimeZone;
    }

    public void setCity(String mCity) {
        this.mCity = mCity;
    }

    public void setCountry(String mCountry) {
        this.mCountry = mCountry;
    }

    public void setCountryLong(String mCountryLong) {
        this.mCountryLong = mCountryLong;
    }

    /**
     * Takes latitude first but stores longitude first, replacing any earlier list with a new
     * two-element one. For example, (52.5f, 13.4f) gives [13.4, 52.5].
     */
    public void setLatitudeAndLongitude(float lat, float lng) {
        // mLng_lat index 0 => longitude, index 1 => latitude
        mLng_lat = new ArrayList<Float>(2);
        mLng_lat.add(lng);
        mLng_lat.add(lat);
    }

    /**
     * Keeps the caller's list reference as given, with no check on its length or its
     * longitude-then-latitude order.
     */
    public void setLng_lat(ArrayList<Float> lng_lat) {
        mLng_lat = lng_lat;
    }

    public void setRegion(String region) {
        mRegion = region;
    }

    public void setTimeZone(float timeZone) {
        mTimeZone = timeZone;
    }
}
