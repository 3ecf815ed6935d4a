/*
 * Fetches the current temperature, humidity and condition for the user's chosen city, caches them
 * in the default SharedPreferences, and hands the result to an OnInfoFetchedListener.
 * getWeatherInfo first loads the cache through WeatherData.getCachedData and uses needUpdate to
 * decide whether the cache can be served directly. Otherwise it resolves the city's coordinates
 * and English name, asks the weather module for current data, and maps the raw condition text to a
 * condition code through ConditionSets and the day or night code tables. On success the new
 * WeatherData is written back to the cache before the listener is called; on failure the listener
 * receives whatever is cached.
 */
package com.ralnera.beautyAssistant;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.ralnera.beautyAssistant.utils.Prefs;
import com.ralnera.beautyAssistant.weathermodule.Informations.AddressInfo;
import com.ralnera.beautyAssistant.weathermodule.Informations.WeatherInfo;
import com.ralnera.beautyAssistant.weathermodule.weather.WeatherInfoCache;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

import org.joda.time.DateTime;

public class WeatherManager {
    private static final String COUNTRY_NAME = "Iran";
    private static final String WEATHER_CACHED_WOEID = "WEATHER_CACHED_WOEID";
    private static final String WEATHER_CACHED_TEMP = "WEATHER_CACHED_TEMP";
    private static final String WEATHER_CACHED_HUMIDITY = "WEATHER_CACHED_HUMIDITY";
    private static final String WEATHER_CONDITION_CODE = "WEATHER_CONDITION_CODE";
    private static final String WEATHER_LAST_UPDATE_DATE_TIME = "WEATHER_LAST_UPDATE_DATE_TIME";
    /**
     * The last index of CONDITION_ICONS, whose slot holds 0, so a condition that is not available
     * resolves to icon 0.
     */
    private static final int DEFAULT_CONDITION_CODE = 48;
    private static final int CONDITION_NA = 3200;
    /**
     * Must match the length of ConditionSets and of both code tables, because set i is looked up
     * in statesCode[i] or statesCodeNight[i].
     */
    private static final int CONDITION_SET_NUM = 9;

    /**
     * A set's position is its index into statesCode and statesCodeNight. The caller lowercases
     * every entry before comparing, and it strips "heavy" and "light" from the incoming text, so
     * "Heavy Rain" matches the "Rain" entry of set 0.
     */
    private static final String[][] ConditionSets = {
            {"Drizzle", "Rain", "Hail", "Rain Mist", "Rain Showers", "Ice Crystals", "Ice Pellets", "Freezing Drizzle",
                    "Freezing Rain", "Small Hail Showers","Small Hail"},
            {"Snow", "Snow Grains", "Low Drifting Snow"},
            {"Mist", "Fog", "Fog Patches", "Smoke", "Freezing Fog", "Patches of Fog", "Shallow Fog", "Partial Fog"},
            {"Volcanic Ash", "Widespread Dust", "Sand", "Haze", "Spray", "Dust Whirls", "Sandstorm",
                    "Blowing Widespread Dust","Low Drifting Widespread Dust","Low Drifting Sand","Blowing Sand"},
            {"Snow Showers","Snow Blowing Snow Mist","Blowing Snow","Ice Pellet Showers","Hail Showers",},
            {"Thunderstorm","Thunderstorms and Rain","Thunderstorms and Snow","Thunderstorms and Ice Pellets",
                    "Thunderstorms with Hail","Thunderstorms with Small Hail","Squalls"},
            {"Clear","Unknown Precipitation","Unknown"},
            {"Partly Cloudy","Scattered Clouds","Funnel Cloud"},
            {"Mostly Cloudy","Overcast"}
    };

    private static final int[] statesCode = {10, 13, 20, 20, 13, 0, 32, 30, 28}; // rainy:10, snowy: 13, foggy:20,cloudy-partially:30, mostly-cloudy: 28, clear: 32
    /**
     * Night codes differ from day codes only for the last three sets: clear, partly cloudy and
     * mostly cloudy.
     */
    private static final int[] statesCodeNight = {10, 13, 20, 20, 13, 0, 31, 29, 27}; // nt-clear: 31 nt-partially:29 nt-mostly:27
    public static final int TEMP_NA = -10000;
    /**
     * Indexed directly by condition code, so a stored code must lie in 0..48. The static block
     * fills every index from 0 to 47.
     */
    private static final int[] CONDITION_ICONS = new int[49];

    static {
        CONDITION_ICONS[47] = R.drawable.tstorms;
        CONDITION_ICONS[45] = R.drawable.tstorms;
        CONDITION_ICONS[39] = R.drawable.tstorms;
        CONDITION_ICONS[38] = R.drawable.tstorms;
        CONDITION_ICONS[37] = R.drawable.tstorms;
        CONDITION_ICONS[4] = R.drawable.tstorms;
        CONDITION_ICONS[3] = R.drawable.tstorms;
        CONDITION_ICONS[2] = R.drawable.tstorms;
        CONDITION_ICONS[1] = R.drawable.tstorms;
        CONDITION_ICONS[0] = R.drawable.tstorms;
        CONDITION_ICONS[35] = R.drawable.sleet;
        CONDITION_ICONS[18] = R.drawable.sleet;
        CONDITION_ICONS[9] = R.drawable.sleet;
        CONDITION_ICONS[8] = R.drawable.sleet;
        CONDITION_ICONS[7] = R.drawable.sleet;
        CONDITION_ICONS[6] = R.drawable.sleet;
        CONDITION_ICONS[5] = R.drawable.sleet;
        CONDITION_ICONS[42] = R.drawable.rain;
        CONDITION_ICONS[40] = R.drawable.rain;
        CONDITION_ICONS[12] = R.drawable.rain;
        CONDITION_ICONS[11] = R.drawable.rain;
        CONDITION_ICONS[10] = R.drawable.rain;
        CONDITION_ICONS[46] = R.drawable.snow;
        CONDITION_ICONS[43] = R.drawable.snow;
        CONDITION_ICONS[41] = R.drawable.snow;
        CONDITION_ICONS[25] = R.drawable.snow;
        CONDITION_ICONS[16] = R.drawable.snow;
        CONDITION_ICONS[15] = R.drawable.snow;
        CONDITION_ICONS[14] = R.drawable.snow;
        CONDITION_ICONS[13] = R.drawable.snow;
        CONDITION_ICONS[17] = R.drawable.flurries;
        CONDITION_ICONS[22] = R.drawable.hazy;
        CONDITION_ICONS[21] = R.drawable.hazy;
        CONDITION_ICONS[19] = R.drawable.hazy;
        CONDITION_ICONS[20] = R.drawable.fog;
        CONDITION_ICONS[26] = R.drawable.cloudy;
        CONDITION_ICONS[24] = R.drawable.cloudy;
        CONDITION_ICONS[23] = R.drawable.cloudy;
        CONDITION_ICONS[27] = R.drawable.nt_mostlycloudy;
        CONDITION_ICONS[28] = R.drawable.mostlycloudy;
        CONDITION_ICONS[29] = R.drawable.nt_partlycloudy;
        CONDITION_ICONS[44] = R.drawable.partlycloudy;
        CONDITION_ICONS[30] = R.drawable.partlycloudy;
        CONDITION_ICONS[33] = R.drawable.nt_clear;
        CONDITION_ICONS[31] = R.drawable.nt_clear;
        CONDITION_ICONS[36] = R.drawable.sunny;
        CONDITION_ICONS[34] = R.drawable.sunny;
        CONDITION_ICONS[32] = R.drawable.sunny;

        // The slot already holds 0 by array default. Setting it here keeps the not-available entry
        // visible beside the others.
        CONDITION_ICONS[DEFAULT_CONDITION_CODE] = 0; // Not Available
    }

    private static final String TAG = WeatherManager.class.getSimpleName();

    /**
     * Calls the listener with the cached data when it is fresh and for the same city. Otherwise
     * the listener is called from the weather module's NowDataListener callback with new data, or
     * with the cache if anything throws.
     */
    public static void getWeatherInfo(Context c, OnInfoFetchedListener listener) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);
        WeatherData data = WeatherData.getCachedData(prefs);
        // Fixed fallback coordinates, kept when the chosen city is not in the resource arrays or
        // its values fail to parse.
        double latitude= 35.696111;
        double longitude = 51.423056;
        if (needUpdate(c, data)) {
            //choose latitude and longitude from arrays
            String[] latTemp=c.getResources().getStringArray(R.array.city_latitude);
            String[] longTemp=c.getResources().getStringArray(R.array.city_longitude);
            String[] cities=c.getResources().getStringArray(R.array.city_array);
            // city_array, city_latitude and city_longitude are read as parallel arrays. The first
            // matching city name picks index i in all three.
            for(int i=0;i<cities.length;i++){
                if(cities[i].equals(Prefs.getCityName(c))){
                    try {
                        latitude=Double.parseDouble(latTemp[i]);
                        longitude=Double.parseDouble(longTemp[i]);
                    }catch (Exception e){
                        // If parsing throws, latitude and longitude each keep the last value
                        // assigned before the failure.
                        Log.e(TAG,"Exception in city lat,long parsing");
                    }
                    break;
                }
            }
            try {
                // The city is passed by its English name, which getEnglishCityName derives from
                // the stored name.
                AddressInfo ai = new AddressInfo(COUNTRY_NAME, "", getEnglishCityName(c,Prefs.getCityName(c)), latitude , longitude );
                com.ralnera.beautyAssistant.weathermodule.weather.WeatherManager wm = com.ralnera.beautyAssistant.weathermodule.weather.WeatherManager.getInstance(c, ai);
                // Captured before the request, so the saved data records the city that was asked
                // for. cityChanged compares against this value on the next call.
                final int cityCode = Prefs.getCityCode(c);
                wm.getNowData(new WeatherInfoCache.NowDataListener() {
                    @Override
                    public void onFinished(WeatherInfo weatherInfo) {
                        try {
                            Calendar c = Calendar.getInstance();
                            // A non-numeric temperature throws here, which jumps to the catch and
                            // returns the cached data instead.
                            int temp = Integer.parseInt(weatherInfo.getTemperatureCentigrade());
                            // Kept as the result when the trimmed text matches no set.
                            int condcode = 32;
                            String humidity = weatherInfo.getRelativeHumidity();
                            // The fixed arrays are copied into lists so that indexOf can recover a
                            // matched set's position in the code tables.
                            ArrayList<ArrayList<String>> CONDITION_SETS = new ArrayList<>();
                            for (int i = 0; i < CONDITION_SET_NUM; ++i)
                                CONDITION_SETS.add(new ArrayList<String>(Arrays.asList(ConditionSets[i])));

                            // Example: "Light Snow Grains" becomes "snow grains", which matches
                            // set 1 and gives code 13 day or night.
                            String trimedCondition = weatherInfo.getWeatherRaw().toLowerCase(Locale.US).replace("heavy", "").replace("light", "").trim();
                            // Every set and entry is scanned without stopping. If several entries
                            // matched, the last one would decide.
                            for (ArrayList<String> set : CONDITION_SETS) {
                                for (String string : set) {
                                    if (trimedCondition.equals(string.toLowerCase(Locale.US))) {
                                        // Daytime covers hours 5 through 19. At hour 20 a match in
                                        // the "Clear" set gives night code 31 instead of 32.
                                        if (c.get(Calendar.HOUR_OF_DAY) < 20 && c.get(Calendar.HOUR_OF_DAY) > 4)// daytime
                                            condcode = statesCode[CONDITION_SETS.indexOf(set)];
                                        else
                                            condcode = statesCodeNight[CONDITION_SETS.indexOf(set)];
                                    }
                                }
                            }
                            DateTime now = new DateTime();
                            // Timestamped with the current time, so needUpdate treats this entry
                            // as fresh for the next two hours.
                            WeatherData data = new WeatherData(cityCode, temp, humidity, condcode, now);
                            WeatherData.setCachedData(prefs, data);
                            listener.onInfoFetched(data);
                        } catch (Exception e) {
                            // Any failure while building the result falls back to the cache. That
                            // may hold stale values or, if nothing was ever saved, the
                            // getCachedData defaults.
                            listener.onInfoFetched(WeatherData.getCachedData(prefs));
                        }
                    }
                });
            } catch (Exception e) {
                // Failures while building the request also fall back to the cached data.
                listener.onInfoFetched(WeatherData.getCachedData(prefs));
            }

        } else
            listener.onInfoFetched(data);
    }

    /**
     * Maps a stored city name to its entry in city_array_en by position in city_array. The input
     * is returned unchanged when no entry matches.
     */
    private static String getEnglishCityName(Context c, String city){
        String[] persian=c.getResources().getStringArray(R.array.city_array);
        String[] english=c.getResources().getStringArray(R.array.city_array_en);
        for (int i = 0; i < persian.length ; i++) {
            if(persian[i].equals(city)){
                city=english[i];
                break;
            }
        }
        return city;
    }

    public interface OnInfoFetchedListener {
        public void onInfoFetched(WeatherData d);
    }

    /**
     * True when the last update is at least two hours old, or when the city differs from the
     * cached one. The default last-update time of 0 always counts as old, so an empty cache is
     * refreshed.
     */
    private static boolean needUpdate(Context c, WeatherData data) {
        return !(new DateTime().minusHours(2).isBefore(data.lastUpdate)) || cityChanged(c, data);
    }

    private static boolean cityChanged(Context c, WeatherData data) {
        return data.cityCode != Prefs.getCityCode(c);
    }

    /**
     * A snapshot of one fetch. The fields are package-private and are read directly by the manager
     * and the cache methods.
     */
    public static class WeatherData {
        int cityCode;
        int temp;
        String humidity;
        /**
         * A {@code condicionCode} of 3200 (condition not available)
         * is stored as 48
         */
        int conditionCode;
        DateTime lastUpdate;

        public WeatherData(int cityCode, int temp, String humidity, int condicionCode, DateTime lastUpdate) {
            // The not-available code is folded into the default, so getConditionIcon never indexes
            // past the array.
            if (condicionCode == CONDITION_NA)
                conditionCode = DEFAULT_CONDITION_CODE;
            else
                conditionCode = condicionCode;

            this.cityCode = cityCode;
            this.temp = temp;
            this.humidity = humidity;
            this.lastUpdate = lastUpdate;
        }

        /**
         * Returns 0 for the default condition code. Any code outside 0..48 throws
         * ArrayIndexOutOfBoundsException.
         */
        public int getConditionIcon() {
            return CONDITION_ICONS[conditionCode];
        }

        /**
         * Missing keys produce defaults: the WOEID_TEHRAN city, TEMP_NA, humidity "-1", the
         * default condition code, and a last update at time 0.
         */
        public static WeatherData getCachedData(SharedPreferences prefs) {
            int cityCode = prefs.getInt(WEATHER_CACHED_WOEID, Prefs.WOEID_TEHRAN);
            int temp = prefs.getInt(WEATHER_CACHED_TEMP, TEMP_NA);// TEMP_NA means no cached temperature
            String humidity = prefs.getString(WEATHER_CACHED_HUMIDITY, "-1");
            int conditionCode = prefs.getInt(WEATHER_CONDITION_CODE, DEFAULT_CONDITION_CODE);
            DateTime lastUpdate = new DateTime(prefs.getLong(WEATHER_LAST_UPDATE_DATE_TIME, 0));
            return new WeatherData(cityCode, temp, humidity, conditionCode, lastUpdate);
        }

        /**
         * commit writes synchronously on the calling thread. The boolean it returns is ignored.
         */
        public static void setCachedData(SharedPreferences prefs, WeatherData weatherData) {
            prefs.edit()
                    .putInt(WEATHER_CACHED_WOEID, weatherData.cityCode)
                    .putLong(WEATHER_LAST_UPDATE_DATE_TIME, weatherData.lastUpdate.getMillis())
                    .putInt(WEATHER_CACHED_TEMP, weatherData.temp)
                    .putString(WEATHER_CACHED_HUMIDITY, weatherData.humidity)
                    .putInt(WEATHER_CONDITION_CODE, weatherData.conditionCode)
                    .commit();
        }
    }

}
