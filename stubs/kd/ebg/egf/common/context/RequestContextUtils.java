/*
 * Stand-in for the host platform's access to the current request's (thread's) context.
 */
package kd.ebg.egf.common.context;

public class RequestContextUtils {

    private static final ThreadLocal<RequestContext> CURRENT = new ThreadLocal<>();

    public static void setRequestContext(RequestContext requestContext) {
        CURRENT.set(requestContext);
    }

    public static RequestContext getRequestContext() {
        return CURRENT.get();
    }

    public static String getCustomId() {
        return CURRENT.get().customID;
    }

    public static String getBankParameterValue(String name) {
        return CURRENT.get().bankParameters.get(name);
    }
}
