/*
 * Screen contract that supplies a user id and status and shows a paid status.
 */
package com.evvomex.view;

import com.evvomex.model.apiResults.PaidStatus;

public interface PaymentView extends BaseView{
    String getUserID();
    String getStatus();
    void updateUI(PaidStatus paidStatus);

}
