/*
 * Source of remote config: a request answers through the IReqRemoteConfig callback, and single
 * values or the whole set are read with separate calls.
 */
package com.torlavio.sdk.hw.plugs;

import org.json.JSONObject;

/**
 * The remote config source that MARSDK reads through, set with MARSDK.setRemoteConfigPlug.
 */
public interface IRemoteConfigPlug {
  void reqRemoteConfig(IReqRemoteConfig listener);

  String getRemoteConfig(String key);

  JSONObject getAllRemoteConfig();

  /**
   * Told when a remote config request has finished, with the config it got.
   */
  interface IReqRemoteConfig {
    void callback(JSONObject remoteConfig);
  }
}
