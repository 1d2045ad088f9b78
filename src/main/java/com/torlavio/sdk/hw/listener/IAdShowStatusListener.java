/*
 * Callbacks an ad plug makes during one show; onHide and onError carry no event data.
 */
package com.torlavio.sdk.hw.listener;

import com.torlavio.sdk.hw.dto.AdEventDTO;

/**
 * Status of one ad show.
 */
public interface IAdShowStatusListener {
  void onShow(AdEventDTO adEventDTO);

  void onClick(AdEventDTO adEventDTO);

  void onHide();

  void onError();

  void onResult(AdEventDTO adEventDTO);
}
