/*
 * Process-wide SDK hub that loads plug-ins named in the app's manifest meta-data and forwards app
 * and activity lifecycle events to them. attachBaseContext must run first: it stores the context
 * and main activity class, builds MARSDKParams, instantiates the plug classes, collects permission
 * names, then calls each plug's attachBaseContext and reads the channel id. onActivityCreate
 * stores the current activity, which runOnUiThread and the store and review helpers need. Report
 * plugs, a remote-config plug and callback listeners are registered separately and are reached
 * through fan-out or delegating methods.
 */
package com.torlavio.sdk.hw;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.multidex.MultiDex;

import com.torlavio.sdk.hw.listener.IPluginCallBackListener;
import com.torlavio.sdk.hw.plugs.IPlug;
import com.torlavio.sdk.hw.plugs.IRemoteConfigPlug;
import com.torlavio.sdk.hw.plugs.IReportPlug;
import com.torlavio.sdk.hw.utils.StoreUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * SDK管理类
 */
public class MARSDK {
  /**
   * LOG打印TAG
   */
  private static final String LOG_TAG = "MARSDK-HW";
  /**
   * 单例实例
   */
  private static MARSDK instance = new MARSDK();
  /**
   * SDK应用上下文
   */
  private Context context;
  /**
   * 当前Activity
   */
  private Activity activity;
  /**
   * MainActivity
   */
  private Class mainActivity;
  /**
   * Meta参数
   */
  private MARSDKParams params;
  /**
   * 插件列表
   */
  private List<IPlug> plugList = new ArrayList<>();
  /**
   * 插件名称MAP
   */
  private Map<String, IPlug> plugMap = new HashMap<>();
  /**
   * 远程配置插件
   */
  private IRemoteConfigPlug remoteConfigPlug;
  /**
   * 请求权限列表
   */
  private List<String> permissions = new ArrayList<>();
  /**
   * 数据上报插件
   */
  private List<IReportPlug> reportList = new ArrayList<>();
  /**
   * Launch Splash
   */
  private List<Class> launchSplashList = new ArrayList<>();
  /**
   * 当前播放的Launch索引
   */
  private int launchSplashIndex = 0;
  /**
   * 当前渠道
   */
  private long channelId = 0;
  /**
   * 插件回调监听
   */
  private List<IPluginCallBackListener> pluginCallList = new ArrayList<>();

  /**
   * 获取實例
   * @return SDK單例
   */
  public static MARSDK getInstance(){
    return instance;
  }

  /**
   * 获取Context
   * @return Context
   */
  public Context getContext() {
    return context;
  }

  /**
   * 获取Activity
   * @return Activity
   */
  public Activity getActivity() {
    return activity;
  }

  /**
   *  获取Meta参数值
   * @return Meta参数
   */
  public MARSDKParams getMetaParams() {
    return params;
  }

  /**
   * SDK初始化入口
   * 1、加载meta参数
   * 2、加载插件
   * 3、插件attachBaseContext
   * 4、读取meta参数
   *
   * @param context 上下文
   * @param mainActivity 主Activity
   */
  public void attachBaseContext(Context context, Class mainActivity) {
    if(context == null || mainActivity == null){
      return;
    }
    // MultiDex is installed before any plug class is loaded by name, so classes placed in
    // secondary dex files can be found.
    MultiDex.install(context);
    this.context = context;
    this.mainActivity = mainActivity;
    // The current time overwrites this stored value on every process start.
    StoreUtils.putlong(context, "fristtime", System.currentTimeMillis());
    Bundle metaData = null;
    try {
      // GET_META_DATA：读取application下的meta数据
      ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
      metaData = ai.metaData;
      // If the package manager returns no meta-data bundle, the context's own ApplicationInfo is
      // tried as a fallback.
      if (metaData == null) {
        metaData = context.getApplicationInfo().metaData;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    // Returning here leaves params null and no plugs or permissions loaded, so the lifecycle
    // methods iterate over empty lists.
    if(metaData == null){
      Log.e(LOG_TAG, "metadata is null");
      return;
    }
    this.params = new MARSDKParams(metaData);
    // Order matters: plugs and permissions need params, and loadParams runs last, so channelId is
    // still 0 while plugs attach.
    loadPlugs();
    loadMetaPermissions();
    for(IPlug plug : plugList){
      plug.attachBaseContext(context);
    }
    loadParams();
    showToast("MARSDK-HW attachBaseContext");
  }

  public void onAppCreate(Application app) {
    showToast("MARSDK-HW onAppCreate");
    for(IPlug p : plugList){
      p.onAppCreate(app);
    }
  }

  /**
   * 加载插件
   */
  private void loadPlugs() {
    plugList = new ArrayList<>();
    // Keys are read in order from suffix 0 up to 999, stopping at the first missing or empty one.
    // For example, with class0 and class1 set but class2 absent, two plugs load and a class3 entry
    // is never read.
    for(int i=0;i<1000;i++){
      String key = "marsdk.plug.class" + i;
      String className = params.getRealString(key);
      if(className == null || className.length() == 0) break;
      Log.d(LOG_TAG, "load plug class:" + className);
      try {
        // Each plug class needs a no-argument constructor; on failure the class is logged and
        // skipped, and scanning goes on with the next index.
        IPlug plug = (IPlug) Class.forName(className).getDeclaredConstructor().newInstance();
        plugList.add(plug);
        // If two plugs share a name, both stay in plugList, but the later one replaces the earlier
        // one in plugMap.
        plugMap.put(plug.getName(), plug);
        Log.d(LOG_TAG, "load plug class success:" + className);
      } catch (Exception e) {
        Log.e(LOG_TAG, "load plug class failed:" + e.getMessage());
        e.printStackTrace();
      }
    }
  }

  /**
   * 加载插件请求的权限
   */
  private void loadMetaPermissions() {
    for(int i=0;i<1000;i++){
      String key = "marsdk.permission" + i;
      String permission = params.getRealString(key);
      // Only a missing key ends the scan, so an empty value is still added as a permission.
      if(permission == null) break;
      permissions.add(permission);
    }
  }

  /**
   * 加载参数
   */
  private void loadParams() {
    if(params.contains("SDK_CHANNEL_ID")){
      // Bundle.getInt returns 0 when the value is not stored as an int, which leaves the channel
      // at 0 and toasts enabled.
      channelId = params.getInt("SDK_CHANNEL_ID");
    }
  }

  /**
   * onActivityCreate
   * @param activity activity
   */
  public void onActivityCreate(Activity activity, Bundle savedInstanceState) {
    this.activity = activity;
    Log.d(LOG_TAG, "onActivityCreate");
    showToast("MARSDK-HW onActivityCreate");
    for(IPlug plug : plugList){
      // Unlike the other lifecycle fan-outs, this loop has no try/catch, so an exception from one
      // plug stops the rest and reaches the caller.
      plug.onActivityCreate(this.activity, savedInstanceState);
    }
  }

  /**
   * onActivityStart
   */
  public void onActivityStart(){
    for(IPlug plug : plugList){
      // Each plug call is wrapped separately, so a failing plug does not keep later plugs from
      // receiving the event.
      try {
        plug.onActivityStart();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * onActivityRestart
   */
  public void onActivityRestart(){
    for(IPlug plug : plugList){
      try {
        plug.onActivityRestart();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * onActivityPause
   */
  public void onActivityPause() {
    for(IPlug plug : plugList){
      try {
        plug.onActivityPause();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * onActivityResume
   */
  public void onActivityResume() {
    for(IPlug plug : plugList){
      try {
        plug.onActivityResume();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * onActivityStop
   */
  public void onActivityStop() {
    for(IPlug plug : plugList){
      try {
        plug.onActivityStop();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * onActivityDestroy
   */
  public void onActivityDestroy() {
    for(IPlug plug : plugList){
      try {
        plug.onActivityDestroy();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * 获取插件请求的权限
   * @return 权限列表
   */
  public List<String> getPermissions() {
    return permissions;
  }
  public void addLaunchSplashActivity(Class launchActivity) {
    launchSplashList.add(launchActivity);
  }
  public void startNextActivity(Activity activity){
    // Each call consumes one splash class. With splash classes A and B, the first call opens A,
    // the second opens B, and every later call opens mainActivity.
    Class next = mainActivity;
    if(launchSplashIndex < launchSplashList.size()){
      next = launchSplashList.get(launchSplashIndex);
      launchSplashIndex++;
    }
    activity.startActivity(new Intent(activity, next));
    // Passing 0,0 disables the transition animation between launch screens.
    activity.overridePendingTransition(0,0);
  }

  public void runOnUiThread(Runnable run){
    // This depends on onActivityCreate having run, because activity is null until then.
    activity.runOnUiThread(run);
  }


  public void showToast(String msg){
    // Toasts appear only while channelId is 0 and a context has been attached.
    if(channelId == 0 && context != null) Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
  }

  public void addPluginCallBackListener(IPluginCallBackListener listener) {
    if(pluginCallList != null) pluginCallList.add(listener);
  }

  public void setPluginCallBack(String key, String data) {
    if(pluginCallList == null) return;
    for(IPluginCallBackListener listener : pluginCallList){
      listener.call(key, data);
    }
  }

  public boolean hasPlug(String key){
    return plugMap.get(key) != null;
  }

  public Object callPlug(String plugName, String method, Object ... params) {
    IPlug plug = plugMap.get(plugName);
    if(plug == null) return null;
    // Returns null both for an unknown plug name and for a plug that itself returns null.
    return plug.plugCall(method, params);
  }

  public void addReportPlug(IReportPlug iReportPlug) {
    reportList.add(iReportPlug);
  }

  public void customEvent(String eventName, JSONObject params) {
    for(IReportPlug plug : reportList){
      try {
        // Event names are lower-cased before they go to each report plug, so "Level_Up" and
        // "level_up" arrive as the same event.
        plug.customEvent(eventName.toLowerCase(), params);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  public void setUserProperty(JSONObject params) {
    for(IReportPlug plug : reportList){
      try {
        plug.setUserProperty(params);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  public long getChannelId() {
    return channelId;
  }

  public void setRemoteConfigPlug(IRemoteConfigPlug plug){
    this.remoteConfigPlug = plug;
  }

  public void reqRemoteConfig(IRemoteConfigPlug.IReqRemoteConfig listener){
    if(remoteConfigPlug == null){
      // Without a remote-config plug, the listener is still called at once with an empty
      // JSONObject, so callers always get a callback.
      listener.callback(new JSONObject());
      return;
    }
    remoteConfigPlug.reqRemoteConfig(listener);
  }

  public String getRemoteConfig(String key){
    if(remoteConfigPlug == null) return null;
    return remoteConfigPlug.getRemoteConfig(key);
  }

  public JSONObject getAllRemoteConfig(){
    if(remoteConfigPlug == null) return null;
    return remoteConfigPlug.getAllRemoteConfig();
  }

  public void showReviewAlert(){
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // This does nothing if no plug was registered under this name, because callPlug then
        // returns null.
        callPlug("services_google", "showReviewAlert");
      }
    });
  }

  public void startAppStore(){
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        callPlug("services_google", "startAppStore");
      }
    });
  }
}
