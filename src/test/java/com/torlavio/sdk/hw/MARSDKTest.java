/*
 * Robolectric tests of how MARSDK loads plugs and passes calls out to them. They cover the
 * manifest plugs and settings present at app start, the order and error handling of lifecycle
 * calls across plugs, lookup by plug name, and delivery of plugin callbacks to every listener.
 * FirstPlug and SecondPlug record each call into the shared calls list as name.call.
 */
package com.torlavio.sdk.hw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.torlavio.sdk.hw.plugs.IPlug;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javascript.AppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MARSDKTest {

    /**
     * Static so both plug classes, which the loader creates from their names, write into it; it
     * must be cleared before use.
     */
    static final List<String> calls = new ArrayList<>();

    public static class FirstPlug implements IPlug {
        void record(String call) { calls.add(getName() + "." + call); }
        public void attachBaseContext(Context context) { record("attach"); }
        public void onAppCreate(Application application) { record("appCreate"); }
        public void onActivityCreate(Activity activity, Bundle savedInstanceState) { record("create"); }
        public void onActivityStart() { record("start"); }
        public void onActivityRestart() { record("restart"); }
        public void onActivityResume() { record("resume"); }
        public void onActivityPause() { record("pause"); }
        public void onActivityStop() { record("stop"); }
        /**
         * Throws so the test can show that a failing plug does not stop the plugs after it.
         */
        public void onActivityDestroy() { throw new IllegalStateException("destroy"); }
        public String getName() { return "first"; }
        /**
         * Returns the method name plus the argument count, so track with two arguments gives
         * track2.
         */
        public Object plugCall(String method, Object... args) { return method + args.length; }
    }

    public static class SecondPlug extends FirstPlug {
        public String getName() { return "second"; }
        public void onActivityDestroy() { record("destroy"); }
    }

    @Test
    public void manifestPlugsAndSettingsAreLoadedAtAppStart() {
        MARSDK sdk = MARSDK.getInstance();
        assertTrue(sdk.hasPlug("report_easpro"));
        assertTrue(sdk.hasPlug("ascribe_tenjin"));
        assertTrue(sdk.hasPlug("services_google"));
        assertFalse(sdk.hasPlug("no_such_plug"));
        assertEquals(0, sdk.getChannelId());
        assertEquals("google", sdk.getMetaParams().getString("REPORT_EASPRO_CHANNEL"));
    }

    @Test
    public void plugsLoadInOrderUntilTheFirstEmptyKeySkippingBadClasses() {
        Context context = RuntimeEnvironment.getApplication();
        Bundle meta = new Bundle();
        meta.putString("marsdk.plug.class0", FirstPlug.class.getName());
        // A class name that cannot be loaded is skipped; class3 is empty, so loading stops there
        // and class4 never loads.
        meta.putString("marsdk.plug.class1", "no.such.Plug");
        meta.putString("marsdk.plug.class2", SecondPlug.class.getName());
        meta.putString("marsdk.plug.class3", "");
        meta.putString("marsdk.plug.class4", FirstPlug.class.getName());
        // The app's meta-data is replaced before attachBaseContext, which is where the plug keys
        // are read.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).applicationInfo.metaData = meta;
        calls.clear();

        MARSDK sdk = MARSDK.getInstance();
        sdk.attachBaseContext(context, AppActivity.class);
        sdk.onAppCreate(RuntimeEnvironment.getApplication());
        // Each lifecycle hook is called once, in Android's order, to trace how it reaches each
        // plug.
        sdk.onActivityCreate(Robolectric.buildActivity(Activity.class).get(), null);
        sdk.onActivityStart();
        sdk.onActivityRestart();
        sdk.onActivityResume();
        sdk.onActivityPause();
        sdk.onActivityStop();
        sdk.onActivityDestroy();

        // Each hook reaches the plugs in load order; first's destroy throws, yet second.destroy is
        // still recorded.
        assertEquals(Arrays.asList("first.attach", "second.attach", "first.appCreate", "second.appCreate",
                "first.create", "second.create", "first.start", "second.start", "first.restart", "second.restart",
                "first.resume", "second.resume", "first.pause", "second.pause", "first.stop", "second.stop",
                "second.destroy"), calls);
        assertEquals("track2", sdk.callPlug("second", "track", "a", "b"));
        // Lookup uses getName, not the class name, so a class name finds nothing and gives null.
        assertNull(sdk.callPlug("no.such.Plug", "track"));
    }

    @Test
    public void pluginCallBackReachesEveryListener() {
        List<String> heard = new ArrayList<>();
        MARSDK.getInstance().addPluginCallBackListener((key, data) -> heard.add("1:" + key + "=" + data));
        MARSDK.getInstance().addPluginCallBackListener((key, data) -> heard.add("2:" + key + "=" + data));
        MARSDK.getInstance().setPluginCallBack("ad", "ready");
        // Listeners hear the call in the order they were added.
        assertEquals(Arrays.asList("1:ad=ready", "2:ad=ready"), heard);
    }
}
