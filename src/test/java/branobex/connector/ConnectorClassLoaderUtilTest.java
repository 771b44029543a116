/*
 * Checks how connector classes and message bundles are found and loaded: from a bundle jar under
 * lib-connectors, from an application's own connector-classpath, or from the system class loader.
 * Loaders are cached, shared by applications using the same bundle, and dropped by
 * removeCachedClassloader, after which the next lookup builds a new one and records its version in
 * the log4j ThreadContext. The tests also rewrite the JSON file mapping connector classes to
 * bundle jars, and they reset each system property and mapping they change in finally blocks,
 * because both are shared by the whole JVM.
 */
package branobex.connector;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.ThreadContext;
import org.junit.jupiter.api.Test;

import branobex.object.Application;
import branobex.tools.ConnectorClassLoaderFeatureFlagUtil;
import branobex.tools.ConnectorMessagesService;
import branobex.tools.Message;

class ConnectorClassLoaderUtilTest {

    /**
     * This class is also on the test classpath, so where it is loaded from shows which loader was
     * used.
     */
    private static final String BUNDLED = "branobex.connector.MapListConnector";

    /**
     * Gives the path of the jar or folder that a class was loaded from.
     */
    private static String location(Class<?> c) {
        return c.getProtectionDomain().getCodeSource().getLocation().getPath();
    }

    @Test
    void loadsConnectorClassesFromBundles() throws Exception {
        Application app = TestHost.application("Bundled", BUNDLED);
        Class<?> bundled = ConnectorClassLoaderUtil.getConnectorClass(app, BUNDLED);
        assertTrue(bundled.getClassLoader() instanceof ConnectorClassLoader);
        assertTrue(location(bundled).endsWith("lib-connectors/" + TestHost.BUNDLE + ".jar"), location(bundled));
        // Loading from a bundle puts that bundle's version into the ThreadContext under
        // CB_version.
        assertEquals("1.2.3", ThreadContext.get("CB_version"));
        // A second application naming the same bundled class gets the very same Class, so the
        // bundle loader is shared.
        assertSame(bundled, ConnectorClassLoaderUtil.getConnectorClass(TestHost.application("Other", BUNDLED), BUNDLED));

        Application own = TestHost.application("Own", BUNDLED);
        // A connector-classpath gives the application its own loader, reused until the classpath
        // changes. A folder entry such as /custom is expanded to the jars inside it, and no URL
        // ends in notes.txt.
        own.setAttribute("connector-classpath", Arrays.asList("/custom/custom.jar"));
        ConnectorClassLoader ownLoader = ConnectorClassLoaderUtil.getConnectorClassLoader(own);
        assertNotSame(bundled.getClassLoader(), ownLoader);
        assertSame(ownLoader, ConnectorClassLoaderUtil.getConnectorClassLoader(own));
        own.setAttribute("connector-classpath", Arrays.asList("/custom"));
        ConnectorClassLoader rebuilt = ConnectorClassLoaderUtil.getConnectorClassLoader(own);
        assertNotSame(ownLoader, rebuilt);
        assertTrue(Arrays.stream(rebuilt.getURLs()).anyMatch(u -> u.getPath().endsWith("custom/custom.jar")));
        assertTrue(Arrays.stream(rebuilt.getURLs()).noneMatch(u -> u.getPath().endsWith("notes.txt")));

        Application system = TestHost.application("System", BUNDLED);
        // Listing the class's simple name under load-by-sysclassloader makes the lookup return the
        // test's own class.
        system.setAttribute("load-by-sysclassloader", Arrays.asList("MapListConnector"));
        assertSame(MapListConnector.class, ConnectorClassLoaderUtil.getConnectorClass(system, BUNDLED));

        Application absolute = TestHost.application("Absolute", "branobex.connector.CustomListConnector");
        // An absolute jar path is used as it is, and the custom class's superclass still comes
        // from the bundle jar.
        absolute.setAttribute("connector-classpath", Arrays.asList(TestHost.LIBRARY + "/custom/custom.jar"));
        Class<?> absoluteClass = ConnectorClassLoaderUtil.getConnectorClass(absolute, "branobex.connector.CustomListConnector");
        assertTrue(location(absoluteClass.getSuperclass()).endsWith(TestHost.BUNDLE + ".jar"), location(absoluteClass.getSuperclass()));

        // isIdentityNow switches the lookup to this mode, where the jar path is resolved against
        // classPathBase.
        System.setProperty("isIdentityNow", "true");
        try {
            Application custom = TestHost.application("Custom", "branobex.connector.CustomListConnector");
            custom.setType("custom list");
            custom.setAttribute("classPathBase", TestHost.LIBRARY.toString());
            custom.setAttribute("connector-classpath", Arrays.asList("/custom/custom.jar"));
            custom.setAttribute("isExtendsOOTBConnector", true);
            Class<?> customClass = ConnectorClassLoaderUtil.getConnectorClass(custom, "branobex.connector.CustomListConnector");
            assertTrue(location(customClass).endsWith("custom/custom.jar"));
            assertTrue(location(customClass.getSuperclass()).endsWith(TestHost.BUNDLE + ".jar"), location(customClass.getSuperclass()));

            custom.setAttribute("isRebranded", true);
            // The cached loader is removed so that the isRebranded setting takes effect on the
            // next lookup.
            ConnectorClassLoaderUtil.removeCachedClassloader(custom);
            Class<?> rebranded = ConnectorClassLoaderUtil.getConnectorClass(custom, "branobex.connector.CustomListConnector");
            assertTrue(location(rebranded).endsWith("custom/custom.jar"));
        } finally {
            System.clearProperty("isIdentityNow");
        }
    }

    @Test
    void cacheMaintenance() throws Exception {
        Application app = TestHost.application("Cached", BUNDLED);
        app.setAttribute("connector-classpath", Arrays.asList("/custom/custom.jar"));
        ConnectorClassLoader first = ConnectorClassLoaderUtil.getConnectorClassLoader(app);
        ConnectorClassLoaderUtil.removeCachedClassloader(app);
        ConnectorClassLoader second = ConnectorClassLoaderUtil.getConnectorClassLoader(app);
        assertNotSame(first, second);

        Application shared = TestHost.application("Shared", BUNDLED);
        ClassLoader bundleLoader = ConnectorClassLoaderUtil.getConnectorClass(shared, BUNDLED).getClassLoader();
        // Dropping the loader for a bundle and version makes the next lookup build a new loader
        // and record version 2.0.
        ConnectorClassLoaderUtil.removeCachedClassloader(TestHost.BUNDLE, "2.0");
        assertNotSame(bundleLoader, ConnectorClassLoaderUtil.getConnectorClass(shared, BUNDLED).getClassLoader());
        assertEquals("2.0", ThreadContext.get("CB_version"));

        try {
            TestHost.writeMapping("{\"" + BUNDLED + "\": \"" + TestHost.BUNDLE + ".jar\", \"a.B\": \"b.jar,c.jar\"}");
            ConnectorClassLoaderUtil.refreshConnectorVsConnectorBundleMap();
            assertEquals("b.jar,c.jar", ConnectorClassLoaderUtil.getConnectorVsConnectorBundlesMap().get("a.B"));
            // After a malformed mapping file is refreshed, the factory can still create the
            // bundled connector.
            TestHost.writeMapping("{malformed");
            ConnectorClassLoaderUtil.refreshConnectorVsConnectorBundleMap();
            assertEquals(BUNDLED, ConnectorFactory.createConnector(BUNDLED, shared, null).getClass().getName());
        } finally {
            // The standard mapping is written back and reread so later tests see it.
            TestHost.writeMapping("{\"" + BUNDLED + "\": \"" + TestHost.BUNDLE + ".jar\"}");
            ConnectorClassLoaderUtil.refreshConnectorVsConnectorBundleMap();
        }
        assertEquals(Collections.singletonMap(BUNDLED, TestHost.BUNDLE + ".jar"), ConnectorClassLoaderUtil
                .getConnectorVsConnectorBundleMapping(TestHost.LIBRARY + "/lib-connectors/connectorVsConnectorBundleMapping.json"));
        // A mapping file that does not exist gives null.
        assertNull(ConnectorClassLoaderUtil.getConnectorVsConnectorBundleMapping(TestHost.LIBRARY + "/none.json"));
    }

    @Test
    void sharedBundleLocationInCloudMode() throws Exception {
        String shared = Files.createTempDirectory("shared").toString();
        System.setProperty("connectorBundlePath", shared);
        try {
            System.setProperty("isIdentityNow", "true");
            // With the shared location turned off, the folder is lib-connectors under the library,
            // even with the connectorBundlePath property set.
            assertEquals(TestHost.LIBRARY + "/lib-connectors", ConnectorClassLoaderUtil.getFolderPath());
            ConnectorClassLoaderFeatureFlagUtil.setUseSharedCBLocation(true);
            assertEquals(shared, ConnectorClassLoaderUtil.getFolderPath());
            // The new temporary folder holds no bundle, so no version information is found there.
            assertTrue(ConnectorMessagesService.getConnectorBundleVersionInformation().isEmpty());
        } finally {
            ConnectorClassLoaderFeatureFlagUtil.setUseSharedCBLocation(false);
            System.clearProperty("isIdentityNow");
            System.clearProperty("connectorBundlePath");
        }
    }

    @Test
    void factoryCreatesTheNamedConnector() throws Exception {
        Application app = TestHost.application("Factory", BUNDLED);
        Connector connector = ConnectorFactory.createConnector(BUNDLED, app, "two");
        assertEquals(BUNDLED, connector.getClass().getName());
        assertTrue(connector.getClass().getClassLoader() instanceof ConnectorClassLoader);
        assertSame(app, connector.getApplication());
        assertEquals("two", connector.getInstance());

        // getRealConnector creates the named connector with the calling connector's instance, here
        // three.
        Connector real = new MapListConnector(app, "three").getRealConnector(BUNDLED);
        assertEquals(BUNDLED, real.getClass().getName());
        assertEquals("three", real.getInstance());
        // An unknown class name ends in a ConnectorException whose cause is a
        // ClassNotFoundException.
        assertTrue(assertThrowsConnector(() -> ConnectorFactory.createConnector("no.Such", app, null)) instanceof ClassNotFoundException);
    }

    private static Throwable assertThrowsConnector(org.junit.jupiter.api.function.Executable call) {
        return org.junit.jupiter.api.Assertions.assertThrows(ConnectorException.class, call).getCause();
    }

    @Test
    void messageBundlesAndVersions() throws Exception {
        ClassLoader loader = ConnectorMessagesService.getConnectorMessageBundlesClassloader();
        // Message bundles are read from the bundle jar; ten bundle names are expected, and the
        // version comes from the bundle's Implementation-Version.
        assertTrue(loader.getResource("connector/messages/conJdbcMessages.properties").getPath().contains(TestHost.BUNDLE));
        List<String> bundles = ConnectorMessagesService.getListOfConnectorMessages();
        assertEquals(10, bundles.size());
        assertTrue(bundles.contains("connector.messages.conMiscMessages"));
        Map<String, Object> versions = ConnectorMessagesService.getConnectorBundleVersionInformation();
        assertEquals("1.2.3", ((Map<?, ?>) versions.get(TestHost.BUNDLE)).get("Implementation-Version"));
        // A key found in a bundle is formatted with its parameters, while text that is no key
        // comes back unchanged, braces included.
        assertEquals("From the bundle: x", new Message("test_bundle_message", "x").toString());
        assertEquals("Unable to connect to the database: refused",
                new Message("con_jdbc_connection_failure_error", "refused").toString());
        assertEquals("It's {here}", new Message("It's {here}").toString());
    }
}
