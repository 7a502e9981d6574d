package com.telmerio.android.common.weather.model;

/**
 * One entry of a weather item's astronomy list. Nothing reads its values, so it holds none.
 */
public class WeatherAstronomyItem {
}
