/*
 * Screen for creating or editing one calendar event, held in mEvent. onCreate picks add mode when
 * the intent carries a date and edit mode otherwise, where the event is loaded by id, and it
 * closes the screen if no event results. Each picker dialog writes one field of mEvent and then
 * refreshes that field's labels through setButtonValue; the note text is copied in only at save
 * time. Saving adds or updates depending on whether the id is still -1, and a layout listener
 * swaps between full and small bottom bars as the root view's height changes.
 */
package com.ralnera.beautyAssistant;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.ralnera.beautyAssistant.calendar.AppCalendar;
import com.ralnera.beautyAssistant.calendar.DatePickerDialog;
import com.ralnera.beautyAssistant.calendar.Event;
import com.ralnera.beautyAssistant.calendar.SolarCalendar;
import com.ralnera.beautyAssistant.customviews.FarsiButton;
import com.ralnera.beautyAssistant.customviews.MonthViewFull;

import org.joda.time.LocalDate;
import org.joda.time.LocalTime;

public class AddEvent extends ActionBarActivity {
    /**
     * The event being edited; it is non-null once onCreate gets past its null check, and every
     * handler below relies on that.
     */
    private Event mEvent;
    private EditText mEventText;
    private static final long _1MIN_IN_MILLIS = 60 * 1000;
    /**
     * 7*24*60*60*1000 = 604,800,000, which still fits in an int before being widened to long.
     */
    private static final long _1WEEK_IN_MILLIS = 7 * 24 * 60 * 60 * 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_event);
        mEventText = (EditText) findViewById(R.id.event_text);
        final View activityRootView = findViewById(R.id.root_view);
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // A large height difference means the soft keyboard is showing
                int heightDiff = activityRootView.getRootView().getHeight() - activityRootView.getHeight();
                // A difference above 200 pixels switches to the small bar, otherwise the full bar
                // is shown; the listener reruns on every layout pass, so the choice follows the
                // keyboard.
                if (heightDiff > 200) {
                    loadSmallBottomButton();
                } else {
                    loadFullBottomButtons();
                }
            }
        });

        // An intent with a date extra means a new event on that day; anything else is treated as
        // editing an existing one.
        if (getIntent().hasExtra(MonthViewFull.DATE)) {
            initAddMode();
        } else {
            initEditMode();
        }
        // Edit mode leaves mEvent null for an unknown id; returning here keeps setButtonValues and
        // the action bar setup from dereferencing it.
        if (mEvent == null) {
            finish();
            return;
        }

        setButtonValues();
        setupActionBar();
    }

    private void loadSmallBottomButton() {
        findViewById(R.id.bottom_buttons_full).setVisibility(View.GONE);
        findViewById(R.id.bottom_buttons_small).setVisibility(View.VISIBLE);
    }

    private void loadFullBottomButtons() {
        findViewById(R.id.bottom_buttons_full).setVisibility(View.VISIBLE);
        findViewById(R.id.bottom_buttons_small).setVisibility(View.GONE);
    }

    private void initEditMode() {
        // Without the extra the id is -1, the same value saveEvent treats as an unsaved event.
        long id = getIntent().getLongExtra(MonthViewFull.EVENT_ID, -1);
        mEvent = AppCalendar.getEvent(this, id);
        if (mEvent == null) {
            // deleted, or missing from the calendar: onCreate closes the screen
            return;
        }

        mEventText.setText(mEvent.text);
    }

    private void initAddMode() {
        // Only the date comes from the intent; the other fields keep whatever values Event's
        // constructor gives them.
        mEvent = new Event((LocalDate) getIntent().getSerializableExtra(MonthViewFull.DATE));
    }

    public void changeDate(View view) {
        final DatePickerDialog dialog = new DatePickerDialog(this, mEvent.date);
        dialog.setOnOkClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Only the OK button copies the chosen date back; closing the dialog any other way
                // keeps the old date.
                mEvent.date = dialog.getDate();
                setButtonValue(ButtonValue.DATE);
            }
        });
        dialog.show();
    }

    public void changeAlarmTime(View view) {
        final TimePicker timePicker = new TimePicker(this);
        // The picker shows a 12-hour clock, though the labels display the stored time as 24-hour
        // HH:mm.
        timePicker.setIs24HourView(false);
        // Blocking descendant focus keeps the picker's inner text fields from taking focus.
        timePicker.setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS);
        timePicker.setCurrentHour(mEvent.time.getHourOfDay());
        timePicker.setCurrentMinute(mEvent.time.getMinuteOfHour());

        new AlertDialog.Builder(this).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Seconds and millis are zeroed, so picking 9:30 PM stores 21:30:00.000.
                mEvent.time = new LocalTime(timePicker.getCurrentHour(), timePicker.getCurrentMinute(), 0, 0);
                setButtonValue(ButtonValue.TIME);
            }
        }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            // Cancel leaves mEvent.time unchanged.
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).setView(timePicker).show();
    }

    public void changeReminderTime(View view) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setReminderDialogContentView(dialog);
        dialog.show();
    }

    private void setReminderDialogContentView(final Dialog dialog) {
        final ViewGroup root = (ViewGroup) getLayoutInflater().inflate(R.layout.dialog_frame, null);
        // One button per Reminder constant, in declaration order; tapping one stores it, closes
        // the dialog and refreshes the reminder labels.
        for (final Reminder reminder : Reminder.values()) {
            FarsiButton btn = (FarsiButton) getLayoutInflater().inflate(R.layout.dialog_button, null);
            btn.setText(reminder.stringResourceId);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mEvent.reminder = reminder;
                    dialog.dismiss();
                    setButtonValue(ButtonValue.REMINDER);
                }
            });
            root.addView(btn);
        }
        dialog.setContentView(root);
    }

    public void changeReminderRepeatInterval(View view) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setReminderRepeatDialogContentView(dialog);
        dialog.show();
    }

    private void setReminderRepeatDialogContentView(final Dialog dialog) {
        final ViewGroup root = (ViewGroup) getLayoutInflater().inflate(R.layout.dialog_frame, null);
        TextView title = (TextView) root.findViewById(R.id.dialogFrameTitle);
        title.setText("تکرار");
        // Same pattern as the reminder dialog, but with a title and one button per RepeatInterval
        // constant.
        for (final RepeatInterval repeatInterval : RepeatInterval.values()) {
            FarsiButton btn = (FarsiButton) getLayoutInflater().inflate(R.layout.dialog_button, null);
            btn.setText(repeatInterval.stringResourceId);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mEvent.repeatInterval = repeatInterval;
                    dialog.dismiss();
                    setButtonValue(ButtonValue.REPEAT);
                }
            });
            root.addView(btn);
        }
        dialog.setContentView(root);
    }

    private void setButtonValues() {
        for (final ButtonValue button : ButtonValue.values()) {
            setButtonValue(button);
        }
    }

    /**
     * Writes each field to both the full and the small bar's label, so whichever bar is visible
     * stays current; mEvent must be non-null.
     */
    private void setButtonValue(final ButtonValue button) {
        switch (button) {
        case DATE:
            ((TextView) findViewById(R.id.date)).setText(new SolarCalendar(mEvent.date).toString());
            ((TextView) findViewById(R.id.date_small)).setText(new SolarCalendar(mEvent.date).toString());
            break;
        case TIME:
            ((TextView) findViewById(R.id.time)).setText(mEvent.time.toString("HH:mm"));
            ((TextView) findViewById(R.id.time_small)).setText(mEvent.time.toString("HH:mm"));
            break;
        case REMINDER:
            ((TextView) findViewById(R.id.reminder)).setText(mEvent.reminder.stringResourceId);
            ((TextView) findViewById(R.id.reminder_small)).setText(mEvent.reminder.stringResourceId);
            break;
        case REPEAT:
            ((TextView) findViewById(R.id.repeat)).setText(mEvent.repeatInterval.stringResourceId);
            ((TextView) findViewById(R.id.repeat_small)).setText(mEvent.repeatInterval.stringResourceId);
            break;
        }
    }

    /**
     * inWeeks is the raw count and inMillis that count times one week, so _2WEEK gives
     * 1,209,600,000 ms; NO_REPEAT uses -1, giving -604,800,000 ms.
     */
    public enum RepeatInterval {
        NO_REPEAT(R.string.no_repeat, -1), _1WEEK(R.string.repeat_1week, 1), _2WEEK(R.string.repeat_2week, 2), _3WEEK(R.string.repeat_3week, 3), _4WEEK(R.string.repeat_4week, 4);

        public int stringResourceId;
        public long inMillis;
        public int inWeeks;

        RepeatInterval(int stringResourceId, int repeatIntervalInWeeks) {
            this.stringResourceId = stringResourceId;
            inWeeks = repeatIntervalInWeeks;
            inMillis = repeatIntervalInWeeks * _1WEEK_IN_MILLIS;
        }
    }

    public enum Reminder {
        /**
         * Each entry converts minutes before the event to millis: _30MIN gives 1,800,000 ms,
         * _1DAY's 1440 minutes give 86,400,000 ms, AT_MOMENT gives 0 and NO_REMINDER gives
         * -60,000.
         */
        NO_REMINDER(R.string.no_reminder, -1), AT_MOMENT(R.string.at_moment, 0), _10MIN(R.string._10min_before, 10), _30MIN(R.string._30min_before, 30), _1HOUR(R.string._1hour_before,
                60), _2HOUR(R.string._2hour_before, 120), _1DAY(R.string._1day_before, 60 * 24);

        public int stringResourceId;
        public long remindBeforeTimeInMillis;

        Reminder(int stringResourceId, int reminderTimeInMinutes) {
            this.stringResourceId = stringResourceId;
            remindBeforeTimeInMillis = reminderTimeInMinutes * _1MIN_IN_MILLIS;
        }
    }

    /**
     * Selects which pair of labels setButtonValue refreshes; setButtonValues walks all four.
     */
    private enum ButtonValue {
        DATE, TIME, REMINDER, REPEAT
    }

    public void goBack() {
        onBackPressed();
    }

    public void saveEvent() {
        // The text box is read only here, so typed text is stored only when saving.
        mEvent.text = mEventText.getText().toString();
        // An id of -1 marks an event not yet in AppCalendar, so it is added; otherwise the stored
        // copy is updated.
        if (mEvent.id == -1) {
            AppCalendar.addEvent(this, mEvent);
        } else {
            AppCalendar.updateEvent(this, mEvent);
        }
        onBackPressed();
    }

    public void deleteEvent() {
        // An unsaved event has nothing stored to remove, so only the screen is closed.
        if (mEvent.id != -1) {
            AppCalendar.deleteEvent(this, mEvent);
        }
        goBack();
    }

    /**
     * Replaces the title and home icon with a custom layout whose back, delete and save buttons
     * call goBack, deleteEvent and saveEvent.
     */
    private void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setCustomView(R.layout.add_event_actionbar);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        actionBar.getCustomView().findViewById(R.id.btn_go_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        actionBar.getCustomView().findViewById(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteEvent();
            }
        });
        actionBar.getCustomView().findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveEvent();
            }
        });
    }
}
