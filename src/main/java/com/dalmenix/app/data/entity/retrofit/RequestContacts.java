/*
 * Request body that sends a list of contact strings under the JSON key "contacts".
 */
package com.dalmenix.app.data.entity.retrofit;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;
import java.util.List;

public class RequestContacts {
  private static final String TAG = RequestContacts.class.getSimpleName();
  @SerializedName("contacts")
  private List<String> mContacts;

  public RequestContacts(List<String> contacts) {
    this.mContacts = contacts;
  }

  public List<String> getContacts() {
    return mContacts;
  }

  @Override
  public String toString() {
    // Calls toArray on the list, so toString throws when the object was built with a null list.
    return "RequestContacts{" +
        "mContacts='" + Arrays.toString(mContacts.toArray()) + '\'' +
        '}';
  }
}
