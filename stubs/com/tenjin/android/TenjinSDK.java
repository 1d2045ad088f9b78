package com.tenjin.android;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Tenjin's attribution SDK, an outside service that is not rebuilt here: it keeps one
 * instance per API key and logs the connect and the app store that it is given.
 */
public class TenjinSDK {
    public static final String LOG_TAG = "TenjinSDK";

    public enum AppStoreType {
        googleplay
    }

    private static TenjinSDK instance;

    private final String apiKey;

    private TenjinSDK(String apiKey) {
        this.apiKey = apiKey;
    }

    public static TenjinSDK getInstance(Context context, String apiKey) {
        if (instance == null || !instance.apiKey.equals(apiKey)) {
            instance = new TenjinSDK(apiKey);
        }
        return instance;
    }

    public void connect() {
        Log.d(LOG_TAG, "connect " + apiKey);
    }

    public void setAppStore(AppStoreType appStore) {
        Log.d(LOG_TAG, "app store " + appStore);
    }
}
