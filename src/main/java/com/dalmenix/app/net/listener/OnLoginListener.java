package com.dalmenix.app.net.listener;

/**
 * Login outcomes; a rejected auth code is reported apart from other failures.
 */
public interface OnLoginListener {

    void onLoginSuccess();

    void onInvalidAuthCode();

    void onLoginFailed();

    void onConnectionError();
}
