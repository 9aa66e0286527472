/*
 * Runs once at process start, before any activity, handing SdkPrefs the application context and
 * routing Logger output to logcat through AndroidLogAdapter.
 */
package com.cyreza.jetpack;

import android.app.Application;

import com.cyreza.jetpack.data.local.SdkPrefs;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;

/**
 * Starts the library: its preferences and the Logger output.
 */
public class BaseApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        SdkPrefs.setContext(this);
        Logger.addLogAdapter(new AndroidLogAdapter());
    }
}
