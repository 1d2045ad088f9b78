/*
 * Fixed ad switches and a first hook for ad events: every getter returns true, so no ad type or
 * event report is ever turned off here, and onResult only logs the event number under its tag.
 */
package com.torlavio.sdk.hw.ad;

import android.util.Log;

/**
 * The ad switches that MARSDKAd checks before it shows or reports ads. All are on.
 */
public class MARSDKAdControl {
    private final static String LOG_TAG = "MARSDK-HW-AD";

    public boolean getSwitchBanner() {
        return true;
    }

    public boolean getSwitchSplash() {
        return true;
    }

    public boolean getIntersEnable() {
        return true;
    }

    public boolean getSwitchVideo() {
        return true;
    }

    public boolean getSwitchReportEvent() {
        return true;
    }

    /**
     * Sees each ad event before the listeners do.
     */
    public void onResult(int event, Object data) {
        Log.d(LOG_TAG, "control onResult event:" + event);
    }
}
