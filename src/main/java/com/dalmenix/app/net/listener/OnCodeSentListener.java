package com.dalmenix.app.net.listener;

/**
 * Outcomes of a code-send request, with each failure kind reported separately.
 */
public interface OnCodeSentListener {

    void onSuccess();

    void onFailure();

    void onConnectionError();

    void onInternalServerError();
}
