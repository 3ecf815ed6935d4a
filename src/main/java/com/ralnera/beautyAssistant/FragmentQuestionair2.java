package com.ralnera.beautyAssistant;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The result page of the skin kind questionnaire; SkinKindQuestions fills it in.
 */
public class FragmentQuestionair2 extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is not attached here because the fragment manager adds it to the
		// container itself.
		return inflater.inflate(R.layout.skin_kind_answer, container, false);
	}
}
