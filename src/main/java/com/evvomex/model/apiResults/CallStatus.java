package com.evvomex.model.apiResults;

/**
 * File name: CallStatus.java
 * The status part of every API answer: 200 on success, else an error code and its message.
 */
public class CallStatus {

    /**
     * Compared with 200. Any other value is an error, passed on with its message.
     */
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
