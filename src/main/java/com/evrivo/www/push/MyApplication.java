package com.evrivo.www.push;

import android.app.Application;
import android.content.Context;

/**
 * The application: keeps the application context for code that has none at hand.
 */
public class MyApplication extends Application {
    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
