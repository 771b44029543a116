/*
 * Implements an eldevan connector for tests over account maps held in the static DATA map, keyed
 * by the configured application name. Every instance configured with the same name shares one
 * list, and tests can seed or inspect it directly. Each data access records the thread's context
 * class loader in LOADERS, so tests can see which loader a call ran under. configure must come
 * first, because data() reads the name from the config. Provisioning appends to the list and then
 * pushes the accumulated state to the registered listeners.
 */
package branobex.connector;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import connector.common.logging.ConnectorLogger;
import connector.common.statisticscollector.StatisticsCollector;
import eldevan.ConnectorConfig;
import eldevan.ConnectorServices;
import eldevan.ConnectorStateChangeListener;
import eldevan.Filter;
import eldevan.FilteredIterator;
import eldevan.Item;
import eldevan.Log;
import eldevan.ObjectNotFoundException;
import eldevan.Partition;
import eldevan.Plan;
import eldevan.Result;
import eldevan.Schema;

/**
 * Test eldevan connector over an in-memory list of account maps, kept per application name.
 */
public class EldeVanListConnector implements eldevan.Connector {

    /**
     * Lists here are shared, mutable, and outlive any one connector instance or test.
     */
    static final Map<String, List<Map<String, Object>>> DATA = new HashMap<>();

    /** The context class loaders that the calls ran under. */
    static final List<ClassLoader> LOADERS = new ArrayList<>();

    private final ConnectorLogger logger = ConnectorLogger.getLogger(EldeVanListConnector.class);

    private ConnectorConfig config;
    private Log log;
    private String objectType;
    private ConnectorServices services;
    private final List<ConnectorStateChangeListener> listeners = new ArrayList<>();
    /**
     * Entries accumulate and are never removed; the whole map is handed to every listener on each
     * save.
     */
    private final Map<String, Object> state = new HashMap<>();
    /**
     * Holds the collector from the most recent setStatisticsCollector call on any instance, so
     * tests can tell whether a new one was passed.
     */
    static StatisticsCollector COLLECTOR;

    /**
     * Records the caller's loader before returning the list. An unknown name gets a new empty
     * list, so lookups on it find nothing instead of failing.
     */
    private List<Map<String, Object>> data() {
        LOADERS.add(Thread.currentThread().getContextClassLoader());
        return DATA.computeIfAbsent(config.getName(), k -> new ArrayList<>());
    }

    public List<String> getSupportedObjectTypes() { return Arrays.asList(OBJECT_TYPE_ACCOUNT); }
    public List<Feature> getSupportedFeatures(String type) { return Arrays.asList(Feature.values()); }
    public void configure(ConnectorConfig config, Log log) { this.config = config; this.log = log; }
    public ConnectorConfig getConfig() { return config; }
    public void registerListener(ConnectorStateChangeListener listener) { listeners.add(listener); }
    public void notifyListeners() { listeners.forEach(l -> l.connectorStateChanged(state)); }
    public void setConnectorState(String name, Object value) { state.put(name, value); }
    public void saveConnectorState() { notifyListeners(); }
    public void setObjectType(String type) { objectType = type; }
    public String getObjectType() { return objectType; }
    public Log getLog() { return log; }
    public void setConnectorServices(ConnectorServices services) { this.services = services; }
    public ConnectorServices getConnectorServices() { return services; }
    public void close() { }

    public void testConnection() throws eldevan.ConnectorException {
        logger.info(() -> "Testing with " + config.getConfig());
        // Only a missing host entry fails the check; every other configuration passes.
        if (config.getConfig().get("host") == null) {
            throw new eldevan.ConnectionFailedException("No host");
        }
    }

    /**
     * The native type is user, as the adapter tests read back. groups is the only attribute
     * declared with the multi-valued flag set.
     */
    public Schema discoverSchema() {
        Schema schema = new Schema("user", "id", "name");
        schema.addAttribute(new Schema.Attribute("id", "string", false));
        schema.addAttribute(new Schema.Attribute("groups", "string", true));
        return schema;
    }

    /**
     * Scans the list linearly by the id entry and returns the stored map itself, so a caller's
     * changes reach the shared data.
     */
    public Map<String, Object> read(String identifier) throws ObjectNotFoundException {
        for (Map<String, Object> map : data()) {
            if (identifier.equals(map.get("id"))) {
                return map;
            }
        }
        throw new ObjectNotFoundException(identifier);
    }

    public Iterator<Map<String, Object>> iterate(Filter filter) {
        // FilteredIterator applies the eldevan filter. The wrapper records the loader on every
        // hasNext, so lazy iteration steps are checked and not only the first call.
        Iterator<Map<String, Object>> it = new FilteredIterator(data().iterator(), filter);
        return new Iterator<Map<String, Object>>() {
            public boolean hasNext() { LOADERS.add(Thread.currentThread().getContextClassLoader()); return it.hasNext(); }
            public Map<String, Object> next() { return it.next(); }
        };
    }

    /**
     * Partitions store only their index and the total count; no data is read until
     * iterate(Partition).
     */
    public List<Partition> getIteratorPartitions(int count, Filter filter, Map<String, Object> args) {
        List<Partition> partitions = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            Map<String, Object> attributes = new HashMap<>();
            attributes.put("index", i);
            attributes.put("count", count);
            partitions.add(new Partition("part" + i, attributes));
        }
        return partitions;
    }

    /**
     * Deals entries round robin, so partition i of n takes positions i, i+n, i+2n and so on. With
     * n=2 over three accounts, partition 0 gets positions 0 and 2 and partition 1 gets position 1.
     */
    public Iterator<Map<String, Object>> iterate(Partition partition) {
        int index = (Integer) partition.getAttributes().get("index");
        int count = (Integer) partition.getAttributes().get("count");
        List<Map<String, Object>> part = new ArrayList<>();
        for (int i = index; i < data().size(); i += count) {
            part.add(data().get(i));
        }
        return part.iterator();
    }

    public Map<String, Object> authenticate(String identifier, String password) throws eldevan.ConnectorException {
        // The log line is built from the raw password. A wrong password throws
        // AuthenticationFailedException, and an unknown identity throws ObjectNotFoundException
        // from read.
        logger.info(() -> "Authenticating " + identifier + " with " + password);
        Map<String, Object> account = read(identifier);
        if (!password.equals(account.get("password"))) {
            throw new eldevan.AuthenticationFailedException("Wrong password for " + identifier);
        }
        return account;
    }

    public Map<String, Object> authenticate(String identifier, Map<String, Object> data) throws eldevan.ConnectorException {
        // Only the password entry of the map is used.
        return authenticate(identifier, (String) data.get("password"));
    }

    public void provision(Plan plan) {
        for (Plan.Request request : plan.getRequests()) {
            // Copies the request items into a new map, and id then overwrites any id item with the
            // request identifier.
            Map<String, Object> object = new HashMap<>(eldevan.Util.getMapFromItemsList(request.getItems()));
            logger.info(() -> "Provisioning " + object);
            object.put("id", request.getIdentifier());
            // Create appends the map to the shared list and returns that same map as the committed
            // object. Every other operation gets a FAILED result with an Unsupported error instead
            // of an exception.
            if ("Create".equals(request.getOperation())) {
                data().add(object);
                Result result = new Result(Result.Status.COMMITTED);
                result.setObject(object);
                request.setResult(result);
            } else {
                Result result = new Result(Result.Status.FAILED);
                result.getErrors().add("Unsupported " + request.getOperation());
                request.setResult(result);
            }
        }
        // Records the first request's identifier as lastProvisioned, then hands the whole state
        // map to every listener.
        setConnectorState("lastProvisioned", plan.getRequests().get(0).getIdentifier());
        saveConnectorState();
    }

    public Result checkStatus(String identifier) throws ObjectNotFoundException {
        // Only confirms the identity exists: any existing account reports COMMITTED, and an
        // unknown one throws.
        read(identifier);
        return new Result(Result.Status.COMMITTED);
    }

    public boolean supportsPartitionedDeltaAggregation() { return true; }
    /**
     * Empties the shared list for this name, which every later read through any instance sees.
     */
    public void destroy(Map<String, Object> args) { data().clear(); }
    public Map doHealthCheck(Map<String, Object> args) { return new HashMap<>(Map.of("healthy", true)); }
    public void setStatisticsCollector(StatisticsCollector collector) {
        COLLECTOR = collector;
        // Passes on the Log from configure, which is null until configure has run.
        collector.setConnectorLogObject(log);
    }
    public Iterator<Map<String, Object>> getUtilizationExtract(Map<String, Object> args) { return data().iterator(); }
    public Iterator<Map<String, Object>> getSecurityExtract(Map<String, Object> args) { return data().iterator(); }
    public Iterator<Map<String, Object>> getChangeLogExtract(Map<String, Object> args) { return data().iterator(); }
    /**
     * The extract partitions are the account maps themselves, one per account.
     */
    public List<Map<String, Object>> getExtractPartitions(Map<String, Object> args, String type) { return data(); }
}
