/*
 * Shows question 5; Android recreates it through the public no-argument constructor.
 */
package com.ralnera.beautyAssistant;

public class FragmentQuestionair1_5 extends FragmentQuestionair1 {
	public FragmentQuestionair1_5() {
		super(5);
	}

	public FragmentQuestionair1_5(SkinKindQuestions parent) {
		this();
	}
}
