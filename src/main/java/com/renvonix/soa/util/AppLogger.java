/*
 * Appends each message as one line to ${eia.home}/logs/eiaLogs.log, only when Configuration yields
 * TRACING.ENABLED parsing as true.
 */
package com.renvonix.soa.util;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Writes trace messages to ${eia.home}/logs/eiaLogs.log when TRACING.ENABLED is true.
 */
public class AppLogger {

    public static void logTraceMessage(String message) throws IOException {
        try {
            if (!Boolean.parseBoolean(Configuration.getSystemProperty("TRACING.ENABLED"))) {
                return;
            }
        } catch (PropertyNotFoundException e) {
            // A missing key or an unreadable configuration file turns tracing off rather than
            // failing the caller.
            return;
        }
        String logPath = System.getProperty("eia.home") + File.separator + "logs"
                + File.separator + "eiaLogs.log";
        // The true flag opens the file in append mode.
        try (FileWriter writer = new FileWriter(logPath, true)) {
            writer.write(message + System.lineSeparator());
        }
    }
}
