/*
 * Robolectric tests of the analytics path. They cover game events, user properties and ad events
 * reaching YFDataAgent through the report plug, events held back before the plug starts, revenue
 * summed up to a limit, and the once-a-day Tenjin connect. The agent's lists of events and user
 * sets grow across tests, so each test notes the list size first and reads only what came after.
 */
package com.torlavio.sdk.hw.easpro;

import static javascript.GameHarness.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fineboost.sdk.dataacqu.YFDataAgent;
import com.tenjin.android.TenjinSDK;
import com.torlavio.sdk.cocos.helper.HelperInterface;
import com.torlavio.sdk.hw.MARSDK;
import com.torlavio.sdk.hw.ad.MARSDKAd;
import com.torlavio.sdk.hw.dto.AdEventDTO;
import com.torlavio.sdk.hw.enums.AdTypeEnum;
import com.torlavio.sdk.hw.utils.StoreUtils;

import java.util.ArrayList;
import java.util.List;

import javascript.GameHarness;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    /** Properties of the events named name that the agent got from index from on. */
    private static List<JSONObject> sent(int from, String name) {
        List<JSONObject> found = new ArrayList<>();
        // Each recorded event is read as a JSON object, with its name under event and its data
        // under properties.
        for (JSONObject event : YFDataAgent.events.subList(from, YFDataAgent.events.size())) {
            if (event.optString("event").equals(name)) found.add(event.optJSONObject("properties"));
        }
        return found;
    }

    @Test
    public void gameEventsReachTheAgentWithLowerCasedKeys() {
        int from = YFDataAgent.events.size();
        // Mixed-case names and keys are lowered: Level_Up with Level gives level_up with level.
        HelperInterface.reportEvent("Level_Up", "{\"Level\":3}");
        HelperInterface.reportEvent("bad_params", "not json");
        HelperInterface.reportEvent("", "{}");
        MARSDK.getInstance().callPlug("report_easpro", "track", "plug_track", new JSONObject());

        JSONObject props = sent(from, "level_up").get(0);
        assertEquals(3, props.optInt("level"));
        assertFalse(props.has("Level"));
        // The Channel property keeps its capital C, unlike the game's own keys.
        assertEquals("google", props.optString("Channel"));
        // Params that are not JSON, and an empty event name, send nothing.
        assertEquals(0, sent(from, "bad_params").size());
        assertEquals(0, sent(from, "").size());
        assertFalse(sent(from, "plug_track").isEmpty());

        HelperInterface.setUserProperty("{\"vip\":true}");
        assertTrue(YFDataAgent.userSets.contains("{\"vip\":true}"));
    }

    @Test
    public void appStartReportsInitAndSetsChannelAndRegisterTime() {
        assertTrue(logged("YFDataAgent", "\"init_type\":\"start\""));
        assertTrue(logged("YFDataAgent", "\"init_type\":\"success\""));
        assertTrue(logged("YFDataAgent", "\"init_type\":\"end\""));
        assertTrue(YFDataAgent.userSets.contains("{\"Channel\":\"google\"}"));
        assertTrue(YFDataAgent.userSetOnces.get(YFDataAgent.userSetOnces.size() - 1).startsWith("{\"RegisterTime\":\""));
    }

    @Test
    public void eventsWaitForInitThenGoInOrder() throws Exception {
        // A plug that has not yet been through onAppCreate holds tracked events back until it has.
        EASProPlug plug = new EASProPlug();
        int from = YFDataAgent.events.size();
        plug.trackEvent("queued_first", new JSONObject().put("Key", 1));
        plug.trackEvent("queued_second", new JSONObject());
        assertTrue(sent(from, "queued_first").isEmpty());

        // onAppCreate sends the held events in the order they were tracked, with their keys
        // lowered as for any other event.
        plug.onAppCreate(RuntimeEnvironment.getApplication());
        List<String> names = new ArrayList<>();
        for (JSONObject event : YFDataAgent.events.subList(from, YFDataAgent.events.size())) {
            names.add(event.getString("event"));
        }
        assertTrue(names.indexOf("queued_first") >= 0 && names.indexOf("queued_first") < names.indexOf("queued_second"));
        assertEquals(1, sent(from, "queued_first").get(0).getInt("key"));
    }

    @Test
    public void adEventsAreReportedAsSdkAdExceptLoadFailures() {
        GameHarness.startGame();
        int from = YFDataAgent.events.size();
        HelperInterface.showVideo();
        AdEventDTO failed = new AdEventDTO();
        failed.adType = AdTypeEnum.VIDEO;
        // A failed load is dispatched by hand; it must not appear among the sdk_ad actions.
        MARSDKAd.getInstance().dispatchEvent(1005, failed);
        GameHarness.idle();

        List<String> actions = new ArrayList<>();
        for (JSONObject props : sent(from, "sdk_ad")) actions.add(props.optString("ad_action"));
        assertTrue(actions.contains("play"));
        assertTrue(actions.contains("revenue"));
        assertTrue(actions.contains("result"));
        assertTrue(actions.contains("hide"));
        assertFalse(actions.contains("load_failed"));
        // The ad type is sent as the lowercase enum name, so VIDEO becomes video.
        assertEquals("video", sent(from, "sdk_ad").get(0).optString("ad_type"));
    }

    @Test
    public void revenueIsSummedUntilTheLimitThenReportedAndReset() {
        EASProPlug plug = new EASProPlug();
        plug.onAppCreate(RuntimeEnvironment.getApplication());
        int from = YFDataAgent.events.size();
        // Each call adds 0.002 to the sum: 0.002, then 0.004, both under 0.005, so nothing is
        // sent.
        plug.accumulateRevenue(0.002, 0.005);
        plug.accumulateRevenue(0.002, 0.005);
        assertTrue(sent(from, "sdk_ad").isEmpty());
        // The third call brings the sum to 0.006, past 0.005, so one sdk_ad event carries
        // count_revenue 0.006 and the stored sum is reset to 0.
        plug.accumulateRevenue(0.002, 0.005);
        assertEquals(0.006, sent(from, "sdk_ad").get(0).optDouble("count_revenue"), 1e-6);
        // The sum is kept in the SDK preferences under TRACK_COUNT_REVENUE; using -1 as the
        // default shows the key was written, not just missing.
        assertEquals(0f, StoreUtils.getFloat(RuntimeEnvironment.getApplication(), "TRACK_COUNT_REVENUE", -1f), 0f);
    }

    @Test
    public void tenjinConnectsToGooglePlayOnTheFirstStartOfTheDayOnly() {
        GameHarness.startGame();
        // A second start on the same day must not connect again.
        GameHarness.startGame();
        assertEquals(1, ShadowLog.getLogsForTag(TenjinSDK.LOG_TAG).stream().filter(l -> l.msg.startsWith("connect ")).count());
        assertTrue(logged(TenjinSDK.LOG_TAG, "app store googleplay"));
    }
}
