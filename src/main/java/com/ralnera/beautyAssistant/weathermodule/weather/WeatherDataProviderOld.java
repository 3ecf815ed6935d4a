/*
 * Each fetch method builds a Reply that either parses one feature's JSON into an info object or
 * fakes one, and it hands that Reply to request. request builds the URL, queues the call on the
 * application's shared Volley queue and routes the outcome back to the Reply. Each fetch ends with
 * a call to its listener, carrying either parsed or fake data.
 */
package com.ralnera.beautyAssistant.weathermodule.weather;

import android.text.format.Time;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ralnera.beautyAssistant.NetworkController;
import com.ralnera.beautyAssistant.utils.Prefs;
import com.ralnera.beautyAssistant.weathermodule.Informations.AbstractWeatherInfo;
import com.ralnera.beautyAssistant.weathermodule.Informations.AddressInfo;
import com.ralnera.beautyAssistant.weathermodule.Informations.FakeData;
import com.ralnera.beautyAssistant.weathermodule.Informations.ForecastInfo;
import com.ralnera.beautyAssistant.weathermodule.Informations.HourlyInfo;
import com.ralnera.beautyAssistant.weathermodule.Informations.MoonInfo;
import com.ralnera.beautyAssistant.weathermodule.Informations.SunInfo;
import com.ralnera.beautyAssistant.weathermodule.Informations.WeatherInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the weather of an address from a Weather Underground style JSON service
 * ({@code <server>/<feature>/q/<latitude>,<longitude>.json}). A failed request is answered with
 * fake data marked "no connection", an unreadable reply with fake data marked "no data".
 */
public class WeatherDataProviderOld {
	public interface WeatherListener {
		void onFinished(WeatherInfo weatherInformation);
	}

	public interface ForecastInfoListener {
		void onFinished(ForecastInfo forecastInformation);
	}

	public interface HourlyInfoListener {
		void onFinished(HourlyInfo hourlyInformation);
	}

	public interface AstronomyInfoListener {
		void onFinished(MoonInfo moonInformation, SunInfo sunInformation);
	}

	/**
	 * Pairs one feature's parser with its fallback. For each reply or error, request either lets
	 * onReply complete or calls onFailure.
	 */
	private abstract static class Reply {
		/**
		 * now is the time the reply arrived, in milliseconds, and is passed into each info object.
		 */
		abstract void onReply(JSONObject json, long now) throws JSONException;

		/**
		 * noConnection is true only when no HTTP response came back at all.
		 */
		abstract void onFailure(boolean noConnection);
	}

	public void fetchWeather(final WeatherListener listener, final AddressInfo address) {
		request("conditions", address, new Reply() {
			@Override
			void onReply(JSONObject json, long now) throws JSONException {
				JSONObject o = json.getJSONObject("current_observation");
				// getString and getDouble throw when a key is missing, so a reply without weather,
				// temp_c or relative_humidity becomes no data; missing optString fields become
				// empty strings instead. For example, temp_c 21.6 becomes "22" and
				// relative_humidity "45%" becomes "45".
				listener.onFinished(new WeatherInfo(address, o.getString("weather"),
						String.valueOf(Math.round(o.getDouble("temp_c"))),
						o.getString("relative_humidity").replace("%", "").trim(), o.optString("wind_dir"),
						o.optString("wind_kph"), o.optString("visibility_km"), o.optString("feelslike_c"),
						o.optString("icon"), o.optString("local_tz_offset"), now));
			}

			@Override
			void onFailure(boolean noConnection) {
				listener.onFinished((WeatherInfo) fake(FakeData.newWeatherInfo(), noConnection));
			}
		});
	}

	public void fetchForecastInfo(final ForecastInfoListener listener, final AddressInfo address) {
		request("forecast", address, new Reply() {
			@Override
			void onReply(JSONObject json, long now) throws JSONException {
				// Parallel arrays where index i holds day i of forecastday, in reply order. A
				// single missing field discards the whole forecast.
				JSONArray days = json.getJSONObject("forecast").getJSONObject("simpleforecast").getJSONArray("forecastday");
				String[] pop = new String[days.length()], high = new String[days.length()], low = new String[days.length()],
						conditions = new String[days.length()], icons = new String[days.length()];
				for (int i = 0; i < days.length(); i++) {
					JSONObject day = days.getJSONObject(i);
					pop[i] = day.getString("pop");
					high[i] = day.getJSONObject("high").getString("celsius");
					low[i] = day.getJSONObject("low").getString("celsius");
					conditions[i] = day.getString("conditions");
					icons[i] = day.getString("icon");
				}
				listener.onFinished(new ForecastInfo(address, pop, high, low, conditions, icons, now));
			}

			@Override
			void onFailure(boolean noConnection) {
				listener.onFinished((ForecastInfo) fake(FakeData.newForecastInfo(), noConnection));
			}
		});
	}

	public void fetchHourlyInfo(final HourlyInfoListener listener, final AddressInfo address) {
		request("hourly", address, new Reply() {
			@Override
			void onReply(JSONObject json, long now) throws JSONException {
				// The same parallel layout, one entry per hour. The temperature is temp's metric
				// value and the time is FCTTIME's civil string.
				JSONArray hours = json.getJSONArray("hourly_forecast");
				String[] temp = new String[hours.length()], times = new String[hours.length()], pops = new String[hours.length()],
						conditions = new String[hours.length()], icons = new String[hours.length()];
				for (int i = 0; i < hours.length(); i++) {
					JSONObject hour = hours.getJSONObject(i);
					temp[i] = hour.getJSONObject("temp").getString("metric");
					times[i] = hour.getJSONObject("FCTTIME").getString("civil");
					pops[i] = hour.getString("pop");
					conditions[i] = hour.getString("condition");
					icons[i] = hour.getString("icon");
				}
				listener.onFinished(new HourlyInfo(address, temp, times, pops, conditions, icons, now));
			}

			@Override
			void onFailure(boolean noConnection) {
				listener.onFinished((HourlyInfo) fake(FakeData.newHourlyInfo(), noConnection));
			}
		});
	}

	public void fetchAstronomyInfo(final AstronomyInfoListener listener, final AddressInfo address) {
		request("astronomy", address, new Reply() {
			@Override
			void onReply(JSONObject json, long now) throws JSONException {
				JSONObject moon = json.getJSONObject("moon_phase");
				JSONObject sun = json.getJSONObject("sun_phase");
				// ageOfMoon is read as an int. Sunrise and sunset become Time objects that carry
				// only an hour and a minute.
				listener.onFinished(new MoonInfo(address, moon.getString("percentIlluminated"), moon.getString("phaseofMoon"),
								moon.getInt("ageOfMoon"), now),
						new SunInfo(address, time(sun.getJSONObject("sunrise")), time(sun.getJSONObject("sunset")), now));
			}

			@Override
			void onFailure(boolean noConnection) {
				listener.onFinished((MoonInfo) fake(FakeData.newMoonInfo(), noConnection),
						(SunInfo) fake(FakeData.newSunInfo(), noConnection));
			}
		});
	}

	/**
	 * Only hour and minute are set; every other field keeps the value new Time() gave it.
	 */
	private static Time time(JSONObject hourMinute) throws JSONException {
		Time time = new Time();
		time.hour = hourMinute.getInt("hour");
		time.minute = hourMinute.getInt("minute");
		return time;
	}

	/**
	 * Chooses the mark for the fake info from how the request failed. Each caller casts the result
	 * back to the type it passed in.
	 */
	private static AbstractWeatherInfo fake(AbstractWeatherInfo info, boolean noConnection) {
		return noConnection ? info.setNoConnection() : info.setNoData();
	}

	private void request(String feature, AddressInfo address, final Reply reply) {
		NetworkController app = NetworkController.getInstance();
		// The server preference is joined with no separator, so it must end with one. For feature
		// hourly at latitude 1.5 and longitude 2.5, the URL ends in hourly/q/1.5,2.5.json.
		String url = Prefs.getWeatherServer(app) + feature + "/q/" + address.getLatitude() + "," + address.getLongitude() + ".json";
		// With a null body, Volley sends a GET. The tag "weather" is set on every request made
		// here.
		app.addToRequestQueue(new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject json) {
				try {
					reply.onReply(json, System.currentTimeMillis());
				} catch (JSONException e) {
					// A reply that lacks an expected field is reported as no data, not as a
					// connection problem.
					reply.onFailure(false);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// networkResponse is null when nothing came back, for example with no network or a
				// timeout. An HTTP error status does carry a response, so it counts as no data.
				reply.onFailure(error.networkResponse == null);
			}
		}), "weather");
	}
}
