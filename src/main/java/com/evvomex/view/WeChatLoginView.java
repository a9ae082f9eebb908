/*
 * Screen contract that also receives the WeChat app ids it needs.
 */
package com.evvomex.view;

import com.evvomex.model.apiResults.WeChatAppID;

public interface WeChatLoginView extends BaseView {

    void setAppIds(WeChatAppID appids);
}
