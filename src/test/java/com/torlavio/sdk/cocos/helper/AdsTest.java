/*
 * Robolectric tests that drive ads through HelperInterface the way the game would, then check the
 * scripts sent back to the JavaScript side and the ad plug's log lines. Each test first starts the
 * game through GameHarness, so the ad calls below reach an ad plug. GameHarness.scripts gives the
 * scripts handed to the game, and GameHarness.logged matches a log tag and message text.
 */
package com.torlavio.sdk.cocos.helper;

import static javascript.GameHarness.logged;
import static javascript.GameHarness.scripts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torlavio.sdk.hw.ad.MARSDKAd;
import com.torlavio.sdk.hw.dto.AdEventDTO;
import com.torlavio.sdk.hw.enums.AdTypeEnum;
import com.torlavio.sdk.hw.listener.IAdShowStatusListener;
import com.torlavio.sdk.hw.standin.AdPlug;

import java.util.List;

import javascript.GameHarness;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private static final String AD_PLUG_TAG = "MARSDK-HW-AdPlug";
    private static final String INTERS_CALLBACK = "window.MARSDKHWAndroidIntersCallback()";

    @Before
    public void startGame() {
        GameHarness.startGame();
    }

    /**
     * Builds the start of an ad result call; it matches only while action is the first key
     * written, and toJson puts it first.
     */
    private static String adResult(String action) {
        return "window.MARSDKHWAndroidAdResult({\"action\":\"" + action + "\"";
    }

    /**
     * True only when a single script holds every part. For example, a banner hide script plus a
     * play script for another ad type would not together satisfy the pair play and BANNER.
     */
    private static boolean anyScript(String... parts) {
        for (String script : scripts()) {
            boolean all = true;
            for (String part : parts) all &= script.contains(part);
            if (all) return true;
        }
        return false;
    }

    @Test
    public void bannerShowsHidesAndTakesItsState() {
        HelperInterface.showBanner();
        assertTrue(anyScript(adResult("play"), "\"adType\":\"BANNER\""));
        HelperInterface.hideBanner();
        assertTrue(anyScript(adResult("hide"), "\"adType\":\"BANNER\""));
        // The state number is passed through to the plug, which logs it after the ad type.
        HelperInterface.setBannerState(1);
        assertTrue(logged(AD_PLUG_TAG, "setStatus BANNER 1"));
    }

    @Test
    public void intersCarriesTheSceneNameAndCallsTheGameBackOnHide() {
        assertTrue(HelperInterface.getIntersFlag());
        HelperInterface.showIntersSceneName("level_end");
        assertTrue(anyScript(adResult("play"), "\"eventParams\":{\"scene\":\"level_end\"}"));
        assertTrue(anyScript(INTERS_CALLBACK));

        HelperInterface.showTwoInters();
        HelperInterface.setIntersState(2);
        assertTrue(logged(AD_PLUG_TAG, "setStatus INTERS 2"));
        // Only the inters state was set, so no VIDEO status line may appear.
        assertFalse(logged(AD_PLUG_TAG, "setStatus VIDEO"));
    }

    @Test
    public void rewardedVideoRewardsOnlyARewardedResult() {
        assertTrue(HelperInterface.getVideoFlag());
        HelperInterface.showVideoSceneName("shop");
        assertTrue(anyScript("window.MARSDKHWAndroidRewardVideoCallback(true)"));

        // The plug added here answers showVideo with a fresh AdEventDTO whose isReward is false,
        // so the game must be told false; the check relies on the last added plug serving the
        // call.
        MARSDKAd.getInstance().addPlug(new AdPlug() {
            @Override
            public void showVideo(IAdShowStatusListener listener) {
                listener.onResult(new AdEventDTO());
            }
        });
        HelperInterface.showVideo();
        assertTrue(anyScript("window.MARSDKHWAndroidRewardVideoCallback(false)"));
    }

    @Test
    public void adEventsReachTheControlFirstThenTheGame() {
        AdEventDTO dto = new AdEventDTO();
        dto.adType = AdTypeEnum.INTERS;
        MARSDKAd.getInstance().dispatchEvent(1003, dto);
        MARSDKAd.getInstance().dispatchEvent(1005, dto);
        MARSDKAd.getInstance().dispatchEvent(1004, dto);
        // Four raw events go straight to dispatchEvent without passing through HelperInterface;
        // the last one carries null data.
        MARSDKAd.getInstance().dispatchEvent(1001, null);

        assertTrue(anyScript(adResult("click"), "\"adType\":\"INTERS\""));
        assertTrue(anyScript(adResult("load_failed")));
        assertFalse(anyScript("\"action\":\"result\""));
        assertFalse(anyScript(adResult("play")));

        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        int control = -1;
        int game = -1;
        // Only the first matching index of each kind is kept; game stays -1 if no bridge log came,
        // and that makes the check below fail.
        for (int i = 0; i < logs.size(); i++) {
            if (control < 0 && logs.get(i).msg.equals("control onResult event:1003")) control = i;
            if (game < 0 && logs.get(i).tag.equals(Cocos2dxJavascriptJavaBridge.LOG_TAG)) game = i;
        }
        assertTrue(control >= 0 && control < game);
    }

    @Test
    public void splashAdReachesTheAdPlug() {
        MARSDKAd.getInstance().showSplash();
        assertTrue(anyScript(adResult("play"), "\"adType\":\"SPLASH\""));
    }
}
