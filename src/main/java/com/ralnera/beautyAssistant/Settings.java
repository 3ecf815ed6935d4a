/*
 * Shows the stored user profile (gender, birth year, weight, height, city, skin kind and hair
 * type) and lets each value be changed. onCreate reads every value from Prefs into its label. Each
 * edit handler opens a dialog, checks the input, writes it straight to Prefs, then refreshes the
 * matching label from Prefs. Because every edit is stored as soon as its dialog is confirmed, the
 * back and save buttons both just close the activity. The city dialog relies on onItemSelected
 * recording the spinner position in cityPosition before Done is pressed, and the hair type comes
 * back through onAnswer.
 */
package com.ralnera.beautyAssistant;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnera.beautyAssistant.prescription.HairPrescriptionQuestionFragment;
import com.ralnera.beautyAssistant.utils.Prefs;

/**
 * Acts as its own spinner listener for the city dialog and as the answer listener for the
 * hair-type question dialog.
 */
public class Settings extends ActionBarActivity
        implements AdapterView.OnItemSelectedListener, HairPrescriptionQuestionFragment.OnQuestionAnsweredListener {
    /**
     * Mirrors the stored gender for the toggle: 1 goes with "m" and the man drawable, 0 with any
     * other value and the woman drawable. onCreate and selectGender must keep it in step with
     * Prefs.
     */
    private int genderSwitchState = 0;
    /**
     * Index of the last city the spinner reported through onItemSelected. It indexes both the city
     * name adapter and the city code array, and it starts at 0.
     */
    private int cityPosition;
    private ViewPager paretnViewPager;
    private TextView skinKind;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);

        final ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(false);
        ab.setDisplayShowCustomEnabled(true);
        ab.setCustomView(R.layout.setting_actonbar);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        ab.getCustomView().findViewById(R.id.btn_go_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                goBackToHome();
            }
        });

        // Save does the same as back, because each value was already written to Prefs when its own
        // dialog was confirmed.
        ab.getCustomView().findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                goBackToHome();
            }
        });

        // Any stored value other than "m" falls to the woman toggle and leaves the state at 0.
        if (Prefs.getGender(getApplicationContext()).equals("m")) {
            findViewById(R.id.genderSwitch).setBackgroundResource(R.drawable.toggle_man);
            // keep the toggle state in step with the stored gender
            genderSwitchState = 1;
        }
        else findViewById(R.id.genderSwitch).setBackgroundResource(R.drawable.toggle_woman);

        final TextView birthYear = (TextView) findViewById(R.id.birthYearAmount);
        // Concatenating with "" turns the int into text; passing the int directly would make
        // setText look it up as a string resource id.
        birthYear.setText("" + Prefs.getBirthYear(getApplicationContext()));

        final TextView weight = (TextView) findViewById(R.id.weightAmount);
        weight.setText("" + Prefs.getWeight(getApplicationContext()));

        final TextView lenght = (TextView) findViewById(R.id.lenghtAmount);
        lenght.setText("" + Prefs.getHieght(getApplicationContext()));

        final TextView city = (TextView) findViewById(R.id.city);
        city.setText(Prefs.getCityName(getApplicationContext()));

        final TextView skinKind = (TextView) findViewById(R.id.skinKind);
        skinKind.setText(Prefs.getSkindKind(getApplicationContext()));

        ((TextView) findViewById(R.id.hair_type)).setText(HairPrescriptionQuestionFragment.getHairTypeName(Prefs.getHairType(this)));
    }

    public void selectHairType(final View v) {
        final FragmentManager fm = getSupportFragmentManager();
        // Shows the hair-type question as a dialog. Settings implements that fragment's
        // OnQuestionAnsweredListener, whose onAnswer below updates the label and the stored type.
        HairPrescriptionQuestionFragment.getHairTypeQuestion().show(fm, null);
    }

    public void openTutorial(final View v) {
        // Starts IntroActivity on top of this screen without finishing it.
        startActivity(new Intent(this, IntroActivity.class));
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    public void selectGender(final View v) {
        final LinearLayout gender = (LinearLayout) findViewById(R.id.genderSwitch);
        // Flips the toggle. State 0 stores "m" and moves to 1; state 1 stores "w" and moves to 0.
        // Each tap therefore alternates, and the preference is written at once.
        if (genderSwitchState == 0) {
            Prefs.setGender(getApplicationContext(), "m");
            genderSwitchState = 1;
            gender.setBackgroundResource(R.drawable.toggle_man);
        } else {
            Prefs.setGender(getApplicationContext(), "w");
            genderSwitchState = 0;
            gender.setBackgroundResource(R.drawable.toggle_woman);
        }

    }

    /**
     * Birth year is edited in a custom dialog whose Done button checks, saves and refreshes the
     * label.
     */
    public void editBirthYear(final View v) {
        final LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, because the dialog becomes its container through setView.
        final View editBirthYear = inflater.inflate(R.layout.dialog_edit_birthyear, null);
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(editBirthYear);
        // The dialog is built before the Done listener so the listener can capture it and dismiss
        // it only on valid input. On invalid input a toast is shown and the dialog stays open.
        final AlertDialog dialog = builder.create();
        final Button btn = (Button) editBirthYear.findViewById(R.id.doneEditBirthYear);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                final EditText ed = (EditText) editBirthYear.findViewById(R.id.editBirthYear);
                final String edit = ed.getText().toString();
                // Blank or whitespace-only input is rejected before the range check.
                if (edit.trim().equals(""))
                    Toast.makeText(getApplicationContext(), "\u0644\u0637\u0641\u0627 \u0633\u0627\u0644 \u062a\u0648\u0644\u062f \u062e\u0648\u062f \u0631\u0627 \u0648\u0627\u0631\u062f \u06a9\u0646\u06cc\u062f", Toast.LENGTH_SHORT).show();
                else if (Integer.parseInt(edit) > 1400 || Integer.parseInt(edit) < 1300)
                    Toast.makeText(getApplicationContext(), "\u0644\u0637\u0641\u0627 \u0633\u0627\u0644 \u062a\u0648\u0644\u062f \u062e\u0648\u062f \u0631\u0627 \u0628\u0647 \u062f\u0631\u0633\u062a\u06cc \u0648\u0627\u0631\u062f \u06a9\u0646\u06cc\u062f", Toast.LENGTH_SHORT).show();
                else {
                    // Only values from 1300 to 1400 inclusive reach here. For example, 1365 is
                    // stored, while 1299 or 1401 only show a toast.
                    Prefs.setBirthYear(getApplicationContext(), Integer.parseInt(ed.getText().toString()));
                    dialog.dismiss();

                    // The label is refreshed from Prefs rather than from the typed text, so it
                    // shows what was actually stored.
                    final TextView birthYear = (TextView) findViewById(R.id.birthYearAmount);
                    birthYear.setText("" + Prefs.getBirthYear(getApplicationContext()));
                }
            }
        });
        dialog.show();
    }

    public void editWeight(final View v) {
        final LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        final View editweight = inflater.inflate(R.layout.dialog_edit_weight, null);
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(editweight);
        final AlertDialog dialog = builder.create();
        final Button btn = (Button) editweight.findViewById(R.id.doneEditWeight);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                final EditText ed = (EditText) editweight.findViewById(R.id.editWeight);
                final String edit = ed.getText().toString();
                // Same flow as editBirthYear, with weight bounds of 15 to 400 inclusive: 70 is
                // saved, 14 is rejected.
                if (edit.trim().equals(""))
                    Toast.makeText(getApplicationContext(), "\u0644\u0637\u0641\u0627 \u0648\u0632\u0646  \u062e\u0648\u062f \u0631\u0627 \u0648\u0627\u0631\u062f \u06a9\u0646\u06cc\u062f", Toast.LENGTH_SHORT).show();
                else if (Integer.parseInt(edit) > 400 || Integer.parseInt(edit) < 15)
                    Toast.makeText(getApplicationContext(), "\u0644\u0637\u0641\u0627 \u0648\u0632\u0646 \u062e\u0648\u062f \u0631\u0627 \u0628\u0647 \u062f\u0631\u0633\u062a\u06cc \u0648\u0627\u0631\u062f \u06a9\u0646\u06cc\u062f", Toast.LENGTH_SHORT).show();
                else {
                    Prefs.setWeight(getApplicationContext(), Integer.parseInt(ed.getText().toString()));
                    dialog.dismiss();

                    final TextView weight = (TextView) findViewById(R.id.weightAmount);
                    weight.setText("" + Prefs.getWeight(getApplicationContext()));
                }
            }
        });
        dialog.show();
    }

    public void editeLenght(final View v) {
        final LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        final View editlenght = inflater.inflate(R.layout.dialog_edit_lenght, null);
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(editlenght);
        final AlertDialog dialog = builder.create();
        final Button btn = (Button) editlenght.findViewById(R.id.doneEditLenght);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                final EditText ed = (EditText) editlenght.findViewById(R.id.editLenght);
                final String edit = ed.getText().toString();
                // Height accepts 50 to 300 inclusive. For example, 170 is stored through
                // Prefs.setHeight, and the label reads it back through Prefs.getHieght.
                if (edit.trim().equals(""))
                    Toast.makeText(getApplicationContext(), "\u0644\u0637\u0641\u0627 \u0642\u062f  \u062e\u0648\u062f \u0631\u0627 \u0648\u0627\u0631\u062f \u06a9\u0646\u06cc\u062f", Toast.LENGTH_SHORT).show();
                else if (Integer.parseInt(edit) > 300 || Integer.parseInt(edit) < 50)
                    Toast.makeText(getApplicationContext(), "\u0644\u0637\u0641\u0627 \u0642\u062f \u062e\u0648\u062f \u0631\u0627 \u0628\u0647 \u062f\u0631\u0633\u062a\u06cc \u0648\u0627\u0631\u062f \u06a9\u0646\u06cc\u062f", Toast.LENGTH_SHORT).show();
                else {
                    Prefs.setHeight(getApplicationContext(), Integer.parseInt(ed.getText().toString()));
                    dialog.dismiss();

                    final TextView lenght = (TextView) findViewById(R.id.lenghtAmount);
                    lenght.setText("" + Prefs.getHieght(getApplicationContext()));
                }
            }
        });
        dialog.show();
    }

    public void editCity(final View v) {
        final LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        final View editcity = inflater.inflate(R.layout.dialog_edit_city, null);

        final Spinner spinner = (Spinner) editcity.findViewById(R.id.editCity);
        final ArrayAdapter<CharSequence> cityadapter = ArrayAdapter.createFromResource(this, R.array.city_array,
                R.layout.city_name_list);
        // City codes form a parallel array: entry i of city_array pairs with entry i of
        // city_woied, so both must list cities in the same order.
        final int[] cityCode = getResources().getIntArray(R.array.city_woied);

        cityadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(cityadapter);
        // Registering the activity as the listener lets onItemSelected update cityPosition as the
        // user changes the spinner.
        spinner.setOnItemSelectedListener(this);

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(editcity);
        final AlertDialog dialog = builder.create();

        final Button btn = (Button) editcity.findViewById(R.id.doneEditcity);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                final TextView city = (TextView) findViewById(R.id.city);
                // Uses whichever position the spinner last reported. Choosing the third entry sets
                // cityPosition to 2, so the name at item 2 and cityCode[2] are stored together.
                city.setText(cityadapter.getItem(cityPosition));
                Prefs.setCityName(getApplicationContext(), (String) cityadapter.getItem(cityPosition));
                Prefs.setCityCode(getApplicationContext(), cityCode[cityPosition]);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void editSkinKind(final View v) {
        final FragmentManager fm = getSupportFragmentManager();
        // Skin kind is edited in FragmentNoskhe1, which is given the string "Setting" and the
        // clicked view. This method does not update the skinKind label itself.
        new FragmentNoskhe1("Setting", v).show(fm, null);

    }

    public void goBackToHome() {
        // Closes this screen; no values are saved here.
        finish();
    }

    @Override
    public void onItemSelected(final AdapterView<?> parent, final View v, final int position, final long id) {
        // Only records the index. Nothing is stored until the city dialog's Done button reads it.
        cityPosition = position;
    }

    @Override
    public void onNothingSelected(final AdapterView<?> arg0) {

    }

    @Override
    public void onAnswer(int choiceNum, int id) {
        ((TextView) findViewById(R.id.hair_type)).setText(id);
        Prefs.setHairType(this, choiceNum);
    }

}
