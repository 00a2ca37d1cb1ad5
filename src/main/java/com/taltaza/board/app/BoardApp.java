/*
 * Application subclass that, at process start, publishes itself and its application context
 * through static getters, then sets Realm's default configuration, starts Fresco with the
 * project's image pipeline and sets up the logger.
 */
package com.taltaza.board.app;

import android.app.Application;
import android.content.Context;

import com.taltaza.board.config.ImagePipelineConfigFactory;
import com.taltaza.board.config.RealmConfig;
import com.orhanobut.logger.LogLevel;
import com.taltaza.board.logger.Logger;
import com.taltaza.board.utils.FileUtil;
import com.facebook.drawee.backends.pipeline.Fresco;

import io.realm.Realm;

public final class BoardApp extends Application {

    /**
     * Both statics are null until onCreate has run initAppContext.
     */
    private static Context appContext;
    private static BoardApp instance;

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * The application object itself, set in onCreate; callers use it for getResources().
     */
    public static BoardApp getInstance() {
        return instance;
    }

    private void initFresco() {
        // Init all Fresco related
        Fresco.initialize(getAppContext(), ImagePipelineConfigFactory.getImagePipelineConfig(getAppContext()));
    }

    // Init Realm
    private void initRealm() {
        Realm.setDefaultConfiguration(RealmConfig.getRealmConfiguration(getAppContext()));
    }

    /**
     * Sets the tag "BoardApp", one line of method info, and LogLevel.NONE as the level.
     */
    private void initLogger() {
        Logger
                .init("BoardApp")
                .methodCount(1)
                .logLevel(LogLevel.NONE);
    }

    private void initAppContext() {
        instance = this;
        appContext = getApplicationContext();
    }

    private void initCacheDir() {
        if (FileUtil.isExternalStorageMounted()) {
            FileUtil.getExternalCacheDirectory(this);
        } else {
            getCacheDir();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        initCacheDir();
        // Must run before initRealm and initFresco, because both pass getAppContext(), and the
        // pipeline factory reads BoardApp.getAppContext() for the memory class; earlier, those
        // calls would receive null.
        initAppContext();
        initRealm();
        initFresco();

        initLogger();
    }

}
