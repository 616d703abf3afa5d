/*
 * Prints Configuration's TRACING.ENABLED value, then logs one trace message, printing any
 * exception's message instead.
 */
package com.renvonix.soa.util;

public class TestLogger {
    public static void main(String args[]) {
		try {
			System.out.println(Configuration.getSystemProperty("TRACING.ENABLED"));
			AppLogger.logTraceMessage("Test");
		} catch (Exception e) {
			System.out.println(e.getMessage());
			
		}
    }
}
