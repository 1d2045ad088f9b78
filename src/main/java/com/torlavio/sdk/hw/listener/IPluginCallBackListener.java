/*
 * Callback that receives a key and a data string from plugin callbacks.
 */
package com.torlavio.sdk.hw.listener;

/**
 * Told of each MARSDK.setPluginCallBack call.
 */
public interface IPluginCallBackListener {
  void call(String key, String data);
}
