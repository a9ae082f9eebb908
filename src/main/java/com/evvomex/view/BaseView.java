/*
 * Contract every screen offers: error messages, a progress indicator, and token and device id
 * lookups.
 */
package com.evvomex.view;

public interface BaseView {

    void showErrorMessage(int message);
    void showErrorMessage(String message);

    void showProgressIndicator();
    void hideProgressIndicator();

    String getToken();
    String getDeviceId_2();
}
