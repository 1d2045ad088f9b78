package com.torlavio.sdk.hw.standin;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.torlavio.sdk.hw.MARSDK;

/**
 * Stand-in for the "services_google" plug (Google Play services, not rebuilt here).
 * startAppStore opens this app's store page; the in-app review flow can't run here, so
 * showReviewAlert only logs that it was asked for.
 */
public class GoogleServicesPlug extends BaseStandInPlug {
    private static final String LOG_TAG = "MARSDK-HW-GoogleServices";

    @Override
    public Object plugCall(String method, Object... args) {
        if ("startAppStore".equals(method)) {
            Activity activity = MARSDK.getInstance().getActivity();
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + activity.getPackageName())));
        } else if ("showReviewAlert".equals(method)) {
            Log.d(LOG_TAG, "showReviewAlert: the in-app review flow can't run here");
        }
        return null;
    }

    @Override
    public String getName() {
        return "services_google";
    }
}
