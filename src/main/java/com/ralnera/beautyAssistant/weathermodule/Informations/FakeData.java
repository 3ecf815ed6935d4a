/*
 * Supplies placeholder values and a factory for each info type. Every factory builds a fresh
 * AddressInfo through newAddressInfo and stamps the result with LAST_UPDATE 0, which
 * AbstractWeatherInfo.isFake reports as placeholder. The two negative stamps are not used by the
 * factories; AbstractWeatherInfo applies them through setNoData and setNoConnection.
 */
package com.ralnera.beautyAssistant.weathermodule.Informations;

import android.text.format.Time;

public abstract class FakeData {
	public static final String STATE = "--";
	public static final String CITY = "--";
	public static final String COUNTRY = "--";
	public static final String CONDITION = "--";
	public static final String NUM = "--";
	public static final String TIME = "00:00 AM";
	public static final String TIMEZONE = "+000";
	public static final int LAT = -1000;
	public static final int LONG = -1000;
	public static final String ICON_NAME = "partlycloudy";
	/**
	 * Single-element arrays, so ForecastInfo's today getters find index 0 and return the
	 * placeholder text itself instead of taking their empty-array fallback.
	 */
	public static final String[] STRARR = new String[] { NUM };
	public static final String[] ICONARR = new String[] { ICON_NAME };
	public static final long[] NUMARR = new long[] { 0 };
	
	/**
	 * Package-private, read by AbstractWeatherInfo.
	 */
	static final long LAST_UPDATE = 0;
	static final long LAST_UPDATE_FOR_NO_DATA_ERROR = -1;
	static final long LAST_UPDATE_FOR_NO_CONNECTION_ERROR = -2;

	/**
	 * CITY here is what AddressInfo.isFake checks; timezone is left null.
	 */
	public static AddressInfo newAddressInfo() {
		return new AddressInfo(
				COUNTRY, STATE, CITY,
				LAT, LONG, null);
	}

	public static WeatherInfo newWeatherInfo() {
		// The six NUM arguments fill temperature, humidity, wind direction, wind speed, visibility
		// and feels-like; since "--" contains a dash, WeatherInfo's humidity check stores
		// FakeData.NUM anyway.
		return new WeatherInfo(
				newAddressInfo(),
				CONDITION, NUM, NUM, NUM, NUM, NUM, NUM,
				ICON_NAME, TIMEZONE, LAST_UPDATE);
	}

	public static ForecastInfo newForecastInfo() {
		return new ForecastInfo(newAddressInfo(), STRARR, STRARR, STRARR, STRARR, ICONARR, LAST_UPDATE);
	}

	public static HourlyInfo newHourlyInfo() {
		return new HourlyInfo(newAddressInfo(), STRARR, STRARR, STRARR, STRARR, ICONARR, LAST_UPDATE);
	}

	public static MoonInfo newMoonInfo() {
		return new MoonInfo(newAddressInfo(), "100", "", 15, LAST_UPDATE);
	}

	public static SunInfo newSunInfo() {
		// Both times come from Time's default constructor.
		return new SunInfo(newAddressInfo(), new Time(), new Time(), LAST_UPDATE);
	}
	
}
