/*
 * Runs a whole host-side flow around a small connector. It lays out a library folder with a bundle
 * mapping file and points the library path property at it. It then builds an application with an
 * account schema, a filter string and inline account rows, and supplies ConnectorServices. Finally
 * it creates the connector through ConnectorFactory, wraps it in a ConnectorProxy and prints each
 * account the proxy iterates.
 */
package example;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import branobex.connector.AbstractConnector;
import branobex.connector.Connector;
import branobex.connector.ConnectorException;
import branobex.connector.ConnectorFactory;
import branobex.connector.ConnectorProxy;
import branobex.object.Application;
import branobex.object.AttributeDefinition;
import branobex.object.Filter;
import branobex.object.ResourceObject;
import branobex.object.Rule;
import branobex.object.Schema;
import branobex.tools.CloseableIterator;
import eldevan.ConnectorServices;

/**
 * The README's example: the host's part around a small connector.
 */
public class ReadmeExample {

    /** A small connector: its accounts are the maps in the application's "accounts" attribute. */
    public static class ListConnector extends AbstractConnector {

        public ListConnector(Application application) {
            super(application);
        }

        /**
         * Does nothing, so a configuration test always succeeds.
         */
        public void testConfiguration() {
        }

        /**
         * There is no lookup by id; every call returns null.
         */
        public ResourceObject getObject(String objectType, String id, Map<String, Object> options) {
            return null;
        }

        /**
         * Walks the application's accounts list in order, turning each map into a ResourceObject
         * through the requested schema.
         */
        public CloseableIterator<ResourceObject> iterateObjects(String objectType, Filter filter,
                Map<String, Object> options) throws ConnectorException {
            Schema schema = getSchema(objectType);
            // The accounts attribute must be a List; its rows are read as maps from attribute name
            // to value.
            Iterator<Map<String, Object>> it = ((List<Map<String, Object>>) getApplication().getAttributeValue("accounts")).iterator();
            return new CloseableIterator<ResourceObject>() {
                public boolean hasNext() { return it.hasNext(); }
                public ResourceObject next() { return defaultTransformObject(schema, it.next()); }
                // There is nothing to release, so closing does nothing.
                public void close() { }
            };
        }
    }

    public static void main(String[] args) throws Exception {
        // The host's library folder, with its connector bundle mapping.
        Path library = Files.createTempDirectory("library");
        Files.createDirectories(library.resolve("lib-connectors"));
        // The mapping's only entry is for "none"; it has no entry for ListConnector.
        Files.write(library.resolve("lib-connectors/connectorVsConnectorBundleMapping.json"), "{\"none\": \"none.jar\"}".getBytes());
        System.setProperty("branobex.libraryPath", library.toString());

        // An application with an account schema and a filterString that keeps disabled accounts out.
        Application app = new Application();
        app.setName("HR");
        app.setConnector(ListConnector.class.getName());
        Schema schema = new Schema("account", "user");
        schema.setIdentityAttribute("id");
        schema.setDisplayAttribute("name");
        schema.addAttributeDefinition("id", AttributeDefinition.TYPE_STRING);
        schema.addAttributeDefinition("name", AttributeDefinition.TYPE_STRING);
        schema.addAttributeDefinition("disabled", AttributeDefinition.TYPE_BOOLEAN);
        app.addSchema(schema);
        // Of the rows below, only Bob's disabled value is "true", so Bob is the one account this
        // filter string matches.
        app.setAttribute("account.filterString", "disabled == true");
        List<Map<String, Object>> accounts = new ArrayList<>();
        for (String[] account : Arrays.asList(new String[] {"1", "Ann", "false"}, new String[] {"2", "Bob", "true"},
                new String[] {"3", "Cid", "false"})) {
            Map<String, Object> map = new HashMap<>();
            map.put("id", account[0]);
            map.put("name", account[1]);
            map.put("disabled", account[2]);
            accounts.add(map);
        }
        // iterateObjects reads its rows from this attribute.
        app.setAttribute("accounts", accounts);

        // The host's services: this host has no encryption, rules or flags.
        ConnectorServices services = new ConnectorServices() {
            public String decrypt(String value) { return value; }
            public Object runRule(String ruleName, Map<String, Object> context) { return null; }
            public Object runRule(Rule rule, Map<String, Object> context) { return null; }
            public void setApplicationAttributes(String application, Map<String, Object> attributes) { }
            // Both flag methods answer with the caller's default.
            public Boolean getFeatureFlagValue(String name, boolean defaultValue) { return defaultValue; }
            public boolean getProductFlagValue(String name, boolean defaultValue) { return defaultValue; }
        };

        // The connector class comes from the application's connector attribute, set above to
        // ListConnector's class name.
        Connector connector = ConnectorFactory.createConnector(app.getConnector(), app, null);
        // Services are attached before the proxy wraps the connector.
        connector.setConnectorServices(services);
        ConnectorProxy proxy = new ConnectorProxy(connector);
        // Passes no filter and no options; the account.filterString attribute set above is the
        // only filter the application carries.
        CloseableIterator<ResourceObject> it = proxy.iterateObjects("account", null, null);
        while (it.hasNext()) {
            ResourceObject account = it.next();
            System.out.println(account.getIdentity() + " " + account.getDisplayName() + " " + account.getAttributes());
        }
        it.close();
    }
}
