/*
 * Holds a location's country, state, city, timezone and coordinates, and carries them through an
 * Android Bundle under fixed keys. Identity rests on country and city alone: equals compares those
 * two with TextUtils.equals, which treats two nulls as equal, and hashCode hashes the same pair
 * joined by an underscore, so both agree. toString also adds the state, so two equal addresses can
 * print differently. isFake recognises the placeholder address that FakeData builds by its city.
 */
package com.ralnera.beautyAssistant.weathermodule.Informations;

import android.os.Bundle;
import android.text.TextUtils;

public class AddressInfo {
	/**
	 * These keys are shared by toBundle and fromBundle; renaming one stops Bundles written under
	 * the old name from being read back.
	 */
	private static final String COUNTRY_KEY = "country_key";
	private static final String STATE_KEY = "state_key";
	private static final String CITY_KEY = "city_key";
	private static final String TIMEZONE_KEY = "timezone_key";
	private static final String LATITUDE_KEY = "latitude_key";
	private static final String LONGITUDE_KEY = "longitude_key";

	private String country;
	private String state;
	private String city;

	private String timezone;

	/**
	 * Stays 0.0 when an object is built with the no-argument constructor.
	 */
	private double latitude = 0.0;
	private double longitude = 0.0;

	public AddressInfo() {
 	}

	public AddressInfo(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public AddressInfo(String country, String state, String city,
			double latitude, double longitude) {
		// Chains to the coordinate constructor first; timezone stays null unless the six-argument
		// form is used.
		this(latitude, longitude);
		this.country = country;
		this.state = state;
		this.city = city;
    }

	public AddressInfo(String country, String state, String city,
			double latitude, double longitude, String timezone) {
		this(country, state, city, latitude, longitude);
		this.timezone = timezone;
    }

    @Override
	public boolean equals(Object o) {
		return (o instanceof AddressInfo) && TextUtils.equals(country, ((AddressInfo)o).country) && TextUtils.equals(city, ((AddressInfo)o).city);
    }

	@Override
	public int hashCode() {
		// A null field becomes the text "null", e.g. country null and city "Paris" hash as
		// "null_Paris"; objects equal under equals still get equal hashes.
		return (country + "_" + city).hashCode();
	}

	@Override
	public String toString() {
		return country + "_" + state + "_" + city;
    }

	/**
	 * @return the countryName
	 */
	public String getCountryName() {
		return country;
	}
	
	/**
	 * @param country_name
	 *            the countryName to set
	 */
	public void setCountry(String country_name) {
		this.country = country_name;
	}
	
	/**
	 * @return the state
	 */
	public String getState() {
		return state;
	}

	/**
	 * @param state
	 *            the state to set
	 */
	public void setState(String state) {
		this.state = state;
	}

	/**
	 * @return the city
	 */
	public String getCity() {
		return city;
	}

	/**
	 * @param city
	 *            the city to set
	 */
	public void setCity(String city) {
		this.city = city;
	}
	
	/**
	 * @return the latitude
	 */
	public double getLatitude() {
		return latitude;
	}

	/**
	 * @return the longitude
	 */
	public double getLongitude() {
		return longitude;
	}
	
	public static AddressInfo fromBundle(Bundle addressInfoBundle) {
		String countryName = addressInfoBundle.getString(COUNTRY_KEY);
		String state = addressInfoBundle.getString(STATE_KEY);
		String city = addressInfoBundle.getString(CITY_KEY);
		String timezone = addressInfoBundle.getString(TIMEZONE_KEY);
		// getDouble gives 0.0 for a missing key and getString gives null, so a Bundle without
		// coordinates yields (0.0, 0.0).
		double latitude = addressInfoBundle.getDouble(LATITUDE_KEY);
		double longitude = addressInfoBundle.getDouble(LONGITUDE_KEY);
		return new AddressInfo(countryName, state, city, latitude, longitude,
				timezone);
	}

	/**
	 * Writes every field, null strings included, under the keys fromBundle reads, so
	 * fromBundle(toBundle(a)) rebuilds all six fields.
	 */
	public static Bundle toBundle(AddressInfo addressInfo) {
		Bundle bundle = new Bundle();
		bundle.putString(COUNTRY_KEY, addressInfo.getCountryName());
		bundle.putString(STATE_KEY, addressInfo.getState());
		bundle.putString(CITY_KEY, addressInfo.getCity());
		bundle.putString(TIMEZONE_KEY, addressInfo.getTimezone());
		bundle.putDouble(LATITUDE_KEY, addressInfo.getLatitude());
		bundle.putDouble(LONGITUDE_KEY, addressInfo.getLongitude());
		return bundle;
	}

	public Bundle toBundle() {
		return toBundle(this);
	}
	
	public String getTimezone() {
		return this.timezone;
	}

	public void setTimezone(String timezone) {
		this.timezone = timezone;
	}

	public boolean isFake() {
		// Called on the constant, so a null city gives false rather than throwing.
		return FakeData.CITY.equals(city);
	}

	public void setGeoCoords(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
	
}
