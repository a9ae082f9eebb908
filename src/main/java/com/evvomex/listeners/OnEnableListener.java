/*
 * Callback that receives whether something should become enabled or disabled.
 */
package com.evvomex.listeners;

public interface OnEnableListener {
	void onEnable(boolean isToEnabled);
}
