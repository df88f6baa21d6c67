/*
 * Gson model holding a general-files object with a link and a checksum, plus a list of CoreFilter
 * effects.
 */
package com.dalmenix.app.data.entity.retrofit;

import com.google.gson.annotations.SerializedName;
import com.dalmenix.app.data.filters.gson.CoreFilter;

import java.util.List;

public class ResponseGetFilterFiles {

  @SerializedName("generalFiles")
  private GeneralFiles mGeneralFiles;

  @SerializedName("effects")
  private List<CoreFilter> mEffects;

  /**
   * Reads through mGeneralFiles, so it throws NullPointerException when the JSON had no
   * "generalFiles" object; getFileCheckSum behaves the same way.
   */
  public String getDownloadLink() {
    return mGeneralFiles.link;
  }

  public String getFileCheckSum() {
    return mGeneralFiles.checkSum;
  }

  public List<CoreFilter> getEffects() {
    return mEffects;
  }

  @Override
  public String toString() {
    return "ResponseGetFilterFiles{" +
        "mGeneralFiles=" + mGeneralFiles +
        ", mEffects=" + mEffects +
        '}';
  }

  /**
   * Private nested holder that Gson fills from the "generalFiles" object.
   */
  private static class GeneralFiles {
    @SerializedName("link")
    public String link;

    @SerializedName("checksum")
    public String checkSum;

    @Override
    public String toString() {
      return "GeneralFiles{" +
          "link='" + link + '\'' +
          ", checkSum='" + checkSum + '\'' +
          '}';
    }
  }
}
