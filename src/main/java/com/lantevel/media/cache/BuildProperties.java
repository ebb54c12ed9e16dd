package com.lantevel.media.cache;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The system's build properties, read from /system/build.prop.
 */
public class BuildProperties {
    private final Properties properties = new Properties();

    private BuildProperties() throws IOException {
        try (InputStream in = new FileInputStream("/system/build.prop")) {
            properties.load(in);
        }
    }

    /**
     * Reads the file anew; throws when it cannot be read.
     */
    public static BuildProperties getInstance() throws IOException {
        return new BuildProperties();
    }

    public boolean containsKey(String key) {
        return properties.containsKey(key);
    }

    public String getProperty(String key) {
        return properties.getProperty(key);
    }
}
