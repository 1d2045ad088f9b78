/*
 * Connects the Tenjin SDK as a plug when the host MARSDK metadata supplies an API key.
 * attachBaseContext must run before onActivityCreate, since it fills apiKey, which
 * onActivityCreate checks before doing anything. A connection is made only when the key is
 * non-empty and GUtils.isTodayFirstStartApp returns true for the activity. All other lifecycle
 * hooks are empty, and plugCall always returns null.
 */
package com.torlavio.sdk.hw.tenjin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.torlavio.sdk.hw.MARSDK;
import com.torlavio.sdk.hw.MARSDKParams;
import com.torlavio.sdk.hw.plugs.IPlug;
import com.torlavio.sdk.hw.utils.GUtils;
import com.tenjin.android.TenjinSDK;

public class TenjinPlug implements IPlug {

    /**
     * Stays null until onActivityCreate connects, and nothing else in this class reads it.
     */
    private TenjinSDK tjInst;
    private String apiKey;

    @Override
    public void attachBaseContext(Context base) {
        // 读取 TenJin API Key
        MARSDKParams metaParams = MARSDK.getInstance().getMetaParams();
        // Falls back to an empty string rather than null, so the TextUtils.isEmpty check in
        // onActivityCreate skips all Tenjin setup.
        apiKey = metaParams.contains("ASCRIBE_TENJIN_API_KEY") ? metaParams.getString("ASCRIBE_TENJIN_API_KEY") : "";
    }

    @Override
    public void onAppCreate(Application app) {
    }

    @Override
    public void onActivityCreate(Activity act, Bundle savedInstanceState) {
        if (TextUtils.isEmpty(apiKey)) {
            return;
        }
        // On any create where this check is false, tjInst is left as it was and no connect
        // happens.
        if (GUtils.isTodayFirstStartApp(act)) {
            Log.d("MARSDK-HW-TenJin", "TodayFirstStarApp===");
            // The instance is obtained, connected and given the store type in that order; a later
            // qualifying create replaces tjInst.
            tjInst = TenjinSDK.getInstance(act, apiKey);
            tjInst.connect();
            tjInst.setAppStore(TenjinSDK.AppStoreType.googleplay);
        }
    }

    @Override
    public void onActivityRestart() {

    }

    @Override
    public void onActivityStart() {

    }

    @Override
    public void onActivityResume() {
    }

    @Override
    public void onActivityPause() {
    }

    @Override
    public void onActivityStop() {

    }

    @Override
    public void onActivityDestroy() {
    }

    @Override
    public String getName() {
        return "ascribe_tenjin";
    }

    @Override
    public Object plugCall(String name, Object... args) {
        return null;
    }
}
