/*
 * A base fragment for one numbered skin kind question. onCreateView fills a shared layout from a
 * string array chosen by the question number. Tapping one of the three answers writes a one-hot
 * row into the parent fragment's skintype() table and highlights only that answer. Subclasses fix
 * the number, from 1 to 7.
 */
package com.ralnera.beautyAssistant;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * One question of the skin kind questionnaire: its answer is written into row (question - 1)
 * of its parent's {@link SkinKindQuestions#skintype()}, column 0 oily, 1 dry, 2 normal.
 */
public abstract class FragmentQuestionair1 extends Fragment {
	/**
	 * Indexed by question - 1. Each array holds the question text, then the oily, dry and normal
	 * answers in the order of ANSWERS.
	 */
	private static final int[] QUESTIONS = {R.array.skin_kind_q1, R.array.skin_kind_q2, R.array.skin_kind_q3,
			R.array.skin_kind_q4, R.array.skin_kind_q5, R.array.skin_kind_q6, R.array.skin_kind_q7};
	private static final int[] ANSWERS = {R.id.answer_oily, R.id.answer_dry, R.id.answer_normal};
	private final int mQuestion;

	protected FragmentQuestionair1(int question) {
		mQuestion = question;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.skin_kind_question, container, false);
		String[] texts = getResources().getStringArray(QUESTIONS[mQuestion - 1]);
		((TextView) view.findViewById(R.id.question)).setText(texts[0]);
		for (int i = 0; i < ANSWERS.length; i++) {
			final int kind = i;
			TextView answer = (TextView) view.findViewById(ANSWERS[i]);
			answer.setText(texts[i + 1]);
			answer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int[] row = ((SkinKindQuestions) getParentFragment()).skintype()[mQuestion - 1];
					for (int j = 0; j < ANSWERS.length; j++) {
						// Tapping dry (kind 1) sets the row to {0, 1, 0} and gives only the dry
						// answer the custome_border background.
						row[j] = j == kind ? 1 : 0;
						view.findViewById(ANSWERS[j]).setBackgroundResource(
								j == kind ? R.drawable.custome_border : R.drawable.prescription_unselected);
					}
				}
			});
		}
		return view;
	}
}
