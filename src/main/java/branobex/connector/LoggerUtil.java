package branobex.connector;

import org.apache.logging.log4j.ThreadContext;

/**
 * Puts the logging context of the current connector call into log4j's ThreadContext, so that log
 * layouts can show the application, its type, the operation, the object type and the native
 * identity of each line.
 */
public class LoggerUtil {

    public static final String opTestConfiguration = "testConfiguration";
    public static final String opAuthenticate = "authenticate";
    public static final String opGetObject = "getObject";
    public static final String opIterateObjects = "iterateObjects";
    public static final String opIterateWithPartition = "iterateWithPartition";
    public static final String opUtilizationExtract = "utilizationExtract";
    public static final String opSecurityExtract = "securityExtract";
    public static final String opChangeLogExtract = "changeLogExtract";

    private static final String APPLICATION = "application";
    private static final String APP_TYPE = "appType";
    private static final String OPERATION = "operation";
    private static final String NATIVE_IDENTITY = "nativeIdentity";
    private static final String OBJECT_TYPE = "objectType";

    private LoggerUtil() {
    }

    /**
     * Puts the value under the key; a null value removes the key.
     */
    public static void setMDC(String key, String value) {
        if (value != null) {
            ThreadContext.put(key, value);
        } else {
            ThreadContext.remove(key);
        }
    }

    public static void clearData(String key) {
        ThreadContext.remove(key);
    }

    public static void setApplication(String application) {
        setMDC(APPLICATION, application);
    }

    public static void setAppType(String appType) {
        setMDC(APP_TYPE, appType);
    }

    public static void setOperation(String operation) {
        setMDC(OPERATION, operation);
    }

    public static void setNativeIdentity(String nativeIdentity) {
        setMDC(NATIVE_IDENTITY, nativeIdentity);
    }

    public static void setObjectType(String objectType) {
        setMDC(OBJECT_TYPE, objectType);
    }

    /**
     * Removes everything that this class and the class loading put into the context.
     */
    public static void clearMDCData() {
        ThreadContext.clearMap();
    }

}
