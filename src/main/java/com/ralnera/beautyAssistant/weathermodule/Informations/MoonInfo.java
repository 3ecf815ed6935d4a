/*
 * Holds moon illumination, phase name and age in days, and estimates the nearest new and full moon
 * by moving a given date by whole days on a 30-day cycle with full moon at day 15.
 */
package com.ralnera.beautyAssistant.weathermodule.Informations;

import java.util.Calendar;
import java.util.Date;

public class MoonInfo extends AbstractWeatherInfo {
	private String percentIlluminated;
	private String phaseofMoon;
	private int ageOfMoon;

	public MoonInfo(AddressInfo address, String percentIlluminated,
			String phaseofMoon, int ageOfMoon, long lastUpdate) {
		super();
		this.address = address;
		this.percentIlluminated = percentIlluminated;
		this.phaseofMoon = phaseofMoon;
		this.ageOfMoon = ageOfMoon;
		this.setLastUpdate(lastUpdate);
    }

	public String getPercentIlluminated() {
		return percentIlluminated;
	}

	public String getPhaseofMoon() {
		return phaseofMoon;
	}

	public int getAgeOfMoon() {
		return ageOfMoon;
	}

	/**
	 * @return the date of the nearest new moon
	 */
	public Date getNearestNewMoon(Calendar now) {
		// Works on a copy so the caller's Calendar is left unchanged.
		Calendar c = Calendar.getInstance();
		c.setTime(now.getTime());

		// Ages up to 15 point back to this cycle's new moon, later ages point forward; e.g. age 5
		// gives now minus 5 days, age 20 gives now plus 10 days.
		if (ageOfMoon <= 15)
			c.add(Calendar.DATE, -ageOfMoon);
		else
			c.add(Calendar.DATE, 30 - ageOfMoon);

		return c.getTime();
	}

	/**
	 * @return the date of the nearest full moon
	 */
	public Date getNearestFullMoon(Calendar now) {
		Calendar c = Calendar.getInstance();
		c.setTime(now.getTime());
		// One shift for all ages: age 5 gives now plus 10 days, age 20 gives now minus 5 days.
		c.add(Calendar.DATE, 15 - ageOfMoon);
		return c.getTime();
	}

	@Override
	public AddressInfo getAddress() {
		return address;
	}
	
}
