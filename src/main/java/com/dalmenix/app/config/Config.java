package com.dalmenix.app.config;

import com.dalmenix.app.data.entity.AdditionalContact;

import org.jivesoftware.smack.ConnectionConfiguration;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The app's settings: the addresses it talks to and the fixed share targets. The addresses are
 * plain static fields, so a run or a test can point them at the servers it started before the
 * app builds its network graph.
 */
public final class Config {

    /**
     * Share targets listed before the contacts on the share screen, in this order.
     */
    public static final List<AdditionalContact> ADDITIONAL_CONTACTS = Collections.unmodifiableList(
            Arrays.asList(AdditionalContact.VK, AdditionalContact.FACEBOOK,
                    AdditionalContact.SAVE_TO_GALLERY, AdditionalContact.INSTAGRAM,
                    AdditionalContact.WHATS_APP));

    private Config() {
    }

    public static final class BACKEND {

        /**
         * Base URL of the backend API (DalmenixApiService).
         */
        public static String ENDPOINT = "http://localhost:8080";

        /**
         * Base URL of the file storage; a user's avatar is at GOOGLE_STORAGE + jid + "/avatar".
         */
        public static String GOOGLE_STORAGE = "http://localhost:8080/gcs/";

        /**
         * Base URL of the link shortener (ShorterApiService); short links start with it.
         */
        public static String SHORTER_ENDPOINT = "http://localhost:8080/s";

        /**
         * Signature the shortener expects with each request.
         */
        public static String SHORTER_API_KEY = "dalmenix-shorter-signature";

        /**
         * How long a fetched filters order stays fresh, in milliseconds.
         */
        public static long FILTERS_ORDER_SYNC_PERIOD = TimeUnit.DAYS.toMillis(1);

        /**
         * Sender id the app registers with for push messages.
         */
        public static String GCM_SENDER_ID = "100000000001";

        private BACKEND() {
        }
    }

    public static final class CHAT {

        public static String HOST = "localhost";

        public static int PORT = 5222;

        /**
         * The XMPP domain of the users' jids.
         */
        public static String SERVICE_NAME = "localhost";

        public static ConnectionConfiguration.SecurityMode SECURITY_MODE =
                ConnectionConfiguration.SecurityMode.required;

        private CHAT() {
        }
    }
}
