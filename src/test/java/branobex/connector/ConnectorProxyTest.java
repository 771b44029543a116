/*
 * Drives a ConnectorProxy wrapped around a connector that the factory creates, and checks what the
 * proxy adds on top of forwarding each call. This covers the context class loader each call runs
 * under, masking of secrets in logs, customization and provisioning rules run through the host's
 * rule services, and object filters. It also covers redirection to another application, statistics
 * output for each iteration, and connector state handed back to the host. JUnit creates a fresh
 * instance for each test, so the fields and the two seeded accounts are rebuilt each time. LOADERS
 * and COLLECTOR on EldeVanListConnector are static, so tests clear or compare them around the
 * calls they care about.
 */
package branobex.connector;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.Level;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import branobex.api.BranoBexFactory;
import branobex.object.Application;
import branobex.object.AttributeDefinition;
import branobex.object.Filter;
import branobex.object.ManagedResource;
import branobex.object.Partition;
import branobex.object.ProvisioningConfig;
import branobex.object.ProvisioningPlan;
import branobex.object.ProvisioningPlan.AccountRequest;
import branobex.object.ProvisioningPlan.AttributeRequest;
import branobex.object.ProvisioningPlan.ObjectOperation;
import branobex.object.ProvisioningPlan.Operation;
import branobex.object.ProvisioningResult;
import branobex.object.ResourceObject;
import branobex.object.Rule;
import branobex.object.Schema;
import branobex.tools.CloseableIterator;
import branobex.tools.GeneralException;
import connector.common.logging.LogCapture;

class ConnectorProxyTest {

    private final TestHost.Services services = new TestHost.Services();
    private final TestHost.Context context = new TestHost.Context(services);
    /**
     * adapterApplication resets the shared data list for this name to accounts 1 and 2. Every test
     * therefore starts from the same two accounts, and later creates are appended after them.
     */
    private final Application app = EldeVanAdapterTest.adapterApplication("Proxied");
    private ConnectorProxy proxy;

    @BeforeEach
    void setUp() throws Exception {
        // The test context becomes the current context before any connector is built, and the
        // application is stored under its name so lookups by name find it.
        BranoBexFactory.setCurrentContext(context);
        context.objects.put(app.getName(), app);
        proxy = newProxy();
    }

    /** Does the host's part: the factory creates the connector, the proxy wraps it. */
    private ConnectorProxy newProxy() throws ConnectorException {
        Connector connector = ConnectorFactory.createConnector("branobex.connector.EldeVanAdapter", app, null);
        // The connector gets the test services before it is wrapped. The state save checked in
        // connectorStateIsHandedToTheHost can then end up in services.saved.
        connector.setConnectorServices(services);
        return new ConnectorProxy(connector);
    }

    /**
     * Drains the iterator into its identities in order, then closes it, so results can be compared
     * as lists such as [1, 2].
     */
    private static List<String> ids(CloseableIterator<ResourceObject> it) {
        List<String> ids = new ArrayList<>();
        while (it.hasNext()) {
            ids.add(it.next().getIdentity());
        }
        it.close();
        return ids;
    }

    /**
     * nameValues is read as name, value pairs, so it needs an even length. For example ("3",
     * "name", "Cid") yields one create request for identity 3 with a single Set of name to Cid.
     */
    private static ProvisioningPlan createPlan(String id, String... nameValues) {
        ProvisioningPlan plan = new ProvisioningPlan();
        AccountRequest create = new AccountRequest(ObjectOperation.Create, "Proxied", id);
        for (int i = 0; i < nameValues.length; i += 2) {
            create.add(new AttributeRequest(nameValues[i], Operation.Set, nameValues[i + 1]));
        }
        plan.add(create);
        return plan;
    }

    @Test
    void forwardsEveryCallInTheConnectorsEnvironment() throws Exception {
        // Declares apiCode an encrypted attribute and gives it a value, then rebuilds the proxy so
        // the new configuration is used; the log checks at the end expect that value never to show
        // up.
        app.setAttribute("encrypted", "apiCode");
        app.setAttribute("apiCode", "k3yV4lue");
        proxy = newProxy();
        ClassLoader before = Thread.currentThread().getContextClassLoader();
        // Cleared so that only the loaders of the calls below are checked.
        EldeVanListConnector.LOADERS.clear();
        // the map form logs its arguments as they are, so it runs outside the captured log
        assertEquals("1", proxy.authenticate("1", Collections.singletonMap("password", "pw1")).getIdentity());
        // Captures the list connector's DEBUG output. That connector builds its log lines from the
        // raw password and the provisioned map, so the checks at the end show the values are
        // masked on their way to the log.
        try (LogCapture log = new LogCapture(EldeVanListConnector.class.getName(), Level.DEBUG)) {
            proxy.testConfiguration();
            assertEquals("Ann", proxy.getObject("account", "1", null).getDisplayName());
            assertEquals(Arrays.asList("1", "2"), ids(proxy.iterateObjects("account", null, null)));
            // The list connector deals entries to partitions round robin. With 2 partitions over
            // accounts 1 and 2, partition 0 holds only account 1.
            List<Partition> partitions = proxy.getIteratorPartitions("account", 2, null, null);
            assertEquals(Arrays.asList("1"), ids(proxy.iterateObjects(partitions.get(0))));
            assertEquals("1", proxy.authenticate("1", "pw1").getIdentity());
            assertEquals("user", proxy.discoverSchema("account", null).getNativeObjectType());
            assertThrows(UnsupportedOperationException.class, () -> proxy.discoverApplicationAttributes(new HashMap<>()));
            ProvisioningPlan plan = createPlan("3", "name", "Cid", "password", "Xyz!9");
            assertEquals(ProvisioningResult.STATUS_COMMITTED, proxy.provision(plan).getStatus());
            assertEquals(ProvisioningResult.STATUS_COMMITTED, proxy.checkStatus("3").getStatus());
            assertTrue(proxy.getUtilizationExtract(null).hasNext());
            assertTrue(proxy.getSecurityExtract(null).hasNext());
            assertTrue(proxy.getChangeLogExtract(null).hasNext());
            // The extract partitions are the data list itself, which now holds three accounts: 1,
            // 2 and the 3 just created.
            assertEquals(3, proxy.getExtractPartitions(null, "x").size());
            assertEquals(Collections.singletonMap("healthy", true), proxy.doHealthCheck(null));

            // Each recorded loader must be a ConnectorClassLoader, so every connector call,
            // including iterator steps, ran with it as context. The caller's own loader must be
            // back in place afterwards.
            assertFalse(EldeVanListConnector.LOADERS.isEmpty());
            for (ClassLoader loader : EldeVanListConnector.LOADERS) {
                assertTrue(loader instanceof ConnectorClassLoader, String.valueOf(loader));
            }
            assertSame(before, Thread.currentThread().getContextClassLoader());

            String text = log.text();
            // The password must appear as asterisks and the plan dump must be present. Neither
            // password nor the encrypted api value may appear anywhere in the captured text.
            assertTrue(text.contains("Authenticating 1 with ********"), text);
            assertTrue(text.contains("Dumping Provisioning Plan details "), text);
            assertFalse(text.contains("pw1") || text.contains("Xyz!9") || text.contains("k3yV4lue"), text);
        }
        assertTrue(proxy.supportsPartitionedDeltaAggregation());
        // destroy empties this application's shared data list, so a later lookup of account 1
        // fails with a ConnectorException.
        proxy.destroy(null);
        assertThrows(ConnectorException.class, () -> proxy.getObject("account", "1", null));
    }

    @Test
    void customizationRuleShapesReturnedObjects() throws Exception {
        // The application rule marks objects as customized when it receives this very application.
        // It returns null for account 2, which the iteration check below expects to drop that
        // object.
        app.setCustomizationRule(new Rule("custom"));
        Schema group = new Schema("group", "group");
        group.setIdentityAttribute("id");
        group.addAttributeDefinition("id", AttributeDefinition.TYPE_STRING);
        // The group schema has its own rule. The group lookup gets grouped set and customized
        // unset, so the schema rule is used instead of the application's.
        group.setCustomizationRule(new Rule("groupRule"));
        app.addSchema(group);
        services.rules.put("custom", ctx -> {
            ResourceObject object = (ResourceObject) ctx.get("object");
            if ("2".equals(object.getIdentity())) {
                return null;
            }
            object.put("customized", ctx.get("application") == app);
            return object;
        });
        services.rules.put("groupRule", ctx -> {
            ((ResourceObject) ctx.get("object")).put("grouped", true);
            return ctx.get("object");
        });

        assertEquals(true, proxy.getObject("account", "1", null).get("customized"));
        ResourceObject asGroup = proxy.getObject("group", "1", null);
        assertEquals(true, asGroup.get("grouped"));
        assertNull(asGroup.get("customized"));
        // Cleared before iterating, so the check below covers the loaders recorded by the lazy
        // hasNext calls made while the test walks the iterator.
        EldeVanListConnector.LOADERS.clear();
        CloseableIterator<ResourceObject> it = proxy.iterateObjects("account", null, null);
        assertEquals(true, it.next().get("customized"));
        // Only account 1 comes back, because the rule returned null for account 2.
        assertFalse(it.hasNext());
        for (ClassLoader loader : EldeVanListConnector.LOADERS) {
            assertTrue(loader instanceof ConnectorClassLoader, String.valueOf(loader));
        }
        // The after rule attaches result objects to both the plan and its first attribute request.
        // The checks that follow expect the customization rule to have run over each of them, and
        // expect the plan's password never to reach the debug log.
        app.getAccountSchema().addAttributeDefinition("password", AttributeDefinition.TYPE_STRING);
        app.setAfterProvisioningRule("after");
        context.objects.put("after", new Rule("after"));
        services.rules.put("after", ctx -> {
            ProvisioningPlan plan = (ProvisioningPlan) ctx.get("plan");
            plan.setResult(new ProvisioningResult());
            plan.getResult().setObject(new ResourceObject("3", "Cid", "account"));
            AttributeRequest name = plan.getAccountRequests().get(0).getAttributeRequests().get(0);
            name.setResult(new ProvisioningResult());
            name.getResult().setObject(new ResourceObject("3", "Cid", "account"));
            return null;
        });
        ProvisioningPlan plan = createPlan("3", "name", "Cid", "password", "Xyz!9");
        try (LogCapture log = new LogCapture(ConnectorProxy.class.getName(), Level.DEBUG)) {
            assertEquals(true, proxy.provision(plan).getObject().get("customized"));
            assertTrue(log.text().contains("after customization rule"), log.text());
            assertFalse(log.text().contains("Xyz!9"), log.text());
        }
        assertEquals(true, plan.getResult().getObject().get("customized"));
        assertEquals(true, plan.getAccountRequests().get(0).getAttributeRequests().get(0).getResult().getObject().get("customized"));

        // The configured filter drops matching objects: Cid (account 3) is filtered out and the
        // rule drops account 2, leaving only account 1.
        app.setAttribute("account.filterString", "name == \"Cid\"");
        assertEquals(Arrays.asList("1"), ids(newProxy().iterateObjects("account", null, null)));
    }

    @Test
    void objectFiltersKeepObjectsOut() throws Exception {
        // account.filterString excludes matches: with name == Bob, account 2 is dropped and only 1
        // remains. A new proxy is built because the attribute is set after setUp.
        app.setAttribute("account.filterString", "name == \"Bob\"");
        assertEquals(Arrays.asList("1"), ids(newProxy().iterateObjects("account", null, null)));
        app.removeAttribute("account.filterString");

        // A filter passed to the call works the other way and keeps only matches. It is accepted
        // only when allowBruteForceSearch is given or the application declares the SEARCH feature;
        // with neither, UnsupportedOperationException is expected.
        Filter bob = Filter.compile("name == \"Bob\"");
        assertEquals(Arrays.asList("2"), ids(proxy.iterateObjects("account", bob,
                Collections.singletonMap("allowBruteForceSearch", true))));
        assertThrows(UnsupportedOperationException.class, () -> proxy.iterateObjects("account", bob, null));
        app.setFeatures(Arrays.asList(Application.Feature.SEARCH));
        assertEquals(Arrays.asList("2"), ids(proxy.iterateObjects("account", bob, null)));
    }

    @Test
    void provisioningRulesAndNameMapping() throws Exception {
        List<String> runs = new ArrayList<>();
        app.setBeforeProvisioningRule("before");
        app.setAfterProvisioningRule("after");
        context.objects.put("before", new Rule("before"));
        context.objects.put("after", new Rule("after"));
        // Each rule appends a marker: the before rule records that no result exists yet, and the
        // after rule records the status that provisioning returned.
        services.rules.put("before", ctx -> runs.add("before " + (ctx.get("result") == null)));
        services.rules.put("after", ctx -> runs.add("after " + ((ProvisioningResult) ctx.get("result")).getStatus()));
        proxy.provision(createPlan("3", "name", "Cid"));
        assertEquals(Arrays.asList("before true", "after committed"), runs);

        // With afterProvisionRuleLocation set to proxy, the expected runs show that only the
        // before rule fires for plan 4.
        app.setAttribute("afterProvisionRuleLocation", "proxy");
        proxy.provision(createPlan("4", "name", "Dee"));
        assertEquals(Arrays.asList("before true", "after committed", "before true"), runs);
        // An integration that manages other apps and has executeManagedAppRules set is targeted by
        // the plan. The expected runs show that the application's own before rule runs again, not
        // the integration's managing rule.
        Application integration = TestHost.application("Integration", "x");
        integration.setManagesOtherApps(true);
        integration.setAttribute("executeManagedAppRules", true);
        integration.setBeforeProvisioningRule("managing");
        context.objects.put("Integration", integration);
        context.objects.put("managing", new Rule("managing"));
        services.rules.put("managing", ctx -> runs.add("managing"));
        ProvisioningPlan managed = createPlan("9");
        managed.setTargetIntegration("Integration-id");
        ConnectorProxy.runBeforeProvisioningRule(managed);
        assertEquals(Arrays.asList("before true", "after committed", "before true", "before true"), runs);
        // A before rule name with no stored Rule makes provision throw, with a message that names
        // both the rule and the application.
        app.setBeforeProvisioningRule("missing");
        GeneralException missing = assertThrows(GeneralException.class, () -> proxy.provision(createPlan("5")));
        assertEquals("Rule named 'missing' specified as the before provisioning script for Proxied could not be found.",
                missing.getMessage());
        app.setBeforeProvisioningRule(null);

        // email maps to the native name mail through the schema, and the managed resource maps
        // name to full_name. The stored account must use the native names, while the plan keeps
        // the schema names and the application.
        AttributeDefinition email = new AttributeDefinition("email", AttributeDefinition.TYPE_STRING);
        email.setInternalName("mail");
        app.getAccountSchema().addAttributeDefinition(email);
        ProvisioningConfig config = new ProvisioningConfig();
        ManagedResource resource = new ManagedResource("HR Integration", app);
        resource.getResourceAttributes().add(new ManagedResource.ResourceAttribute("full_name", "name"));
        config.getManagedResources().add(resource);
        app.setProvisioningConfig(config);
        ProvisioningPlan plan = createPlan("6", "email", "e@x", "name", "Eve");
        proxy.provision(plan);

        // Index 4 is the fifth entry: accounts 1 and 2, then the creates for 3 and 4. Plan 5
        // failed before provisioning, so 6 comes next.
        Map<String, Object> stored = EldeVanListConnector.DATA.get("Proxied").get(4);
        assertEquals("e@x", stored.get("mail"));
        assertEquals("Eve", stored.get("full_name"));
        AccountRequest req = plan.getAccountRequests().get(0);
        assertEquals("Proxied", req.getApplication());
        assertEquals(Arrays.asList("email", "name"), Arrays.asList(req.getAttributeRequests().get(0).getName(),
                req.getAttributeRequests().get(1).getName()));
        // The result object is mapped back, so it carries email rather than mail.
        assertEquals("e@x", req.getResult().getObject().get("email"));
    }

    @Test
    void redirectionToATarget() throws Exception {
        // The anonymous subclass reports its own type, so getConnectorType shows that calls now
        // reach the redirected connector.
        Application target = TestHost.application("Target", MapListConnector.class.getName());
        target.setCustomizationRule(new Rule("targetRule"));
        // With customizationRuleLocation set to proxy, the target's rule is expected to run with
        // the target application and the redirected connector in its context, which the via and
        // redirected values record.
        target.setAttribute("customizationRuleLocation", "proxy");
        MapListConnector redirected = new MapListConnector(target) {
            @Override
            public String getConnectorType() {
                return "redirected";
            }
        };
        services.rules.put("targetRule", ctx -> {
            ResourceObject object = (ResourceObject) ctx.get("object");
            object.put("via", ((Application) ctx.get("application")).getName());
            object.put("redirected", ctx.get("connector") == redirected);
            return object;
        });
        proxy.setTarget(target, "inst", redirected);
        assertEquals("redirected", proxy.getConnectorType());
        assertSame(target, proxy.getTargetApplication());
        assertEquals("inst", proxy.getTargetInstance());
        ResourceObject object = proxy.getObject("account", "1", null);
        assertEquals("Target", object.get("via"));
        assertEquals(true, object.get("redirected"));
    }

    @Test
    void proxyApplicationFromTheGeneratorRule() throws Exception {
        // Without a proxyGeneratorRule attribute, no application is generated and null comes back.
        assertNull(proxy.getProxiedApplication("Gen1", new HashMap<>()));
        app.setAttribute("proxyGeneratorRule", "generate");
        // The rule receives the requested name and the proxy's application, and the application it
        // returns is handed back unchanged.
        services.rules.put("generate", ctx -> {
            Application generated = new Application();
            generated.setName((String) ctx.get("generatedAppName"));
            generated.setProxy((Application) ctx.get("sourceApplication"));
            return generated;
        });
        Application generated = proxy.getProxiedApplication("Gen1", new HashMap<>());
        assertEquals("Gen1", generated.getName());
        assertSame(app, generated.getProxy());
    }

    @Test
    void statisticsPerIteration() throws Exception {
        // Statistics go to System.out, so the stream is swapped for a buffer and restored in
        // finally even when an assertion fails.
        PrintStream original = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            ids(proxy.iterateObjects("account", null, null));
            Object first = EldeVanListConnector.COLLECTOR;
            ids(proxy.iterateObjects("account", null, null));
            // Each iteration hands the connector a new StatisticsCollector, so the one left after
            // the second call differs from the first.
            assertNotSame(first, EldeVanListConnector.COLLECTOR);
            assertTrue(out.toString().contains("Aggregation Status = Success"), out.toString());
            // Reset so that the report read after the finally block holds only the failed search's
            // output.
            out.reset();
            // The filter has neither brute-force permission nor the SEARCH feature, so the call
            // fails. The report must still name the object type, a FAILURE status and the error
            // text.
            assertThrows(UnsupportedOperationException.class,
                    () -> proxy.iterateObjects("account", Filter.compile("id == \"1\""), null));
        } finally {
            System.setOut(original);
        }
        String report = out.toString();
        assertTrue(report.contains("Object Type = account"), report);
        assertTrue(report.contains("Aggregation Status = FAILURE"), report);
        assertTrue(report.contains("Error = Connector does not support searching"), report);
    }

    @Test
    void connectorStateIsHandedToTheHost() throws Exception {
        // The list connector saves lastProvisioned=3 through its listener. Through the proxy, that
        // map is expected in services.saved under the application name and as a plain attribute,
        // not as connectorStateMap as with the bare adapter.
        proxy.provision(createPlan("3", "name", "Cid"));
        assertEquals(Collections.singletonMap("lastProvisioned", "3"), services.saved.get("Proxied"));
        assertNull(app.getAttributeValue("connectorStateMap"));
        assertEquals("3", app.getAttributeValue("lastProvisioned"));
    }
}
