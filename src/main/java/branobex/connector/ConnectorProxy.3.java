/*
 * Wraps a delegate connector so that iteration, partition listing and customization rules all run
 * inside a prepared connector environment, each with its own statistics collector. Both public
 * iterateObjects overloads lead into iterateInternal. It chooses partition, pushed-down filter or
 * brute-force iteration, then wraps the delegate's iterator in a CustomizingIterator. That wrapper
 * carries the source application's rule for the object type and any schema object filter. Every
 * entry point calls prepareConnectorEnv before touching the delegate and clearConnectorEnv in a
 * finally block, so that pairing must be kept. Provisioning results get the application-level
 * customization rule applied to their objects, down through the plan's nested requests.
 */
package branobex.connector;
import connector.common.Util;
import connector.common.logging.ConnectorLogger;
import connector.common.statisticscollector.StatisticsCollector;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import branobex.object.Application;
import branobex.object.Filter;
import branobex.object.Partition;
import branobex.object.ProvisioningPlan;
import branobex.object.ProvisioningResult;
import branobex.object.ResourceObject;
import branobex.object.Rule;
import branobex.object.Schema;
import branobex.tools.CloseableIterator;
import branobex.tools.GeneralException;

public class ConnectorProxy extends CollectorServices implements Connector {

    // Logger to be used
    private static ConnectorLogger logger;

    /**
     * The delegate that performs the real work; every public operation here forwards to it.
     */
    private Connector _connector;
    /**
     * Only read when a customization rule runs, to warn if proxying is active without it.
     */
    private Connector _redirectedConnector;

    @Override
    public CloseableIterator<ResourceObject> iterateObjects(Partition partition) throws ConnectorException
    {
        LoggerUtil.setOperation(LoggerUtil.opIterateWithPartition);
        // A partition with no object type is iterated as "account"; a partition whose
        // getObjectType() returns null yields objectType "account" for logging, statistics and
        // rule lookup.
        String objectType = partition.getObjectType();
        if (objectType == null) {
            objectType = "account";
        }
        LoggerUtil.setObjectType(objectType);
        // Filter and options are null here, so iterateInternal takes the partition branch.
        CloseableIterator<ResourceObject> iterator = iterateInternal(objectType,null, null, partition);
        return iterator;
    }

    @Override
    public CloseableIterator<ResourceObject> iterateObjects(
            String objectType, Filter filter, Map<String, Object> options) throws ConnectorException {

        LoggerUtil.setOperation(LoggerUtil.opIterateObjects);
        LoggerUtil.setObjectType(objectType);
        // A null partition sends iterateInternal into filter-based selection.
        CloseableIterator<ResourceObject> iterator = iterateInternal(objectType, filter, options, null);
        return iterator;

    }

    /**
     * Internal iterator method.
     *
     * If a partition argument is not null, we will delegate the iteration to the
     * partition iterator. Otherwise the connector iterates with the filter, or, if
     * the connector doesn't support searching and brute force search is allowed in
     * the options, its unfiltered results are filtered here.
     */
    private CloseableIterator<ResourceObject> iterateInternal(
            String objectType, Filter filters, Map<String, Object> options, Partition partitions) throws ConnectorException {

        CloseableIterator<ResourceObject> resultIterator = null;
        CloseableIterator<ResourceObject> iterator = null;
        try {
            printLogs("debug", "Filters are ", filters,
                "Partitions are ", partitions, "Arguments are ", options);

            // The environment must be prepared before the delegate is called. A new statistics
            // collector, keyed by object type, replaces the delegate's collector on every call.
            prepareConnectorEnv();
            _connector.setStatisticsCollector(initializeStatisticsCollector(objectType));

            // A partition takes priority; the filter and options are ignored in that branch.
            if (partitions != null) {
                iterator = _connector.iterateObjects(partitions);
            } else {
                // With no filter, search support is irrelevant, so the delegate is called
                // directly.
                if (filters == null) {
                    iterator = _connector.iterateObjects(objectType, filters, options);
                } else {
                    // When the delegate's application supports SEARCH, the filter is pushed down
                    // to the delegate.
                    if (_connector.getApplication().supportsFeature(Application.Feature.SEARCH)) {
                        iterator = _connector.iterateObjects(objectType, filters, options);
                    } else {
                        // Without search support, filtering happens here only if options enable
                        // allowBruteForceSearch. The delegate then returns everything and
                        // FilteringIterator applies the filter. Null options or a false flag raise
                        // UnsupportedOperationException.
                        if (null != options && Util.otob(options.get("allowBruteForceSearch"))) {
                            CloseableIterator<ResourceObject> customerIterator = _connector.iterateObjects(objectType, null, options);
                            iterator = new FilteringIterator(customerIterator, filters);
                        } else {
                            throw new UnsupportedOperationException("Connector does not support searching and " +
                                    "OP_ALLOW_BRUTE_FORCE_SEARCH is not true.");
                        }
                    }
                }
            }
            // The rule and object filter come from getSourceApplication, and the
            // CustomizingIterator wraps whichever iterator was chosen above.
            Application application = getSourceApplication();
            final Rule customizationRule = application.getCustomizationRule(objectType);
            final Filter otFilter = getFilter(objectType);
            resultIterator = new CustomizingIterator(iterator, customizationRule, otFilter);
        } catch(Throwable t) {
            // Any failure records an aggregation FAILURE with the message and prints aggregation
            // statistics when a collector exists. The inputs are then logged at info level and the
            // original throwable is rethrown unchanged.
            if (_connector != null && _connector.getStatisticsCollector() != null) {
                _connector.getStatisticsCollector().pushAggregationStatus(StatisticsCollector.Statistics.FAILURE, t.getMessage());
                _connector.getStatisticsCollector().print(StatisticsCollector.Statistics.AGGREGATION);
            }
            printLogs("info", "Filters are ", filters,
                    "Partitions are ", partitions, "Arguments are ", options);
            throw t;
        } finally {
            // Runs on both success and failure, so every prepareConnectorEnv above is matched.
            clearConnectorEnv();
        }
        return resultIterator;
    }

    /**
     * Return the list of partitions that can be used to divide this iterator up
     * into smaller chunks.
     */
    @Override
    public List<Partition> getIteratorPartitions(
            String objectType, int suggestedPartitionCount, Filter filters, Map<String, Object> ops) throws ConnectorException {

        List<Partition> partitions = null;
        try {
            printLogs("debug", "Object type", objectType, "Suggested Partition count",
                suggestedPartitionCount, "Filters are ", filters, "Argument map is ", ops);

            prepareConnectorEnv();
            // As in iterateInternal, each call gets a fresh collector for the object type.
            _connector.setStatisticsCollector(initializeStatisticsCollector(objectType));
            partitions = _connector.getIteratorPartitions(objectType, suggestedPartitionCount, filters, ops);
            // A null partition list is logged as size 0.
            printLogs("info", "Partition Size is", partitions != null ? partitions.size() : 0);
        } catch(Exception e) {
            // Repeats the inputs at info level so a failure can be traced, then rethrows.
            printLogs("info", "Object type", objectType, "Suggested Partition count",
                suggestedPartitionCount, "Filters are ", filters, "Argument map is ", ops);
            throw e;
        } finally {
            clearConnectorEnv();
            // Partition statistics are printed whether the call succeeded or failed.
            if (_connector != null && _connector.getStatisticsCollector() != null) {
                _connector.getStatisticsCollector().print(StatisticsCollector.Statistics.GET_ITERATOR_PARTITIONS);
            }
        }
        return partitions;
    }

    /**
     * Return the ObjectFilter for the specified schema object type, or null if
     * there isn't one.
     */
    private Filter getFilter(String objectType) throws ConnectorException {

        Application app = getSourceApplication();
        Schema schema = app.getSchema(objectType);

        Filter filter = null;
        // For the delimited file connector, the object filter applies only when the schema's
        // useObjectFilter setting parses as true. Boolean.parseBoolean returns false for null or
        // any text other than "true" in any case, so a missing setting means no filter.
        if ("branobex.connector.DelimitedFileConnector".equals(app.getConnector())) {
            String use = (String)getSchemaConfig(schema, "useObjectFilter");
            if (!Boolean.parseBoolean(use))
                return null;
        }
        // The schema's filterString is compiled only when Util.getString yields non-null;
        // otherwise the method returns null and no object filter applies.
        String filterString =(String)getSchemaConfig(schema, "filterString");
        if (null != Util.getString(filterString)) {
            filter = Filter.compile(filterString);
        }
        return filter;
    }

    /**
     * Run a customization rule against a result object and the results of the plan
     * and its requests.
     */
    private void runCustomizationRuleOnResult(ProvisioningResult result, ProvisioningPlan plan)
            throws GeneralException, ConnectorException {

        // The top-level result is processed first, then the plan's own result, then every
        // request's result and its attribute and permission request results. Each call does
        // nothing for a null result.
        runCustomizationRuleOnResult(result);

        // With a null plan only the standalone result is customized.
        if (null != plan) {
            runCustomizationRuleOnResult(plan.getResult());

            List<ProvisioningPlan.AbstractRequest> reqs = plan.getAllRequests();
            for (ProvisioningPlan.AbstractRequest req : Util.iterate(reqs)) {
                runCustomizationRuleOnResult(req.getResult());
                for (ProvisioningPlan.AttributeRequest attReq : Util.iterate(req.getAttributeRequests())) {
                    runCustomizationRuleOnResult(attReq.getResult());
                }
                for (ProvisioningPlan.PermissionRequest permReq : Util.iterate(req.getPermissionRequests())) {
                    runCustomizationRuleOnResult(permReq.getResult());
                }
            }
        }
    }

    /**
     * Run a customization rule against a result object.
     */
    private void runCustomizationRuleOnResult(ProvisioningResult result) throws ConnectorException, GeneralException {
        // Results without a ResourceObject are left untouched.
        if (null != result) {

            logger.debug(() ->  "ProvisioningResult before customization rule (if there is one) : " + result.toMap());

            ResourceObject ro = result.getObject();
            if (ro != null) {
                Application app = this.getSourceApplication();

                if (app != null) {
                    // Uses the application-wide rule with no object type, unlike iteration, which
                    // looks up the rule per object type.
                    Rule rule = app.getCustomizationRule();
                    if (rule != null) {
                        logger.debug(() ->  "ResourceObject from ProvisioningResult before customization rule:  " + toXml(result.getObject()));

                        // A null state is passed, so runCustomizationRule supplies an empty map.
                        ro = runCustomizationRule(rule, ro, null);
                        // Effectively final copy for use in the lambda.
                        final ResourceObject ro1 = ro;
                        if (ro != null) {
                            logger.debug(() ->  "ResourceObject from ProvisioningResult after customization rule:  " + toXml(ro1));
                        } else {
                            logger.debug(() ->  "ResourceObject from ProvisioningResult after customization rule:  null");
                        }
                        // The result's object is replaced even when the rule returns null, which
                        // lets a rule clear the object.
                        result.setObject(ro);
                        
                        logger.debug(() ->  "ProvisioningResult after customization rule: " + result.toMap()); 

                    } else {
                        logger.debug(() ->  "No customization rule defined for application - " + app.getName());
                    }
                } else {
                    logger.debug(() ->  "No application found for connector.");
                }
            }
        }
    }

    /**
     * Run an ObjectCustomizationRule, if present, to adjust the resource
     * object map as defined by customer.
     */
    private ResourceObject runCustomizationRule(Rule rule, ResourceObject object, Map<String, Object> state) throws ConnectorException {
        ResourceObject customizedObject = object;
        if (rule == null) {
            return customizedObject;
        } else {
            Application app = getSourceApplication();
            boolean isProxying = isProxying();
            // The rule runs only when isRuleRequiredToExecute accepts the application's
            // customizationRuleLocation attribute for the current proxying state; otherwise the
            // object comes back unchanged.
            if (rule != null && isRuleRequiredToExecute(app.getStringAttributeValue("customizationRuleLocation"),isProxying)) {
                // Only a warning is logged; the rule still runs.
                if (isProxying && _redirectedConnector == null) {
                    logger.warn(() ->  "Calling customization rule on proxied application without original connector");
                }
                try {
                    // The rule receives its inputs under the keys connector, application, object
                    // and state.
                    HashMap<String, Object> context = new HashMap<String, Object>();

                    context.put("connector", this.getSourceConnector());
                    context.put("application", this.getSourceApplication());
                    context.put("object", object);
                    // Guarantees the rule always gets a non-null state map.
                    if (state == null)
                        state = new HashMap<String,Object>();
                    context.put("state", state);
                    // The environment is prepared just for the rule run and cleared in the finally
                    // block below.
                    prepareConnectorEnv();
                    // The rule's return value is cast to ResourceObject; any other type fails the
                    // cast and is wrapped as a ConnectorException by the catch below.
                    customizedObject = (ResourceObject) this.getConnectorServices().runRule(rule, context);
                } catch (GeneralException ex) {
                    // Checked and unchecked failures alike surface as ConnectorException with the
                    // cause kept.
                    throw new ConnectorException(ex);
                } catch (Exception ex) {
                    throw new ConnectorException(ex);
                } finally {
                    clearConnectorEnv();
                }
            }
            return customizedObject;
        }
    }
}
