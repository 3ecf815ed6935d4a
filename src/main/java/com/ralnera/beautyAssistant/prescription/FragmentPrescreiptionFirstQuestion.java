/*
 * Hosts a two-page ViewPager that first asks whether the prescription is for hair or skin and then
 * runs the matching questionnaire. Page 1 holds the hair-or-skin buttons and page 0 holds
 * FragmentPrescription. The pager opens on page 1 and returns there whenever this fragment becomes
 * visible. A button tap in the child calls goForHair or goForSkin on this parent, which slides to
 * page 0 and tells the prescription fragment which question set to load. FragmentPrescription
 * calls gotoFirstPage to come back to the choice.
 */
package com.ralnera.beautyAssistant.prescription;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralnera.beautyAssistant.R;

/**
 * A simple {@link Fragment} subclass that prompts user with the initial question in prescription process
 * ie, hair or skin
 *
 */
public class FragmentPrescreiptionFirstQuestion extends Fragment{

    private ViewPager pager;
    private Fragment mHairOrSkin = new HairOrSkinFragment();
    /**
     * Shown at pager index 0. instantiateItem replaces it with whatever fragment the pager
     * actually attaches there, so type changes reach the visible instance.
     */
    private Fragment mPrescription = new FragmentPrescription();
    
    public static enum PrescriptionType {
        HAIR, SKIN
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_prescreiption_first_question, container, false);
        pager = (ViewPager)rootView.findViewById(R.id.pager);
        pager.setAdapter(new MyPagerAdapter(getChildFragmentManager()));
        // Index 1 is the hair-or-skin choice, because the adapter lists the prescription fragment
        // first.
        pager.setCurrentItem(1);
        
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // pager is null until onCreateView runs, and the hint can arrive before that.
        if(isVisibleToUser && pager != null){
            pager.setCurrentItem(1);
        }
    }
    
    /**
     * setPrescriptionType dereferences the adapter, indicator and pager that FragmentPrescription
     * builds in its onCreateView, so that page must already have its view.
     */
    protected void goForHair() {
        pager.setCurrentItem(0);
        ((FragmentPrescription)mPrescription).setPrescriptionType(PrescriptionType.HAIR);
    }

    /**
     * Same as goForHair, but loads the skin question set.
     */
    protected void goForSkin() {
        pager.setCurrentItem(0);
        ((FragmentPrescription)mPrescription).setPrescriptionType(PrescriptionType.SKIN);
    }

    /**
     * Its buttons cast getParentFragment() to FragmentPrescreiptionFirstQuestion, so it only works
     * when nested inside that fragment.
     */
    public static class HairOrSkinFragment extends Fragment {
        public HairOrSkinFragment(){        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_hair_or_skin, container, false);
            rootView.findViewById(R.id.btn_hair_prescription).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((FragmentPrescreiptionFirstQuestion)getParentFragment()).goForHair();
                }
            });
            rootView.findViewById(R.id.btn_skin_prescription).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((FragmentPrescreiptionFirstQuestion)getParentFragment()).goForSkin();
                }
            });
            return rootView;
        }
    }
    
    private class MyPagerAdapter extends FragmentPagerAdapter {
        /**
         * This order fixes the page indices used throughout: 0 is the prescription flow and 1 is
         * the hair-or-skin choice.
         */
        Fragment[] fragments = {mPrescription, mHairOrSkin};

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments[position];
        }

        @Override
        public int getCount() {
            return fragments.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // after a restore the pager shows the fragment the system re-created, not the one made here
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            // Only position 0 is tracked, because goForHair and goForSkin reach the prescription
            // fragment through mPrescription.
            if (position == 0) {
                mPrescription = fragment;
            }
            return fragment;
        }
    }

    public void gotoFirstPage() {
        pager.setCurrentItem(1);
    }
}
