/*
 * A single shared instance builds Resources that copy the given context's configuration but carry
 * the requested language, so strings can be read in that language while the caller's own context
 * and resources stay as they were.
 */
package com.evvomex.localization;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Gives the app's resources in a chosen language, whatever language the device is set to.
 */
public class LanguageResourceFactory {

    private static LanguageResourceFactory ourInstance = new LanguageResourceFactory();

    public static LanguageResourceFactory getInstance() {
        return ourInstance;
    }

    private LanguageResourceFactory() {
    }

    public Resources getLanguageResourceByLocale(String language, Context context) {
        // Copying the configuration keeps screen size, density and the rest, so only the locale
        // differs from the caller's resources.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(new Locale(language));
        // createConfigurationContext returns a new context, so the locale is not set on the
        // context passed in.
        return context.createConfigurationContext(configuration).getResources();
    }
}
