/*
 * Shows question 2; Android recreates it through the public no-argument constructor.
 */
package com.ralnera.beautyAssistant;

public class FragmentQuestionair1_2 extends FragmentQuestionair1 {
	public FragmentQuestionair1_2() {
		super(2);
	}

	public FragmentQuestionair1_2(SkinKindQuestions parent) {
		this();
	}
}
