package com.fineboost.sdk.dataacqu.listener;

/**
 * Stand-in for the analytics agent's init callback (see YFDataAgent).
 */
public interface AcquInitCallBack {
    void onInitSuccess();

    void onInitFailed(String message);
}
