/*
 * Base class for the app's Robolectric tests. Before each test it clears static state that would
 * carry over between tests, then creates the tips and weather servers and prepares them through
 * Start; after each test it stops both servers. Subclasses launch MainActivity through Start and
 * use the helpers to wait, count server requests, read text views and query the Tips table.
 */
package com.ralnera.beautyAssistant;

import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import com.ralnera.beautyAssistant.database.DatabaseHelper;
import com.ralnera.beautyAssistant.stubs.Start;
import com.ralnera.beautyAssistant.stubs.TipsServer;
import com.ralnera.beautyAssistant.stubs.WeatherServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.net.URI;
import java.util.concurrent.Callable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** A fresh install on a device with the stand-ins running; static singletons outlive a test, so they are reset. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected TipsServer tips;
    protected WeatherServer weather;

    @Before
    public void freshInstall() throws Exception {
        // The field is private, so it is set through reflection; setting it to null drops any
        // helper left by an earlier test.
        Field db = DatabaseHelper.class.getDeclaredField("sInstance");
        db.setAccessible(true);
        db.set(null, null);
        Field cache = com.ralnera.beautyAssistant.weathermodule.weather.WeatherManager.class.getDeclaredField("cache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        tips = new TipsServer();
        weather = new WeatherServer();
        // Prepared here, before any test calls start().
        Start.prepare(tips, weather);
    }

    @After
    public void stopServers() {
        tips.stop();
        weather.stop();
    }

    protected MainActivity start() throws Exception {
        return (MainActivity) Start.launch(tips, weather);
    }

    /** starts the app and waits for Home's weather */
    protected MainActivity startAndWaitForWeather() throws Exception {
        final MainActivity home = start();
        Start.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Keeps waiting until the temp view has some text.
                return !text(home, R.id.temp).isEmpty();
            }
        });
        return home;
    }

    /** lets the main thread run for a while */
    protected static void idle(final long millis) throws Exception {
        // The condition turns true only once millis have passed.
        final long end = System.currentTimeMillis() + millis;
        Start.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return System.currentTimeMillis() > end;
            }
        });
    }

    /** the number of requests to the stand-in whose path starts with the prefix */
    protected static int requests(List<URI> requests, String prefix) {
        int count = 0;
        for (URI uri : requests) {
            // Only the path is compared, so query strings never matter; with prefix /tips, both
            // /tips/1 and /tipsx are counted.
            count += uri.getPath().startsWith(prefix) ? 1 : 0;
        }
        return count;
    }

    protected static String text(android.app.Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /**
     * The view must be a TextView, or the cast throws.
     */
    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** the tips of the Tips table that match the selection */
    protected static List<String> tips(String selection, String... args) {
        // Reads the database directly instead of the screen. Selection and args go to query
        // unchanged, and a null selection returns every tip.
        Cursor c = DatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .query("Tips", new String[]{"tip"}, selection, args, null, null, null);
        List<String> tips = new ArrayList<>();
        while (c.moveToNext()) {
            tips.add(c.getString(0));
        }
        c.close();
        return tips;
    }
}
