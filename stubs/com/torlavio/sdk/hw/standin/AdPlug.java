package com.torlavio.sdk.hw.standin;

import android.content.Context;
import android.util.Log;

import com.torlavio.sdk.hw.ad.MARSDKAd;
import com.torlavio.sdk.hw.dto.AdEventDTO;
import com.torlavio.sdk.hw.enums.AdTypeEnum;
import com.torlavio.sdk.hw.listener.IAdShowStatusListener;
import com.torlavio.sdk.hw.plugs.IAd;
import com.torlavio.sdk.hw.plugs.IAdCtrl;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Stand-in for an ad network plug; ad networks are not rebuilt here. Its ads are always ready and
 * show at once, and each show reports through MARSDKAd.dispatchEvent what a network reports:
 * 1001 shown, 1008 revenue, for video 1004 result, for inters and video 1002 hidden.
 */
public class AdPlug extends BaseStandInPlug implements IAd, IAdCtrl {
    private static final String LOG_TAG = "MARSDK-HW-AdPlug";
    private static final double REVENUE_PER_SHOW = 0.002;

    private final Map<AdTypeEnum, JSONObject> eventParams = new HashMap<>();

    @Override
    public void attachBaseContext(Context context) {
        MARSDKAd.getInstance().addPlug(this);
    }

    @Override
    public IAdCtrl getCtrl() {
        return this;
    }

    @Override
    public void showBanner(IAdShowStatusListener listener) {
        show(AdTypeEnum.BANNER, listener);
    }

    @Override
    public void hideBanner() {
        MARSDKAd.getInstance().dispatchEvent(1002, newEvent(AdTypeEnum.BANNER));
    }

    @Override
    public void showSplash(IAdShowStatusListener listener) {
        show(AdTypeEnum.SPLASH, listener);
    }

    @Override
    public boolean getIntersFlag() {
        return true;
    }

    @Override
    public void showInters(IAdShowStatusListener listener) {
        show(AdTypeEnum.INTERS, listener);
    }

    @Override
    public void showTwoInters(IAdShowStatusListener listener) {
        show(AdTypeEnum.INTERS, listener);
        show(AdTypeEnum.INTERS, listener);
    }

    @Override
    public boolean getVideoFlag() {
        return true;
    }

    @Override
    public void showVideo(IAdShowStatusListener listener) {
        show(AdTypeEnum.VIDEO, listener);
    }

    @Override
    public void setAdEvent(AdTypeEnum adType, JSONObject params) {
        eventParams.put(adType, params);
    }

    @Override
    public void setStatus(AdTypeEnum adType, int state) {
        Log.d(LOG_TAG, "setStatus " + adType + " " + state);
    }

    private AdEventDTO newEvent(AdTypeEnum adType) {
        AdEventDTO dto = new AdEventDTO();
        dto.adType = adType;
        dto.plugName = getName();
        dto.eventParams = eventParams.get(adType);
        return dto;
    }

    private void show(AdTypeEnum adType, IAdShowStatusListener listener) {
        AdEventDTO dto = newEvent(adType);
        dto.success = true;
        dto.revenue = REVENUE_PER_SHOW;
        dto.revenueCurrency = "USD";
        dto.isReward = adType == AdTypeEnum.VIDEO;
        MARSDKAd ad = MARSDKAd.getInstance();
        ad.dispatchEvent(1001, dto);
        if (listener != null) listener.onShow(dto);
        ad.dispatchEvent(1008, dto);
        if (adType == AdTypeEnum.VIDEO) {
            ad.dispatchEvent(1004, dto);
            if (listener != null) listener.onResult(dto);
        }
        if (adType == AdTypeEnum.INTERS || adType == AdTypeEnum.VIDEO) {
            ad.dispatchEvent(1002, dto);
            if (listener != null) listener.onHide();
        }
    }

    @Override
    public String getName() {
        return "ad_standin";
    }
}
