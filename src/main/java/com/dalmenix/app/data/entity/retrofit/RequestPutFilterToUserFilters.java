/*
 * Request body carrying one filter id, which Gson writes under the JSON key "avatarId" rather than
 * under a filter-named key.
 */
package com.dalmenix.app.data.entity.retrofit;

import com.google.gson.annotations.SerializedName;

public class RequestPutFilterToUserFilters {
  @SerializedName("avatarId")
  private String mFilterId;

  @Override
  public String toString() {
    return "RequestPutFilterToUserFilters{" +
        "mFilterId='" + mFilterId + '\'' +
        '}';
  }

  public RequestPutFilterToUserFilters(String filterId) {
    this.mFilterId = filterId;
  }
}
