/*
 * Shared steps for the tests. startGame brings AppActivity up to resumed and drains the main
 * looper, so work posted during start has run. scripts and logged read back what reached
 * Robolectric's ShadowLog, where the bridge writes each script.
 */
package javascript;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Opens the game screen as LaunchActivity hands on to it, and reads the scripts that reached the
 * game's bridge.
 */
public final class GameHarness {
    private GameHarness() {}

    public static ActivityController<AppActivity> startGame() {
        // setup() runs create, start, post-create and resume, and makes the window visible.
        ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class).setup();
        idle();
        return game;
    }

    public static void idle() {
        // Runs every task due at the looper's current time without moving the clock, so a task
        // posted with a delay stays queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Scripts that evalString got so far, after the queued GL tasks have run. */
    public static List<String> scripts() {
        idle();
        List<String> scripts = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.LOG_TAG)) {
            scripts.add(item.msg);
        }
        return scripts;
    }

    public static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // A substring match: the message only has to contain the text, and the first hit ends
            // the scan.
            if (item.msg.contains(text)) return true;
        }
        return false;
    }
}
