/*
 * Request body carrying one user name under the JSON key "username", fixed at construction and
 * readable through getUsername.
 */
package com.dalmenix.app.data.entity.retrofit;

import com.google.gson.annotations.SerializedName;

public class RequestPhoneNumber {
  private static final String TAG = RequestPhoneNumber.class.getSimpleName();
  @SerializedName("username")
  private String mUsername;

  /**
   * Stores the argument as given, with no check for null or empty.
   */
  public RequestPhoneNumber(String mUsername) {
    this.mUsername = mUsername;
  }

  public String getUsername() {
    return mUsername;
  }

  @Override
  public String toString() {
    return "RequestPhoneNumber{" +
        "mUsername='" + mUsername + '\'' +
        '}';
  }
}
