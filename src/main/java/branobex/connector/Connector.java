package branobex.connector;

import connector.common.statisticscollector.StatisticsCollector;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import eldevan.ConnectorServices;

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
 * An interface that defines the base functionality of a connector.  Connectors
 * can be categorized to provide more specific behaviors.  For example:
 *  - Provisioning connectors are used to more securely manage accounts
 *  - Authentication connectors manage identities for security
 *  - User Store connectors manage identity attribute sources
 *
 * In order to write a connector, first decide which behaviors need to be
 * implemented and choose the appropriate connector category that implements
 * that behavior.
 *
 * @see AuthenticationConnector
 * @see ProvisioningConnector
 * @see UserStoreConnector
 *
 */

public interface Connector {

    //--------------------------------------------------------------------------
    //
    //  OBJECT TYPES
    //
    //  Define the object types supported by connectors.
    //
    //--------------------------------------------------------------------------

    public static final String TYPE_ACCOUNT = "account";
    /**
     * Object type strings passed as objectType to getObject, iterateObjects, getIteratorPartitions
     * and discoverSchema. Implementations compare against these literal values, so changing a
     * value breaks callers that pass the old string.
     */
    public static final String TYPE_GROUP = "group";

    //--------------------------------------------------------------------------
    //
    //  ATTRIBUTE NAMES SUPPORTED AS INPUT TO ITERATOR WHEN AGGREGATING.
    //
    //--------------------------------------------------------------------------

    // These indicate various things about the object and used primarily for
    // accounts. Dynamic multiplexers will need the ATT_SOURCE_APPLICATION that
    // a particular account came from. IIQMultiplexIdentity is for disabling
    // correlation to an identity that already exists in IdentityIQ.
    // SPPrivileged is for ignoring IIQ's scope correlation.

    public static final String ATT_SOURCE_APPLICATION = "IIQSourceApplication";

    /**
     * @deprecated Use {@link #ATT_SOURCE_APPLICATION} instead.
     */
    @Deprecated
    public static final String ATT_CIQ_SOURCE_APPLICATION = "CIQSourceApplication";

    /**
     * Iterator input attribute that stops correlation to an identity that already exists, as the
     * block comment above describes. The deprecated CIQ-prefixed key below names the same concept
     * under an older string.
     */
    public static final String ATT_MULTIPLEX_IDENTITY = "IIQMultiplexIdentity";

    /**
     * @deprecated Use {@link #ATT_MULTIPLEX_IDENTITY} instead.
     */
    @Deprecated
    public static final String ATT_CIQ_MULTIPLEX_IDENTITY = "CIQMultiplexIdentity";

    /**
     * Deprecated with no replacement named here. The block comment above says it is used to ignore
     * scope correlation.
     */
    @Deprecated
    public static final String ATT_PRIVILEGED = "SPPrivileged";

    // AD uses this to locate the child objects of a containing object.
    public static final String ATT_CHILD_OBJECTS = "IIQChildObjects";

    //If these values are gotten they will have format:
    //[{"SAMPLE_APP":["accountAttr","groupAttr"]},{"SAMPLE_APP2":["accountAttr2","groupAttr2"]}]
    public static final String ATTR_DIRECT_PERMISSIONS = "directPermissions";
    /**
     * Attribute names that mark the disabled and locked state of an object, and its group list.
     * These are plain map keys, so producer and consumer must use the same string.
     */
    public static final String ATT_IIQ_DISABLED = "IIQDisabled";
    public static final String ATT_IIQ_LOCKED = "IIQLocked";
    public static final String ATTR_GROUPS = "groups";

    /************************************************************/
    /*****Below attributes are used to define schema********/
    /*This is true only to Sdk used connectors in this package */

    /* For Permission and target permission attribute schema*/
    @Deprecated
    public static final String ATTR_TARGET_PERMISSIONS = "targetPermissions";
    /**
     * Configuration keys read from the application configuration by name. Their string values are
     * the stored attribute names, so renaming a value orphans existing configuration.
     */
    public static final String CONFIG_OBJECT_FILTERS = "objectFilter";
    public static final String CONFIG_PERMISSION_SCOPE = "permissionScope";





    /************************************************************/
    /* Operation options for "getObject" and "iterateObjects" */

    // Used to pass in attributes to return in the ResourceObject.
    // If this is not set null is assumed and the connector will return
    // all schema attributes.
    public static final String OP_ATTRIBUTE_NAMES = "attributeNames";
    // Based on this value the connector can decide to return full list of accounts
    public static final String OP_ALLOW_BRUTE_FORCE_SEARCH = "allowBruteForceSearch";

    // Some connectors have group schemas that can optionally ignore the membership
    // of the group.
    public static final String OP_INCLUDE_ACCOUNTS = "includeAccounts";

    // Operations parameters for iterating
    // Scope values for the operation map attribute that is passed in.
    public static final String OP_AGGREGATION_TYPE = "aggregationType";

    //Phase name used aggregation is not in group mode
    public static final String OP_PHASE_NAME = "phaseName";

    // Indicates if the partition has to terminated
    public static final String OP_IS_TERMINATE = "isTerminate";

    // Indicates if the partition is requested for delta aggregation
    public static final String OP_DELTA_AGGREGATION = "deltaAggregation";

    // Indicates the in progress  partition has to be terminated
    public static final String OP_IS_PARTITIONED = "isPartitioned";

    // operation option parameters for uniqueness check
    public static final String OP_UNIQUENESS_CHECK = "uniquenessCheck";

    /**
     * Context setters and getters for the owning application, instance, target application and
     * instance, system identity, and connector services. The application is what the class loader
     * below reads its flags and classpath from.
     */
    public void setApplication(Application app);
    public Application getApplication();
    public void setInstance(String instance);
    public String getInstance();
    public void setTargetApplication(Application targetApplication);
    public Application getTargetApplication();
    public void setTargetInstance(String ti);
    public String getTargetInstance();
    public void setSystemIdentity(String systemIdentity);
    public String getSystemIdentity();
    public void setConnectorServices(ConnectorServices svc);
    public ConnectorServices getConnectorServices();

    //Help Router Simplify connector configuration data copying
    public static final String CONFIG_USER = "user";
    /**
     * Generic connection settings, grouped so they can be copied between configurations by key,
     * per the comment above.
     */
    public static final String CONFIG_PASSWORD = "password";
    public static final String CONFIG_PORT = "port";
    public static final String CONFIG_HOST = "host";
    public static final String CONFIG_PROVIDER = "provider";

    // ActiveDirectory property for tracking group hierarchy
    @Deprecated
    public static final String CONFIG_GROUP_HIERARCHY_ATTRIBUTE = "groupHierarchyAttribute";

    // ADLDS property for searching users using Name attribute along with uid in provision plan
    public static final String CONFIG_AUTH_SEARCH_ATTRIBUTES = "authSearchAttributes";
    /**
     * Rule-name configuration keys. Each value is the attribute under which a rule reference is
     * stored, so these strings must stay stable across stored applications.
     */
    public static final String CONFIG_BUILD_MAP_RULE = "buildMapRule";
    public static final String CONFIG_MERGE_MAPS_RULE = "mergeMapsRule";
    public static final String CONFIG_TRANSFORMATION_RULE = "mapToResourceObjectRule";
    public static final String CONFIG_PROXY_GENERATOR_RULE = "proxyGeneratorRule";
    public static final String CONFIG_JDBC_BUILD_MAP_RULE ="jdbcbuildMapRule";
    public static final String CONFIG_JDBC_PROVISION_RULE="jdbcProvisionRule";
    public static final String CONFIG_JDBC_ENABLE_PROVISION_RULE="jdbcEnableProvisioningRule";
    public static final String CONFIG_JDBC_DISABLE_PROVISION_RULE="jdbcDisableProvisioningRule";
    public static final String CONFIG_JDBC_DELETE_PROVISION_RULE="jdbcDeleteProvisioningRule";
    public static final String CONFIG_JDBC_UNLOCK_PROVISION_RULE="jdbcUnlockProvisioningRule";
    public static final String CONFIG_JDBC_CREATE_PROVISION_RULE="jdbcCreateProvisioningRule";
    public static final String CONFIG_JDBC_MODIFY_PROVISION_RULE="jdbcModifyProvisioningRule";

    //SAP HR
    public static final String CONFIG_SAPHR_PROVISION_RULE = "saphrProvisionRule";
    /**
     * SAP HR per-operation provisioning rule keys. They complement the global saphrProvisionRule
     * key above.
     */
    public static final String CONFIG_SAPHR_ENABLE_PROVISION_RULE = "saphrEnableProvisioningRule";
    public static final String CONFIG_SAPHR_DISABLE_PROVISION_RULE = "saphrDisableProvisioningRule";
    public static final String CONFIG_SAPHR_DELETE_PROVISION_RULE = "saphrDeleteProvisioningRule";
    public static final String CONFIG_SAPHR_UNLOCK_PROVISION_RULE = "saphrUnlockProvisioningRule";
    public static final String CONFIG_SAPHR_CREATE_PROVISION_RULE = "saphrCreateProvisioningRule";
    public static final String CONFIG_SAPHR_MODIFY_PROVISION_RULE = "saphrModifyProvisioningRule";

    //SuccessFactors
    public static final String CONFIG_SUCCESSFACTORS_PROVISION_RULE = "successFactorsOperationProvisioning";

    // PEOPLESOFTHR
    public static final String CONFIG_PEOPLESOFTHRMS_PROVISION_RULE = "peoplesofthrProvisionRule";
    /**
     * PeopleSoft HR per-operation provisioning rule keys. They parallel the JDBC and SAP HR sets.
     */
    public static final String CONFIG_PEOPLESOFTHRMS_ENABLE_PROVISION_RULE = "peoplesofthrEnableProvisioningRule";
    public static final String CONFIG_PEOPLESOFTHRMS_DISABLE_PROVISION_RULE = "peoplesofthrDisableProvisioningRule";
    public static final String CONFIG_PEOPLESOFTHRMS_DELETE_PROVISION_RULE = "peoplesofthrDeleteProvisioningRule";
    public static final String CONFIG_PEOPLESOFTHRMS_UNLOCK_PROVISION_RULE = "peoplesofthrUnlockProvisioningRule";
    public static final String CONFIG_PEOPLESOFTHRMS_CREATE_PROVISION_RULE = "peoplesofthrCreateProvisioningRule";
    public static final String CONFIG_PEOPLESOFTHRMS_MODIFY_PROVISION_RULE = "peoplesofthrModifyProvisioningRule";

    /**
     * Provisioning rule type selector. A rule is either global to all operations or chosen per
     * operation, which matches the global and per-operation key sets above.
     */
    public static final String PROVISION_RULE_TYPE = "provisionRule";
    public static final String PROVISION_GLOBAL_RULE = "globalRule";
    public static final String PROVISION_OPERATION_RULE = "operationRule";

    // Partitioning implementation for non-account objects in ldap connector
    public static final String CONFIG_PARTITION_MODE = "partitionMode";
    /**
     * Companion to partitionMode, for selecting the aggregation mode.
     */
    public static final String CONFIG_AGGREGATION_MODE = "aggregationMode";

    /**
     * The two SAP HR manager keys differ in case ("saphr" and "sapHR"). Keep them exactly as
     * written, since they are matched as literal strings.
     */
    public static final String SAPHR_CUSTOM_MANAGER_MODEL_RULE = "saphrCustomManagerModelRule";
    public static final String SAPHR_CUSTOM_MANAGER_RULE = "sapHRCustomManagerRule";

    /**
     * Web service rule keys, run before and after each operation. These values begin with an
     * uppercase letter, unlike most keys here.
     */
    public static final String CONFIG_RWS_AFTER_OPERATION_RULE = "WebServiceAfterOperationRule";
    public static final String CONFIG_RWS_BEFORE_OPERATION_RULE = "WebServiceBeforeOperationRule";


    //--------------------------------------------------------------------------
    //
    //  Methods
    //
    //--------------------------------------------------------------------------

    /**
     * Tests the connection to the source system.  If this cannot be
     * successfully completed a ConnectorException should be thrown with the
     * relevant message passed in.
     *
     * @throws  branobex.connector.ConnectorException
     *      If testing the connection fails.
     */
    public void testConfiguration()
        throws branobex.connector.ConnectorException;

    /**
     * Call a application specific health check function.
     * The operation map is an input map that is passed to the health check function
     * so that the caller could configure the type of health check.
     *
     * @param operationMap operationMap for other parameters
     * @return An operation result type
     * @throws branobex.connector.ConnectorException
     *      If testing the connection fails.
     */
    public Map doHealthCheck(Map<String, Object> operationMap)
        throws branobex.connector.ConnectorException;

    /**
     * Obtain a single object from the source system.  If the object cannot be
     * obtained a ConnectorException should be thrown with an appropriate
     * message.  This method should return an attribute map containing one
     * attribute per schema defined for this object.
     *
     * @param  objectType  The named Schema object type to get.
     * @param  name        The name of the object to get.
     * @param  options     A Map of additional options for this operation.
     *
     * @return  A ResourceObject representing the object to get.
     *
     * @throws branobex.connector.ConnectorException
     *      If the object could not be obtained.
     */
    public ResourceObject getObject(String objectType, String name,
                                    Map<String, Object> options)
        throws branobex.connector.ConnectorException;


    /**
     * Obtain an iterator over all objects of the given type.
     *
     * @param  objectType  The named Schema object type to get.
     * @param  filter      A Filter to apply on the iteration.
     * @param  options     A Map of additional options.
     *
     * @return  An iteator over the objects.
     *
     */
    public CloseableIterator<ResourceObject> iterateObjects(String objectType,
                                                            Filter filter,
                                                            Map<String, Object> options)
        throws ConnectorException;
    
    /**
     * Returns an object that we think is a good name for a partition of those objects to an aggregator
     *
     * @param objectType object type  to iterate over
     * @param desired number of partitions
     * @param filter  filter to limit results
     * @param custom map with array of String operations (usually 'include or exclude')
     * @return a list of partitions to be handled by iterateObjects(Partition)
     * @throws ConnectorException
     */
    public List<Partition> getIteratorPartitions(String objectType, int desired, Filter filter, Map<String, Object> custom)
            throws ConnectorException;
    /**
     * Returns an iterator for the name range specified.
     *
     * @param name Start and end  of range is desired
     * @return an iterator over the range
     * @throws ConnectorException
     */
    public CloseableIterator<ResourceObject> iterateObjects(Partition name)
        throws ConnectorException;
   
    /**
     * Authenticate with the underlying source system using the
     * supplied username and password as credentials.  If the authentication
     * succeeds this should return the user's information with the same format
     * as getObject().  If it cannot be authenticated then an
     * AuthenticationFailedException should be thrown to indicate the reason.
     *
     * @param  name      The name of the user that should be
     *                   authenticated.
     * @param  password  The password to use for the user.
     *
     * @throws branobex.connector.ObjectNotFoundException
     *    If the requested user could not be found.
     *
     * @throws branobex.connector.AuthenticationFailedException
     *    If the user could not be authenticated.
     *
     * @throws branobex.connector.ConnectorException
     *
     */
    public ResourceObject authenticate(String name, String password)
        throws branobex.connector.ConnectorException, ObjectNotFoundException, AuthenticationFailedException, ExpiredPasswordException;


    /**
     * Authenticate with the underlying source system using the
     * supplied options as credentials.  If the authentication
     * succeeds this should return the user's information with the same format
     * as getObject().  If it cannot be authenticated then an
     * AuthenticationFailedException should be thrown to indicate the reason.
     *
     * Options can be varied as per use cases for authentication.
     *
     * @param  name      The name of the user that should be
     *                   authenticated.
     * @param  authOptions  A map of authentication options to use for the user.
     *
     *
     * @throws branobex.connector.ConnectorException
     *
     */
    public ResourceObject authenticate(String name, Map<String, Object> authOptions)
        throws branobex.connector.ConnectorException, ObjectNotFoundException, AuthenticationFailedException, ExpiredPasswordException;

    /**
     * Return true if the connector supports 'delta' aggregation on partitions.
     * If this is true then when partitions of delta Type are returned to be iterated
     * they do not contain a set of results but just an Object or accounts
     * to be marked and reconciled after they all believed to be returned.
     */
    public boolean supportsPartitionedDeltaAggregation();
    /**
     * Discovers the schema for the supplied object type.
     *
     * @param objectType The object type to get the schema for.
     *
     * @param options A Map of additional options.
     *
     * @return Schema for te requested object type.
     *
     * @throws branobex.connector.ConnectorException
     *
     */
    public Schema discoverSchema(String objectType, Map<String, Object> options)
        throws branobex.connector.ConnectorException;

    
    /**
     * Returns discovered application-level attributes as a map, using the given options.
     */
    public Map<String, Object> discoverApplicationAttributes(Map<String, Object> options) throws ConnectorException;
    
    /**
     * Destory a connector after it is no longer used.
     *
     * @param options A Map of additional options.
     */
    public void destroy(Map<String, Object> options)
        throws branobex.connector.ConnectorException;

    
    /**
     * Get a proxied application from a connector that can thunk. This should produce an in-memory 
     * application with the schemas, objecs, etc.. required for aggregation
     * @param appName 
     * @param options
     * @return Structure that can continaer required schemas for aggregation
     * @throws ConnectorException
     */
    public Application getProxiedApplication(String appName, Map<String,Object> options) 
    		throws ConnectorException;

    /**
     * Provision the application object if the resource
     * supports provisioning this method would support
     * provisioning the correct results and return a modified plan
     *
     */
    public ProvisioningResult provision(ProvisioningPlan plan)
        throws branobex.connector.ConnectorException,GeneralException;
    
    
    /**
     * Check the status of a request that was queued or failed on another host
     * @param requestId
     * @throws ConnectorException
     * @throws GeneralException
     */
    public ProvisioningResult checkStatus(String requestId) 
    		throws branobex.connector.ConnectorException,GeneralException;
    
    
    /**
     * Sometimes this connector may have a connectorSource which uses dependencies
     * This returns them so the caller can choose how to build the actual connector in question.
     * @throws ConnectorException
     */
    public Map<String, Object> getDependencyData() throws ConnectorException;
    
    /**
     * Connector type name, used to indicate in an application what kind
     * of connector is suitable for this application and what kind
     * may require the application to be modified/refactored in order to work.
     * 
     * @deprecated
     */
    @Deprecated
    public String getConnectorType();

    /**
     * As connectors gain features, such as changelog, we need a method
     * that indicates at a high level how this connector may operate and be used.
     * This list is used to help generate headlines.
     * 
     * @deprecated Implement ConnectorServices.getSupportedFeatures instead.
     */
    @Deprecated
    public List<Application.Feature> getSupportedFeatures();

    /**
     * Get the default attributes used in the schema(s) of this connector.
     *
     * @return Default attributes.
     */
    @Deprecated
    public List<AttributeDefinition> getDefaultAttributes();

    /**
     * Get the deafult schemas for this connector.
     * This is used when the Application object does
     * NOT exist (no schameas or attributes created yet) 
     */
    @Deprecated
    public List<Schema> getDefaultSchemas();
	
    /**
     * Get the collector.
     */
    public StatisticsCollector getStatisticsCollector();
    
    /**
     * Set the collector .
     */
    public void setStatisticsCollector(StatisticsCollector collector);
    
    
    /**
     * Returns the connector's local application. This is separate from getApplication and
     * getTargetApplication above.
     */
    public Application getLocalApplication();
    
    /**
     * Pushes configuration changes back to the application. This can throw GeneralException.
     */
    public void updateApplicationConfig() throws GeneralException;
    
    
	/**
	 * Extract iterators yield one map per record. Each takes an options map that selects what is
	 * extracted.
	 */
	public Iterator<Map<String, Object>> getUtilizationExtract(Map<String,Object> options) throws
	ConnectorException;
	/**
	 * Security extract, with the same contract as the utilization extract: one map per record,
	 * driven by options.
	 */
	public Iterator<Map<String, Object>> getSecurityExtract(Map<String,Object> options) throws
	ConnectorException;
	/**
	 * Change log extract, with the same contract of one map per record, driven by options.
	 */
	public Iterator<Map<String, Object>> getChangeLogExtract(Map<String,Object> options) throws ConnectorException;

	/**
	 * Splits an extract of the given type into partitions described as option maps. This throws
	 * InsufficientPermissionException when the source refuses access.
	 */
	public List<Map<String, Object>> getExtractPartitions(Map<String, Object> options, String type) throws ConnectorException,InsufficientPermissionException;

}
