/*
 * Checks Configuration and AppLogger against a fresh eia.home per test, holding config and logs
 * folders. The tests write EIAConfig.properties directly and rewrite it between calls, which works
 * because each lookup reads the file again.
 */
package com.renvonix.soa.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ConfigurationTest {

    @Rule
    public TemporaryFolder eiaHome = new TemporaryFolder();

    private File config;
    private File log;

    @Before
    public void setUp() throws Exception {
        config = new File(eiaHome.newFolder("config"), "EIAConfig.properties");
        log = new File(eiaHome.newFolder("logs"), "eiaLogs.log");
        System.setProperty("eia.home", eiaHome.getRoot().getPath());
    }

    @Test
    public void returnsPresentKeyAndNamesMissingOne() throws Exception {
        // Only TRACING.ENABLED is written, so DB.NAME is missing.
        Files.writeString(config.toPath(), "TRACING.ENABLED=true\n");
        assertEquals("true", Configuration.getSystemProperty("TRACING.ENABLED"));
        try {
            Configuration.getSystemProperty("DB.NAME");
            fail("missing key returned a value");
        } catch (PropertyNotFoundException e) {
            // The message has to name the missing key.
            assertTrue(e.getMessage(), e.getMessage().contains("DB.NAME"));
        }
    }

    @Test
    public void tracesOnlyWhenEnabled() throws Exception {
        Files.writeString(config.toPath(), "TRACING.ENABLED=false\n");
        AppLogger.logTraceMessage("off");
        // With tracing off, the logger returns before opening a writer, so the log file is never
        // created.
        assertFalse(log.exists());

        Files.writeString(config.toPath(), "TRACING.ENABLED=true\n");
        AppLogger.logTraceMessage("on");
        // %n gives the same line separator the logger appends, so the file holds exactly one line.
        assertEquals(String.format("on%n"), Files.readString(log.toPath()));
    }
}
