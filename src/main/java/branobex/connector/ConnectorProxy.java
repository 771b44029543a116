/*
 * Wraps a Connector and works out which connector and application act as the source once the
 * wrapped connector has been given a target application. The constructor names its logger after
 * the configured connectorClass for open connector adapters, records the class loader above any
 * ConnectorClassLoader, and copies the wrapped connector's services and application name and type
 * into LoggerUtil. setTarget must run before the source lookups if redirection is wanted.
 */
package branobex.connector;

import connector.common.SecretAttributes;
import connector.common.Util;
import connector.common.logging.ConnectorLogger;
import connector.common.logging.Untraced;
import connector.common.statisticscollector.StatisticsCollector;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.time.LocalDateTime;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import branobex.api.BranoBexContext;
import branobex.api.BranoBexFactory;
import branobex.object.Application;
import branobex.object.AttributeDefinition;
import branobex.object.Attributes;
import branobex.object.Configuration;
import branobex.object.Filter;
import branobex.object.ManagedResource;
import branobex.object.Partition;
import branobex.object.ProvisioningConfig;
import branobex.object.ProvisioningPlan.AbstractRequest;
import branobex.object.ProvisioningPlan.AttributeRequest;
import branobex.object.ProvisioningPlan;
import branobex.object.ProvisioningResult;
import branobex.object.ResourceObject;
import branobex.object.Rule;
import branobex.object.Schema;
import branobex.search.MapMatcher;
import branobex.search.ResourceObjectMatcher;
import branobex.tools.CloseableIterator;
import branobex.tools.GeneralException;
import branobex.tools.xml.AbstractXmlObject;

/**
 * Connector implementation that proxies calls back to the framework
 * where they can be intercepted by a Pojo to provide customization.
 *
 */
@SuppressWarnings({"unchecked","unused"})
public class ConnectorProxy extends CollectorServices implements Connector {
	
	/**
	 * Static, so every proxy instance shares it.
	 */
	private static ConnectorLogger logger = ConnectorLogger.getLogger(ConnectorProxy.class);
	/**
	 * Static and backed by a ConcurrentHashMap, so every proxy in the JVM shares one map that
	 * tolerates concurrent updates.
	 */
	private static Map<String, LocalDateTime> applicationLogDateMap;
	static {
		applicationLogDateMap = new ConcurrentHashMap<String, LocalDateTime>();
		ajc$preClinit();
	}
	
	/**
	 * Per-instance logger used by logMe.
	 */
	private ConnectorLogger connectorLogger;
	/**
	 * The delegate that performs the real work; every public operation here forwards to it.
	 */
	private Connector _connector;
	/**
	 * Set only by setTarget; when non-null, getSourceConnector returns it instead of _connector.
	 * Also read when a customization rule runs and when building the proxy rule context, where a
	 * null value while proxying is logged.
	 */
	private Connector _redirectedConnector;
	/**
	 * When false, updateApplicationConfig removes the pushed state map from the application
	 * attributes.
	 */
	private boolean isCG;

	private static final String DELIMITED_FILE_CONNECTOR_CLASS_NAME = "branobex.connector.DelimitedFileConnector";
    private static final String CONFIG_USE_FILTER_ON_RESOURCE_OBJECT = "useObjectFilter";
    /**
     * Loader that resetContextClassloader puts back on the thread when connector work ends.
     */
    private ClassLoader systemClassloader;
    private static final String INFO = "info";
    private static final String DEBUG = "debug";
    private static final String ERROR = "error";
    
	public ConnectorProxy(Connector instanceContext) {
		// instanceContext and its application must be non-null here, or construction fails before
		// any field is set.
		super(instanceContext.getApplication().getAttributes());	
		isCG = false;
		systemClassloader = null;
		_connector = instanceContext;
		// Runs after _connector is assigned because getApplication delegates to it.
		if (_connector instanceof EldeVanAdapter && null != getApplication().getStringAttributeValue("connectorClass")) {
			connectorLogger = ConnectorLogger.getLogger(getApplication().getStringAttributeValue("connectorClass"));	
		}else {
			connectorLogger = ConnectorLogger.getLogger(_connector.getClass());
		}
		// Resolve the class loader above the connector class loader, falling back to the
		// thread context class loader when no ConnectorClassLoader is in use
		if (Thread.currentThread().getContextClassLoader() instanceof ConnectorClassLoader) {
			
			logger.debug(() -> "Current class loader is instance of ConnectorClassLoader");
			
			// A ConnectorClassLoader with a null parent is asked for its stored parent instead.
			if (Thread.currentThread().getContextClassLoader().getParent() == null) {	
				logger.debug(() -> "Thread.currentThread().getContextClassLoader().getParent() is null... getting real parent");
				systemClassloader = ((ConnectorClassLoader) (Thread.currentThread().getContextClassLoader())).getConnectorClassLoaderParent();
				logger.debug(() -> " System classloader after getting real parent " + systemClassloader );
			}
			else {
				logger.debug(() -> "Thread.currentThread().getContextClassLoader().getParent() is not null...");
				systemClassloader = Thread.currentThread().getContextClassLoader().getParent();
			}
		} else {
			logger.debug(() -> "Current class loader not instance of ConnectorClassLoader");
			systemClassloader = Thread.currentThread().getContextClassLoader();
		}	
		
		logger.debug(() -> "Setting systemClassloader to: " + systemClassloader + " using thread context class loader : " + Thread.currentThread().getContextClassLoader());
		
		this.setConnectorServices(instanceContext.getConnectorServices());
		LoggerUtil.setApplication(instanceContext.getApplication().getName());
		LoggerUtil.setAppType(instanceContext.getApplication().getType());
	}
	
	/**
	 * A null con leaves getSourceConnector returning the wrapped connector, while a non-null
	 * application still makes isProxying true.
	 */
	public void setTarget(Application application, String instance, Connector con) {
		_connector.setTargetApplication(application);
		_connector.setTargetInstance(instance);
		
		_redirectedConnector = con;
	}
	
	public void setIsCG(boolean isCG) {
		this.isCG = isCG;
	}
	
	private boolean isProxying() {
		// Depends only on the wrapped connector's target application, not on whether a redirected
		// connector was supplied.
		return _connector.getTargetApplication() != null;
	}
	
	private Connector getSourceConnector() {
		return _redirectedConnector != null ? _redirectedConnector : _connector;
	}
	
	private Application getSourceApplication() {
		// Falls back to the wrapped connector's own application when no target has been set.
		Application app = _connector.getTargetApplication();
		if (app == null) 
			app = _connector.getApplication();
		
		return app;
	}

	public Connector getInternalConnector() {
		return _connector;
	}
	
	@Override
	public Application getApplication() {
		return _connector.getApplication();
	}


    /*
     * Wraps another Connector and forwards each call to it, surrounding the work with logging and
     * environment handling. Operations such as testConfiguration, doHealthCheck, authenticate and
     * getObject follow one order: set log context, log the inputs at debug, call prepareConnectorEnv,
     * delegate, then log the result. On any exception the inputs are logged again at info and the same
     * exception is rethrown. clearConnectorEnv always runs in a finally block. Results from
     * authenticate and getObject pass through prepareForReturn, which applies the source application's
     * customization rule and then mapNamesOut.
     */


    /**
     * The application cannot be changed after construction; only an error is logged.
     *
     * @param app
     */
    @Override
    public void setApplication(final Application app) {
        // The call is ignored and app never reaches _connector, so the delegate keeps its own
        // application, which getObject reads through _connector.getApplication().
        logger.error(() -> "Can't change application after construction");
    }

    /**
     * Get the instance string for the connector.
     *
     * @return connector instance name
     */
    @Override
    public String getInstance() {
        // Instance and target values are read from and written to the delegate, so the proxy holds
        // no copy of them.
        return _connector.getInstance();
    }

    /**
     * The instance cannot be changed after construction; only an error is logged.
     *
     * @param instance
     */
    @Override
    public void setInstance(final String instance) {
        logger.error(() -> "Can't change instance after construction");
    }

    /**
     * Set the target application for the connector.
     *
     * @param app
     */
    @Override
    public void setTargetApplication(Application app) {
        // Unlike setApplication and setInstance, the target setters do forward, so they can change
        // after construction.
        _connector.setTargetApplication(app);
    }

    /**
     * Get the target application for the connector.
     *
     * @return target application
     */
    @Override
    public Application getTargetApplication() {
        return _connector.getTargetApplication();
    }

    /**
     * Set the target instance for the connector.
     *
     * @param inst Instance Name
     */
    @Override
    public void setTargetInstance(String inst) {
        _connector.setTargetInstance(inst);
    }

    /**
     * Get the target instance for the connector.
     *
     * @return Instance Name
     */
    @Override
    public String getTargetInstance() {
        return _connector.getTargetInstance();
    }

    /**
     * Set the system identity on the underlying connector.
     *
     * @param id Identity Name
     */
    @Override
    public void setSystemIdentity(String id) {
        _connector.setSystemIdentity(id);
    }

    /**
     * Get the system identity of the underlying connector.
     *
     * @return Identity Name
     */
    @Override
    public String getSystemIdentity() {
        return _connector.getSystemIdentity();
    }

    /**
     * Get the dependency data of the underlying connector.
     *
     * @return the dependency data
     */
    @Override
    public Map<String,Object> getDependencyData() throws ConnectorException {
        return _connector.getDependencyData();
    }

    /**
     * Get the local application of the underlying connector.
     *
     * @return the local application
     */
    @Override
    public Application getLocalApplication() {
        return _connector.getLocalApplication();
    }

    /**
     * Get the type of connector.
     *
     * @return the connector type
     */
    @Override
    public String getConnectorType() {
        // Type, features and default attributes and schemas are read from getSourceConnector()
        // rather than from _connector.
        Connector c = getSourceConnector();
        return c.getConnectorType();
    }

    /**
     * Get the supported features of the source connector.
     *
     * @return supported features
     */
    @Override
    public List<Application.Feature> getSupportedFeatures() {
        Connector c = getSourceConnector();
        return c.getSupportedFeatures();
    }

    /**
     * Get the default attributes of the source connector.
     *
     * @return default attributes
     */
    @Override
    public List<AttributeDefinition> getDefaultAttributes() {
        Connector c = getSourceConnector();
        // clear the logging MDC before delegating
        LoggerUtil.clearMDCData();
        // The clear happens before the delegate runs, so getDefaultAttributes starts without any
        // MDC values earlier work left on this thread.
        return c.getDefaultAttributes();
    }

    /**
     * Unlike getDefaultAttributes, this method leaves the MDC as it is.
     */
    @Override
    public List<Schema> getDefaultSchemas() {
        Connector c = getSourceConnector();
        return c.getDefaultSchemas();
    }

    /**
     * Test the connection with the application. Throw an exception if anything
     * goes wrong.
     */
    @Override
    public void testConfiguration() throws ConnectorException {
        try {
            printLogs("debug");
            LoggerUtil.setOperation(LoggerUtil.opTestConfiguration);
            prepareConnectorEnv();
            _connector.testConfiguration();
        } catch (Exception e) {
            printLogs("info");
            // Rethrowing the caught Exception still fits the throws clause, because Java's precise
            // rethrow allows only what the try block can throw.
            throw e;
        } finally {
            // The nested finally saves the application config on success and on failure. A
            // GeneralException from the save is only logged, so it never hides the original
            // exception. The inner finally still clears the environment if the save fails.
            try {
                // save any application config changes
                updateApplicationConfig();
            } catch (GeneralException ge) {
                logger.error(() -> "Exception in finally ", ge);
            } finally {
                clearConnectorEnv();
            }
        }
    }

    /**
     * Run the health check of the underlying connector.
     *
     * @param options Map of options for the check
     * @return Map of results of the check
     * @throws ConnectorException
     * @throws UnsupportedOperationException
     */
    @Override
    public Map doHealthCheck(Map<String,Object> options) throws ConnectorException, UnsupportedOperationException {
        // Unlike testConfiguration and getObject, this path sets no operation in the log context
        // and saves no application config.
        try {
            printLogs("debug", "Arguments", options);
            prepareConnectorEnv();
            Map returnMap =  _connector.doHealthCheck(options);
            printReturningObjects("Returning Object ", returnMap);
            return returnMap;
        } catch (Exception e) {
            printLogs("info", "Arguments", options);
            throw e;
        } finally {
            clearConnectorEnv();
        }
    }

    /**
     * Authenticate the given username/password against the underlying connector
     * and return the prepared ResourceObject.
     *
     * @param accountId  The account id.
     * @param password  The password.
     *
     * @return  A ResourceObject with account attributes (if the application stores them).
     *
     * @throws ConnectorException  Indicates failure to talk to the app.
     * @throws ObjectNotFoundException  The account was not found.
     * @throws AuthenticationFailedException  Login failed.
     * @throws ExpiredPasswordException  Login succeeded, but the password is expired.
     */
    @Override
    @Untraced
    public ResourceObject authenticate(String accountId, String password)
            throws ConnectorException, ObjectNotFoundException, AuthenticationFailedException,
            ExpiredPasswordException {
        // Identity and operation are set before the try block, so they apply to all logging below,
        // including the info log in the catch.
        LoggerUtil.setNativeIdentity(accountId);
        LoggerUtil.setOperation(LoggerUtil.opAuthenticate);
        try {
            printLogs("debug", "Username", accountId);
            prepareConnectorEnv();
            // Only this password overload hands the password to setLogContext, after
            // prepareConnectorEnv; printLogs receives only the username, never the password.
            setLogContext(password);
            ResourceObject obj = _connector.authenticate(accountId, password);
            // The result goes through prepareForReturn before it is logged, so the log shows
            // exactly what the caller receives.
            obj = prepareForReturn(obj);
            printReturningObjects("Returning object", obj);
            return obj;
        } catch (Exception e) {
            printLogs("info", "Username", accountId);
            throw e;
        } finally {
            clearConnectorEnv();
        }
    }

    /**
     * Authenticate a user against the application with a map of arguments.
     *
     * @param accountId  The account id.
     * @param args  Map of arguments from which the connector can use to authenticate the user.
     *
     * @return  A ResourceObject with account attributes (if the application stores them).
     *
     * @throws ObjectNotFoundException  The account was not found.
     * @throws AuthenticationFailedException  Login failed.
     * @throws ConnectorException  Indicates failure to talk to the app.
     */
    @Override
    @Untraced
    public ResourceObject authenticate(String accountId, Map<String, Object> args)
            throws ConnectorException, ObjectNotFoundException, AuthenticationFailedException,
            ExpiredPasswordException {

        LoggerUtil.setNativeIdentity(accountId);
        LoggerUtil.setOperation(LoggerUtil.opAuthenticate);
        try {
            printLogs("debug", "AccountID", accountId, "Arguments", args);
            prepareConnectorEnv();
            // No setLogContext call here; args are printed in full at debug, and again at info
            // when the call fails.
            ResourceObject obj = _connector.authenticate(accountId, args);
            obj = prepareForReturn(obj);
            printReturningObjects("Returning object", obj);
            return obj;
        } catch (Exception e) {
            printLogs("info", "AccountID", accountId, "Arguments", args);
            throw e;
        } finally {
            clearConnectorEnv();
        }

    }

    /**
     * A null objectType selects the application's default customization rule; both authenticate
     * overloads use this form.
     */
    private ResourceObject prepareForReturn(ResourceObject obj)
            throws ConnectorException {

        return prepareForReturn(obj, null);
    }

    /**
     * Run the customization rule of the source application, if any, and map names out.
     */
    private ResourceObject prepareForReturn(ResourceObject obj, String objectType)
            throws ConnectorException {

        // A null result passes back unchanged, with no rule run and no name mapping.
        if (obj != null) {
            Rule rule = null;
            Application app = getSourceApplication();
            if (objectType != null) {
                // Here the rule is looked up for that type. For example, getObject with objectType
                // "group" uses getCustomizationRule("group") rather than the default rule.
                rule = app.getCustomizationRule(objectType);
            } else {
                rule = app.getCustomizationRule();
            }

            if (rule != null) {
                // The rule's return value replaces obj, so mapNamesOut and the caller see the
                // customized object.
                obj = runCustomizationRule(rule, obj, null);
            }
            // mapNamesOut runs whether or not a rule exists.
            mapNamesOut(obj);
        }
        return obj;
    }

    /**
     * Get the ResourceObject with the given identity from the underlying connector.
     *
     * @param  objectType  The type of object.
     * @param  identity  The identity of the object to fetch.
     * @param  options  Optional options.
     *
     * @return  The prepared ResourceObject returned by the underlying connector.
     *
     * @throws ConnectorException  If the underlying connector fails.
     */
    @Override
    public ResourceObject getObject(String objectType, String identity,
                                    Map<String, Object> options)
            throws ConnectorException {

        // Declared outside the try block so it can be returned after the finally block completes.
        ResourceObject obj;
        try {
            LoggerUtil.setNativeIdentity(identity);
            LoggerUtil.setOperation(LoggerUtil.opGetObject);
            LoggerUtil.setObjectType(objectType);
            prepareConnectorEnv();
            // This check comes after prepareConnectorEnv and inside the try block. A
            // NO_RANDOM_ACCESS application still gets the info log, the config save and
            // clearConnectorEnv before the UnsupportedOperationException reaches the caller. The
            // check uses the delegate's application, not getSourceApplication().
            if (_connector.getApplication().supportsFeature(Application.Feature.NO_RANDOM_ACCESS)) {
                throw new UnsupportedOperationException("Connector does not support getObject() - can possibly be enabled by removing the NO_RANDOM_ACCESS feature from the application.");
            }
            // Debug logging follows the feature check, so a rejected call shows only in the info
            // log from the catch block.
            printLogs("debug", "Options", options, "User", identity, "Object Type", objectType);
            obj = _connector.getObject(objectType, identity, options);
            // Passing objectType selects the per-type customization rule instead of the default
            // one.
            obj = prepareForReturn(obj, objectType);
            printReturningObjects("Returning ", obj);
        } catch (Exception e) {
            printLogs("info", "Options", options, "User", identity, "Object Type", objectType);
            throw e;
        } finally {
            try {
                // save any application config changes
                updateApplicationConfig();
            } catch (GeneralException ge) {
                logger.error(() -> "Exception in finally ", ge);
            } finally {
                clearConnectorEnv();
            }
        }
        // Reached only when the try block finishes without an exception; any failure has already
        // been rethrown.
        return obj;
    }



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
        return iterateInternal(objectType,null, null, partition);
    }

    @Override
    public CloseableIterator<ResourceObject> iterateObjects(
            String objectType, Filter filter, Map<String, Object> options) throws ConnectorException {

        LoggerUtil.setOperation(LoggerUtil.opIterateObjects);
        LoggerUtil.setObjectType(objectType);
        // A null partition sends iterateInternal into filter-based selection.
        return iterateInternal(objectType, filter, options, null);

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
                        if (null != options && Util.otob(options.get(OP_ALLOW_BRUTE_FORCE_SEARCH))) {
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
            // original throwable is rethrown unchanged, after the delegate's iterator is closed.
            if (iterator != null) {
                iterator.close();
            }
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
        if (DELIMITED_FILE_CONNECTOR_CLASS_NAME.equals(app.getConnector())) {
            String use = (String)getSchemaConfig(schema, CONFIG_USE_FILTER_ON_RESOURCE_OBJECT);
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
                    // The rule runs in its caller's connector environment.
                    // The rule's return value is cast to ResourceObject; any other type fails the
                    // cast and is wrapped as a ConnectorException by the catch below.
                    customizedObject = (ResourceObject) this.getConnectorServices().runRule(rule, context);
                } catch (GeneralException ex) {
                    // Checked and unchecked failures alike surface as ConnectorException with the
                    // cause kept.
                    throw new ConnectorException(ex);
                } catch (Exception ex) {
                    throw new ConnectorException(ex);
                }
            }
            return customizedObject;
        }
    }

    /*
     * Wraps a delegate Connector so that each call runs inside a connector environment and its results
     * pass through the framework's rules and customization. Every public operation follows the same
     * shape: log the inputs, call prepareConnectorEnv, delegate to _connector, and always call
     * clearConnectorEnv in a finally block. On failure the inputs are logged again at info level
     * before the exception is rethrown. Provisioning adds before and after rules, a customization rule
     * on the result and mapping of attribute names. Connector state collected on the local Application
     * is pushed to the connector services through updateApplicationConfig.
     */
	public Schema discoverSchema(final String objectType, Map<String, Object> options) throws ConnectorException{
		Schema schema = null;
    	try{
			printLogs("debug","Object type is ",objectType,"Arguments are ",options);
    		prepareConnectorEnv();
			schema = _connector.discoverSchema(objectType,options);
			// Runs after discovery so that connector state recorded during discovery is pushed
			// out.
			updateApplicationConfig();
    	}catch(final GeneralException ge){
    		// A GeneralException is logged and not rethrown, so the method still returns whatever
    		// schema was set, which may be null.
    		logger.error(() -> "Exception updating application config in discoverschema ", ge);
    	}catch(final Exception e){
			printLogs("info","Object type is ",objectType,"Arguments are ",options);
    		throw e;
    	} finally {
    		clearConnectorEnv();
    	}
		printReturningObjects("Schema being returned ", schema);
    	return schema;
	}

    public Map<String, Object> discoverApplicationAttributes(Map<String, Object> options) throws ConnectorException {
    	Map<String, Object> schema;
    	try{
			printLogs("debug","Arguments are ",options.toString());
    		prepareConnectorEnv();
    		schema = _connector.discoverApplicationAttributes(options);
    		printReturningObjects("Returning object is",schema);
    	}catch(final Exception e){
			printLogs("info","Arguments are ",options.toString());
    		throw e;
    	} finally {
    		clearConnectorEnv();
    	}
    	return schema;
    }
    
    public Application getProxiedApplication(String generatedAppName, Map<String, Object> argumentMap) 
    		throws ConnectorException 
    { 
		Application app;
    	try{
    		printLogs("debug","Application name",generatedAppName,"Argument map is ",Util.isEmpty(argumentMap)?"Empty": argumentMap.toString());
            prepareConnectorEnv();
            // A configured proxy generator rule takes priority, and the delegate is asked only
            // when the rule is missing or yields null.
            app = tryProxyAppFromRule(generatedAppName, argumentMap);
            if ( null == app ) {
              app = _connector.getProxiedApplication(generatedAppName, argumentMap);
            }
            printReturningObjects("Returning Applicaiton is ", app);
    	}catch(final Exception e){
    		printLogs("info","Application name",generatedAppName,"Argument map is ",Util.isEmpty(argumentMap)?"Empty": argumentMap.toString());
    		throw e;
    	} finally {
    		clearConnectorEnv();
    	}
        return app;
    }
    
    private Application tryProxyAppFromRule(String generatedAppName, Map<String, Object> argumentMap) 
                throws ConnectorException {

      // With no proxyGeneratorRule attribute this returns null, which makes the caller fall back
      // to the delegate.
      String proxyRuleName = (String)getSourceApplication().getAttributeValue(CONFIG_PROXY_GENERATOR_RULE);
      if(proxyRuleName == null){
        return null;
      } else {
        try {
          Object result = runRule(proxyRuleName, buildProxyAppRuleContext(generatedAppName, argumentMap));
          // A null rule result passes through Class.cast as null, but any other non-Application
          // result throws ClassCastException.
          return Application.class.cast(result);

        } catch(GeneralException ex){
          // Rule failures are wrapped so that callers see only ConnectorException.
          throw new ConnectorException(ex);
        }
      }

    }
    
    private Map<String, Object> buildProxyAppRuleContext(String generatedAppName, Map<String, Object> argumentMap) {
      Map<String, Object> ruleContext = new HashMap<>();
      if( isProxying() && _redirectedConnector == null ) {
          logger.info(() -> "Calling proxy application build rule without target Connector");
      }
      // These four keys are the variables the proxy generator rule receives.
      ruleContext.put("connector", getSourceConnector());
      ruleContext.put("sourceApplication", getSourceApplication());
      ruleContext.put("generatedAppName", generatedAppName);
      ruleContext.put("options", argumentMap);
      return ruleContext;
    }

    ///////////////////////////////////////////////////////////////////////
    //
    // Provisioning
    //
    ///////////////////////////////////////////////////////////////////////

    /**
     * Connector method to perform operation on the end system.
     * <br>
     * @param plan ProvisioningPlan describing the operations.
     */
    public ProvisioningResult provision(ProvisioningPlan plan)
        throws ConnectorException, GeneralException {

        if (plan == null) {
            throw new GeneralException("Provisioning plan is null.");
        }
        printLogs("debug","Dumping Provisioning Plan details ",getLoggingPlan(plan));
        ProvisioningResult result = null;
        // Name mapping is applied before the environment is prepared, and the matching mapNamesOut
        // runs in the finally block, so it happens even when provisioning fails.
        mapNamesIn(plan);
        try{
            prepareConnectorEnv();
            Application app = getSourceApplication();
            // Read once so that the before and after rules are judged against the same proxying
            // state.
            boolean isProxying = isProxying();
            if (isRuleRequiredToExecute(app.getStringAttributeValue("beforeProvisionRuleLocation"), isProxying )) {
                runBeforeProvisioningRule(plan);
            }
            // Pushes any state the before rule recorded before the delegate runs.
            updateApplicationConfig();
            if(null != plan){
                LoggerUtil.setNativeIdentity(plan.getNativeIdentity());
            }
            setLogContext(plan);
            // A Throwable from the delegate becomes a failed ProvisioningResult rather than an
            // exception, so the after rule and the customization rule still run and the caller
            // gets a result.
            try {
                result = _connector.provision(plan);
           }catch(final Throwable t){
                result = new ProvisioningResult();
                result.fail(t);
                printLogs("info","Dumping Provisioning Plan details ",getLoggingPlan(plan));
           }
           // State is pushed after each stage (delegate, after rule) so that each stage's changes
           // reach the services before the next step.
           updateApplicationConfig();
           if (isRuleRequiredToExecute(app.getStringAttributeValue("afterProvisionRuleLocation"), isProxying )) {
               runAfterProvisioningRule(plan, result);
           }
           updateApplicationConfig();
           Configuration systemConfig = BranoBexFactory.getCurrentContext().getConfiguration();
           // The customization rule runs unless the system configuration sets
           // applyCustomRuleAfterAttributeSync to false; a missing setting counts as true.
           if (systemConfig != null && systemConfig.getBoolean("applyCustomRuleAfterAttributeSync", true)) {
        	   runCustomizationRuleOnResult(result, plan);
           }
           printReturningObjects("Provisioning plan in return ",getLoggingPlan(plan),"result after method exit",result);
         }catch(final Exception e){
            printLogs("info","Dumping Provisioning Plan details ",getLoggingPlan(plan));
            throw e;
        } finally {
            clearConnectorEnv();
            mapNamesOut(plan);
            // Runs again in finally so that state is pushed even when an exception escapes.
            updateApplicationConfig();
        }
        return result;
    }

    /**
     * Decides from a rule location option whether a rule runs in the current mode. "both" always
     * runs, "proxy" runs only when proxying, and "local" or a missing option runs only when not
     * proxying. For example, option null with isProxying true gives false, and option "proxy" with
     * isProxying false also gives false.
     */
    private boolean isRuleRequiredToExecute(final String option, final boolean isProxying){
        if ("both".equals(option) || (!isProxying && (option == null || "local".equals(option))) || (isProxying && "proxy".equals(option))) {
           return true;
        }
        return false;
    }
    
    /**
     * Push the collected connector state to the connector services and
     * copy its variables into the local Application.
     */
    public void updateApplicationConfig() throws GeneralException {
        Application app = getLocalApplication();
        // Nothing is pushed for an application that is missing or has no id.
        if ( app == null || !Util.isNotNullOrEmpty(app.getId()) ) {
            return;
        }

        // The state map lives in the application attributes under connectorStateMap and may be
        // absent or empty, in which case nothing happens.
        @SuppressWarnings("unchecked")
        Map<String,Object> connState = (Map<String,Object>)app.getAttributeValue("connectorStateMap");

        if(!Util.isEmpty(connState)) {
            // There can be an exception here, let it rise up the stack; the state map then stays
            // on the application for the next push
            try {
                // Pushes the state to the connector services under the application name; a
                // GeneralException passes through unchanged and any other exception is wrapped.
                getConnectorServices().setApplicationAttributes(app.getName(), connState);
            } catch (GeneralException ge) {
                throw ge;    
            } catch (Exception e) {
                // wrap any other exception
                throw new GeneralException(e);
            }
        	//remove the state map from the application attributes unless isCG is set
        	if(!isCG){
        		app.removeAttribute("connectorStateMap");
        	}
            // Each state entry is then copied back as a top-level attribute of the local
            // application, overwriting any existing value with the same key.
            connState.keySet().forEach(key -> {
                app.setAttribute(key, connState.get(key));
            });
            
        }
    }
    
    public ProvisioningResult checkStatus(String requestID)
        throws ConnectorException, GeneralException 
    {
        ProvisioningResult result;
        try{
			printLogs("debug","Checking status for ",requestID);
	    	prepareConnectorEnv();
	        result = _connector.checkStatus(requestID);
	        printReturningObjects("Returning object is",result);
    	}catch(final Exception e){
			printLogs("info","Checking status for ",requestID);
    		throw e;
    	} finally {
    		clearConnectorEnv();
    	}
        return result;
    }
    
    /**
      * Change the attribute names of an object from their internal
      * names to the names in its application's schema.
      */	
     private void mapNamesOut(ResourceObject obj) throws ConnectorException {

         if (obj == null) {
             logger.info(() -> "Mapping names for null object, returning...");
             return;
         }
         logger.info(() -> "Mapping names for account " + obj.getIdentity());

         // The application that supplies the schema and provisioning config is resolved from the
         // object itself.
         Application app = getResourceObjectApplication(obj);

         String type = obj.getObjectType();
         // An object with no type is treated as an account, for both the schema lookup and the
         // managed resource step.
         if (type == null) {
             type = "account";
         }

         Attributes objatts = obj.getAttributes();
         if (objatts != null) {
             Schema schema = app.getSchema(type);
             if (schema != null) {
                 List atts = schema.getAttributes();
                 if (atts != null) {
                     for (Iterator j = atts.iterator(); j.hasNext(); ) {
                         AttributeDefinition att = (AttributeDefinition)j.next();
                         String local = att.getName();
                         String internal = att.getInternalName();
                         // Renames each schema attribute present under its internal name. For
                         // example, a definition with name fullName and internal name cn moves the
                         // value under cn to fullName and drops the cn key. Definitions without an
                         // internal name are skipped.
                         if (internal != null && objatts.containsKey(internal)) {
                             logger.info(() -> "Changing attribute " + internal + " to " + local);
                             Object value = objatts.get(internal);
                             objatts.remove(internal);
                             objatts.put(local, value);
                         }
                     }
                 }
             }

             // for accounts, also pick up names from the managed resource
             if (type.equals("account")) {
                 ProvisioningConfig config = app.getProvisioningConfig();
                 if (config != null) {
                     // First looks for a managed resource registered under the application name.
                     ManagedResource mr = config.getManagedResource(app.getName());
                     if (mr == null) {
                         List resources = config.getManagedResources();
                         // Otherwise a fallback applies only when exactly one managed resource
                         // exists; with zero or several, no resource names are mapped.
                         if (resources != null && resources.size() == 1) {
                             mr = (ManagedResource)resources.get(0);
                             // use the only managed resource only when it
                             // is not bound to an application
                             if (mr.getApplication() != null)
                                 mr = null;
                         }
                     }

                     if (mr != null) {
                         List atts = mr.getResourceAttributes();
                         if (atts != null) {
                             for (Iterator it = atts.iterator(); it.hasNext(); ) {
                                 ManagedResource.ResourceAttribute att =
                                     (ManagedResource.ResourceAttribute)it.next();
                                 String local = att.getLocalName();
                                 String internal = att.getName();
                                 // Here the resource attribute's name is the internal key and its
                                 // local name is the target, and entries missing either are
                                 // skipped.
                                 if (local != null && internal != null && objatts.containsKey(internal)) {
                                     logger.info(() -> "Changing attribute " + internal + " to " + local);
                                     // Unlike the schema loop, this one reads and writes through
                                     // the object rather than the attribute map.
                                     Object value = obj.get(internal);
                                     obj.remove(internal);
                                     obj.put(local, value);
                                 }
                             }
                         }
                     }
                 }
             }

         }
     }

    /*
     * Translates a provisioning plan between the names a caller uses and the names a proxied target
     * expects, then restores the caller's names afterwards. On the way in, mapNamesIn walks each
     * account and object request and picks a schema for it, plus, for account requests only, a
     * ManagedResource from the source application's provisioning config. It then renames the request's
     * application and its attribute requests, saving each prior name in the matching unmapped field.
     * On the way out, mapNamesOut copies those saved names back, clears them, and maps any result
     * object. Mapping out depends only on the unmapped fields, so it undoes exactly what mapping in
     * set. runProvisioningRule decides whether a rule runs once for a managing integration or once for
     * each application in the plan.
     */


	/**
	 * Sets the logging context from the source application and the plan's native identity before
	 * any request is touched. Account requests receive the provisioning config and may map through
	 * a ManagedResource; object requests receive null, so only schema mapping applies to them.
	 */
	private void mapNamesIn(ProvisioningPlan plan) throws GeneralException {
		logger.info(() -> "Mapping names for incomming provisioning plan");
		Application app = getSourceApplication();

		if (null != app) {
			LoggerUtil.setApplication(app.getName());
			LoggerUtil.setAppType(app.getType());
		}

		LoggerUtil.setNativeIdentity(plan.getNativeIdentity());
		List accounts = plan.getAccountRequests();
		if (accounts != null) {
			// Fetched once and shared by every account request in the loop.
			ProvisioningConfig pconfig = app != null ? app.getProvisioningConfig() : null;
			for (Iterator iter = accounts.iterator(); iter.hasNext();) {
				ProvisioningPlan.AccountRequest account = (ProvisioningPlan.AccountRequest) iter.next();
				if (account == null)
					continue;
				mapRequestIn(app, pconfig, account);
			}
		}
		List objReqs = plan.getObjectRequests();
		if (objReqs != null) {
			for (Iterator iter = objReqs.iterator(); iter.hasNext();) {
				ProvisioningPlan.ObjectRequest req = (ProvisioningPlan.ObjectRequest) iter.next();
				if (req == null)
					continue;
				mapRequestIn(app, null, req);
			}
		}
	}

	/**
	 * Works out the schema for the request and, when a config is given, a ManagedResource, then
	 * renames the application before renaming its attributes.
	 */
	private void mapRequestIn(Application sourceApp, ProvisioningConfig pconfig, ProvisioningPlan.AbstractRequest req) throws GeneralException {
		if (req != null) {
			String targetapp = req.getApplication();

			// account requests don't always have the type, so default it
			String type = req.getType();
			// For example, an untyped AccountRequest is treated as type "account", and any other
			// untyped request as "group".
			if (type == null) {
				if (req instanceof ProvisioningPlan.AccountRequest)
					type = "account";
				else
					type = "group";
			}

			// Null when there is no source application, or when the target is neither the source
			// nor a proxied application; attribute names then depend only on the resource.
			Schema schema = getSchema(sourceApp, targetapp, type);

			ManagedResource resource = null;
			if (pconfig != null) {
				resource = getManagedResource(pconfig, targetapp);

				// Replace the application name if there is a ManagedResource.
				mapApplicationInfo(req, resource);
			}

			// Replace attribute names if we have a Schema or ManagedResource.
			List atts = req.getAttributeRequests();
			mapAttributeRequests(atts, schema, resource);
		}
	}

	/**
	 * Uses the connector's target application first. Only when that is null does it read a source
	 * name from IIQSourceApplication, then CIQSourceApplication, and try the name as an
	 * application name, then as an id, then as a proxied application. If every step fails, it
	 * falls back to the connector's default application.
	 */
	private Application getResourceObjectApplication(ResourceObject obj) {
		Application app = _connector.getTargetApplication();
		if (app == null && obj != null) {
			String multiplexApp = obj.getString(ATT_SOURCE_APPLICATION);
			if (multiplexApp == null) {
				multiplexApp = obj.getString("CIQSourceApplication");
			}
			if (multiplexApp != null) {
				try {
					app = BranoBexFactory.getCurrentContext().getObjectByName(Application.class, multiplexApp);
					if (app == null) {
						app = BranoBexFactory.getCurrentContext().getObjectById(Application.class, multiplexApp);
					}
					if (app == null) {
						app = _connector.getProxiedApplication(multiplexApp, new HashMap<>());
					}
				} catch (Exception e) {
					// multiplexApp is reassigned above, so the lambda needs this effectively final
					// copy.
					String loggedMultiplexApp = multiplexApp;
					logger.warn(() -> "Problem resolving the multi-plex/source application. Using name=" + loggedMultiplexApp + "." + e);
				}
			}
			if (app == null) {
				app = _connector.getApplication();
			}
		}
		return app;
	}

	/**
	 * A null objectType selects the account schema. For a target other than the source, the lookup
	 * tries the name first and then the id, and a schema is used only when that application has a
	 * proxy.
	 */
	private Schema getSchema(Application app, String targetApp, String objectType) throws GeneralException {
		Schema schema = null;
		if (app == null)
			return null;

		// Use the source application's schema when the request targets it,
		// otherwise look up the proxied target application.
		if (Util.nullSafeEq(app.getName(), targetApp)) {
			if (objectType == null)
				schema = app.getAccountSchema();
			else
				schema = app.getSchema(objectType);
		} else {
			BranoBexContext context = BranoBexFactory.getCurrentContext();
			Application proxiedApp = context.getObjectByName(Application.class, targetApp);
			if (proxiedApp == null) {
				proxiedApp = context.getObjectById(Application.class, targetApp);
			}
			if (proxiedApp != null && proxiedApp.getProxy() != null) {
				if (objectType == null)
					schema = proxiedApp.getAccountSchema();
				else
					schema = proxiedApp.getSchema(objectType);
			}
		}
		return schema;
	}

	/**
	 * For example, a config with no resource for the target but exactly one resource that has no
	 * application returns that resource; with two such resources it returns null.
	 */
	private ManagedResource getManagedResource(ProvisioningConfig pconfig, String targetApp) {
		ManagedResource resource = null;
		if (pconfig != null) {
			// Look for the ManagedResource matching the target application
			// in the plan.
			resource = pconfig.getManagedResource(targetApp);

			// Otherwise pick up the ManagedResource only if it is the only
			// one and has no application. Otherwise we can't be sure of
			// which one to pick.
			if (resource == null) {
				List resources = pconfig.getManagedResources();
				if (resources != null && resources.size() == 1) {
					ManagedResource res = (ManagedResource) resources.get(0);
					if (res.getApplication() == null) {
						resource = res;
					}
				}
			}
		}
		return resource;
	}

	/**
	 * Saves the current application name before overwriting it, so mapRequestOut can restore it. A
	 * resource without a name leaves the request unchanged.
	 */
	private void mapApplicationInfo(ProvisioningPlan.AbstractRequest req, ManagedResource resource) throws GeneralException {
		if (resource != null && resource.getName() != null) {
			logger.info(() -> "Changing application name from " + req.getApplication() + " to " + resource.getName());
			req.setUnmappedApplication(req.getApplication());
			req.setApplication(resource.getName());
		}
	}

	/**
	 * A schema attribute definition's internal name wins. The resource attribute is consulted only
	 * when the schema gave no internal name. For example, "email" whose definition has internal
	 * name "mail" becomes "mail", with "email" saved as its unmapped name.
	 */
	private void mapAttributeRequests(List<ProvisioningPlan.AttributeRequest> atts, Schema schema, ManagedResource resource)
			throws GeneralException {
		if (atts != null) {
			for (ProvisioningPlan.AttributeRequest req : atts) {
				// Captured before any rename, so the log message and the resource lookup both use
				// the caller's name.
				String localName = req.getName();
				boolean mapped = false;
				if (schema != null) {
					AttributeDefinition def = schema.getAttributeDefinition(localName);
					if (def != null) {
						String internal = def.getInternalName();
						if (internal != null) {
							logger.info(() -> "Changing attribute " + localName + " to " + internal);
							req.setUnmappedName(req.getName());
							req.setName(internal);
							mapped = true;
						}
					}
				}
				if (!mapped) {
					if (resource != null) {
						ManagedResource.ResourceAttribute ratt = resource.getResourceAttribute(localName);
						if (ratt != null) {
							String internal = ratt.getName();
							if (internal != null) {
								logger.info(() -> "Changing attribute " + localName + " to " + internal);
								req.setUnmappedName(req.getName());
								req.setName(internal);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Reverses mapNamesIn for every non-null account and object request.
	 */
	private void mapNamesOut(ProvisioningPlan plan) throws ConnectorException {
		logger.info(() -> "Unmapping names for returned provisioning plan");
		List accounts = plan.getAccountRequests();
		if (accounts != null) {
			for (Iterator iter = accounts.iterator(); iter.hasNext();) {
				ProvisioningPlan.AccountRequest acct = (ProvisioningPlan.AccountRequest) iter.next();
				if (acct == null)
					continue;
				mapRequestOut(acct);
			}
		}
		List objReqs = plan.getObjectRequests();
		if (objReqs != null) {
			for (Iterator iter = objReqs.iterator(); iter.hasNext();) {
				ProvisioningPlan.ObjectRequest req = (ProvisioningPlan.ObjectRequest) iter.next();
				if (req == null)
					continue;
				mapRequestOut(req);
			}
		}
	}

	/**
	 * Restores each saved name and clears it, so a second call changes nothing. Requests that were
	 * never mapped keep their names, because their unmapped fields are null.
	 */
	private void mapRequestOut(ProvisioningPlan.AbstractRequest req) throws ConnectorException {
		String orig = req.getUnmappedApplication();
		if (orig != null) {
			req.setApplication(orig);
			req.setUnmappedApplication(null);
		}
		List atts = req.getAttributeRequests();
		if (atts != null) {
			for (ProvisioningPlan.AttributeRequest att : (List<ProvisioningPlan.AttributeRequest>) atts) {
				orig = att.getUnmappedName();
				if (orig != null) {
					att.setName(orig);
					att.setUnmappedName(null);
				}
			}
		}
		ProvisioningResult result = req.getResult();
		if (result != null) {
			ResourceObject obj = result.getObject();
			if (obj != null) {
				// Result objects are translated by the ResourceObject overload of mapNamesOut.
				mapNamesOut(obj);
			}
		}
	}

	/**
	 * executeManagedAppRules is read from the integration whether it is found by name or by id.
	 */
	private static void runProvisioningRule(boolean before, ProvisioningPlan plan, ProvisioningResult result) throws GeneralException {
		BranoBexContext ctx = BranoBexFactory.getCurrentContext();
		Application targetIntegration = ctx.getObjectByName(Application.class, plan.getTargetIntegration());

		boolean executeManagedAppRules = false;

		// Fall back to looking up the target integration by id
		if (targetIntegration == null) {
			targetIntegration = ctx.getObjectById(Application.class, plan.getTargetIntegration());
		}

		if (targetIntegration != null) {
			executeManagedAppRules = targetIntegration.getBooleanAttributeValue("executeManagedAppRules");
		}

		// A managing integration without executeManagedAppRules set runs the rule once, for itself
		// alone.
		if (targetIntegration != null && targetIntegration.isManagesOtherApps() && !executeManagedAppRules) {
			// This is a managing connector, execute the rule just for it
			runRule(ctx, targetIntegration, before, plan, result);
		} else {
			// Otherwise execute the rule for each application in the plan
			Set<String> appNames = new HashSet<String>(plan.getApplicationNames());
			if (appNames != null) {
				for (String appName : appNames) {
					Application app = ctx.getObjectByName(Application.class, appName);
					runRule(ctx, app, before, plan, result);
				}
			}
		}

	}

    /*
     * Wraps a connector and forwards calls such as destroy and the partitioned-delta check to an
     * internal connector. It can run the application's before or after provisioning rule. Around
     * connector work, prepareConnectorEnv points the thread's context class loader at the connector's
     * loader and sets the log context, and clearConnectorEnv undoes both, so the two are meant to be
     * called as a pair. For logging, it masks secret values in plan copies and writes title/value
     * pairs at info or debug level.
     */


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
                Rule rule = ctx.getObjectByName(Rule.class, ruleName);
                if (rule == null) 
                    rule = ctx.getObjectById(Rule.class, ruleName);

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
        // The stored application is required here; a null application or attribute map would fail
        // on the calls below.
        Application app = getApplication();
        Attributes attrMap = app.getAttributes();
        String connectorName;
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
        return StatisticsCollector.getInstance(app.getName(), app.getType(),
                                               connectorName, objectType, disableStats);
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
                        value = toXml((AbstractXmlObject)value);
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

    /*
     * Wraps another Connector and forwards the utilization, security, change-log and partition extract
     * calls to it, surrounding each call with the same steps: debug logging, environment preparation,
     * and config update plus environment clearing in nested finally blocks. Separate helpers register
     * sensitive strings with a LogContext class loaded by reflection through the connector class
     * loader, and release it afterwards. Those values come from the application's encrypted
     * attributes, a provisioning plan or a plain string.
     */

	@SuppressWarnings("deprecation")
	private void setLogContext() {
		@SuppressWarnings("rawtypes")
		List encSecrets = _connector.getApplication().getEncryptedAndSecretAttrList();
		try {
			// LogContext is resolved through the application's connector class loader, so the call
			// reaches the class seen by the connector; if that class cannot be found, no value is
			// registered at all.
			Class logContext = ConnectorClassLoaderUtil.getConnectorClassLoader(getApplication())
					.loadClass("connector.common.logging.LogContext");
			for (String str : (List<String>) encSecrets) {
				String value = _connector.getApplication().getStringAttributeValue(str);
				// Null or empty values are skipped, so only real values are marked sensitive.
				if (Util.isNotNullOrEmpty(value)) {
					try {
						// Null receiver means addSensitiveValue is invoked as a static method; a
						// failure for one value is logged and the loop goes on to the next.
						logContext.getMethod("addSensitiveValue", Object.class).invoke(null, value);
					} catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException
							| NoSuchMethodException | SecurityException e) {
						logger.warn(() -> "Unable to invoke method on logContext ", e);
					}
				}
			}
		} catch (ClassNotFoundException e) {
			logger.warn(() -> "Unable to load logContext ", e);
		}
	}

	@Untraced
	private void setLogContext(Object secretObject) {
		if (secretObject != null) {
			// A set removes duplicate values found by both passes over the plan, so each string is
			// registered once; a null object does nothing, and any type other than a plan or
			// String leaves the set empty.
			Set<String> secretSet = new HashSet<>();

			if (secretObject instanceof ProvisioningPlan) {
				// Set all secret attributes
				ProvisioningPlan plan = (ProvisioningPlan) secretObject;
				List<AbstractRequest> requests = plan.getAllRequests();
				if (requests != null) {
					for (AbstractRequest req : requests) {
						List<AttributeRequest> atts = req.getAttributeRequests();
						if (atts != null) {
							for (AttributeRequest att : atts) {
								// First pass: a value counts as sensitive when its request is
								// flagged secret, and an argument value counts when
								// ProvisioningPlan.isSecret accepts its key.
								if (att.isSecret() && att.getValue() != null) {
									secretSet.add(att.getValue().toString());
								}

								Attributes<String, Object> args = att.getArguments();
								if (args != null) {
									for (Map.Entry<String, Object> entry : args.entrySet()) {
										if (ProvisioningPlan.isSecret(entry.getKey())) {
											if (entry.getValue() != null) {
												secretSet.add(entry.getValue().toString());
											}
										}
									}
								}
							}
						}
					}
				}
				// Second pass tests attribute names with isSecret instead of the request flag.
				for (AbstractRequest req : Util.safeIterable(plan.getAllRequests())) {
					for (AttributeRequest att : Util.safeIterable(req.getAttributeRequests())) {
						if (isSecret(att.getName())) {
							if (att.getValue() != null) {
								secretSet.add(att.getValue().toString());
							}
						}

						
						// check arguments 
						// if there are any attributes missed above 
						
						Attributes<String, Object> args = att.getArguments();
						if (null != args) {
							for (Iterator<String> keys = args.keySet().iterator(); keys.hasNext();) {
								String key = keys.next();
								// For a secret argument key this pass adds the attribute request's
								// own value, not the argument's value.
								if (isSecret(key)) {
									if (att.getValue() != null ) {
										secretSet.add(att.getValue().toString());
									} 
								}
									
							}
						}
					}
				}
			} else if (secretObject instanceof String) {
				secretSet.add(secretObject.toString());
			}

			try {
				Class<?> logContext = ConnectorClassLoaderUtil.getConnectorClassLoader(getApplication())
						.loadClass("connector.common.logging.LogContext");

				for (String secretValue : secretSet) {
					try {
						logContext.getMethod("addSensitiveValue", Object.class).invoke(null, secretValue);
					} catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException
							| NoSuchMethodException | SecurityException e) {
						logger.warn(() -> "Unable to invoke method on logContext ", e);
					}
				}
			} catch (ClassNotFoundException e) {
				logger.warn(() -> "Unable to load logContext ", e);
			}
		}
	}

	private void removeLogContext() {
		try {
			Class logContext = ConnectorClassLoaderUtil.getConnectorClassLoader(getApplication())
					.loadClass("connector.common.logging.LogContext");
			try {
				// release is an instance method, so an instance is built through the no-arg
				// declared constructor, made accessible first and reset afterwards; if invoking it
				// throws, the reset is skipped.
				Constructor constructor = logContext.getDeclaredConstructor();
				constructor.setAccessible(true);
				logContext.getMethod("release").invoke(constructor.newInstance());
				constructor.setAccessible(false);
			} catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException
					| NoSuchMethodException | SecurityException | InstantiationException e) {
				logger.warn(() -> "Unable to invoke release method on logContext ", e);
			}

		} catch (ClassNotFoundException e) {
			logger.warn(() -> "Unable to remove logContext ", e);
		}

	}

	@Override
	public Iterator<Map<String, Object>> getUtilizationExtract(final Map<String, Object> requestParams)
			throws ConnectorException, UnsupportedOperationException {

		// Calls the helpers in order: log, set operation, prepare environment, delegate. The
		// finally block runs before the caller receives the iterator, so the environment is
		// already cleared when iteration begins.
		try {
	        printLogs("debug");
			LoggerUtil.setOperation(LoggerUtil.opUtilizationExtract);

			prepareConnectorEnv();
			return _connector.getUtilizationExtract(requestParams);
		} catch (Exception e) {
			printLogs("error");
			// Rethrowing the caught Exception compiles without widening the throws clause, because
			// only the declared exceptions or unchecked ones can reach here.
			throw e;
		} finally {
			try {
				updateApplicationConfig();
			} catch (GeneralException ge) {
				logger.error(() -> "Exception in finally ", ge);
			} finally {
				clearConnectorEnv();
			}
		}
	}

	@Override
	public Iterator<Map<String, Object>> getSecurityExtract(final Map<String, Object> requestParams)
			throws ConnectorException, UnsupportedOperationException {
		try {
	        printLogs("debug");
			LoggerUtil.setOperation(LoggerUtil.opSecurityExtract);
			prepareConnectorEnv();
			return _connector.getSecurityExtract(requestParams);
		} catch (Exception e) {
			printLogs("error");
			throw e;
		} finally {
			try {
				updateApplicationConfig();
			} catch (GeneralException ge) {
				logger.error(() -> "Exception in finally ", ge);
			} finally {
				clearConnectorEnv();
			}
		}
	}

	@Override
	public Iterator<Map<String, Object>> getChangeLogExtract(final Map<String, Object> requestParams)
			throws ConnectorException, UnsupportedOperationException {
		try {
	        printLogs("debug");
			LoggerUtil.setOperation(LoggerUtil.opChangeLogExtract);
			prepareConnectorEnv();
			return _connector.getChangeLogExtract(requestParams);
		} catch (Exception e) {
			printLogs("error");
			throw e;
		} finally {
			try {
				updateApplicationConfig();
			} catch (GeneralException ge) {
				logger.error(() -> "Exception in finally ", ge);
			} finally {
				clearConnectorEnv();
			}
		}
	}

	@Override
	public List<Map<String, Object>> getExtractPartitions(final Map<String, Object> requestParams,
			final String extractType)
			throws ConnectorException, UnsupportedOperationException, InsufficientPermissionException {
		// Unlike the three extract methods, no LoggerUtil operation is set before delegating.
		try {
	        printLogs("debug");
			prepareConnectorEnv();
			return _connector.getExtractPartitions(requestParams, extractType);
		} catch (Exception e) {
			printLogs("error");
			throw e;
		} finally {
			try {
				updateApplicationConfig();
			} catch (GeneralException ge) {
				logger.error(() -> "Exception in finally ", ge);
			} finally {
				clearConnectorEnv();
			}
		}
	}


    /*
     * Holds the static join-point descriptors that describe ConnectorProxy's constructor, methods,
     * lambda bodies and static initializer to AspectJ advice. A single private static method creates
     * one AspectJ Factory bound to the class. It then fills the static JoinPoint.StaticPart fields,
     * each describing one execution point by kind, signature and source position. The fields are
     * shared by every instance and stay null until that method has run, so any code that reads them
     * depends on it having run before an advised member executes.
     */
    /**
     * Descriptor for the constructor that takes a single Connector. This field and every other
     * ajc$tjp_N field are written only inside ajc$preClinit; no other code assigns them.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    /**
     * Describes setTarget, the three-argument setter that receives an Application, an instance
     * String and a Connector together.
     */
    private static JoinPoint.StaticPart ajc$tjp_1;
    private static JoinPoint.StaticPart ajc$tjp_2;
    /**
     * Describes isProxying, which takes no arguments and returns a boolean;
     * isRuleRequiredToExecute (ajc$tjp_42) has a parameter of the same name.
     */
    private static JoinPoint.StaticPart ajc$tjp_3;
    private static JoinPoint.StaticPart ajc$tjp_4;
    private static JoinPoint.StaticPart ajc$tjp_5;
    private static JoinPoint.StaticPart ajc$tjp_6;
    private static JoinPoint.StaticPart ajc$tjp_7;
    private static JoinPoint.StaticPart ajc$tjp_8;
    private static JoinPoint.StaticPart ajc$tjp_9;
    private static JoinPoint.StaticPart ajc$tjp_10;
    private static JoinPoint.StaticPart ajc$tjp_11;
    private static JoinPoint.StaticPart ajc$tjp_12;
    private static JoinPoint.StaticPart ajc$tjp_13;
    private static JoinPoint.StaticPart ajc$tjp_14;
    private static JoinPoint.StaticPart ajc$tjp_15;
    private static JoinPoint.StaticPart ajc$tjp_16;
    /**
     * Describes prepareForReturn(ResourceObject); the two-argument overload is held in ajc$tjp_26,
     * and only the parameter lists tell the two apart.
     */
    private static JoinPoint.StaticPart ajc$tjp_17;
    private static JoinPoint.StaticPart ajc$tjp_18;
    private static JoinPoint.StaticPart ajc$tjp_19;
    private static JoinPoint.StaticPart ajc$tjp_20;
    private static JoinPoint.StaticPart ajc$tjp_21;
    private static JoinPoint.StaticPart ajc$tjp_22;
    private static JoinPoint.StaticPart ajc$tjp_23;
    private static JoinPoint.StaticPart ajc$tjp_24;
    /**
     * Describes runCustomizationRuleOnResult with both a result and a plan; the one-argument
     * overload is held in ajc$tjp_34.
     */
    private static JoinPoint.StaticPart ajc$tjp_25;
    private static JoinPoint.StaticPart ajc$tjp_26;
    private static JoinPoint.StaticPart ajc$tjp_27;
    private static JoinPoint.StaticPart ajc$tjp_28;
    private static JoinPoint.StaticPart ajc$tjp_29;
    private static JoinPoint.StaticPart ajc$tjp_30;
    private static JoinPoint.StaticPart ajc$tjp_31;
    private static JoinPoint.StaticPart ajc$tjp_32;
    private static JoinPoint.StaticPart ajc$tjp_33;
    private static JoinPoint.StaticPart ajc$tjp_34;
    private static JoinPoint.StaticPart ajc$tjp_35;
    private static JoinPoint.StaticPart ajc$tjp_36;
    private static JoinPoint.StaticPart ajc$tjp_37;
    private static JoinPoint.StaticPart ajc$tjp_38;
    private static JoinPoint.StaticPart ajc$tjp_39;
    private static JoinPoint.StaticPart ajc$tjp_40;
    /**
     * Describes provision(ProvisioningPlan), which returns a ProvisioningResult and declares both
     * ConnectorException and GeneralException.
     */
    private static JoinPoint.StaticPart ajc$tjp_41;
    private static JoinPoint.StaticPart ajc$tjp_42;
    private static JoinPoint.StaticPart ajc$tjp_43;
    private static JoinPoint.StaticPart ajc$tjp_44;
    private static JoinPoint.StaticPart ajc$tjp_45;
    private static JoinPoint.StaticPart ajc$tjp_46;
    private static JoinPoint.StaticPart ajc$tjp_47;
    private static JoinPoint.StaticPart ajc$tjp_48;
    private static JoinPoint.StaticPart ajc$tjp_49;
    private static JoinPoint.StaticPart ajc$tjp_50;
    private static JoinPoint.StaticPart ajc$tjp_51;
    private static JoinPoint.StaticPart ajc$tjp_52;
    private static JoinPoint.StaticPart ajc$tjp_53;
    private static JoinPoint.StaticPart ajc$tjp_54;
    private static JoinPoint.StaticPart ajc$tjp_55;
    private static JoinPoint.StaticPart ajc$tjp_56;
    /**
     * Describes runBeforeProvisioningRule; its after-rule counterpart is ajc$tjp_58, and both
     * share a modifier string that no instance method here uses.
     */
    private static JoinPoint.StaticPart ajc$tjp_57;
    private static JoinPoint.StaticPart ajc$tjp_58;
    private static JoinPoint.StaticPart ajc$tjp_59;
    /**
     * Describes destroy, which takes a Map named optionsMap.
     */
    private static JoinPoint.StaticPart ajc$tjp_60;
    private static JoinPoint.StaticPart ajc$tjp_61;
    private static JoinPoint.StaticPart ajc$tjp_62;
    private static JoinPoint.StaticPart ajc$tjp_63;
    private static JoinPoint.StaticPart ajc$tjp_64;
    private static JoinPoint.StaticPart ajc$tjp_65;
    private static JoinPoint.StaticPart ajc$tjp_66;
    private static JoinPoint.StaticPart ajc$tjp_67;
    private static JoinPoint.StaticPart ajc$tjp_68;
    private static JoinPoint.StaticPart ajc$tjp_69;
    private static JoinPoint.StaticPart ajc$tjp_70;
    private static JoinPoint.StaticPart ajc$tjp_71;
    private static JoinPoint.StaticPart ajc$tjp_72;
    private static JoinPoint.StaticPart ajc$tjp_73;
    private static JoinPoint.StaticPart ajc$tjp_74;
    /**
     * Describes removeLogContext, the counterpart of setLogContext in ajc$tjp_74.
     */
    private static JoinPoint.StaticPart ajc$tjp_75;
    private static JoinPoint.StaticPart ajc$tjp_76;
    private static JoinPoint.StaticPart ajc$tjp_77;
    private static JoinPoint.StaticPart ajc$tjp_78;
    private static JoinPoint.StaticPart ajc$tjp_79;
    private static JoinPoint.StaticPart ajc$tjp_80;
    private static JoinPoint.StaticPart ajc$tjp_81;
    private static JoinPoint.StaticPart ajc$tjp_82;
    private static JoinPoint.StaticPart ajc$tjp_83;
    private static JoinPoint.StaticPart ajc$tjp_84;
    private static JoinPoint.StaticPart ajc$tjp_85;
    private static JoinPoint.StaticPart ajc$tjp_86;
    private static JoinPoint.StaticPart ajc$tjp_87;
    private static JoinPoint.StaticPart ajc$tjp_88;
    private static JoinPoint.StaticPart ajc$tjp_89;
    private static JoinPoint.StaticPart ajc$tjp_90;
    private static JoinPoint.StaticPart ajc$tjp_91;
    private static JoinPoint.StaticPart ajc$tjp_92;
    private static JoinPoint.StaticPart ajc$tjp_93;
    private static JoinPoint.StaticPart ajc$tjp_94;
    private static JoinPoint.StaticPart ajc$tjp_95;
    private static JoinPoint.StaticPart ajc$tjp_96;
    private static JoinPoint.StaticPart ajc$tjp_97;
    private static JoinPoint.StaticPart ajc$tjp_98;
    private static JoinPoint.StaticPart ajc$tjp_99;
    private static JoinPoint.StaticPart ajc$tjp_100;
    private static JoinPoint.StaticPart ajc$tjp_101;
    private static JoinPoint.StaticPart ajc$tjp_102;
    private static JoinPoint.StaticPart ajc$tjp_103;
    private static JoinPoint.StaticPart ajc$tjp_104;
    private static JoinPoint.StaticPart ajc$tjp_105;
    private static JoinPoint.StaticPart ajc$tjp_106;
    private static JoinPoint.StaticPart ajc$tjp_107;
    private static JoinPoint.StaticPart ajc$tjp_108;
    private static JoinPoint.StaticPart ajc$tjp_109;
    private static JoinPoint.StaticPart ajc$tjp_110;
    private static JoinPoint.StaticPart ajc$tjp_111;
    private static JoinPoint.StaticPart ajc$tjp_112;
    private static JoinPoint.StaticPart ajc$tjp_113;
    private static JoinPoint.StaticPart ajc$tjp_114;
    private static JoinPoint.StaticPart ajc$tjp_115;
    private static JoinPoint.StaticPart ajc$tjp_116;
    private static JoinPoint.StaticPart ajc$tjp_117;
    private static JoinPoint.StaticPart ajc$tjp_118;
    private static JoinPoint.StaticPart ajc$tjp_119;
    private static JoinPoint.StaticPart ajc$tjp_120;
    private static JoinPoint.StaticPart ajc$tjp_121;
    private static JoinPoint.StaticPart ajc$tjp_122;
    private static JoinPoint.StaticPart ajc$tjp_123;
    private static JoinPoint.StaticPart ajc$tjp_124;
    private static JoinPoint.StaticPart ajc$tjp_125;

    /**
     * Builds the static join point descriptors for every woven method and lambda.
     */
    private static void ajc$preClinit() {
        // Every descriptor below comes from this one factory, so each reports ConnectorProxy as
        // its declaring class and the same source file name.
        Factory factory = new Factory("ConnectorProxy.java", ConnectorProxy.class);
        // makeConstructorSig takes the modifier string, the declaring type, the parameter types,
        // the parameter names and the exception types. Here there is one parameter, of type
        // Connector and named connector. The trailing 128 is the source position this join point
        // reports.
        ajc$tjp_0 = factory.makeSJP("constructor-execution",
                factory.makeConstructorSig("1", "branobex.connector.ConnectorProxy", "branobex.connector.Connector",
                "connector", ""), 128);
        // makeMethodSig takes, in order, the modifier string, the method name, the declaring type,
        // the colon-separated parameter types, the matching colon-separated parameter names, the
        // colon-separated exception types and the return type. Types and names pair by position.
        // For setTarget, Application pairs with app, String with instance and Connector with con,
        // so advice sees a void method with three arguments.
        ajc$tjp_1 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setTarget", "branobex.connector.ConnectorProxy",
                "branobex.object.Application:java.lang.String:branobex.connector.Connector", "app:instance:con", "",
                "void"), 199);
        // Statements follow the text order of the numeric suffixes, not their numeric order.
        // ajc$tjp_10 comes right after ajc$tjp_1 and before ajc$tjp_100, so search by suffix text
        // when looking for a descriptor.
        ajc$tjp_10 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setInstance", "branobex.connector.ConnectorProxy", "java.lang.String",
                "instance", "", "void"), 297);
        // Lambda bodies get their own descriptors. This one records two String parameters,
        // internal and local, and an Object return, at a position after
        // mapNamesOut(ResourceObject) at 1515.
        ajc$tjp_100 = factory.makeSJP("method-execution",
                factory.makeMethodSig("100a", "lambda$mapNamesOut$24", "branobex.connector.ConnectorProxy",
                "java.lang.String:java.lang.String", "internal:local", "", "java.lang.Object"), 1582);
        // A sibling lambda with the same parameter types and names as $24. Only the suffix ($23
        // against $24) and the position (1545 against 1582) tell the two apart.
        ajc$tjp_101 = factory.makeSJP("method-execution",
                factory.makeMethodSig("100a", "lambda$mapNamesOut$23", "branobex.connector.ConnectorProxy",
                "java.lang.String:java.lang.String", "internal:local", "", "java.lang.Object"), 1545);
        // This lambda takes a ResourceObject named obj, the same name the enclosing
        // mapNamesOut(ResourceObject) in ajc$tjp_45 uses for its parameter.
        ajc$tjp_102 = factory.makeSJP("method-execution",
                factory.makeMethodSig("100a", "lambda$mapNamesOut$22", "branobex.connector.ConnectorProxy",
                "branobex.object.ResourceObject", "obj", "", "java.lang.Object"), 1520);
        // Reports position 1516, one past mapNamesOut(ResourceObject) at 1515, making it the first
        // of the mapNamesOut lambdas $21 to $24 in that method's range.
        ajc$tjp_103 = factory.makeSJP("method-execution",
                factory.makeMethodSig("100a", "lambda$mapNamesOut$21", "branobex.connector.ConnectorProxy", "", "", "",
                "java.lang.Object"), 1516);
        // This lambda lists three parameters (app, a Map named connState, and key), while
        // updateApplicationConfig itself (ajc$tjp_43) takes none. Advice on the method and on the
        // lambda therefore sees different argument lists.
        ajc$tjp_104 = factory.makeSJP("method-execution",
                factory.makeMethodSig("100a", "lambda$updateApplicationConfig$20", "branobex.connector.ConnectorProxy",
                "branobex.object.Application:java.util.Map:java.lang.String", "app:connState:key", "", "void"), 1235);
        // A parameterless lambda at 1052, inside the range that starts with
        // buildProxyAppRuleContext at 1045 (ajc$tjp_40).
        ajc$tjp_105 = factory.makeSJP("method-execution",
                factory.makeMethodSig("100a", "lambda$buildProxyAppRuleContext$19",
                "branobex.connector.ConnectorProxy", "", "", "", "java.lang.Object"), 1052);
        // A lambda at 968, after discoverSchema at 960 (ajc$tjp_36).
        ajc$tjp_106 = factory.makeSJP("method-execution",
                factory.makeMethodSig("100a", "lambda$discoverSchema$18", "branobex.connector.ConnectorProxy", "", "",
                "", "java.lang.Object"), 968);
        // A lambda at 926, after runCustomizationRule at 900 (ajc$tjp_35).
        ajc$tjp_107 = factory.makeSJP("method-execution",
                factory.makeMethodSig("100a", "lambda$runCustomizationRule$17", "branobex.connector.ConnectorProxy",
                "", "", "", "java.lang.Object"), 926);
        // runCustomizationRuleOnResult has seven lambda descriptors, $10 to $16, at positions 849
        // to 881. All of them follow the one-argument overload at 848 rather than the two-argument
        // one at 818.
        ajc$tjp_108 = factory.makeSJP("method-execution",
                factory.makeMethodSig("100a", "lambda$runCustomizationRuleOnResult$16",
                "branobex.connector.ConnectorProxy", "", "", "", "java.lang.Object"), 881);
        // This lambda takes an Application named app, unlike its parameterless or
        // ProvisioningResult-taking siblings.
        ajc$tjp_109 = factory.makeSJP("method-execution",
                factory.makeMethodSig("100a", "lambda$runCustomizationRuleOnResult$15",
                "branobex.connector.ConnectorProxy", "branobex.object.Application", "app", "", "java.lang.Object"),
                878);
        // Describes setTargetApplication; its getter follows at 310 in ajc$tjp_12.
        ajc$tjp_11 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setTargetApplication", "branobex.connector.ConnectorProxy",
                "branobex.object.Application", "app", "", "void"), 306);
        // Takes the ProvisioningResult named result, the same name the enclosing overload uses for
        // its parameter.
        ajc$tjp_110 = factory.makeSJP("method-execution",
                factory.makeMethodSig("100a", "lambda$runCustomizationRuleOnResult$14",
                "branobex.connector.ConnectorProxy", "branobex.object.ProvisioningResult", "result", "",
                "java.lang.Object"), 876);
        ajc$tjp_111 = factory.makeSJP("method-execution",
                factory.makeMethodSig("100a", "lambda$runCustomizationRuleOnResult$13",
                "branobex.connector.ConnectorProxy", "", "", "", "java.lang.Object"), 870);
        // $12 and $11 carry the modifier string "1002" instead of the "100a" used by the other
        // runCustomizationRuleOnResult lambdas. Advice that filters on modifiers will therefore
        // treat these two differently.
        ajc$tjp_112 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1002", "lambda$runCustomizationRuleOnResult$12",
                "branobex.connector.ConnectorProxy", "branobex.object.ResourceObject", "loggedRo", "",
                "java.lang.Object"), 867);
        // Like $14 and $10, this lambda receives a ProvisioningResult named result.
        ajc$tjp_113 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1002", "lambda$runCustomizationRuleOnResult$11",
                "branobex.connector.ConnectorProxy", "branobex.object.ProvisioningResult", "result", "",
                "java.lang.Object"), 861);
        ajc$tjp_114 = factory.makeSJP("method-execution",
                factory.makeMethodSig("100a", "lambda$runCustomizationRuleOnResult$10",
                "branobex.connector.ConnectorProxy", "branobex.object.ProvisioningResult", "result", "",
                "java.lang.Object"), 849);
        // A lambda at 593, after getObject at 567 (ajc$tjp_27).
        ajc$tjp_115 = factory.makeSJP("method-execution",
                factory.makeMethodSig("100a", "lambda$getObject$9", "branobex.connector.ConnectorProxy", "", "", "",
                "java.lang.Object"), 593);
        // A lambda at 419, after testConfiguration at 407 (ajc$tjp_23).
        ajc$tjp_116 = factory.makeSJP("method-execution",
                factory.makeMethodSig("100a", "lambda$testConfiguration$8", "branobex.connector.ConnectorProxy", "",
                "", "", "java.lang.Object"), 419);
        // Reports position 297, the same position as setInstance itself in ajc$tjp_10. The kind
        // and the name, not the position, separate a method's descriptor from its lambda's.
        ajc$tjp_117 = factory.makeSJP("method-execution",
                factory.makeMethodSig("100a", "lambda$setInstance$7", "branobex.connector.ConnectorProxy", "", "", "",
                "java.lang.Object"), 297);
        // Shares position 279 with setApplication in ajc$tjp_8, the same pairing as setInstance
        // and its lambda.
        ajc$tjp_118 = factory.makeSJP("method-execution",
                factory.makeMethodSig("100a", "lambda$setApplication$6", "branobex.connector.ConnectorProxy", "", "",
                "", "java.lang.Object"), 279);
        // The six lambda$new descriptors, $0 to $5, report positions 171 to 185. These lie between
        // the constructor at 128 and setTarget at 199. $5 and $2 use "1002" while the rest use
        // "100a".
        ajc$tjp_119 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1002", "lambda$new$5", "branobex.connector.ConnectorProxy", "", "", "",
                "java.lang.Object"), 185);
        // Pairs with setTargetApplication (ajc$tjp_11); the getter returns Application and takes
        // nothing.
        ajc$tjp_12 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getTargetApplication", "branobex.connector.ConnectorProxy", "", "", "",
                "branobex.object.Application"), 310);
        ajc$tjp_120 = factory.makeSJP("method-execution",
                factory.makeMethodSig("100a", "lambda$new$4", "branobex.connector.ConnectorProxy", "", "", "",
                "java.lang.Object"), 181);
        ajc$tjp_121 = factory.makeSJP("method-execution",
                factory.makeMethodSig("100a", "lambda$new$3", "branobex.connector.ConnectorProxy", "", "", "",
                "java.lang.Object"), 177);
        ajc$tjp_122 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1002", "lambda$new$2", "branobex.connector.ConnectorProxy", "", "", "",
                "java.lang.Object"), 175);
        ajc$tjp_123 = factory.makeSJP("method-execution",
                factory.makeMethodSig("100a", "lambda$new$1", "branobex.connector.ConnectorProxy", "", "", "",
                "java.lang.Object"), 173);
        ajc$tjp_124 = factory.makeSJP("method-execution",
                factory.makeMethodSig("100a", "lambda$new$0", "branobex.connector.ConnectorProxy", "", "", "",
                "java.lang.Object"), 171);
        // The static-initializer descriptor is built with makeInitializerSig from the class name
        // alone, under the kind "staticinitialization" at position 95. It is separate from the
        // constructor descriptor in ajc$tjp_0.
        ajc$tjp_125 = factory.makeSJP("staticinitialization",
                factory.makeInitializerSig("8", "branobex.connector.ConnectorProxy"), 95);
        // The setter's parameter is named inst, while the other setters use fuller names such as
        // instance and app.
        ajc$tjp_13 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setTargetInstance", "branobex.connector.ConnectorProxy",
                "java.lang.String", "inst", "", "void"), 314);
        ajc$tjp_14 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getTargetInstance", "branobex.connector.ConnectorProxy", "", "", "",
                "java.lang.String"), 318);
        // setSystemIdentity takes a String named id; the getter follows in ajc$tjp_16.
        ajc$tjp_15 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setSystemIdentity", "branobex.connector.ConnectorProxy",
                "java.lang.String", "id", "", "void"), 322);
        ajc$tjp_16 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getSystemIdentity", "branobex.connector.ConnectorProxy", "", "", "",
                "java.lang.String"), 326);
        // getDependencyData takes nothing, declares ConnectorException and returns a raw
        // java.util.Map, since these signatures carry no generic type arguments.
        ajc$tjp_17 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getDependencyData", "branobex.connector.ConnectorProxy", "", "",
                "branobex.connector.ConnectorException", "java.util.Map"), 334);
        ajc$tjp_18 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getLocalApplication", "branobex.connector.ConnectorProxy", "", "", "",
                "branobex.object.Application"), 344);
        ajc$tjp_19 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getConnectorType", "branobex.connector.ConnectorProxy", "", "", "",
                "java.lang.String"), 360);
        // setIsCG takes a boolean with the same name as the method suffix, isCG.
        ajc$tjp_2 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setIsCG", "branobex.connector.ConnectorProxy", "boolean", "isCG", "",
                "void"), 208);
        // getSupportedFeatures, getDefaultAttributes and getDefaultSchemas (ajc$tjp_20 to
        // ajc$tjp_22) all take no arguments and return a raw List.
        ajc$tjp_20 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getSupportedFeatures", "branobex.connector.ConnectorProxy", "", "", "",
                "java.util.List"), 368);
        ajc$tjp_21 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getDefaultAttributes", "branobex.connector.ConnectorProxy", "", "", "",
                "java.util.List"), 376);
        ajc$tjp_22 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getDefaultSchemas", "branobex.connector.ConnectorProxy", "", "", "",
                "java.util.List"), 385);
        ajc$tjp_23 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "testConfiguration", "branobex.connector.ConnectorProxy", "", "",
                "branobex.connector.ConnectorException", "void"), 407);
        // When a method declares several exception types, they are joined by colons. doHealthCheck
        // declares ConnectorException and UnsupportedOperationException and takes a Map named
        // options.
        ajc$tjp_24 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "doHealthCheck", "branobex.connector.ConnectorProxy", "java.util.Map",
                "options", "branobex.connector.ConnectorException:java.lang.UnsupportedOperationException",
                "java.util.Map"), 435);
        // This overload and the next share the name prepareForReturn. A pointcut that matches by
        // name alone catches both; the second adds a String objectType.
        ajc$tjp_25 = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "prepareForReturn", "branobex.connector.ConnectorProxy",
                "branobex.object.ResourceObject", "obj", "branobex.connector.ConnectorException",
                "branobex.object.ResourceObject"), 516);
        ajc$tjp_26 = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "prepareForReturn", "branobex.connector.ConnectorProxy",
                "branobex.object.ResourceObject:java.lang.String", "obj:objectType",
                "branobex.connector.ConnectorException", "branobex.object.ResourceObject"), 532);
        // getObject takes objectType, identity and options in that order and returns a
        // ResourceObject.
        ajc$tjp_27 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getObject", "branobex.connector.ConnectorProxy",
                "java.lang.String:java.lang.String:java.util.Map", "objectType:identity:options",
                "branobex.connector.ConnectorException", "branobex.object.ResourceObject"), 567);
        // The iterateObjects overloads take either a Partition or objectType, filter and options.
        // iterateInternal (ajc$tjp_30) takes all four values together.
        ajc$tjp_28 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "iterateObjects", "branobex.connector.ConnectorProxy",
                "branobex.object.Partition", "partition", "branobex.connector.ConnectorException",
                "branobex.tools.CloseableIterator"), 617);
        ajc$tjp_29 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "iterateObjects", "branobex.connector.ConnectorProxy",
                "java.lang.String:branobex.object.Filter:java.util.Map", "objectType:filter:options",
                "branobex.connector.ConnectorException", "branobex.tools.CloseableIterator"), 656);
        ajc$tjp_3 = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "isProxying", "branobex.connector.ConnectorProxy", "", "", "", "boolean"),
                216);
        ajc$tjp_30 = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "iterateInternal", "branobex.connector.ConnectorProxy",
                "java.lang.String:branobex.object.Filter:java.util.Map:branobex.object.Partition",
                "objectType:filter:options:partition", "branobex.connector.ConnectorException",
                "branobex.tools.CloseableIterator"), 677);
        // getIteratorPartitions has the only int parameter here, suggestedPartitionCount. Its
        // options Map is named ops rather than options.
        ajc$tjp_31 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getIteratorPartitions", "branobex.connector.ConnectorProxy",
                "java.lang.String:int:branobex.object.Filter:java.util.Map",
                "objectType:suggestedPartitionCount:filter:ops", "branobex.connector.ConnectorException",
                "java.util.List"), 749);
        ajc$tjp_32 = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "getFilter", "branobex.connector.ConnectorProxy", "java.lang.String",
                "objectType", "branobex.connector.ConnectorException", "branobex.object.Filter"), 783);
        // The two runCustomizationRuleOnResult overloads list the same two exceptions in opposite
        // orders: GeneralException first here and ConnectorException first in ajc$tjp_34.
        ajc$tjp_33 = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "runCustomizationRuleOnResult", "branobex.connector.ConnectorProxy",
                "branobex.object.ProvisioningResult:branobex.object.ProvisioningPlan", "result:plan",
                "branobex.tools.GeneralException:branobex.connector.ConnectorException", "void"), 818);
        ajc$tjp_34 = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "runCustomizationRuleOnResult", "branobex.connector.ConnectorProxy",
                "branobex.object.ProvisioningResult", "result",
                "branobex.connector.ConnectorException:branobex.tools.GeneralException", "void"), 848);
        // runCustomizationRule takes a Rule, a ResourceObject and a state Map, and returns a
        // ResourceObject.
        ajc$tjp_35 = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "runCustomizationRule", "branobex.connector.ConnectorProxy",
                "branobex.object.Rule:branobex.object.ResourceObject:java.util.Map", "rule:object:state",
                "branobex.connector.ConnectorException", "branobex.object.ResourceObject"), 900);
        ajc$tjp_36 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "discoverSchema", "branobex.connector.ConnectorProxy",
                "java.lang.String:java.util.Map", "objectType:ops", "branobex.connector.ConnectorException",
                "branobex.object.Schema"), 960);
        ajc$tjp_37 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "discoverApplicationAttributes", "branobex.connector.ConnectorProxy",
                "java.util.Map", "options", "branobex.connector.ConnectorException", "java.util.Map"), 983);
        // getProxiedApplication takes a name and options. tryProxyAppFromRule and
        // buildProxyAppRuleContext (ajc$tjp_39, ajc$tjp_40) take a generatedAppName and options
        // instead.
        ajc$tjp_38 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getProxiedApplication", "branobex.connector.ConnectorProxy",
                "java.lang.String:java.util.Map", "name:options", "branobex.connector.ConnectorException",
                "branobex.object.Application"), 1008);
        ajc$tjp_39 = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "tryProxyAppFromRule", "branobex.connector.ConnectorProxy",
                "java.lang.String:java.util.Map", "generatedAppName:options", "branobex.connector.ConnectorException",
                "branobex.object.Application"), 1031);
        ajc$tjp_4 = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "getSourceConnector", "branobex.connector.ConnectorProxy", "", "", "",
                "branobex.connector.Connector"), 226);
        // Of the three proxy-application methods, buildProxyAppRuleContext is the only one that
        // declares no exceptions, and it returns a Map rather than an Application.
        ajc$tjp_40 = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "buildProxyAppRuleContext", "branobex.connector.ConnectorProxy",
                "java.lang.String:java.util.Map", "generatedAppName:options", "", "java.util.Map"), 1045);
        ajc$tjp_41 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "provision", "branobex.connector.ConnectorProxy",
                "branobex.object.ProvisioningPlan", "plan",
                "branobex.connector.ConnectorException:branobex.tools.GeneralException",
                "branobex.object.ProvisioningResult"), 1075);
        // isRuleRequiredToExecute takes an option String and a boolean named isProxying, and
        // declares no exceptions.
        ajc$tjp_42 = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "isRuleRequiredToExecute", "branobex.connector.ConnectorProxy",
                "java.lang.String:boolean", "option:isProxying", "", "boolean"), 1179);
        ajc$tjp_43 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "updateApplicationConfig", "branobex.connector.ConnectorProxy", "", "",
                "branobex.tools.GeneralException", "void"), 1204);
        ajc$tjp_44 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "checkStatus", "branobex.connector.ConnectorProxy", "java.lang.String",
                "id", "branobex.connector.ConnectorException:branobex.tools.GeneralException",
                "branobex.object.ProvisioningResult"), 1251);
        // This is mapNamesOut(ResourceObject). The overload taking a ProvisioningPlan is
        // ajc$tjp_53, and it declares the same ConnectorException.
        ajc$tjp_45 = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "mapNamesOut", "branobex.connector.ConnectorProxy",
                "branobex.object.ResourceObject", "obj", "branobex.connector.ConnectorException", "void"), 1515);
        ajc$tjp_46 = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "mapNamesIn", "branobex.connector.ConnectorProxy",
                "branobex.object.ProvisioningPlan", "plan", "branobex.tools.GeneralException", "void"), 1603);
        // Nested types use the binary-name form with a dollar sign, as in
        // ProvisioningPlan$AbstractRequest. A pointcut written with a dot would not match this
        // string.
        ajc$tjp_47 = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "mapRequestIn", "branobex.connector.ConnectorProxy",
                "branobex.object.Application:branobex.object.ProvisioningConfig:branobex.object.ProvisioningPlan$AbstractRequest",
                "sourceApp:pconfig:req", "branobex.tools.GeneralException", "void"), 1653);
        ajc$tjp_48 = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "getResourceObjectApplication", "branobex.connector.ConnectorProxy",
                "branobex.object.ResourceObject", "obj", "", "branobex.object.Application"), 1716);
        // getSchema takes an Application and two Strings, targetApp and objectType, and declares
        // GeneralException.
        ajc$tjp_49 = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "getSchema", "branobex.connector.ConnectorProxy",
                "branobex.object.Application:java.lang.String:java.lang.String", "app:targetApp:objectType",
                "branobex.tools.GeneralException", "branobex.object.Schema"), 1765);
        ajc$tjp_5 = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "getSourceApplication", "branobex.connector.ConnectorProxy", "", "", "",
                "branobex.object.Application"), 236);
        // getManagedResource takes a ProvisioningConfig and a targetApp String, and returns a
        // ManagedResource. That value is the resource argument of mapApplicationInfo and
        // mapAttributeRequests.
        ajc$tjp_50 = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "getManagedResource", "branobex.connector.ConnectorProxy",
                "branobex.object.ProvisioningConfig:java.lang.String", "pconfig:targetApp", "",
                "branobex.object.ManagedResource"), 1805);
        ajc$tjp_51 = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "mapApplicationInfo", "branobex.connector.ConnectorProxy",
                "branobex.object.ProvisioningPlan$AbstractRequest:branobex.object.ManagedResource", "req:resource",
                "branobex.tools.GeneralException", "void"), 1838);
        // mapAttributeRequests takes a raw List named atts together with a Schema and a
        // ManagedResource.
        ajc$tjp_52 = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "mapAttributeRequests", "branobex.connector.ConnectorProxy",
                "java.util.List:branobex.object.Schema:branobex.object.ManagedResource", "atts:schema:resource",
                "branobex.tools.GeneralException", "void"), 1865);
        ajc$tjp_53 = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "mapNamesOut", "branobex.connector.ConnectorProxy",
                "branobex.object.ProvisioningPlan", "plan", "branobex.connector.ConnectorException", "void"), 1916);
        ajc$tjp_54 = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "mapRequestOut", "branobex.connector.ConnectorProxy",
                "branobex.object.ProvisioningPlan$AbstractRequest", "req", "branobex.connector.ConnectorException",
                "void"), 1951);
        // runProvisioningRule and runRule (ajc$tjp_55, ajc$tjp_56) carry the modifier string "a".
        // Both take a before flag, and runRule also receives a BranoBexContext and an
        // Application.
        ajc$tjp_55 = factory.makeSJP("method-execution",
                factory.makeMethodSig("a", "runProvisioningRule", "branobex.connector.ConnectorProxy",
                "boolean:branobex.object.ProvisioningPlan:branobex.object.ProvisioningResult", "before:plan:result",
                "branobex.tools.GeneralException", "void"), 2008);
        ajc$tjp_56 = factory.makeSJP("method-execution",
                factory.makeMethodSig("a", "runRule", "branobex.connector.ConnectorProxy",
                "branobex.api.BranoBexContext:branobex.object.Application:boolean:branobex.object.ProvisioningPlan:branobex.object.ProvisioningResult",
                "ctx:app:before:plan:result", "branobex.tools.GeneralException", "void"), 2040);
        // runBeforeProvisioningRule takes only the plan. runAfterProvisioningRule in ajc$tjp_58
        // also takes the result.
        ajc$tjp_57 = factory.makeSJP("method-execution",
                factory.makeMethodSig("9", "runBeforeProvisioningRule", "branobex.connector.ConnectorProxy",
                "branobex.object.ProvisioningPlan", "plan", "branobex.tools.GeneralException", "void"), 2088);
        ajc$tjp_58 = factory.makeSJP("method-execution",
                factory.makeMethodSig("9", "runAfterProvisioningRule", "branobex.connector.ConnectorProxy",
                "branobex.object.ProvisioningPlan:branobex.object.ProvisioningResult", "plan:result",
                "branobex.tools.GeneralException", "void"), 2106);
        ajc$tjp_59 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "supportsPartitionedDeltaAggregation", "branobex.connector.ConnectorProxy",
                "", "", "", "boolean"), 2117);
        ajc$tjp_6 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getInternalConnector", "branobex.connector.ConnectorProxy", "", "", "",
                "branobex.connector.Connector"), 248);
        ajc$tjp_60 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "destroy", "branobex.connector.ConnectorProxy", "java.util.Map",
                "optionsMap", "branobex.connector.ConnectorException", "void"), 2135);
        // initializeStatisticsCollector takes an objectType. Its return type, StatisticsCollector,
        // lies in connector.common.statisticscollector, outside the branobex packages named
        // elsewhere here.
        ajc$tjp_61 = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "initializeStatisticsCollector", "branobex.connector.ConnectorProxy",
                "java.lang.String", "objectType", "", "connector.common.statisticscollector.StatisticsCollector"), 2152);
        ajc$tjp_62 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getStatisticsCollector", "branobex.connector.ConnectorProxy", "", "", "",
                "connector.common.statisticscollector.StatisticsCollector"), 2178);
        ajc$tjp_63 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setStatisticsCollector", "branobex.connector.ConnectorProxy",
                "connector.common.statisticscollector.StatisticsCollector", "statisticsCollector", "", "void"), 2186);
        // resetContextClassloader, prepareConnectorEnv, clearConnectorEnv and
        // setContextClassloader (ajc$tjp_64 to ajc$tjp_67) take no arguments and return void.
        ajc$tjp_64 = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "resetContextClassloader", "branobex.connector.ConnectorProxy", "", "", "",
                "void"), 2192);
        ajc$tjp_65 = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "prepareConnectorEnv", "branobex.connector.ConnectorProxy", "", "", "",
                "void"), 2203);
        ajc$tjp_66 = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "clearConnectorEnv", "branobex.connector.ConnectorProxy", "", "", "",
                "void"), 2213);
        ajc$tjp_67 = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "setContextClassloader", "branobex.connector.ConnectorProxy", "", "", "",
                "void"), 2229);
        // getLoggingPlan takes a plan named src and returns a ProvisioningPlan.
        ajc$tjp_68 = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "getLoggingPlan", "branobex.connector.ConnectorProxy",
                "branobex.object.ProvisioningPlan", "src", "", "branobex.object.ProvisioningPlan"), 2251);
        ajc$tjp_69 = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "isSecret", "branobex.connector.ConnectorProxy", "java.lang.String", "name",
                "", "boolean"), 2284);
        ajc$tjp_7 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getApplication", "branobex.connector.ConnectorProxy", "", "", "",
                "branobex.object.Application"), 266);
        // Array parameters use the JVM descriptor form, so "[Ljava.lang.Object;" stands for
        // Object[]. printLogs, printReturningObjects and invokeLogger all carry the modifier
        // string "82".
        ajc$tjp_70 = factory.makeSJP("method-execution",
                factory.makeMethodSig("82", "printLogs", "branobex.connector.ConnectorProxy",
                "java.lang.String:[Ljava.lang.Object;", "logLevel:objects", "", "void"), 2303);
        ajc$tjp_71 = factory.makeSJP("method-execution",
                factory.makeMethodSig("82", "printReturningObjects", "branobex.connector.ConnectorProxy",
                "[Ljava.lang.Object;", "objects", "", "void"), 2323);
        ajc$tjp_72 = factory.makeSJP("method-execution",
                factory.makeMethodSig("82", "invokeLogger", "branobex.connector.ConnectorProxy",
                "java.lang.String:[Ljava.lang.Object;", "logLevel:objectsToBeLogged", "", "void"), 2335);
        // logMe takes three Strings: logLevel, title and value. Its two lambdas (ajc$tjp_90,
        // ajc$tjp_91) record only title and value.
        ajc$tjp_73 = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "logMe", "branobex.connector.ConnectorProxy",
                "java.lang.String:java.lang.String:java.lang.String", "logLevel:title:value", "", "void"), 2361);
        ajc$tjp_74 = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "setLogContext", "branobex.connector.ConnectorProxy", "", "", "", "void"),
                2373);
        ajc$tjp_75 = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "removeLogContext", "branobex.connector.ConnectorProxy", "", "", "", "void"),
                2479);
        // getUtilizationExtract, getSecurityExtract and getChangeLogExtract each take a
        // requestParams Map. Each returns an Iterator and declares ConnectorException and
        // UnsupportedOperationException.
        ajc$tjp_76 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getUtilizationExtract", "branobex.connector.ConnectorProxy",
                "java.util.Map", "requestParams",
                "branobex.connector.ConnectorException:java.lang.UnsupportedOperationException", "java.util.Iterator"),
                2512);
        ajc$tjp_77 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getSecurityExtract", "branobex.connector.ConnectorProxy", "java.util.Map",
                "requestParams", "branobex.connector.ConnectorException:java.lang.UnsupportedOperationException",
                "java.util.Iterator"), 2547);
        ajc$tjp_78 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getChangeLogExtract", "branobex.connector.ConnectorProxy", "java.util.Map",
                "requestParams", "branobex.connector.ConnectorException:java.lang.UnsupportedOperationException",
                "java.util.Iterator"), 2582);
        // getExtractPartitions adds a String extractType. It declares a third exception,
        // InsufficientPermissionException, beyond the two the extract iterators declare.
        ajc$tjp_79 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getExtractPartitions", "branobex.connector.ConnectorProxy",
                "java.util.Map:java.lang.String", "requestParams:extractType",
                "branobex.connector.ConnectorException:java.lang.UnsupportedOperationException:branobex.connector.InsufficientPermissionException",
                "java.util.List"), 2628);
        ajc$tjp_8 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setApplication", "branobex.connector.ConnectorProxy",
                "branobex.object.Application", "application", "", "void"), 279);
        // Each extract method has one parameterless lambda, $41 to $44, a short distance after its
        // method's position.
        ajc$tjp_80 = factory.makeSJP("method-execution",
                factory.makeMethodSig("100a", "lambda$getExtractPartitions$44", "branobex.connector.ConnectorProxy",
                "", "", "", "java.lang.Object"), 2638);
        ajc$tjp_81 = factory.makeSJP("method-execution",
                factory.makeMethodSig("100a", "lambda$getChangeLogExtract$43", "branobex.connector.ConnectorProxy", "",
                "", "", "java.lang.Object"), 2594);
        ajc$tjp_82 = factory.makeSJP("method-execution",
                factory.makeMethodSig("100a", "lambda$getSecurityExtract$42", "branobex.connector.ConnectorProxy", "",
                "", "", "java.lang.Object"), 2559);
        ajc$tjp_83 = factory.makeSJP("method-execution",
                factory.makeMethodSig("100a", "lambda$getUtilizationExtract$41", "branobex.connector.ConnectorProxy",
                "", "", "", "java.lang.Object"), 2524);
        ajc$tjp_84 = factory.makeSJP("method-execution",
                factory.makeMethodSig("100a", "lambda$removeLogContext$40", "branobex.connector.ConnectorProxy", "",
                "", "", "java.lang.Object"), 2491);
        ajc$tjp_85 = factory.makeSJP("method-execution",
                factory.makeMethodSig("100a", "lambda$removeLogContext$39", "branobex.connector.ConnectorProxy", "",
                "", "", "java.lang.Object"), 2488);
        // setLogContext has four lambdas, $35 to $38, spread from 2384 to 2468. removeLogContext
        // has two, $39 and $40.
        ajc$tjp_86 = factory.makeSJP("method-execution",
                factory.makeMethodSig("100a", "lambda$setLogContext$38", "branobex.connector.ConnectorProxy", "", "",
                "", "java.lang.Object"), 2468);
        ajc$tjp_87 = factory.makeSJP("method-execution",
                factory.makeMethodSig("100a", "lambda$setLogContext$37", "branobex.connector.ConnectorProxy", "", "",
                "", "java.lang.Object"), 2464);
        ajc$tjp_88 = factory.makeSJP("method-execution",
                factory.makeMethodSig("100a", "lambda$setLogContext$36", "branobex.connector.ConnectorProxy", "", "",
                "", "java.lang.Object"), 2389);
        ajc$tjp_89 = factory.makeSJP("method-execution",
                factory.makeMethodSig("100a", "lambda$setLogContext$35", "branobex.connector.ConnectorProxy", "", "",
                "", "java.lang.Object"), 2384);
        ajc$tjp_9 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getInstance", "branobex.connector.ConnectorProxy", "", "", "",
                "java.lang.String"), 284);
        // Both logMe lambdas record title and value but not logLevel.
        ajc$tjp_90 = factory.makeSJP("method-execution",
                factory.makeMethodSig("100a", "lambda$logMe$34", "branobex.connector.ConnectorProxy",
                "java.lang.String:java.lang.String", "title:value", "", "java.lang.Object"), 2364);
        ajc$tjp_91 = factory.makeSJP("method-execution",
                factory.makeMethodSig("100a", "lambda$logMe$33", "branobex.connector.ConnectorProxy",
                "java.lang.String:java.lang.String", "title:value", "", "java.lang.Object"), 2362);
        ajc$tjp_92 = factory.makeSJP("method-execution",
                factory.makeMethodSig("100a", "lambda$setContextClassloader$32", "branobex.connector.ConnectorProxy",
                "", "", "", "java.lang.Object"), 2232);
        // This lambda shares position 2192 with resetContextClassloader and carries "1002", unlike
        // the setContextClassloader lambda above, which carries "100a".
        ajc$tjp_93 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1002", "lambda$resetContextClassloader$31", "branobex.connector.ConnectorProxy",
                "", "", "", "java.lang.Object"), 2192);
        // Shares position 1916 with mapNamesOut(ProvisioningPlan) in ajc$tjp_53.
        ajc$tjp_94 = factory.makeSJP("method-execution",
                factory.makeMethodSig("100a", "lambda$mapNamesOut$30", "branobex.connector.ConnectorProxy", "", "", "",
                "java.lang.Object"), 1916);
        // The mapAttributeRequests lambdas list localName before internal. The mapNamesOut lambdas
        // list internal before local, so argument order differs between the two groups.
        ajc$tjp_95 = factory.makeSJP("method-execution",
                factory.makeMethodSig("100a", "lambda$mapAttributeRequests$29", "branobex.connector.ConnectorProxy",
                "java.lang.String:java.lang.String", "localName:internal", "", "java.lang.Object"), 1894);
        ajc$tjp_96 = factory.makeSJP("method-execution",
                factory.makeMethodSig("100a", "lambda$mapAttributeRequests$28", "branobex.connector.ConnectorProxy",
                "java.lang.String:java.lang.String", "localName:internal", "", "java.lang.Object"), 1877);
        // This lambda records the same req and resource parameters as mapApplicationInfo itself
        // (ajc$tjp_51), one position later at 1839.
        ajc$tjp_97 = factory.makeSJP("method-execution",
                factory.makeMethodSig("100a", "lambda$mapApplicationInfo$27", "branobex.connector.ConnectorProxy",
                "branobex.object.ProvisioningPlan$AbstractRequest:branobex.object.ManagedResource", "req:resource",
                "", "java.lang.Object"), 1839);
        // This lambda takes a String named loggedMultiplexApp and an Exception named e. It is the
        // only descriptor here with an Exception among its parameters.
        ajc$tjp_98 = factory.makeSJP("method-execution",
                factory.makeMethodSig("100a", "lambda$getResourceObjectApplication$26",
                "branobex.connector.ConnectorProxy", "java.lang.String:java.lang.Exception", "loggedMultiplexApp:e",
                "", "java.lang.Object"), 1737);
        // Shares position 1603 with mapNamesIn in ajc$tjp_46, the last method-and-lambda pair that
        // reports a common position.
        ajc$tjp_99 = factory.makeSJP("method-execution",
                factory.makeMethodSig("100a", "lambda$mapNamesIn$25", "branobex.connector.ConnectorProxy", "", "", "",
                "java.lang.Object"), 1603);
    }

    /*
     * Wraps a connector's CloseableIterator of ResourceObject results so that objects are filtered or
     * customized lazily, as the caller pulls them. FilteringIterator passes on only objects whose
     * attribute map matches a Filter. CustomizingIterator runs each source object through a
     * customization rule and name mapping, drops the ones its filter matches, and logs progress every
     * thousand objects. Both find the next object ahead of time in peek and cache it, so repeated
     * hasNext calls and next can be mixed in any order without losing objects.
     */
    /**
     * CustomizingIterator is a non-static inner class because it reads _connector and calls the outer
     * instance's prepareConnectorEnv and clearConnectorEnv; FilteringIterator needs nothing from the
     * outer instance and is static.
     */

    //####################################################################################################################
    // Filtering iterator
    //####################################################################################################################

    //A wrapper for the iterator returns objects matching the filter
    private static class FilteringIterator implements CloseableIterator<ResourceObject> {
        private CloseableIterator<ResourceObject> it;
        private Filter filter;
        /**
         * Next matching object found ahead of time; null means nothing is cached, so the next peek
         * pulls from the source again.
         */
        private ResourceObject peeked;

        public FilteringIterator(CloseableIterator<ResourceObject> it, Filter filter) {
            this.it = it;
            this.filter = filter;
        }

        @Override
        public void close() {
            it.close();
            peeked = null;
        }

        @Override
        public boolean hasNext() {
            // Repeated hasNext calls reuse the cached object rather than consuming more of the
            // source.
            return null != peek();
        }

        @Override
        public ResourceObject next() {
            ResourceObject next = peek();
            // Clearing the cache before returning makes the following peek search past this object
            // instead of returning it twice.
            peeked = null;
            if (null == next) {
                throw new NoSuchElementException("No more matching elements");
            }
            return next;
        }

        protected ResourceObject peek() {
            try {
                // Skips non-matching objects until one matches or the source runs out, so a single
                // call may consume many source objects.
                while(peeked == null && it.hasNext()) {
                    ResourceObject current = it.next();
                    if(matches(current, filter)) {
                        peeked = current;
                    }
                }
            } catch (ConnectorException e) {
                // Iterator methods cannot throw the checked ConnectorException, so it is rethrown
                // unchecked.
                throw new RuntimeException(e);
            }
            return peeked;
        }

        private boolean matches(ResourceObject ro, Filter filter) throws ConnectorException {
            try {
                // A new MapMatcher is built for every object and tests only the attribute map, not
                // the identity or other ResourceObject fields.
                MapMatcher matcher = new MapMatcher(filter);
                return matcher.matches(ro.getAttributes());
            } catch (GeneralException e) {
                throw new ConnectorException(e);
            }
        }
    }

    //####################################################################################################################
    // Customizing iterator
    //####################################################################################################################

    /**
     * Customizing iterator applies a customization rule to all returned AG objects
     * before they're passed along
     */
    private class CustomizingIterator implements CloseableIterator<ResourceObject> {

        Rule _rule;
        Filter _filter;
        ResourceObjectMatcher _matcher;
        ResourceObject _peeked;
        /**
         * The same map is passed to every runCustomizationRule call, so the rule can carry values
         * from one object to the next during one iteration.
         */
        Map<String, Object> _state;
        private CloseableIterator<ResourceObject> _it;
        private int _processed;
        /**
         * Start of the current thousand-object reporting block, used to time each progress
         * message.
         */
        private Date _blockStart;

        public CustomizingIterator(CloseableIterator<ResourceObject> it, Rule customizationRule, Filter filter) {
            this._it = it;
            this._filter = filter;
            this._rule = customizationRule;
            this._processed = 0;
            if (this._filter != null) {
                this._matcher = new ResourceObjectMatcher(_filter);
            } else {
                this._matcher = null;
            }
            this._peeked = null;
            _blockStart = new Date();
            _state = new HashMap<String, Object>();
        }

        protected ResourceObject peek() {
            try {

                // The loop runs between prepareConnectorEnv and clearConnectorEnv; the finally
                // block ensures the clear call happens even when the rule or matcher throws.
                prepareConnectorEnv();
                while (this._peeked == null && _it.hasNext()) {

                    ResourceObject current = _it.next();
                    ResourceObject customized = runCustomizationRule(_rule, current, _state);
                    // Name mapping runs after the rule, so the filter below sees the customized,
                    // mapped object.
                    mapNamesOut(customized);

                    // Unlike FilteringIterator, an object that matches the filter is dropped and
                    // one that does not match is kept.
                    if (this._matcher != null) {
                        if (!matches(customized, this._filter)) {
                            this._peeked = customized;
                        } else {
                            logger.debug(() -> "Filtering object [" + customized.getIdentity() + "] applied filter [" + this._filter.toString() + "]");
                        }
                    } else {
                        this._peeked = customized;
                    }
                }
            } catch (ConnectorException e) {
                throw new RuntimeException(e);
            } finally {
                clearConnectorEnv();
            }
            return this._peeked;
        }

        @Override
        public boolean hasNext() {
            return peek() != null;
        }

        @Override
        public ResourceObject next() {

            ResourceObject next = this.peek();
            // Clearing before the null check lets the next peek move on to the following source
            // object.
            _peeked = null;
            if (next == null) {
                throw new NoSuchElementException("No more matching elements");
            }

            // Progress counts only objects actually handed to the caller, not those dropped by the
            // filter.
            logProgress();
            return next;
        }

        private boolean matches(ResourceObject ro, Filter filter) throws ConnectorException {

            try {
                return _matcher.matches(ro);
            } catch (GeneralException e) {
                throw new ConnectorException(e);
            }
        }

        /**
         * Log progess.
         */
        protected void logProgress() {

            // Pre-increment counts this object first; on the 1000th call _processed becomes 1000,
            // 1000 % 1000 is 0 and a message is logged, then again at 2000, and so on.
            if (++_processed % 1000 == 0) {

                try {
                    String str = "[" + _connector.getClass().getName() + "] Processed [" + _processed + "] in " + Util.computeDifference(_blockStart, new Date());
                    logger.info(() -> str);
                    // Resetting here makes each message report the time for the last thousand
                    // objects rather than since construction.
                    _blockStart = new Date(); //reset block date for next reporting period
                } catch (Exception e) {
                    // Errors while building the message are only logged, so a logging problem
                    // never stops the iteration.
                    logger.error(() -> "Exception in logging Progress", e);
                }
            }

        }

        @Override
        public void close() {

            try {
                prepareConnectorEnv();

                // Aggregation statistics are printed whenever the iterator is closed, before the
                // source iterator is released.
                if (_connector != null && _connector.getStatisticsCollector() != null) {
                    _connector.getStatisticsCollector().print(StatisticsCollector.Statistics.AGGREGATION);
                }

                if (_it != null) {
                    this._it.close();
                    // Nulling the reference makes a second close skip closing the source again.
                    this._it = null;

                }
                _peeked = null;
            } finally {
                clearConnectorEnv();
            }
        }
    }

}
