/*
 * Carries phone numbers, a text and a code. Gson writes them under the keys "phones", "text" and
 * "code", and no getters are provided.
 */
package com.dalmenix.app.data.entity.retrofit;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SmsShareInfo {

    @SerializedName("phones")
    private List<String> mPhone;

    @SerializedName("text")
    private String mText;

    @SerializedName("code")
    private String mCode;

    public SmsShareInfo(List<String> phone, String text, String code) {
        mPhone = phone;
        mText = text;
        mCode = code;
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
