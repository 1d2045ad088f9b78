/*
 * Callback for SDK ad events, each identified by an integer event code.
 */
package com.torlavio.sdk.hw.listener;

/**
 * Told of each ad event that MARSDKAd.dispatchEvent sends. data is an AdEventDTO, or null.
 */
public interface ISdkAdEventListener {
  void onResult(int event, Object data);
}
