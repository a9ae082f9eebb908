/*
 * Shows a local HTML page whose title and URL come from the intent extras, with JavaScript on and
 * caching off. The back button finishes the activity. The translate button flips the stored
 * language between English and Chinese, relabels itself, maps the URL to the matching terms or
 * privacy asset and reloads the page.
 */
package com.evvomex.zh.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.evvomex.constants.LANGUAGE;
import com.evvomex.customcontrolls.ExButton;
import com.evvomex.zh.R;

public class WebActivity extends BaseActivity {

    /**
     * mUrlToLoad is rewritten by setUrl on each language toggle.
     */
    private String title, mUrlToLoad;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        // Requires extras carrying TITLE and URL; if getExtras returns null, the getString calls
        // throw.
        Bundle bundle = getIntent().getExtras();
        title = bundle.getString("TITLE");
        mUrlToLoad = bundle.getString("URL");
        setUI();
        ExButton button = findViewById(R.id.buttonBack);
        button.setOnClickListener(new View.OnClickListener() {
                                      @Override
                                      public void onClick(View v) {
                                          finish();
                                      }
                                  }
        );

        final ExButton buttonTranslate = findViewById(R.id.buttonTranslate);
        buttonTranslate.setOnClickListener(new View.OnClickListener() {
                                      @Override
                                      public void onClick(View v) {
                                          // toggle between English and Chinese
                                          if (getPreferences().getCurrentLanguage() == LANGUAGE.ENGLISH){
                                              // After a switch to Chinese the button shows the
                                              // English label, offering the way back, and the
                                              // reverse holds in the other branch.
                                              getPreferences().setCurrentLanguage(LANGUAGE.CHINESE);
                                              buttonTranslate.setText(R.string.english);
                                              setUrl();
                                          }else if (getPreferences().getCurrentLanguage() == LANGUAGE.CHINESE){
                                              getPreferences().setCurrentLanguage(LANGUAGE.ENGLISH);
                                              buttonTranslate.setText(R.string.chinese);
                                              setUrl();
                                          }
                                          // Runs even when the language is neither value, which
                                          // reloads the unchanged URL.
                                          setUI();
                                      }
                                  }
        );
    }

    private void setUrl(){
        if (mUrlToLoad.contains("TOC")) {
            mUrlToLoad = "file:///android_asset/" + (getPreferences().getCurrentLanguage() == LANGUAGE.ENGLISH ? "TOC-In-English.html":"TOC-In-Chinese.html");
        }else{
            mUrlToLoad = "file:///android_asset/" + (getPreferences().getCurrentLanguage() == LANGUAGE.ENGLISH ? "Privacy-In-English.html":"Privacy-In-Chinese.html");
        }
    }

    /**
     * Runs again on each toggle; LOAD_NO_CACHE forces a fresh load, and the transparent background
     * lets the layout behind show through.
     */
    public void setUI() {
        WebView webViewHtml = findViewById(R.id.webViewHtml);
        WebSettings webSettings = webViewHtml.getSettings();
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptEnabled(true);
        webViewHtml.setBackgroundColor(Color.TRANSPARENT);
        webViewHtml.loadUrl(mUrlToLoad);
    }
}
