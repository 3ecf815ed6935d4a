/*
 * Holds parallel arrays for the coming hours, namely Celsius temperature, time label,
 * precipitation chance, condition and icon name. The getters read them by hour index without
 * bounds checks, so callers should stay below getNumberOfForecastHours.
 */
package com.ralnera.beautyAssistant.weathermodule.Informations;

public class HourlyInfo extends AbstractWeatherInfo {
	private String[] tempC;
	private String[] times;
	private String[] conditions;
	private String[] pops;
	private String[] icons;

	/**
	 * Parameter order puts pops before conditions, unlike ForecastInfo's order; FakeData passes
	 * identical arrays, so the order does not matter there.
	 */
	public HourlyInfo(AddressInfo address, String[] tempC, String[] times,
			String[] pops, String[] conditions, String[] icons,
			long lastUpdate) {
		super();
		this.address = address;
		this.tempC = tempC;
		this.times = times;
		this.conditions = conditions;
		this.icons = icons;
		this.pops = pops;
		this.setLastUpdate(lastUpdate);
    }

	public String getNextHoursTemperatureCelsius(int hoursAfterNow) {
		return tempC[hoursAfterNow];
	}

	public String getNextHoursHourText(int hoursAfterNow) {
		return times[hoursAfterNow];
	}

	public String getNextHoursProbabilityOfPrecipitation(int hoursAfterNow) {
		return pops[hoursAfterNow];
	}

	public String getNextHoursIconName(int hoursAfterNow) {
		return icons[hoursAfterNow];
	}

	public int getNumberOfForecastHours() {
		// Counted from tempC alone; the other arrays must be at least as long for each index to
		// succeed.
		return tempC.length;
	}

	@Override
	public AddressInfo getAddress() {
		return address;
	}
	
}
