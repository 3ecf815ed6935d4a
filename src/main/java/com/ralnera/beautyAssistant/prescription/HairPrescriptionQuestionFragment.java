/*
 * Shows one hair question as a list of tappable rows, and also serves as a dialog for picking the
 * hair type. In pager mode (questions 1 and 2 under FragmentPrescription), the rows offered depend
 * on the hair type and gender stored in Prefs. Question 2 also depends on the answer already given
 * to question 1, and taps report through IPrescriptionFragmentInteractionListener. When question 2
 * does not apply, the page empties itself and stores answer 1 so the pager can pass over it. In
 * dialog mode, created by getHairTypeQuestion, a tap reports to the activity's
 * OnQuestionAnsweredListener and then dismisses.
 */
package com.ralnera.beautyAssistant.prescription;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.ralnera.beautyAssistant.R;
import com.ralnera.beautyAssistant.utils.Prefs;

public class HairPrescriptionQuestionFragment extends DialogFragment {
    /**
     * Receives the choice index and the string resource of its label when the hair-type dialog is
     * answered.
     */
    public interface OnQuestionAnsweredListener{
        public void onAnswer(int qNum, int ans);
    }
    
    private static final String HAIR_TYPE_QUESTION = "hair_type_question";
    private static final String QUESTION_NUMBER = "question_number";
    private static final int[] TITLES = {R.string.hair_q1_title, R.string.hair_q2_title, R.string.hair_q3_title};
    private static final int[] SUBTITLES = {R.string.hair_q1_subtitle, R.string.hair_q2_subtitle, R.string.hair_q3_subtitle};
    /**
     * The tables are indexed by choice number. The 0 entry of Q2 and Q3 is a placeholder that no
     * shown showChoices call asks for, while Q1's 0 entry labels a hair type not yet chosen.
     */
    private static final int[] Q1_CHOICES = {R.string.hair_type_not_chosen, R.string.hair_q1_choice1, R.string.hair_q1_choice2, R.string.hair_q1_choice3};
    private static final int[] Q2_CHOICES = {0, R.string.hair_q2_choice1, R.string.hair_q2_choice2, R.string.hair_q2_choice3, R.string.hair_q2_choice4, R.string.hair_q2_choice5};
    private static final int[] Q3_CHOICES = {0, R.string.hair_q3_choice1, R.string.hair_q3_choice2, R.string.hair_q3_choice3, R.string.hair_q3_choice4, R.string.hair_q3_choice5};
    
    private int mQuestionNumber;
    private LayoutInflater mInflater;
    private ViewGroup mChoiceList;
    private View mRootView;
    private IPrescriptionFragmentInteractionListener mListener;
    private OnQuestionAnsweredListener mSettingsListener;
    /**
     * True while question 2 is skipped for the current hair type and first answer;
     * FragmentPrescription reads it through isEmpty.
     */
    private boolean mEmpty;
    private boolean mHairTypeQuestion;

    public static HairPrescriptionQuestionFragment newInstance(int qNum) {
        return newInstance(qNum, false);
    }
    
    /**
     * Dialog variant: question 0 with the hair-type flag set. It reports to the activity unless
     * its parent implements IPrescriptionFragmentInteractionListener.
     */
    public static HairPrescriptionQuestionFragment getHairTypeQuestion(){
        return newInstance(0, true);
    }

    /**
     * Values go into the arguments bundle, so a fragment the system re-creates through the empty
     * constructor still knows its question.
     */
    public static HairPrescriptionQuestionFragment newInstance(int qNum, boolean hairTypeQuestion) {
        HairPrescriptionQuestionFragment fragment = new HairPrescriptionQuestionFragment();
        Bundle args = new Bundle();
        args.putInt(QUESTION_NUMBER, qNum);
        args.putBoolean(HAIR_TYPE_QUESTION, hairTypeQuestion);
        fragment.setArguments(args);
        return fragment;
    }
    public HairPrescriptionQuestionFragment() {    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mQuestionNumber = getArguments().getInt(QUESTION_NUMBER);
            mHairTypeQuestion = getArguments().getBoolean(HAIR_TYPE_QUESTION);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        if(mHairTypeQuestion){
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        mInflater = inflater;
        mRootView= inflater.inflate(R.layout.fragment_hair_prescription_question, container, false);
        // The hair-type dialog has no window title and sets no title text; its only heading is
        // SUBTITLES[0].
        if(!mHairTypeQuestion)
            ((TextView)mRootView.findViewById(R.id.title)).setText(TITLES[mQuestionNumber]);
        ((TextView)mRootView.findViewById(R.id.subtitle)).setText(SUBTITLES[mQuestionNumber]);
        showChoices();
        return mRootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Rows are rebuilt on each show because question 2 depends on question 1's answer, which
        // can change while this page is off-screen. mRootView is null before onCreateView.
        if(isVisibleToUser && mRootView != null){
            showChoices();
        }
    }

    private void showChoices() {
        // Reset on every rebuild, so a page skipped earlier reappears if question 1's answer
        // changes.
        mEmpty = false;
        if(mHairTypeQuestion){
            showChoices(1,2,3);
        }else{
            int hairType = Prefs.getHairType(getActivity());
            String sex = Prefs.getGender(getActivity());
            // Read before the switch; in pager mode, onAttach sets mListener.
            int[] prevAnswers = mListener.getAnswers();
            
            switch (mQuestionNumber) {
                case 0:
                    showChoices(1,2,3);
                    return;
                // Question 1 rows depend on hair type and gender. Gender "w" gets the full range
                // and others lose choice 3; for example, hair type 3 with another gender shows 1,
                // 2, 4 and 5. A hair type outside 1 to 3 leaves the list untouched.
                case 1:
                    switch (hairType) {
                        case 1:
                            if(sex.equals("w")){
                                showChoices(1,2,3,4);
                                break;
                            }else{
                                showChoices(1,2,4);
                                break;
                            }
                        case 2:
                            if(sex.equals("w")){
                                showChoices(2,3);
                                break;
                            }else{
                                showChoices(2);
                                break;
                            }
                        case 3:
                            if(sex.equals("w")){
                                showChoices(1,2,3,4,5);
                                break;
                            }else{
                                showChoices(1,2,4,5);
                                break;
                            }
                    }
                    return;
                // Only question 2 falls through to the rules below; every other number has already
                // returned.
                case 2:
                    break;

                default:
                    return;
            }
            
            // Choices depend on the hair type and the answer given to the first question
            switch (hairType) {
                case 1:
                    // A first answer of 2 skips question 2 for every hair type, and so does 5 for
                    // hair type 3. For example, hair type 1 with first answer 4 offers 1, 2, 3 and
                    // 5. An answer with no case leaves the list unchanged.
                    switch (prevAnswers[1]) {
                        case 1:
                            showChoices(1,2,3,4);
                            break;
                        case 2:
                            skipPage();
                            break;
                        case 3:
                            showChoices(1,2,3);
                            break;
                        case 4:
                            showChoices(1,2,3,5);
                            break;
                    }
                    break;

                case 2:
                    switch (prevAnswers[1]) {
                        case 2:
                            skipPage();
                            break;
                        case 3:
                            showChoices(1,2,3);
                            break;
                    }
                    break;
                    
                case 3:
                    switch (prevAnswers[1]) {
                        case 1:
                            showChoices(1,2,3,4);
                            break;
                        case 2:
                            skipPage();
                            break;
                        case 3:
                            showChoices(1,2,3);
                            break;
                        case 4:
                            showChoices(1,2,3,5);
                            break;
                        case 5:
                            skipPage();
                            break;
                    }
                    break;
            }
        }
    }

    /**
     * Empties the list and stores answer 1 for this question, so FragmentPrescription's forward
     * check sees it as answered and steps over the page.
     */
    private void skipPage(){
        mEmpty = true;
        showChoices(new int[]{});
        // onDetach clears mListener, so it is fetched again from the parent when missing.
        if(mListener == null){
            mListener = (IPrescriptionFragmentInteractionListener)getParentFragment();
        }
        mListener.onAnswer(mQuestionNumber, 1);
    }
    
    public boolean isEmpty(){
        return mEmpty;
    }
    
    /**
     * Each index selects a label from the current question's table and is also the answer reported
     * when that row is tapped. Calling with no indices just clears the list.
     */
    private void showChoices(int ...choiceIndices) {
        mChoiceList = (ViewGroup)mRootView.findViewById(R.id.choice_list);
        int[] choices = getChoices();
        mChoiceList.removeAllViews();
        for(int i : choiceIndices){
            View row = mInflater.inflate(R.layout.hair_prescription_choice_row, mChoiceList, false);
            ((TextView)row.findViewById(R.id.text)).setText(choices[i]);
            setClickListener(row, i);
            mChoiceList.addView(row);
        }
    }

    private void setClickListener(View row, final int choiceNum) {
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the tapped row keeps the highlighted border.
                resetBackgrounds();
                v.setBackgroundResource(R.drawable.custome_border);
                if(mHairTypeQuestion){
                    // Dialog mode: the activity gets the index and its label resource; for
                    // example, choice 2 sends Q1_CHOICES[2].
                    mSettingsListener.onAnswer(choiceNum, Q1_CHOICES[choiceNum]);
                    dismiss();
                }else{
                    mListener.onAnswer(mQuestionNumber, choiceNum);
                }   
            }
        });
    }

    private void resetBackgrounds() {
        for(int i = 0; i < mChoiceList.getChildCount(); i++){
            mChoiceList.getChildAt(i).setBackgroundResource(R.drawable.prescription_unselected);
        }
    }

    /**
     * The question number picks the table: 0 for hair type, and 1 and 2 for the two pager
     * questions. Any other number gives null.
     */
    private int[] getChoices() {
        int[] choices;
        switch (mQuestionNumber) {
            case 0:
                choices = Q1_CHOICES;
                break;
            case 1:
                choices = Q2_CHOICES;
                break;
            case 2:
                choices = Q3_CHOICES;
                break;
            default:
                choices = null;
        }
        return choices;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The parent is checked first, so inside FragmentPrescription this acts as a page even if
        // the activity also implements OnQuestionAnsweredListener.
        if(getParentFragment() instanceof IPrescriptionFragmentInteractionListener){
            mListener = (IPrescriptionFragmentInteractionListener)getParentFragment();
        }else if(activity instanceof OnQuestionAnsweredListener){
            mSettingsListener = (OnQuestionAnsweredListener)activity;
        }else{
            throw new ClassCastException("Must implement IPrescriptionFragmentInteractionListener or OnQuestionAnsweredListener");
        }
        
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Only the pager listener is cleared; mSettingsListener keeps its reference to the
        // activity.
        mListener = null;
    }
    
    /**
     * Maps a stored hair type from 1 to 3 to its label resource. 0 gives the not-chosen label, and
     * larger values fall outside the table.
     */
    public static int getHairTypeName(int hairType){
        return Q1_CHOICES[hairType];
    }
}
