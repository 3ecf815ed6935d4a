/*
 * Lets question pages store and read answers, skip a page, and read the prescription type.
 */
package com.ralnera.beautyAssistant.prescription;

public interface IPrescriptionFragmentInteractionListener {
    void onAnswer(int qNum, int ans);
    int[] getAnswers();
    void skipPage();
    FragmentPrescreiptionFirstQuestion.PrescriptionType getPrescriptionType();
}
