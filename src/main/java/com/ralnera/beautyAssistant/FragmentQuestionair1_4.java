/*
 * Shows question 4; Android recreates it through the public no-argument constructor.
 */
package com.ralnera.beautyAssistant;

public class FragmentQuestionair1_4 extends FragmentQuestionair1 {
	public FragmentQuestionair1_4() {
		super(4);
	}

	public FragmentQuestionair1_4(SkinKindQuestions parent) {
		this();
	}
}
