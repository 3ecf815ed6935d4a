/*
 * Shows four skin-problem tiles whose texts depend on the age from FragmentNoskhe0 and the skin
 * kind from FragmentNoskhe1, and records the tapped tile. Tapping a tile stores its number, 1 to
 * 4, in the static problemType and gives only that tile the selected border.
 * setAgeSpecificProblems chooses one of three text sets and reset restores the highlight. Both run
 * again whenever the page becomes visible or resumes, so the texts follow a skin kind or age
 * changed on another page without rebuilding the view.
 */
package com.ralnera.beautyAssistant;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FragmentNoskhe2 extends Fragment {

	/**
	 * 0 means nothing is chosen; 1 to 4 match the presc_problem1..4 layouts. Static, so the value
	 * outlives this fragment's view and is shared by all instances.
	 */
	public static int problemType =0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With a null root, the XML root's layout parameters are not resolved against the
		// container.
		View view = inflater.inflate(R.layout.noskhe2, null);
        // The texts are filled before the listeners are attached. The listeners only change
        // backgrounds, so the two steps are independent.
        setAgeSpecificProblems(view);
				
		LinearLayout prescSholLayout = (LinearLayout) view.findViewById(R.id.presc_problem1_layout);
		prescSholLayout.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
		         // Example: tapping tile 1 sets problemType to 1, so a later reset borders tile 1.
		         problemType = 1;

                 // v is the tapped tile itself, and the other three are reset to unselected.
                 v.findViewById(R.id.presc_problem1_layout).setBackgroundResource(R.drawable.custome_border);
                 LinearLayout llTiregi = (LinearLayout)view.findViewById(R.id.presc_problem2_layout);
                 llTiregi.setBackgroundResource(R.drawable.prescription_unselected);
                 LinearLayout llKeder = (LinearLayout)view.findViewById(R.id.presc_problem3_layout);
                 llKeder.setBackgroundResource(R.drawable.prescription_unselected);
                 LinearLayout llChoruck = (LinearLayout)view.findViewById(R.id.presc_problem4_layout);
                 llChoruck.setBackgroundResource(R.drawable.prescription_unselected);
		    }});

		LinearLayout prescTiregiLayout =  (LinearLayout)view.findViewById(R.id.presc_problem2_layout);
		prescTiregiLayout.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
			     // Same pattern for tile 2.
			     problemType = 2;

                     LinearLayout llShol = (LinearLayout) view.findViewById(R.id.presc_problem1_layout);
                     llShol.setBackgroundResource(R.drawable.prescription_unselected);
                     v.findViewById(R.id.presc_problem2_layout).setBackgroundResource(R.drawable.custome_border);
                     LinearLayout llKeder = (LinearLayout) view.findViewById(R.id.presc_problem3_layout);
                     llKeder.setBackgroundResource(R.drawable.prescription_unselected);
                     LinearLayout llChoruck = (LinearLayout) view.findViewById(R.id.presc_problem4_layout);
                     llChoruck.setBackgroundResource(R.drawable.prescription_unselected);
		    }});

		LinearLayout prescKederLayout =  (LinearLayout)view.findViewById(R.id.presc_problem3_layout);
		prescKederLayout.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
			         // Same pattern for tile 3. The order of the background calls does not matter,
			         // since each touches a different tile.
			         problemType = 3;

                 LinearLayout llChoruck = (LinearLayout) view.findViewById(R.id.presc_problem4_layout);
                 llChoruck.setBackgroundResource(R.drawable.prescription_unselected);
                 LinearLayout llShol = (LinearLayout) view.findViewById(R.id.presc_problem1_layout);
                 llShol.setBackgroundResource(R.drawable.prescription_unselected);
                 LinearLayout llTiregi = (LinearLayout) view.findViewById(R.id.presc_problem2_layout);
                 llTiregi.setBackgroundResource(R.drawable.prescription_unselected);
                 v.findViewById(R.id.presc_problem3_layout).setBackgroundResource(R.drawable.custome_border);
		    }});

		LinearLayout prescChoruckLayout =  (LinearLayout)view.findViewById(R.id.presc_problem4_layout);
		prescChoruckLayout.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
                 // Same pattern for tile 4.
                 problemType = 4;

                 LinearLayout llShol = (LinearLayout) view.findViewById(R.id.presc_problem1_layout);
                 llShol.setBackgroundResource(R.drawable.prescription_unselected);
                 LinearLayout llTiregi = (LinearLayout) view.findViewById(R.id.presc_problem2_layout);
                 llTiregi.setBackgroundResource(R.drawable.prescription_unselected);
                 v.findViewById(R.id.presc_problem4_layout).setBackgroundResource(R.drawable.custome_border);
                 LinearLayout llKeder = (LinearLayout)view.findViewById(R.id.presc_problem3_layout);
                 llKeder.setBackgroundResource(R.drawable.prescription_unselected);
		    }});
		
		
		return view;
	}

    /**
     * Chooses the text set by age only: "under18" selects setProblem18, "above40" selects
     * setproblem40, and anything else, including null, selects setProblem. The comparisons are by
     * reference, so age must hold the same literals.
     */
    private void setAgeSpecificProblems(View view){

        if(FragmentNoskhe0.age=="under18"){
            setProblem18(view);        //different problem questions for ages under 18
        }
        else if (FragmentNoskhe0.age=="above40"){
            setproblem40(view);        //different problem questions for ages above 40
        }
        else{
            setProblem(view);
        }


    }



    /**
     * Only adds the border to the stored tile and never clears the others. With problemType 0
     * nothing changes.
     */
    private void reset(View view){
        // resets the layout to last state
        if(problemType==1){
            LinearLayout llShol = (LinearLayout)view.findViewById(R.id.presc_problem1_layout);
            llShol.setBackgroundResource(R.drawable.custome_border);
        }else if(problemType==2){
            LinearLayout llTiregi = (LinearLayout)view.findViewById(R.id.presc_problem2_layout);
            llTiregi.setBackgroundResource(R.drawable.custome_border);
        }else if(problemType==3){
            LinearLayout llKeder = (LinearLayout)view.findViewById(R.id.presc_problem3_layout);
            llKeder.setBackgroundResource(R.drawable.custome_border);
        }else if(problemType==4){
            LinearLayout llChoruck = (LinearLayout)view.findViewById(R.id.presc_problem4_layout);
            llChoruck.setBackgroundResource(R.drawable.custome_border);
        }
    }
    /**
     * Runs again each time the page is shown, so a skin kind picked on the dialog page is
     * reflected here. Texts are refreshed first, then the highlight.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            View view=getView();
            if(view!=null){
                setAgeSpecificProblems(view);
                reset(view);
            }
        }
    }

    /**
     * Same work as on becoming visible, in the opposite order. The order is harmless because texts
     * and backgrounds touch different views.
     */
    @Override
    public void onResume() {
        super.onResume();
        View view = getView();
        if(view != null) {
            reset(view);
            setAgeSpecificProblems(view);
        }
    }

    /**
     * Three text sets: oily, dry, and a shared default. The default covers normal, complex, and a
     * null skinKind.
     */
    private void setProblem(View view){
        if(FragmentNoskhe1.skinKind=="چرب"){
            TextView presc_problem1=(TextView) view.findViewById(R.id.presc_problem1_text);
            presc_problem1.setText("جوش میزنم");
            TextView presc_problem2=(TextView) view.findViewById(R.id.presc_problem2_text);
            presc_problem2.setText("صورتم همیشه براق است");
            TextView presc_problem3=(TextView) view.findViewById(R.id.presc_problem3_text);
            presc_problem3.setText("منافذ پوستم درشت است");
            TextView presc_problem4=(TextView) view.findViewById(R.id.presc_problem4_text);
            presc_problem4.setText("پوستم شادابی ندارد");
        }
        else if(FragmentNoskhe1.skinKind=="خشک") {
            TextView presc_problem1 = (TextView) view.findViewById(R.id.presc_problem1_text);
            presc_problem1.setText("پوستم ترک میخورد (پوست پوسته میشود)");
            TextView presc_problem2 = (TextView) view.findViewById(R.id.presc_problem2_text);
            presc_problem2.setText("احساس خارش و کشیدگی روی پوستم میکنم");
            TextView presc_problem3 = (TextView) view.findViewById(R.id.presc_problem3_text);
            presc_problem3.setText("پوستم همیشه زبر است");
            TextView presc_problem4 = (TextView) view.findViewById(R.id.presc_problem4_text);
            presc_problem4.setText("روی صورتم آثار چین و چروک میبینم");
        }else {
            TextView presc_problem1=(TextView) view.findViewById(R.id.presc_problem1_text);
            presc_problem1.setText("در بعضی نواحی جوش میزنم");
            TextView presc_problem2=(TextView) view.findViewById(R.id.presc_problem2_text);
            presc_problem2.setText("صورتم شفاف و روشن نیست / صورتم تیره و لک دار شده است");
            TextView presc_problem3=(TextView) view.findViewById(R.id.presc_problem3_text);
            presc_problem3.setText("منافذ پوستم معلوم است");
            TextView presc_problem4=(TextView) view.findViewById(R.id.presc_problem4_text);
            presc_problem4.setText("روی صورتم آثار چین و چروک میبینم");
        }
    }
    /**
     * Starts from the default set for the skin kind and replaces only the fourth text. Example:
     * oily skin under 18 keeps the three oily texts for tiles 1–3, and tile 4 gets the under-18
     * oily text.
     */
    private void setProblem18(View view){
        setProblem(view);
        if(FragmentNoskhe1.skinKind=="چرب"){
            TextView presc_problem4=(TextView) view.findViewById(R.id.presc_problem4_text);
            presc_problem4.setText("رنگ صورتم یک دست نیست");
        }
        else if(FragmentNoskhe1.skinKind=="خشک"){
            TextView presc_problem4=(TextView) view.findViewById(R.id.presc_problem4_text);
            presc_problem4.setText("پوست صورتم قرمز و ملتهب است");
        }
        else {
            TextView presc_problem4=(TextView) view.findViewById(R.id.presc_problem4_text);
            presc_problem4.setText("نمیدانم چه کارهایی برای پوستم باید انجام بدهم");
        }
    }

    /**
     * Ignores skinKind and always writes the same four texts.
     */
    private void setproblem40(View view){
        TextView presc_problem1=(TextView) view.findViewById(R.id.presc_problem1_text);
        presc_problem1.setText("دور چشم های من حلقه تیره ایجاد شده ");
        TextView presc_problem2=(TextView) view.findViewById(R.id.presc_problem2_text);
        presc_problem2.setText("شل شده و دچار افتادگی شده");
        TextView presc_problem3=(TextView) view.findViewById(R.id.presc_problem3_text);
        presc_problem3.setText("پوست من کدر است");
        TextView presc_problem4=(TextView) view.findViewById(R.id.presc_problem4_text);
        presc_problem4.setText("پوست من در حال چروک شدن است");

    }
}
