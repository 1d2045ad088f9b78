/*
 * Routes ad requests from the game to the ad plug registered last, gating each request on switches
 * held by a shared MARSDKAdControl, and fans ad events out to registered listeners. Plugs call
 * addPlug during setup. After that, the show and flag methods forward to curPlug's controller.
 * When no plug is registered they do nothing, except on channel 0, where flag queries report true
 * and the listener-taking show methods fake a successful result two seconds later. dispatchEvent
 * hands each event to the control synchronously, then to every listener through MARSDK's
 * runOnUiThread.
 */
package com.torlavio.sdk.hw.ad;

import android.os.Handler;
import android.util.Log;

import com.torlavio.sdk.hw.MARSDK;
import com.torlavio.sdk.hw.dto.AdEventDTO;
import com.torlavio.sdk.hw.enums.AdTypeEnum;
import com.torlavio.sdk.hw.listener.IAdShowStatusListener;
import com.torlavio.sdk.hw.listener.ISdkAdEventListener;
import com.torlavio.sdk.hw.listener.IVideoResultListener;
import com.torlavio.sdk.hw.plugs.IAd;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MARSDKAd {
    private final static String LOG_TAG = "MARSDK-HW-AD";

    /**
     * Created eagerly when the class loads, so getInstance never returns null and all callers
     * share one set of listeners, plugs and control.
     */
    private static MARSDKAd instance = new MARSDKAd();

    public static MARSDKAd getInstance() {
        return instance;
    }

    private List<ISdkAdEventListener> listeners = new ArrayList<>();

    public void addListener(ISdkAdEventListener listener) {
        listeners.add(listener);
    }

    /**
     * The control sees the event on the caller's thread before any listener does. Listeners run
     * later inside the posted Runnable, and each one's exception is caught and logged so a failing
     * listener does not stop the rest.
     */
    public void dispatchEvent(int event, Object data) {
        control.onResult(event, data);

        MARSDK.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (ISdkAdEventListener listener : listeners) {
                    try {
                        listener.onResult(event, data);
                    }catch (Exception ex) {
                        ex.printStackTrace();
                        Log.e(LOG_TAG, "dispatchEvent failed. msg:" + ex.getMessage());
                    }
                }
            }
        });
    }

    /**
     * plugs feeds the rotation in getPlug, while curPlug, the most recently added plug, is what
     * every show and flag method uses; the two are tracked separately.
     */
    private List<IAd> plugs = new ArrayList<>();
    private int plugIndex = 0;
    private IAd curPlug;

    /**
     * Each call replaces curPlug, so with several plugs the last one added handles all requests.
     */
    public void addPlug(IAd plug) {
        plugs.add(plug);
        curPlug = plug;
    }

    /**
     * Returns plugs in rotation: with three plugs, successive calls give index 0, 1 and 2, then
     * plugIndex reaches 3, is reset, and index 0 comes again. Rotating does not change curPlug,
     * and an empty list yields null without moving the index.
     */
    public IAd getPlug() {
        if (plugs.size() == 0) {
            return null;
        }

        if (plugIndex >= plugs.size()) {
            plugIndex = 0;
        }
        IAd retval = plugs.get(plugIndex);
        plugIndex ++;

        return retval;
    }

    private MARSDKAdControl control = new MARSDKAdControl();
    public MARSDKAdControl getControl() {
        return control;
    }

    /**
     * Unlike showBanner(listener), this path neither logs nor shows a toast, and it passes a null
     * listener to the plug.
     */
    public void showBanner() {
        if (curPlug != null && control.getSwitchBanner()) {
            curPlug.getCtrl().showBanner(null);
        }
    }

    public void showBanner(int str_id) {
        showBanner();
    }

    public void showBanner(IAdShowStatusListener listener) {
        Log.d(LOG_TAG, "showBanner");
        MARSDK.getInstance().showToast("showBanner");
        if (curPlug != null && control.getSwitchBanner()) {
            curPlug.getCtrl().showBanner(listener);
        }
    }

    public void setAdEventParams(AdTypeEnum adType, JSONObject obj) {
        if (curPlug != null) {
            curPlug.getCtrl().setAdEvent(adType, obj);
        }
    }

    public void hideBanner() {
        Log.d(LOG_TAG, "hideBanner");
        MARSDK.getInstance().showToast("hideBanner");
        if (curPlug != null) {
            curPlug.getCtrl().hideBanner();
        }
    }

    public void showSplash() {
        Log.d(LOG_TAG, "showSplash");
        MARSDK.getInstance().showToast("showSplash");
        if (curPlug != null && control.getSwitchSplash()) {
                curPlug.getCtrl().showSplash(null);
        }
    }

    public void showSplash(IAdShowStatusListener listener) {
        Log.d(LOG_TAG, "showSplash");
        MARSDK.getInstance().showToast("showSplash");
        if (curPlug != null && control.getSwitchSplash()) {
                curPlug.getCtrl().showSplash(listener);
        }
    }

    /**
     * The interstitial switch is checked first, so when it is off the result is false even on
     * channel 0 without a plug.
     */
    public boolean getIntersFlag() {
        if (!control.getIntersEnable()) {
            return false;
        }

        boolean retval = false;
        if (curPlug != null) {
            retval = curPlug.getCtrl().getIntersFlag();
        } else {
            // without an ad plug, channel 0 reports ads as available
            retval = MARSDK.getInstance().getChannelId() == 0L;
        }
        Log.d(LOG_TAG, "getIntersFlag:" + retval);
        return retval;
    }

    public void showInters() {
        Log.d(LOG_TAG, "showInters");
        MARSDK.getInstance().showToast("showInters");
        if (curPlug != null && control.getIntersEnable()) {
            curPlug.getCtrl().showInters(null);
        }
    }

    public void showInters(IAdShowStatusListener result) {
        Log.d(LOG_TAG, "showInters");
        MARSDK.getInstance().showToast("showInters");
        // The fallback is chosen before the switch is checked, so with no plug on channel 0 the
        // simulated show happens even when interstitials are switched off; with a plug, the switch
        // decides.
        if (curPlug == null && MARSDK.getInstance().getChannelId() == 0L) {
            // no ad plug on channel 0: simulate a successful show after a delay
            new Handler().postDelayed(new Runnable(){
                public void run() {
                    MARSDK.getInstance().showToast("inters result");
                    AdEventDTO dto = new AdEventDTO();
                    dto.isReward = true;
                    dto.adType = AdTypeEnum.INTERS;
                    dto.success = true;
                    // A null listener still gets the delay and the toast but receives no
                    // callbacks.
                    if (result != null) {
                        result.onShow(dto);
                        result.onHide();
                    }
                }
            }, 2000);
        }else if (curPlug != null && control.getIntersEnable()) {
            curPlug.getCtrl().showInters(result);
        }
    }

    public void showTwoInters(IAdShowStatusListener result) {
        if (curPlug != null) {
            curPlug.getCtrl().showTwoInters(result);
        }
    }

    /**
     * Same gating as getIntersFlag but on the video switch: off means false, no plug means true
     * only on channel 0.
     */
    public boolean getVideoFlag() {
        if (!control.getSwitchVideo()) {
            return false;
        }

        boolean retval = false;
        if (curPlug != null) {
            retval = curPlug.getCtrl().getVideoFlag();
        } else {
            // without an ad plug, channel 0 reports ads as available
            retval = MARSDK.getInstance().getChannelId() == 0L;
        }
        Log.d(LOG_TAG, "getVideoFlag:" + retval);
        return retval;
    }

    public void showVideo() {
        Log.d(LOG_TAG, "showVideo");
        MARSDK.getInstance().showToast("showVideo");
        if (curPlug != null && control.getSwitchVideo()) {
            curPlug.getCtrl().showVideo(null);
        }
    }

    public void showVideo(IAdShowStatusListener result) {
        Log.d(LOG_TAG, "showVideo");
        MARSDK.getInstance().showToast("showVideo");
        // Same fallback as for interstitials, except the fake result reports onShow followed by
        // onResult instead of onHide.
        if (curPlug == null && MARSDK.getInstance().getChannelId() == 0L) {
            // no ad plug on channel 0: simulate a rewarded result after a delay
            new Handler().postDelayed(new Runnable(){
                public void run() {
                    MARSDK.getInstance().showToast("viedo result");
                    AdEventDTO dto = new AdEventDTO();
                    dto.isReward = true;
                    dto.adType = AdTypeEnum.VIDEO;
                    dto.success = true;
                    if (result != null) {
                        result.onShow(dto);
                        result.onResult(dto);
                    }
                }
            }, 2000);
        } else if (curPlug != null && control.getSwitchVideo()) {
            curPlug.getCtrl().showVideo(result);
        }
    }

    /**
     * Adapts the single-callback IVideoResultListener to IAdShowStatusListener: only onResult is
     * forwarded, and show, click, hide and error events are dropped.
     */
    public void showVideo(IVideoResultListener result) {
        Log.d(LOG_TAG, "showVideo");
        MARSDK.getInstance().showToast("showVideo");
        if (curPlug == null && MARSDK.getInstance().getChannelId() == 0L) {
            // no ad plug on channel 0: simulate a rewarded result after a delay
            new Handler().postDelayed(new Runnable(){
                public void run() {
                    MARSDK.getInstance().showToast("viedo result");
                    if (result != null) {
                        AdEventDTO dto = new AdEventDTO();
                        dto.isReward = true;
                        dto.adType = AdTypeEnum.VIDEO;
                        dto.success = true;
                        result.result(dto);
                    }
                }
            }, 2000);
        } else if (curPlug != null && control.getSwitchVideo()) {
            curPlug.getCtrl().showVideo(new IAdShowStatusListener(){
                public void onShow(AdEventDTO dto) {}
                public void onClick(AdEventDTO dto) {}
                public void onHide() {}
                public void onResult(AdEventDTO dto) {
                    if (result != null) {
                        result.result(dto);
                    }
                }
                public void onError() {
                    
                }
            });
        }
    }
    /**
     * Forwards the status only when a plug is registered; with none the call does nothing.
     */
    public void setAdStatus(AdTypeEnum adType, int status) {
        if (curPlug != null) {
            curPlug.getCtrl().setStatus(adType, status);
        }
    }


}
