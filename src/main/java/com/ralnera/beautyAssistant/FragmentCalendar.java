/*
 * Shows months in a ViewPager of 10,000 pages, opening on the middle page so 5,000 pages lie on
 * each side. Each page is a MonthViewFragment whose MonthViewFull receives a month offset that the
 * adapter computes from the page position and passes through the fragment arguments.
 */
package com.ralnera.beautyAssistant;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralnera.beautyAssistant.customviews.MonthViewFull;

public class FragmentCalendar extends Fragment {
    private static final int NUM_PAGES = 10000;
    private static final int MIDDLE_PAGE = NUM_PAGES / 2;
    private ViewPager mPager;
    private static final String TAG = FragmentCalendar.class.getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_calender, null);
        mPager = (ViewPager) rootView.findViewById(R.id.pager);
        // A child fragment manager is used because the pages are fragments nested inside this one.
        mPager.setAdapter(new CalendarAdapter(this.getChildFragmentManager()));
        mPager.setCurrentItem(MIDDLE_PAGE);
        return rootView;
    }

    public static class MonthViewFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Reads the offset that CalendarAdapter.getItem stored in the arguments.
            return new MonthViewFull(getActivity(), getArguments().getInt(MONTH_OFFSET));
        }
    }

    private class CalendarAdapter extends FragmentStatePagerAdapter {
        public CalendarAdapter(FragmentManager fm) {
            super(fm);
    	}

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = new MonthViewFragment();
            // The offset is MIDDLE_PAGE minus position: page 5000 gives 0, page 5003 gives -3 and
            // page 4998 gives 2.
            Bundle args = new Bundle();
            // The middle page shows the current month
            args.putInt(MONTH_OFFSET, MIDDLE_PAGE - position);
            fragment.setArguments(args);
        	return fragment;
    	}

    	@Override
    	public int getCount() {
    		return NUM_PAGES;
    	}
    }

    private static final String MONTH_OFFSET = "MONTH_OFFSET";
}
