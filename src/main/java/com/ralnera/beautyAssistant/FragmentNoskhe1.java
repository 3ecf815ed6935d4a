/*
 * Shows a dialog where the user picks one of four skin kinds by tapping a tile, or opens a
 * questions dialog to work the kind out. Each tile's click handler looks at the caller tag given
 * at construction. For "Setting" it saves the choice through Prefs and refreshes the caller's
 * skin-kind text; for "HomeFragment" it saves the choice and removes the personal-tips panel from
 * the caller's view. Every handler then writes the choice to the static skinKind and highlights
 * only its own tile. reset re-applies that highlight on resume or when the page becomes visible,
 * and FragmentNoskhe2 reads skinKind to choose its problem texts.
 */
package com.ralnera.beautyAssistant;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnera.beautyAssistant.prescription.FragmentPrescription;
import com.ralnera.beautyAssistant.utils.Prefs;

public class FragmentNoskhe1 extends DialogFragment {

	/**
	 * Never read here except to be handed unchanged to the SkinKindQuestions dialog.
	 */
	private FragmentPrescription parent;
	/**
	 * View of the fragment that opened this dialog. Handlers look up R.id.skinKind in it for the
	 * "Setting" caller and R.id.homeTips / R.id.personalTips for the "HomeFragment" caller, so it
	 * must hold the ids for its caller.
	 */
	private View parentFragmentView;
	/**
	 * Compared with ==, so it must be passed as the same string literal the handlers test. Any
	 * other value, including null, skips both save branches, and a tap then only updates skinKind
	 * and the highlight.
	 */
	private String caller;
	/**
	 * Static, so all instances share it and FragmentNoskhe2 can read it. It is null until a tile
	 * is tapped and then holds one of the four literals assigned in the handlers.
	 */
	public static String skinKind=null;
	
	/**
	 * Android re-creates fragments through a public no-argument constructor. Such an instance has
	 * a null caller and parent view, so its taps neither save nor touch another screen.
	 */
	public FragmentNoskhe1(){
	}
	
	public FragmentNoskhe1(String caller,View view){
		this.caller=caller;
		this.parentFragmentView=view;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view=inflater.inflate(R.layout.noskhe1, container, false);
		
		try{
			// getDialog() is null when the fragment is not shown as a dialog, and requestFeature
			// can throw once content is set. Either exception is swallowed, leaving the title bar
			// in place.
			getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);//hide title bar
		}catch(Exception e){			
		}
					
		LinearLayout noskhe1 = (LinearLayout)view.findViewById(R.id.noskhe1);
		TextView noskhelable = (TextView)view.findViewById(R.id.noskheLabel);
		
		// Opened from settings, the explanatory label is removed and only the choices remain.
		if(this.caller=="Setting"){
			noskhe1.removeView(noskhelable);
		}
		
				
		FrameLayout openSkinKindQuestions=(FrameLayout)view.findViewById(R.id.openSkinKindQuestions);
		// Watch for button clicks.
		openSkinKindQuestions.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
		        FragmentManager fm = getFragmentManager();
		        // The questions dialog gets the same caller and parent view, so its outcome can
		        // update the same screen this dialog would.
		        SkinKindQuestions skinKindQuestionsDialog = new SkinKindQuestions(parent,caller,parentFragmentView);
		        skinKindQuestionsDialog.show(fm, null);
		   	}});	
		
		
		FrameLayout prescdrylayout =  (FrameLayout)view.findViewById(R.id.presc_dry_layout);
		prescdrylayout.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
		       	    
		      // Save, dismiss, then read the value back from Prefs, so the settings screen shows
		      // what was actually stored.
		      if(caller=="Setting"){
		      Prefs.setSkinKind(getActivity().getApplicationContext(),"خشک");
  		      dismiss();
  		      TextView skinKind = (TextView) parentFragmentView.findViewById(R.id.skinKind);
  		      skinKind.setText(Prefs.getSkindKind(getActivity().getApplicationContext()));
  		     }
		     
		      // The whole branch is in a try block, so a missing homeTips view (null) or any other
		      // failure is ignored. The preference is already saved by then.
		      if(caller=="HomeFragment"){
		      	 try{
                     Prefs.setSkinKind(getActivity().getApplicationContext(),"خشک");
                     dismiss();

                     LinearLayout homeTips = (LinearLayout) parentFragmentView.findViewById(R.id.homeTips);
                     LinearLayout personal = (LinearLayout) parentFragmentView.findViewById(R.id.personalTips);
                     homeTips.removeView(personal);
               }catch (Exception e){

                }}
		     
	         	// Set after both caller branches, so it is updated for every caller, including
	         	// none.
	         	skinKind="خشک";
	         	
                // v is the tapped tile, and findViewById on a view returns the view itself when
                // the id matches. The other three tiles are reset, so only one border shows at a
                // time.
                view.findViewById(R.id.presc_normal_layout).setBackgroundResource(R.drawable.prescription_unselected);
                v.findViewById(R.id.presc_dry_layout).setBackgroundResource(R.drawable.custome_border);
                view.findViewById(R.id.presc_oily_layout).setBackgroundResource(R.drawable.prescription_unselected);
                view.findViewById(R.id.presc_complex_layout).setBackgroundResource(R.drawable.prescription_unselected);
	         	
	         	
	        }});		
		
		
		FrameLayout prescNormalLayout =  (FrameLayout)view.findViewById(R.id.presc_normal_layout);
		prescNormalLayout.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
			    
		      if(caller=="Setting"){	
		      // Same flow as the dry tile, with the normal-skin literal.
		      Prefs.setSkinKind(getActivity().getApplicationContext(),"معمولی");
  		      dismiss();
  		      TextView skinKind = (TextView) parentFragmentView.findViewById(R.id.skinKind);
  		      skinKind.setText(Prefs.getSkindKind(getActivity().getApplicationContext()));
  		     }
		      if(caller=="HomeFragment"){
		      	 try{
                     Prefs.setSkinKind(getActivity().getApplicationContext(),"معمولی");
                     dismiss();
                     LinearLayout homeTips = (LinearLayout) parentFragmentView.findViewById(R.id.homeTips);
                     LinearLayout personal = (LinearLayout) parentFragmentView.findViewById(R.id.personalTips);
                     homeTips.removeView(personal);
                 }catch (Exception e){

                 }}
		     
	         	skinKind="معمولی";
	         	
                v.findViewById(R.id.presc_normal_layout).setBackgroundResource(R.drawable.custome_border);
                view.findViewById(R.id.presc_dry_layout).setBackgroundResource(R.drawable.prescription_unselected);
                view.findViewById(R.id.presc_oily_layout).setBackgroundResource(R.drawable.prescription_unselected);
                view.findViewById(R.id.presc_complex_layout).setBackgroundResource(R.drawable.prescription_unselected);
	         	
	         	
	        }});		
		
		
		FrameLayout prescOilyLayout =  (FrameLayout)view.findViewById(R.id.presc_oily_layout);
		prescOilyLayout.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
		    	// Same flow as the dry tile, with the oily-skin literal.
		    	if(caller=="Setting"){	
		    	Prefs.setSkinKind(getActivity().getApplicationContext(),"چرب");
	  		    dismiss();
	  		    TextView skinKind = (TextView) parentFragmentView.findViewById(R.id.skinKind);
	  		    skinKind.setText(Prefs.getSkindKind(getActivity().getApplicationContext()));
	  		}
		    	
			    if(caller=="HomeFragment"){
			      	 try{
                         Prefs.setSkinKind(getActivity().getApplicationContext(),"چرب");
                         dismiss();
                         LinearLayout homeTips = (LinearLayout) parentFragmentView.findViewById(R.id.homeTips);
                         LinearLayout personal = (LinearLayout) parentFragmentView.findViewById(R.id.personalTips);
                         homeTips.removeView(personal);
                     }catch (Exception e){

                     }}
			    

		    				    
		    	skinKind="چرب";
	         	
                view.findViewById(R.id.presc_normal_layout).setBackgroundResource(R.drawable.prescription_unselected);
                view.findViewById(R.id.presc_dry_layout).setBackgroundResource(R.drawable.prescription_unselected);
                v.findViewById(R.id.presc_oily_layout).setBackgroundResource(R.drawable.custome_border);
                view.findViewById(R.id.presc_complex_layout).setBackgroundResource(R.drawable.prescription_unselected);
	         	
	         	
	        }});		
		
		
		FrameLayout prescComplexLayout =  (FrameLayout)view.findViewById(R.id.presc_complex_layout);		
		// Watch for button clicks.
		prescComplexLayout.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
		    	
		    	// Same flow as the dry tile, with the complex-skin literal.
		    	if(caller=="Setting"){	
				Prefs.setSkinKind(getActivity().getApplicationContext(),"مختلط");
				dismiss();
				TextView skinKind = (TextView) parentFragmentView.findViewById(R.id.skinKind);
				skinKind.setText(Prefs.getSkindKind(getActivity().getApplicationContext()));
		    	}
				
				
			    if(caller=="HomeFragment"){
			      	 try{
                         Prefs.setSkinKind(getActivity().getApplicationContext(),"مختلط");
                         dismiss();
                         LinearLayout homeTips = (LinearLayout) parentFragmentView.findViewById(R.id.homeTips);
                         LinearLayout personal = (LinearLayout) parentFragmentView.findViewById(R.id.personalTips);
                         homeTips.removeView(personal);
				   }catch (Exception e){

                }}
			    
		    				    
		    	skinKind="مختلط";
	         	
                view.findViewById(R.id.presc_normal_layout).setBackgroundResource(R.drawable.prescription_unselected);
                view.findViewById(R.id.presc_dry_layout).setBackgroundResource(R.drawable.prescription_unselected);
                view.findViewById(R.id.presc_oily_layout).setBackgroundResource(R.drawable.prescription_unselected);
                v.findViewById(R.id.presc_complex_layout).setBackgroundResource(R.drawable.custome_border);
	         	
	         	
	        }});		
		
		
		return view;
	}

    /**
     * Restores the highlight when returning to this fragment. getView() is null if onCreateView
     * has not run.
     */
    @Override
    public void onResume() {
        super.onResume();
        View view=getView();
        if(view != null) {
            reset(view);
        }
    }

    /**
     * Called when a paging container shows or hides this page, possibly before the view exists,
     * hence the null check.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            View view=getView();
            if(view!=null){
                reset(view);
            }
        }
    }

    /**
     * Only adds the border to the matching tile and never clears the others, so it relies on the
     * layout's defaults for them. A null or unmatched skinKind leaves every tile as it is.
     * Matching is by reference against the same literals the handlers assign.
     */
    private void reset(View view){
        // resets the layout to last state
        if(skinKind=="خشک") {
            view.findViewById(R.id.presc_dry_layout).setBackgroundResource(R.drawable.custome_border);
        }else if(skinKind=="معمولی"){
            view.findViewById(R.id.presc_normal_layout).setBackgroundResource(R.drawable.custome_border);
        }else if(skinKind=="چرب"){
            view.findViewById(R.id.presc_oily_layout).setBackgroundResource(R.drawable.custome_border);
        }else if(skinKind=="مختلط"){
            view.findViewById(R.id.presc_complex_layout).setBackgroundResource(R.drawable.custome_border);
        }
    }

	
}
