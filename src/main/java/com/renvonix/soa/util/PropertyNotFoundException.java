package com.renvonix.soa.util;

/**
 * Thrown when a key is missing from the EIA configuration file, or the file can't be read.
 */
public class PropertyNotFoundException extends Exception {
    public PropertyNotFoundException(String message) {
        super(message);
    }
}
