package org.cocos2dx.lib;

import android.util.Log;

/**
 * Stand-in for the Cocos JavaScript engine's bridge: no script engine runs here, so evalString
 * logs the script that the game would run.
 */
public class Cocos2dxJavascriptJavaBridge {
    public static final String LOG_TAG = "Cocos2dxJSBridge";

    public static void evalString(String script) {
        Log.d(LOG_TAG, script);
    }
}
