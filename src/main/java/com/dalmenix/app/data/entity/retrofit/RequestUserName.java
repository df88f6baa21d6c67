/*
 * Request body sending one phone number under the JSON key "number"; getNumber returns it
 * unchanged.
 */
package com.dalmenix.app.data.entity.retrofit;

import com.google.gson.annotations.SerializedName;

public class RequestUserName {
  private static final String TAG = RequestUserName.class.getSimpleName();
  /**
   * The blank line below does not detach this annotation; it still applies to mNumber.
   */
  @SerializedName("number")

  private String mNumber;

  public RequestUserName(String mPhoneNumber) {
    this.mNumber = mPhoneNumber;
  }

  public String getNumber() {
    return mNumber;
  }

  @Override
  public String toString() {
    return "RequestUserName{" +
        "mNumber='" + mNumber + '\'' +
        '}';
  }
}
