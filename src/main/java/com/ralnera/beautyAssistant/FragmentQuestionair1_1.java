/*
 * Shows question 1; Android recreates it through the public no-argument constructor.
 */
package com.ralnera.beautyAssistant;

public class FragmentQuestionair1_1 extends FragmentQuestionair1 {
	public FragmentQuestionair1_1() {
		super(1);
	}

	public FragmentQuestionair1_1(SkinKindQuestions parent) {
		this();
	}
}
