package com.dalmenix.app.config;

import java.util.UUID;

/**
 * Makes the "code" sent with public upload and SMS share requests: a random request id, new for
 * every request.
 */
public final class RandomCodeGeneratorUtils {

    private RandomCodeGeneratorUtils() {
    }

    /**
     * Code for a public upload request of the given content type.
     */
    public static String generateCode(String contentType) {
        return UUID.randomUUID().toString();
    }

    /**
     * Code for an SMS share of the given text to the given recipient.
     */
    public static String generateSmsCode(String recipient, String text) {
        return UUID.randomUUID().toString();
    }
}
