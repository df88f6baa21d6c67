/*
 * Gson model for a single "outdated" flag, held in a boxed Boolean that stays null when the key is
 * absent from the JSON.
 */
package com.dalmenix.app.data.entity.retrofit;

import com.google.gson.annotations.SerializedName;

public class AppVersion {
  @SerializedName("outdated")
  private Boolean isOutdated;

  public Boolean isOutdated() {
    return isOutdated;
  }

  public void setIsOutdated(Boolean isOutdated) {
    this.isOutdated = isOutdated;
  }

  @Override
  public String toString() {
    return "AppVersion{" +
        "isOutdated=" + isOutdated +
        '}';
  }
}
