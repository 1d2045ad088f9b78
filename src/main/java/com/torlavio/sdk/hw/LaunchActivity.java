/*
 * Shows the launch screen with the system bars hidden, then asks for any runtime permissions from
 * the MARSDK singleton's list that are not yet granted. After a one-second delay it calls
 * MARSDK.startNextActivity and finishes. If a permission dialog is shown, that delay starts in
 * onRequestPermissionsResult; otherwise it starts at the end of onCreate.
 */
package com.torlavio.sdk.hw;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.torlavio.sdk.hw.marsdk.R;

import java.util.ArrayList;
import java.util.List;

public class LaunchActivity extends Activity {

  private static final String LOG_TAG = "MARSDK-HW";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // An intent with FLAG_ACTIVITY_BROUGHT_TO_FRONT means an existing task is being brought
    // forward, so finishing here keeps the permission and splash flow from running a second time.
    if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
      finish();
      return;
    }
    hideNav();
    setContentView(R.layout.mar_sdk_launch_activity);

    // This list is filled by MARSDK.attachBaseContext; if that never read meta-data, the list is
    // empty and the timer path below is taken.
    List<String> permissions = MARSDK.getInstance().getPermissions();
    Log.d(LOG_TAG, "permissions:" + permissions.size());
    String[] p = new String[permissions.size()];
    List<String> needReq = new ArrayList<>();
    // Below API 23, permissions are granted at install and requestPermissions is unavailable, so
    // needReq stays empty and the one-second timer is used.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && permissions.size() > 0) {
      PackageManager pm = this.getPackageManager();
      for(String permission:permissions){
        if(pm.checkPermission(permission, this.getPackageName()) != PackageManager.PERMISSION_GRANTED){
          needReq.add(permission);
        }
      }
      if(needReq.size() > 0){
        // The whole configured list is requested, already-granted entries included. p has the same
        // length as the list, so toArray fills it in place. Request code 1 is not checked in the
        // callback.
        requestPermissions(permissions.toArray(p), 1);
      }
    }
    Log.d(LOG_TAG, "needReq:" + needReq.size());
    // 如果不需要请求权限，则延迟1秒后启动下一个界面
    if (needReq.size() == 0){
      Log.d(LOG_TAG, "not need request permissions");
      // onCreate runs on the main thread, so this Handler posts startNext back to the main looper.
      new Handler().postDelayed(new Runnable() {
        @Override
        public void run() {
          startNext();
        }
      }, 1000);
    }
  }

  private void startNext(){
    // Opens the next splash class or the main activity, then removes this screen from the back
    // stack.
    MARSDK.getInstance().startNextActivity(this);
    finish();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    // The next screen opens whatever the grant results are, so a denied permission does not block
    // the launch.
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        startNext();
      }
    }, 1000);
  }

  public void hideNav() {
    View decorView = getWindow().getDecorView();
    // Sticky immersive mode: hide the navigation and status bars.
    int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        | View.SYSTEM_UI_FLAG_LOW_PROFILE;
    // These flags replace any flags already on the decor view, and they are applied before
    // setContentView.
    decorView.setSystemUiVisibility(uiOptions);
    Log.d(LOG_TAG, "隐藏导航栏");
  }
}
