/*
 * Gson model reading one phone number string from the JSON key "number"; getNumber returns null
 * when the key is absent.
 */
package com.dalmenix.app.data.entity.retrofit;

import com.google.gson.annotations.SerializedName;

public class ResponsePhoneNumber {
  private static final String TAG = ResponsePhoneNumber.class.getSimpleName();
  @SerializedName("number")
  private String mNumber;

  public String getNumber() {
    return mNumber;
  }

  @Override
  public String toString() {
    return "PhoneNumber{" +
        "mNumber='" + mNumber + '\'' +
        '}';
  }
}
