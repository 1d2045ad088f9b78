/*
 * Application subclass that forwards its two earliest hooks to the MARSDK singleton.
 */
package javascript;

import android.app.Application;
import android.content.Context;

import com.torlavio.sdk.hw.MARSDK;

/**
 * Sets up MARSDK before any activity starts: its plugs load here, with AppActivity as the main
 * activity that LaunchActivity hands on to.
 */
public class AppApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs after super, so the base context is already attached when MARSDK receives it.
        MARSDK.getInstance().attachBaseContext(base, AppActivity.class);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MARSDK.getInstance().onAppCreate(this);
    }
}
