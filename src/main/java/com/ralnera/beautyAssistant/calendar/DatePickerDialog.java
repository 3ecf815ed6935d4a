/*
 * Shows a titleless dialog with year, month and day pickers set to the Jalali form of the given
 * date. Changing the year or month resets the day maximum through onValueChange. getDate turns the
 * three values back into a LocalDate, and the caller supplies the OK action.
 */
package com.ralnera.beautyAssistant.calendar;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.ralnera.beautyAssistant.R;

import org.joda.time.LocalDate;

/**
 * A dialog to pick a Jalali year, month and day.
 */
public class DatePickerDialog extends Dialog implements NumberPicker.OnValueChangeListener
{
	private NumberPicker mYear, mMonth, mDay;
	private Button mOk;

	public DatePickerDialog(Context context, LocalDate date) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_date_picker);
		SolarCalendar jDate = new SolarCalendar(date);
		mYear = (NumberPicker) findViewById(R.id.year);
		mMonth = (NumberPicker) findViewById(R.id.month);
		mDay = (NumberPicker) findViewById(R.id.day);
		mOk = (Button) findViewById(R.id.ok);

		// The year can move 50 years either way from the starting date.
		mYear.setMinValue(jDate.year - 50);
		mYear.setMaxValue(jDate.year + 50);
		mYear.setValue(jDate.year);
		mMonth.setMinValue(1);
		mMonth.setMaxValue(12);
		mMonth.setDisplayedValues(SolarCalendar.MONTH_NAMES);
		mMonth.setValue(jDate.month);
		mDay.setMinValue(1);
		// Sets the day maximum before the day value, so a day above the picker's default range is
		// not clamped.
		onValueChange(null, 0, 0);
		mDay.setValue(jDate.date);
		mYear.setOnValueChangedListener(this);
		mMonth.setOnValueChangedListener(this);
	}

	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		// For month 12, a 366-day year gives 366 - 336 = 30 days.
		mDay.setMaxValue(SolarCalendar.monthLength(mYear.getValue(), mMonth.getValue()));
	}

	public void setOnOkClickListener(View.OnClickListener listener) {
		mOk.setOnClickListener(listener);
	}

	public LocalDate getDate() {
		return new SolarCalendar(mYear.getValue(), mMonth.getValue(), mDay.getValue()).toLocalDate();
	}
}
