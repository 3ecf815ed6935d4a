/*
 * Combines a JalaliMonthView for one month offset with a header showing the year, month and
 * selected date, and a list of EventRows for the selected day. A change in the day selection
 * updates the date text and rebuilds the list. The add button opens AddEvent for the selected date
 * once a calendar has been chosen; otherwise it first shows a dialog listing AppCalendar's
 * calendars, and picking one stores its id and goes on to AddEvent. Each time the view becomes
 * visible it reloads the day's events and the bold days.
 */
package com.ralnera.beautyAssistant.customviews;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnera.beautyAssistant.AddEvent;
import com.ralnera.beautyAssistant.R;
import com.ralnera.beautyAssistant.calendar.AppCalendar;
import com.ralnera.beautyAssistant.calendar.Event;
import com.ralnera.beautyAssistant.calendar.SolarCalendar;
import com.ralnera.beautyAssistant.utils.FontUtils;

import java.util.ArrayList;

public class MonthViewFull extends LinearLayout
{
	/**
	 * DATE carries the selected LocalDate to AddEvent. EVENT_ID is the key EventRow uses to pass
	 * the id of an event to edit.
	 */
	public static final String DATE	= "DATE";
	public static final String EVENT_ID	= "EVENT_ID";

	private JalaliMonthView mMonthView;
	private LayoutInflater mInflater;

	public MonthViewFull(final Context context, int monthOffset)
	{
		super(context);

		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.month_view_full, this, true);

		mMonthView = new JalaliMonthView(context, monthOffset, FontUtils.getYekan(context));
		((FrameLayout)findViewById(R.id.month_view_frame)).addView(mMonthView);

		((TextView)findViewById(R.id.year)).setText(mMonthView.getYear() + "");
		((TextView)findViewById(R.id.month)).setText(mMonthView.getMonthName());
		((TextView)findViewById(R.id.date)).setText(mMonthView.getSelectedDate().toString());
		// The selection listener is not registered yet when the month view chooses its first day,
		// so the first list is loaded here.
		showDayEvents(mMonthView.getSelectedDate());

		findViewById(R.id.btn_add_event).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) {
				// Until a calendar has been chosen, the button shows the picker dialog, and the
				// picker then starts AddEvent itself.
				if (AppCalendar.hasBeenSet(context)) {
					startAddEventActivity();
				} else {
					showSetCalendarDialog();
				}
			}
		});

		mMonthView.setOnSelectedDayChangeListener(new JalaliMonthView.OnSelectedDayChangeListener() {
			@Override
			public void onSelectedDayChanged(SolarCalendar newSelected) {
				((TextView)findViewById(R.id.date)).setText(newSelected.toString());
				showDayEvents(newSelected);
			}
		});

		// Bold days are computed once at construction and again whenever the view becomes visible.
		mMonthView.makeWithEventDaysBold();
	}

	private void startAddEventActivity() {
		Intent intent = new Intent(getContext(), AddEvent.class);
		intent.putExtra(DATE, mMonthView.getSelectedDate().toLocalDate());
		getContext().startActivity(intent);
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility)
	{
		// Reloading when the view is shown again picks up events added, edited or deleted while it
		// was hidden.
		if (visibility == VISIBLE) {
			showDayEvents(mMonthView.getSelectedDate());
			mMonthView.makeWithEventDaysBold();
		}
		super.onVisibilityChanged(changedView, visibility);
	}

	private void showDayEvents(SolarCalendar date)
	{
		final LinearLayout mDayEvents = (LinearLayout)findViewById(R.id.day_events);
		// Old rows are removed first so that repeated calls do not stack the list.
		mDayEvents.removeAllViews();
		final Event[] events = AppCalendar.getEventsOfDay(getContext(), date.toLocalDate());

		for (final Event event : events)
		{
			EventRow row = new EventRow(getContext(), event, R.layout.event_row, new EventRow.OnRowDeletedListener() {
				@Override
				public void onRowDeleted() {
					// After a deletion, the list for the deleted event's day is rebuilt.
					showDayEvents(new SolarCalendar(event.date));
				}
			});
			mDayEvents.addView(row);
		}
	}

	private void showSetCalendarDialog() {
		View view = mInflater.inflate(R.layout.dialog_select_calendar, null);

		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setView(view);
		AlertDialog dialog = builder.create();
		dialog.show();

		ListView calList = (ListView) dialog.findViewById(R.id.sync_calendar_list);
		ArrayList<AppCalendar.MyCalendar> cals = AppCalendar.getCalendars(getContext());
		CalendarsArrayAdapter calListAdapter = new CalendarsArrayAdapter(getContext(), cals, dialog);
		calList.setAdapter(calListAdapter);
	}

	public class CalendarsArrayAdapter extends BaseAdapter
	{
		private ArrayList<AppCalendar.MyCalendar> calendars;
		private LayoutInflater inflater = null;
		private AlertDialog dialog;

		public CalendarsArrayAdapter(Context activity, ArrayList<AppCalendar.MyCalendar> calendars, AlertDialog dialog) {
			this.calendars = calendars;
			inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.dialog = dialog;
		}

		@Override
		public int getCount() {
			return calendars.size();
		}

		@Override
		public Object getItem(int position) {
			return calendars.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position is used as the item id.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			View vi = convertView;
			// A recycled row is reused. Its click listener is set again each time so it always
			// refers to the current position.
			if (convertView == null) {
				vi = inflater.inflate(R.layout.dialog_button, null);
			}
			((TextView)vi).setText(calendars.get(position).calName);

			vi.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The chosen calendar id is stored so later adds skip the picker, and the
					// dialog closes before AddEvent starts.
					AppCalendar.setCalendarId(getContext(), calendars.get(position).calId);
					dialog.dismiss();
					startAddEventActivity();
				}
			});
			return vi;
		}
	}

}
