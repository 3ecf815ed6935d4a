/*
 * Reads and writes the user's profile and the app settings as single keys in the default
 * SharedPreferences, with each getter supplying its own fallback when the key is absent. Every
 * setter uses commit(), which writes synchronously, and its success result is ignored.
 */
package com.ralnera.beautyAssistant.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ralnera.beautyAssistant.calendar.SolarCalendar;

public class Prefs {

	/**
	 * Fallback for getCityCode when no code has been saved.
	 */
	public static final int WOEID_TEHRAN = 2251945;

	public static final String CITY = "city";

	/**
	 * City name and city code live under separate keys, so setting one never updates the other.
	 */
	private static final String CODE = "code";

	public static final String GENDER = "gender";

	public static final String BIRTHYEAR = "birthYear";

	public static final String HIEGHT = "height";

	public static final String WEIGHT = "weight";

	public static final String SKIN = "skin";

	private static final String HAIR_TYPE = "hair_type";
	private static final String VERSION = "version";
	private static final String DATE = "date";
	private static final String DEMOGRAPHY = "demography";
	/** Settings that point the app at its servers */
	public static final String TIPS_SERVER = "tips_server";
	public static final String WEATHER_SERVER = "weather_server";

	public static SharedPreferences getSharedPref(Context context) {
		// Every accessor goes through the app-wide default file, so these keys share one namespace
		// with any other default preferences.
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static void setCityName(Context context, String myCity) {
		getSharedPref(context).edit().putString(CITY, myCity).commit();
	}

	public static String getCityName(Context context) {
		return getSharedPref(context).getString(CITY, "تهران");
	}

	public static void setCityCode (Context context , int cityCode){
		getSharedPref(context).edit().putInt(CODE,cityCode).commit();
	}
	public static int getCityCode (Context context){
		return getSharedPref(context).getInt(CODE,WOEID_TEHRAN);
	}

	public static void setGender(Context context, String gender) {
		getSharedPref(context).edit().putString(GENDER, gender).commit();
	}

	public static String getGender(Context context) {
		// Gender is a free string; "w" is returned until one is stored.
		return getSharedPref(context).getString(GENDER, "w");
	}

	public static void setBirthYear(Context context, int birthYear) {
		getSharedPref(context).edit().putInt(BIRTHYEAR, birthYear).commit();
	}

	public static int getBirthYear(Context context) {
		// Returns 0 when unset, which getAge then turns into the whole current year.
		return getSharedPref(context).getInt(BIRTHYEAR,0);
	}

	/**
	 * Subtracts the stored birth year from the year field of a new SolarCalendar, so the birth
	 * year must use that calendar's numbering; e.g. a current year of 1400 and a birth year of
	 * 1370 give 30.
	 */
	public static int getAge(Context context) {
		SolarCalendar now = new SolarCalendar();
		return now.year - getBirthYear(context);
	}

	public static void setHeight(Context context, int hieght) {
		getSharedPref(context).edit().putInt(HIEGHT, hieght).commit();
	}

	public static int getHieght(Context context) {
		return getSharedPref(context).getInt(HIEGHT, 0);
	}

	public static void setWeight(Context context, int weight) {
		getSharedPref(context).edit().putInt(WEIGHT, weight).commit();
	}

	public static int getWeight(Context context) {
		return getSharedPref(context).getInt(WEIGHT, 0);
	}

	public static void setSkinKind(Context context, String mySkin) {
		getSharedPref(context).edit().putString(SKIN, mySkin).commit();
	}

	public static String getSkindKind(Context context) {
		// Returns null rather than a default when no skin type has been chosen, so callers must
		// check for it.
		return getSharedPref(context).getString(SKIN, null);
	}
	public static void setVersion(Context context, int version){
		getSharedPref(context).edit().putInt(VERSION, version).commit();
	}

	public static int getVersion(Context context){
		// -1 marks that no version has been stored yet.
		return getSharedPref(context).getInt(VERSION, -1);

	}
	public static void setDate(Context context, String date)
	{
		getSharedPref(context).edit().putString(DATE, date).commit();
	}
	public static String getDate(Context context){
		return getSharedPref(context).getString(DATE, null);
	}
	public static void setDemoGraphy(Context context , boolean demo){
		getSharedPref(context).edit().putBoolean(DEMOGRAPHY, demo).commit();
	}
	public static boolean getDemography(Context context){
		// False until setDemoGraphy stores true.
		return getSharedPref(context).getBoolean(DEMOGRAPHY, false);
	}
	public static void setHairType( Context context , int hairType ){
		getSharedPref(context).edit().putInt(HAIR_TYPE, hairType).commit();
	}
	public static int getHairType ( Context context ){
		return getSharedPref(context).getInt(HAIR_TYPE,0);
	}
	public static String getTipsServer(Context context) {
		// Each server address can be overridden by storing a string under its key; otherwise the
		// built-in base address is returned.
		return getSharedPref(context).getString(TIPS_SERVER, "http://tips.example/");
	}
	public static String getWeatherServer(Context context) {
		return getSharedPref(context).getString(WEATHER_SERVER, "http://api.wunderground.com/api/");
	}
}
