package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Cocos engine's activity; the engine and its renderer are not part of this
 * build. It puts the view from onCreateView() on screen. No GL thread renders here, so
 * runOnGLThread queues its task on the UI looper: it runs after the caller returns, as on the GL
 * thread.
 */
public class Cocos2dxActivity extends Activity {
    private final Handler glHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cocos sets a FrameLayout holding the GL view; here the view itself is the content.
        setContentView(onCreateView());
    }

    public Cocos2dxGLSurfaceView onCreateView() {
        return new Cocos2dxGLSurfaceView(this);
    }

    public void runOnGLThread(Runnable runnable) {
        glHandler.post(runnable);
    }
}
