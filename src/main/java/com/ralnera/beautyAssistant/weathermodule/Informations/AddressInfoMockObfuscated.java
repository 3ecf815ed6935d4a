/*
 * Holds the same address fields as AddressInfo and uses the same Bundle keys and round trip. It
 * adds per-coordinate setters, a save of the three names into SharedPreferences, and conversion to
 * AddressInfo. Equality here also compares the state, and hashCode hashes the country_state_city
 * text from toString, so the two still agree. The weather classes hold AddressInfo, so values
 * reach them through toAddressInfo.
 */
package com.ralnera.beautyAssistant.weathermodule.Informations;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

public class AddressInfoMockObfuscated {
	/**
	 * These match AddressInfo's keys and types, so a Bundle written by either class can be read by
	 * the other's fromBundle.
	 */
	private static final String COUNTRY_KEY = "country_key";
	private static final String STATE_KEY = "state_key";
	private static final String CITY_KEY = "city_key";
	private static final String TIMEZONE_KEY = "timezone_key";
	private static final String LATITUDE_KEY = "latitude_key";
	private static final String LONGITUDE_KEY = "longitude_key";

	/**
	 * Used only by saveToPrefs; they differ from the Bundle keys, and nothing shown here reads
	 * them back.
	 */
	private static final String COUNTRY = "country";
	private static final String STATE = "b";
	private static final String CITY = "c";

	private String country;
	private String state;
	private String city;

	private String timezone;

	private double latitude = 0.0;
	private double longitude = 0.0;

	public AddressInfoMockObfuscated() {
 	}

	public AddressInfoMockObfuscated(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	/**
	 * Unlike AddressInfo, every field is assigned directly rather than by chaining constructors.
	 */
	public AddressInfoMockObfuscated(String country_name, String state, String city,
			double latitude, double longitude) {
		this.country = country_name;
		this.state = state;
		this.city = city;
		this.latitude = latitude;
		this.longitude = longitude;
    }

	public AddressInfoMockObfuscated(String country_name, String state, String city,
			double latitude, double longitude, String timezone) {
		this(country_name, state, city, latitude, longitude);
		this.timezone = timezone;
    }

    @Override
	public boolean equals(Object o) {
		// Compares country, state and city with TextUtils.equals, where two nulls are equal;
		// timezone and coordinates are ignored, so the same names at different coordinates compare
		// equal.
		return (o instanceof AddressInfoMockObfuscated) && TextUtils.equals(country, ((AddressInfoMockObfuscated)o).country) && TextUtils.equals(state, ((AddressInfoMockObfuscated)o).state) && TextUtils.equals(city, ((AddressInfoMockObfuscated)o).city);
    }

	@Override
	public int hashCode() {
		// Matches equals because toString joins exactly the three compared fields, with a null
		// field showing as "null".
		return toString().hashCode();
	}

	public void saveToPrefs(SharedPreferences prefs) {
		// commit writes synchronously; only the three names are stored, not timezone or
		// coordinates.
		prefs.edit().putString(COUNTRY, country).putString(STATE, state).putString(CITY, city).commit();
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
	public void setCountryName(String country_name) {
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
	 * @param latitude
	 *            the latitude to set
	 */
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	/**
	 * @return the longitude
	 */
	public double getLongitude() {
		return longitude;
	}

	/**
	 * @param longitude the longitude to set
	 */
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
	
	/**
	 * Missing strings come back null and missing coordinates as 0.0.
	 */
	public static AddressInfoMockObfuscated fromBundle(Bundle addressInfoBundle) {
		String countryName = addressInfoBundle.getString(COUNTRY_KEY);
		String state = addressInfoBundle.getString(STATE_KEY);
		String city = addressInfoBundle.getString(CITY_KEY);
		String timezone = addressInfoBundle.getString(TIMEZONE_KEY);
		double latitude = addressInfoBundle.getDouble(LATITUDE_KEY);
		double longitude = addressInfoBundle.getDouble(LONGITUDE_KEY);
		return new AddressInfoMockObfuscated(countryName, state, city, latitude, longitude,
				timezone);
	}

	public static Bundle toBundle(AddressInfoMockObfuscated addressInfo) {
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
		// Same placeholder test as AddressInfo.isFake; a null city gives false.
		return FakeData.CITY.equals(city);
	}

	public AddressInfo toAddressInfo() {
		// Copies all six fields into a new AddressInfo; the strings are shared, which links
		// nothing because String is immutable.
		return new AddressInfo(country, state, city, latitude, longitude, timezone);
	}
	
}
