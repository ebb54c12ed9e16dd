/*
 * Guesses the vendor ROM (MIUI, EMUI, Flyme or none of them) from system build properties. Above
 * API 25 it reads properties through a reflective SystemProperties.get, testing MIUI, then EMUI,
 * then Flyme by display id. On older levels it asks BuildProperties, testing EMUI, then MIUI, then
 * Flyme by three marker keys or display id, and an IOException there leaves OTHER.
 */
package com.lantevel.media.cache;

import android.os.Build;
import android.text.TextUtils;

import java.io.IOException;
import java.lang.reflect.Method;

public class RomDetector {
    private static final String PROP_MIUI_VERSION_CODE = "ro.miui.ui.version.code";
    private static final String PROP_MIUI_VERSION_NAME = "ro.miui.ui.version.name";
    private static final String PROP_MIUI_STORAGE = "ro.miui.internal.storage";

    private static final String PROP_EMUI_VERSION = "ro.build.version.emui";
    private static final String PROP_EMUI_API_LEVEL = "ro.build.hw_emui_api_level";

    private static final String PROP_HW_EMUI_VERSION = "ro.build.version.emui";
    private static final String PROP_HW_SYSTEM_VERSION = "ro.confg.hw_systemversion";


    private static final String PROP_DISPLAY_ID = "ro.build.display.id";
    private static final String FLYME_KEYWORD = "Flyme";

    private static final String PROP_FLYME_ICON = "persist.sys.use.flyme.icon";
    private static final String PROP_FLYME_SETUP_WIZARD = "ro.meizu.setupwizard.flyme";
    private static final String PROP_FLYME_PUBLISHED = "ro.flyme.published";

    public static RomType detectRom(){
        RomType rom = RomType.OTHER;
        // Greater than 25 means API 26 and up, where properties are read one at a time through
        // reflection.
        if(Build.VERSION.SDK_INT>25) {
            // Any non-empty MIUI property selects MIUI; only when all three are empty does the
            // EMUI test run.
            if (TextUtils.isEmpty(getSystemProperty(PROP_MIUI_VERSION_CODE, ""))
                    && TextUtils.isEmpty(getSystemProperty(PROP_MIUI_VERSION_NAME, ""))
                    && TextUtils.isEmpty(getSystemProperty(PROP_MIUI_STORAGE, ""))
            )
            {
                if (TextUtils.isEmpty(getSystemProperty(PROP_EMUI_API_LEVEL, ""))
                        && TextUtils.isEmpty(getSystemProperty(PROP_EMUI_VERSION, ""))
                        && TextUtils.isEmpty(getSystemProperty(PROP_HW_SYSTEM_VERSION, "")))
                {
                    // On this path Flyme is recognized only through the display id, not the Flyme
                    // marker properties.
                    if (isFlymeByDisplayId()) {
                        rom = RomType.FLYME;
                    }
                } else {
                    rom = RomType.EMUI;
                }
            } else {
                rom = RomType.MIUI;
            }
            return rom;
        }else{
            try {
                BuildProperties buildProperties = BuildProperties.getInstance();
                // This branch tests EMUI before MIUI, the reverse of the branch above, so a device
                // carrying both kinds of keys gets different results on the two paths.
                if (buildProperties.containsKey(PROP_EMUI_VERSION) || buildProperties.containsKey(PROP_EMUI_API_LEVEL) || buildProperties.containsKey(PROP_HW_SYSTEM_VERSION)) {
                    rom = RomType.EMUI;
                } else if (buildProperties.containsKey(PROP_MIUI_VERSION_CODE) || buildProperties.containsKey(PROP_MIUI_VERSION_NAME) || buildProperties.containsKey(PROP_MIUI_STORAGE)) {
                    rom = RomType.MIUI;
                } else if (buildProperties.containsKey(PROP_FLYME_ICON) || buildProperties.containsKey(PROP_FLYME_SETUP_WIZARD) || buildProperties.containsKey(PROP_FLYME_PUBLISHED)) {
                    rom = RomType.FLYME;
                } else {
                    if (buildProperties.containsKey(PROP_DISPLAY_ID)) {
                        String display = buildProperties.getProperty(PROP_DISPLAY_ID);
                        // This comparison is case-sensitive: "Flyme" matches but "flyme" does not,
                        // unlike isFlymeByDisplayId.
                        if (!TextUtils.isEmpty(display) && display.contains(FLYME_KEYWORD)) {
                            rom = RomType.FLYME;
                        }
                    }

                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return rom;
        }
    }

    // Reads a system property through the hidden android.os.SystemProperties class
    private static String getSystemProperty(String key, String defaultValue) {
        try {
            Class clz = Class.forName("android.os.SystemProperties");
            Method get = clz.getMethod("get", String.class, String.class);
            return (String) get.invoke(clz, key, defaultValue);
        } catch (Exception e) {

        }
        return defaultValue;
    }

    private static boolean isFlymeByDisplayId() {
        String displayId = getSystemProperty(PROP_DISPLAY_ID, "");
        if (TextUtils.isEmpty(displayId)) {
            return false;
        }
        // The second test lowercases the id, so "Flyme 8" and "FLYME 8" both match; the first test
        // only catches ids already containing lowercase "flyme".
        return displayId.contains(FLYME_KEYWORD.toLowerCase()) || displayId.toLowerCase()
                .contains(FLYME_KEYWORD.toLowerCase());
    }


    public enum RomType {
        MIUI,
        FLYME,
        EMUI,
        OTHER
    }
}
