/*
 * Result of the paid-status call; status stays false when nothing assigns it.
 */
package com.evvomex.model.apiResults;

import com.evvomex.data.Base;

/**
 * File name: PaidStatus.java
 */

public class PaidStatus extends Base {

    private boolean status;

    public boolean isStatus() {
        return status;
    }
}
