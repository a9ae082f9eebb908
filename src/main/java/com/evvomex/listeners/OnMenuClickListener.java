/*
 * Single callback with no arguments, invoked when a menu is clicked.
 */
package com.evvomex.listeners;

public interface OnMenuClickListener {
	void onMenuClick();
}
