/*
 * Stand-in for the hosting identity server's bridge util: the server knows its library folder,
 * which holds the lib-connectors folder of connector bundles. Here the folder is the one that the
 * system property branobex.libraryPath names.
 */
package branobex.common;

/**
 * The hosting server's bridge util.
 */
public class IdentityIQBridgeUtil {

    public static final String LIBRARY_PATH_PROPERTY = "branobex.libraryPath";

    private IdentityIQBridgeUtil() {
    }

    /**
     * Returns the server's library folder.
     */
    public static String getLibraryPath() {
        return System.getProperty(LIBRARY_PATH_PROPERTY);
    }

}
