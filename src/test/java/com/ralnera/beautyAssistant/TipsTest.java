/*
 * Tests tip updates and the profile upload against local servers. A start asks for newer tips once
 * a day. A reply that is not tips leaves the version and the tips unchanged, and with no network
 * nothing is asked. A stored skin kind makes the app send the profile once and makes the tip of
 * the day a personal one. startAndWaitFor starts Home and polls until the given condition holds.
 */
package com.ralnera.beautyAssistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.ralnera.beautyAssistant.stubs.Start;
import com.ralnera.beautyAssistant.utils.Prefs;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

public class TipsTest extends AppTest {
    private final Context app = RuntimeEnvironment.getApplication();

    private void startAndWaitFor(Callable<Boolean> done) throws Exception {
        start();
        Start.waitFor(done);
    }

    @Test
    public void startFetchesNewerTipsOnceADay() throws Exception {
        startAndWaitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Prefs.getVersion(app) == 2;
            }
        });
        // The first request sends version -1, the version stored before any fetch; afterwards the
        // local tips number 25.
        assertEquals("/tip.php/?ver=-1", tips.requests.get(0).toString());
        assertEquals(25, tips(null).size());
        assertEquals(1, tips("_id = 25").size());
        // With no skin kind stored, no profile request is made.
        assertEquals(0, requests(tips.requests, "/demography.php"));

        // With the version lowered to 0, a second start on the same day makes no new tip request
        // and leaves the version at 0.
        Prefs.setVersion(app, 0);
        start();
        idle(500);
        assertEquals(1, requests(tips.requests, "/tip.php"));
        assertEquals(0, Prefs.getVersion(app));
    }

    @Test
    public void anAnswerThatIsNotTipsChangesNothing() throws Exception {
        // Port 0 lets the system pick a free local port; every path gets status 200 with a plain
        // text body that is not tips.
        final HttpServer down = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        down.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] body = "Service Unavailable".getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        down.start();
        Prefs.getSharedPref(app).edit().putString(Prefs.TIPS_SERVER, "http://127.0.0.1:" + down.getAddress().getPort() + "/").commit();
        app.startService(new Intent(app, UpdateTipService.class));
        // The service is run directly; version -1 and the 22 tips show that nothing from the reply
        // was stored.
        Start.runStartedServices();
        idle(500);
        down.stop(0);
        assertEquals(-1, Prefs.getVersion(app));
        assertEquals(22, tips(null).size());
    }

    @Test
    public void offlineNothingIsAsked() throws Exception {
        Prefs.setSkinKind(app, "خشک");
        // A null active network makes the device look offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        start();
        idle(500);
        assertEquals(0, tips.requests.size());
        assertEquals(-1, Prefs.getVersion(app));
    }

    @Test
    public void theProfileIsSentOnceItHasASkinKind() throws Exception {
        Prefs.setBirthYear(app, 1370);
        Prefs.setHeight(app, 165);
        Prefs.setWeight(app, 60);
        Prefs.setSkinKind(app, "خشک");
        startAndWaitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Prefs.getDemography(app);
            }
        });
        // A second start after the flag is set must not send the profile again.
        start();
        idle(500);
        assertEquals(1, requests(tips.requests, "/demography.php"));
        // Birth year goes as age, the unset gender as w, the dry kind as skin=dry and the default
        // city as Tehran.
        assertTrue(tips.requests.toString(), tips.requests.toString()
                .contains("/demography.php?age=1370&sex=w&h=165&skin=dry&city=Tehran&w=60&"));
    }

    @Test
    public void withASkinKindTheTipOfTheDayIsPersonal() throws Exception {
        Prefs.setSkinKind(app, "چرب");
        Prefs.setGender(app, "m");
        // Each of three starts must show a tip for all weather, oily or all skin, and man or all.
        for (int i = 0; i < 3; i++) {
            String tip = text(start(), R.id.tips_today);
            assertTrue(tip, tips("weather_type = 'همه' AND skin_type IN ('چرب','همه') AND sex IN ('m','همه')").contains(tip));
        }
    }
}
