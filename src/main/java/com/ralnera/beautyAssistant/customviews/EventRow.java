/*
 * Shows one event as a row with its text and HH:mm time, inflated from a caller-supplied layout.
 * Tapping the row opens a detail dialog. From there, Edit starts AddEvent with the event id, and
 * Delete opens a confirmation dialog on top. Confirming closes both dialogs, deletes the event
 * through AppCalendar and then calls the row's OnRowDeletedListener so the owner can rebuild its
 * list.
 */
package com.ralnera.beautyAssistant.customviews;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnera.beautyAssistant.AddEvent;
import com.ralnera.beautyAssistant.R;
import com.ralnera.beautyAssistant.calendar.AppCalendar;
import com.ralnera.beautyAssistant.calendar.Event;
import com.ralnera.beautyAssistant.calendar.SolarCalendar;

public class EventRow extends LinearLayout implements View.OnClickListener
{
	/**
	 * Called only after the user confirms a deletion and the event has been deleted.
	 */
	public interface OnRowDeletedListener {
		public void onRowDeleted();
	}

	private OnRowDeletedListener mListener;
	private Event mEvent;
	private LayoutInflater mInflater;

	public EventRow(Context context, Event event, int layoutId, OnRowDeletedListener listener) {
		super(context);
		mListener = listener;
		mEvent = event;

		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Attaching to this view makes the inflated children part of the row, so the findViewById
		// calls below find R.id.text and R.id.time.
		mInflater.inflate(layoutId, this, true);
		((TextView) findViewById(R.id.text)).setText(event.text);
		((TextView) findViewById(R.id.time)).setText(event.time.toString("HH:mm"));
		setOnClickListener(this);
	}

	private void showEventDialog(final Event event) {
		View view = mInflater.inflate(R.layout.dialog_show_event, null);

		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setView(view);
		final AlertDialog dialog = builder.create();
		// The dialog is shown before its views are looked up, so the custom view is in place when
		// findViewById runs.
		dialog.show();

		((TextView)dialog.findViewById(R.id.event_text)).setText(event.text);
		((TextView)dialog.findViewById(R.id.date)).setText(new SolarCalendar(event.date).toString());
		((TextView)dialog.findViewById(R.id.time)).setText(event.time.toString("HH:mm"));
		((TextView)dialog.findViewById(R.id.reminder_time)).setText(event.reminder.stringResourceId);
		dialog.findViewById(R.id.edit_event).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// The detail dialog is closed before AddEvent starts, so it is not still on screen
				// when the user comes back.
				dialog.dismiss();
				editEvent(event);
			}
		});
		dialog.findViewById(R.id.delete_event).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// The detail dialog stays open under the confirmation dialog and is closed only if
				// the user says yes.
				showDeleteEventDialog(dialog, event);
			}
		});
	}

	private void showDeleteEventDialog(final AlertDialog parent, final Event event) {
		View view = mInflater.inflate(R.layout.dialog_confirm_delete_event, null);

		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setView(view);
		final AlertDialog dialog = builder.create();
		dialog.show();

		dialog.findViewById(R.id.yes).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Both dialogs close before the delete, and the listener runs last so any rebuilt
				// list no longer holds the event.
				dialog.dismiss();
				parent.dismiss();
				deleteEvent(event);
				mListener.onRowDeleted();
			}
		});
		dialog.findViewById(R.id.no).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
	}

	private void editEvent(Event event) {
		Intent intent = new Intent(getContext(), AddEvent.class);
		// AddEvent gets the event id under MonthViewFull.EVENT_ID to load the event for editing.
		intent.putExtra(MonthViewFull.EVENT_ID, event.id);
		getContext().startActivity(intent);
	}

	private void deleteEvent(Event event) {
		AppCalendar.deleteEvent(getContext(), event);
	}

	@Override
	public void onClick(View v) {
		showEventDialog(mEvent);
	}

}
