/*
 * Shows question 3; Android recreates it through the public no-argument constructor.
 */
package com.ralnera.beautyAssistant;

public class FragmentQuestionair1_3 extends FragmentQuestionair1 {
	public FragmentQuestionair1_3() {
		super(3);
	}

	public FragmentQuestionair1_3(SkinKindQuestions parent) {
		this();
	}
}
