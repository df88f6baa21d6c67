package com.dalmenix.app.data.entity.retrofit;

import com.google.gson.annotations.SerializedName;
import com.dalmenix.app.data.entity.FilterStoreCollection;
import com.dalmenix.app.data.entity.StoreBanner;

import java.util.List;

/**
 * Class that represents the response of loading filter store index.
 */
public class ResponseFilterStoreIndex {

  /**
   * Null when the response omits "banners", so callers must check before iterating.
   */
  @SerializedName("banners")
  private List<StoreBanner> mBanners;

  /**
   * Null when the response omits "collections".
   */
  @SerializedName("collections")
  private List<FilterStoreCollection> mCollections;

  /**
   * Returns the list of store banners
   */
  public List<StoreBanner> getBanners() {
    return mBanners;
  }

  /**
   * Returns the list of filter store collections
   */
  public List<FilterStoreCollection> getCollections() {
    return mCollections;
  }
}
