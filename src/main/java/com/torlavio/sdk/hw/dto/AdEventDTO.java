/*
 * Plain data holder for one ad event, filled in by ad plugs and read by listeners; toJson turns it
 * into the object that is sent to the game and to reports.
 */
package com.torlavio.sdk.hw.dto;

import com.torlavio.sdk.hw.enums.AdInstTypeEnum;
import com.torlavio.sdk.hw.enums.AdTypeEnum;

import java.lang.reflect.Field;

import org.json.JSONObject;

/**
 * One ad event, as an ad plug reports it through MARSDKAd.dispatchEvent and the show listeners.
 */
public class AdEventDTO {
  public AdTypeEnum adType;
  /**
   * Defaults to NORMAL, so a bare new AdEventDTO() still has an instance type, while adType and
   * the strings start as null.
   */
  public AdInstTypeEnum adInstType = AdInstTypeEnum.NORMAL;
  public String plugName;
  public boolean success;
  public boolean isReward;
  public int rewardAmount;
  public double revenue;
  public String revenueCurrency;
  public String adChannel;
  public String adGroup;
  public String adPlan;
  public String adIdea;
  public String adIdeaPos;
  public String adChannelGroup;
  public String adChannelIdea;
  public String adChannelPlan;
  public String adChannelIdeaPos;
  /**
   * The params that the game gave for this ad type, such as the scene name.
   */
  public JSONObject eventParams;
  public String message;
  public long loadAdTime;
  public String displayName;

  /**
   * JSON text of an object holding the action and every field of the event; null fields are left
   * out, enums are given by name.
   */
  public String toJson(String action) {
    JSONObject obj = new JSONObject();
    try {
      obj.put("action", action);
      // getFields lists only public fields, so a private field is left out of the JSON; a null
      // value makes put drop the key instead of writing null.
      for (Field field : AdEventDTO.class.getFields()) {
        obj.put(field.getName(), field.get(this));
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return obj.toString();
  }
}
