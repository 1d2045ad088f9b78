package com.torlavio.sdk.hw.standin;

import android.content.Context;

import com.torlavio.sdk.hw.MARSDK;
import com.torlavio.sdk.hw.plugs.IRemoteConfigPlug;

import org.json.JSONObject;

/**
 * Stand-in for the remote config plug (Firebase Remote Config, not rebuilt here). It holds the
 * config a server would have sent: empty, as no server is reached.
 */
public class RemoteConfigPlug extends BaseStandInPlug implements IRemoteConfigPlug {
    private final JSONObject config = new JSONObject();

    @Override
    public void attachBaseContext(Context context) {
        MARSDK.getInstance().setRemoteConfigPlug(this);
    }

    @Override
    public void reqRemoteConfig(IReqRemoteConfig listener) {
        listener.callback(config);
    }

    /**
     * null for a key the config lacks.
     */
    @Override
    public String getRemoteConfig(String key) {
        return config.optString(key, null);
    }

    @Override
    public JSONObject getAllRemoteConfig() {
        return config;
    }

    @Override
    public String getName() {
        return "remote_config_standin";
    }
}
