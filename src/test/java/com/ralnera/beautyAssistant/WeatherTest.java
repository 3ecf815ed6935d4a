/*
 * Tests the home screen's weather against the local weather server, and the weather module on its
 * own. Home must show the temperature, icon, last update line and a tip matching the weather, and
 * make one request per city within two hours. It must cope with the service stopped or with a
 * reply that arrives after the activity is destroyed. WeatherManager's forecast, hourly and
 * astronomy listeners fill a shared array polled with Start.waitFor, and a fetched forecast is
 * kept per address.
 */
package com.ralnera.beautyAssistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.ralnera.beautyAssistant.stubs.Start;
import com.ralnera.beautyAssistant.utils.Prefs;
import com.ralnera.beautyAssistant.weathermodule.Informations.AddressInfo;
import com.ralnera.beautyAssistant.weathermodule.Informations.AddressInfoMockObfuscated;
import com.ralnera.beautyAssistant.weathermodule.Informations.ForecastInfo;
import com.ralnera.beautyAssistant.weathermodule.Informations.HourlyInfo;
import com.ralnera.beautyAssistant.weathermodule.Informations.MoonInfo;
import com.ralnera.beautyAssistant.weathermodule.Informations.SunInfo;
import com.ralnera.beautyAssistant.weathermodule.weather.WeatherInfoCache;
import com.ralnera.beautyAssistant.weathermodule.weather.WeatherManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

public class WeatherTest extends AppTest {
    private static int icon(MainActivity home) {
        // The drawable resource the weather icon was made from.
        return shadowOf(((ImageView) home.findViewById(R.id.weather)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void homeShowsTheWeatherOfTheCityAndItsTip() throws Exception {
        MainActivity home = startAndWaitForWeather();
        assertEquals("12°", text(home, R.id.temp));
        // Either clear-weather icon passes, so the check does not depend on which of the two the
        // app picks.
        assertTrue(icon(home) == R.drawable.sunny || icon(home) == R.drawable.nt_clear);
        assertTrue(text(home, R.id.last_update).startsWith(home.getString(R.string.last_update) + " "));
        // Clear: a sunny-weather tip, for women or for all
        String tip = text(home, R.id.tipWeather);
        assertTrue(tip, tips("weather_type IN ('آفتابی','همه') AND sex IN ('w','همه')").contains(tip));

        // Tapping the tip layout opens a dialog repeating the same tip.
        home.findViewById(R.id.tipWeatherLayout).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(tip, text(dialog.getWindow().getDecorView(), R.id.tipWeather));
        dialog.findViewById(R.id.exitWeatherTip).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aNewCityIsFetchedAndTheSameCityNotAgainWithinTwoHours() throws Exception {
        startAndWaitForWeather();
        // Two starts for the same city make only one conditions request.
        startAndWaitForWeather();
        assertEquals(1, requests(weather.requests, "/conditions"));

        Context app = RuntimeEnvironment.getApplication();
        Prefs.setCityName(app, "تبریز");
        // Switching to the city at index 10, with its code from city_woied, forces a second
        // request.
        Prefs.setCityCode(app, app.getResources().getIntArray(R.array.city_woied)[10]);
        MainActivity home = startAndWaitForWeather();
        assertEquals(2, requests(weather.requests, "/conditions"));
        // "Light Snow" is snow; humidity 86 makes it a humid-weather tip
        assertEquals("-3°", text(home, R.id.temp));
        assertEquals(R.drawable.snow, icon(home));
        String tip = text(home, R.id.tipWeather);
        assertTrue(tip, tips("weather_type IN ('مرطوب','همه') AND sex IN ('w','همه')").contains(tip));
    }

    @Test
    public void withoutTheServiceHomeShowsNoWeatherAndDoesNotCrash() throws Exception {
        // With the server stopped, the temperature stays empty and the weather frame is hidden.
        weather.stop();
        MainActivity home = start();
        idle(1000);
        assertEquals("", text(home, R.id.temp));
        assertEquals(View.INVISIBLE, home.findViewById(R.id.weather_frame).getVisibility());
    }

    @Test
    public void aReplyThatComesAfterTheAppIsClosedIsDropped() throws Exception {
        // the weather service, slow: it answers once the app is closed
        final CountDownLatch closed = new CountDownLatch(1);
        // Each request blocks until the latch opens, then is relayed to the regular weather server
        // and its body returned, so the reply comes only after the activity is destroyed.
        HttpServer slow = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        slow.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    closed.await();
                } catch (InterruptedException e) {
                    throw new IOException(e);
                }
                // substring(1) drops the request's leading slash before it is joined to the base
                // URL, and the \A delimiter reads the whole stream as one token.
                byte[] body = new Scanner(new URL(weather.url() + exchange.getRequestURI().toString().substring(1))
                        .openStream(), "UTF-8").useDelimiter("\\A").next().getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        slow.start();
        Context app = RuntimeEnvironment.getApplication();
        Prefs.getSharedPref(app).edit().putString(Prefs.WEATHER_SERVER, "http://127.0.0.1:" + slow.getAddress().getPort() + "/").commit();
        // The activity goes all the way to destroy while its request is still held.
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        closed.countDown();
        idle(1000);
        slow.stop(0);
        // The one relayed conditions request is counted, and its late reply must change nothing.
        assertEquals(1, requests(weather.requests, "/conditions"));
    }

    @Test
    public void theWeatherModuleAnswersForecastHourlyAndAstronomyAndKeepsThemPerAddress() throws Exception {
        // Slots 0 to 3 hold forecast, hourly, moon and sun.
        final Object[] got = new Object[4];
        WeatherManager wm = WeatherManager.getInstance(RuntimeEnvironment.getApplication(),
                new AddressInfo("Iran", "", "Shiraz", 29.5918, 52.5837));
        wm.getForecastData(new WeatherInfoCache.ForecastDataListener() {
            @Override
            public void onFinished(ForecastInfo info) {
                got[0] = info;
            }
        });
        wm.getHourlyData(new WeatherInfoCache.HourlyDataListener() {
            @Override
            public void onFinished(HourlyInfo info) {
                got[1] = info;
            }
        });
        wm.getAstronomyData(new WeatherInfoCache.AstronomyDataListener() {
            @Override
            public void onFinished(MoonInfo moon, SunInfo sun) {
                got[2] = moon;
                got[3] = sun;
            }
        });
        Start.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Moon and sun arrive in the same callback, so checking sun covers both.
                return got[3] != null && got[0] != null && got[1] != null;
            }
        });
        assertEquals("11", ((ForecastInfo) got[0]).getTodayHighTemperatureCelsius());
        // A high of 11 °C is 51.8 °F, shown as "52".
        assertEquals("52", ((ForecastInfo) got[0]).getTodayHighTemperatureFahrenheit());
        assertEquals("2:00 PM", ((HourlyInfo) got[1]).getNextHoursHourText(0));
        assertEquals("63", ((MoonInfo) got[2]).getPercentIlluminated());
        assertEquals("06:58", ((SunInfo) got[3]).getSunriseText());

        // the same address later, the service gone: what was fetched is kept
        weather.stop();
        got[0] = null;
        WeatherManager.getInstance(RuntimeEnvironment.getApplication(), new AddressInfo("Iran", "", "Shiraz", 29.5918, 52.5837))
                .getForecastData(new WeatherInfoCache.ForecastDataListener() {
                    @Override
                    public void onFinished(ForecastInfo info) {
                        got[0] = info;
                    }
                }, true);
        Start.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return got[0] != null;
            }
        });
        assertEquals("11", ((ForecastInfo) got[0]).getTodayHighTemperatureCelsius());
        // Three requests in all, one per data kind, so the kept forecast needed none.
        assertEquals(3, weather.requests.size());

        // an address of coordinates only is another address
        assertFalse(new AddressInfo(29.5918, 52.5837).equals(new AddressInfo("Iran", "", "Shiraz", 29.5918, 52.5837)));
        // The other address class likewise tells a coordinates-only address from a named one, here
        // one with zero coordinates.
        assertFalse(new AddressInfoMockObfuscated(29.5918, 52.5837).equals(new AddressInfoMockObfuscated("Iran", "", "Shiraz", 0, 0)));
    }
}
