/* Stand-in for the B2B engine's callout API, which no registry serves: only the members this project calls. */
package oracle.tip.b2b.callout;

import java.util.List;

import oracle.tip.b2b.callout.exception.CalloutDomainException;
import oracle.tip.b2b.callout.exception.CalloutSystemException;

public interface Callout {
    void execute(CalloutContext context, List input, List output)
            throws CalloutDomainException, CalloutSystemException;
}
