package com.ralnera.beautyAssistant;

public class FragmentQuestionair1_7 extends FragmentQuestionair1 {
	public FragmentQuestionair1_7(SkinKindQuestions parent) {
		super(parent, 7);
	}
}
