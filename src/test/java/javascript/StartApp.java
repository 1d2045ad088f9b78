/*
 * Follows the launch path by hand. It builds LaunchActivity with a launcher intent, then moves the
 * main looper's clock on one second so its delayed work fires. Next it takes the Intent
 * LaunchActivity started from the shadow and builds AppActivity from it.
 */
package javascript;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.torlavio.sdk.hw.LaunchActivity;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app as a device would, with Robolectric as its host: the Application, LaunchActivity
 * from the launcher, its 1 s, then the AppActivity that it starts. The log goes to stdout.
 * Run it with the README's start command; it is not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @BeforeClass
    public static void logToStdout() {
        // Set once for the class, so every Log call made while the screens start is echoed.
        ShadowLog.stream = System.out;
    }

    @Test
    public void start() {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // Plain idle() would leave a task delayed past the current time queued;
        // getNextStartedActivity would then give null and the next line would throw.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Robolectric records the started Intent but doesn't launch it, hence the manual build
        // below.
        Intent next = shadowOf(launch).getNextStartedActivity();
        System.out.println("LaunchActivity finished: " + launch.isFinishing() + ", next: " + next.getComponent().getClassName());
        // Built from that Intent, so AppActivity gets whatever extras LaunchActivity put on it.
        Robolectric.buildActivity(AppActivity.class, next).setup();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
