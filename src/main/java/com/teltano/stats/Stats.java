/*
 * Sends each analytics event to three sinks: a report through Sugar that is queued onto the
 * Cocos2d-x GL thread, the local EventLogger, and Sugar.onThinkingEvent. The last two run on the
 * caller's thread. The onEvent overloads differ only in whether a Bundle of parameters travels
 * with the name. Those parameters are converted with BundleConverter before they reach Sugar.
 */
package com.teltano.stats;

import android.os.Bundle;

import com.teltano.sugar.Sugar;
import com.teltano.sugar.EventLogger;
import com.teltano.sugar.SugarActivity;

import util.BundleConverter;

import org.cocos2dx.lib.Cocos2dxActivity;

public class Stats {

    private static void reportEvent(final String name) {
        Sugar.reportSNEvent(name);
    }

    private static void reportEventWithParams(final String name, Bundle params) {
        Sugar.reportSNEventWithParams(name, BundleConverter.convert(params));
    }

    /**
     * When SugarActivity.sugarInstance is null the runnable is dropped, so only the SN report is lost;
     * onEvent still logs locally.
     */
    private static void postToGlThread(Runnable runnable) {
        Cocos2dxActivity activity = SugarActivity.sugarInstance;
        if (activity != null) {
            activity.runOnGLThread(runnable);
        }
    }

    public static void onEvent(final String name) {
        postToGlThread(() -> reportEvent(name));

        EventLogger.logEvent(name);
        Sugar.onThinkingEvent(name);
    }

    /**
     * The Bundle is converted twice. One conversion happens right away for onThinkingEvent; the
     * other happens later, inside the queued lambda. So changes the caller makes to params after
     * this returns can reach the GL-thread report but not the other two sinks.
     */
    public static void onEvent(final String name, final Bundle params) {
        postToGlThread(() -> reportEventWithParams(name, params));

        EventLogger.logEvent(name, params);
        Sugar.onThinkingEvent(name, BundleConverter.convert(params));
    }
}
