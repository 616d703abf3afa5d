/*
 * Looks up one key in ${eia.home}/config/EIAConfig.properties, reading the file anew on every
 * call, so edits take effect at the next lookup.
 */
package com.renvonix.soa.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Reads the EIA configuration file, ${eia.home}/config/EIAConfig.properties.
 */
public class Configuration {

    public static String getSystemProperty(String key) throws PropertyNotFoundException {
        String configPath = System.getProperty("eia.home") + File.separator + "config"
                + File.separator + "EIAConfig.properties";
        Properties properties = new Properties();
        // A read failure and an absent key both raise PropertyNotFoundException, so callers handle
        // a single exception type.
        try (InputStream in = new FileInputStream(configPath)) {
            properties.load(in);
        } catch (IOException e) {
            // The key goes into the message so the caller can tell which lookup failed.
            throw new PropertyNotFoundException("Property " + key + " not found: " + e.getMessage());
        }
        String value = properties.getProperty(key);
        if (value == null) {
            throw new PropertyNotFoundException("Property " + key + " not found in " + configPath);
        }
        return value;
    }
}
