/*
 * Callback that receives the File chosen when a picture is selected.
 */
package com.evvomex.listeners;

import java.io.File;

public interface OnPictureSelectListener {
	void onPictureSelect(File fileName);
}
