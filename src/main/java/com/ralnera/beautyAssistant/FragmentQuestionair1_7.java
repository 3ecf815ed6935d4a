/*
 * Shows question 7; Android recreates it through the public no-argument constructor.
 */
package com.ralnera.beautyAssistant;

public class FragmentQuestionair1_7 extends FragmentQuestionair1 {
	public FragmentQuestionair1_7() {
		super(7);
	}

	public FragmentQuestionair1_7(SkinKindQuestions parent) {
		this();
	}
}
