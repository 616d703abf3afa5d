/* Stand-in for the B2B engine's callout API, which no registry serves: only the members this project calls. */
package oracle.tip.b2b.system;

public class DiagnosticService {
    /** Writes the line to standard error, where the engine's diagnostic log would hold it. */
    public static void log(int level, int type, String message) {
        System.err.println(message);
    }
}
