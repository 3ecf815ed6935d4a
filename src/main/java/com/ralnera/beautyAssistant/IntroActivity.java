package com.ralnera.beautyAssistant;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;

/**
 * The tutorial: how to use the pages of the app.
 */
public class IntroActivity extends ActionBarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.intro);
    }

    /**
     * Takes a View so that it can serve as a click handler. It closes the tutorial.
     */
    public void closeTutorial(View v) {
        finish();
    }
}
