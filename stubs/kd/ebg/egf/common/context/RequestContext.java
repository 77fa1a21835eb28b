/*
 * Stand-in for the host platform's request context: bank login, customer and bank parameters.
 */
package kd.ebg.egf.common.context;

import java.util.Map;

public class RequestContext {

    private final String bankLoginID;
    final String customID;
    final Map<String, String> bankParameters;

    public RequestContext(String bankLoginID, String customID, Map<String, String> bankParameters) {
        this.bankLoginID = bankLoginID;
        this.customID = customID;
        this.bankParameters = bankParameters;
    }

    public String getBankLoginID() {
        return bankLoginID;
    }
}
