package com.milelio.shunyuweiker.base;

import android.app.Application;

import java.io.File;

import com.milelio.shunyuweiker.logic.LogicFace;

public class WeikerApplication extends Application {
    @Override
    public void onCreate() {

        super.onCreate();
        // Set first so that code using LogicFace can reach the application context from process
        // start.
        LogicFace.applicationContext = this;

        systemInit();
    }

    @Override
    public void onTerminate() {

        super.onTerminate();

    }

    private void systemInit() {
        // Cache path is fixed once, when the app starts; without external storage it is the
        // internal cache.
        File cacheDir = getExternalCacheDir();
        LogicFace.sdPath = (cacheDir != null ? cacheDir : getCacheDir()).getAbsolutePath();
    }
}
