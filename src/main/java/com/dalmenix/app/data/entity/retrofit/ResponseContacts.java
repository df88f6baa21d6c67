package com.dalmenix.app.data.entity.retrofit;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * Response body whose "dalmenixUsers" object is read into a string-to-string map.
 */
public class ResponseContacts {
  private static final String TAG = ResponseContacts.class.getSimpleName();
  @SerializedName("dalmenixUsers")
  private Map<String, String> mContacts;

  /**
   * Null when the response has no "dalmenixUsers" key.
   */
  public Map<String, String> getContacts() {
    return mContacts;
  }

  @Override
  public String toString() {
    return "ResponseContacts{" +
        "mContacts=" + mContacts +
        '}';
  }
}
