/*
 * Callback that reports a dialog's outcome as a boolean to onClickOk.
 */
package com.evvomex.listeners;

public interface IDialogListener {
	public void onClickOk(boolean isOk);
}
