/*
 * Runs a seven-question skin type quiz inside a dialog. A ViewPager shows the questions in reverse
 * order, starting at its last page and moving toward page 0, which is the result page. The
 * question pages are given this dialog, and the answers sit in skinKindAnswers, which skintype()
 * returns. Next only moves on when the current question has a marked answer. Reaching page 0
 * tallies the answers, shows and highlights the winning type and swaps in an exit button. Exit
 * stores the type where the caller string says, removes the dialog and moves the host's pager on.
 */
package com.ralnera.beautyAssistant;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnera.beautyAssistant.prescription.FragmentPrescription;
import com.ralnera.beautyAssistant.utils.Prefs;
import com.viewpagerindicator.LinePageIndicator;

public class SkinKindQuestions extends DialogFragment {

    /**
     * Pager of the host prescription fragment, moved on after exit; it is only touched inside a
     * try block.
     */
    private ViewPager paretnViewPager;
    private ViewPager pager;
    private PagerAdapter adapter;
    /**
     * Skin type picked on page 0: 0 oily, 1 dry, 2 normal, matching the drawables chosen below;
     * finalskinType holds the same value for the exit click.
     */
    private int result;
    private int finalskinType;
    /**
     * Picks where the exit click stores the result: "Setting", "HomeFragment", or any other value,
     * including null, which goes to the static field on FragmentNoskhe1.
     */
    private String caller;

    private int oilyCount;
    private int dryCount;
    private int normalCount;
    /**
     * Set to 1 once the result text has been highlighted, and back to 0 when page 1 is selected.
     */
    private int resultShown;
    /**
     * 1 while the exit button sits in the button bar in place of the next button.
     */
    int exitButtonShown;
    /**
     * View searched by the exit click for skinKind, or for homeTips and personalTips, depending on
     * caller.
     */
    private View parentFragmentView;
    /**
     * One row per question, seven in all; when tallied, a 1 in column 0, 1 or 2 marks an oily, dry
     * or normal answer. Column 3 is not read in this class.
     */
    private int[][] skinKindAnswers = new int[7][4];

    public SkinKindQuestions() {

    }

    /**
     * If getPager throws, the failure is swallowed and the parent pager stays null, as it also
     * does with the no-argument constructor.
     */
    public SkinKindQuestions(FragmentPrescription fragmentPrescription, String caller, View view) {
        try {
            this.paretnViewPager = fragmentPrescription.getPager();
        } catch (Exception e) {
        }
        this.caller = caller;
        this.parentFragmentView = view;
    }

    /**
     * Returns the field itself, not a copy, so any writes through it land in the same array that
     * the tally and the next-button check read.
     */
    public int[][] skintype() {
        return skinKindAnswers;
    }

    public ViewPager getPager() {
        return pager;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.skin_condition_questionair,
                container, false);
        // Drops the dialog's title bar so the questionnaire fills the window.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        pager = (ViewPager) rootView.findViewById(R.id.questionairPager);
        // Uses the child fragment manager because the pages are nested inside this dialog
        // fragment.
        adapter = new QuestionairPagerAdapter(getChildFragmentManager());
        pager.setAdapter(adapter);

        LinePageIndicator linindicator = (LinePageIndicator) rootView.findViewById(R.id.questionairIndicator);
        linindicator.setViewPager(pager);

        final View view = rootView;
        // The top back button closes the whole quiz without storing anything.
        rootView.findViewById(R.id.btn_back).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });

        final LinearLayout questionairButtons = (LinearLayout) rootView
                .findViewById(R.id.questionairButtons);
        final LinearLayout llnext = (LinearLayout) rootView
                .findViewById(R.id.qnextLevel);
        final LinearLayout llexit = (LinearLayout) rootView
                .findViewById(R.id.questionairExit);
        final LinearLayout llback = (LinearLayout) rootView
                .findViewById(R.id.qbackLevel);
        // The exit button starts out of the layout and is only added back when the result page is
        // reached.
        resultShown = 0;
        questionairButtons.removeView(llexit);
        // Index 8 is past the last of the eight pages, so the pager settles on page 7, the first
        // question.
        pager.setCurrentItem(8);
        // Page changes are heard through the indicator, which was bound to the pager just above;
        // only pages 0 and 1 change anything.
        linindicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                switch (arg0) {
                    case 0:

                        // Counts restart at zero each time, so revisiting the result page does not
                        // count answers twice.
                        oilyCount = 0;
                        dryCount = 0;
                        normalCount = 0;
                        for (int j = 0; j < skinKindAnswers.length; j++) {
                            if (skinKindAnswers[j][0] == 1) {
                                oilyCount++;
                            }
                            if (skinKindAnswers[j][1] == 1) {
                                dryCount++;
                            }
                            if (skinKindAnswers[j][2] == 1) {
                                normalCount++;
                            }
                        }
                        // a tie between the most given answers counts as normal skin
                        result = 2;
                        finalskinType = 2;
                        // Only a strict maximum wins. For example, oily 4, dry 2 and normal 1 give
                        // 0; any tie keeps the default.
                        if (oilyCount > dryCount & oilyCount > normalCount) {
                            result = 0;
                            finalskinType = 0;
                        }
                        if (dryCount > oilyCount & dryCount > normalCount) {
                            result = 1;
                            finalskinType = 1;
                        }
                        if (normalCount > dryCount & normalCount > oilyCount) {
                            result = 2;
                            finalskinType = 2;
                        }
                        // Both buttons are removed and back is re-added after exit, so the bar
                        // reads exit and then back.
                        questionairButtons.removeView(llnext);
                        questionairButtons.removeView(llback);
                        questionairButtons.addView(llexit);
                        questionairButtons.addView(llback);
                        exitButtonShown = 1;

                        LinearLayout questionairExit = (LinearLayout) view
                                .findViewById(R.id.questionairExit);
                        // A new listener is set every time page 0 is selected, replacing the
                        // previous one.
                        questionairExit
                                .setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        // Each branch shows a toast, then stores the localized
                                        // name of the type. Setting saves it to Prefs and
                                        // refreshes the skinKind text. HomeFragment saves it and
                                        // removes the personal tips from the home tips layout. Any
                                        // other caller sets FragmentNoskhe1.skinKind.
                                        if (finalskinType == 0) {
                                            Toast.makeText(
                                                    getActivity()
                                                    .getApplicationContext(),
                                                    "نوع پوست چرب برای شما انتخاب شد",
                                                    Toast.LENGTH_LONG).show();
                                            if ("Setting".equals(caller)) {
                                                Prefs.setSkinKind(getActivity()
                                                        .getApplicationContext(),
                                                        "چرب");
                                                TextView skinKind = (TextView) parentFragmentView
                                                        .findViewById(R.id.skinKind);
                                                skinKind.setText(Prefs
                                                        .getSkindKind(getActivity()
                                                                .getApplicationContext()));
                                            } else if ("HomeFragment".equals(caller)) {
                                                Prefs.setSkinKind(getActivity()
                                                        .getApplicationContext(),
                                                        "چرب");
                                                LinearLayout home = (LinearLayout) parentFragmentView
                                                        .findViewById(R.id.homeTips);
                                                LinearLayout personal = (LinearLayout) parentFragmentView
                                                        .findViewById(R.id.personalTips);
                                                home.removeView(personal);
                                            } else {
                                                FragmentNoskhe1.skinKind = "چرب";
                                            }
                                        } else if (finalskinType == 1) {
                                            Toast.makeText(
                                                    getActivity()
                                                    .getApplicationContext(),
                                                    "نوع پوست خشک برای شما انتخاب شد",
                                                    Toast.LENGTH_LONG).show();
                                            if ("Setting".equals(caller)) {
                                                Prefs.setSkinKind(getActivity()
                                                        .getApplicationContext(),
                                                        "خشک");
                                                TextView skinKind = (TextView) parentFragmentView
                                                        .findViewById(R.id.skinKind);
                                                skinKind.setText(Prefs
                                                        .getSkindKind(getActivity()
                                                                .getApplicationContext()));
                                            } else if ("HomeFragment".equals(caller)) {
                                                Prefs.setSkinKind(getActivity()
                                                        .getApplicationContext(),
                                                        "خشک");
                                                LinearLayout home = (LinearLayout) parentFragmentView
                                                        .findViewById(R.id.homeTips);
                                                LinearLayout personal = (LinearLayout) parentFragmentView
                                                        .findViewById(R.id.personalTips);
                                                home.removeView(personal);
                                            } else {
                                                FragmentNoskhe1.skinKind = "خشک";
                                            }
                                        } else if (finalskinType == 2) {
                                            Toast.makeText(
                                                    getActivity()
                                                    .getApplicationContext(),
                                                    "نوع پوست معمولی برای شما انتخاب شد",
                                                    Toast.LENGTH_LONG).show();
                                            if ("Setting".equals(caller)) {
                                                Prefs.setSkinKind(getActivity()
                                                        .getApplicationContext(),
                                                        "معمولی");
                                                TextView skinKind = (TextView) parentFragmentView
                                                        .findViewById(R.id.skinKind);
                                                skinKind.setText(Prefs
                                                        .getSkindKind(getActivity()
                                                                .getApplicationContext()));
                                            } else if ("HomeFragment".equals(caller)) {
                                                Prefs.setSkinKind(getActivity()
                                                        .getApplicationContext(),
                                                        "معمولی");
                                                LinearLayout home = (LinearLayout) parentFragmentView
                                                        .findViewById(R.id.homeTips);
                                                LinearLayout personal = (LinearLayout) parentFragmentView
                                                        .findViewById(R.id.personalTips);
                                                home.removeView(personal);
                                            } else {
                                                FragmentNoskhe1.skinKind = "معمولی";
                                            }
                                        }
                                        // The dialog leaves through a remove transaction on its
                                        // fragment manager.
                                        FragmentManager fm = getFragmentManager();
                                        fm.beginTransaction()
                                                .remove(SkinKindQuestions.this)
                                                .commit();
                                        // Exit is only in the bar while page 0 shows, so this
                                        // moves the host pager to index 1. A null parent pager
                                        // throws here, and the exception is ignored.
                                        try {
                                            paretnViewPager.setCurrentItem(
                                                    pager.getCurrentItem() + 1,
                                                    true);
                                        } catch (Exception e) {
                                        }
                                    }
                                });

                        TextView tv = (TextView) view
                                .findViewById(R.id.skinKindAnswer);
                        ImageView im = (ImageView) view
                                .findViewById(R.id.skinKindAnswerImage);
                        // end index of the skin type word to highlight
                        int skinTypeLength = 16;
                        // Every text starts with a 13-character prefix before the type word. The
                        // span therefore covers 13 to 16 for the three-letter oily and dry words,
                        // and 13 to 19 for the six-letter normal word.
                        if (result == 0) {
                            tv.setText("نوع پوست شما چرب است");
                            im.setImageResource(R.drawable.presc_oily);
                            // The winning count is zeroed; all three are recounted the next time
                            // page 0 is selected.
                            oilyCount = 0;
                        } else if (result == 1) {
                            tv.setText("نوع پوست شما خشک است");
                            im.setImageResource(R.drawable.presc_dry);
                            dryCount = 0;
                        } else if (result == 2) {
                            tv.setText("نوع پوست شما معمولی است");
                            im.setImageResource(R.drawable.presc_normal);
                            skinTypeLength = 19;
                            normalCount = 0;
                        }
                        // After the first highlight the text is read back as a SpannedString; on
                        // the first pass it is read as a plain String.
                        if (resultShown == 1) {
                            SpannedString text = (SpannedString) tv.getText();
                            SpannableString spannable = new SpannableString(text);
                            spannable.setSpan(new ForegroundColorSpan(Color.RED),
                                    13, skinTypeLength, 0);
                            tv.setText(spannable);
                            break;
                        }
                        String text = (String) tv.getText();
                        SpannableString spannable = new SpannableString(text);
                        spannable.setSpan(new ForegroundColorSpan(Color.RED), 13,
                                skinTypeLength, 0);
                        tv.setText(spannable);
                        // Marks the result as highlighted until page 1 is selected again.
                        resultShown = 1;
                        break;

                    // Page 1 is the last question. Arriving there from the result page takes exit
                    // out and puts next back ahead of back.
                    case 1:
                        questionairButtons.removeView(llexit);
                        resultShown = 0;
                        if (exitButtonShown == 1) {
                            questionairButtons.removeView(llback);
                            questionairButtons.addView(llnext);
                            questionairButtons.addView(llback);
                            exitButtonShown = 0;
                            resultShown = 0;
                        }
                        break;
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

        });
        final LinearLayout qnextLevel = (LinearLayout) rootView
                .findViewById(R.id.qnextLevel);
        final LinearLayout qbackLevel = (LinearLayout) rootView
                .findViewById(R.id.qbackLevel);

        // Pages run in reverse, so the back button moves to a higher index, which is the previous
        // question; at page 7 the pager has nowhere further to go.
        qbackLevel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pager.setCurrentItem(pager.getCurrentItem() + 1, true);
            }
        });

        qnextLevel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Maps pages 7 down to 1 onto answer rows 0 to 6; the next button is out of the
                // bar on page 0.
                int i = 7 - pager.getCurrentItem();
                Log.d("bbb", "" + i);

                // Blocks moving on while columns 0 to 2 of the row are all zero, and shows a short
                // toast asking for an answer.
                if (skinKindAnswers[i][0] == 0 & skinKindAnswers[i][1] == 0 & skinKindAnswers[i][2] == 0) {
                    Toast.makeText(getActivity().getApplicationContext(),
                            "لطفا به این پرسش پاسخ دهید", Toast.LENGTH_SHORT)
                            .show();
                    return;
                }
                // A lower index is the next question, and from page 1 this reaches the result
                // page.
                pager.setCurrentItem(pager.getCurrentItem() - 1, true);
            }

        });

        return rootView;
    }

    /**
     * Holds one instance of each page, created together with the adapter. Position 0 is the result
     * page and positions 1 to 7 are the questions from last to first, each given this dialog.
     */
    private class QuestionairPagerAdapter extends FragmentPagerAdapter {
        private Fragment[] QuestionFragments = {new FragmentQuestionair2(),
            new FragmentQuestionair1_7(SkinKindQuestions.this),
            new FragmentQuestionair1_6(SkinKindQuestions.this),
            new FragmentQuestionair1_5(SkinKindQuestions.this),
            new FragmentQuestionair1_4(SkinKindQuestions.this),
            new FragmentQuestionair1_3(SkinKindQuestions.this),
            new FragmentQuestionair1_2(SkinKindQuestions.this),
            new FragmentQuestionair1_1(SkinKindQuestions.this)};

        public QuestionairPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return QuestionFragments[position];
        }

        @Override
        public int getCount() {
            return QuestionFragments.length;
        }

    }
}
