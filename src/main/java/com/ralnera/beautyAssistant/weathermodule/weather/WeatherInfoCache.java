/*
 * Keeps the latest current, hourly, forecast, moon and sun records for one address, loading them
 * from and saving them to a per-address SharedPreferences entry as Gson JSON. Each listener-based
 * get call returns the held record through the listener when it is real and younger than its
 * interval. Otherwise it asks a new WeatherDataProviderOld to fetch one. A fetched record flagged
 * fake is discarded and the held record is reported instead. A real one replaces the held record,
 * and the whole object is written back before the listener is called. Fake-flagged records from
 * FakeData serve as placeholders when nothing is stored.
 */
package com.ralnera.beautyAssistant.weathermodule.weather;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralnera.beautyAssistant.weathermodule.Informations.AddressInfo;
import com.ralnera.beautyAssistant.weathermodule.Informations.FakeData;
import com.ralnera.beautyAssistant.weathermodule.Informations.ForecastInfo;
import com.ralnera.beautyAssistant.weathermodule.Informations.HourlyInfo;
import com.ralnera.beautyAssistant.weathermodule.Informations.MoonInfo;
import com.ralnera.beautyAssistant.weathermodule.Informations.SunInfo;
import com.ralnera.beautyAssistant.weathermodule.Informations.WeatherInfo;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Calendar;

public class WeatherInfoCache {
	private WeatherInfo mweatherInformation;
	private ForecastInfo mforecastInformation;
	private HourlyInfo mhourlyInformation;
	private MoonInfo mmoonInformation;
	private SunInfo msunInformation;
	private AddressInfo address;
	
	/**
	 * Intervals are in milliseconds to match Calendar.getTimeInMillis and the getLastUpdate stamps
	 * they are compared with; for example DEFAULT_INTERVAL is 1000 * 60 * 60 * 2 = 7,200,000.
	 */
	private static final long MINUTES = 1000 * 60;
	private static final long HOURS = MINUTES * 60;
					
	public static final long DEFAULT_INTERVAL = HOURS * 2;
	public static final long HOURLY_INFO_INTERVAL = MINUTES * 30;
	public static final long FORECAST_INFO_INTERVAL = HOURS * 8;
	public static final long ASTRONOMY_INFO_INTERVAL = HOURS * 8;
	/**
	 * A zero interval makes every record stamped at or before now count as stale, so forceRefresh
	 * leads to a fetch.
	 */
	private static final long REFRESH_UPDATE_INTERVAL = 0L;
	/**
	 * The preferences file name is this prefix plus the URL-encoded address string, and the JSON
	 * sits under WEATHER_INFO_CACHE_KEY; the constructor and storeInFile must build the same name.
	 */
	public static final String WEATHER_CACHE_PREFIX = "weather_cache_";
	public static final String WEATHER_INFO_CACHE_KEY = "weatherInfoCache";
	
	
	/**
	 * Gives Gson a plain constructor to use when it rebuilds an instance from JSON, so the loading
	 * constructor does not run during parsing.
	 */
	public WeatherInfoCache() {}
	
	public WeatherInfoCache(AddressInfo address, Context context) {
		this.address = address;
		if (address.isFake()){
			initWithFakeData(); return;
		}
		// URL encoding turns the address text into something usable in a file name; for example a
		// space becomes "+", so "New York" gives "New+York".
		String encodedAddressInfo;
		try {
			encodedAddressInfo = URLEncoder.encode(address.toString(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return;
		}
		
		SharedPreferences prefs = context.getSharedPreferences(WEATHER_CACHE_PREFIX + encodedAddressInfo, Context.MODE_PRIVATE);
		String json = prefs.getString(WEATHER_INFO_CACHE_KEY, null);
		if (json != null) {
		    Gson gson = new Gson();
		    // Gson rebuilds a whole WeatherInfoCache, whose fields are then copied into this one;
		    // the stored address replaces the one passed in.
		    WeatherInfoCache temp = gson.fromJson(json, WeatherInfoCache.class);
		    reInitFrom(temp);
		} else {
			// With no stored entry every record starts as a placeholder, so the first get call of
			// each kind fetches.
			initWithFakeData();
		}
	}
	

	private void reInitFrom(WeatherInfoCache temp) {
		mweatherInformation = temp.mweatherInformation;
		mforecastInformation = temp.mforecastInformation;
		mhourlyInformation = temp.mhourlyInformation;
		mmoonInformation = temp.mmoonInformation;
		msunInformation = temp.msunInformation;
		address = temp.address;
	}
	
	/**
	 * The address field is left as the constructor set it.
	 */
	private void initWithFakeData() {
		mweatherInformation = FakeData.newWeatherInfo();
		mforecastInformation = FakeData.newForecastInfo();
		mhourlyInformation = FakeData.newHourlyInfo();
		mmoonInformation = FakeData.newMoonInfo();
		msunInformation = FakeData.newSunInfo();
	}
		
	public interface ForecastDataListener {
		void onFinished(final ForecastInfo forecastInformation);
	}
	
	public interface HourlyDataListener {
		public void onFinished(final HourlyInfo hourlyInformation);
	}
	
	public interface NowDataListener {
		public void onFinished(final WeatherInfo weatherInformation);
	}
	
	public interface AstronomyDataListener {
		void onFinished(final MoonInfo moonInformation, final SunInfo sunInformation);
	}
		
	public void getForecastInformation(final ForecastDataListener listener, final Context context, boolean forceRefresh) {
		long updateInterval = FORECAST_INFO_INTERVAL;
		if (forceRefresh) {
			updateInterval = REFRESH_UPDATE_INTERVAL;
		}
		// The forecast is stale when fake or when now minus its stamp reaches 8 hours (28,800,000
		// ms); a record stamped 9 hours ago is fetched again, one stamped 7 hours ago is returned
		// as is.
		if(mforecastInformation.isFake() || Calendar.getInstance().getTimeInMillis() - mforecastInformation.getLastUpdate() >= updateInterval) {
			new WeatherDataProviderOld().fetchForecastInfo(new WeatherDataProviderOld.ForecastInfoListener() {
				@Override
				public void onFinished(ForecastInfo forecastInformation) {
					// A fake result is not stored; the listener gets the previously held forecast,
					// which may itself be a placeholder.
					if(forecastInformation.isFake()) {
						listener.onFinished(mforecastInformation);
					} else {
						mforecastInformation = forecastInformation;
						// Saving before notifying means the stored JSON already holds the new
						// record when the listener runs.
						storeInFile(context);
						listener.onFinished(forecastInformation);
					}
				}
			}, address);
		}
		else {
			listener.onFinished(mforecastInformation);
		}
	}
	
	public void getForecastInformation(final ForecastDataListener listener, final Context context) {
		getForecastInformation(listener, context, false);	
	}
	
	public void getWeatherInformation(final NowDataListener listener, final Context context, boolean forceRefresh) {
		long updateInterval = DEFAULT_INTERVAL;
		if (forceRefresh) {
			updateInterval = REFRESH_UPDATE_INTERVAL;
		}
		// This is the forecast test written the other way round: a real record younger than 2
		// hours is returned at once, anything else triggers a fetch.
		if(!mweatherInformation.isFake() &&  Calendar.getInstance().getTimeInMillis() - mweatherInformation.getLastUpdate() < updateInterval) {
			listener.onFinished(mweatherInformation);
		}
		else {
			new WeatherDataProviderOld().fetchWeather(new WeatherDataProviderOld.WeatherListener() {
					@Override
					public void onFinished(WeatherInfo weatherInformation) {	
						if(weatherInformation.isFake()) {
							listener.onFinished(mweatherInformation);
						} else {
							mweatherInformation = weatherInformation;
							storeInFile(context);
							listener.onFinished(weatherInformation);
						}
					}
				}, address);
		}
	}
	
	public void getWeatherInformation(final NowDataListener listener, final Context context) {
		getWeatherInformation(listener, context, false);
	}
	
	public void getHourlyInformation(final HourlyDataListener listener, final Context context, boolean forceRefresh) {
		long updateInterval = HOURLY_INFO_INTERVAL;
		if (forceRefresh) {
			updateInterval = REFRESH_UPDATE_INTERVAL;
		}
		// The hourly limit is 30 minutes (1,800,000 ms), the shortest of the intervals.
		if( !mhourlyInformation.isFake() && Calendar.getInstance().getTimeInMillis() - mhourlyInformation.getLastUpdate() < updateInterval) {
			listener.onFinished(mhourlyInformation);
		} else {
			new WeatherDataProviderOld().fetchHourlyInfo(new WeatherDataProviderOld.HourlyInfoListener() {
					@Override
					public void onFinished(HourlyInfo hourlyInformation) {
						if(hourlyInformation.isFake()) {
							listener.onFinished(mhourlyInformation);
						} else {
							mhourlyInformation = hourlyInformation;
							storeInFile(context);
							listener.onFinished(hourlyInformation);
						}
					}
				}, address);
		}
	}
	
	public void getHourlyInformation(final HourlyDataListener listener, final Context context) {
		getHourlyInformation(listener, context, false);
	}

	public void getAstronomyInformation(final AstronomyDataListener listener, final Context context, boolean forceRefresh) {
		long updateInterval = ASTRONOMY_INFO_INTERVAL;
		if (forceRefresh) {
			updateInterval = REFRESH_UPDATE_INTERVAL;
		}
		// Both records must be real, but age is read only from the moon record's stamp, using the
		// 8-hour interval.
		if(mmoonInformation.isFake() || msunInformation.isFake() || Calendar.getInstance().getTimeInMillis() - mmoonInformation.getLastUpdate() >= updateInterval) {
			new WeatherDataProviderOld().fetchAstronomyInfo(new WeatherDataProviderOld.AstronomyInfoListener() {
					@Override
					public void onFinished(MoonInfo moonInformation, SunInfo sunInformation) {
						// Moon and sun are replaced together or not at all, so the held pair
						// always comes from the same fetch.
						if(moonInformation.isFake() || sunInformation.isFake()) {
							listener.onFinished(mmoonInformation, msunInformation);
						} else {
							mmoonInformation = moonInformation;
							msunInformation = sunInformation;
							storeInFile(context);
							listener.onFinished(moonInformation, sunInformation);
						}
					}
				}, address);
			}
		else {
			listener.onFinished(mmoonInformation, msunInformation);
		}
	}
	
	public void getAstronomyInformation(final AstronomyDataListener listener, final Context context) {
		getAstronomyInformation(listener, context, false);
	}
	
	/**
	 * Serializes the whole object, address included, so a later constructor call for the same
	 * address restores every record; if encoding fails, nothing is written.
	 */
	private void storeInFile(Context context) { 
		String encodedAddressString;
		try {
			encodedAddressString = URLEncoder.encode(address.toString(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return;
		}
		SharedPreferences prefs = context.getSharedPreferences(WEATHER_CACHE_PREFIX + encodedAddressString, Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = prefs.edit();
		Gson gson = new Gson();
		String json = gson.toJson(this);
		prefsEditor.putString(WEATHER_INFO_CACHE_KEY, json);
		// apply updates the in-memory preferences at once and writes to disk in the background.
		prefsEditor.apply();
	} 
	
	public AddressInfo getAddress() {
		return address;
	}
	
	/**
	 * A new address changes which preferences file storeInFile writes to and what later fetches
	 * request.
	 */
	public void setAddress(AddressInfo address) {
		this.address = address;
	}

	public ForecastInfo getForecastInformation() {
		return mforecastInformation;
	}

	public WeatherInfo getWeatherInformation() {
		return mweatherInformation;
	}

	public HourlyInfo getHourlyInformation() {
		return mhourlyInformation;
	}

	public MoonInfo getMoonInformation() {
		return mmoonInformation;
	}

	public SunInfo getSunInformation() {
		return msunInformation;
	}
}
