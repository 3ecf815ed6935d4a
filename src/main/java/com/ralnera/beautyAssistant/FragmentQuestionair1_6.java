/*
 * Shows question 6; Android recreates it through the public no-argument constructor.
 */
package com.ralnera.beautyAssistant;

public class FragmentQuestionair1_6 extends FragmentQuestionair1 {
	public FragmentQuestionair1_6() {
		super(6);
	}

	public FragmentQuestionair1_6(SkinKindQuestions parent) {
		this();
	}
}
