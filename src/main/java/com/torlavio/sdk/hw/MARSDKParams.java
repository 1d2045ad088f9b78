/*
 * Wraps the application meta-data Bundle. The typed getters and contains add the
 * "marsdk.plug.meta." prefix to the key, while getRealString looks up the key unchanged.
 */
package com.torlavio.sdk.hw;

import android.os.Bundle;

/**
 * SDK Meta参数
 */
public class MARSDKParams {
  private Bundle bundle;

  public MARSDKParams(Bundle bundle) {
    this.bundle = bundle;
  }

  public String getString(String key){
    key = "marsdk.plug.meta." + key;
    return bundle.getString(key);
  }

  public int getInt(String key){
    key = "marsdk.plug.meta." + key;
    // A missing key yields the Bundle default: 0, false or null.
    return bundle.getInt(key);
  }

  public long getLong(String key){
    key = "marsdk.plug.meta." + key;
    return bundle.getLong(key);
  }

  public boolean getBoolean(String key){
    key = "marsdk.plug.meta." + key;
    return bundle.getBoolean(key);
  }

  public String getRealString(String key){
    return bundle.getString(key);
  }

  public boolean contains(String key){
    key = "marsdk.plug.meta." + key;
    return bundle.containsKey(key);
  }
}
