package com.fineboost.sdk.dataacqu;

import android.content.Context;
import android.util.Log;

import com.fineboost.sdk.dataacqu.listener.AcquInitCallBack;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the outside analytics agent, whose server is not reached here. init succeeds at
 * once; each track call keeps and logs what it is given, events with the super properties added.
 */
public class YFDataAgent {
    private static final String LOG_TAG = "YFDataAgent";

    /** Tracked events, each {"event": name, "properties": {...}}, oldest first. */
    public static final List<JSONObject> events = new ArrayList<>();
    public static final List<String> userSets = new ArrayList<>();
    public static final List<String> userSetOnces = new ArrayList<>();

    private static JSONObject superProperties = new JSONObject();

    public static void setLogSwitch(boolean on) {
    }

    public static void init(Context context, AcquInitCallBack callBack) {
        callBack.onInitSuccess();
    }

    public static void setSuperProperties(JSONObject properties) {
        superProperties = properties;
    }

    public static void trackEvents(String eventName, String properties) {
        try {
            JSONObject props = new JSONObject(properties);
            Iterator<String> keys = superProperties.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (!props.has(key)) {
                    props.put(key, superProperties.get(key));
                }
            }
            events.add(new JSONObject().put("event", eventName).put("properties", props));
            Log.d(LOG_TAG, "track " + eventName + " " + props);
        } catch (JSONException e) {
            Log.e(LOG_TAG, "bad properties for " + eventName + ": " + properties);
        }
    }

    public static void trackUserSet(String properties) {
        userSets.add(properties);
        Log.d(LOG_TAG, "user set " + properties);
    }

    public static void trackUserSetOnce(String properties) {
        userSetOnces.add(properties);
        Log.d(LOG_TAG, "user set once " + properties);
    }
}
