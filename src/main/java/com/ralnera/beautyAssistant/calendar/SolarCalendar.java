package com.ralnera.beautyAssistant.calendar;

import org.joda.time.Days;
import org.joda.time.LocalDate;

/**
 * A Jalali (solar hijri) date and the Gregorian (miladi) date it stands for.
 */
public class SolarCalendar
{
	static final String[] MONTH_NAMES = {"فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد", "شهریور",
			"مهر", "آبان", "آذر", "دی", "بهمن", "اسفند"};
	// Saturday first, as the weeks of the Jalali calendar
	private static final String[] WEEKDAY_NAMES = {"شنبه", "یکشنبه", "دوشنبه", "سه شنبه", "چهارشنبه", "پنجشنبه", "جمعه"};
	// Jalali years in which the 33-year leap cycle is broken
	private static final int[] BREAKS = {-61, 9, 38, 199, 426, 686, 756, 818, 1111, 1181, 1210, 1635, 2060, 2097,
			2192, 2262, 2324, 2394, 2456, 3178};

	public int year, month, date;
	public String strMonth;
	/** Sunday = 0 ... Saturday = 6 */
	public int weekDay;
	public int miladiYear, miladiMonth, miladiDate;

	public SolarCalendar() {
		this(new LocalDate());
	}

	public SolarCalendar(LocalDate miladi) {
		miladiYear = miladi.getYear();
		miladiMonth = miladi.getMonthOfYear();
		miladiDate = miladi.getDayOfMonth();
		// Joda counts Monday as 1 through Sunday as 7, so Sunday becomes 0.
		weekDay = miladi.getDayOfWeek() % 7;

		// The Jalali year is the Gregorian year minus 621, or one less before 1 Farvardin.
		year = miladiYear - 621;
		if (miladi.isBefore(firstDayOfYear(year))) {
			year--;
		}
		int dayOfYear = Days.daysBetween(firstDayOfYear(year), miladi).getDays();
		// The first six months have 31 days each, which makes 186 days. Day 185 is 31 Shahrivar
		// and day 186 is 1 Mehr.
		if (dayOfYear < 186) {
			month = 1 + dayOfYear / 31;
			date = 1 + dayOfYear % 31;
		} else {
			month = 7 + (dayOfYear - 186) / 30;
			date = 1 + (dayOfYear - 186) % 30;
		}
		strMonth = MONTH_NAMES[month - 1];
	}

	public SolarCalendar(int year, int month, int date) {
		// This is the inverse of the split above. For example, 12/30 gives 11*31 - 5 + 29 = 365
		// days, so 1403/12/30 is 2025-03-20.
		this(firstDayOfYear(year).plusDays((month - 1) * 31 - (month / 7) * (month - 7) + date - 1));
	}

	/**
	 * @return a day of the Jalali month that is {@code offset} months from the current one
	 */
	public static SolarCalendar offsetMonth(int offset) {
		SolarCalendar today = new SolarCalendar();
		// Months are counted from year 0. The day is clamped, so 31 Shahrivar moved by +1 becomes
		// 30 Mehr.
		int months = today.year * 12 + today.month - 1 + offset;
		int year = months / 12, month = months % 12 + 1;
		return new SolarCalendar(year, month, Math.min(today.date, monthLength(year, month)));
	}

	public static int monthLength(int year, int month) {
		if (month <= 6) {
			return 31;
		}
		if (month <= 11) {
			return 30;
		}
		// Esfand is the length of the year minus the 336 days of months 1 to 11, giving 29 or 30.
		return Days.daysBetween(firstDayOfYear(year), firstDayOfYear(year + 1)).getDays() - 336;
	}

	/** @param index Saturday = 0 ... Friday = 6 */
	public static String getWeekday(int index) {
		// Index 0 is Saturday, in the order of WEEKDAY_NAMES.
		return WEEKDAY_NAMES[index];
	}

	public LocalDate toLocalDate() {
		return new LocalDate(miladiYear, miladiMonth, miladiDate);
	}

	/** The Gregorian date of 1 Farvardin of a Jalali year (after the jalaali calendar algorithm) */
	private static LocalDate firstDayOfYear(int jalaliYear) {
		int gregorianYear = jalaliYear + 621;
		int leapJ = -14, jp = BREAKS[0], jump = 0;
		// Adds the leap years of each full interval between breaks that lies before the year.
		for (int i = 1; i < BREAKS.length; i++) {
			jump = BREAKS[i] - jp;
			if (jalaliYear < BREAKS[i]) {
				break;
			}
			leapJ += jump / 33 * 8 + jump % 33 / 4;
			jp = BREAKS[i];
		}
		int n = jalaliYear - jp;
		leapJ += n / 33 * 8 + (n % 33 + 3) / 4;
		// One extra leap year when the interval leaves 4 over and the year is 4 years before the
		// next break.
		if (jump % 33 == 4 && jump - n == 4) {
			leapJ++;
		}
		int leapG = gregorianYear / 4 - (gregorianYear / 100 + 1) * 3 / 4 - 150;
		return new LocalDate(gregorianYear, 3, 20 + leapJ - leapG);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof SolarCalendar && ((SolarCalendar) o).year == year
				&& ((SolarCalendar) o).month == month && ((SolarCalendar) o).date == date;
	}

	@Override
	public int hashCode() {
		// Uses only the Jalali fields, which keeps it consistent with equals.
		return (year * 12 + month) * 31 + date;
	}

	@Override
	public String toString() {
		// Converts the Sunday-based weekDay to the Saturday-based index. Sunday 0 becomes 1.
		return getWeekday((weekDay + 1) % 7) + " " + date + " " + strMonth + " " + year;
	}
}
