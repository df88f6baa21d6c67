/*
 * Gson model whose "files" array becomes an ArrayList of ResponseFileInfo; getFiles returns null
 * when the key is missing.
 */
package com.dalmenix.app.data.entity.retrofit;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ResponseFileList {
  @SerializedName("files")
  private ArrayList<ResponseFileInfo> mFiles;

  public ArrayList<ResponseFileInfo> getFiles() {
    return mFiles;
  }

  @Override
  public String toString() {
    return "ResponseFileList{" +
        "mFiles=" + mFiles +
        '}';
  }
}
