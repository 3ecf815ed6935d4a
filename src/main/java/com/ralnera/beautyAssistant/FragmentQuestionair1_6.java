package com.ralnera.beautyAssistant;

public class FragmentQuestionair1_6 extends FragmentQuestionair1 {
	public FragmentQuestionair1_6(SkinKindQuestions parent) {
		super(parent, 6);
	}
}
