/* Stand-in for the B2B engine's callout API, which no registry serves: only the members this project calls. */
package oracle.tip.b2b.system;

public class B2BRuntimeException extends RuntimeException {
    public B2BRuntimeException(String code, Throwable cause) {
        super(code, cause);
    }
}
