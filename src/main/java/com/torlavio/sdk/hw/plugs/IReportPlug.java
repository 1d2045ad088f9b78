/*
 * Reporting sink with two calls: named events with JSON params, and user properties as JSON.
 */
package com.torlavio.sdk.hw.plugs;

import org.json.JSONObject;

/**
 * Receives the events and user properties that MARSDK.customEvent and setUserProperty report.
 */
public interface IReportPlug {
  void customEvent(String eventName, JSONObject params);

  void setUserProperty(JSONObject params);
}
