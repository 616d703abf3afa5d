/*
 * Stand-in for the B2B engine's part, which can't run here: loads the callout class named first
 * on the command line, wraps each payload file named after it in a CalloutMessage, calls execute
 * and prints each output message's parameters and body.
 */
package stubs;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import oracle.tip.b2b.callout.Callout;
import oracle.tip.b2b.callout.CalloutContext;
import oracle.tip.b2b.callout.CalloutMessage;

public class B2BCalloutHost {
    public static void main(String[] args) throws Exception {
        Callout callout = (Callout) Class.forName(args[0]).getDeclaredConstructor().newInstance();
        List<CalloutMessage> input = new ArrayList<>();
        for (int i = 1; i < args.length; i++) {
            input.add(new CalloutMessage(Files.readString(Paths.get(args[i]))));
        }
        List<CalloutMessage> output = new ArrayList<>();
        callout.execute(new CalloutContext(), input, output);
        for (CalloutMessage message : output) {
            System.out.println("Parameters: " + message.getParameters());
            System.out.println(message.getBodyAsString());
        }
    }
}
