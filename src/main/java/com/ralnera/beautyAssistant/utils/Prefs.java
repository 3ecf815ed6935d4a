package com.ralnera.beautyAssistant.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ralnera.beautyAssistant.calendar.SolarCalendar;

public class Prefs {

	public static final int WOEID_TEHRAN = 2251945;

	public static final String CITY = "city";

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
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
		return sharedPref;
	}

	public static void setCityName(Context context, String myCity) {
		getSharedPref(context).edit().putString("city", myCity).commit();
	}

	public static String getCityName(Context context) {
		String mCity = getSharedPref(context).getString("city", "تهران");
		return mCity;
	}

	public static void setCityCode (Context context , int cityCode){
		getSharedPref(context).edit().putInt("code",cityCode).commit();
	}
	public static int getCityCode (Context context){
		return getSharedPref(context).getInt("code",Prefs.WOEID_TEHRAN);
	}

	public static void setGender(Context context, String gender) {
		getSharedPref(context).edit().putString("gender", gender).commit();
	}

	public static String getGender(Context context) {
		String mGender = getSharedPref(context).getString("gender", "w");
		return mGender;
	}

	public static void setBirthYear(Context context, int birthYear) {
		getSharedPref(context).edit().putInt("birthYear", birthYear).commit();
	}

	public static int getBirthYear(Context context) {
		int mBirthYear = getSharedPref(context).getInt("birthYear",0);
		return mBirthYear;
	}

	public static int getAge(Context context) {
		SolarCalendar now = new SolarCalendar();
		int myAge = now.year - getBirthYear(context);
		return myAge;
	}

	public static void setHeight(Context context, int hieght) {
		getSharedPref(context).edit().putInt("height", hieght).commit();
	}

	public static int getHieght(Context context) {
		int mHeight = getSharedPref(context).getInt("height", 0);
		return mHeight;
	}

	public static void setWeight(Context context, int weight) {
		getSharedPref(context).edit().putInt("weight", weight).commit();
	}

	public static int getWeight(Context context) {
		int mWeight = getSharedPref(context).getInt("weight", 0);
		return mWeight;
	}

	public static void setSkinKind(Context context, String mySkin) {
		getSharedPref(context).edit().putString("skin", mySkin).commit();
	}

	public static String getSkindKind(Context context) {
		String mSkinKind = getSharedPref(context).getString("skin", null);
		return mSkinKind;
	}
	public static void setVersion(Context context, int version){
		getSharedPref(context).edit().putInt("version", version).commit();
	}

	public static int getVersion(Context context){
		return getSharedPref(context).getInt("version", -1);

	}
	public static void setDate(Context context, String date)
	{
		getSharedPref(context).edit().putString("date", date).commit();
	}
	public static String getDate(Context context){
		return getSharedPref(context).getString("date", null);
	}
	public static void setDemoGraphy(Context context , boolean demo){
		getSharedPref(context).edit().putBoolean("demography", demo).commit();
	}
	public static boolean getDemography(Context context){
		return getSharedPref(context).getBoolean("demography", false);
	}
	public static void setHairType( Context context , int hairType ){
		getSharedPref(context).edit().putInt("hair_type", hairType).commit();
	}
	public static int getHairType ( Context context ){
		return getSharedPref(context).getInt("hair_type",0);
	}
	public static String getTipsServer(Context context) {
		return getSharedPref(context).getString(TIPS_SERVER, "http://tips.example/");
	}
	public static String getWeatherServer(Context context) {
		return getSharedPref(context).getString(WEATHER_SERVER, "http://api.wunderground.com/api/");
	}
}
