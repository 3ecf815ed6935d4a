/*
 * Holds sunrise and sunset as android Time values and derives, from a given Calendar, whether it
 * is night and how far daylight has gone. isNight builds a Time carrying only the current hour and
 * minute and compares it with the stored sunrise and sunset. getDayPercentPassed places the
 * current moment between those hours set onto today's date. Both methods store their result in a
 * field, which the setters can overwrite. Display text reparses hour and minute into a 24-hour
 * pattern.
 */
package com.ralnera.beautyAssistant.weathermodule.Informations;

import android.text.format.Time;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class SunInfo extends AbstractWeatherInfo {
	private Time sunrise;
	private Time sunset;
	private int dayPercentPassed;
	private boolean isNight;

	public SunInfo(AddressInfo address, Time sunrise, Time sunset,
			long lastUpdate) {
		super();
		this.address = address;
		this.sunrise = sunrise;
		this.sunset = sunset;
		this.setLastUpdate(lastUpdate);
	}

	public boolean isNight(Calendar nowTime) {
		int minutes = nowTime.get(Calendar.MINUTE);
		int hour = nowTime.get(Calendar.HOUR_OF_DAY);

		Time now = new Time();
		now.hour = hour;
		now.minute = minutes;

		// Night means after sunset or before sunrise; exactly at sunset neither comparison holds,
		// so it counts as day.
		isNight = now.after(sunset) || now.before(sunrise);
		return isNight;
	}

	public void setNight(boolean isNight) {
		this.isNight = isNight;
	}

	/**
	 * @return the dayPercentPassed
	 */
	public int getDayPercentPassed(Calendar now) {
		// At night the result is fixed at 100.
		if (isNight(now)) {
			return 100;
		}

		// getInstance holds the current date and time, so only hour and minute are replaced and
		// the present seconds and milliseconds remain.
		Calendar sunrise = Calendar.getInstance();
		sunrise.set(Calendar.HOUR_OF_DAY, this.sunrise.hour);
		sunrise.set(Calendar.MINUTE, this.sunrise.minute);

		Calendar sunset = Calendar.getInstance();
		sunset.set(Calendar.HOUR_OF_DAY, this.sunset.hour);
		sunset.set(Calendar.MINUTE, this.sunset.minute);

		// The cast makes the division floating point, e.g. sunrise 06:00, sunset 18:00 and now
		// 12:00 give 6/12 = 0.5.
		float fractionPassed = (float) (now.getTimeInMillis() - sunrise
				.getTimeInMillis())
				/ (sunset.getTimeInMillis() - sunrise.getTimeInMillis());

		// The cast truncates toward zero, so 49.9 becomes 49.
		this.dayPercentPassed = (int) (100.0f * fractionPassed);
		
		return dayPercentPassed;
	}

	public void setDayPercentPassed(int dayPercentPassed) {
		this.dayPercentPassed = dayPercentPassed;
	}

	/**
	 * @return the sunrise
	 */
	public Time getSunrise() {
		return sunrise;
	}

	/**
	 * @param sunrise
	 *            the sunrise to set
	 */
	public void setSunrise(Time sunrise) {
		this.sunrise = sunrise;
	}

	/**
	 * @return the sunset
	 */
	public Time getSunset() {
		return sunset;
	}

	/**
	 * @param sunset
	 *            the sunset to set
	 */
	public void setSunset(Time sunset) {
		this.sunset = sunset;
	}

	public String getSunriseText() {
		return format(sunrise);
	}

	public String getSunsetText() {
		return format(sunset);
	}

	private String format(Time time) {
		Date date = new Date();
		try {
			// On ParseException the current date from new Date() is formatted instead.
			date = new SimpleDateFormat("k:m", Locale.US).parse(time.hour
					+ ":" + time.minute);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// kk:mm zero-pads and counts hours 1 to 24, so hour 6 minute 5 prints "06:05" and hour 0
		// minute 30 prints "24:30".
		return new SimpleDateFormat("kk:mm", Locale.getDefault()).format(date);
	}
}
