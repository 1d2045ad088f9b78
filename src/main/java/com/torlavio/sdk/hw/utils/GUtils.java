/*
 * Static helpers: a once-a-day start check kept in the SDK's preferences file, and active-network
 * queries made through ConnectivityManager.
 */
package com.torlavio.sdk.hw.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.torlavio.sdk.hw.MARSDK;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Device and start-up helpers of the SDK.
 */
public class GUtils {

  /**
   * True on the first call of each calendar day; the day of the last call is kept in
   * SharedPreferences.
   */
  public static boolean isTodayFirstStartApp(Context context) {
    // The date is formatted with Locale.US, so the stored text uses the same digits whatever the
    // device language is. It uses the default time zone, so the day turns at local midnight.
    String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    SharedPreferences prefs = StoreUtils.getPrefs(context);
    if (today.equals(prefs.getString("last_start_day", null))) {
      return false;
    }
    // apply writes in the background but updates the in-memory preferences at once, so a second
    // call on the same day already returns false.
    prefs.edit().putString("last_start_day", today).apply();
    return true;
  }

  /**
   * The type name of the active network, such as "WIFI" or "MOBILE"; "" with no active network.
   */
  public static String getNetWorkTypeName(Context context) {
    NetworkInfo info = getActiveNetwork(context);
    return info == null ? "" : info.getTypeName();
  }

  /**
   * Whether the SDK's context has a connected network.
   */
  public static boolean getIsNetworkAvailable() {
    // Unlike getNetWorkTypeName, this reads MARSDK's context rather than a context from the
    // caller.
    NetworkInfo info = getActiveNetwork(MARSDK.getInstance().getContext());
    return info != null && info.isConnected();
  }

  private static NetworkInfo getActiveNetwork(Context context) {
    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    return cm.getActiveNetworkInfo();
  }
}
