/*
 * Enum of ad instance kinds, each carrying the lowercase key used when the kind is reported.
 */
package com.torlavio.sdk.hw.enums;

/**
 * How the shown ad instance was bought; getKey is the name reported as ad_inst_type.
 */
public enum AdInstTypeEnum {
  NORMAL("normal");

  private final String key;

  AdInstTypeEnum(String key) {
    this.key = key;
  }

  public String getKey() {
    return key;
  }
}
