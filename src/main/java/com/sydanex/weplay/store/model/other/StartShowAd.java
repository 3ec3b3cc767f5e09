/*
 * Launch ad data: icon and cover strings, int width and height, and a schema string.
 */
package com.sydanex.weplay.store.model.other;

public class StartShowAd
  {
  public String  icon;
  public String  cover;
  public int     width;
  public int     height;
  public String  schema;
  }
