/*
 * Stores the application object in a static field during onCreate, so code without a Context can
 * reach it. On the first request it creates one Volley queue and then tags and adds each request
 * to it.
 */
package com.ralnera.beautyAssistant;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The application: holds the one Volley request queue of the app.
 */
public class NetworkController extends Application {
    private static NetworkController sInstance;
    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }

    public static synchronized NetworkController getInstance() {
        return sInstance;
    }

    public <T> void addToRequestQueue(Request<T> request, String tag) {
        request.setTag(tag);
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        mRequestQueue.add(request);
    }
}
