/*
 * Single callback that carries the finished video's event, including its reward flag.
 */
package com.torlavio.sdk.hw.listener;

import com.torlavio.sdk.hw.dto.AdEventDTO;

/**
 * The result of a rewarded video.
 */
public interface IVideoResultListener {
  void result(AdEventDTO adEventDTO);
}
