/*
 * Holds current conditions as the text received: the raw condition, Celsius temperature and
 * feels-like, humidity, wind direction and speed, visibility, icon name and a time zone string.
 * Celsius values are stored as given, and their Fahrenheit forms are computed through Units on
 * each call. The constructor swaps any humidity containing a dash for the FakeData placeholder.
 */
package com.ralnera.beautyAssistant.weathermodule.Informations;

import com.ralnera.beautyAssistant.weathermodule.utils.Units;

public class WeatherInfo extends AbstractWeatherInfo {
	private String weather; // weatherStringRaw
	private String temp_c; // temperatureCelsius
	private String relative_humidity; // humidityPercent
	private String wind_dir; // windDir
	private String wind_kph; // windSpeedKph
	private String visibility_km; // visibilityKm
	private String feelslike_c; // feelsLikeCelsius
	private String iconName;
	private String timeZoneString;

	public WeatherInfo(AddressInfo address, String condition, String temp_c,
			String relative_humidity, String wind_dir, String wind_kph,
			String visibility_km, String feelslike_c, String icon_name,
			String time_zone_string, long lastUpdate) {
		super();
		this.address = address;
		this.weather = condition;
		this.temp_c = temp_c;
		// e.g. "-" or "--" become FakeData.NUM while "65" is kept; a null humidity throws
		// NullPointerException here.
		if (relative_humidity.length() > 0 && relative_humidity.contains("-"))
			this.relative_humidity = FakeData.NUM;
		else
			this.relative_humidity = relative_humidity;
		this.wind_dir = wind_dir;
		this.wind_kph = wind_kph;
		this.visibility_km = visibility_km;
		this.feelslike_c = feelslike_c;
		this.iconName = icon_name;
		this.timeZoneString = time_zone_string;
		this.setLastUpdate(lastUpdate);
	}

	public String getWeatherRaw() {
		return weather;
	}

	public String getTemperatureFahrenheit() {
		// Converted from the stored Celsius text on every call; nothing is cached.
		return Units.getFahrenheitFromCentigrade(temp_c);
	}

	public String getTemperatureCentigrade() {
		return temp_c;
	}

	public String getRelativeHumidity() {
		return relative_humidity;
	}
	
	public String getRelativeHumidityText() {
		// Appends a spaced percent sign, e.g. "65" gives "65 %", and the placeholder gives "-- %".
		return relative_humidity + " %";
	}

	public String getWindDirection() {
		return wind_dir;
	}

	public String getWindSpeedKph() {
		return wind_kph;
	}

	public String getVisibilityKm() {
		return visibility_km;
	}

	public String getFeelslikeCentigrade() {
		return feelslike_c;
	}

	public String getFeelslikeFahrenheit() {
		return Units.getFahrenheitFromCentigrade(feelslike_c);
	}

	public String getIconName() {
		return iconName;
	}

	public String getTimeZoneString() {
		return timeZoneString;
	}

	@Override
	public AddressInfo getAddress() {
		return address;
	}
	
}
