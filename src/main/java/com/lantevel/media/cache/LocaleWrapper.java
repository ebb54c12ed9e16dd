/*
 * Returns a context whose resources use the language chosen in the app. When no language is
 * chosen, the given context comes back unchanged.
 */
package com.lantevel.media.cache;

import android.content.Context;
import android.content.res.Configuration;

import com.lantevel.media.ui.tools.LanguageUtils;

import java.util.Locale;

/**
 * Gives an activity's context the language the user chose in the app.
 */
public class LocaleWrapper {

    public static Context wrap(Context context) {
        Locale locale = LanguageUtils.getLocale();
        if (locale == null) {
            return context;
        }
        // Setting the JVM default as well makes locale-dependent formatting outside resources
        // follow the same language.
        Locale.setDefault(locale);
        // Copying the current configuration keeps its other settings, so only the locale changes.
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        return context.createConfigurationContext(config);
    }
}
