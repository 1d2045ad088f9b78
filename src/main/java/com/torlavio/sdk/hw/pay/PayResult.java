/*
 * Plain fields: a product id, whether its expiry is valid, and the expiry time.
 */
package com.torlavio.sdk.hw.pay;

/**
 * The answer to a purchase, or the state of a subscription.
 */
public class PayResult {
  public String productId;
  public boolean expireValid;
  public long expireTime;
}
