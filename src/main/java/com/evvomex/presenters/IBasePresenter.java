/*
 * Lifecycle contract for presenters: attach a view, query it, and react to pause, start, stop and
 * destroy.
 */
package com.evvomex.presenters;

import com.evvomex.view.BaseView;

/**
 * File name: IBasePresenter.java
 */

public interface IBasePresenter {

    void setView(BaseView view);
    boolean isViewHasBeenSet();
    void onPause();
    void onStart();
    void onStop();
    void onDestroy();
}
