/*
 * Shows one question with four fixed choice tiles; FragmentPrescription uses it for the skin
 * questions. newInstance puts the title, subtitle, question number and four choice string
 * resources into the arguments, and onCreate reads them back. onCreateView fills the tiles and
 * wires each to a fixed choice number from 1 to 4. A tap highlights that tile alone and reports
 * the question number and choice to the parent fragment, which must implement
 * IPrescriptionFragmentInteractionListener.
 */
package com.ralnera.beautyAssistant.prescription;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnera.beautyAssistant.R;

public class PrescriptionTemplateFragment extends Fragment {
    private static final String TITLE = "title";
    private static final String SUBTITLE = "subtitle";
    private static final String QUESTION_NUMBER = "question_number";
    private static final String CHOICES = "choices";
    
    /**
     * String resource ids, read from the arguments in onCreate.
     */
    private int mTitle;
    private int mSubtitle;
    private int mQuestionNumber;
    private IPrescriptionFragmentInteractionListener mListener;
    private int[] mChoices;
    private View mTopRightChoice;
    private View mTopLeftChoice;
    private View mBottomRightChoice;
    private View mBottomLeftChoice;

    public PrescriptionTemplateFragment() {    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment PrescriptionTemplateFragment.
     */
    public static PrescriptionTemplateFragment newInstance(int title, int subtitle, int qNum, int[] choices) {
        // choices needs at least four string resources, since onCreateView reads indices 0 to 3.
        // Keeping them in the arguments lets a re-created fragment rebuild the same question.
        PrescriptionTemplateFragment fragment = new PrescriptionTemplateFragment();
        Bundle args = new Bundle();
        args.putInt(TITLE, title);
        args.putInt(SUBTITLE, subtitle);
        args.putInt(QUESTION_NUMBER, qNum);
        args.putIntArray(CHOICES, choices);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mTitle = getArguments().getInt(TITLE);
            mSubtitle = getArguments().getInt(SUBTITLE);
            mQuestionNumber = getArguments().getInt(QUESTION_NUMBER);
            mChoices = getArguments().getIntArray(CHOICES);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Array order maps to tiles: 0 is top right, 1 top left, 2 bottom right and 3 bottom left.
        View rootView = inflater.inflate(R.layout.prescription_question_template, container, false);
        ((TextView)rootView.findViewById(R.id.title)).setText(mTitle);
        ((TextView)rootView.findViewById(R.id.subtitle)).setText(mSubtitle);
        ((TextView)rootView.findViewById(R.id.top_right_text)).setText(mChoices[0]);
        ((TextView)rootView.findViewById(R.id.top_left_text)).setText(mChoices[1]);
        ((TextView)rootView.findViewById(R.id.bottom_right_text)).setText(mChoices[2]);
        ((TextView)rootView.findViewById(R.id.bottom_left_text)).setText(mChoices[3]);
        
        mTopRightChoice = rootView.findViewById(R.id.top_right);
        mTopLeftChoice = rootView.findViewById(R.id.top_left);
        mBottomRightChoice = rootView.findViewById(R.id.bottom_right);
        mBottomLeftChoice = rootView.findViewById(R.id.bottom_left);
        
        // Choice numbers follow the same order, so choices[0] is answered as 1 and choices[3] as
        // 4. This leaves 0 free to mean unanswered in the parent's answer array.
        setListener(mTopRightChoice, 1);
        setListener(mTopLeftChoice, 2);
        setListener(mBottomRightChoice, 3);
        setListener(mBottomLeftChoice, 4);
        return rootView;
    }

    private void setListener(final View view, final int choiceNumber) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the tapped tile keeps the highlighted border.
                resetBackgrounds();
                view.setBackgroundResource(R.drawable.custome_border);
                // onAttach sets mListener; each tap overwrites any earlier choice for this
                // question.
                mListener.onAnswer(mQuestionNumber, choiceNumber);
            }
        });
    }
    
    private void resetBackgrounds() {
        mTopRightChoice.setBackgroundResource(R.drawable.prescription_unselected);
        mTopLeftChoice.setBackgroundResource(R.drawable.prescription_unselected);
        mBottomRightChoice.setBackgroundResource(R.drawable.prescription_unselected);
        mBottomLeftChoice.setBackgroundResource(R.drawable.prescription_unselected);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The parent fragment, not the activity, must implement the listener; a failed cast is
        // rethrown with the parent's description.
        try {
            mListener = (IPrescriptionFragmentInteractionListener) getParentFragment();
        } catch (ClassCastException e) {
            throw new ClassCastException(getParentFragment().toString()
                    + " must implement IPrescriptionFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the detached fragment holds no reference to its parent.
        mListener = null;
    }

}
