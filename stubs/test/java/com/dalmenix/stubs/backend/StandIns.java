/*
 * Starts and stops the stand-in servers (the backend stand-in, and beside it the chat server) on
 * loopback, and points the app's settings in com.dalmenix.app.config.Config at them. For tests and
 * for the start runner.
 */
package com.dalmenix.stubs.backend;

import com.dalmenix.app.config.Config;
import com.dalmenix.stubs.chat.ChatServer;

import org.jivesoftware.smack.ConnectionConfiguration;

import java.io.IOException;

public final class StandIns {

    private static BackendServer sBackend;
    private static ChatServer sChat;

    private StandIns() {
    }

    /**
     * Starts the servers once; later calls return the running backend.
     */
    public static synchronized BackendServer start() throws IOException {
        if (sBackend == null) {
            BackendServer backend = new BackendServer(Config.BACKEND.SHORTER_API_KEY);
            backend.start();
            Config.BACKEND.ENDPOINT = backend.getBaseUrl();
            Config.BACKEND.GOOGLE_STORAGE = backend.getStorageUrl();
            Config.BACKEND.SHORTER_ENDPOINT = backend.getShorterEndpoint();
            sBackend = backend;
            startChat(backend);
        }
        return sBackend;
    }

    /**
     * The running backend, or null.
     */
    public static synchronized BackendServer backend() {
        return sBackend;
    }

    public static synchronized void stop() {
        if (sBackend != null) {
            stopChat();
            sBackend.stop();
            sBackend = null;
        }
    }

    private static void startChat(BackendServer backend) throws IOException {
        sChat = new ChatServer(backend);
        sChat.start();
        Config.CHAT.HOST = sChat.getHost();
        Config.CHAT.PORT = sChat.getPort();
        Config.CHAT.SERVICE_NAME = sChat.getDomain();
        // The chat stand-in offers no TLS.
        Config.CHAT.SECURITY_MODE = ConnectionConfiguration.SecurityMode.disabled;
    }

    private static void stopChat() {
        sChat.stop();
        sChat = null;
    }
}
