/*
 * Lazily created singleton whose string getters are all native, implemented in the keys library
 * that the static block loads when the class initialises. If that load fails, the class cannot
 * initialise and none of the getters can be reached.
 */
package com.brilerix.academy.api;

public class Constants
{
  static
  {
    System.loadLibrary("keys");
  }

  public static Constants instance;
  public static Constants getInstance()
  {
    if (instance == null)
      instance = new Constants();
    return instance;
  }

  public native String getId();
  public native String getS();
  public native String getC();
  public native String getRG();
  public native String getRegister();
  public native String getInfo();
  public native String getToken();
  public native String getMedia();
  public native String getVideo();
  public native String getOtp();
  public native String getMG();
  public native String setData();
}
