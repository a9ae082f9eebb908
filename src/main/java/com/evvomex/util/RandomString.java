/*
 * Each nextString call fills one reused buffer with characters that a SecureRandom draws from a
 * 62-symbol alphabet, then returns them as a new String.
 */
package com.evvomex.util;

import java.security.SecureRandom;
import java.util.Random;

/**
 * Random letters and digits of a fixed length, e.g. a purchase token.
 */
public class RandomString {

    /**
     * 26 upper-case letters, 26 lower-case letters and 10 digits, so each character is one of 62
     * choices.
     */
    private static final String SYMBOLS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    private final Random random = new SecureRandom();
    private final char[] buffer;

    /**
     * A length of 0 gives empty strings; a negative length throws NegativeArraySizeException here.
     */
    public RandomString(int length) {
        buffer = new char[length];
    }

    public String nextString() {
        for (int i = 0; i < buffer.length; i++) {
            buffer[i] = SYMBOLS.charAt(random.nextInt(SYMBOLS.length()));
        }
        // new String copies the buffer, so later calls do not change strings already returned.
        return new String(buffer);
    }
}
