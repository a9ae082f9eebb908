package com.evvomex.model.apiResults;

/**
 * Project: EvvoMex
 * File name: WeChatAppIDCallResponse.java
 */
public class WeChatAppIDCallResponse extends BaseCallResponse {
    /**
     * Passed whole to WeChatLoginView.setAppIds on success.
     */
    private WeChatAppID result;

    public WeChatAppID getResult() {
        return result;
    }
}
