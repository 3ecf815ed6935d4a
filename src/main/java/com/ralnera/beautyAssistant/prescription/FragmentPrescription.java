/*
 * Runs one prescription questionnaire in a ViewPager whose pages are stored in reverse: index 0 is
 * the result page and the highest index is the first question. setPrescriptionType swaps in the
 * hair or skin page set and jumps to that first question. The forward button moves toward index 0
 * only after the current question has an answer, and back moves up again, clearing answers.
 * Question pages report choices through the listener methods into mAnswers, indexed by question
 * number, where 0 means unanswered. The back button on the first question casts
 * getParentFragment() to FragmentPrescreiptionFirstQuestion, so that fragment must be the host.
 */
package com.ralnera.beautyAssistant.prescription;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ralnera.beautyAssistant.R;
import com.viewpagerindicator.LinePageIndicator;

/*
 * This fragment manages the fragments for multiple prescription questions (ie, hair prescription and 
 * skin care prescription) 
 * 
 */
public class FragmentPrescription extends Fragment implements ViewPager.OnPageChangeListener, IPrescriptionFragmentInteractionListener{
    private PrescriptionAdapter adapter;
    private ViewPager pager;
    private LinePageIndicator linindicator;
    private LinearLayout btnForward,btnBack,btnRestart;
    /**
     * Each array is built once per instance and reused on every type switch. A page's question
     * number is the count minus its index; for example, hair index 2 holds question 1 (3 - 2).
     */
    private Fragment[] hairPrescriptionFragments = {
            new PrescriptionResultFragment(),
            HairPrescriptionQuestionFragment.newInstance(2),
            HairPrescriptionQuestionFragment.newInstance(1)
    };
    private Fragment[] skinPrescriptionFragments = {
            new PrescriptionResultFragment(),
            PrescriptionTemplateFragment.newInstance(R.string.skin_q4_title, R.string.skin_q4_subtitle, 3,new int[]{R.string.skin_q4_choice1,R.string.skin_q4_choice2,R.string.skin_q4_choice3,R.string.skin_q4_choice4}),
            PrescriptionTemplateFragment.newInstance(R.string.skin_q3_title, R.string.skin_q3_subtitle, 2,new int[]{R.string.skin_q3_choice1,R.string.skin_q3_choice2,R.string.skin_q3_choice3,R.string.skin_q3_choice4}),
            PrescriptionTemplateFragment.newInstance(R.string.skin_q2_title, R.string.skin_q2_subtitle, 1,new int[]{R.string.skin_q2_choice1,R.string.skin_q2_choice2,R.string.skin_q2_choice3,R.string.skin_q2_choice4})
    };
    /**
     * One slot per question number. Choices report from 1 upward, so 0 marks an unanswered
     * question, and a size of 5 allows question numbers up to 4.
     */
    private int[] mAnswers = new int[5];
    private FragmentPrescreiptionFirstQuestion.PrescriptionType mPrescriptionType;
    
    public ViewPager getPager() {
        return pager;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.fragment_prescription, container, false);
        pager = (ViewPager) view.findViewById(R.id.PrescriptionPager);
        linindicator = (LinePageIndicator) view.findViewById(R.id.Prescriptionindicator);
        adapter = new PrescriptionAdapter(getChildFragmentManager());
        pager.setAdapter(adapter);
        
        linindicator.setViewPager(pager);
        linindicator.setOnPageChangeListener(this);
        btnBack = (LinearLayout) view.findViewById(R.id.PbackLevel);
        btnForward = (LinearLayout) view.findViewById(R.id.PnextLevel);
        btnRestart = (LinearLayout) view.findViewById(R.id.prestart);
        // Both buttons stay hidden until onPageSelected shows them for a page.
        btnBack.setVisibility(View.GONE);
        btnRestart.setVisibility(View.GONE);
        btnForward.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) { gotoNextPage();}});
        
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the first question (the highest index), back leaves the questionnaire:
                // answers are wiped and the parent pager returns to the hair-or-skin choice.
                if((pager.getCurrentItem() + 1) == adapter.getCount() ){
                    mAnswers = new int[5];
                    ((FragmentPrescreiptionFirstQuestion)getParentFragment()).gotoFirstPage();
                }else{
                    // This is the question number of the page at current + 1, the one being
                    // returned to. For example, skin has a count of 4, so at index 2 this gives 4
                    // - 1 - 2 = 1, and question 1's answer is cleared before it is shown again.
                    int qNumber = (adapter.getCount() - 1 )- pager.getCurrentItem();
                    mAnswers[qNumber] = 0;
                    pager.setCurrentItem(pager.getCurrentItem() + 1, true);
                }
            }
        });
        
        btnRestart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restart clears every answer and jumps to the highest index, which is the first
                // question.
                mAnswers = new int[5];   
                pager.setCurrentItem(adapter.getCount() - 1,true);
            }
        });
        return view;
    }

    public void setPrescriptionType(FragmentPrescreiptionFirstQuestion.PrescriptionType type){
        mPrescriptionType = type;
        // Both enum values are handled; switching on a null type throws NullPointerException.
        switch (type) {
            case HAIR:
                adapter.setFragments(hairPrescriptionFragments);
                break;
            case SKIN:
                adapter.setFragments(skinPrescriptionFragments);
                break;
        }
        // The indicator is notified as well, so its line count matches the new page total.
        adapter.notifyDataSetChanged();
        linindicator.notifyDataSetChanged();
        pager.invalidate();
        // The last index is the first question of the chosen set.
        pager.setCurrentItem(adapter.getCount() - 1);
    }
    
    @Override
    public void onPageScrollStateChanged(int arg0) {    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {    }

    @Override
    public void onPageSelected(int position) {
        // Index 0 is the result page, where only restart is offered; every question page gets
        // forward and back.
        switch (position) {
            case 0:
                btnForward.setVisibility(View.GONE);
                btnBack.setVisibility(View.GONE);
                btnRestart.setVisibility(View.VISIBLE);
                break;

            default:
                btnForward.setVisibility(View.VISIBLE);
                btnBack.setVisibility(View.VISIBLE);
                btnRestart.setVisibility(View.GONE);
                break;
        }
        
    }
    
    private class PrescriptionAdapter extends FragmentStatePagerAdapter {
        private Fragment[] fragments = new Fragment[0];

        public PrescriptionAdapter(FragmentManager fm) {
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
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE for every item makes the pager recreate all pages after
            // notifyDataSetChanged. setPrescriptionType relies on this when it replaces the
            // fragment array, so pages from the other set are not kept.
            return POSITION_NONE;
        }
        
        public void setFragments(Fragment[] newFragments){
            fragments = newFragments;
        }
    }
    
    private void gotoNextPage(){
        // Question number of the current page is the count minus the index; for example, hair at
        // index 1 gives 3 - 1 = 2.
        int qNumber = adapter.getCount() - pager.getCurrentItem();
        if(mAnswers[qNumber] == 0)
            Toast.makeText(getActivity().getApplicationContext(), R.string.answer_the_question, Toast.LENGTH_SHORT).show();
        else{
            // A lower index is the next question, or the result page at 0.
            pager.setCurrentItem(pager.getCurrentItem() - 1, true);
            Fragment currentFragment = adapter.getItem(pager.getCurrentItem());
            // A hair question that found it does not apply has already stored answer 1 and emptied
            // itself, so this recurses once more to move past it.
            if(currentFragment instanceof HairPrescriptionQuestionFragment){
                if(((HairPrescriptionQuestionFragment)currentFragment).isEmpty()){
                    gotoNextPage();
                }
            }
        }
        
    }

    @Override
    public void onAnswer(int qNum, int ans) {
        mAnswers[qNum] = ans;
    }

    @Override
    public int[] getAnswers() {
        return mAnswers;
    }

    @Override
    public void skipPage() {
        // Moves one page toward the result through the indicator bound to the pager.
        linindicator.setCurrentItem(pager.getCurrentItem() - 1);
    }

    @Override
    public FragmentPrescreiptionFirstQuestion.PrescriptionType getPrescriptionType() {
        return mPrescriptionType ;
    }
}
