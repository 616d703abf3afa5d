/*
 * Runs WellsFargoNYSLBCalloutImpl through the Callout interface and checks two outcomes: a message
 * passes to the output unchanged in body but with its parameters replaced by a fixed routing set,
 * and empty input raises B2BRuntimeException without adding output.
 */
package com.renvonix.b2b.callout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.Test;

import oracle.tip.b2b.callout.Callout;
import oracle.tip.b2b.callout.CalloutContext;
import oracle.tip.b2b.callout.CalloutMessage;
import oracle.tip.b2b.system.B2BRuntimeException;

public class WellsFargoNYSLBCalloutImplTest {

    private final Callout callout = new WellsFargoNYSLBCalloutImpl();

    @Test
    public void setsRoutingParametersOnTheInboundMessage() throws Exception {
        CalloutMessage in = new CalloutMessage("LOCKBOX 0001 <payment amount=\"10.00\"/>");
        in.getParameters().put("FROM_PARTY", "Unknown");
        // EXTRA should vanish and FROM_PARTY be overwritten, showing the parameters are replaced
        // outright, not merged.
        in.getParameters().put("EXTRA", "dropped");
        // Copied into an ArrayList because List.of is immutable.
        List<CalloutMessage> input = new ArrayList<>(List.of(in));
        List<CalloutMessage> output = new ArrayList<>();

        callout.execute(new CalloutContext(), input, output);

        assertEquals(1, output.size());
        // The same instance must be passed through, not a copy.
        assertSame(in, output.get(0));
        Properties expected = new Properties();
        expected.put("FROM_PARTY", "WellsFargoNYS");
        expected.put("TO_PARTY", "Nucor");
        expected.put("DOCTYPE_NAME", "ARLockbox");
        expected.put("DOCTYPE_REVISION", "1.0");
        // Properties equality compares every entry, so exactly these four keys must be present.
        assertEquals(expected, output.get(0).getParameters());
        assertEquals("LOCKBOX 0001 <payment amount=\"10.00\"/>", output.get(0).getBodyAsString());
    }

    @Test
    public void emptyInputThrowsAndLeavesOutputEmpty() throws Exception {
        List<CalloutMessage> output = new ArrayList<>();
        try {
            callout.execute(new CalloutContext(), new ArrayList<>(), output);
            fail("expected B2BRuntimeException");
        } catch (B2BRuntimeException expected) {
            // The engine error code is the whole message.
            assertEquals("B2B-50029", expected.getMessage());
        }
        // Nothing may be added to the output before the failure.
        assertTrue(output.isEmpty());
    }
}
