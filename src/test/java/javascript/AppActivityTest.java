/*
 * Robolectric tests of the game screen. Most start AppActivity through GameHarness.startGame,
 * which also drains the main looper. They then check the requested orientation, whether MARSDK
 * holds the activity, which views sit in the content frame, and what reached the log. Script
 * delivery is read from the bridge's log tag, so a script counts only once the queued task that
 * evaluates it has run.
 */
package javascript;

import static javascript.GameHarness.idle;
import static javascript.GameHarness.logged;
import static javascript.GameHarness.scripts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torlavio.sdk.cocos.helper.HelperInterface;
import com.torlavio.sdk.hw.MARSDK;

import java.util.Arrays;
import java.util.Collections;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    /**
     * The lifecycle test passes only if some plug logs its onActivity calls under exactly this
     * tag.
     */
    private static final String EAS_TAG = "MARSDK-HW-EASProPlug";

    @Test
    public void gameScreenShowsSplashOverGlViewUntilTheGameHidesIt() {
        AppActivity game = GameHarness.startGame().get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, game.getRequestedOrientation());
        // The SDK gets this activity only on a task-root start;
        // aNonRootInstanceSkipsTheSdkAndSplash checks the other case.
        assertSame(game, MARSDK.getInstance().getActivity());

        ViewGroup content = game.findViewById(android.R.id.content);
        // The GL view is the first child and the splash the second, so the splash is drawn over
        // the game.
        assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
        ImageView splash = (ImageView) content.getChildAt(1);
        assertEquals(com.pelrara.color.puzzle.R.drawable.splash_bg, shadowOf(splash.getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, splash.getVisibility());

        AppActivity.hideSplash();
        // Lets anything hideSplash left on the main looper run before the visibility is read.
        idle();
        assertEquals(View.GONE, splash.getVisibility());
    }

    @Test
    public void scriptsReachTheBridgeOnlyAfterTheCallerReturns() {
        GameHarness.startGame();
        HelperInterface.pay("not json");
        // Nothing is logged under the bridge tag while pay's caller still holds the thread,
        // because the callback script waits on the looper; scripts() below idles it before
        // reading.
        assertEquals(Collections.emptyList(), ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.LOG_TAG));
        // Input that isn't JSON still yields exactly one callback, with an empty string and false;
        // the window guard keeps the script harmless when the game defines no such function.
        assertEquals(Arrays.asList("if(window.MARSDKHWAndroidPayCallback){ window.MARSDKHWAndroidPayCallback(\"\", false)}"), scripts());
    }

    @Test
    public void lifecycleIsForwardedToThePlugs() {
        ActivityController<AppActivity> game = GameHarness.startGame();
        // setup() already ran the activity through resume, so the resume call is logged before any
        // step here.
        assertTrue(logged(EAS_TAG, "onActivityResume"));
        game.pause();
        assertTrue(logged(EAS_TAG, "onActivityPause"));
    }

    @Test
    public void aNonRootInstanceSkipsTheSdkAndSplash() {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class);
        // Set before setup() so the whole start sees a non-root instance.
        shadowOf(controller.get()).setIsTaskRoot(false);
        AppActivity game = controller.setup().get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, game.getRequestedOrientation());
        assertNotSame(game, MARSDK.getInstance().getActivity());
        // Only the GL view: no splash is added for a non-root instance.
        assertEquals(1, ((ViewGroup) game.findViewById(android.R.id.content)).getChildCount());
    }
}
