/*
 * Contract that every plug implements: hooks that mirror the Android application and activity
 * callbacks, a name that serves as its lookup key, and plugCall, a loose entry point that takes a
 * method name and any arguments and may return any result.
 */
package com.torlavio.sdk.hw.plugs;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/**
 * A plug loaded by MARSDK from the manifest's marsdk.plug.classN meta-data. MARSDK hands each one
 * the application and activity lifecycle and finds it by name for callPlug.
 */
public interface IPlug {
  void attachBaseContext(Context context);

  void onAppCreate(Application application);

  void onActivityCreate(Activity activity, Bundle savedInstanceState);

  void onActivityStart();

  void onActivityRestart();

  void onActivityResume();

  void onActivityPause();

  void onActivityStop();

  void onActivityDestroy();

  String getName();

  Object plugCall(String method, Object... args);
}
