/*
 * Hands out WeatherManager objects that share one WeatherInfoCache per country and city, held in a
 * static map for the life of the process. Each get...Data call forwards to the shared cache with
 * the stored application context, so all managers for one place see the same records and refresh
 * timing.
 */
package com.ralnera.beautyAssistant.weathermodule.weather;

import android.content.Context;

import com.ralnera.beautyAssistant.weathermodule.Informations.AddressInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Used as a factory; there is only one weather cache for each country and city
 */
public class WeatherManager {
	private static Map<String, WeatherInfoCache> cache = new HashMap<String, WeatherInfoCache>();
	private AddressInfo address;
	private Context mContext;
	private WeatherInfoCache cacheInfo;

	public static WeatherManager getInstance(Context context, AddressInfo addressInfo) {
		// The country and city are joined with no separator; "France" and "Paris" give
		// "FranceParis". The first call for a key builds the cache, which reads stored JSON, and
		// later calls reuse it.
		String keyString = addressInfo.getCountryName() + addressInfo.getCity();
		if (!cache.containsKey(keyString)) {
			cache.put(keyString, new WeatherInfoCache(addressInfo, context));
		}
		return new WeatherManager(context, addressInfo, cache.get(keyString));
	}

	private WeatherManager(Context context, AddressInfo address, WeatherInfoCache cache) {
		// Holding the application context keeps the caller's possibly short-lived context from
		// being retained by the manager.
		this.mContext = context.getApplicationContext();
		this.address = address;
		this.cacheInfo = cache;
	}

	public void getForecastData(final WeatherInfoCache.ForecastDataListener listener) {
		getForecastData(listener, false);
	}
	
	public void getForecastData(final WeatherInfoCache.ForecastDataListener listener, boolean forceRefresh) {
		cacheInfo.getForecastInformation(listener, mContext, forceRefresh);
	}
	
	public void getHourlyData(WeatherInfoCache.HourlyDataListener listener) {
		getHourlyData(listener, false);
	}
	
	public void getHourlyData(WeatherInfoCache.HourlyDataListener listener, boolean forceRefresh) {
		cacheInfo.getHourlyInformation(listener, mContext, forceRefresh);
	}
	
	public void getAstronomyData(WeatherInfoCache.AstronomyDataListener listener) {
		getAstronomyData(listener, false);
	}
	
	public void getAstronomyData(WeatherInfoCache.AstronomyDataListener listener, boolean forceRefresh) {
		cacheInfo.getAstronomyInformation(listener, mContext, forceRefresh);
	}
	
	public void getNowData(WeatherInfoCache.NowDataListener listener) {
		getNowData(listener, false);
	}
	
	public void getNowData(WeatherInfoCache.NowDataListener listener, boolean forceRefresh) {
		cacheInfo.getWeatherInformation(listener, mContext, forceRefresh);
	}
	
	public AddressInfo getLocationInformation() {
		return address;
	}

	/**
	 * Also updates the shared cache, so other managers on the same key see the new address; the
	 * map key itself stays the same.
	 */
	public void setLocationInformation(AddressInfo address) {
		this.address = address;
		this.cacheInfo.setAddress(address);
	}
	
	 /**
	  * Returns the current-weather interval of 2 hours whatever kind of data is meant.
	  */
	 public long getUpdateInterval() {
		 return WeatherInfoCache.DEFAULT_INTERVAL;
	 }
	 
	 public WeatherInfoCache getCacheInfo() {
		 return cacheInfo;
	 }
}
