/*
 * Eagerly created singleton whose start, restart, resume, pause, stop and destroy methods each
 * forward one call to MARSDK; the other methods have empty bodies and do nothing.
 */
package javascript;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

import com.torlavio.sdk.hw.MARSDK;

/**
 * Hands AppActivity's lifecycle on to MARSDK. The callbacks that MARSDK has no hook for are kept
 * so that AppActivity's calls stay in one place.
 */
public class SDKWrapper {
    /**
     * Created when the class loads, so getInstance never returns null and needs no locking.
     */
    private static SDKWrapper instance = new SDKWrapper();

    public static SDKWrapper getInstance() {
        return instance;
    }

    /**
     * Empty: no setup happens here, so calling it or not changes nothing.
     */
    public void init(Context context) {
    }

    public void setGLSurfaceView(GLSurfaceView view, Context context) {
    }

    public void onStart() {
        MARSDK.getInstance().onActivityStart();
    }

    public void onRestart() {
        MARSDK.getInstance().onActivityRestart();
    }

    public void onResume() {
        MARSDK.getInstance().onActivityResume();
    }

    public void onPause() {
        MARSDK.getInstance().onActivityPause();
    }

    public void onStop() {
        MARSDK.getInstance().onActivityStop();
    }

    public void onDestroy() {
        MARSDK.getInstance().onActivityDestroy();
    }

    /**
     * Results, intents, back presses, configuration changes and saved state go no further than
     * these empty methods.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onBackPressed() {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }
}
