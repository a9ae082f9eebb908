/*
 * Looks up the about-us WebView in the given view and sets it to skip the cache and run
 * JavaScript, so content loaded through the getter uses these settings.
 */
package com.evvomex.viewholders;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.evvomex.zh.R;

public class ViewHolderAbout extends BaseViewHolder{

	private WebView webViewAboutUs;
			
	public ViewHolderAbout(View rowView) {
		super(rowView);
		
		webViewAboutUs = rowView.findViewById(R.id.webViewAboutUs);
		
		WebSettings webSettings = webViewAboutUs.getSettings();
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptEnabled(true);
	}

	public WebView getWebViewAboutUs() {
		return webViewAboutUs;
	}

}
