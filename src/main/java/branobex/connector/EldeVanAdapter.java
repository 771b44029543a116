/*
 * Adapts a connector written against eldevan.Connector, which exchanges plain maps, to the
 * framework's Connector calls. Each adapter creates one eldevan instance on first use, and every
 * call shares it. Typed calls set the object type on that shared instance just before they
 * delegate, so the object type is per-call state. Maps that come back are turned into
 * ResourceObjects through the schema of their object type. Provisioning plans are rewritten as
 * eldevan Plans, and their Results are read back as ProvisioningResults. Framework filters are
 * rewritten as eldevan filters, with negations pushed down onto the individual conditions.
 */
package branobex.connector;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import connector.common.statisticscollector.StatisticsCollector;

import eldevan.ConnectorConfig;
import eldevan.ConnectorStateChangeListener;
import eldevan.Item;
import eldevan.Plan;
import eldevan.Result;
import eldevan.SystemOutLog;

import branobex.object.Application;
import branobex.object.AttributeDefinition;
import branobex.object.Filter;
import branobex.object.Partition;
import branobex.object.ProvisioningPlan;
import branobex.object.ProvisioningResult;
import branobex.object.ResourceObject;
import branobex.object.Schema;
import branobex.tools.CloseableIterator;
import branobex.tools.GeneralException;

/**
 * The framework connector of an application whose connector is written against the map-based
 * eldevan.Connector interface: it creates the eldevan connector that the application's
 * connectorClass attribute names and serves each Connector call through its eldevan counterpart.
 */
public class EldeVanAdapter extends AbstractConnector {

    /**
     * The application attribute that names the eldevan connector class.
     */
    public static final String CONFIG_CONNECTOR_CLASS = "connectorClass";

    /**
     * Null until the first successful getEldeVanConnector. It is set only after configure and
     * registerListener have both returned, so a failed creation leaves it null and the next call
     * tries again.
     */
    private eldevan.Connector _connector;

    public EldeVanAdapter(Application application, String instance) {
        super(application, instance);
    }

    /**
     * Returns the eldevan connector, creating and configuring it on first use; the connector state
     * that it reports goes to the application's connectorStateMap.
     */
    private eldevan.Connector getEldeVanConnector() throws ConnectorException {
        if (_connector == null) {
            String className = getStringAttribute(CONFIG_CONNECTOR_CLASS);
            try {
                // Loads the class through the application's connector class loader, and the class
                // needs a public no-argument constructor. A missing constructor, a constructor
                // that throws, or a class that is not an eldevan.Connector each end up as the
                // ConnectorException thrown below.
                eldevan.Connector connector = (eldevan.Connector) ConnectorClassLoaderUtil
                        .getConnectorClass(getApplication(), className).getConstructor().newInstance();
                connector.configure(new ConnectorConfig(getApplication().getName(), getAttributes()), new SystemOutLog());
                // The listener is registered once, when the instance is created, so state the
                // connector reports during any later call is passed to saveConnectorState.
                connector.registerListener(new ConnectorStateChangeListener() {
                    public void connectorStateChanged(Map<String, Object> state) {
                        saveConnectorState(state);
                    }
                });
                _connector = connector;
            } catch (ReflectiveOperationException | ClassCastException | IllegalArgumentException e) {
                throw new ConnectorException("Unable to create the eldevan connector " + className, e);
            }
        }
        // This runs on every call, not only at creation, so the eldevan connector always holds the
        // services that getConnectorServices currently returns.
        _connector.setConnectorServices(getConnectorServices());
        return _connector;
    }

    /**
     * Sets the object type on the shared instance before returning it. Calls that use the untyped
     * getEldeVanConnector, such as provision and the extracts, leave whatever type was set last.
     */
    private eldevan.Connector getEldeVanConnector(String objectType) throws ConnectorException {
        eldevan.Connector connector = getEldeVanConnector();
        connector.setObjectType(objectType);
        return connector;
    }

    /**
     * Converts the eldevan map through defaultTransformObject, using getSchema for the given
     * object type.
     */
    private ResourceObject toResourceObject(String objectType, Map<String, Object> object) throws ConnectorException {
        return defaultTransformObject(getSchema(objectType), object);
    }

    @Override
    public void testConfiguration() throws ConnectorException {
        getEldeVanConnector().testConnection();
    }

    @Override
    public ResourceObject getObject(String objectType, String name, Map<String, Object> options)
            throws ConnectorException {
        // The map that read returns is converted with the schema of the requested object type.
        return toResourceObject(objectType, getEldeVanConnector(objectType).read(name));
    }

    @Override
    public CloseableIterator<ResourceObject> iterateObjects(String objectType, Filter filter, Map<String, Object> options)
            throws ConnectorException {
        // A null filter stays null, so iterate gets no filter. Any other filter reaches iterate
        // with an AND or an OR at its top.
        return new ObjectIterator(objectType, getEldeVanConnector(objectType).iterate(toEldeVanFilter(filter)));
    }

    @Override
    public List<Partition> getIteratorPartitions(String objectType, int suggestedPartitionCount, Filter filter,
            Map<String, Object> ops) throws ConnectorException {
        List<Partition> partitions = new ArrayList<Partition>();
        // Each eldevan partition is copied by name and attributes into a framework partition
        // tagged with the requested object type. iterateObjects(Partition) later uses that tag to
        // set the type back.
        for (eldevan.Partition part : getEldeVanConnector(objectType).getIteratorPartitions(suggestedPartitionCount,
                toEldeVanFilter(filter), ops)) {
            Partition partition = new Partition(part.getName(), objectType);
            // A partition without attributes keeps the framework partition's attribute map exactly
            // as it was constructed.
            if (part.getAttributes() != null) {
                partition.getAttributes().putAll(part.getAttributes());
            }
            partitions.add(partition);
        }
        return partitions;
    }

    @Override
    public CloseableIterator<ResourceObject> iterateObjects(Partition partition) throws ConnectorException {
        // Rebuilds the eldevan partition from the name and attributes that getIteratorPartitions
        // copied over, so the eldevan connector sees the values it produced itself.
        return new ObjectIterator(partition.getObjectType(), getEldeVanConnector(partition.getObjectType())
                .iterate(new eldevan.Partition(partition.getName(), partition.getAttributes())));
    }

    @Override
    public ResourceObject authenticate(String username, String password) throws ConnectorException {
        // Both authenticate variants work on the account type and convert the returned map with
        // the account schema.
        return toResourceObject(TYPE_ACCOUNT, getEldeVanConnector(TYPE_ACCOUNT).authenticate(username, password));
    }

    @Override
    public ResourceObject authenticate(String accountId, Map<String, Object> options) throws ConnectorException {
        return toResourceObject(TYPE_ACCOUNT, getEldeVanConnector(TYPE_ACCOUNT).authenticate(accountId, options));
    }

    @Override
    public Schema discoverSchema(String objectType, Map<String, Object> options) throws ConnectorException {
        // The new schema takes the requested object type and also the type the eldevan connector
        // reports. Each discovered attribute keeps its name, its type string unchanged, and
        // whether it is multi-valued.
        eldevan.Schema discovered = getEldeVanConnector(objectType).discoverSchema();
        Schema schema = new Schema(objectType, discovered.getObjectType());
        schema.setIdentityAttribute(discovered.getIdentityAttribute());
        schema.setDisplayAttribute(discovered.getDisplayAttribute());
        for (eldevan.Schema.Attribute attribute : discovered.getAttributes()) {
            AttributeDefinition def = new AttributeDefinition(attribute.getName(), attribute.getType());
            def.setMultiValued(attribute.isMulti());
            schema.addAttributeDefinition(def);
        }
        return schema;
    }

    /**
     * Provisions the plan as an eldevan Plan of one request per account or object request, with
     * the attribute values as Items; each request's Result becomes its ProvisioningResult. The
     * plan's result is committed, or failed when a request failed, or else takes the status of the
     * first request that was not committed; it holds the object of a single request.
     */
    @Override
    public ProvisioningResult provision(ProvisioningPlan plan) throws ConnectorException, GeneralException {
        Plan eldevanPlan = new Plan();
        List<ProvisioningPlan.AbstractRequest> requests = plan.getAllRequests();
        for (ProvisioningPlan.AbstractRequest req : requests) {
            // Account requests carry no type of their own, so they go out as TYPE_ACCOUNT. Object
            // requests use their own type.
            String objectType = (req instanceof ProvisioningPlan.ObjectRequest)
                    ? ((ProvisioningPlan.ObjectRequest) req).getType() : TYPE_ACCOUNT;
            // The operation is sent as its enum constant name, or as null when the request has no
            // operation.
            Plan.Request request = new Plan.Request(objectType, req.getNativeIdentity(),
                    (req.getOperation() != null) ? req.getOperation().name() : null);
            for (ProvisioningPlan.AttributeRequest att : req.getAttributeRequests()) {
                request.getItems().add(new Item(att.getName(), att.getValue()));
            }
            eldevanPlan.getRequests().add(request);
        }
        // The untyped connector is used because each Request names its own object type. The
        // Results read below come from the Requests of this same plan.
        getEldeVanConnector().provision(eldevanPlan);

        ProvisioningResult result = new ProvisioningResult();
        result.setStatus(ProvisioningResult.STATUS_COMMITTED);
        // Requests are paired by index: the i-th eldevan Request goes with the i-th framework
        // request. This relies on the plan keeping the order and count that were built above.
        for (int i = 0; i < requests.size(); i++) {
            Plan.Request request = eldevanPlan.getRequests().get(i);
            ProvisioningResult reqResult = toProvisioningResult(request.getObjectType(), request.getResult());
            requests.get(i).setResult(reqResult);
            // Starting from committed, each request whose status is not committed adds its errors
            // and replaces the status, until failed is reached; failed then stays. For example,
            // statuses committed, queued, failed, retry give committed, then queued, then failed,
            // then failed again. A request with no Result changes nothing. A request with a null
            // status sets a null status, unless failed was already reached.
            if (reqResult != null && !ProvisioningResult.STATUS_COMMITTED.equals(reqResult.getStatus())) {
                result.getErrors().addAll(reqResult.getErrors());
                if (!ProvisioningResult.STATUS_FAILED.equals(result.getStatus())) {
                    result.setStatus(reqResult.getStatus());
                }
            }
            // The object is copied only when the plan has exactly one request; with several
            // requests there is no single object to report.
            if (reqResult != null && requests.size() == 1) {
                result.setObject(reqResult.getObject());
            }
        }
        return result;
    }

    @Override
    public ProvisioningResult checkStatus(String id) throws ConnectorException, GeneralException {
        // The id goes to the untyped connector, and any object in the result is converted with the
        // account schema.
        return toProvisioningResult(TYPE_ACCOUNT, getEldeVanConnector().checkStatus(id));
    }

    private ProvisioningResult toProvisioningResult(String objectType, Result result) throws ConnectorException {
        // A request that the eldevan connector left without a Result gives null, and provision
        // stores that null as the request's result.
        if (result == null) {
            return null;
        }
        ProvisioningResult converted = new ProvisioningResult();
        // The eldevan status constant's name is lower-cased, so a constant named FAILED becomes
        // failed.
        converted.setStatus((result.getStatus() != null) ? result.getStatus().name().toLowerCase() : null);
        converted.getErrors().addAll(result.getErrors());
        if (result.getObject() != null) {
            converted.setObject(toResourceObject(objectType, result.getObject()));
        }
        return converted;
    }

    /**
     * Converts a framework filter to the eldevan filter that iterate takes: comparisons become
     * conditions, != an equality negated, and ! is carried into the conditions it covers.
     */
    private static eldevan.Filter toEldeVanFilter(Filter filter) {
        if (filter == null) {
            return null;
        }
        eldevan.Filter converted = toEldeVanFilter(filter, false);
        // A bare comparison comes back as a leaf with no child list. It is wrapped in an AND with
        // one child, so iterate always receives a conjunct at the top; for example, a == 1 becomes
        // AND[a EQ 1].
        if (converted.getFilters() == null) {
            List<eldevan.Filter> single = new ArrayList<eldevan.Filter>();
            single.add(converted);
            converted = new eldevan.Filter(eldevan.Filter.Conjunct.AND, single);
        }
        return converted;
    }

    private static eldevan.Filter toEldeVanFilter(Filter filter, boolean negate) {
        if (filter instanceof Filter.LeafFilter) {
            Filter.LeafFilter leaf = (Filter.LeafFilter) filter;
            Filter.LogicalOperation op = leaf.getOperation();
            // != has no operator of its own here: it is sent as EQ with the negation flag set. The
            // other comparisons map by constant name, and Enum.valueOf throws
            // IllegalArgumentException if eldevan has no constant of that name.
            eldevan.Filter.Operator operator = (op == Filter.LogicalOperation.NE) ? eldevan.Filter.Operator.EQ
                    : eldevan.Filter.Operator.valueOf(op.name());
            // The flag is negate XOR (op is NE). Under one NOT, a != 1 becomes a plain EQ and a ==
            // 1 becomes a negated EQ.
            return new eldevan.Filter(leaf.getProperty(), operator, leaf.getValue(),
                    negate != (op == Filter.LogicalOperation.NE));
        }
        Filter.CompositeFilter composite = (Filter.CompositeFilter) filter;
        // NOT creates no node of its own; it flips negate for its first child. So !!(a == 1) comes
        // out as a plain EQ.
        if (composite.getOperation() == Filter.LogicalOperation.NOT) {
            return toEldeVanFilter(composite.getChildren().get(0), !negate);
        }
        List<eldevan.Filter> children = new ArrayList<eldevan.Filter>();
        for (Filter child : composite.getChildren()) {
            children.add(toEldeVanFilter(child, negate));
        }
        // Under negation the conjunct flips, as De Morgan's law requires, and every child is
        // already negated. For example, !(a == 1 && b == 2) becomes OR[a EQ 1 negated, b EQ 2
        // negated].
        boolean and = (composite.getOperation() == Filter.LogicalOperation.AND) != negate;
        return new eldevan.Filter(and ? eldevan.Filter.Conjunct.AND : eldevan.Filter.Conjunct.OR, children);
    }

    @Override
    public void destroy(Map<String, Object> options) throws ConnectorException {
        getEldeVanConnector().destroy(options);
    }

    @Override
    public Map doHealthCheck(Map<String, Object> options) throws ConnectorException {
        return getEldeVanConnector().doHealthCheck(options);
    }

    @Override
    public boolean supportsPartitionedDeltaAggregation() {
        // This method cannot throw a checked exception, so a failure to create the eldevan
        // connector is rethrown unchecked.
        try {
            return getEldeVanConnector().supportsPartitionedDeltaAggregation();
        } catch (ConnectorException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void setStatisticsCollector(StatisticsCollector statisticsCollector) {
        // The collector is stored in the base class first, so it is kept there even when creating
        // the eldevan connector fails.
        super.setStatisticsCollector(statisticsCollector);
        try {
            getEldeVanConnector().setStatisticsCollector(statisticsCollector);
        } catch (ConnectorException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public Iterator<Map<String, Object>> getUtilizationExtract(Map<String, Object> options) throws ConnectorException {
        // The extract calls go to the untyped connector. Their maps are returned exactly as the
        // eldevan connector produced them, with no schema conversion.
        return getEldeVanConnector().getUtilizationExtract(options);
    }

    @Override
    public Iterator<Map<String, Object>> getSecurityExtract(Map<String, Object> options) throws ConnectorException {
        return getEldeVanConnector().getSecurityExtract(options);
    }

    @Override
    public Iterator<Map<String, Object>> getChangeLogExtract(Map<String, Object> options) throws ConnectorException {
        return getEldeVanConnector().getChangeLogExtract(options);
    }

    @Override
    public List<Map<String, Object>> getExtractPartitions(Map<String, Object> options, String extractType)
            throws ConnectorException {
        return getEldeVanConnector().getExtractPartitions(options, extractType);
    }

    /**
     * Returns the maps of an eldevan iteration as ResourceObjects of the object type's schema.
     */
    private class ObjectIterator implements CloseableIterator<ResourceObject> {

        /**
         * Resolved once, when the iterator is made, so any failure in getSchema happens before the
         * first object is read.
         */
        private final Schema _schema;

        private final Iterator<Map<String, Object>> _it;

        ObjectIterator(String objectType, Iterator<Map<String, Object>> it) throws ConnectorException {
            _schema = getSchema(objectType);
            _it = it;
        }

        public boolean hasNext() {
            // A null iteration from the eldevan connector is treated as empty.
            return _it != null && _it.hasNext();
        }

        public ResourceObject next() {
            // Each map is converted only when it is taken, using the schema resolved at
            // construction.
            return defaultTransformObject(_schema, _it.next());
        }

        public void close() {
        }
    }

}
