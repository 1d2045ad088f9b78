/*
 * The four ad kinds; toJson writes the constant's own name.
 */
package com.torlavio.sdk.hw.enums;

public enum AdTypeEnum {
  SPLASH,
  BANNER,
  INTERS,
  VIDEO
}
