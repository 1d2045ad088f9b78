/*
 * Single-method callback through which Java code sends script text to the game.
 */
package com.torlavio.sdk.cocos.helper;

/**
 * Hands a script to the Cocos JavaScript side; AppActivity runs it on the GL thread.
 */
public interface HelperListener {
    void callToCocos(String script);
}
