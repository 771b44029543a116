/*
 * Runs an eldevan list connector directly through the adapter, with no proxy, and checks how
 * eldevan calls, filters, partitions, schemas, plans, results and exceptions come out on the
 * branobex side. adapterApplication builds the application shared with ConnectorProxyTest: it
 * names the adapter class and the eldevan class to load, and it resets that name's data list to
 * accounts 1 and 2.
 */
package branobex.connector;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import branobex.object.Application;
import branobex.object.Filter;
import branobex.object.Partition;
import branobex.object.ProvisioningPlan;
import branobex.object.ProvisioningPlan.AccountRequest;
import branobex.object.ProvisioningPlan.AttributeRequest;
import branobex.object.ProvisioningPlan.ObjectOperation;
import branobex.object.ProvisioningPlan.Operation;
import branobex.object.ProvisioningResult;
import branobex.object.ResourceObject;
import branobex.object.Schema;
import branobex.tools.CloseableIterator;

class EldeVanAdapterTest {

    static Application adapterApplication(String name) {
        Application app = TestHost.application(name, "branobex.connector.EldeVanAdapter");
        app.setAttribute("connectorClass", EldeVanListConnector.class.getName());
        // computeIfAbsent followed by clear keeps one list per name and empties it, so data left
        // by an earlier test is gone.
        List<Map<String, Object>> data = EldeVanListConnector.DATA.computeIfAbsent(name, k -> new ArrayList<>());
        data.clear();
        // Account 1 gets two groups and a password for the authentication checks; account 2 gets a
        // single group value.
        Map<String, Object> ann = TestHost.account("1", "Ann", Arrays.asList("a", "b"));
        ann.put("password", "pw1");
        data.add(ann);
        data.add(TestHost.account("2", "Bob", "c"));
        return app;
    }

    private static List<String> ids(CloseableIterator<ResourceObject> it) {
        List<String> ids = new ArrayList<>();
        while (it.hasNext()) {
            ids.add(it.next().getIdentity());
        }
        return ids;
    }

    @Test
    void eldevanConnectorRunsThroughTheAdapter() throws Exception {
        Application app = adapterApplication("Eldevan");
        Connector adapter = ConnectorFactory.createConnector("branobex.connector.EldeVanAdapter", app, null);
        assertTrue(adapter instanceof EldeVanAdapter);
        adapter.testConfiguration();

        ResourceObject ann = adapter.getObject("account", "1", null);
        assertEquals("Ann", ann.getDisplayName());
        assertEquals(Arrays.asList("a", "b"), ann.getAttributes().get("groups"));
        // Filters are compiled in branobex syntax and must be carried over to the eldevan side,
        // including negation and or: !(name == Bob || id == 3) keeps only account 1.
        assertEquals(Arrays.asList("2"), ids(adapter.iterateObjects("account", Filter.compile("name != \"Ann\""), null)));
        assertEquals(Arrays.asList("1"), ids(adapter.iterateObjects("account",
                Filter.compile("!(name == \"Bob\" || id == \"3\")"), null)));
        assertEquals("1", adapter.authenticate("1", "pw1").getIdentity());
        assertThrows(eldevan.AuthenticationFailedException.class, () -> adapter.authenticate("1", "bad"));
        assertEquals("1", adapter.authenticate("1", Collections.singletonMap("password", "pw1")).getIdentity());

        // With two partitions, partition 1 takes the odd positions, which here is only account 2.
        List<Partition> partitions = adapter.getIteratorPartitions("account", 2, null, null);
        assertEquals(Arrays.asList("2"), ids(adapter.iterateObjects(partitions.get(1))));

        Schema schema = adapter.discoverSchema("account", null);
        assertEquals("user", schema.getNativeObjectType());
        // groups was declared multi-valued on the eldevan side, and the adapted schema must keep
        // that flag.
        assertTrue(schema.getAttributeDefinition("groups").isMultiValued());

        ProvisioningPlan plan = new ProvisioningPlan();
        AccountRequest create = new AccountRequest(ObjectOperation.Create, "Eldevan", "3");
        create.add(new AttributeRequest("name", Operation.Set, "Cid"));
        create.add(new AttributeRequest("groups", Operation.Set, "x"));
        plan.add(create);
        ProvisioningResult result = adapter.provision(plan);
        assertEquals(ProvisioningResult.STATUS_COMMITTED, result.getStatus());
        assertEquals("Cid", result.getObject().getDisplayName());
        // The single value x set on the multi-valued groups attribute is read back as a
        // one-element list.
        assertEquals(Collections.singletonList("x"), adapter.getObject("account", "3", null).getAttributes().get("groups"));
        // Without a proxy, the state saved after provisioning lands in the application's
        // connectorStateMap attribute.
        assertEquals(Collections.singletonMap("lastProvisioned", "3"), app.getAttributeValue("connectorStateMap"));
        assertEquals(ProvisioningResult.STATUS_COMMITTED, adapter.checkStatus("3").getStatus());

        ProvisioningPlan delete = new ProvisioningPlan();
        delete.add(new AccountRequest(ObjectOperation.Delete, "Eldevan", "3"));
        // The list connector supports only Create, so a Delete comes back as a failed result
        // carrying its error text instead of throwing.
        ProvisioningResult failed = adapter.provision(delete);
        assertEquals(ProvisioningResult.STATUS_FAILED, failed.getStatus());
        assertEquals(Collections.singletonList("Unsupported Delete"), failed.getErrors());

        // The eldevan not-found exception must reach the caller as a ConnectorException whose
        // message names the identity.
        ConnectorException missing = assertThrows(ConnectorException.class, () -> adapter.getObject("account", "9", null));
        assertTrue(missing instanceof eldevan.ObjectNotFoundException);
        assertEquals("An object named '9' was not found.", missing.getMessage());
        assertTrue(adapter.supportsPartitionedDeltaAggregation());
        assertEquals(Collections.singletonMap("healthy", true), adapter.doHealthCheck(null));
        // Three partitions: accounts 1, 2 and the 3 created above.
        assertEquals(3, adapter.getExtractPartitions(null, "x").size());
        adapter.destroy(null);
        assertThrows(ConnectorException.class, () -> adapter.getObject("account", "1", null));
    }
}
