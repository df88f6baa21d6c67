/*
 * Request body registering a device token with a fixed platform value.
 */
package com.dalmenix.app.data.entity.retrofit;

import com.google.gson.annotations.SerializedName;

import java.util.TimeZone;

public class RequestPostDeviceToken {
  @SerializedName("deviceToken")
  private String mDeviceToken;

  /**
   * transient makes Gson skip this field, so the offset is never sent and shows only in toString.
   */
  @SerializedName("timeZoneOffset")
  private transient long mTimeZoneOffset;

  @SerializedName("platform")
  private String mPlatform;

  public RequestPostDeviceToken(String deviceToken) {
    this.mDeviceToken = deviceToken;
    // Raw offset in milliseconds, ignoring daylight saving: UTC+2 gives 7200000.
    mTimeZoneOffset = TimeZone.getDefault().getRawOffset();
    this.mPlatform = "and";
  }

  @Override
  public String toString() {
    return "RateRequest{" +
        "mDeviceToken='" + mDeviceToken + '\'' +
        ", mTimeZoneOffset='" + mTimeZoneOffset + '\'' +
        ", mPlatform='" + mPlatform + '\'' +
        '}';
  }
}
