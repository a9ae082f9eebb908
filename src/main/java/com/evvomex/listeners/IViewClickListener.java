/*
 * Two click callbacks, each receiving the click's details in a Bundle.
 */
package com.evvomex.listeners;

import android.os.Bundle;

public interface IViewClickListener {

	void onYouVersionClick(Bundle extras);

	void onSocialFeedClick(Bundle extras);

}
