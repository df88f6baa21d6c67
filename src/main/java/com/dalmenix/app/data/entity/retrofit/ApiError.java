package com.dalmenix.app.data.entity.retrofit;

import com.google.gson.annotations.SerializedName;

/**
 * Error body the backend sends with a failed request, for example
 * {"description":"Invalid authCode."}.
 */
public class ApiError {
  @SerializedName("description")
  private String mDescription;

  public String getDescription() {
    return mDescription;
  }

  @Override
  public String toString() {
    return "ApiError{" +
        "mDescription='" + mDescription + '\'' +
        '}';
  }
}
