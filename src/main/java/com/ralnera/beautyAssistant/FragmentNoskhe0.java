/*
 * Dialog for choosing one of three age groups. Tapping a group's row stores its key in the static
 * age field and gives that row the custome_border background while the other two get
 * prescription_unselected. Because age is static, the choice is shared by every instance and
 * outlives the dialog; onResume and setUserVisibleHint re-highlight the stored group through
 * reset.
 */
package com.ralnera.beautyAssistant;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class FragmentNoskhe0  extends DialogFragment {

	/**
	 * Null until a row is tapped, then one of three keys set by the click handlers.
	 */
	public static String age = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Inflated with no parent, so any size the root element declares in XML is not applied to
		// the view.
		final View view  = inflater.inflate(R.layout.noskhe0, null);

		LinearLayout prescAbove40 = (LinearLayout) view.findViewById(R.id.presc_above40_layout);
		// Each handler sets all three backgrounds, so exactly one row looks selected after any
		// tap.
		prescAbove40.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				age = "above40";
				LinearLayout above40 = (LinearLayout) view.findViewById(R.id.presc_above40_layout);
				above40.setBackgroundResource(R.drawable.custome_border);

				LinearLayout between40and18 = (LinearLayout) view.findViewById(R.id.presc_between40and18_layout);
				between40and18.setBackgroundResource(R.drawable.prescription_unselected);

				LinearLayout under18 = (LinearLayout) view.findViewById(R.id.presc_under18_layout);
				under18.setBackgroundResource(R.drawable.prescription_unselected);
			}
		});

		LinearLayout between40and18 = (LinearLayout) view.findViewById(R.id.presc_between40and18_layout);
		between40and18.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				age = "between40and18";
				LinearLayout above40 = (LinearLayout) view.findViewById(R.id.presc_above40_layout);
				above40.setBackgroundResource(R.drawable.prescription_unselected);

				LinearLayout between40and18 = (LinearLayout) view.findViewById(R.id.presc_between40and18_layout);
				between40and18.setBackgroundResource(R.drawable.custome_border);

				LinearLayout under18 = (LinearLayout) view.findViewById(R.id.presc_under18_layout);
				under18.setBackgroundResource(R.drawable.prescription_unselected);
			}
		});

		LinearLayout under18 = (LinearLayout) view.findViewById(R.id.presc_under18_layout);
		under18.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				age = "under18";
				LinearLayout above40 = (LinearLayout) view.findViewById(R.id.presc_above40_layout);
				above40.setBackgroundResource(R.drawable.prescription_unselected);

				LinearLayout between40and18 = (LinearLayout) view.findViewById(R.id.presc_between40and18_layout);
				between40and18.setBackgroundResource(R.drawable.prescription_unselected);

				LinearLayout umder18 = (LinearLayout) view.findViewById(R.id.presc_under18_layout);
				umder18.setBackgroundResource(R.drawable.custome_border);
			}
		});


		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		View view = getView();
		// A newly created view has every row in its layout default, so the stored choice is
		// highlighted again here.
		if (view != null)
			reset(view);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			View view = getView();
			// Runs only once the view exists, since the hint can arrive before onCreateView.
			if (view != null)
				reset(view);
		}

	}

	/**
	 * Only sets the border on the stored group and leaves the other rows as they are. The ==
	 * checks match because, within this class, age is assigned only from these same literals,
	 * which Java interns.
	 */
	private void reset(View view) {
		if (age == "under18") {
			LinearLayout under18 = (LinearLayout) view.findViewById(R.id.presc_under18_layout);
			under18.setBackgroundResource(R.drawable.custome_border);

		} else if(age == "between40and18"){
			LinearLayout between40and18 = (LinearLayout) view.findViewById(R.id.presc_between40and18_layout);
			between40and18.setBackgroundResource(R.drawable.custome_border);

		} else if(age == "above40"){
			LinearLayout above40 = (LinearLayout) view.findViewById(R.id.presc_above40_layout);
			above40.setBackgroundResource(R.drawable.custome_border);

		}
	}
}
