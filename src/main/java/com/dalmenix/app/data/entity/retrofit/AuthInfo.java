/*
 * Gson model whose four fields are read from their JSON keys and exposed through getters only,
 * with no setters.
 */
package com.dalmenix.app.data.entity.retrofit;

import com.google.gson.annotations.SerializedName;

public class AuthInfo {
  @SerializedName("success")
  private Boolean mSuccess;

  @SerializedName("authToken")
  private String mAuthToken;

  /**
   * Filled from the JSON "username" key; getJid returns it.
   */
  @SerializedName("username")
  private String mJid;

  @SerializedName("isNewUser")
  private Boolean mIsNewUser;

  /**
   * Boxed Boolean, so it is null when the key is absent, and unboxing that null would throw.
   */
  public Boolean getSuccess() {
    return mSuccess;
  }

  public String getAuthToken() {
    return mAuthToken;
  }

  public String getJid() {
    return mJid;
  }

  public Boolean getIsNewUser() {
    return mIsNewUser;
  }

  @Override
  public String toString() {
    return "AuthInfo{" +
        "mSuccess=" + mSuccess +
        ", mAuthToken='" + mAuthToken + '\'' +
        ", mJid='" + mJid + '\'' +
        ", mIsNewUser=" + mIsNewUser +
        '}';
  }
}
