/*
 * Request body pairing a file name with the users listed under "usersTo"; the fields are set only
 * by the constructor.
 */
package com.dalmenix.app.data.entity.retrofit;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FileAccessInfo {
  @SerializedName("fileName")
  private String mFileName;

  @SerializedName("usersTo")
  private List<String> mUsers;

  public FileAccessInfo(List<String> users, String fileName) {
    this.mUsers = users;
    this.mFileName = fileName;
  }
}
