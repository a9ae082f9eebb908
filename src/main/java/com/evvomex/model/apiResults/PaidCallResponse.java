/*
 * Response to the paid-status call; LoginPresenter's sibling PaymentPresenter passes its result to
 * the view.
 */
package com.evvomex.model.apiResults;

/**
 * File name: PaidCallResponse.java
 */

public class PaidCallResponse extends BaseCallResponse {

    private PaidStatus result;

    public PaidStatus getResult() {
        return result;
    }
}
