/*
 * Plain fields of a purchase request: product id, name and price.
 */
package com.torlavio.sdk.hw.pay;

/**
 * A purchase request.
 */
public class PayParams {
  public String productId;
  public String productName;
  public long price;
}
