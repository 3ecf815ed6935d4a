/*
 * Checks the Settings screen: the gender toggle, the birth year, weight and height dialogs with
 * their range toasts, the city spinner, the hair type list, the tutorial and the save button. Each
 * change is read back from Prefs and from the text of its row.
 */
package com.ralnera.beautyAssistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import com.ralnera.beautyAssistant.utils.Prefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SettingsTest extends AppTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new test instance per method, so each test gets a freshly set-up Settings
     * activity.
     */
    private final Settings settings = Robolectric.buildActivity(Settings.class).setup().get();

    /**
     * The value views sit inside clickable rows; clicking the parent opens that row's dialog, and
     * idling lets it show before the latest dialog is taken.
     */
    private Dialog openRow(int valueId) {
        ((View) settings.findViewById(valueId).getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    /** types the value into the dialog of the row and presses its button */
    private void enter(int rowValueId, int editId, int doneId, String value) {
        Dialog dialog = openRow(rowValueId);
        ((EditText) dialog.findViewById(editId)).setText(value);
        dialog.findViewById(doneId).performClick();
    }

    private int background(int id) {
        // The drawable resource the background was created from tells which toggle image is shown.
        return shadowOf(settings.findViewById(id).getBackground()).getCreatedFromResId();
    }

    @Test
    public void genderAndBodyValuesAreCheckedStoredAndShown() {
        // Woman is the starting toggle; one click stores "m" and swaps the image.
        assertEquals(R.drawable.toggle_woman, background(R.id.genderSwitch));
        settings.findViewById(R.id.genderSwitch).performClick();
        assertEquals("m", Prefs.getGender(app));
        assertEquals(R.drawable.toggle_man, background(R.id.genderSwitch));

        // A blank year and the too-small 1250 each get their own toast and store nothing, so the
        // year stays 0; 1370 is stored and shown.
        enter(R.id.birthYearAmount, R.id.editBirthYear, R.id.doneEditBirthYear, " ");
        assertEquals("لطفا سال تولد خود را وارد کنید", ShadowToast.getTextOfLatestToast());
        enter(R.id.birthYearAmount, R.id.editBirthYear, R.id.doneEditBirthYear, "1250");
        assertEquals("لطفا سال تولد خود را به درستی وارد کنید", ShadowToast.getTextOfLatestToast());
        assertEquals(0, Prefs.getBirthYear(app));
        enter(R.id.birthYearAmount, R.id.editBirthYear, R.id.doneEditBirthYear, "1370");
        assertEquals(1370, Prefs.getBirthYear(app));
        assertEquals("1370", text(settings, R.id.birthYearAmount));

        // Weight 401 and height 49 are refused with toasts, while 60 and 165 are kept.
        enter(R.id.weightAmount, R.id.editWeight, R.id.doneEditWeight, "401");
        assertEquals("لطفا وزن خود را به درستی وارد کنید", ShadowToast.getTextOfLatestToast());
        enter(R.id.weightAmount, R.id.editWeight, R.id.doneEditWeight, "60");
        assertEquals("60", text(settings, R.id.weightAmount));

        enter(R.id.lenghtAmount, R.id.editLenght, R.id.doneEditLenght, "49");
        assertEquals("لطفا قد خود را به درستی وارد کنید", ShadowToast.getTextOfLatestToast());
        enter(R.id.lenghtAmount, R.id.editLenght, R.id.doneEditLenght, "165");
        assertEquals(165, Prefs.getHieght(app));
    }

    @Test
    public void cityHairTypeTutorialAndBack() throws Exception {
        Dialog city = openRow(R.id.city);
        ((Spinner) city.findViewById(R.id.editCity)).setSelection(10);
        shadowOf(Looper.getMainLooper()).idle();
        city.findViewById(R.id.doneEditcity).performClick();
        assertEquals("تبریز", text(settings, R.id.city));
        assertEquals(app.getResources().getIntArray(R.array.city_woied)[10], Prefs.getCityCode(app));
        assertEquals("تبریز", text(start(), R.id.city));

        assertEquals(app.getString(R.string.hair_type_not_chosen), text(settings, R.id.hair_type));
        ((ViewGroup) openRow(R.id.hair_type).findViewById(R.id.choice_list)).getChildAt(1).performClick();
        assertEquals(2, Prefs.getHairType(app));
        assertEquals(app.getString(R.string.hair_q1_choice2), text(settings, R.id.hair_type));

        settings.findViewById(R.id.tutorial).performClick();
        // The intent Settings started is used to build the IntroActivity, whose close button
        // finishes it.
        IntroActivity tutorial = Robolectric.buildActivity(IntroActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        tutorial.findViewById(R.id.close_tutorial).performClick();
        assertTrue(tutorial.isFinishing());

        // The save button sits in the action bar's custom view; pressing it finishes Settings.
        settings.getSupportActionBar().getCustomView().findViewById(R.id.btn_save).performClick();
        assertTrue(settings.isFinishing());
    }
}
