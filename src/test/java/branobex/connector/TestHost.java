/*
 * Sets up, once per JVM, the library folder and host objects that connector tests rely on. The
 * static initializer writes a versioned bundle jar with a message file, a mapping file naming that
 * jar for MapListConnector, and an unversioned custom jar beside a non-jar file. Only then does it
 * publish the folder through a system property. application and account build fixtures. Context
 * answers lookups from its objects map and forwards rules to the Services it was given; tests fill
 * or read the public maps of rules, flags and saved attributes on Services directly.
 */
package branobex.connector;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import branobex.api.BranoBexContext;
import branobex.common.IdentityIQBridgeUtil;
import branobex.object.Application;
import branobex.object.AttributeDefinition;
import branobex.object.Configuration;
import branobex.object.Rule;
import branobex.object.Schema;
import branobex.tools.GeneralException;
import eldevan.ConnectorServices;

/**
 * Test helper that does the hosting server's part: a library folder with a connector bundle jar and
 * the mapping file, applications, and the ConnectorServices.
 */
public class TestHost {

    public static final String BUNDLE = "connector-bundle-test";

    /** The library folder; set up once per JVM, before any class loading reads it. */
    public static final Path LIBRARY;

    static {
        // A static initializer cannot throw IOException, so any failure is wrapped; the class then
        // fails to initialize, and every test that touches TestHost fails with it.
        try {
            LIBRARY = Files.createTempDirectory("library");
            Path lib = Files.createDirectories(LIBRARY.resolve("lib-connectors"));
            // The versioned bundle holds MapListConnector and its nested classes plus the messages
            // file. Its manifest gets the title connector-bundle-test and the version 1.2.3.
            writeJar(lib.resolve(BUNDLE + ".jar"), "1.2.3", "MapListConnector");
            writeMapping("{\"branobex.connector.MapListConnector\": \"" + BUNDLE + ".jar\"}");
            Files.createDirectories(LIBRARY.resolve("custom"));
            // With a null version, the custom jar's manifest carries only the manifest version and
            // the jar has no messages file; the empty notes.txt beside it is a file that is not a
            // jar.
            writeJar(LIBRARY.resolve("custom/custom.jar"), null, "CustomListConnector");
            Files.write(LIBRARY.resolve("custom/notes.txt"), new byte[0]);
            System.setProperty(IdentityIQBridgeUtil.LIBRARY_PATH_PROPERTY, LIBRARY.toString());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Overwrites the mapping file in place, so a test can swap the mapping; the JSON maps a
     * connector class name to a jar file name in lib-connectors.
     */
    public static void writeMapping(String json) throws IOException {
        Files.write(LIBRARY.resolve("lib-connectors/connectorVsConnectorBundleMapping.json"),
                json.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Writes a jar holding the compiled test classes of the given simple names (with their nested
     * classes); a version gives it a manifest titled after the jar, and a message file.
     */
    static void writeJar(Path jar, String version, String... classes) throws IOException {
        Manifest manifest = new Manifest();
        manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        if (version != null) {
            manifest.getMainAttributes().put(Attributes.Name.IMPLEMENTATION_TITLE,
                    jar.getFileName().toString().replace(".jar", ""));
            manifest.getMainAttributes().put(Attributes.Name.IMPLEMENTATION_VERSION, version);
        }
        // The path is relative to the working directory, so the compiled test classes must already
        // sit under target/test-classes when this runs.
        Path dir = Paths.get("target/test-classes/branobex/connector");
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar.toFile()), manifest)) {
            for (String name : classes) {
                for (File file : dir.toFile().listFiles()) {
                    // An exact name.class match takes the class itself, and the name$ prefix takes
                    // its nested and anonymous classes, such as MapListConnector$1.class; each is
                    // stored under the branobex/connector package path.
                    if (file.getName().equals(name + ".class") || file.getName().startsWith(name + "$")) {
                        out.putNextEntry(new JarEntry("branobex/connector/" + file.getName()));
                        out.write(Files.readAllBytes(file.toPath()));
                        out.closeEntry();
                    }
                }
            }
            if (version != null) {
                out.putNextEntry(new JarEntry("connector/messages/conJdbcMessages.properties"));
                // Written as ISO-8859-1, the encoding java.util.Properties uses when loading from
                // a byte stream; {0} is a MessageFormat placeholder for the first argument.
                out.write("test_bundle_message=From the bundle: {0}\n".getBytes(StandardCharsets.ISO_8859_1));
                out.closeEntry();
            }
        }
    }

    /**
     * An application of the connector class with an account schema: id is the identity, name the
     * display name, groups is multi-valued and an entitlement.
     */
    public static Application application(String name, String connector) {
        Application app = new Application();
        app.setName(name);
        // The id is the name plus -id, so application "HR" gets id "HR-id", which is what
        // Context.getObjectById compares against.
        app.setId(name + "-id");
        app.setType("Test");
        app.setConnector(connector);
        Schema schema = new Schema("account", "user");
        schema.setIdentityAttribute("id");
        schema.setDisplayAttribute("name");
        schema.addAttributeDefinition("id", AttributeDefinition.TYPE_STRING);
        schema.addAttributeDefinition("name", AttributeDefinition.TYPE_STRING);
        schema.addAttributeDefinition("age", AttributeDefinition.TYPE_INT);
        AttributeDefinition groups = new AttributeDefinition("groups", AttributeDefinition.TYPE_STRING);
        groups.setMultiValued(true);
        groups.setEntitlement(true);
        schema.addAttributeDefinition(groups);
        app.addSchema(schema);
        app.setAttribute("host", "localhost");
        app.setAttribute("data", new ArrayList<Map<String, Object>>());
        return app;
    }

    public static Map<String, Object> account(String id, String name, Object groups) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("id", id);
        map.put("name", name);
        map.put("groups", groups);
        return map;
    }

    /**
     * The host's context: its configuration, its objects by name, and the rules of its services.
     */
    public static class Context implements BranoBexContext {

        public final Configuration configuration = new Configuration();
        public final Map<String, Object> objects = new HashMap<>();
        private final Services _services;

        public Context(Services services) {
            _services = services;
        }

        public Configuration getConfiguration() {
            return configuration;
        }

        /**
         * Returns null both when nothing is stored under the name and when the stored object is
         * not of the requested type.
         */
        public <T> T getObjectByName(Class<T> type, String name) {
            Object object = objects.get(name);
            return type.isInstance(object) ? type.cast(object) : null;
        }

        /**
         * Scans every stored object, and only an Application can match, by its id; a null id or no
         * match gives null.
         */
        public <T> T getObjectById(Class<T> type, String id) {
            for (Object object : objects.values()) {
                if (type.isInstance(object) && object instanceof Application && id != null
                        && id.equals(((Application) object).getId())) {
                    return type.cast(object);
                }
            }
            return null;
        }

        public Object runRule(Rule rule, Map<String, Object> params) throws GeneralException {
            return _services.runRule(rule, params);
        }
    }

    /**
     * The host's ConnectorServices: decrypt takes off an "enc:" prefix, rules are the functions
     * registered by name, flags come from a map, saved attributes are kept by application name.
     */
    public static class Services implements ConnectorServices {

        public final Map<String, Function<Map<String, Object>, Object>> rules = new HashMap<>();
        public final Map<String, Boolean> flags = new HashMap<>();
        public final Map<String, Map<String, Object>> saved = new HashMap<>();

        /**
         * Strips the four-character "enc:" prefix, so "enc:pw" decrypts to "pw". Any other value
         * is rejected, and the message gives only its length, so the value itself does not appear
         * in it.
         */
        public String decrypt(String value) throws GeneralException {
            if (!value.startsWith("enc:")) {
                throw new GeneralException("Not encrypted: " + value.length() + " characters");
            }
            return value.substring(4);
        }

        public Object runRule(String ruleName, Map<String, Object> context) throws GeneralException {
            Function<Map<String, Object>, Object> rule = rules.get(ruleName);
            if (rule == null) {
                throw new GeneralException("No rule " + ruleName);
            }
            return rule.apply(context);
        }

        public Object runRule(Rule rule, Map<String, Object> context) throws GeneralException {
            return runRule(rule.getName(), context);
        }

        public void setApplicationAttributes(String applicationName, Map<String, Object> attributes) {
            // Stores a copy, so later changes to the caller's map do not alter what was saved; a
            // second save for the same application replaces the first.
            saved.put(applicationName, new HashMap<>(attributes));
        }

        public Boolean getFeatureFlagValue(String name, boolean defaultValue) {
            // With no flags registered this throws, so a test can leave the map empty to act as a
            // host without flag support; once any flag is set, unregistered names fall back to
            // defaultValue.
            if (flags.isEmpty()) {
                throw new UnsupportedOperationException();
            }
            return flags.getOrDefault(name, defaultValue);
        }

        public boolean getProductFlagValue(String name, boolean defaultValue) {
            return getFeatureFlagValue(name, defaultValue);
        }
    }
}
