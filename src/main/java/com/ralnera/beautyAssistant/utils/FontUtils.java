/*
 * Supplies Typeface objects loaded from the app's font assets, keeping the first two in static
 * fields so each is read from assets only once per process.
 */
package com.ralnera.beautyAssistant.utils;

import android.content.Context;
import android.graphics.Typeface;

public class FontUtils {

    private static Typeface sYekanFont;
    private static Typeface sHaloHandletter;


    public static Typeface getYekan(Context context) {
        if (sYekanFont == null) {
            sYekanFont = Typeface.createFromAsset(context.getAssets(), "fonts/Yekan.ttf");
        }
        return sYekanFont;
    }
    public static Typeface gethalohandletter(Context context)
    {
        if (sHaloHandletter == null) {
            sHaloHandletter = Typeface.createFromAsset(context.getAssets(), "fonts/HaloHandletter.otf");
        }
        return sHaloHandletter;
    }
    public static Typeface getTahoma(Context context)
    {
        // Unlike the other getters, this loads a new Typeface on every call.
        return Typeface.createFromAsset(context.getAssets(),"fonts/tahoma.ttf");
    }

}
