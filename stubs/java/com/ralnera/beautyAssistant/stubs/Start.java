package com.ralnera.beautyAssistant.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnera.beautyAssistant.R;
import com.ralnera.beautyAssistant.utils.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.Callable;

/**
 * The start: plays the device the app runs on (Robolectric is the host). It starts the stand-ins, points the
 * app's server settings at them, launches the app through its launcher intent, runs the services the app
 * starts, waits for their replies, then prints the text of the first screen and writes a PNG of it.
 * Run it with {@code mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        final Activity app = launch(new TipsServer(), new WeatherServer());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((TextView) app.findViewById(R.id.temp)).length() > 0 && Prefs.getVersion(app) != -1;
            }
        });
        View screen = app.getWindow().getDecorView();
        System.out.println(screenText(screen));
        System.out.println("screenshot: " + screenshot(screen, "target/start/home.png"));
    }

    /** the device's calendar provider, and the app's server settings pointed at the stand-ins */
    public static void prepare(TipsServer tips, WeatherServer weather) {
        Application app = RuntimeEnvironment.getApplication();
        if (app.getContentResolver().acquireContentProviderClient("com.android.calendar") == null) {
            Robolectric.setupContentProvider(CalendarProviderStub.class, "com.android.calendar");
        }
        Prefs.getSharedPref(app).edit().putString(Prefs.TIPS_SERVER, tips.url())
                .putString(Prefs.WEATHER_SERVER, weather.url()).commit();
    }

    /** what the device does: the launcher intent, then the services the app started */
    public static Activity launch(TipsServer tips, WeatherServer weather) throws Exception {
        prepare(tips, weather);
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
        runStartedServices();
        return activity;
    }

    public static void runStartedServices() throws Exception {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Class<?> service = Class.forName(intent.getComponent().getClassName());
            if (IntentService.class.isAssignableFrom(service)) {
                Robolectric.buildIntentService(service.asSubclass(IntentService.class), intent).create().handleIntent();
            } else {
                Robolectric.buildService(service.asSubclass(Service.class), intent).create().startCommand(0, 1);
            }
        }
    }

    /** lets the main thread run (replies are delivered there) until done, 10 s at most */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String screenText(View view) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return "";
        }
        if (view instanceof TextView) {
            return ((TextView) view).length() > 0 ? ((TextView) view).getText() + "\n" : "";
        }
        StringBuilder text = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text.append(screenText(((ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }

    static String screenshot(View view, String path) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File png = new File(path);
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png.getAbsolutePath();
    }
}
