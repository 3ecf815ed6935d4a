package com.ralnera.beautyAssistant.weathermodule.utils;

import com.ralnera.beautyAssistant.weathermodule.Informations.FakeData;

public class Units {
	/**
	 * @return the temperature in Fahrenheit, rounded, or {@link FakeData#NUM} if the Celsius value is not a number
	 */
	public static String getFahrenheitFromCentigrade(String centigrade) {
		try {
			// For example, "20" gives 20*9/5+32 = 68. Math.round returns a long, so the text has
			// no decimal point.
			return String.valueOf(Math.round(Double.parseDouble(centigrade) * 9 / 5 + 32));
		} catch (NumberFormatException e) {
			return FakeData.NUM;
		}
	}
}
