/*
 * Draws one solar month as a grid: a row of weekday initials followed by six week rows of day
 * cells, with 1-pixel borders between them. drawMonth finds the Gregorian date for the first cell
 * and fills each row from the left, one day back per column, so dates run right to left. Only
 * cells inside the shown month can be clicked. Selecting a cell updates the shared mSelectedDay
 * and calls the listener. Cells are made bold on request when AppCalendar has events for their
 * day.
 */
package com.ralnera.beautyAssistant.customviews;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnera.beautyAssistant.calendar.AppCalendar;
import com.ralnera.beautyAssistant.calendar.SolarCalendar;

import java.util.ArrayList;

import org.joda.time.LocalDate;

public class JalaliMonthView extends LinearLayout
{
	private static final String TAG = JalaliMonthView.class.getSimpleName();

	private static final int BORDER_COLOR				= 0xffd3d3d3;
	private static final int WEEKDAY_TITLE_COLOR		= 0xffd5d5d5;
	private static final int TODAY_BG_COLOR				= 0xffff7791;
	private static final int CURRENT_MONTH_DAY_COLOR	= 0xff494949;
	private static final int OTHER_MONTH_DAY_COLOR		= 0xffdbdbdb;
	private static final int SELECTED_DAY_BG_COLOR		= 0xffe36bff;

	/**
	 * Row 0 holds the weekday titles, and rows 1 to 6 hold six weeks, which is 42 day cells.
	 */
	private static final int NUM_ROWS			= 7;
	private static final int NUM_COLUMNS		= 7;

	private SolarCalendar mToday;
	private SolarCalendar mCurrentMonth;
	private ArrayList<DayCell> days = new ArrayList<DayCell>();
	private DayCell mSelectedDay;
	private OnSelectedDayChangeListener mSelectedDayChangeListener;
	private Typeface mTypeface;

	public interface OnSelectedDayChangeListener
	{
		public void onSelectedDayChanged(SolarCalendar newSelected);
	}

	public JalaliMonthView(Context context, int monthOffset, Typeface typeface) {
		super(context);
		mTypeface = typeface;
		init(monthOffset);
		drawMonth();
	}

	public JalaliMonthView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(0);
		drawMonth();
	}

	public JalaliMonthView(Context context, int monthOffset) {
		this(context, monthOffset, null);
	}

	public JalaliMonthView(Context context) {
		this(context, 0);
	}

	public void setOnSelectedDayChangeListener(OnSelectedDayChangeListener listener) {
		mSelectedDayChangeListener = listener;
	}

	public SolarCalendar getSelectedDate() {
		// Returns the date of the last cell that called setSelected, or the cell built in init if
		// none did.
		return mSelectedDay.getDate();
	}

	public int getMonth() {
		return mCurrentMonth.month;
	}

	public String getMonthName() {
		return mCurrentMonth.strMonth;
	}

	public int getYear() {
		return mCurrentMonth.year;
	}

	private void init(int monthOffset) 
	{
		setOrientation(LinearLayout.VERTICAL);

		mToday = new SolarCalendar();
		mCurrentMonth = SolarCalendar.offsetMonth(monthOffset);
		// This cell is never added to the layout. It only holds a starting selection, and it may
		// be replaced during drawMonth when a grid cell selects itself.
		mSelectedDay = new DayCell(getContext(), new SolarCalendar(new LocalDate().plusMonths(monthOffset)));
	}

	private void drawMonth()
	{
		LocalDate date = new LocalDate(mCurrentMonth.miladiYear, mCurrentMonth.miladiMonth, mCurrentMonth.miladiDate);
		// Steps back from the current day to day 1 of the solar month.
		date = date.minusDays(mCurrentMonth.date - 1);

		//redundancy + to circumvent negative modulo in java
		int firstWeekdayDistance = (6 - ((mCurrentMonth.weekDay + 35 - (mCurrentMonth.date - 1)) + 1) % 7);
		date = date.plusDays(firstWeekdayDistance);

		for (int row = 0; row < NUM_ROWS; row++) //row 0 is for the titles
		{
			LinearLayout dayWeekRow = new LinearLayout(getContext());
			dayWeekRow.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			addView(dayWeekRow);

			for (int column = 0; column < NUM_COLUMNS; column++)
			{
				SolarCalendar jDate = new SolarCalendar(date);

				if (row == 0)
				{
					// Column c shows weekday 6-c, which matches the right-to-left order of the
					// dates.
					WeekDayTitle dayTitle = new WeekDayTitle(getContext(), 6 - column);
					dayTitle.setLayoutParams(new LinearLayout.LayoutParams(0,
							LayoutParams.WRAP_CONTENT, 1));
					dayWeekRow.addView(dayTitle);
				}
				else
				{
					DayCell dayCell = new DayCell(getContext(), jDate);
					dayCell.setLayoutParams(new LinearLayout.LayoutParams(0,
							LayoutParams.WRAP_CONTENT, 1));
					dayWeekRow.addView(dayCell);
					days.add(dayCell);
					// Each column to the right is one day earlier.
					date = date.minusDays(1);
				}

				if (column != 6 && row != 0) {
					dayWeekRow.addView(new VerticalBar(getContext()));
				}
			}
			if (row != 0) {
				// After a row, date is 7 days before that row's leftmost cell, so adding 14 lands
				// on the next row's leftmost cell.
				date = date.plusDays(2 * 7);
			}
			// A horizontal bar follows every row except the last.
			if (row != 6) {
				addView(new HorizontalBar(getContext()));
			}
		}
	}

	public void makeWithEventDaysBold() {
		for (DayCell day : days) {
			day.makeBoldIdHasEvent();
		}
	}

	private class VerticalBar extends View
	{
		public VerticalBar(Context context)
		{
			super(context);
			setLayoutParams(new LinearLayout.LayoutParams(1, LayoutParams.MATCH_PARENT));
			setBackgroundColor(BORDER_COLOR);
		}
	}

	public class HorizontalBar extends View
	{
		public HorizontalBar(Context context)
		{
			super(context);
			setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1));
			setBackgroundColor(BORDER_COLOR);
		}
	}

	private class DayCell extends TextView
	{
		private SolarCalendar mCellDate;

		public DayCell(Context context, SolarCalendar date)
		{
			super(context);
			mCellDate = date;
			setGravity(Gravity.CENTER);
			setTypeface(mTypeface);
			setText(date.date + "");

			// The cell for today is underlined.
			if (mCellDate.equals(mToday)) {
				setPaintFlags(getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
			}

			setNotSelected();

			// Only days of the shown month can be clicked. Days from the neighbouring months stay
			// grey and inert.
			if (date.month == mCurrentMonth.month)
			{
				setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View view) {
						if (mSelectedDay != null) {
							mSelectedDay.setNotSelected();
						}
						setSelected();
					}
				});

				// Only the day-of-month is compared, so in a month other than the current one the
				// cell with today's day number is selected.
				if (date.date == mToday.date) {
					setSelected();
				}
			}
		}

		public SolarCalendar getDate() {
			return mCellDate;
		}

		private void setSelected()
		{
			mSelectedDay = this;
			// The listener is still null while the view is being constructed, so selections made
			// during drawMonth are not reported.
			if (mSelectedDayChangeListener != null) {
				mSelectedDayChangeListener.onSelectedDayChanged(getDate());
			}
			setTextColor(0xffffffff);
			setBackgroundColor(SELECTED_DAY_BG_COLOR);
		}

		private void setNotSelected()
		{
			setBackgroundColor(Color.TRANSPARENT);
			setTextColor(mCellDate.month == mCurrentMonth.month ? CURRENT_MONTH_DAY_COLOR : OTHER_MONTH_DAY_COLOR);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
		{
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			int w = getMeasuredWidth();
			setMeasuredDimension(w, w);
			// Each cell is square, with text a third of its width; for example, 90px wide gives
			// 30px text.
			setTextSize(TypedValue.COMPLEX_UNIT_PX, w / 3);
		}

		public void makeBoldIdHasEvent() {
			// Runs one event query per cell, which is 42 per call.
			if (AppCalendar.getEventsOfDay(getContext(), mCellDate.toLocalDate()).length != 0) {
				setTypeface(getTypeface(), Typeface.BOLD);
			} else {
				// Resets to the plain typeface, so a day whose events were all removed loses its
				// bold style.
				setTypeface(mTypeface);
			}
		}
	}

	private class WeekDayTitle extends TextView
	{
		public WeekDayTitle(Context context, final int weekDayIndex)
		{
			super(context);

			setGravity(Gravity.CENTER);
			setTypeface(mTypeface);
			setBackgroundColor(Color.TRANSPARENT);
			setTextColor(WEEKDAY_TITLE_COLOR);
			setText(SolarCalendar.getWeekday(weekDayIndex).charAt(0) + "");
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
		{
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			int w = getMeasuredWidth();
			// Title cells are half as tall as they are wide, with text a quarter of the width.
			setMeasuredDimension(w, w / 2);
			setTextSize(TypedValue.COMPLEX_UNIT_PX, w / 4);
		}
	}
}
