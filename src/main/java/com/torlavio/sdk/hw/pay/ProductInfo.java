/*
 * Plain store listing fields, all strings, including a price and its currency code.
 */
package com.torlavio.sdk.hw.pay;

/**
 * A product as the store lists it.
 */
public class ProductInfo {
  public String id;
  public String name;
  public String desc;
  public String type;
  public String price;
  public String priceCurrencyCode;
}
