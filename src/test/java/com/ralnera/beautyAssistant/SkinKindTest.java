/*
 * Tests choosing a skin kind from the personal-tips prompt, on Home and in Settings, either
 * straight from its dialog or through a questionnaire dialog. The questionnaire's pager starts at
 * position 7 and reaches the result at 0 after seven answers. The answer helper taps one of three
 * answer views per question and presses next. The result text names the kind given most often, and
 * leaving the questionnaire stores the kind in Prefs, after which Home no longer has the prompt.
 */
package com.ralnera.beautyAssistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ralnera.beautyAssistant.utils.Prefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SkinKindTest extends AppTest {
    /**
     * Kind indexes, used both to pick from ANSWERS and as the second index of skintype().
     */
    private static final int OILY = 0, DRY = 1, NORMAL = 2;
    private static final int[] ANSWERS = {R.id.answer_oily, R.id.answer_dry, R.id.answer_normal};

    /**
     * Returns the latest dialog after idling, which is the one the click opened when it opens one.
     */
    private static Dialog click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    /** Home's personal-tips row, then the questionnaire of the dialog it opens */
    private static Dialog questionnaireFromHome(MainActivity home) {
        // The first click opens the skin-kind dialog, and its questions button opens the
        // questionnaire dialog returned here.
        return click(click(home.findViewById(R.id.personalTips)).findViewById(R.id.openSkinKindQuestions));
    }

    /** answers the current question and those after it, then shows the result page */
    private static String answer(Dialog questions, int... kinds) {
        ViewPager pager = (ViewPager) questions.findViewById(R.id.questionairPager);
        for (int kind : kinds) {
            ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView()
                    .findViewById(ANSWERS[kind]).performClick();
            click(questions.findViewById(R.id.qnextLevel));
        }
        return text(questions.getWindow().getDecorView(), R.id.skinKindAnswer);
    }

    @Test
    public void homePromptPicksASkinKind() throws Exception {
        MainActivity home = start();
        Dialog kinds = click(home.findViewById(R.id.personalTips));
        // Picking dry directly stores it, closes the dialog and removes the prompt from Home.
        click(kinds.findViewById(R.id.presc_dry_layout));
        assertEquals("خشک", Prefs.getSkindKind(home));
        assertFalse(kinds.isShowing());
        assertNull(home.findViewById(R.id.personalTips));
    }

    @Test
    public void questionnaireFromHomeNeedsEachAnswerAndStoresTheResult() throws Exception {
        MainActivity home = start();
        Dialog questions = questionnaireFromHome(home);
        ViewPager pager = (ViewPager) questions.findViewById(R.id.questionairPager);
        // Next with no answer shows a toast and stays on position 7, the first question.
        click(questions.findViewById(R.id.qnextLevel));
        assertEquals("لطفا به این پرسش پاسخ دهید", ShadowToast.getTextOfLatestToast());
        assertEquals(7, pager.getCurrentItem());

        // Four dry, two oily and one normal give dry, and the pager ends on the result at 0.
        assertEquals("نوع پوست شما خشک است", answer(questions, DRY, DRY, OILY, DRY, NORMAL, DRY, OILY));
        assertEquals(0, pager.getCurrentItem());
        click(questions.findViewById(R.id.questionairExit));
        assertEquals("خشک", Prefs.getSkindKind(home));
        assertNull(home.findViewById(R.id.personalTips));
    }

    @Test
    public void theMostGivenAnswerWins() throws Exception {
        MainActivity home = start();
        // Four of seven answers decide each of these: oily, then normal, then dry.
        assertEquals("نوع پوست شما چرب است", answer(questionnaireFromHome(home), OILY, DRY, OILY, DRY, OILY, DRY, OILY));
        assertEquals("نوع پوست شما معمولی است", answer(questionnaireFromHome(home), NORMAL, OILY, NORMAL, OILY, NORMAL, OILY, NORMAL));
        assertEquals("نوع پوست شما خشک است", answer(questionnaireFromHome(home), DRY, NORMAL, DRY, NORMAL, DRY, NORMAL, DRY));
        // no single most given answer: normal
        assertEquals("نوع پوست شما معمولی است", answer(questionnaireFromHome(home), OILY, DRY, OILY, DRY, OILY, DRY, NORMAL));
        // back to the last question and on again: the same answers give the same result
        Dialog questions = questionnaireFromHome(home);
        // Four oily against three dry gives oily. If going back and forward counted the last dry
        // answer again, it would be a 4 to 4 tie and give normal.
        assertEquals("نوع پوست شما چرب است", answer(questions, OILY, OILY, OILY, OILY, DRY, DRY, DRY));
        click(questions.findViewById(R.id.qbackLevel));
        click(questions.findViewById(R.id.qnextLevel));
        assertEquals("نوع پوست شما چرب است", text(questions.getWindow().getDecorView(), R.id.skinKindAnswer));
    }

    @Test
    public void anOpenQuestionnaireComesBackWhenTheScreenIsRecreated() throws Exception {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        questionnaireFromHome(home.get());
        // The open questionnaire fragment is restored after recreation; the loop keeps the last
        // SkinKindQuestions found.
        home.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        SkinKindQuestions questions = null;
        for (Fragment fragment : home.get().getSupportFragmentManager().getFragments()) {
            questions = fragment instanceof SkinKindQuestions ? (SkinKindQuestions) fragment : questions;
        }
        // Tapping dry on the restored first question shows up as a count of 1 in
        // skintype()[0][DRY].
        questions.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.questionairPager + ":7")
                .getView().findViewById(R.id.answer_dry).performClick();
        assertEquals(1, questions.skintype()[0][DRY]);
    }

    @Test
    public void settingsSkinKindRowOpensTheSameDialogAndQuestionnaire() throws Exception {
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        View row = (View) settings.findViewById(R.id.skinKind).getParent();
        // The Settings row opens the same kind dialog, and choosing oily updates the row text
        // right away.
        click(click(row).findViewById(R.id.presc_oily_layout));
        assertEquals("چرب", text(settings, R.id.skinKind));

        Dialog questions = click(click(row).findViewById(R.id.openSkinKindQuestions));
        // Four normal answers beat three dry, so exiting stores normal and shows it in the row.
        answer(questions, NORMAL, NORMAL, NORMAL, NORMAL, DRY, DRY, DRY);
        click(questions.findViewById(R.id.questionairExit));
        assertEquals("معمولی", text(settings, R.id.skinKind));
        assertEquals("معمولی", Prefs.getSkindKind(RuntimeEnvironment.getApplication()));
    }
}
