/*
 * Robolectric tests of the payment, remote config, store, review and device calls that the game
 * makes through HelperInterface. Each test starts the game and keeps the AppActivity it gives, so
 * the intents that activity starts can be read. Results come back as scripts that check for their
 * window callback before calling it.
 */
package com.torlavio.sdk.cocos.helper;

import static javascript.GameHarness.logged;
import static javascript.GameHarness.scripts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Vibrator;

import com.torlavio.sdk.hw.MARSDK;
import com.torlavio.sdk.hw.pay.MARSDKPay;
import com.torlavio.sdk.hw.pay.PayResult;

import javascript.AppActivity;
import javascript.GameHarness;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
    private AppActivity game;

    @Before
    public void startGame() {
        // get returns the started AppActivity, which is kept so the intents it starts can be read.
        game = GameHarness.startGame().get();
    }

    @Test
    public void paymentsAnswerUnpaidAndListWhatTheStoreHas() throws Exception {
        HelperInterface.pay("{\"productId\":\"gems\",\"productName\":\"Gems\",\"price\":99}");
        // A request without productId still gets an answer, with an empty string as the product
        // id.
        HelperInterface.pay("{\"productName\":\"Gems\"}");
        HelperInterface.reqPaySubInfo();
        HelperInterface.reqProductInfo();
        assertTrue(scripts().contains("if(window.MARSDKHWAndroidPayCallback){ window.MARSDKHWAndroidPayCallback(\"gems\", false)}"));
        assertTrue(scripts().contains("if(window.MARSDKHWAndroidPayCallback){ window.MARSDKHWAndroidPayCallback(\"\", false)}"));
        assertTrue(scripts().contains("if(window.MARSDKHWAndroidReqSubCallback){ window.MARSDKHWAndroidReqSubCallback(false)}"));
        assertTrue(scripts().contains("if(window.MARSDKHWAndroidReqProductInfoCallback){ window.MARSDKHWAndroidReqProductInfoCallback(false)}"));
        assertNull(HelperInterface.getProductInfo());

        assertEquals("{}", HelperInterface.getAllPaySubInfo());
        PayResult sub = new PayResult();
        sub.productId = "vip";
        sub.expireTime = 42;
        // getAllSubStatus hands out the live map, so an entry put here shows up in
        // getAllPaySubInfo; the finally block empties it again for later tests.
        MARSDKPay.getInstance().getAllSubStatus().put("vip", sub);
        try {
            JSONObject vip = new JSONObject(HelperInterface.getAllPaySubInfo()).getJSONObject("vip");
            assertEquals("vip", vip.getString("productId"));
            assertEquals(42, vip.getLong("expireTime"));
            // expireValid was never set on sub, so the value read back is false.
            assertFalse(vip.getBoolean("expireVaild"));
        } finally {
            MARSDKPay.getInstance().getAllSubStatus().clear();
        }
    }

    @Test
    public void remoteConfigIsReadThroughTheRemoteConfigPlug() throws Exception {
        HelperInterface.reqRemoteConfig();
        assertTrue(scripts().contains("if(window.MARSDKHWAndroidReqRemoteConfigCallback){ window.MARSDKHWAndroidReqRemoteConfigCallback()}"));
        // A missing key gives an empty string, not null.
        assertEquals("", HelperInterface.getRemoteConfig("level_count"));

        // getAllRemoteConfig returns the object that the SDK reads from, so a value put into it is
        // seen by both getters.
        MARSDK.getInstance().getAllRemoteConfig().put("level_count", "30");
        assertEquals("30", HelperInterface.getRemoteConfig("level_count"));
        assertEquals("{\"level_count\":\"30\"}", HelperInterface.getAllRemoteConfig());
    }

    @Test
    public void storeAndReviewReachGoogleServices() {
        // An empty argument still opens a store details page, for the id checked below.
        HelperInterface.startAppStore("");
        // The store intent is only seen after idle has run the pending work.
        GameHarness.idle();
        Intent store = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.pelrara.color.puzzle", store.getDataString());

        MARSDK.getInstance().showReviewAlert();
        GameHarness.idle();
        assertTrue(logged("MARSDK-HW-GoogleServices", "showReviewAlert"));
    }

    @Test
    public void deviceInfo() {
        Context context = RuntimeEnvironment.getApplication();
        HelperInterface.phoneVibrate("short");
        assertEquals(50, shadowOf((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        // The match is case-sensitive: short gives 50 ms, while Short falls through to 500 ms.
        HelperInterface.phoneVibrate("Short");
        assertEquals(500, shadowOf((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        assertEquals("en", HelperInterface.getLanguage());
        assertEquals("1.0.1", HelperInterface.getVersion());

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // getTypeName reads mTypeName, so the field is set directly to make it return WIFI.
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(cm).setActiveNetworkInfo(wifi);
        assertEquals("WIFI", HelperInterface.getNetworkType());
        assertTrue(HelperInterface.isNetworkConnected());
        // With no active network, both helpers take their null branch: an empty name and false.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals("", HelperInterface.getNetworkType());
        assertFalse(HelperInterface.isNetworkConnected());
    }
}
