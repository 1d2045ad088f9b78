/*
 * Every ad action a plug must serve: show calls for banner, splash, interstitial and video, a
 * banner hide, readiness flags for interstitial and video, and setters for per-type params and
 * status.
 */
package com.torlavio.sdk.hw.plugs;

import com.torlavio.sdk.hw.enums.AdTypeEnum;
import com.torlavio.sdk.hw.listener.IAdShowStatusListener;

import org.json.JSONObject;

/**
 * The ad calls of an ad plug. A null listener means the caller wants no status back.
 */
public interface IAdCtrl {
  void showBanner(IAdShowStatusListener listener);

  void hideBanner();

  void showSplash(IAdShowStatusListener listener);

  boolean getIntersFlag();

  void showInters(IAdShowStatusListener listener);

  void showTwoInters(IAdShowStatusListener listener);

  boolean getVideoFlag();

  void showVideo(IAdShowStatusListener listener);

  /**
   * Params reported with the next events of that ad type.
   */
  void setAdEvent(AdTypeEnum adType, JSONObject params);

  void setStatus(AdTypeEnum adType, int status);
}
