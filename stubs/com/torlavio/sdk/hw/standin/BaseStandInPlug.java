package com.torlavio.sdk.hw.standin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.torlavio.sdk.hw.plugs.IPlug;

/**
 * Part of the stand-in plugs: they do no work in the app and activity lifecycle, and answer no
 * plugCall unless they say otherwise.
 */
public abstract class BaseStandInPlug implements IPlug {

    @Override
    public void attachBaseContext(Context context) {
    }

    @Override
    public void onAppCreate(Application application) {
    }

    @Override
    public void onActivityCreate(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStart() {
    }

    @Override
    public void onActivityRestart() {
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
    public Object plugCall(String method, Object... args) {
        return null;
    }
}
