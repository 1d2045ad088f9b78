/*
 * Hosts the Cocos2d-x game screen in portrait orientation. On create it starts SDKWrapper and
 * MARSDK, lays a full-screen splash image over the content, and registers a HelperInterface
 * listener that runs script strings on the GL thread. Each later lifecycle callback is forwarded
 * to SDKWrapper, some before the super call and some after. The static fields let script-side
 * callers reach the activity through the static hideSplash, so onCreate must have stored the
 * activity before hideSplash is called.
 */
package javascript;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;

import com.torlavio.sdk.cocos.helper.HelperInterface;
import com.torlavio.sdk.cocos.helper.HelperListener;
import com.torlavio.sdk.hw.MARSDK;
import com.pelrara.color.puzzle.R;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class AppActivity extends Cocos2dxActivity {

    /**
     * Both statics are set only by onCreate on a task-root instance.
     */
    private static ImageView sSplashBgImageView;
    private static Cocos2dxActivity sCocos2dxActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is requested before the task-root check, so even a non-root instance is locked
        // to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // A non-root instance returns here without SDK init, splash, static fields or bridge;
        // onDestroy repeats this check so SDKWrapper.onDestroy pairs with the init.
        if (!isTaskRoot()) {
            return;
        }

        // SDKWrapper 初始化 SDK
        SDKWrapper.getInstance().init(this);

        // SDK 生命周期回调 onActivityCreate
        MARSDK.getInstance().onActivityCreate(this, savedInstanceState);

        // Must be assigned before showSplash, which builds and attaches the image through this
        // field.
        sCocos2dxActivity = this;

        // The image goes in with addContentView after super.onCreate, so it stacks above the
        // content already set and covers the GL view until hidden.
        showSplash();

        // 下面是 cocos 与游戏助手交互代码，有需改动按实际情况修改
        HelperInterface.init(new HelperListener() {
            /**
             * 在 GL 线程中执行脚本
             * @param script
             */
            @Override
            public void callToCocos(final String script) {
                // Queues the script instead of evaluating it on the caller's thread, since Cocos
                // script evaluation runs on the GL thread.
                runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString(script);
                    }
                });
            }
        });
    }

    private static void showSplash() {
        sSplashBgImageView = new ImageView(sCocos2dxActivity);
        // FIT_XY stretches the image to fill the screen without keeping its aspect ratio.
        sSplashBgImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        sSplashBgImageView.setImageResource(R.drawable.splash_bg);
        sCocos2dxActivity.addContentView(sSplashBgImageView, new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));
    }

    /**
     * Posts to the UI thread so it can be called from a non-UI thread; the view is set to GONE but
     * stays attached, and sCocos2dxActivity must already be set.
     */
    public static void hideSplash() {
        sCocos2dxActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (sSplashBgImageView != null) {
                    sSplashBgImageView.setVisibility(ImageView.GONE);
                }
            }
        });
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView surfaceView = new Cocos2dxGLSurfaceView(this);
        // RGB565 with a 16-bit depth and 8-bit stencil buffer
        surfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        // Passes the view to SDKWrapper before Cocos gets it back.
        SDKWrapper.getInstance().setGLSurfaceView(surfaceView, this);
        return surfaceView;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // SDK 生命周期回调 - onResume
        SDKWrapper.getInstance().onResume();
        // Portrait is requested again on every resume, after the SDK callback.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // SDK 生命周期回调 - onPause
        SDKWrapper.getInstance().onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Mirrors the onCreate check so only the instance that ran SDK init forwards destruction.
        if (!isTaskRoot()) {
            return;
        }

        // SDK 生命周期回调 - onDestroy
        SDKWrapper.getInstance().onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // SDK 生命周期回调 - onActivityResult
        SDKWrapper.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // SDK 生命周期回调 - onNewIntent
        SDKWrapper.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // SDK 生命周期回调 - onRestart
        SDKWrapper.getInstance().onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // SDK 生命周期回调 - onStop
        SDKWrapper.getInstance().onStop();
    }

    /**
     * SDKWrapper is told first because the default super behaviour may finish the activity.
     */
    @Override
    public void onBackPressed() {
        // SDK 生命周期回调 - onBackPressed
        SDKWrapper.getInstance().onBackPressed();
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // SDK 生命周期回调 - onConfigurationChanged
        SDKWrapper.getInstance().onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // SDK 生命周期回调 - onRestoreInstanceState
        SDKWrapper.getInstance().onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // SDK 生命周期回调 - onSaveInstanceState
        SDKWrapper.getInstance().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    /**
     * Here the wrapper also runs before super, unlike onResume, onPause and onStop, which call
     * super first.
     */
    @Override
    protected void onStart() {
        // SDK 生命周期回调 - onStart
        SDKWrapper.getInstance().onStart();
        super.onStart();
    }
}
