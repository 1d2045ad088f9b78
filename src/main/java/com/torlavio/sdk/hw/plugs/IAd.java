/*
 * An ad plug exposes its ad controls only through getCtrl.
 */
package com.torlavio.sdk.hw.plugs;

/**
 * An ad plug, added to MARSDKAd with addPlug. MARSDKAd makes its show, hide and flag calls on the
 * plug's ctrl.
 */
public interface IAd {
  IAdCtrl getCtrl();
}
