/*
 * Wraps a connector and forwards calls such as destroy and the partitioned-delta check to an
 * internal connector. It can run the application's before or after provisioning rule. Around
 * connector work, prepareConnectorEnv points the thread's context class loader at the connector's
 * loader and sets the log context, and clearConnectorEnv undoes both, so the two are meant to be
 * called as a pair. For logging, it masks secret values in plan copies and writes title/value
 * pairs at info or debug level.
 */
package branobex.connector;

import connector.common.SecretAttributes;
import connector.common.Util;
import connector.common.logging.ConnectorLogger;
import connector.common.statisticscollector.StatisticsCollector;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import branobex.api.BranoBexContext;
import branobex.object.Application;
import branobex.object.Attributes;
import branobex.object.ProvisioningPlan;
import branobex.object.ProvisioningResult;
import branobex.object.Rule;
import branobex.tools.GeneralException;
import branobex.tools.xml.AbstractXmlObject;

public class ConnectorProxy extends CollectorServices implements Connector { 

    private static ConnectorLogger logger;
    /**
     * Per-instance logger used by logMe; the static logger above is used for the class loader
     * messages.
     */
    private ConnectorLogger connectorLogger;

    /**
     * Does nothing when the application is null or has no rule name for the chosen phase;
     * otherwise a rule that can't be resolved throws a GeneralException that says which phase and
     * application.
     */
    private static void runRule(BranoBexContext ctx, Application app,
                                boolean before, ProvisioningPlan plan,
                                ProvisioningResult result)
        throws GeneralException {
        if (app != null) {
            String ruleName = app.getBeforeProvisioningRule();
            // The before-rule name is read first and is replaced by the after-rule name when
            // before is false.
            if (!before) ruleName = app.getAfterProvisioningRule();
            if (ruleName != null) {
                // look the rule up by name first, then by id
                Rule rule = (Rule)ctx.getObjectByName(Rule.class, ruleName);
                if (rule == null) 
                    rule = (Rule)ctx.getObjectById(Rule.class, ruleName);

                if (rule != null) {
                    HashMap params = new HashMap();
                    params.put("application", app);
                    params.put("plan", plan);

                    // Only after rules receive a result, so before rules find no "result" key in
                    // their parameters.
                    if (result != null) {
                        params.put("result", result);
                    }

                    ctx.runRule(rule, params);
                } else {
                    String str = (before) ? "before" : "after";
                    throw new GeneralException("Rule named '" + ruleName +
                                               "' specified as the " + str +
                                               " provisioning script for " +
                                               app.getName() + 
                                               " could not be found.");
                }
            }
        }
    }

    /**
     * Before rules have no result yet, so null is passed for it.
     */
    static public void runBeforeProvisioningRule(final ProvisioningPlan plan)
        throws GeneralException { 

        runProvisioningRule(true, plan, null);
    }

    static public void runAfterProvisioningRule(final ProvisioningPlan plan,
                                              final ProvisioningResult result)
        throws GeneralException { 

        runProvisioningRule(false, plan, result);
    }

    /**
     * Indicates whether the connector supports partitioned delta aggregation.
     *
     * @return {@code true} if partitioned delta aggregation is supported; {@code false} otherwise.
     */
    @Override
    public boolean supportsPartitionedDeltaAggregation() {
        return getInternalConnector().supportsPartitionedDeltaAggregation();
    }

    @Override
    public void destroy(Map<String, Object> optionsMap) throws ConnectorException {
        getInternalConnector().destroy(optionsMap);
    }

    /**
     *
     * Initialize the connector's statistics collector.
     *
     * @param objectType The object type for which statistics are being collected (e.g. account, group, etc.).
     */
    private StatisticsCollector initializeStatisticsCollector(String objectType) {
        StatisticsCollector collector = null;

        // The stored application is required here; a null application or attribute map would fail
        // on the calls below.
        Application app = getApplication();
        Attributes attrMap = app.getAttributes();
        String connectorName = "";
        // Adapter-based applications name the real connector class in the "connectorClass"
        // attribute; any other application reports its connector string as is.
        if (app.getConnector().contains("EldeVanAdapter")) {
            connectorName = attrMap.getString("connectorClass");
        } else {
            connectorName = app.getConnector();
        }

        // The application's "disableStatistics" flag is handed to getInstance along with the
        // application name, type, connector name and object type.
        boolean disableStats = attrMap.getBoolean("disableStatistics");
        collector = StatisticsCollector.getInstance(app.getName(), app.getType(),
                                                    connectorName, objectType, disableStats);
        return collector;
    }

    /**
     * This proxy keeps no statistics collector.
     *
     * @return always {@code null}.
     */
    @Override
    public StatisticsCollector getStatisticsCollector() {
        return null;
    }

    /**
     * Ignored; this proxy keeps no statistics collector.
     *
     * @param statisticsCollector ignored.
     */
    @Override
    public void setStatisticsCollector(StatisticsCollector statisticsCollector) {
    }

    /**
     * Loader that resetContextClassloader puts back on the thread when connector work ends.
     */
    private ClassLoader systemClassloader;
    private Connector _connector;

    private void resetContextClassloader() {
        logger.debug(()->"Resetting the context class loader for this thread to: " + systemClassloader + " from: " + Thread.currentThread().getContextClassLoader());
        Thread.currentThread().setContextClassLoader(systemClassloader);
    }

    /**
     * Sets the class loader before the log context; clearConnectorEnv removes them in the reverse
     * order.
     */
    private void prepareConnectorEnv() {
        setContextClassloader();
        setLogContext();
    }

    private void clearConnectorEnv() {
        removeLogContext();
        resetContextClassloader();
    }


    private void setContextClassloader() {
        try {
            // If the connector's loader can't be obtained, the error is only logged as a warning
            // and the thread keeps its current loader.
            Thread.currentThread().setContextClassLoader( ConnectorClassLoaderUtil.getConnectorClassLoader(_connector.getApplication()) );
        } catch (Exception e) {
            logger.warn(()->"Exception in setContextClassloader ", e);
        }
    }

    /**
     * Returns a copy of the plan suitable for logging, with secret values masked.
     */
    private ProvisioningPlan getLoggingPlan(ProvisioningPlan src) {
        // Masking is applied to the copy returned by getLoggingPlan, not to src, and covers both
        // attribute values and the keys of each attribute's argument map.
        ProvisioningPlan filtered = ProvisioningPlan.getLoggingPlan(src);
        for(ProvisioningPlan.AbstractRequest req : Util.safeIterable(filtered.getAllRequests())) {
            for (ProvisioningPlan.AttributeRequest att : Util.safeIterable(req.getAttributeRequests())){
                if(isSecret(att.getName()))
                    att.setValue("********");
                Attributes args = att.getArguments();
                if(null != args) {
                    for(Object key: args.keySet()) {
                        // Argument keys are cast to String before the secret check.
                        if(isSecret((String)key))
                            args.put((String)key, "********");
                    }
                }
            }
        }
        return filtered;
    }

    private boolean isSecret(String name) {
        if(name == null)
            return false;
        List encSecret = this.getApplication().getEncryptedAndSecretAttrList();
        // A name counts as secret if the application lists it as encrypted or secret, or if
        // SecretAttributes flags it; a null name is never secret.
        return encSecret.contains(name) || SecretAttributes.isSecret(name);
    }

    private void printLogs(String logLevel, Object... objects) {
        // At debug level, a logging view of the source application is dumped before the given
        // objects.
        if(logLevel.equalsIgnoreCase("debug")) {
            logMe(logLevel, "Dumping Application details", toXml(Application.getLoggingApp(this.getSourceApplication())));
        }
        invokeLogger(logLevel, objects);
    }

    private void printReturningObjects(Object... objects) {
        invokeLogger("debug", objects);
    }

    /**
     * Logs the given objects as consecutive (title, value) pairs.
     */
    private void invokeLogger(String logLevel, Object... objectsToBeLogged) {
        // Arguments are read as (title, value) pairs. For example, ("plan", p, "result", null)
        // logs "plan : " followed by p's XML, then skips the result pair because its value is
        // null.
        int counter = 0;
        if (null != objectsToBeLogged) {
            while (objectsToBeLogged.length > counter) {
                if(null != objectsToBeLogged[counter+1]) {
                    String param = objectsToBeLogged[counter].toString();
                    Object value = objectsToBeLogged[counter+1];
                    // XML-capable objects are logged as their XML text rather than through
                    // toString.
                    if (value instanceof AbstractXmlObject) {
                        value = toXml(((AbstractXmlObject)value));
                    }

                    logMe(logLevel, param, value.toString());
                }
                counter = counter + 2;
            }
        }
    }

    private void logMe(String logLevel, String title, String value ) {
        // Any level other than "info", compared without regard to case, is logged at debug.
        if ( logLevel.equalsIgnoreCase("info") ) {
            connectorLogger.info(()-> title + " : " + value );
        } else {
            connectorLogger.debug(()-> title + " : " + value );
        }
    }
}
