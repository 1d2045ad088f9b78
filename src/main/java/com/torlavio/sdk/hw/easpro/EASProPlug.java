/*
 * Reports SDK and ad events to the YFDataAgent analytics service, queueing events in memory until
 * the agent finishes initializing. onAppCreate starts initialization and sets the channel super
 * property, and its success callback sets initialized and replays the queue. attachBaseContext
 * registers a report plug so MARSDK custom events reach trackEvent. onActivityCreate subscribes to
 * MARSDKAd events and turns each one into an sdk_ad event. Revenue events also add to a running
 * total kept in StoreUtils across launches, which is reported and reset once it reaches 0.005.
 */
package com.torlavio.sdk.hw.easpro;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.fineboost.sdk.dataacqu.YFDataAgent;
import com.fineboost.sdk.dataacqu.listener.AcquInitCallBack;
import com.torlavio.sdk.hw.MARSDK;
import com.torlavio.sdk.hw.MARSDKParams;
import com.torlavio.sdk.hw.ad.MARSDKAd;
import com.torlavio.sdk.hw.dto.AdEventDTO;
import com.torlavio.sdk.hw.listener.ISdkAdEventListener;
import com.torlavio.sdk.hw.plugs.IPlug;
import com.torlavio.sdk.hw.plugs.IReportPlug;
import com.torlavio.sdk.hw.utils.StoreUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class EASProPlug implements IPlug {

    /**
     * Set in onAppCreate from the REPORT_EASPRO_CHANNEL meta param, or _default when that param is
     * absent; sent as the Channel super property.
     */
    public String reportChannel;
    public boolean initialized = false;
    /**
     * Filled by trackEvent while initialized is false and emptied after replay in onInitSuccess;
     * nothing is queued once initialized is true.
     */
    public List<PendingEvent> pendingEvents = new ArrayList<>();
    /**
     * Holds the last total computed by accumulateRevenue; the value that survives restarts is the
     * one in StoreUtils.
     */
    public double countRevenue;

    // event queued until the data agent has finished initializing
    public class PendingEvent {
        public String eventName;
        public JSONObject params;

        public PendingEvent(String eventName, JSONObject params) {
            this.eventName = eventName;
            this.params = params;
        }
    }

    @Override
    public void onActivityCreate(Activity activity, Bundle savedInstanceState) {
        // The report switch is read once here and captured by the listener, so changing it later
        // does not affect this listener.
        boolean isReport = MARSDKAd.getInstance().getControl().getSwitchReportEvent();
        MARSDKAd.getInstance().addListener(new ISdkAdEventListener() {
            @Override
            public void onResult(int event, Object data) {
                if (isReport && data != null) {
                    AdEventDTO dto = (AdEventDTO) data;
                    JSONObject obj = new JSONObject();

                    String key = "";
                    // Event codes 1001 to 1008 map to action names; any other code leaves key
                    // empty, and the event is dropped below.
                    switch (event) {
                        case 1001:
                            key = "play";
                            break;
                        case 1002:
                            key = "hide";
                            break;
                        case 1003:
                            key = "click";
                            break;
                        case 1004:
                            key = "result";
                            break;
                        case 1005:
                            key = "load_failed";
                            break;
                        case 1006:
                            key = "try";
                            break;
                        case 1007:
                            key = "load_success";
                            break;
                        case 1008:
                            key = "revenue";
                            break;
                    }
                    String adType = "";
                    // An ad type not covered here is sent as an empty ad_type rather than dropping
                    // the event.
                    switch (dto.adType) {
                        case SPLASH:
                            adType = "splash";
                            break;
                        case BANNER:
                            adType = "banner";
                            break;
                        case INTERS:
                            adType = "inters";
                            break;
                        case VIDEO:
                            adType = "video";
                            break;
                    }
                    try {
                        obj.put("ad_action", key);
                        obj.put("ad_plug_name", dto.plugName);
                        obj.put("ad_type", adType);
                        obj.put("ad_inst_type", dto.adInstType.getKey());
                        obj.put("num", 1);
                        obj.put("ad_revenue", dto.revenue);
                        obj.put("ad_revenue_currency", dto.revenueCurrency);
                        obj.put("ad_channel", dto.adChannel);
                        obj.put("ad_group", dto.adGroup);
                        obj.put("ad_plan", dto.adPlan);
                        obj.put("ad_idea", dto.adIdea);
                        obj.put("ad_idea_pos", dto.adIdeaPos);

                        obj.put("ad_channel_group", dto.adChannelGroup);
                        obj.put("ad_channel_idea", dto.adChannelIdea);
                        obj.put("ad_channel_plan", dto.adChannelPlan);
                        obj.put("ad_channel_idea_pos", dto.adChannelIdeaPos);

                        obj.put("ad_reward_amount", dto.rewardAmount);
                        obj.put("ad_is_reward", dto.isReward);
                        obj.put("ad_event_params", dto.eventParams);
                        obj.put("ad_message", dto.message);
                        obj.put("ad_load_time", dto.loadAdTime);
                        obj.put("ad_display_name", dto.displayName);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    try {
                        String ad_action = obj.getString("ad_action");
                        // Load failures and unrecognised event codes are never reported.
                        if ("load_failed".equals(ad_action) || "".equals(ad_action)) {
                            return;
                        }
                        trackEvent("sdk_ad", obj);
                        // Revenue events are sent once on their own and also added to the running
                        // total, so one revenue event can produce two sdk_ad events when the total
                        // crosses the limit.
                        if ("revenue".equals(ad_action)) {
                            double revenue = (double) obj.get("ad_revenue");
                            accumulateRevenue(revenue, 0.005);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void onActivityStart() {

    }

    @Override
    public void onActivityRestart() {

    }

    @Override
    public void onActivityResume() {
        Log.d("MARSDK-HW-EASProPlug", "onActivityResume");
    }

    @Override
    public void onActivityPause() {
        Log.d("MARSDK-HW-EASProPlug", "onActivityPause");
    }

    @Override
    public void onActivityStop() {

    }

    @Override
    public void onActivityDestroy() {

    }

    @Override
    public void attachBaseContext(Context context) {
        // Custom events go through trackEvent and so are queued before init, while user properties
        // are passed straight to YFDataAgent.
        MARSDK.getInstance().addReportPlug(new IReportPlug() {
           @Override
           public void customEvent(String eventName, JSONObject params) {
               trackEvent(eventName, params);
           }

           @Override
           public void setUserProperty(JSONObject userProperties) {
               YFDataAgent.trackUserSet(userProperties.toString());
               Log.d("MARSDK-HW-EASProPlug", "track user set: "+ userProperties);
           }
       });
    }

    @Override
    public String getName() {
        return "report_easpro";
    }

    @Override
    public Object plugCall(String method, Object... args) {
        // Expects args[0] as the event name and args[1] as a JSONObject. With fewer than two args
        // nothing is tracked, and the result is null in every case.
        if ("track".compareTo(method) == 0) {
            if (args.length < 2) {
                return null;
            }
            trackEvent((String)args[0], (JSONObject)args[1]);
        }
        return null;
    }

    @Override
    public void onAppCreate(Application application) {
        // The start event is reported on every call, before the initialized check returns early.
        reportInitEvent("start");
        MARSDKParams plugParams = MARSDK.getInstance().getMetaParams();
        reportChannel = plugParams.contains("REPORT_EASPRO_CHANNEL") ? plugParams.getString("REPORT_EASPRO_CHANNEL") : "_default";
        if (initialized) {
            return;
        }

        YFDataAgent.setLogSwitch(false);
        YFDataAgent.init(application, new AcquInitCallBack() {
            @Override
            public void onInitSuccess() {
                // initialized is set before the replay so the replayed trackEvent calls send
                // directly instead of adding to pendingEvents while it is being iterated.
                initialized = true;
                if (pendingEvents.size() > 0) {
                    for (PendingEvent event : pendingEvents) {
                        trackEvent(event.eventName, event.params);
                    }
                }
                pendingEvents.clear();
                Log.d("MARSDK-HW-EASProPlug", "onInitSuccess");
                reportInitEvent("success");
            }

            @Override
            public void onInitFailed(String message) {
                Log.d("MARSDK-HW-EASProPlug", "onInitFailed "+message);
            }
        });

        JSONObject properties = new JSONObject();
        JSONObject userProperties = new JSONObject();
        try {
            properties.put("Channel", reportChannel);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        YFDataAgent.setSuperProperties(properties);
        // The channel is set both as a super property and as a user property.
        YFDataAgent.trackUserSet(properties.toString());
        try {
            userProperties.put("RegisterTime",getTodayDate("yyyy-MM-dd HH:mm:ss.SSS"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        YFDataAgent.trackUserSetOnce(userProperties.toString());
        // end marks that this method finished, not that initialization succeeded; success is
        // reported from the callback.
        reportInitEvent("end");
    }

    /**
     * Keys are copied lower-cased, so {"Channel": "x"} is sent as {"channel": "x"}, and two keys
     * differing only in case collapse to one entry, with one value overwriting the other. Before
     * init the original params object is queued unchanged and lower-cased only when it is
     * replayed.
     */
    public final void trackEvent(String eventName, JSONObject params) {
        if (initialized) {
            JSONObject propertiesWithLowerCaseKeys = new JSONObject();

            Iterator<String> keys = params.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                String lowerCaseKey = key.toLowerCase();
                try {
                    propertiesWithLowerCaseKeys.put(lowerCaseKey, params.get(key));
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }

            Log.d("MARSDK-HW-EASProPlug", "eventName:" + eventName + " params:"+propertiesWithLowerCaseKeys.toString());
            YFDataAgent.trackEvents(eventName, propertiesWithLowerCaseKeys.toString());
        } else {
            pendingEvents.add(new PendingEvent(eventName, params));
        }
    }

    public final void reportInitEvent(String type) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("sdk_name", "EAS");
            obj.put("init_type", type);
            obj.put("time", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MARSDK.getInstance().customEvent("marsdk_init", obj);
    }

    public String getTodayDate(String format){
        // Formats the current time in the default time zone; Locale.CHINA affects only
        // locale-sensitive pattern letters, which this class's own pattern does not use.
        SimpleDateFormat todaySdf = new SimpleDateFormat(format, Locale.CHINA);
        return todaySdf.format(new Date(System.currentTimeMillis()));
    }

    // adds revenue to the stored total; reports and resets it once the limit is reached
    public void accumulateRevenue(double revenue, double limit){
        Context context = MARSDK.getInstance().getContext();
        // The total is read and saved as a float, so it is rounded to float precision. Example:
        // stored 0.003 plus 0.001 gives 0.004, below 0.005, so 0.004 is saved. A later 0.002 gives
        // 0.006, which is sent as count_revenue, and the store is reset to 0.
        countRevenue = StoreUtils.getFloat(context, "TRACK_COUNT_REVENUE", 0.f) + revenue;
        if (countRevenue  >= limit){
            JSONObject obj = new JSONObject();
            try {
                obj.put("count_revenue", countRevenue);
                trackEvent("sdk_ad", obj);
                Log.d("MARSDK-HW-EASProPlug", "track revenue  countRevenue : " +  countRevenue  );
                StoreUtils.putFloat(context, "TRACK_COUNT_REVENUE", 0.f);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }else{
            Log.d("MARSDK-HW-EASProPlug", "store revenue  countRevenue : " +  countRevenue  );
            StoreUtils.putFloat(context, "TRACK_COUNT_REVENUE", (float) countRevenue);
        }
    }
}
