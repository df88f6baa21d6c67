/*
 * Holds two ordered lists of names, one for groups and one for preinstalled filters, either read
 * from JSON or built by getMock.
 */
package com.dalmenix.app.data.entity.retrofit;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;
import java.util.List;

public class ResponseFiltersOrder {
  /**
   * Group names that getMock uses.
   */
  public static final String PREINSTALLED_FILTERS = "preinstalledFilters";
  public static final String STORE_ICON = "storeIcon";
  public static final String STORE_FILTERS = "storeFilters";

  @SerializedName("groupsOrder")
  List<String> mGroupsOrder;

  @SerializedName("preinstalledFiltersOrder")
  List<String> mPreinstalledFiltersOrder;

  public List<String> getGroupsOrder() {
    return mGroupsOrder;
  }

  public List<String> getPreinstalledFiltersOrder() {
    return mPreinstalledFiltersOrder;
  }


  /**
   * Builds a fixed instance without any JSON; Arrays.asList makes both lists fixed-size, so add or
   * remove on them throws.
   */
  public static ResponseFiltersOrder getMock() {
    ResponseFiltersOrder mock = new ResponseFiltersOrder();

    mock.mGroupsOrder = Arrays.asList(PREINSTALLED_FILTERS, STORE_ICON, STORE_FILTERS);
    mock.mPreinstalledFiltersOrder = Arrays.asList("angry", "skull", "sky", "snowee");

    return mock;
  }
}
