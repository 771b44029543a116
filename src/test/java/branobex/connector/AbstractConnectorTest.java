/*
 * Exercises the shared helpers of AbstractConnector through MapListConnector, built on an
 * application and services from TestHost. Each test sets application attributes first and only
 * then builds a connector, so the connector reads that configuration. The tests cover
 * configuration reads, value coercion, schema lookups, permission and map merging, building a
 * ResourceObject from a map, retry decisions, masking secrets in plans and XML, saving connector
 * state, flags, and the defaults that a connector gets without overriding anything.
 */
package branobex.connector;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import branobex.object.Application;
import branobex.object.AttributeDefinition;
import branobex.object.Attributes;
import branobex.object.Permission;
import branobex.object.ProvisioningPlan;
import branobex.object.ProvisioningPlan.AccountRequest;
import branobex.object.ProvisioningPlan.AttributeRequest;
import branobex.object.ProvisioningPlan.ObjectOperation;
import branobex.object.ProvisioningPlan.Operation;
import branobex.object.ProvisioningResult;
import branobex.object.ResourceObject;
import branobex.object.Schema;
import branobex.tools.GeneralException;

class AbstractConnectorTest {

    /**
     * JUnit makes a new test instance for each test method by default, so each test starts from
     * these fields and the attributes one test sets do not carry into another.
     */
    private final Application app = TestHost.application("HR", MapListConnector.class.getName());
    private final TestHost.Services services = new TestHost.Services();

    private MapListConnector connector() {
        MapListConnector connector = new MapListConnector(app, "one");
        connector.setConnectorServices(services);
        return connector;
    }

    @Test
    void configAccess() throws Exception {
        // The values are mixed on purpose: numbers and booleans stored as strings, a long too big
        // for an int, a comma list, an empty string, an encrypted value, and one name stored both
        // with and without a schema prefix.
        app.setAttribute("pageSize", "50");
        app.setAttribute("big", 5000000000L);
        app.setAttribute("flag", "true");
        app.setAttribute("hosts", "a, b");
        app.setAttribute("empty", "");
        app.setAttribute("secret", "enc:pw");
        app.setAttribute("account.scope", "dotted");
        app.setAttribute("accountlimit", "glued");
        app.setAttribute("limit", "plain");
        app.setAttribute("scope", "plain");
        MapListConnector c = connector();

        assertEquals(50, c.getIntAttribute("pageSize"));
        assertEquals(5000000000L, c.getLongAttribute("big"));
        assertTrue(c.getBooleanAttribute("flag"));
        assertEquals(Arrays.asList("a", "b"), c.getStringListAttribute("hosts"));
        assertNull(c.getStringAttribute("empty"));
        assertTrue(assertThrows(GeneralException.class, () -> c.getRequiredStringAttribute("missing")).getMessage().contains("missing"));
        assertTrue(assertThrows(GeneralException.class, () -> c.getRequiredAttribute("nothing")).getMessage().contains("nothing"));
        InvalidConfigurationException obligatory = assertThrows(InvalidConfigurationException.class,
                () -> c.getObligatoryStringAttribute("empty"));
        assertEquals("The required attribute empty has no value. Suggestion: Give the attribute empty a value in the application configuration.",
                obligatory.getMessage());

        assertEquals("pw", c.getEncryptedAttribute("secret"));
        assertEquals("pw", c.getObligatoryEncryptedAttr("secret"));
        // host holds a value without the encrypted form, and reading it as encrypted is expected
        // to fail.
        assertThrows(GeneralException.class, () -> c.getEncryptedAttribute("host"));
        // This connector has no ConnectorServices, so both encrypted lookups fail with the same
        // message, each in its own exception type.
        MapListConnector noServices = new MapListConnector(app);
        assertEquals("ConnectorServices is null.", assertThrows(GeneralException.class,
                () -> noServices.getRequiredEncryptedAttribute("secret")).getMessage());
        assertEquals("ConnectorServices is null.", assertThrows(ConnectorException.class,
                () -> noServices.getEncryptedAttr("secret")).getMessage());

        Schema account = app.getSchema("account");
        // scope exists as account.scope and plain scope, and limit as accountlimit and plain
        // limit; the schema-prefixed form wins each time, and a null schema reads only the plain
        // name.
        assertEquals("dotted", c.getSchemaConfig(account, "scope"));
        assertEquals("glued", c.getSchemaConfig(account, "limit"));
        assertEquals("plain", c.getSchemaConfigString(null, "limit"));
        // With false the lookup does not fall back to the plain application attribute, so host
        // gives null; the two-argument call on the next line does fall back and finds localhost.
        assertNull(c.getSchemaConfig(account, "host", false));
        assertEquals("localhost", c.getSchemaConfig(account, "host"));
        // addSchemaConfigs makes keys from the schema's own config readable through
        // getSchemaConfig.
        account.setConfig(new Attributes<>(Collections.singletonMap("filter", "x")));
        c.addSchemaConfigs(account);
        assertEquals("x", c.getSchemaConfig(account, "filter"));
    }

    @Test
    void coercionAndListBuilding() {
        AttributeDefinition intDef = new AttributeDefinition("n", "int");
        AttributeDefinition boolDef = new AttributeDefinition("b", "boolean");
        AttributeDefinition dateDef = new AttributeDefinition("d", "date");
        // Strings are trimmed, and any value for a secret attribute becomes its string form.
        assertEquals("x", CollectorServices.coerceValue(new AttributeDefinition("s", "string"), " x "));
        assertEquals("12", CollectorServices.coerceValue(new AttributeDefinition("s", "secret"), 12));
        assertEquals(42, CollectorServices.coerceValue(intDef, "42"));
        // Fractions are cut off, not rounded: 12.9f gives 12, and 5000000000.7 gives 5000000000L.
        assertEquals(12, CollectorServices.coerceValue(intDef, 12.9f));
        assertEquals(7L, CollectorServices.coerceValue(new AttributeDefinition("l", "long"), 7));
        // Only some spellings count as true: "Y" gives true but "yes" gives false, and a number 1
        // gives true.
        assertEquals(true, CollectorServices.coerceValue(boolDef, "Y"));
        assertEquals(false, CollectorServices.coerceValue(boolDef, "yes"));
        assertEquals(true, CollectorServices.coerceValue(boolDef, 1L));
        // Dates come from milliseconds since the epoch, whether given as a string, a number or a
        // Date.
        assertEquals(new Date(0), CollectorServices.coerceValue(dateDef, "0"));
        assertEquals(new Date(5), CollectorServices.coerceValue(dateDef, 5L));
        assertEquals(new Date(5), CollectorServices.coerceValue(dateDef, new Date(5)));
        assertEquals(5000000000L, CollectorServices.coerceValue(new AttributeDefinition("l", "long"), new BigDecimal("5000000000.7")));
        assertEquals("12.5", CollectorServices.coerceValue(new AttributeDefinition("s", "string"), new BigDecimal("12.5")));
        Permission perm = new Permission("t", "r");
        // A type that is not converted, such as permission, returns the same instance.
        assertSame(perm, CollectorServices.coerceValue(new AttributeDefinition("p", "permission"), perm));
        assertNull(CollectorServices.coerceValue(intDef, null));

        // Failures: text that is no number, 2 as a boolean, a long that overflows an int, and an
        // unknown type.
        assertThrows(RuntimeException.class, () -> CollectorServices.coerceValue(intDef, "x"));
        assertThrows(RuntimeException.class, () -> CollectorServices.coerceValue(boolDef, 2));
        assertThrows(RuntimeException.class, () -> CollectorServices.coerceValue(intDef, Long.MAX_VALUE));
        assertThrows(RuntimeException.class, () -> CollectorServices.coerceValue(new AttributeDefinition("x", "blob"), "x"));

        assertEquals(Collections.singletonList(3), CollectorServices.buildList(3));
        assertNull(CollectorServices.buildList(null));
        // With true, quoted parts keep their commas, so "a, b" stays one element; the one-argument
        // form leaves "a,b" whole, and an unclosed quote gives null.
        assertEquals(Arrays.asList("a, b", "c"), CollectorServices.buildStringList("\"a, b\", c", true));
        assertEquals(Collections.singletonList("a,b"), CollectorServices.buildStringList("a,b"));
        assertNull(CollectorServices.buildStringList("\"a, b", true));
    }

    @Test
    void schemaHelpers() throws Exception {
        MapListConnector c = connector();
        // These rely on the account schema from TestHost: four attributes in this order, groups as
        // the only prototype attribute, and user as its native type; no group schema exists.
        assertEquals(Arrays.asList("id", "name", "age", "groups"), c.getSchemaAttributeNames("account"));
        assertEquals(Collections.singletonList("groups"), c.getSchemaPrototypeAttributeNames("account"));
        assertEquals("user", c.getSchemaNativeObjectType("account"));
        assertThrows(SchemaNotDefinedException.class, () -> c.getSchema("group"));
        assertNull(c.getSchema("group", false));
        // A given attributeNames list is used as it is, an explicit null gives null, and no
        // options give all four schema attributes.
        assertEquals(Collections.singletonList("id"), c.getAttributesToRetrieve("account",
                Collections.singletonMap("attributeNames", Collections.singletonList("id"))));
        assertNull(c.getAttributesToRetrieve("account", Collections.singletonMap("attributeNames", null)));
        assertEquals(4, c.getAttributesToRetrieve("account", null).size());

        // Duplicate names are dropped in first-seen order, so a, b, a yields a and b; a blank name
        // makes the configuration invalid.
        Schema generated = c.stringListToSchema("row", Arrays.asList("a", "b", "a"));
        assertEquals(Arrays.asList("a", "b"), generated.getAttributeInternalOrNames());
        assertThrows(InvalidConfigurationException.class, () -> c.stringListToSchema("row", Arrays.asList("a", " ")));
    }

    @Test
    void permissionFilteringAndMerging() {
        // The scope removes the drop right on db and every right on logs through "*"; web is out
        // of scope.
        app.setAttribute("permissionScope", Arrays.asList(new Permission("db", "drop"), new Permission("logs", "*")));
        List<Permission> filtered = connector().filterPermissions(new ArrayList<>(Arrays.asList(
                new Permission("db", "read,drop"), new Permission("logs", "read"), new Permission("web", "get"))));
        // db keeps only read, logs read is removed whole, and web get passes through, leaving two
        // permissions.
        assertEquals(2, filtered.size());
        assertEquals("read", filtered.get(0).getRights());
        assertEquals("web", filtered.get(1).getTarget());

        // Permissions on the same target join their rights without repeats, so read plus
        // read,write gives read,write; a null first list yields the second list's entries.
        List<Permission> merged = AbstractConnector.mergePermissions(
                new ArrayList<>(Arrays.asList(new Permission("db", "read"))),
                Arrays.asList(new Permission("db", "read,write"), new Permission("web", "get")));
        assertEquals(2, merged.size());
        assertEquals("read,write", merged.get(0).getRights());
        assertEquals(1, AbstractConnector.mergePermissions(null, Arrays.asList(new Permission("a", "b"))).size());
    }

    @Test
    void mapMerging() throws Exception {
        // For merge attributes the values collect into a list: groups [a] plus "b" give [a, b],
        // and role x plus y give [x, y]. Other keys take the second map's value, so the null name
        // becomes Annie and title is added.
        Map<String, Object> first = TestHost.account("1", "Ann", new ArrayList<>(Arrays.asList("a")));
        first.put("role", "x");
        first.put("name", null);
        Map<String, Object> second = TestHost.account("1", "Annie", "b");
        second.put("role", "y");
        second.put("title", "boss");
        List<String> mergeAttrs = Arrays.asList("groups", "role");

        Map<String, Object> merged = connector().mergeMaps(null, first, second, mergeAttrs);
        assertEquals(Arrays.asList("a", "b"), merged.get("groups"));
        assertEquals(Arrays.asList("x", "y"), merged.get("role"));
        assertEquals("Annie", merged.get("name"));
        assertEquals("boss", merged.get("title"));
        // With no first map the result equals the second map.
        assertEquals(second, connector().mergeMaps(null, null, second, mergeAttrs));

        // A mergeMapsRule replaces the built-in merge; the rule sees the second map as newObject,
        // and a result that is not a map ends in a ConnectorException.
        app.setAttribute("mergeMapsRule", "merge");
        services.rules.put("merge", ctx -> Collections.singletonMap("merged", ctx.get("newObject")));
        assertEquals(Collections.singletonMap("merged", second), connector().mergeMaps(null, first, second, null));
        services.rules.put("merge", ctx -> "no map");
        assertThrows(ConnectorException.class, () -> connector().mergeMaps(null, first, second, null));
    }

    @Test
    void mapToResourceObject() {
        Schema schema = app.getSchema("account");
        // Permissions are kept only because includePermissions is on.
        schema.setIncludePermissions(true);
        // Values follow the schema: age "41" becomes 41, groups "a, b" becomes a list, IIQDisabled
        // and directPermissions are kept, and keys outside the schema such as unknown are dropped.
        Map<String, Object> raw = TestHost.account("7", "Bob", "a, b");
        raw.put("age", "41");
        raw.put("unknown", "dropped");
        raw.put("IIQDisabled", true);
        raw.put("directPermissions", Collections.singletonList(new Permission("db", "read")));

        ResourceObject ro = connector().buildResourceObjectFromMap(schema, raw);
        assertEquals("7", ro.getIdentity());
        assertEquals("Bob", ro.getDisplayName());
        assertEquals("account", ro.getObjectType());
        assertEquals(41, ro.getAttributes().get("age"));
        assertEquals(Arrays.asList("a", "b"), ro.getAttributes().get("groups"));
        assertEquals(true, ro.getAttributes().get("IIQDisabled"));
        assertEquals(1, ((List<?>) ro.getAttributes().get("directPermissions")).size());
        assertFalse(ro.getAttributes().containsKey("unknown"));

        // With dontTransformCsvsToList the comma text stays as one list element instead of being
        // split.
        app.setAttribute("dontTransformCsvsToList", true);
        assertEquals(Collections.singletonList("a, b"), connector().buildResourceObjectFromMap(schema, raw).getAttributes().get("groups"));
        // A map with no identity cannot be turned into an object.
        assertThrows(RuntimeException.class, () -> AbstractConnector.defaultTransformObject(schema, TestHost.account(null, "x", null)));

        // A mapToResourceObjectRule takes over entirely, so even a null schema and map give the
        // rule's object.
        app.setAttribute("mapToResourceObjectRule", "toRo");
        services.rules.put("toRo", ctx -> new ResourceObject("ruled", null, "account"));
        assertEquals("ruled", connector().buildResourceObjectFromMap(null, null).getIdentity());
    }

    @Test
    void retryDecision() {
        // A ConnectException cause counts as retryable and sets the result status to RETRY. A
        // message matches a configured error regardless of case, so TIMED OUT matches timed out,
        // and a null result is accepted. An error that matches nothing returns false and sets
        // FAILED.
        app.setAttribute("retryableErrors", Arrays.asList("timed out"));
        MapListConnector c = connector();
        ProvisioningResult result = new ProvisioningResult();
        assertTrue(c.shouldRetry(new Exception("x", new ConnectException()), null, result));
        assertEquals(ProvisioningResult.STATUS_RETRY, result.getStatus());
        assertTrue(c.shouldRetry(new Exception("Read TIMED OUT"), null, null));
        assertFalse(c.shouldRetry(null, "denied", result));
        assertEquals(ProvisioningResult.STATUS_FAILED, result.getStatus());
    }

    @Test
    void secretSafeLoggingAndXml() {
        // The encrypted attribute names apiCode as a secret, so its plan values are masked like
        // password.
        app.setAttribute("encrypted", "apiCode");
        app.setAttribute("apiCode", "enc:zzz");
        MapListConnector c = connector();
        ProvisioningPlan plan = new ProvisioningPlan();
        AccountRequest req = new AccountRequest(ObjectOperation.Create, "HR", "bob");
        AttributeRequest pw = new AttributeRequest("password", Operation.Set, "hunter2");
        pw.setArguments(new Attributes<>(Collections.singletonMap("currentPassword", "old1")));
        req.add(pw);
        req.add(new AttributeRequest("apiCode", Operation.Set, "abc"));
        req.add(new AttributeRequest("name", Operation.Set, "Bob"));
        plan.add(req);

        // The logging plan is a copy: the password value, its currentPassword argument and apiCode
        // become eight asterisks, name stays, and the original request still holds hunter2.
        ProvisioningPlan logged = c.getLoggingPlan(plan);
        List<AttributeRequest> atts = logged.getAllRequests().get(0).getAttributeRequests();
        assertEquals("********", atts.get(0).getValue());
        assertEquals("********", atts.get(0).getArguments().get("currentPassword"));
        assertEquals("********", atts.get(1).getValue());
        assertEquals("Bob", atts.get(2).getValue());
        assertEquals("hunter2", pw.getValue());

        String xml = c.toXml(logged);
        assertTrue(xml.startsWith("<ProvisioningPlan><requests><List><AccountRequest application=\"HR\""), xml);
        assertFalse(xml.contains("hunter2") || xml.contains("old1"), xml);
        // The logging copy of the application hides the encrypted value.
        assertFalse(c.toXml(Application.getLoggingApp(app)).contains("enc:zzz"));
        // Map values are XML-escaped, and the cast picks the Map overload, which returns null for
        // null.
        assertEquals("<Map><entry key=\"a\" value=\"&lt;1&gt;\"/></Map>", c.toXml(Collections.singletonMap("a", "<1>")));
        assertNull(c.toXml((Map) null));
    }

    @Test
    void connectorStateIsSavedOnTheApplication() {
        MapListConnector c = connector();
        // Saving with no state stored leaves connectorStateMap unset; once a value is set, the map
        // is written to the application.
        c.saveConnectorState();
        assertNull(app.getAttributeValue("connectorStateMap"));
        c.setConnectorState("cursor", 10);
        c.saveConnectorState();
        assertEquals(Collections.singletonMap("cursor", 10), app.getAttributeValue("connectorStateMap"));

        Application target = TestHost.application("Target", "x");
        // With a target application set, the state goes to the target instead.
        c.setTargetApplication(target);
        c.saveConnectorState(new HashMap<>(Collections.singletonMap("page", 2)));
        assertEquals(Collections.singletonMap("page", 2), target.getAttributeValue("connectorStateMap"));
    }

    @Test
    void featureAndProductFlags() {
        MapListConnector c = connector();
        // With no flag in the services, the feature flag is null despite the default, while the
        // product flag returns the default true; once the flag is false, both return false.
        assertNull(c.getFeatureFlagValue("beta", true));
        assertTrue(c.getProductFlagValue("beta", true));
        services.flags.put("beta", false);
        assertEquals(false, c.getFeatureFlagValue("beta", true));
        assertFalse(c.getProductFlagValue("beta", true));
    }

    @Test
    void defaultsOfAbstractConnector() throws Exception {
        MapListConnector c = connector();
        // An operation the connector does not override throws UnsupportedOperationException, and
        // partitions default to null.
        assertThrows(UnsupportedOperationException.class, () -> c.provision(new ProvisioningPlan()));
        assertThrows(UnsupportedOperationException.class, () -> c.authenticate("a", "b"));
        assertThrows(UnsupportedOperationException.class, () -> c.discoverSchema("account", null));
        assertThrows(UnsupportedOperationException.class, () -> c.iterateObjects((branobex.object.Partition) null));
        assertThrows(UnsupportedOperationException.class, () -> c.updateApplicationConfig());
        assertNull(c.getIteratorPartitions("account", 2, null, null));
        Map<String, Object> options = Collections.singletonMap("x", 1);
        // The health check returns the same options map when the configuration is complete; a
        // connector built after host is removed fails it with InvalidConfigurationException.
        assertSame(options, c.doHealthCheck(options));
        app.removeAttribute("host");
        assertThrows(InvalidConfigurationException.class, () -> connector().doHealthCheck(options));
        assertFalse(c.supportsFeature(Application.Feature.SEARCH));
    }
}
