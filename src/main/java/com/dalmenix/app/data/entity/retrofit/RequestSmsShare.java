/*
 * Request body listing phone numbers under "phones", together with a message text and a code.
 */
package com.dalmenix.app.data.entity.retrofit;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RequestSmsShare {
  @SerializedName("phones")
  private List<String> mPhone;

  @SerializedName("text")
  private String mText;

  @SerializedName("code")
  private String mCode;

  /**
   * The list is stored by reference, so later changes to it appear when Gson serialises this
   * object.
   */
  public RequestSmsShare(List<String> mPhone, String mText, String mCode) {
    this.mPhone = mPhone;
    this.mText = mText;
    this.mCode = mCode;
  }

  @Override
  public String toString() {
    return "SmsShareInfo{" +
        "mPhone='" + mPhone + '\'' +
        ", mText='" + mText + '\'' +
        ", mCode='" + mCode + '\'' +
        '}';
  }
}
