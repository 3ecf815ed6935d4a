/*
 * Holds per-day forecast arrays of precipitation chance, high and low Celsius, conditions and icon
 * names, with index 0 as today and index n as n days later. The today getters, and the Celsius and
 * icon lookups for later days, fall back to FakeData values when the array is too short. The
 * precipitation and Fahrenheit lookups for later days index directly, so callers must keep the
 * index below the array length. Fahrenheit text is computed from the stored Celsius text through
 * Units on each call.
 */
package com.ralnera.beautyAssistant.weathermodule.Informations;

import com.ralnera.beautyAssistant.weathermodule.utils.Units;

public class ForecastInfo extends AbstractWeatherInfo {
	private String[] pop;
	private String[] highC;
	private String[] lowC;
	private String[] conditions;
	private String[] icons;

	/**
	 * Arrays are kept by reference; a null array makes its getters throw NullPointerException.
	 */
	public ForecastInfo(AddressInfo address, String[] pop, String[] highC,
			String[] lowC, String[] conditions, String[] icons, long lastUpdate) {
		super();
		this.address = address;
		this.pop = pop;
		this.highC = highC;
		this.lowC = lowC;
		this.conditions = conditions;
		this.icons = icons;
		this.setLastUpdate(lastUpdate);
	}

	public String getTodayProbabilityOfPrecipitationText() {
		// e.g. "40" gives "40 %", and an empty array gives "-- %".
		return getTodayProbabilityOfPrecipitation() + " %";
	}

	public String getTodayProbabilityOfPrecipitation() {
		// An empty array gives FakeData.NUM.
		return pop.length > 0 ? pop[0] : FakeData.NUM;
	}

	public String getTodayHighTemperatureFahrenheit() {
		return highC.length > 0 ? Units.getFahrenheitFromCentigrade(highC[0]) : FakeData.NUM;
	}

	public String getTodayHighTemperatureCelsius() {
		return highC.length > 0 ? highC[0] : FakeData.NUM;
	}

	public String getTodayLowTemperatureFahrenheit() {
		return lowC.length > 0 ? Units.getFahrenheitFromCentigrade(lowC[0]) : FakeData.NUM;
	}

	public String getTodayLowTemperatureCelsius() {
		return lowC.length > 0 ? lowC[0] : FakeData.NUM;
	}

	/**
	 * Requires daysAfterToday below pop.length, otherwise ArrayIndexOutOfBoundsException.
	 */
	public String getNextDaysProbabilityOfPrecipitation(int daysAfterToday) {
		return pop[daysAfterToday];
	}

	public String getNextDaysHighTemperatureFahrenheit(int daysAfterToday) {
		return Units.getFahrenheitFromCentigrade(highC[daysAfterToday]);
	}

	public String getNextDaysHighTemperatureCelsius(int daysAfterToday) {
		// Bounds-checked, unlike the Fahrenheit variant above.
		return daysAfterToday < highC.length ? highC[daysAfterToday] : FakeData.NUM;
	}

	public String getNextDaysLowTemperatureFahrenheit(int daysAfterToday) {
		return Units.getFahrenheitFromCentigrade(lowC[daysAfterToday]);
	}

	public String getNextDaysLowTemperatureCelsius(int daysAfterToday) {
		return daysAfterToday < lowC.length ? lowC[daysAfterToday] : FakeData.NUM;
	}

	public String getNextDaysIconName(int daysAfterToday) {
		return daysAfterToday < icons.length ? icons[daysAfterToday] : FakeData.ICON_NAME;
	}

	public int getNumberOfForecastDays() {
		// Counts days after today, e.g. 4 entries give 3; an empty pop array gives -1.
		return pop.length - 1;
	}

	@Override
	public AddressInfo getAddress() {
		return address;
	}
	
}
