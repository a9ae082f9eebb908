/*
 * Base for API call responses; each subclass adds a typed result beside this status field.
 */
package com.evvomex.model.apiResults;

/**
 * File name: BaseCallResponse.java
 */
public class BaseCallResponse {
    private CallStatus status;

    public BaseCallResponse() {
    }

    public CallStatus getStatus() {
        return status;
    }
}
