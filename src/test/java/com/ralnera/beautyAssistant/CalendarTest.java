/*
 * Tests Jalali date conversion, the month grid and the whole event flow. The flow covers adding an
 * event from the calendar page, showing, editing and deleting it from Home's list, firing its
 * reminder, and re-arming reminders at start. Events are stored through AppCalendar, and alarms
 * and notifications are read from Robolectric shadows.
 */
package com.ralnera.beautyAssistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.ralnera.beautyAssistant.calendar.AppCalendar;
import com.ralnera.beautyAssistant.calendar.Event;
import com.ralnera.beautyAssistant.calendar.SolarCalendar;
import com.ralnera.beautyAssistant.customviews.JalaliMonthView;
import com.ralnera.beautyAssistant.reminder.AlarmReceiver;
import com.ralnera.beautyAssistant.stubs.Start;

import org.joda.time.LocalDate;
import org.joda.time.LocalTime;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class CalendarTest extends AppTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Fixed when the test object is built, and every event and expected alarm time in these tests
     * refers to this day.
     */
    private final LocalDate today = new LocalDate();

    /**
     * Idling the main looper lets a dialog opened by the click show before the latest dialog is
     * read.
     */
    private static Dialog click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    private AddEvent open(Intent intent) {
        // setup() takes the activity through create, start and resume, so its views are already
        // filled from the intent.
        return Robolectric.buildActivity(AddEvent.class, intent).setup().get();
    }

    private static View actionButton(AddEvent screen, int id) {
        // The save button lives in the action bar's custom view, not in the content layout.
        return screen.getSupportActionBar().getCustomView().findViewById(id);
    }

    private long addEvent(String text, int hour, AddEvent.Reminder reminder) {
        // Each added event falls today at the given hour with minute zero. The returned id is
        // later used with AppCalendar.getEvent and the events content URI.
        Event event = new Event(today);
        event.text = text;
        event.time = new LocalTime(hour, 0);
        event.reminder = reminder;
        return AppCalendar.addEvent(app, event);
    }

    private static boolean isBold(View day) {
        return ((TextView) day).getTypeface() != null && ((TextView) day).getTypeface().getStyle() == Typeface.BOLD;
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void jalaliDatesConvertBothWays() {
        // Gregorian to Jalali on the first day of a year and on day 30 of month 12, which only a
        // 366-day year has. The year, month and day are packed as year * 10000 + month * 100 +
        // day, so one assert checks all three.
        SolarCalendar nowruz = new SolarCalendar(new LocalDate(2024, 3, 20));
        assertEquals(1403 * 10000 + 101, nowruz.year * 10000 + nowruz.month * 100 + nowruz.date);
        SolarCalendar leapDay = new SolarCalendar(new LocalDate(2025, 3, 20));
        assertEquals(1403 * 10000 + 1230, leapDay.year * 10000 + leapDay.month * 100 + leapDay.date);
        // toString shifts the Sunday-based weekDay by one to index the Saturday-first names.
        assertEquals("پنجشنبه 19 آذر 1405", new SolarCalendar(new LocalDate(2026, 12, 10)).toString());
        assertEquals(new LocalDate(2025, 3, 20), new SolarCalendar(1403, 12, 30).toLocalDate());
        SolarCalendar now = new SolarCalendar(), previous = SolarCalendar.offsetMonth(-1);
        // Counting months as year * 12 + month, the previous month must be exactly one less, even
        // across a year boundary.
        assertEquals(now.year * 12 + now.month - 2, previous.year * 12 + previous.month - 1);
    }

    @Test
    public void theMonthGridStartsOnSaturdayWithDayOneUnderItsWeekday() {
        JalaliMonthView month = new JalaliMonthView(app, 0);
        SolarCalendar now = new SolarCalendar();
        // Turns day 1's Sunday-based weekDay into a Saturday-based index; a Saturday (weekDay 6)
        // gives (6 + 1) % 7 = 0.
        int saturdayBased = (new SolarCalendar(now.year, now.month, 1).weekDay + 1) % 7;
        // Columns run in reverse, so index 0 lands in column 6. Day cells sit at even child
        // positions, hence 2 * column.
        int column = 6 - saturdayBased;
        // Child 0 is the weekday title row and child 2 is the first week; odd children are
        // skipped.
        ViewGroup titles = (ViewGroup) month.getChildAt(0), firstWeek = (ViewGroup) month.getChildAt(2);
        assertEquals("ج", ((TextView) titles.getChildAt(0)).getText());
        assertEquals("ش", ((TextView) titles.getChildAt(6)).getText());
        assertEquals("1", ((TextView) firstWeek.getChildAt(2 * column)).getText());
        assertEquals(now, month.getSelectedDate());
    }

    @Test
    public void anEventAddedFromTheCalendarIsShownRemindedAndRepeated() throws Exception {
        MainActivity home = start();
        ((ViewPager) home.findViewById(R.id.main_pager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager months = (ViewPager) home.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.main_pager + ":1").getView();
        View thisMonth = null;
        for (int i = 0; i < months.getChildCount(); i++) {
            // The page on screen is the child whose left edge equals the pager's scroll position.
            thisMonth = months.getChildAt(i).getLeft() == months.getScrollX() ? months.getChildAt(i) : thisMonth;
        }
        assertEquals(new SolarCalendar().strMonth, text(thisMonth, R.id.month));
        thisMonth.findViewById(R.id.btn_add_event).performClick();

        AddEvent add = open(shadowOf(home).getNextStartedActivity());
        ((EditText) add.findViewById(R.id.event_text)).setText("ماسک صورت");
        // The time dialog's view is a TimePicker, and 23:30 is confirmed with the positive button.
        AlertDialog timeDialog = (AlertDialog) click(add.findViewById(R.id.time));
        TimePicker time = (TimePicker) shadowOf(timeDialog).getView();
        time.setCurrentHour(23);
        time.setCurrentMinute(30);
        timeDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Option lists are reached through the parent of the dialog's title. Child 4 here and
        // child 2 on the next line are the choices the asserts below expect.
        click(((ViewGroup) click(add.findViewById(R.id.reminder)).findViewById(R.id.dialogFrameTitle).getParent()).getChildAt(4));
        click(((ViewGroup) click(add.findViewById(R.id.repeat)).findViewById(R.id.dialogFrameTitle).getParent()).getChildAt(2));
        assertEquals("23:30", text(add, R.id.time));
        assertEquals(app.getString(R.string._30min_before), text(add, R.id.reminder));
        assertEquals(app.getString(R.string.repeat_1week), text(add, R.id.repeat));
        actionButton(add, R.id.btn_save).performClick();

        // The alarm only exists once the started services have run.
        Start.runStartedServices();
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        // 23:30 minus thirty minutes gives a 23:00 trigger today, repeating every week.
        assertEquals(today.toDateTime(new LocalTime(23, 0)).getMillis(), alarm.getTriggerAtMs());
        assertEquals(AddEvent.RepeatInterval._1WEEK.inMillis, alarm.getIntervalMs());
        // A weekly repeat puts the event a week later but not on the next day.
        assertEquals(1, AppCalendar.getEventsOfDay(app, today.plusWeeks(1)).length);
        assertEquals(0, AppCalendar.getEventsOfDay(app, today.plusDays(1)).length);

        JalaliMonthView month = new JalaliMonthView(app, 0);
        month.makeWithEventDaysBold();
        int todays = 0;
        // Week rows are the even children from 2, and day cells are the even columns 0 to 12; the
        // underlined cell is today.
        for (int row = 2; row < month.getChildCount(); row += 2) {
            ViewGroup week = (ViewGroup) month.getChildAt(row);
            for (int column = 0; column < 13; column += 2) {
                if ((((TextView) week.getChildAt(column)).getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0) {
                    // today has the event, the day beside it has none
                    todays++;
                    assertTrue(isBold(week.getChildAt(column)));
                    // The neighbour is child column - 2, or child 2 when today is the first cell.
                    assertTrue(!isBold(week.getChildAt(column == 0 ? 2 : column - 2)));
                }
            }
        }
        // Exactly one underlined cell means today appears once in this month.
        assertEquals(1, todays);

        home = start();
        assertEquals("ماسک صورت", text(((ViewGroup) home.findViewById(R.id.event_list)).getChildAt(0), R.id.text));
    }

    @Test
    public void anEventRowShowsTheEventAndEditsOrDeletesIt() throws Exception {
        // Two events today: 9:00 with a one-hour reminder and 10:00 without. The 9:00 event is the
        // first row in Home's list.
        long id = addEvent("حمام بخار", 9, AddEvent.Reminder._1HOUR);
        addEvent("ناخن", 10, AddEvent.Reminder.NO_REMINDER);
        MainActivity home = start();
        ViewGroup list = (ViewGroup) home.findViewById(R.id.event_list);
        View dialog = click(list.getChildAt(0)).getWindow().getDecorView();
        assertEquals("حمام بخار", text(dialog, R.id.event_text));
        assertEquals(new SolarCalendar(today).toString(), text(dialog, R.id.date));
        assertEquals("09:00", text(dialog, R.id.time));
        assertEquals(app.getString(R.string._1hour_before), text(dialog, R.id.reminder_time));

        dialog.findViewById(R.id.edit_event).performClick();
        AddEvent edit = open(shadowOf(home).getNextStartedActivity());
        assertEquals("حمام بخار", text(edit, R.id.event_text));
        ((EditText) edit.findViewById(R.id.event_text)).setText("حمام بخار و ماسک");
        Dialog picker = click(edit.findViewById(R.id.date));
        SolarCalendar tomorrow = new SolarCalendar(today.plusDays(1));
        ((NumberPicker) picker.findViewById(R.id.year)).setValue(tomorrow.year);
        ((NumberPicker) picker.findViewById(R.id.month)).setValue(tomorrow.month);
        ((NumberPicker) picker.findViewById(R.id.day)).setValue(tomorrow.date);
        // OK writes the picked date back into the edit screen's date field.
        picker.findViewById(R.id.ok).performClick();
        assertEquals(tomorrow.toString(), text(edit, R.id.date));
        actionButton(edit, R.id.btn_save).performClick();
        // After saving, the same id gives the new text and date while the reminder stays
        // unchanged.
        Event edited = AppCalendar.getEvent(app, id);
        assertEquals("حمام بخار و ماسک", edited.text);
        assertEquals(today.plusDays(1), edited.date);
        assertEquals(AddEvent.Reminder._1HOUR, edited.reminder);

        // the other event of today: delete it, and Home's list empties
        home = start();
        list = (ViewGroup) home.findViewById(R.id.event_list);
        assertEquals("ناخن", text(list.getChildAt(0), R.id.text));
        // Row click, then delete, then a confirmation dialog whose yes removes the event.
        View confirm = click(click(list.getChildAt(0)).findViewById(R.id.delete_event)).getWindow().getDecorView();
        confirm.findViewById(R.id.yes).performClick();
        assertEquals(0, AppCalendar.getEventsOfDay(app, today).length);
        assertEquals(View.VISIBLE, home.findViewById(R.id.noMassage).getVisibility());
    }

    @Test
    public void aFiredReminderNotifiesAndOpensItsEvent() throws Exception {
        long id = addEvent("ماسک مو", 9, AddEvent.Reminder._10MIN);
        Start.runStartedServices();
        // The alarm's PendingIntent is handed to AlarmReceiver by hand, as if it had fired.
        Intent fired = shadowOf(alarms().getNextScheduledAlarm().operation).getSavedIntent();
        new AlarmReceiver().onReceive(app, fired);

        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification((int) id);
        assertEquals("ماسک مو", shadowOf(notification).getContentTitle());
        AddEvent event = open(shadowOf(notification.contentIntent).getSavedIntent());
        assertEquals("ماسک مو", text(event, R.id.event_text));

        // deleted in another calendar app: the alarm, the start and the old notification find no event
        app.getContentResolver().delete(ContentUris.withAppendedId(AppCalendar.CalendarContract.Events.CONTENT_URI, id), null, null);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Cleared so that a missing notification below shows the second firing posted nothing.
        notifications.cancelAll();
        new AlarmReceiver().onReceive(app, fired);
        assertNull(shadowOf(notifications).getNotification((int) id));
        start();
        // Opening the old notification's intent for the deleted event makes AddEvent finish at
        // once.
        assertTrue(open(shadowOf(notification.contentIntent).getSavedIntent()).isFinishing());
    }

    @Test
    public void startReArmsStoredRemindersOnly() throws Exception {
        addEvent("ماسک مو", 9, AddEvent.Reminder._2HOUR);
        addEvent("بدون یادآوری", 10, AddEvent.Reminder.NO_REMINDER);
        // getNextStartedService removes each entry it returns, so the loop ends when the queue is
        // empty.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) {
            // the alarms these ask for are not set: the start must set them
        }
        start();
        assertEquals(1, alarms().getScheduledAlarms().size());
        // 9:00 minus two hours gives a 7:00 trigger today.
        assertEquals(today.toDateTime(new LocalTime(7, 0)).getMillis(), alarms().getNextScheduledAlarm().getTriggerAtMs());
    }
}
