/*
 * Robolectric tests of the home screen. Starting it shows a three-page pager, today's solar date,
 * the default city and a tip of the day, and its settings button starts the Settings activity.
 * Tapping the tip opens a dialog that repeats the same tip and closes on its exit button.
 */
package com.ralnera.beautyAssistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.support.v4.view.ViewPager;

import com.ralnera.beautyAssistant.calendar.SolarCalendar;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class MainActivityTest extends AppTest {
    @Test
    public void startShowsHomeWithTodaysDateCityAndTipAndOpensSettings() throws Exception {
        MainActivity home = start();
        assertEquals(3, ((ViewPager) home.findViewById(R.id.main_pager)).getAdapter().getCount());
        // The date is compared with a new SolarCalendar built at check time, so start and check
        // must fall on the same day.
        assertEquals(new SolarCalendar().toString(), text(home, R.id.calender));
        assertEquals("تهران", text(home, R.id.city));
        // The shown tip only has to be one of all stored tips, whichever was picked.
        assertTrue(tips(null).contains(text(home, R.id.tips_today)));

        home.findViewById(R.id.open_settings).performClick();
        assertEquals(Settings.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tappingTheTipOfTheDayShowsThatTip() throws Exception {
        MainActivity home = start();
        home.findViewById(R.id.tips_today).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(text(home, R.id.tips_today), text(dialog.getWindow().getDecorView(), R.id.tipWeather));
        dialog.findViewById(R.id.exitWeatherTip).performClick();
        assertFalse(dialog.isShowing());
    }
}
