package com.evvomex.model.api;

import java.io.IOException;

/**
 * Turns the failure of a request that got no answer into the message shown to the user.
 */
public class NetworkError {

    private final Throwable error;

    public NetworkError(Throwable error) {
        this.error = error;
    }

    public String getAppErrorMessage() {
        // Any I/O failure, such as no connection at all. Every other error means the answer could
        // not be used.
        if (error instanceof IOException) {
            return "Cannot reach the server. Please check your internet connection.";
        }
        return "Invalid response from the server.";
    }
}
