/*
 * Drives the hair and skin prescription questionnaires from the home screen's third page, with
 * hair type, gender and skin kind stored in Prefs before each start. The helpers open a branch,
 * read the page the inner pager shows, answer it, press next, and list the products of the result
 * page. Each click is followed by draining the main looper, so fragment and pager changes settle
 * before the next lookup. The tests cover question order, skipped questions, the toast for a
 * missing answer, restart, back, recreation and the products chosen.
 */
package com.ralnera.beautyAssistant;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.ralnera.beautyAssistant.prescription.FragmentPrescription;
import com.ralnera.beautyAssistant.utils.Prefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PrescriptionTest extends AppTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The third home page's own pager that switches between hair and skin, kept so back from a
     * questionnaire can be checked on it.
     */
    private ViewPager hairOrSkin;
    private FragmentPrescription prescription;

    /**
     * Idling after the click runs work the click posted, such as a pager change, before the caller
     * looks at views again.
     */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** the Prescription page of the app, then "hair" or "skin" */
    private void choose(int hairOrSkinButton) throws Exception {
        choose(start(), hairOrSkinButton);
    }

    /**
     * Takes a running activity so a recreated one can be reused; fragments are found by the
     * "android:switcher:<pager id>:<position>" tags that FragmentPagerAdapter gives its pages.
     */
    private void choose(MainActivity home, int hairOrSkinButton) {
        ((ViewPager) home.findViewById(R.id.main_pager)).setCurrentItem(2);
        // Without idling, the third page's fragment may not exist yet when looked up by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment first = home.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.main_pager + ":2");
        hairOrSkin = (ViewPager) first.getView();
        click(first.getView().findViewById(hairOrSkinButton));
        prescription = (FragmentPrescription) first.getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":0");
    }

    /**
     * The questionnaire pager counts down: position 2 is the first question and 0 is the result
     * page.
     */
    private View page() {
        ViewPager pager = prescription.getPager();
        return ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
    }

    /**
     * Hair questions list their choices as rows of choice_list; row is zero-based.
     */
    private void answerHair(int row) {
        click(((ViewGroup) page().findViewById(R.id.choice_list)).getChildAt(row));
        click(prescription.getView().findViewById(R.id.PnextLevel));
    }

    /**
     * Skin questions use fixed answer views picked by id, such as top_right.
     */
    private void answerSkin(int choice) {
        click(page().findViewById(choice));
        click(prescription.getView().findViewById(R.id.PnextLevel));
    }

    private List<String> products() {
        ViewGroup results = (ViewGroup) page().findViewById(R.id.results);
        List<String> products = new ArrayList<>();
        // Only even children are read, as i steps by 2, and each product becomes its index text, a
        // space and its text.
        for (int i = 0; i < results.getChildCount(); i += 2) {
            products.add(text(results.getChildAt(i), R.id.index) + " " + text(results.getChildAt(i), R.id.text));
        }
        return products;
    }

    @Test
    public void hairLossAndDamagedHairOfAWoman() throws Exception {
        Prefs.setHairType(app, 1);
        choose(R.id.btn_hair_prescription);
        assertEquals(4, ((ViewGroup) page().findViewById(R.id.choice_list)).getChildCount());
        // Next with no choice stays on the page and shows the answer-the-question toast.
        click(prescription.getView().findViewById(R.id.PnextLevel));
        assertEquals(app.getString(R.string.answer_the_question), ShadowToast.getTextOfLatestToast());

        // Row 0 on the first question leads to the page titled with the third hair question, and
        // one more answer reaches the result.
        answerHair(0);
        assertEquals(app.getString(R.string.hair_q3_title), text(page(), R.id.title));
        answerHair(1);
        assertEquals(app.getString(R.string.hair_prescription_result_title), text(page(), R.id.title));
        assertEquals(Arrays.asList("1 شامپو تقویتی و ضد ریزش مخصوص خانم ها", "2 هیرتونیک", "3 ترمیم کننده مو"), products());
        assertEquals(R.drawable.hair_women_1, shadowOf(((android.widget.ImageView) page().findViewById(R.id.image))
                .getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aChangedFirstAnswerBringsBackTheSecondQuestion() throws Exception {
        Prefs.setHairType(app, 1);
        choose(R.id.btn_hair_prescription);
        answerHair(1);
        // Row 1 on the first question jumps straight to the result at position 0.
        assertEquals(0, prescription.getPager().getCurrentItem());
        // swiped back to the first question: its choices and its answer stay
        prescription.getPager().setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, ((ViewGroup) page().findViewById(R.id.choice_list)).getChildCount());
        // The stored answer for the tapped row 1 is 2, and it stays after swiping back.
        assertEquals(2, prescription.getAnswers()[1]);
        answerHair(0);
        assertEquals(app.getString(R.string.hair_q3_title), text(page(), R.id.title));
    }

    @Test
    public void afterTheScreenIsRecreatedHairStillStartsItsQuestions() throws Exception {
        Prefs.setHairType(app, 1);
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        ((ViewPager) home.get().findViewById(R.id.main_pager)).setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        // Recreation rebuilds the fragments while the third page is shown; the hair button must
        // still open a question with four choices.
        home.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        choose(home.get(), R.id.btn_hair_prescription);
        assertEquals(4, ((ViewGroup) page().findViewById(R.id.choice_list)).getChildCount());
    }

    @Test
    public void dryHairSkipsTheSecondQuestionBackAndRestart() throws Exception {
        Prefs.setHairType(app, 2);
        Prefs.setGender(app, "m");
        choose(R.id.btn_hair_prescription);
        // Hair type 2 with a man's gender gives one choice, and answering it goes directly to
        // position 0.
        assertEquals(1, ((ViewGroup) page().findViewById(R.id.choice_list)).getChildCount());
        answerHair(0);
        assertEquals(0, prescription.getPager().getCurrentItem());
        assertEquals(Arrays.asList("1 شامپو پروتئینه جوانه گندم", "2 ژل موی مخصوص آقایان"), products());

        // Restart returns to position 2 and clears the stored answer to 0; back from there moves
        // the outer pager to position 1.
        click(prescription.getView().findViewById(R.id.prestart));
        assertEquals(2, prescription.getPager().getCurrentItem());
        assertEquals(0, prescription.getAnswers()[1]);
        click(prescription.getView().findViewById(R.id.PbackLevel));
        assertEquals(1, hairOrSkin.getCurrentItem());
    }

    @Test
    public void skinOfAManWithOilySkin() throws Exception {
        Prefs.setGender(app, "m");
        // With a skin kind stored, the questionnaire opens on the page titled with the second skin
        // question.
        Prefs.setSkinKind(app, "چرب");
        choose(R.id.btn_skin_prescription);
        assertEquals(app.getString(R.string.skin_q2_title), text(page(), R.id.title));
        answerSkin(R.id.top_right);
        answerSkin(R.id.top_right);
        answerSkin(R.id.top_left);
        assertEquals(app.getString(R.string.skin_prescription_result_title), text(page(), R.id.title));
        assertEquals(Arrays.asList("1 ژل شستشوی صورت مخصوص آقایان", "2 ژل صورت مخصوص پوست آکنه ای",
                "3 کرم ضد لک و روشن کننده صورت", "4 کرم ضد چروک مخصوص آقایان"), products());

        // Restarting and answering differently changes products 2 to 4, while the face wash for
        // men stays first.
        click(prescription.getView().findViewById(R.id.prestart));
        answerSkin(R.id.top_left);
        answerSkin(R.id.top_right);
        answerSkin(R.id.bottom_right);
        assertEquals(Arrays.asList("1 ژل شستشوی صورت مخصوص آقایان", "2 کرم مرطوب کننده مخصوص آقایان",
                "3 کرم ضد چروک مخصوص آقایان", "4 کرم ضد آفتاب مخصوص آقایان"), products());
    }

    @Test
    public void skinWithoutASkinKindReachesItsResultPage() throws Exception {
        choose(R.id.btn_skin_prescription);
        answerSkin(R.id.bottom_left);
        answerSkin(R.id.bottom_left);
        answerSkin(R.id.bottom_left);
        assertEquals(app.getString(R.string.skin_prescription_result_title), text(page(), R.id.title));
    }
}
