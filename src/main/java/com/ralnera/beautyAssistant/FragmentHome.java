/*
 * Builds the home screen: current weather with a matching tip, the city name, the solar-calendar
 * date, a random tip from the Tips table, today's events, and a personal-tips row. onResume and
 * setUserVisibleHint both call updatePageContent, which does nothing until the fragment has a
 * view, while onCreateView only sets up the personal-tips row. The hosting activity must implement
 * OnFragmentInteraction, which onAttach checks and which receives the id of a tapped tip. Weather
 * data arrives through a WeatherManager callback and is applied on the UI thread, and only then is
 * the weather tip read from the database.
 */
package com.ralnera.beautyAssistant;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnera.beautyAssistant.calendar.AppCalendar;
import com.ralnera.beautyAssistant.calendar.Event;
import com.ralnera.beautyAssistant.calendar.SolarCalendar;
import com.ralnera.beautyAssistant.customviews.EventRow;
import com.ralnera.beautyAssistant.database.DatabaseHelper;
import com.ralnera.beautyAssistant.utils.Prefs;

import java.util.Random;

public class FragmentHome extends Fragment{

	/**
	 * Set once in onAttach; the tip click handler forwards taps through it.
	 */
	private OnFragmentInteraction mCallback;
	private static final String TAG = FragmentHome.class.getSimpleName();
	/**
	 * weatherCondition is not reset between refreshes, so if neither the switch nor the humidity
	 * checks assign it, the label from an earlier call stays.
	 */
	private String weatherCondition , dbTipsTips;
	protected String dbWeatherTips;
	/**
	 * random is shared by the daily tip and the weather tip, and each overwrites it; dbTipsId ends
	 * up holding the _id of the last row the cursor returns.
	 */
	private int random , dbTipsId;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		try {
			// A host that does not implement the interface fails here, when the fragment attaches,
			// with a message naming the activity.
			mCallback = (OnFragmentInteraction) activity;

		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnFragmentInteraction");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.fragment_home, container, false);
		setUpPersonalTips(view);

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		updatePageContent(getView());
	}
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		// In a pager this can run before onCreateView, when getView() is still null;
		// updatePageContent ignores that case.
		if (isVisibleToUser) {
			updatePageContent(getView());
		}
	}

	public void goToWeatherTip(View view){

	}
	/**
	 * Refreshes every section from current preferences, weather and database; the null check
	 * covers calls made before the view exists.
	 */
	private void updatePageContent(View view){
		if(view != null){
			updateWeatherInfo(view);
			updateCityInfo(view);
			updateDateInfo(view);
			showRandomTip(view);
			updateEventList(view);
			setUpPersonalTips(view);
		}
	}
	/**
	 * A stored skin kind removes the personal-tips row from homeTips; otherwise tapping the row
	 * opens the FragmentNoskhe1 dialog, which is given the root view. Both branches discard any
	 * exception.
	 */
	private void setUpPersonalTips(final View view ){
		LinearLayout homeTips = (LinearLayout) view.findViewById(R.id.homeTips);
		LinearLayout personal = (LinearLayout) view.findViewById(R.id.personalTips);
		if(Prefs.getSkindKind(getActivity().getApplicationContext()) != null){
			try{
				homeTips.removeView(personal);
			} catch (Exception e){

			}
		} else {
			try{
				personal.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						FragmentManager fm = getFragmentManager();
						FragmentNoskhe1 dialogFragment = new FragmentNoskhe1("HomeFragment", view);
						dialogFragment.show(fm, null);
					}
				});
			} catch( Exception e){

			}

		}
	}
	private void showRandomTip(View view) {
		DatabaseHelper mDbHelper = DatabaseHelper.getInstance(getActivity());
		SQLiteDatabase db = mDbHelper.getReadableDatabase();
		Cursor c;

		String[] TipsId = {
				"_id"
		};
		// Reads every _id only to find an upper bound for the non-personal random pick.
		Cursor count = db.query("Tips",
				TipsId,
				null,
				null,
				null,
				null,
				null
		);
		// The do-while reads the first row before checking, so the Tips table must hold at least
		// one row.
		count.moveToFirst();
		// The last row's id is taken as the upper bound for the random pick
		do{
			dbTipsId = count.getInt(count.getColumnIndex("_id"));
		}while (count.moveToNext());
		count.close();


		Random r = new Random();
		// With a skin kind stored, rows match the fixed weather_type literal, the user's skin type
		// or the shared literal, and the user's sex or the shared literal; one of the matches is
		// chosen at random.
		if(Prefs.getSkindKind(getActivity().getApplicationContext()) != null){

			String[] projection = {
					"tip",
					"_id"
			};

			String wherepart = "weather_type=?"
					+ " AND (skin_type=?"
					+ " OR skin_type=?)"
					+ " AND (sex=?"
					+ " OR sex=?)"
					;


			String[] whereArgs = {
					"همه"
					, Prefs.getSkindKind(getActivity())
					, "همه"
					, Prefs.getGender(getActivity())
					, "همه"
					};

			c = db.query(
					"Tips",
					projection,
					wherepart,
					whereArgs,
					null,
					null,
					null
			);



			int personalTipsCount = c.getCount();
			// nextInt needs a positive count; for example 5 matching rows give a position from 0
			// to 4.
			random = r.nextInt(personalTipsCount);
			c.moveToPosition(random);

		}
		else {
			// Example: if the last _id is 120, random falls in 1..120 and is looked up by _id, so
			// that id must exist in the table.
			random = r.nextInt(dbTipsId) + 1;

			String[] projection = {
					"tip",
					"_id"
			};


			String[] selectedtip = {String.valueOf(random)};

			String wherepart = "_id=?";

			c = db.query(
					"Tips",
					projection,
					wherepart,
					selectedtip,
					null,
					null,
					null
			);
			c.moveToFirst();

		}

		// Both branches leave c on the chosen row, so one read serves either case.
		dbTipsTips = c.getString(c.getColumnIndex("tip"));

		// Kept as a final String so the click listener can capture it; it is parsed back to an int
		// on tap.
		final String TipId =  c.getString(c.getColumnIndex("_id"));

		// Show the tip in the tips today row
		TextView tipsToday = (TextView) view.findViewById(R.id.tips_today);
		tipsToday.setText(dbTipsTips);


		c.close();
		// The cursor is closed before the database it was read from.
		db.close();

		tipsToday.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                mCallback.showTipWithId(Integer.parseInt(TipId));
            }
		});

	}

	private void updateWeatherInfo(final View view) {
		// The progress indicator stays up and the weather frame hidden until usable data arrives.
		view.findViewById(R.id.weather_progress).setVisibility(View.VISIBLE);
		view.findViewById(R.id.weather_frame).setVisibility(View.INVISIBLE);
		WeatherManager.getWeatherInfo(getActivity(), new WeatherManager.OnInfoFetchedListener() {
			@Override
			public void onInfoFetched(final WeatherManager.WeatherData data) {

				// Skips the update when the temperature is unavailable or the fragment has
				// detached, since getActivity() is null after detach.
				if (data.temp != WeatherManager.TEMP_NA && getActivity() != null) {
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							((TextView) view.findViewById(R.id.temp)).setText(data.temp + "°");
							((ImageView) view.findViewById(R.id.weather)).setImageResource(data.getConditionIcon());

							((TextView) view.findViewById(R.id.last_update)).setText(getResources().getString(R.string.last_update) + " " + data.lastUpdate.toString("HH:mm")
							);

							view.findViewById(R.id.weather_progress).setVisibility(View.INVISIBLE);
							view.findViewById(R.id.weather_frame).setVisibility(View.VISIBLE);
														// Picking the weather tip here keeps its database
														// query and view changes on the UI thread, after the
														// weather views are filled.
														setWeatherTip(view, data);
						}
					});
				}
			}

			// Maps the condition code to one of six label strings, lets humidity override it, then
			// shows a random tip matching that label or the shared literal and the user's sex.
			private void setWeatherTip(final View view, final WeatherManager.WeatherData data) {
				// humidity arrives as text; a non-numeric value throws NumberFormatException here.
				final int humidity = Integer.parseInt (data.humidity);
				Log.d("c", "" + data.conditionCode);
				Log.d("h", "" + humidity);

				// Codes not listed, such as 3200 or negative values, leave weatherCondition
				// unchanged.
				switch (data.conditionCode){
					case 20 :
					case 21 :
					case 26 :
					case 27 :
					case 28 : weatherCondition = "مرطوب";
						break;
					case 19 :
					case 22 :
					case 25 :
					case 29 :
					case 30 :
					case 44 : weatherCondition = "خشک";
						break;
					case 7 :
					case 8  :
					case 13 :
					case 14 :
					case 15 :
					case 16 :
					case 17 :
					case 18 :
					case 41 :
					case 42 :
					case 43 :
					case 46 : weatherCondition = "برفی";
						break;
					case 5 :
					case 6 :
					case 9 :
					case 10 :
					case 11 :
					case 12 :
					case 35 :
					case 40 :
					case 45 :
					case 47 : weatherCondition = "بارانی";
						break;
					case 0 :
					case 1 :
					case 2 :
					case 3 :
					case 4 :
					case 23 :
					case 24 :
					case 37 :
					case 38 :
					case 39 : weatherCondition = "باد شدید";
						break;
					case 31 :
					case 32 :
					case 33 :
					case 34 :
					case 36 : weatherCondition = "آفتابی";
						break;

				}

				// Humidity wins over the code: code 32 selects the label of cases 31–36, but
				// humidity 85 replaces it with the label of cases 20–28.
				if(humidity >= 80 ){
					weatherCondition = "مرطوب";
				}
				if(humidity <= 20 ){
					weatherCondition = "خشک";
				}
				Log.d("w",""+ weatherCondition);

				// Stays null only when no earlier call set a label and humidity is between 21 and
				// 79 with an unlisted code.
				if (weatherCondition != null) {

					Random r = new Random();

					DatabaseHelper mDbHelper = DatabaseHelper.getInstance(getActivity());
					SQLiteDatabase db = mDbHelper.getReadableDatabase();

					String[] projection = {
							"tip"
					};

					String wherepart = "(weather_type=?"
							+ " OR weather_type=?)"
							+ " AND (sex=?"
							+ " OR sex=?)"
							;


					String[] whereArgs = {
							weatherCondition
							, "همه"
							, Prefs.getGender(getActivity())
							, "همه"
					};

					Cursor tipWeather = db.query(
							"Tips",
							projection,
							wherepart,
							whereArgs,
							null,
							null,
							null
					);
					int personalTipsCount = tipWeather.getCount();
					// Requires at least one matching row, since nextInt rejects zero.
					random = r.nextInt(personalTipsCount);
					tipWeather.moveToPosition(random);


					dbWeatherTips = tipWeather.getString(tipWeather.getColumnIndex("tip"));
					tipWeather.close();
					TextView tipweather = (TextView) view.findViewById(R.id.tipWeather);
					tipweather.setText(dbWeatherTips);



					LinearLayout tipWeatherLayout = (LinearLayout) view.findViewById(R.id.tipWeatherLayout);
					// The dialog reads dbWeatherTips when tapped, so it shows the tip from the
					// latest refresh, not the one current when the listener was set.
					tipWeatherLayout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
							final View dialog2Layout = inflater.inflate(R.layout.dialog_weather_tip2, null);
							TextView tipweatherdialog = (TextView) dialog2Layout.findViewById(R.id.tipWeather);
							tipweatherdialog.setText(dbWeatherTips);

							AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
							builder.setView(dialog2Layout);

							final AlertDialog dialog = builder.create();
							dialog.show();

							// The exit button is looked up after show() and closes the dialog it
							// belongs to.
							Button exit = (Button) dialog2Layout.findViewById(R.id.exitWeatherTip);
							exit.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									dialog.dismiss();
								}
							});

						}
					});

				}
			}
		});
	}

	private void updateCityInfo(View view) {
		((TextView) view.findViewById(R.id.city)).setText(Prefs.getCityName(getActivity()) + "");

	}

	private void updateDateInfo(View view) {

		((TextView) view.findViewById(R.id.calender)).setText(new SolarCalendar().toString());
	}

	/**
	 * Rebuilds the list from scratch each time, so removeAllViews must come first or rows would be
	 * duplicated.
	 */
	private void updateEventList(View view) {
		ViewGroup list = (ViewGroup) view.findViewById(R.id.event_list);
		list.removeAllViews();
		Event[] events = AppCalendar.getEventsOfDay(getActivity(), new SolarCalendar().toLocalDate());

		TextView tv = (TextView) view.findViewById(R.id.noMassage);
		// With no events, the empty-state message shows and the heading hides; otherwise the
		// reverse.
		if(events.length == 0){
			tv.setVisibility(View.VISIBLE);
			view.findViewById(R.id.label_todays_events).setVisibility(View.GONE);
		}
		else {
			tv.setVisibility(View.GONE);
			view.findViewById(R.id.label_todays_events).setVisibility(View.VISIBLE);
		}
		for (Event event : events) {
			View row = new EventRow(
					getActivity(),
					event,
					R.layout.home_fragment_event_row,
					new EventRow.OnRowDeletedListener() {
						@Override
						public void onRowDeleted() {
							// A deleted event triggers a full rebuild using the fragment's current
							// view.
							updateEventList(getView());
						}
					});
			list.addView(row);
			// A divider follows every row, including the last.
			list.addView(new Divider(getActivity()));
		}
	}

	private static class Divider extends View {

		public Divider(Context context) {
			super(context);
			setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2));
			setBackgroundColor(0x2fffffff);
		}
	}

	/**
	 * Implemented by the host activity; receives the _id of the tip the user tapped.
	 */
	public interface OnFragmentInteraction{
		public void showTipWithId(int Id);

	}

}
