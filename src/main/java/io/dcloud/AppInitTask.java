/*
 * Runs the startup steps for an AppActivity: it sets up device paths and image loading, sends a
 * launch statistics event, and parses the intent extras. It then builds the log tag from appId and
 * passes initAppConfig a callback that moves the app interface to the foreground.
 */
package io.dcloud;

import android.os.Bundle;

import io.dcloud.common.adapter.util.DeviceInfo;
import io.dcloud.common.adapter.util.Logger;
import io.dcloud.common.util.ImageLoaderUtil;
import io.dcloud.feature.internal.splash.SplashHelper;

/**
 * AppActivity启动时执行的初始化任务
 */
class AppInitTask implements Runnable {
    final AppActivity activity;
    final Bundle bundle;

    AppInitTask(AppActivity appActivity, Bundle bundle) {
        this.activity = appActivity;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        DeviceInfo.initPath(activity.that);
        ImageLoaderUtil.initImageLoader(activity.that);
        ImageLoaderUtil.initImageLoaderL(activity.that);
        StatisticsManager.sendEvent(activity, null, "ba_pull", null);
        activity.parseIntentExtras(activity.getIntent());
        // The tag reads appId only after parseIntentExtras has run, and the debug log below uses
        // this tag.
        activity.tag = "Main_Path_" + activity.appId;
        SplashHelper.init("Main_App");
        Logger.d(activity.tag, "onCreate appid=" + activity.appId);
        activity.initAppConfig(new Runnable() {
            @Override
            public void run() {
                // If mAppInterface is still null when the callback runs, the foreground call is
                // skipped.
                if (null != activity.mAppInterface) {
                    activity.mAppInterface.onForeground();
                }
            }
        });
    }
}
