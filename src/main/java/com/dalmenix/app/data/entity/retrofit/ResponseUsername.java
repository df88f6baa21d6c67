/*
 * Gson model reading one user name from the JSON key "username"; the value is null if that key is
 * missing.
 */
package com.dalmenix.app.data.entity.retrofit;

import com.google.gson.annotations.SerializedName;

public class ResponseUsername {
  private static final String TAG = ResponseUsername.class.getSimpleName();
  @SerializedName("username")
  private String mUsername;

  public String getUsername() {
    return mUsername;
  }

  @Override
  public String toString() {
    return "Username{" +
        "mUsername='" + mUsername + '\'' +
        '}';
  }
}
