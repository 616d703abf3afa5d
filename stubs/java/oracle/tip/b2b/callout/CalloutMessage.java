/* Stand-in for the B2B engine's callout API, which no registry serves: only the members this project calls. */
package oracle.tip.b2b.callout;

import java.util.Properties;

public class CalloutMessage {
    private final String body;
    private Properties parameters = new Properties();

    public CalloutMessage(String body) {
        this.body = body;
    }

    public String getBodyAsString() {
        return body;
    }

    public Properties getParameters() {
        return parameters;
    }

    public void setParameters(Properties parameters) {
        this.parameters = parameters;
    }
}
