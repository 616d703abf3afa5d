/*
 * Replaces the routing parameters of an incoming B2B callout message. execute takes the first
 * message from the input list, logs its parameters and body, sets four fixed party, document type
 * and revision values, and appends that same message to the output list. Any failure is logged
 * through b2blog and rethrown as a B2BRuntimeException.
 */
package com.renvonix.b2b.callout;

import java.util.List;
import java.util.Properties;

import oracle.tip.b2b.callout.Callout;
import oracle.tip.b2b.callout.CalloutContext;
import oracle.tip.b2b.callout.CalloutMessage;
import oracle.tip.b2b.callout.exception.CalloutDomainException;
import oracle.tip.b2b.callout.exception.CalloutSystemException;
import oracle.tip.b2b.system.B2BRuntimeException;
import oracle.tip.b2b.system.DiagnosticService;

public class WellsFargoNYSLBCalloutImpl implements Callout {
    public WellsFargoNYSLBCalloutImpl() {
        super();
    }

    public void execute(CalloutContext calloutContext, List input,
                        List output) throws CalloutDomainException,
                                           CalloutSystemException {
        b2blog(" Callout execute() called - Start");
        try {
            // Only the first message of the input list is handled. An empty list throws here and
            // the catch below rethrows it as a B2BRuntimeException, so nothing is added to output.
            CalloutMessage cmIn = (CalloutMessage)input.get(0);
            
            // The body is read only for logging and is never changed, so the payload passes
            // through as received.
            String inputPayload = cmIn.getBodyAsString();
            
            b2blog("Callout execute() - Before Setting All Parameter = " +
                   cmIn.getParameters());
            
            b2blog("Callout execute() - CalloutMessage body = " +
                   inputPayload);

            // replace the message parameters with the fixed routing values
            Properties properties =  new Properties();
            
            
            properties.put("FROM_PARTY","WellsFargoNYS");
            properties.put("TO_PARTY","Nucor");
            properties.put("DOCTYPE_NAME","ARLockbox");
            properties.put("DOCTYPE_REVISION","1.0");

            cmIn.setParameters(properties);
            
            b2blog("Callout execute() - After Setting All Parameter = " +
                   cmIn.getParameters());
            
            // The same message instance is added to output, carrying the original body with the
            // new parameters.
            output.add(cmIn);
        } catch (Exception e) {
            b2blog("Callout execute() - Exception = " +
                   e.getMessage());
            // The original exception is kept as the cause alongside the fixed error code.
            throw new B2BRuntimeException("B2B-50029", e);
        }

    }
    /**
     * Prefixes every log line with the class name so callout entries stand out in the diagnostic
     * log.
     */
    private static void b2blog(Object message) {
            DiagnosticService.log(3, -2,
                                  "WellsFargoNYSLBCalloutImpl ::" + message);
    }
}
