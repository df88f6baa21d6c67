/*
 * Request body for a rating: a mark and a text, both strings, set by the constructor and
 * changeable through setters.
 */
package com.dalmenix.app.data.entity.retrofit;

import com.google.gson.annotations.SerializedName;

public class RequestRate {
  /**
   * The mark is kept as a string, so no numeric range is checked here.
   */
  @SerializedName("mark")
  private String mMark;

  @SerializedName("text")
  private String mText;

  public RequestRate(String mark, String text) {
    this.mMark = mark;
    this.mText = text;
  }

  public String getMark() {
    return mMark;
  }

  public void setMark(String mark) {
    this.mMark = mark;
  }

  public String getText() {
    return mText;
  }

  public void setText(String text) {
    this.mText = text;
  }

  @Override
  public String toString() {
    return "RateRequest{" +
        "mMark='" + mMark + '\'' +
        ", mText='" + mText + '\'' +
        '}';
  }
}
