/* Stand-in for the B2B engine's callout API, which no registry serves: only the members this project calls. */
package oracle.tip.b2b.callout.exception;

public class CalloutSystemException extends Exception {
}
