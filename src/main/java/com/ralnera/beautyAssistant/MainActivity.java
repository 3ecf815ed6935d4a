/*
 * Hosts three pages in a ViewPager, made by FragmentHome, FragmentCalendar and
 * FragmentPrescreiptionFirstQuestion. Each time the activity is created it starts UpdateTipService
 * and calls AlarmService.setReminders. As FragmentHome's listener, it shows a stored tip in a
 * dialog when asked for one by id.
 */
package com.ralnera.beautyAssistant;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.TextView;

import com.ralnera.beautyAssistant.database.DatabaseHelper;
import com.ralnera.beautyAssistant.prescription.FragmentPrescreiptionFirstQuestion;
import com.ralnera.beautyAssistant.reminder.AlarmService;

public class MainActivity extends ActionBarActivity implements FragmentHome.OnFragmentInteraction {
    /**
     * One title per page, in pager order. Its length is also the page count, so positions run only
     * from 0 to 2.
     */
    private static final String[] PAGE_TITLES = {"خانه", "تقویم", "نسخه"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ((ViewPager) findViewById(R.id.main_pager)).setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter calls this only for a page it has not built yet. Position 2
                // falls through to default.
                switch (position) {
                    case 0:
                        return new FragmentHome();
                    case 1:
                        return new FragmentCalendar();
                    default:
                        return new FragmentPrescreiptionFirstQuestion();
                }
            }

            @Override
            public int getCount() {
                return PAGE_TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return PAGE_TITLES[position];
            }
        });
        startService(new Intent(this, UpdateTipService.class));
        // Runs on every creation, and CalendarTest expects stored reminders to be re-armed by the
        // start.
        AlarmService.setReminders(this);
    }

    public void openSettings(View view) {
        startActivity(new Intent(this, Settings.class));
    }

    @Override
    public void showTipWithId(int id) {
        // Reads the tip column of the Tips row with this _id; a row with that id is expected to
        // exist.
        Cursor c = DatabaseHelper.getInstance(this).getReadableDatabase().query("Tips", new String[]{"tip"},
                "_id=?", new String[]{String.valueOf(id)}, null, null, null);
        c.moveToFirst();
        View layout = getLayoutInflater().inflate(R.layout.dialog_weather_tip2, null);
        ((TextView) layout.findViewById(R.id.tipWeather)).setText(c.getString(0));
        // The cursor is closed as soon as its text is copied, before the dialog is built.
        c.close();
        final AlertDialog dialog = new AlertDialog.Builder(this).setView(layout).create();
        dialog.show();
        // The exit button is part of the inflated layout, so its listener dismisses the dialog
        // built around that layout.
        layout.findViewById(R.id.exitWeatherTip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
