/*
 * Robolectric tests of LaunchActivity's hand-off to the game. It shows its layout full screen,
 * waits one second, starts AppActivity and finishes. A permission request can hold it up, and a
 * registered splash screen can come before the game. Time moves by idling the main looper, so the
 * delays run without real waiting.
 */
package com.torlavio.sdk.hw;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;

import javascript.AppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    /**
     * Public and static so it can be started by class name; it does nothing itself.
     */
    public static class SplashActivity extends Activity {}

    private static void waitFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void launchShowsItsLayoutThenStartsTheGameAfterOneSecond() {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        ViewGroup content = launch.findViewById(android.R.id.content);
        assertEquals(1, content.getChildCount());
        // The flag that hides the navigation bar must be among the decor view's system UI flags.
        assertNotEquals(0, launch.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        // After 900 ms nothing has started; 100 ms more reaches the one-second mark, and the game
        // starts.
        waitFor(900);
        assertNull(shadowOf(launch).getNextStartedActivity());
        waitFor(100);
        Intent next = shadowOf(launch).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(launch.isFinishing());
    }

    @Test
    public void anInstanceBroughtToFrontFinishesAtOnce() {
        // A launch brought to the front of an existing task finishes during create, and nothing
        // starts even a second later.
        Intent intent = new Intent().addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class, intent).create().get();
        assertTrue(launch.isFinishing());
        waitFor(1000);
        assertNull(shadowOf(launch).getNextStartedActivity());
    }

    @Test
    public void missingPermissionIsRequestedAndTheAnswerStartsTheNextScreen() {
        // The permission list is MARSDK's own and is shared, so the finally block removes CAMERA
        // again.
        MARSDK.getInstance().getPermissions().add(Manifest.permission.CAMERA);
        try {
            LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
            ShadowActivity.PermissionsRequest request = shadowOf(launch).getLastRequestedPermission();
            assertArrayEquals(new String[] {Manifest.permission.CAMERA}, request.requestedPermissions);
            // Reading the next started activity clears the permission screen intent, so the later
            // null check sees only a game start.
            shadowOf(launch).getNextStartedActivity(); // the system's permission screen
            waitFor(1000);
            assertNull(shadowOf(launch).getNextStartedActivity());

            // Even a denied answer lets the launch go on to the game after the delay.
            launch.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    new int[] {PackageManager.PERMISSION_DENIED});
            waitFor(1000);
            assertEquals(AppActivity.class.getName(), shadowOf(launch).getNextStartedActivity().getComponent().getClassName());
        } finally {
            MARSDK.getInstance().getPermissions().remove(Manifest.permission.CAMERA);
        }
    }

    @Test
    public void aRegisteredSplashComesBeforeTheGame() {
        MARSDK.getInstance().addLaunchSplashActivity(SplashActivity.class);
        Activity first = Robolectric.buildActivity(Activity.class).get();
        // Each startNextActivity call moves one step along: first to the registered splash, then
        // to the game.
        MARSDK.getInstance().startNextActivity(first);
        assertEquals(SplashActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        MARSDK.getInstance().startNextActivity(first);
        assertEquals(AppActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
    }
}
