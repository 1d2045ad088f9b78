/*
 * Connects a Cocos game's JavaScript layer to the MARSDK ad, payment, remote-config and analytics
 * services on Android through static methods the game calls directly. Most calls that show or hide
 * something are posted to the UI thread with MARSDK.runOnUiThread. Asynchronous results go back to
 * the game as JavaScript snippets passed to the HelperListener stored by init. Each snippet first
 * checks that its window.MARSDKHWAndroid* function exists, so a page without that handler ignores
 * it. Synchronous getters return booleans or strings straight to the caller, and callback-driven
 * requests are paired with getters that read the data afterwards.
 */
package com.torlavio.sdk.cocos.helper;

import android.content.Context;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;

import com.torlavio.sdk.hw.MARSDK;
import com.torlavio.sdk.hw.ad.MARSDKAd;
import com.torlavio.sdk.hw.dto.AdEventDTO;
import com.torlavio.sdk.hw.enums.AdTypeEnum;
import com.torlavio.sdk.hw.listener.IAdShowStatusListener;
import com.torlavio.sdk.hw.listener.ISdkAdEventListener;
import com.torlavio.sdk.hw.pay.MARSDKPay;
import com.torlavio.sdk.hw.pay.PayParams;
import com.torlavio.sdk.hw.pay.PayResult;
import com.torlavio.sdk.hw.pay.ProductInfo;
import com.torlavio.sdk.hw.plugs.IRemoteConfigPlug;
import com.torlavio.sdk.hw.utils.GUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HelperInterface {
    /**
     * Set by init and read by every asynchronous callback below, which all deliver their script
     * through listener.callToCocos, so init has to run before any of those callbacks fire.
     */
    private static HelperListener listener;

    /**
     * Stores the listener, then registers one ad-event listener with MARSDKAd that forwards
     * load-failed, shown, hidden and clicked events for every ad type to a single JavaScript
     * handler.
     */
    public static void init(HelperListener l){
        listener = l;

        MARSDKAd.getInstance().addListener(new ISdkAdEventListener() {
            @Override
            public void onResult(int event, Object data) {
                // An event with no payload is dropped, because the AdEventDTO is needed to build
                // the JSON sent to the game.
                if(data == null){
                    return;
                }
                // ad event codes: 1005 load failed, 1001 shown, 1002 hidden, 1003 clicked
                if (event !=1005 && event !=1001 && event !=1002 && event !=1003) {
                    return;
                }
                AdEventDTO adEventDTO = (AdEventDTO)data;
                // The JSON is built and delivered on the UI thread rather than on the thread that
                // raised the ad event.
                MARSDK.getInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The event filter above lets only the four handled codes through, so one
                        // of the branches below always replaces this empty value.
                        String callback = "";

                        if(event == 1005){
                            callback = adEventDTO.toJson("load_failed");
                        }
                        else if(event == 1001){
                            callback = adEventDTO.toJson("play");
                        }
                        else if(event == 1002){
                            callback = adEventDTO.toJson("hide");
                        }
                        else if(event == 1003){
                            callback = adEventDTO.toJson("click");
                        }
                        // For a click event this produces
                        // window.MARSDKHWAndroidAdResult(<toJson("click")>), guarded so nothing
                        // runs if the page has not defined the handler.
                        String jsbCallback = "if(window.MARSDKHWAndroidAdResult){"+
                                "window.MARSDKHWAndroidAdResult("+callback+")"+
                                "}";
                        listener.callToCocos(jsbCallback);
                    }
                });
            }
        });
    }

    public static void completePay(String orderId){

    }

    public static void showBanner(int type){

        MARSDK.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MARSDKAd.getInstance().showBanner();
            }
        });
    }

    public static void showBanner(){
        MARSDK.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MARSDKAd.getInstance().showBanner();
            }
        });
    }

    public static void hideBanner(){
        MARSDK.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MARSDKAd.getInstance().hideBanner();
            }
        });
    }

    /**
     * The optional scene name becomes {"scene": sceneName} in the interstitial event params, and
     * null leaves an empty object.
     */
    public static void showIntersSceneName(String sceneName){
        MARSDK.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = new JSONObject();
                if (sceneName != null) {
                    try {
                        jsonObject.put("scene", sceneName);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Params are set before showInters is called, so they are already in place when
                // this show starts.
                MARSDKAd.getInstance().setAdEventParams(AdTypeEnum.INTERS,jsonObject);
                MARSDKAd.getInstance().showInters(new IAdShowStatusListener() {
                    @Override
                    public void onShow(AdEventDTO adEventDTO) {

                    }

                    @Override
                    public void onClick(AdEventDTO adEventDTO) {
                        Log.d(LOG_TAG, "showInters onClick");
                    }

                    // Hide and error both call the same argument-less callback, so the game
                    // carries on the same way whether the ad closed or failed to show.
                    @Override
                    public void onHide() {
                        String jsbCallback = "if(window.MARSDKHWAndroidIntersCallback){ " +
                                "window.MARSDKHWAndroidIntersCallback()" +
                                " }";
                        listener.callToCocos(jsbCallback);
                    }

                    @Override
                    public void onError() {
                        String jsbCallback = "if(window.MARSDKHWAndroidIntersCallback){ " +
                                "window.MARSDKHWAndroidIntersCallback()" +
                                " }";
                        listener.callToCocos(jsbCallback);
                    }

                    @Override
                    public void onResult(AdEventDTO adEventDTO) {

                    }
                });
            }
        });

    }

    /**
     * Passing null means no "scene" key is added to the event params.
     */
    public static void showInters() {
        showIntersSceneName(null);
    }

    public static void showTwoInters(){
        MARSDK.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MARSDKAd.getInstance().showTwoInters(null);
            }
        });
    }

    /**
     * Answered synchronously from MARSDKAd, unlike the show methods, which post work to the UI
     * thread.
     */
    public static boolean getIntersFlag(){
        return MARSDKAd.getInstance().getIntersFlag();
    }

    public static boolean getVideoFlag(){
        return MARSDKAd.getInstance().getVideoFlag();
    }

    /**
     * Always reports false.
     */
    public static boolean getNativeBigFlag(){
        return false;
    }

    /**
     * Works like showIntersSceneName but with AdTypeEnum.VIDEO, and only onResult reports back to
     * the game.
     */
    public static void showVideoSceneName(String sceneName){
        MARSDK.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = new JSONObject();
                if (sceneName != null) {
                    try {
                        jsonObject.put("scene", sceneName);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                MARSDKAd.getInstance().setAdEventParams(AdTypeEnum.VIDEO,jsonObject);
                MARSDKAd.getInstance().showVideo(new IAdShowStatusListener() {
                    @Override
                    public void onShow(AdEventDTO adEventDTO) {

                    }

                    @Override
                    public void onClick(AdEventDTO adEventDTO) {

                    }

                    @Override
                    public void onHide() {

                    }

                    @Override
                    public void onError() {

                    }

                    @Override
                    public void onResult(AdEventDTO adEventDTO) {
                        // The reward stays false unless a DTO arrives with isReward set, so a null
                        // DTO gives MARSDKHWAndroidRewardVideoCallback(false).
                        boolean isReward = false;
                        if(adEventDTO != null && adEventDTO.isReward){
                            isReward = true;
                        }
                        Log.d(LOG_TAG, "onResult: "+isReward);
                        String jsbCallback = "if(window.MARSDKHWAndroidRewardVideoCallback){ " +
                                "window.MARSDKHWAndroidRewardVideoCallback("+isReward+")" +
                                "}";
                        listener.callToCocos(jsbCallback);
                    }
                });

            }
        });
    }

    public static void showVideo(){showVideoSceneName(null);}

    public static void showNativeBig(String str){}
    public static void hideNativeBig(){}

    /**
     * Passes both strings to MARSDK unchanged.
     */
    public static void setPluginCallBack(String pluginType,String pluginName){
        MARSDK.getInstance().setPluginCallBack(pluginType,pluginName);
    }
    /**
     * Names that are null or empty are skipped. The params must parse as a JSON object:
     * "{\"level\":3}" gives customEvent(eventName, {"level":3}), while malformed JSON is logged
     * and no event is sent.
     */
    public static void reportEvent(String eventName,String paramsJsonStr){
        if(TextUtils.isEmpty(eventName)){
            return;
        }

        JSONObject params = null;
        try {
            params = new JSONObject(paramsJsonStr);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        Log.d("MARSDK-HW", "reportEvent"+eventName+":"+params.toString());
        MARSDK.getInstance().customEvent(eventName,params);
    }

    /**
     * Exactly "short" gives a 50 ms vibration, and any other string gives 500 ms.
     */
    public static void phoneVibrate(String str){
        Vibrator vib = (Vibrator)MARSDK.getInstance().getContext().getSystemService(Context.VIBRATOR_SERVICE);
        if(str.equals("short")){
            vib.vibrate(50);
        }else{
            vib.vibrate(500);
        }
    }

    /**
     * Returns the language code of the context's current configuration locale, for example "en".
     */
    public static String getLanguage(){
        return MARSDK.getInstance().getContext().getResources().getConfiguration().locale.getLanguage();
    }

    /**
     * A missing value comes back as "", so the game always receives a string here, while
     * getAllRemoteConfig returns null when it has nothing.
     */
    public static String getRemoteConfig(String param){
        String val = MARSDK.getInstance().getRemoteConfig(param);
        if(val != null){
            return val;
        }
        return "";
    }

    public static String getAllRemoteConfig(){
        JSONObject val = MARSDK.getInstance().getAllRemoteConfig();
        if(val != null){
            return val.toString();
        }
        return null;
    }

    /**
     * The fetched JSONObject is not passed to JavaScript. The callback only signals completion,
     * and the game then reads values through getRemoteConfig or getAllRemoteConfig.
     */
    public static void reqRemoteConfig(){
        MARSDK.getInstance().reqRemoteConfig(new IRemoteConfigPlug.IReqRemoteConfig() {
            @Override
            public void callback(JSONObject remoteConfig) {
                String jsbCallback = "if(window.MARSDKHWAndroidReqRemoteConfigCallback){ " +
                        "window.MARSDKHWAndroidReqRemoteConfigCallback()" +
                        "}";
                listener.callToCocos(jsbCallback);
            }
        });
    }

    /**
     * Calls the "services_google" plug by name with the method name "showReviewAlert", on the UI
     * thread.
     */
    public static void showReviewAlert(){
        MARSDK.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MARSDK.getInstance().callPlug("services_google", "showReviewAlert");
            }
        });
    }

    /**
     * Calls the same plug with the method name "startAppStore".
     */
    public static void startAppStore(String param){
        MARSDK.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MARSDK.getInstance().callPlug("services_google", "startAppStore");
            }
        });
    }

    public static boolean isNetworkConnected(){
        return GUtils.getIsNetworkAvailable();
    }

    public static String getVersion(){
        return MARSDKCocosHelpVersion;
    }

    /**
     * If the string does not parse, json stays null and that null is what gets passed to
     * MARSDK.setUserProperty.
     */
    public static void setUserProperty(String param){
        Log.d(LOG_TAG, "setUserProperty: "+param);
        JSONObject json = null;
        try {
            json = new JSONObject(param);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MARSDK.getInstance().setUserProperty(json);
    }

    /**
     * productId and productName are required and price is optional, defaulting to 0.
     * {"productId":"gem1","productName":"Gems"} therefore pays with price 0. Bad JSON or a missing
     * required key sends a failure callback with an empty productId right away and never reaches
     * MARSDKPay.
     */
    public static void pay(String params){
        PayParams productParams = new PayParams();

        try {
            JSONObject jsonParams = new JSONObject(params);
            productParams.productId = jsonParams.getString("productId");
            productParams.productName = jsonParams.getString("productName");
            productParams.price = jsonParams.has("price") ? jsonParams.getLong("price") : 0;
        }catch (Exception e) {
            e.printStackTrace();
            PayResult result = new PayResult();
            result.productId = "";
            payResult(false,result);
            return;
        }

        // Only parameters that parsed successfully reach here, and the payment request runs on the
        // UI thread with its result routed through payResult.
        MARSDK.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MARSDKPay.getInstance().pay(productParams, new MARSDKPay.PayCallback() {
                    @Override
                    public void onResult(boolean isSuccess, PayResult payResult) {
                        HelperInterface.payResult(isSuccess, payResult);

                    }
                });
            }
        });
    }

    /**
     * Builds MARSDKHWAndroidPayCallback("<productId>", <isSuccess>), putting the product id inside
     * double quotes as a JavaScript string, for example ("gem1", true).
     */
    private static void payResult(boolean isSuccess , PayResult payResult){
        String script = "if(window.MARSDKHWAndroidPayCallback){ " +
                "window.MARSDKHWAndroidPayCallback(\""+payResult.productId+"\", "+isSuccess+")" +
                "}";
        listener.callToCocos(script);
    }

    /**
     * Only the success flag goes to the game, which reads the subscription details afterwards
     * through getAllPaySubInfo.
     */
    public static void reqPaySubInfo(){
        Log.d(LOG_TAG, "reqPaySubInfo");
        MARSDK.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MARSDKPay.getInstance().reqSubStatus(new MARSDKPay.PayCallback() {
                    @Override
                    public void onResult(boolean isSuccess, PayResult payResult) {
                        String script = "if(window.MARSDKHWAndroidReqSubCallback){ " +
                                "window.MARSDKHWAndroidReqSubCallback("+isSuccess+")" +
                                "}";
                        Log.d(LOG_TAG, "reqPaySubInfo onResult:"+isSuccess);
                        listener.callToCocos(script);
                    }
                });
            }
        });
    }

    /**
     * Builds one JSON object keyed by productId, for example
     * {"sub1":{"expireVaild":…,"expireTime":…,"productId":"sub1"}}. The JavaScript side reads the
     * "expireVaild" key exactly as written here.
     */
    public static String getAllPaySubInfo(){
        Map<String, PayResult> subStatus = MARSDKPay.getInstance().getAllSubStatus();
        JSONObject root = new JSONObject();

        for(String productId : subStatus.keySet()){
            PayResult result = subStatus.get(productId);
            JSONObject json = new JSONObject();
            try {
                json.put("expireVaild",result.expireValid);
                json.put("expireTime",result.expireTime);
                json.put("productId",result.productId);
                root.put(productId,json);
            } catch (JSONException e) {
                // A failed put loses only that product's entry, and the loop goes on with the
                // rest.
                e.printStackTrace();
            }
        }

        return root.toString();
    }

    /**
     * Unlike reqPaySubInfo, this request is not posted to the UI thread. It reports only a flag,
     * and the product list is read afterwards with getProductInfo.
     */
    public static void reqProductInfo(){
        MARSDKPay.getInstance().reqProductInfo(new MARSDKPay.PayCallback() {
            @Override
            public void onResult(boolean isSuccess, PayResult payResult) {
                String script = "if(window.MARSDKHWAndroidReqProductInfoCallback){ " +
                        "window.MARSDKHWAndroidReqProductInfoCallback("+isSuccess+")" +
                        "}";
                Log.d(LOG_TAG, "reqProductInfo onResult:"+isSuccess);
                listener.callToCocos(script);
            }
        });
    }

    /**
     * A null list is returned as null, and otherwise the products become a JSON array of objects
     * with id, name, desc, type, price and priceCurrencyCode.
     */
    public static String getProductInfo(){
        List<ProductInfo> infoList = MARSDKPay.getInstance().getProductInfo();
        if(infoList == null){
            Log.d(LOG_TAG, "getProductInfo:null");
            return null;
        }

        JSONArray array = new JSONArray();

        try {
            for (ProductInfo info: infoList){
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("id",info.id);
                jsonObject.put("name",info.name);
                jsonObject.put("desc",info.desc);
                jsonObject.put("type",info.type);
                jsonObject.put("price",info.price);
                jsonObject.put("priceCurrencyCode",info.priceCurrencyCode);
                array.put(jsonObject);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return array.toString();
    }

    /**
     * Returns whatever network type name GUtils reports for the SDK context.
     */
    public static String getNetworkType(){
        return GUtils.getNetWorkTypeName(MARSDK.getInstance().getContext());
    }

    /**
     * The integer state is passed unchanged to MARSDKAd for the banner ad type.
     */
    public static void setBannerState(int state){
        MARSDKAd.getInstance().setAdStatus(AdTypeEnum.BANNER,state);
    }

    public static void setIntersState(int state){
        MARSDKAd.getInstance().setAdStatus(AdTypeEnum.INTERS,state);
    }

    /**
     * Tag used by most log lines in this class, while reportEvent logs under "MARSDK-HW".
     */
    private static final String LOG_TAG = "MARSDK-HW-cocos-helper";
    /**
     * The string returned to the game by getVersion.
     */
    private static final String MARSDKCocosHelpVersion = "1.0.1";
}
