package branobex.connector;

import connector.common.SecretAttributes;
import connector.common.Util;
import connector.common.logging.ConnectorLogger;
import connector.common.statisticscollector.StatisticsCollector;

import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import branobex.object.Application;
import branobex.object.AttributeDefinition;
import branobex.object.Attributes;
import branobex.object.Filter;
import branobex.object.Partition;
import branobex.object.Permission;
import branobex.object.ProvisioningPlan;
import branobex.object.ProvisioningResult;
import branobex.object.ResourceObject;
import branobex.object.Schema;
import branobex.tools.CloseableIterator;
import branobex.tools.GeneralException;

/**
 * The AbstractConnector provides base default implementations of the
 * new Connector interface methods.
 */
public abstract class AbstractConnector extends CollectorServices implements Connector {

    //
    // -------------------------------- Basic Config Attributes from the Application.
    //

    /**
     * The configuration paramater used to specify a data page size.
     */
    public static final String CONFIG_PAGE_SIZE = "pageSize";

    /**
     * The default results page size.
     */
    public static final int DEFAULT_PAGE_SIZE = 500;

    /**
     * Arbitrary filter input that can be passed to the callout service.
     */
    public static final String CONFIG_FILTER_STRING = "filterString";


    /**
     * Boolean flag indicating that we should NOT COERCE / TRANSFORM
     * any CSV Strings (based on a map containing values & returned
     * from the result map) to a List automatically.
     */
    public static final String CONFIG_DONT_TRANSFORM_CSV = "dontTransformCsvsToList";

    /**
     * List of specific Schema Attributes not to transform from CSV to List.
     */
    public static final String CONFIG_DONT_TRANSFORM_CSV_ATTRS = "dontTranformCsvsToListAttrs";




    /**
     * Response Map key referencing a List<Map<String,Object>> of the data.
     */
    public static final String RESPONSE_DATA_KEY = "data";



    //
    // -------------------------------- Common Error Condition Handler...
    //

    /**
     * The list of errors that can be retried.
     */
    public static final String CONFIG_RETRYABLE_ERRORS = "retryableErrors";



    /**
     * Logger object to use for logging most things in this namespace
     */
    private static ConnectorLogger logger = ConnectorLogger.getLogger(AbstractConnector.class);


    //
    // ---------------------- Parents and inheritied (non-static) Properties
    //

    /**
     * A pointer to the application object that describes your connector.
     */
    private Application _application;

    /**
     * An opaque handle to an alternate resource instance.
     */
    private String _instance;

    /**
     * The "Proxied" Application to use forthe target of certain operations.
     */
    private Application _targetApplication;


    /**
     * The "Proxied" Instance to use for certain operations.
     */
    private String _targetInstance;


    //
    // -------------------------------- Common Properties.
    //

    /**
     * A convienance handle to the connector resource systemIdentity property.
     * This can be used to accomodate resources that cannot select a particular
     * account for authentication.
     */
    private String _systemIdentity;



    /**
     * Map used by connector to store state information that it can
     * reuse on the next run.
     */
    protected Map<String,Object> _state;



    /**
     * Optional statistics collection tool
     */
    StatisticsCollector statisticsCollector = null;


    //
    // -------------------------------- Constructors
    //


    /**
     * Default constructor.
     *
     * @param application Application object describing the back end connector resource.
     */
    public AbstractConnector(Application application) {

        super(application.getAttributes());

        statisticsCollector = null;
        this.setApplication(application);

    }


    /**
     * Constructor with an opaque handle that can be passed to further web calls.
     *
     * @param application Application object describing the back end connector resource.
     * @param instance An opaque pointer that can be passed to further WebService calls
     *                 so that each class handles its own instance pointer.
     */
    public AbstractConnector(Application application, String instance) {

        this(application);

        //set the instance
        this._instance = instance;

    }

    //
    // -------------------------------- Connector Instance Accessors
    //

    /**
     * Get the parent application.
     *
     * @return A pointer to the application object.
     */
    @Override
    public Application getApplication() {

        return this._application;
    }

    /**
     * Sets the parent application.
     *
     * @param application pointer to the application object.
     */
    @Override
    public void setApplication(Application application) {

        this._application = application;
    }


    /**
     * Returns the Instance token used by the connector.
     *
     * @return a String instance token representing the connector instance.
     */
    @Override
    public String getInstance() {
        return _instance;
    }

    /**
     * Sets the Instance token used by the connector.
     *
     * @param ins a String instance token representing the connector instance.
     */
    @Override
    public void setInstance(String ins) {
        this._instance = ins;
    }




    /**
     * Sets the target Application reference.
     *
     * @param app an Application Object.
     */
    @Override
    public void setTargetApplication(Application app) {
        this._targetApplication = app;
    }

    /**
     * Gets the target application reference.
     *
     * @return An Application object reference to the target "proxied" application.
     */
    @Override
    public Application getTargetApplication() {
        return _targetApplication;
    }

    /**
     * Sets the instance token for the "Proxied" system.
     *
     * @param inst the instance token
     */
    @Override
    public void setTargetInstance(String inst) {
        this._targetInstance = inst;
    }

    /**
     * Gets the instance token for the "Proxied" system.
     *
     * @return A String instance token representing the actual target connected instance.
     */
    @Override
    public String getTargetInstance() {
        return _targetInstance;
    }




    //
    // ---------------------- Accessors for other common top-level properties.
    //


    /**
     * Sets a convienance handle to the connector resource systemIdentity property.
     * This can be used to accomodate resources that cannot select a particular
     * account for authentication.
     *
     * @param id The SystemIdentity String.
     */
    @Override
    public void setSystemIdentity(String id) {
        this._systemIdentity = id;
    }


    /**
     * Gets the system Identity property string.
     *
     * @return string repesenting the systemIdentity.
     */
    @Override
    public String getSystemIdentity() {
        return _systemIdentity;
    }


    //
    // ---------------------- Common Override Methods for Connector Iterface.
    //


    /**
     * Basic authenticate(uid, password) method. Not implemented by default.
     * This command would need to be implemented to return a 
     * ResourceObject containing imformation about the account that is 
     * being authenticated.
     *
     * @param username Username of the user.
     * @param password Password of the user.
     *
     * @return ResourceObject representing the account if the uid/password were
     *         sucessfully authenticated.
     *
     * @throws ConnectorException         Thrown for general exception
     * @throws ObjectNotFoundException    Thrown for connector when account is not found
     * @throws AuthenticationFailedException The authentication attempt has failed.
     * @throws ExpiredPasswordException   The password is expired for the user.
     */
    @Override
    public ResourceObject authenticate(String username, String password)
            throws ConnectorException, ObjectNotFoundException, AuthenticationFailedException, ExpiredPasswordException {
        throw new UnsupportedOperationException("authenticate() method is not implemented");
    }


    /**
     * Broader form of authenticate to also accommodate an option argument.
     * Not implemented by default.
     *
     * @param accountId Id of the user to authenticate.
     * @param options the options map
     *
     * @return ResourceObject representing the account that is being authenticated.
     *
     * @throws ConnectorException         Thrown for general exception
     * @throws ObjectNotFoundException    Thrown for connector when account is not found
     * @throws AuthenticationFailedException The authentication attempt has failed.
     * @throws ExpiredPasswordException   The password is expired for the user.
     */
    @Override
    public ResourceObject authenticate(String accountId, Map<String,Object> options)
            throws ConnectorException, ObjectNotFoundException, AuthenticationFailedException, ExpiredPasswordException {
        
        
        throw new UnsupportedOperationException("authenticate(String, Map) method is not implemented");
    }

    /**
     * Default discoverSchema implementation. Not implemented;
     * must be implemented by subclass.
     *
     * @param objectType A String representing the objectType to discover.
     * @param options Default connector options.
     *
     * @return A Schema describing the resource object.
     *
     * @throws ConnectorException A connector exception is thrown to indicate an error.
     */
    @Override
    public Schema discoverSchema(String objectType, Map<String,Object> options)
            throws ConnectorException {
        throw new UnsupportedOperationException("discoverSchema() method is not implemented");
    }

    /**
     * Default discoverApplicationAttributes implementation. Not implemented;
     * must be implemented by subclass.
     *
     * @param options Default options of the schema to discover.
     *
     * @return A Map of application settings to be persisted.
     *
     * @throws ConnectorException General connector exception
     */
    @Override
    public Map<String,Object> discoverApplicationAttributes(Map<String,Object> options)
            throws ConnectorException {

        throw new UnsupportedOperationException("discoverApplicationAttributes() method is not implemented");


    }

    /**
     * This is a connector-oriented method for the retrive an "upstream" or "proxied" application.
     * Not supported by default.
     *
     * @param name name of the application to discover.
     * @param options the options map
     *
     * @return The other application. (Or null to indicate it is not found);
     *
     * @throws ConnectorException A connector exception
     */
    @Override
    public Application getProxiedApplication(String name, Map<String,Object> options)
            throws ConnectorException {

        return null;
    }

    /**
     * Costructs a ProvisioningResult given a ProvisioningPlan.  Not
     * Implemented by default; connectors that want to support provisioning
     * should override this method.
     *
     * @param plan ProvisioningPlan the plan to execute.
     *
     * @return ProvisioningResult representing the result of the plan.
     *
     * @throws ConnectorException         Thrown by the connector when an inrecoverable error occurs.
     * @throws GeneralException           IIQ Exception Passthrough for underlying failures.
     */
    @Override
    public ProvisioningResult provision(ProvisioningPlan plan)
            throws ConnectorException, GeneralException {
        throw new UnsupportedOperationException("provision() method is not implemented");
    }

    /**
     * Status Check method.  Not implemented by default.
     *
     * @param id request id to check
     *
     * @return ProvisioningResult object
     *
     * @throws ConnectorException         Thrown by the connector when an inrecoverable error occurs.
     * @throws GeneralException           IIQ Exception Passthrough for underlying failures.
     */
    @Override
    public ProvisioningResult checkStatus(String id)
            throws ConnectorException, GeneralException {

        throw new UnsupportedOperationException("checkStatus() method is not implemented");

    }

    /**
     * Convenience method to enable Provisioning code to use a common method
     * to determine if an error it receives is retryable.  If a result is
     * passed, its status is set to retry or failed.
     * Code should be written such that Null can be passed in addition to an
     * Exception or error Message.
     *
     * If result is null, result will not be changed, but a boolean indicating
     * if it is retryable will still be returned.
     *
     * @param ex  an Exception to evaluate for retryability.
     * @param error  a String error message to evaluate for retryability.
     * @param result The ProvisioningResult to receive the status message.
     *
     * @return boolean True if the error is retryable
     */
    public boolean shouldRetry(Exception ex, String error, ProvisioningResult result) {

        boolean retry = false;

        if (ex != null) {

            // Connection refused and unreachable hosts are retryable.
            Throwable cause = ex.getCause();
            if (cause != null
                    && ((cause instanceof ConnectException) || (cause instanceof NoRouteToHostException))) {
                logger.debug(() -> "The exception is retryable");
                retry = true;
            }

            if (Util.isNullOrEmpty(error)) {
                error = ex.getMessage();
            }

        }

        //
        // Match the error case-insensitively against the configured
        // list of retryable error substrings.
        //

        if (!retry) {

            if (error != null) {

                ArrayList<String> retryErrorList = (ArrayList<String>) this.getListAttribute(CONFIG_RETRYABLE_ERRORS);

                if (retryErrorList != null) {
                    for (String errString : retryErrorList) {
                        if (Util.isNotNullOrEmpty(errString)
                                && error.toLowerCase().contains(errString.toLowerCase())) {
                            logger.debug(() -> "The error is retryable");
                            retry = true;
                            break;
                        }

                    }
                }

            }

        }

        // Record the outcome on the result when one is supplied.

        if (result != null) {
            if (retry) {
                result.setStatus(ProvisioningResult.STATUS_RETRY);
                logger.debug(() -> "Set status retry");
            }
            else {
                result.setStatus(ProvisioningResult.STATUS_FAILED);
            }
        }

        return retry;
    }




    //
    // -------------------------------- Aggregation Commands...
    //

    /**
     * Retrieves a list of partitions, which will have all the settings
     * needed to obtain an iterator instance for the current aggregation.
     * In order to effectively partition aggregation, a list of target
     * partitions is collected before aggregation starts. Each
     * partition is then handed to iterateObjects to obtain an iterator
     * for that partition. NOT IMPLEMENTED...return null.
     *
     * @param objectType The objectType to aggregate.
     * @param suggestedPartitionCount A hint for how many partitions to generate.
     * @param filter An IIQ Filter to indicate filtering of the collection.
     * @param ops The map of default options.
     *
     * @return List of partitions.
     *
     * @throws ConnectorException On Backend Error.
     */
    @Override
    public List<Partition> getIteratorPartitions(String objectType,
                                                 int suggestedPartitionCount, Filter filter, Map<String, Object> ops)
            throws ConnectorException {

        return null;
    }


    /**
     * objectType... This defines the objectType to handle defines the
     * objectType to handle for the designated resource. This code
     * should return an iterator over a set of ResourceObjects, which a
     * Schema defining the content.
     *
     * @param partition The Partition object representing the partition collected during the
     *     getIteratorPartitions for the required object type.
     *
     * @return An Iterator containing ResourceObjects.
     *
     * @throws ConnectorException An Exception indicating a backend failure
     */
    @Override
    public CloseableIterator<ResourceObject> iterateObjects(Partition partition)
            throws ConnectorException {

        throw new UnsupportedOperationException();
    }


    //
    // -------------------------------- Lab / Beta Feature Flag Interrogation Methods.
    //

    /**
     * Interrogates the connector services for a feature flag.
     *
     * @param name Cononical name of the feature flag of interest.
     * @param defaultValue Default value to return if the flag is not found, or the
     *                     feature is not configured.
     *
     * @return the flag value, or null if the connector services do not support feature flags.
     */
    public Boolean getFeatureFlagValue(String name, boolean defaultValue) {

        Boolean _ret = null;

        try {

            _ret = getConnectorServices().getFeatureFlagValue(name, defaultValue);

            // Not supported by the connector services; leave null.
        } catch (UnsupportedOperationException uoe) {

        }

        return _ret;

    }

    /**
     * Interrogates the connector services for a product flag.
     *
     * @param name  Convienance identifier/name of the product flag.
     * @param defaultValue  default return if the product flag is not configured or not supported.
     *
     * @return the value of the product flag.
     */
    public boolean getProductFlagValue(String name, boolean defaultValue) {

        boolean _ret = defaultValue;

        try {

            _ret = getConnectorServices().getProductFlagValue(name, defaultValue);

        } catch (UnsupportedOperationException uoe) {

        }

        return _ret;
    }


    //
    // ----------------------------------- Common Schema Handing
    //

    /**
     * Gets a list of the attributes that a caller is expecting to retrieve from
     * the back-end system.  This method handles all possible passing methods for
     * the list of attributes to return, whether it's the ACTUAL list of attributes
     * or an indication that we need to use all attributes defined in the schema
     * for objectType.
     *
     * A common problem that comes up in connector code is that the caller does
     * not set the value in the options Map before calling the operation and instead
     * just adds the attribute names that they want to the schema for the object
     * to retrieve. This code will handle both methods.
     *
     * @param objectType the objectType of the schema to use
     * @param options A Map containing passed options that is passed to the command.
     *
     * @return A list of attributes that the caller wants for this objectType. This
     *     is null if the options contain the "attributeNames" key with a null value.
     *
     * @throws ConnectorException Thrown if the schema is not available.
     */
    protected List<String> getAttributesToRetrieve(String objectType, Map<String, Object> options)
            throws ConnectorException {

        Attributes inputs = null;

        if (options != null) {
            inputs = new Attributes(options);
        } else {
            inputs = new Attributes();
        }

        // we can get a list of attributes. If not, reformat. Since we always pass in a map
        // we want to specifically look for the name 'attributeNames' in it, and if null
        // use what's in the Schema already.
        List<String> attrNames = inputs.getList(OP_ATTRIBUTE_NAMES);

        if ((attrNames == null) && (inputs.containsKey(OP_ATTRIBUTE_NAMES) == false)) {

            attrNames = this.getSchemaAttributeNames(objectType);

        }


        return attrNames;

    }


    //
    // ----------------------------------- Schema Retrival Methods
    //

    /**
     * Return the schema components of the application.
     *
     * @return List of Schema objects.
     */
    public List<Schema> getSchemas() {

        List<Schema> _ret = null;

        if (_application != null) {
            _ret = _application.getSchemas();
        }

        return _ret;
    }

    /**
     * Return the named schema. This will throw if the objectType
     * requested is not found in the list of schemas defined
     * for the Application.
     *
     * @param objectType the name of the schema object to search
     * @return schema
     * @throws SchemaNotDefinedException if the schema is not defined
     */
    public Schema getSchema(String objectType) throws SchemaNotDefinedException {

        return getSchema(objectType, true);
    }

    /**
     * Return the named schema.   Optionally this will throw if the objectType
     * requested is not found in the list of schemas defined
     * for the Application.
     *
     * @param objectType the name of the schema object to search
     * @param throwIfMissing indicates if should throw if missing or just
     * return null.
     *
     *
     * @return schema
     * @throws SchemaNotDefinedException if the schema is not defined
     */
    public Schema getSchema(String objectType, boolean throwIfMissing) throws SchemaNotDefinedException {

        if (objectType == null) {
            throw new SchemaNotDefinedException ("ObjectType was null.");
        }
        Schema returnSchema = null;

        List<Schema> schemas = this.getSchemas();
        if (schemas != null) {
            for (Schema schema : schemas) {
                String type = schema.getObjectType();
                if (objectType.compareTo(type) == 0) {
                    returnSchema = schema;
                    break;
                }
            }
        }

        if ((returnSchema == null) && throwIfMissing) {
            throw new SchemaNotDefinedException ("The schema for objectType: " +
                    objectType + " is not configured for this connector.");
        }

        return returnSchema;
    }


    /**
     * Returns the list of AttributeDefinitions associated with the
     * named objectType. objectType functions as the baseSchema identifier
     * for Schema objects.
     *
     * @param objectType objectType of the schema to query
     * @return list of attribute definitions
     * @throws SchemaNotDefinedException if the schema is not defined
     */
    public List<AttributeDefinition> getSchemaAttributes(String objectType) throws SchemaNotDefinedException {

        List<AttributeDefinition> attrs = null;

        Schema schema = getSchema(objectType);
        if (schema != null) {
            attrs = schema.getAttributes();
        }

        return attrs;
    }

    /**
     * Returns the nativeType for the named objectType.
     *
     * @param objectType objectType of the schema to query
     *
     * @return objectType
     *
     * @throws SchemaNotDefinedException if the schema is not defined
     */
    public String getSchemaNativeObjectType(String objectType)
            throws SchemaNotDefinedException {

        String nativeType = null;

        Schema schema = getSchema(objectType);
        if (schema != null) {
            nativeType = schema.getNativeObjectType();
        }

        return nativeType;

    }

    /**
     * Returns a list of attribute names defined within the currently
     * active schema. This will use the "internal" attribute names when
     * available. This is then used to present a list of attribute
     * names for querying the underlying resource.The list of attribute names
     * defined in the Schema object for the current objectType.
     *
     * @param objectType objectType of the schema to query
     *
     * @return A List<String> of attribute Names.
     *
     * @throws SchemaNotDefinedException if the schema is not defined
     */
    public List<String> getSchemaAttributeNames(String objectType) throws SchemaNotDefinedException {

        List<String> attrs = new ArrayList<>();

        Schema schema = getSchema(objectType);
        if (schema != null) {
            attrs = schema.getAttributeInternalOrNames();
        }

        return attrs;

    }

    /**
     * Utility method often used in getObject. The method looks
     * for a multi attribute in options with the key value "attributeNames".
     * If this exists it is returned, if not the attribute names are
     * collected from the schema representing the objectType.
     *
     * @param schema the schema object to look for attribute names in
     * @param options a map that will have been passed to getObject
     *
     * @return List of attribute names.
     */
    public List<String> getAttributeNames(Schema schema, Map<String,Object> options) {

        List<String> attrNames = null;

        if (options != null) {
            // manually inserted by caller
            attrNames = (List<String>)options.get(OP_ATTRIBUTE_NAMES);
        }

        if (attrNames == null) {
            // get them from the schema
            attrNames = schema.getAttributeInternalOrNames();
        }

        return attrNames;

    }

    /**
     * Returns a list of attribute names defined within the currently
     * active schema that have been flagged as entitlements.
     *
     * @param objectType objectType of the schema to query
     *
     * @return List<String> of attribute Names, or null if there are none.
     *
     * @throws SchemaNotDefinedException if the schema is not defined
     */
    public List<String> getSchemaPrototypeAttributeNames(String objectType) throws SchemaNotDefinedException {

        List<String> attrs = new ArrayList<>();

        List<AttributeDefinition> defs = getSchemaAttributes(objectType);
        for (AttributeDefinition def : defs) {
            if (def.isEntitlement()) {
                attrs.add(def.getInternalOrName());
            }            
        }
        
        return (attrs.size() > 0) ? attrs : null;

    }



    //
    // ------------------------------------------- Permission Handling / Management
    //

    /**
     * Protected method that will remove unwanted (configured)
     * permission rights based on the "permissionScope" configuration
     * of the Application. The configuration is a list of Permission
     * objects; each one with a target and rights acts as a filter for
     * permissions with the same target.
     *
     * For a permission whose target has a filter with a single right:
     * if that right is "*" the permission is dropped, otherwise the
     * right is subtracted and the permission is dropped if no rights
     * remain. All other permissions are returned unchanged. If there
     * are no permissions or no filters, the incoming list is returned.
     *
     * @param unfiltered List of IIQ Permission objects to filter.
     *
     * @return A list of sanitized and fitered permission objects.
     */
    protected List<Permission> filterPermissions(List<Permission> unfiltered) {

        List<Permission> configFilters = this.getListAttribute(CONFIG_PERMISSION_SCOPE);
        return filterPermissions(configFilters, unfiltered);
    }



    /**
     * See filterPermissions(List&lt;Permission&gt; unfiltered) for
     * detailed documentation.
     *
     * @param configFilters The list of permission objects to use as filtering conditions.
     * @param unfiltered A list of permissions returned from another directory for
     *     a specific object. These permissions should be filtered
     *     against the config filters.
     *
     * @return the filtered permissions
     */
    protected static List<Permission> filterPermissions(List<Permission> configFilters,
                                                        List<Permission> unfiltered) {

        List<Permission> filtered = null;

        // see if we have any rules
        if (Util.size(unfiltered) == 0) {
            filtered = unfiltered; // there were no perms passed in
        } else {
            // convert the filter list of Permissions to a map
            // that is easier to work with and where
            // the entries have already been split and stacked
            filtered = new ArrayList<>();
            Map<String,List<String>> filters = new HashMap<>();
            if (Util.size(configFilters) > 0) {
                for (Permission p : configFilters) {
                    String target = p.getTarget();
                    List<String> rightList = p.getRightsList();
                    if (target != null && Util.size(rightList) > 0) {
                        filters.put(target, rightList);
                    }
                }
            }

            // subtract
            if (filters.size() > 0) {
                for (Permission p : unfiltered) {
                    String target = p.getTarget();
                    List<String> rightList = p.getRightsList();
                    List<String> filterRights = filters.get(target);
                    if (filterRights != null && filterRights.size() <= 1) {
                        if (!filterRights.contains("*")) {
                            List<String> filteredRights = new ArrayList<>();
                            for (String right : Util.safeIterable(rightList)) {
                                for (String rightFilter : filterRights) {
                                    if (right.compareTo(rightFilter) != 0) {
                                        filteredRights.add(right);
                                    }
                                }
                            }
                            if (filteredRights != null && filteredRights.size() > 0) {
                                String stringList = Util.listToCsv(filteredRights);
                                p.setRights(stringList);
                                filtered.add(p);
                            }
                        }
                    } else {
                        filtered.add(p);
                    }
                }
            } else {
                filtered.addAll(unfiltered);
            }
        }
        
        return filtered;
    }

    //
    // ----------------------------------- Common Feature Flag Management
    //

    /**
     * Determines if the connector supports a feature.
     *
     * @return true if the connector supports the feature.
     *
     * @param  feature the Feature of named type to check for.
     */
    public boolean supportsFeature(Application.Feature feature) {

        return _application != null ? _application.supportsFeature(feature) : false;

    }



    //
    // ------------------------------------------- Schema Move / Merge ?? output manipulation
    //



    /**
     * Merge permissions that are passed with existing permissions in the
     * current list of permissions already defined for the current Object.
     * The rights of a new permission are merged into the first current
     * permission with the same target; otherwise the new permission is added.
     *
     * @param currentPerms A List of "current" permissions.
     * @param newPerms A list of "new" perms to add to the current stack. Any
     *     rights that are newly found on the target are added to the existing stack
     *     held in currentPerms.
     *
     * @return List of the merged list of newPerms/currentPerms, or null if both are null.
     */
    public static List<Permission> mergePermissions(List<Permission> currentPerms,
                                                    List<Permission> newPerms) {

        List<Permission> mergedList = (currentPerms != null) ? new ArrayList<>(currentPerms) : null;


        if (currentPerms == null && newPerms != null) {
            // set them the same
            mergedList = new ArrayList<>(newPerms);
        } else if (newPerms == null) {
            // nothing to do
            mergedList = currentPerms;
        } else {

            // iterate over incoming permissions
            for (Permission newPerm : newPerms) {

                boolean targetFound = false;
                String newTarget = newPerm.getTarget();
                List<String> newRights = newPerm.getRightsList(); // command separated list.

                for (Permission perm : currentPerms) {

                    String target = perm.getTarget();

                    if (target == null) {
                        logger.warn(() ->"ExistingTarget was returned null.");
                    } else if (newTarget == null) {
                        logger.warn(() ->"newTarget was returned null.");
                    } else if (target.compareTo(newTarget) == 0) {

                            targetFound = true;

                            List<String> currentRights = perm.getRightsList();
                            List<String> rights = new ArrayList<>();

                            if (currentRights != null) {
                                rights = new ArrayList<>(currentRights);
                            } else {
                                rights = new ArrayList<String>();
                            }

                            // "merge" rights for the current permission we are
                            // considering by adding ONLY new rights to the
                            // rights list stack.
                            for (String newRight : Util.safeIterable(newRights)) {
                                if (!rights.contains(newRight)) {
                                    rights.add(newRight);
                                }
                            }

                            perm.setRights(Util.listToCsv(rights));
                            break;

                        }
                }

                if (!targetFound) {
                    mergedList.add(newPerm);
                }

            }


        }


        return mergedList;
    }

    /**
     * Merges the contents of the newObject map into the contents of the
     * current map. If the "mergeMapsRule" is configured the rule performs
     * the merge, otherwise defaultMergeMaps() is used.
     *
     *
     * @param schema The schema object
     * @param current The current object in the baseObject Map or a
     *     new map if not specified.
     * @param newObject The newly discovered object attributes.
     * @param mergeAttrs List of attribute names to merge.
     *
     * @return A Map<String,Object> of the merged object.
     *
     * @throws ConnectorException the connector exception
     */
    public Map<String,Object> mergeMaps(Schema schema,
                                        Map<String,Object> current,
                                        Map<String,Object> newObject,
                                        List<String> mergeAttrs)
            throws ConnectorException {

        Map<String,Object> merged = null;

        String mergeRule = getStringAttribute(CONFIG_MERGE_MAPS_RULE);

        // Use the configured rule if there is one, otherwise the default merge.
        if (mergeRule != null) {

            if (current == null) {
                current = new HashMap<>();
            }

            if (newObject == null) {
                newObject = new HashMap<>();
            }

            if (mergeAttrs == null) {
                mergeAttrs = new ArrayList<>();
            }


            Map<String,Object> ruleContext = new HashMap<>();
            ruleContext.put("application", getApplication());
            ruleContext.put("schema", schema);
            ruleContext.put("current", current);
            ruleContext.put("newObject", newObject);
            ruleContext.put("mergeAttrs", mergeAttrs);

            Object ruleResult = null;
            try {
                ruleResult = runRule(mergeRule, ruleContext);
            } catch (GeneralException ge) {
                throw new ConnectorException(ge);
            }

            // The rule must return the merged Map.
            if (ruleResult != null && ruleResult instanceof Map) {

                merged = (Map)ruleResult;

            } else {

                throw new ConnectorException("Rule must return a Map of merged maps.");
            }

        } else {

            merged = defaultMergeMaps(current,newObject,mergeAttrs );
        }

        return merged;
    }

    /**
     * Default merging of maps. Attributes of obj2 that are not in the
     * merge list are copied only if obj1 has no value for them. Attributes
     * in the merge list are combined: differing single values are promoted
     * to a list, list values are appended, and directPermissions are merged
     * with mergePermissions().
     *
     *
     * @param obj1  One map.
     * @param obj2  Another map to merge into obj1
     * @param mergeAttrs List of attr keynames to merge.
     *
     * @return The merged object. Note that this will be a brand new Map.
     */
    public static Map<String,Object> defaultMergeMaps(Map<String,Object> obj1,
                                                      Map<String,Object> obj2,
                                                      List<String> mergeAttrs) {

        Map<String,Object> merged = (obj1 != null) ? new HashMap<>(obj1) : new HashMap<>();
        if (obj2 == null || obj2.size() == 0) {
            logger.debug(() -> "object 2 is null or has no keys. default to object1.");
        } else {
            // add the attributes that don't already exist
            for (Iterator i = obj2.keySet().iterator(); i.hasNext();) {

                String key = (String)i.next();
                if (mergeAttrs != null && mergeAttrs.contains(key)) {

                    // will handle lower
                } else {

                    String strValue = Util.getString(obj1,key);
                    if (strValue == null) {

                        String newStrValue = Util.getString(obj2,key);
                        if (newStrValue != null) {
                            merged.put(key, obj2.get(key));
                        }
                    }
                }
            }

            // Finally, handle any Attributes that must be merged in the merge list.
            if (mergeAttrs == null) {
                logger.debug(() -> "Merge attribute list null, no merging.");
            } else {

                for (String attrName : mergeAttrs) {

                    Object currentValue = merged.get(attrName);
                    Object additionalValue = obj2.get(attrName);

                    // null values, just overwrite with the value of obj2.
                    if (currentValue != null) {

                        if (additionalValue != null) {

                            if (attrName.compareTo(ATTR_DIRECT_PERMISSIONS) == 0) {
                                // permissions are lists of objects
                                // we need to take the incoming list
                                // and update the current list
                                List<Permission> currentPerms = (List<Permission>) currentValue;
                                List<Permission> additionalPerms = (List<Permission>) additionalValue;

                                Date before = new Date();
                                List<Permission> mergedPerms = mergePermissions(currentPerms, additionalPerms);
                                try {
                                    long total = Util.computeDifferenceMilli(before, new Date());
                                    if (total > 500) {
                                        logger.info(() ->"!!Merged [" + mergedPerms.size() + "] Permissions in [" + total + "] millis");
                                    }
                                } catch (Exception e) {
                                    // not fatal
                                }

                                merged.put(ATTR_DIRECT_PERMISSIONS, mergedPerms);

                            } else {

                                // single value currently exists...
                                // if the values are the sames, ignore
                                // if different, promote to a list

                                if (currentValue instanceof String) {

                                    String str = (String)currentValue;

                                    if (additionalValue instanceof String) {

                                        String additionalString = (String)additionalValue;
                                        if (str.compareTo(additionalString) != 0) {
                                            List<String> stringList = new ArrayList<>();
                                            stringList.add(str);
                                            stringList.add(additionalString);
                                            merged.put(attrName, stringList);
                                        }
                                    } else if (additionalValue instanceof List) {

                                        // adds it into list using the existing semantics
                                        List additionalList = (List)additionalValue;
                                        if (!additionalList.contains(str)) {
                                            additionalList.add(str);
                                        }

                                        merged.put(attrName, additionalList);
                                    }

                                } else if (currentValue instanceof List) {

                                    List existingList = (List)currentValue;

                                    if (additionalValue instanceof String) {

                                        String additionalString = (String)additionalValue;
                                        if (!existingList.contains(additionalString)) {
                                            existingList.add(additionalString);
                                            merged.put(attrName,existingList);
                                        }

                                    } else if (additionalValue instanceof List) {

                                        List additionalList = (List)additionalValue;
                                        for (Object newObj : additionalList) {
                                            if (!existingList.contains(newObj)) {
                                                existingList.add(newObj);
                                            }
                                        }

                                        merged.put(attrName, existingList);
                                    } else {
                                        String additionalString = additionalValue.toString();

                                        boolean valueFound = false;
                                        for (Object existingValue : existingList) {
                                            String existingValString = existingValue.toString();

                                            if (existingValString.equals(additionalString)) {
                                                valueFound = true;
                                            }

                                        }

                                        if (!valueFound) {
                                            existingList.add(additionalValue);
                                            merged.put(attrName, existingList);
                                        }
                                    }
                                } else {

                                    String additionalString = additionalValue.toString();

                                    String curStr = currentValue.toString();
                                    if (!curStr.equals(additionalString)) {

                                        List pairList = new ArrayList<>();
                                        pairList.add(currentValue);
                                        pairList.add(additionalValue);

                                        merged.put(attrName, pairList);
                                    }

                                }
                            }

                        }

                    } else {

                        merged.put(attrName, additionalValue);
                    }
                }
            }
        }
        
        return merged;
    }


    //
    // ------------------------------------------- Utility / Common Methods.
    //

    /**
     * This code builds the ResourceObject with the common useful
     * attributes. It is based off of the mergedObject, typically the
     * Map<String,Object> built by mergeMaps().
     *
     * If the "mapToResourceObjectRule" is configured the rule builds the
     * ResourceObject, otherwise defaultTransformObject() is used.
     *
     * @param schema The Schema object representing the object.
     * @param mergedObject A Map<String,Object> that contains the
     *     contents of the merged object.
     *
     * @return ResourceObject representing the contents of the mergedObject map.
     */
    public ResourceObject buildResourceObjectFromMap(Schema schema, Map<String,Object> mergedObject) {

        ResourceObject object = null;

        String transformationRule = getStringAttribute(CONFIG_TRANSFORMATION_RULE);

        // If the rule is null it then formats the Map using the default transform method which converts
        // the CSV Lists toa List format.
        if (transformationRule == null) {

            List<String> attrsToLeaveAlone = getListAttribute(CONFIG_DONT_TRANSFORM_CSV_ATTRS);
            boolean transform = true;
            boolean dontTransFormCsv = getBooleanAttribute(CONFIG_DONT_TRANSFORM_CSV);

            // Invert the connector attribute
            if (dontTransFormCsv) {
                transform = false;
            }

            object = defaultTransformObject(schema, mergedObject, transform, attrsToLeaveAlone);

        } else {

            // Never pass a null schema or object to the rule.
            if (schema == null) {
                schema = new Schema();
            }

            if (mergedObject == null) {
                mergedObject = new HashMap<>();
            }

            Map<String,Object> ruleContext = new HashMap<>();
            ruleContext.put("application", getApplication());
            ruleContext.put("schema", schema);
            ruleContext.put("object", mergedObject);
            ruleContext.put("map", mergedObject);


            // The object returned by the transformation

            Object ruleResult = null;
            try {
                ruleResult = runRule(transformationRule, ruleContext);
            } catch (GeneralException ge) {
                throw  new RuntimeException(ge);
            }

            // The rule must return a ResourceObject.
            if (ruleResult != null && ruleResult instanceof ResourceObject) {
                object = (ResourceObject) ruleResult;
            } else {

                throw new RuntimeException("Rule must return a ResourceObject.");
            }
        }
        
        return object;
    }


    /**
     * Handles the common conversion of an unstructured form of object
     * (got from a resources getObject) and the attributes that it
     * needs to use, then converting those into a ResourceObject.
     * Specifically, it will convert attributes that allow multiple
     * values into String List objects.
     *
     * @param schema The Schema object representing the object.
     * @param object A Map<String,Object> containning the unstructured object.
     *
     * @return ResourceObject containing the attributes as defined in the Schema definition.
     */
    public static ResourceObject defaultTransformObject(Schema schema, Map<String,Object> object) {
        List<String> nullList = null;
        return defaultTransformObject(schema, object, true, nullList);
    }

    /**
     * Variant of defaultTransformObject that allows CSV coercion to be
     * switched off.
     *
     * @param schema Schema - The IIQ Schema to use to describe the object.
     * @param object Map - The object to Transform.
     * @param coerceCsvsToList Boolean - Set false to disable CSV coercion.
     *
     * @return The transformed ResourceObject.
     */
    public static ResourceObject defaultTransformObject(Schema schema,
                                                        Map<String,Object> object,
                                                        boolean coerceCsvsToList) {

        List<String> nullList = null;
        return defaultTransformObject(schema, object, coerceCsvsToList, nullList);
    }


    /**
     * This method provides a common Map-to-ResourceObject transformation.
     *
     * The identity, display and instance attributes of the schema are used to
     * create the ResourceObject, and each attribute defined in the schema is
     * copied from the map after coercion. Multi-valued attributes given as a
     * String are split into a list unless coercion is disabled or the attribute
     * is in attrsToLeaveAlone. Values in a list whose attribute itself contains
     * commas can be kept intact by adding these connector parameters to the
     * Application:
     *
     * dontTransformCsvsToList = TRUE
     *
     * And optionally, to allow specific attributes to be left un-transformed:
     *
     * dontTranformCsvsToListAttrs = [list of attribute names that should not have this method run on it]
     *
     * The attribute names must match exactly how they are defined in the Schema
     * for the application.
     *
     * @param schema Schema - The IIQ Schema to use to describe the object.
     * @param object Map - The object to Transform.
     * @param coerceCsvsToList Boolean - Set false to disable CSV coercion.
     * @param attrsToLeaveAlone List - the list of ATTRIBUTES (not objects) to NOT coerce to a List
     *
     * @return The transformed ResourceObject, or null if object is null.
     */
    public static ResourceObject defaultTransformObject(Schema schema,
                                                        Map<String,Object> object,
                                                        boolean coerceCsvsToList,
                                                        List<String> attrsToLeaveAlone) {


        ResourceObject ro = null;

        // handle no results first
        if (object == null) {

            ro = null;

        } else {

            if (attrsToLeaveAlone == null) {
                attrsToLeaveAlone = new ArrayList<>();
            }

            String type = schema.getObjectType();

            // Find the identity, display and instance values, coerced to strings.

            String idAttrName = getEffectiveAttribute(schema, schema.getIdentityAttribute());
            AttributeDefinition stringDef = new AttributeDefinition("identifier", "string");
            Object idObj = object.get(idAttrName);
            String identity = (String)coerceValue(stringDef, idObj);

            if (identity == null) {

                logger.error(() ->"Identity attribute [" + idAttrName + "] was not found.");
                throw new RuntimeException("Identity attribute [" + idAttrName + "] was not found.");
            }


            String nameAttr = getEffectiveAttribute(schema, schema.getDisplayAttribute());
            String displayName = null;
            if (nameAttr != null) {
                Object displayObj = object.get(nameAttr);
                displayName = (String)coerceValue(stringDef, displayObj);
            }


            String instanceAttr = getEffectiveAttribute(schema, schema.getInstanceAttribute());
            String instance = null;
            if (instanceAttr != null) {
                Object instanceObj = object.get(instanceAttr);
                instance = (String)coerceValue(stringDef, instanceObj);
            }


            // create and populate the resource object
            ro = new ResourceObject(identity, displayName, type);
            ro.setInstance(instance);

            String loggedDisplayName = displayName;
            logger.debug(() ->"Started coercion for identity : " + identity + " of Type : " + type + " with display name: " + loggedDisplayName);

            // Copy each attribute defined in the Schema that has a value in the map.
            // Attributes without a value in the map are not set on the ResourceObject.

            Attributes spAttrs = new Attributes();

            List<AttributeDefinition> defs = schema.getAttributes();
            for (AttributeDefinition def : defs) {

                // some schemas have no names so we need to fall back
                // to internal attributes.
                String name = def.getInternalOrName();

                if (name != null) {

                    Object value = object.get(name);
                    if (value != null) {

                        // if we have a list we need to convert to a list of real objects
                        if (value instanceof List) {
                            List newList = new ArrayList();
                            List valueList = (List)value;
                            for (Object listValue : valueList) {
                                Object v = coerceValue(def, listValue);
                                if (v != null) {
                                    newList.add(v);
                                }
                            }
                            value = newList;

                            if (Util.size((List)value) == 0) {
                                value = null;
                            }
                        } else {
                            value = coerceValue(def, value);

                            // If the Schema flags the attribute as multi-valued,
                            // make sure the value is in list form.

                            if (def.isMultiValued()) {

                                if (value instanceof String) {

                                    if (attrsToLeaveAlone.contains(name)) {

                                        value = buildStringList((String)value, false);
                                    } else {
                                        value = buildStringList((String)value, coerceCsvsToList);
                                    }

                                } else {


                                    value = buildList(value);
                                }

                                if (Util.size((List)value) == 0) {
                                    value = null;
                                }
                            }
                        }

                        if (value != null) {
                            spAttrs.put(name, value);
                        }
                    }
                }
            }

            logger.debug(() ->"Finshed coercion for identity : " + identity + " of Type : " + type + " with display name: " + loggedDisplayName);


            // if the schema calls for it, copy the directPermissions
            // across if they happen to exist.
            if (schema.includePermissions()) {

                Object perms = object.get(ATTR_DIRECT_PERMISSIONS);
                if (perms != null) {

                    spAttrs.put(ATTR_DIRECT_PERMISSIONS, perms);

                }
            }

            // find extra attributes that were passed in like our CIQ and IIQ fields.
            Iterator keys = object.keySet().iterator();
            while (keys.hasNext()) {

                String key = (String)keys.next();
                if (key != null && (key.startsWith("IIQ") || key.startsWith("CIQ"))) {

                    // check if used already
                    if (!spAttrs.containsKey(key)) {
                        Object value = object.get(key);
                        spAttrs.put(key, value);
                    }

                }

            }


            // final storage - This creates / assigns the new resource object load.
            ro.setAttributes(spAttrs);



        }

        return ro;
    }


    /**
     * Returns true if the object's schema described an "account" object.
     *
     * @param schema A Schema IIQ object describing the resource object.
     *
     * @return true if the schema.objectType = "account" in the data.
     */
    public static boolean isAccount(Schema schema) {

        boolean result = false;
        if ((schema != null) && ("account".equals(schema.getObjectType()))) {
            result = true;
        }

        return result;
    }

    /**
     * Returns true if the object's schema described a "group" object.
     *
     * @param schema A Schema IIQ object describing the resource object.
     *
     * @return true if the schema.objectType = "group" in the data.
     */
    public static boolean isGroup(Schema schema) {

        boolean result = false;
        if ((schema != null) && ("group".equals(schema.getObjectType()))) {
            result = true;
        }

        return result;
    }



    //
    // --------------------------- Connector Parameter Methods
    //

    /**
     * Returns the value of the selected config parameter. Throws if
     * the value does not exist (this is an exception state.
     *
     * @param schema The IIQ Schema object describing the resource Object.
     * @param name The name of the configuration parameter to retrive.
     *
     * @return The contents of that parameter.
     *
     * @throws ConnectorException the connector exception
     */
    public Object getRequiredSchemaConfig(Schema schema, String name)
            throws ConnectorException {

        Object obj = getSchemaConfig(schema, name);
        if (obj == null) {

            throw new InvalidConfigurationException("Attribute ["
                    + name + "] is required and does not have a value.", null, null);

        }

        return obj;
    }



    //
    // --------------------------- Columnar / List Data Helpers
    //

    /**
     * Utility routine to take a list of columns and a schema objectType
     * name and generate a Schema. If columns are returned containing an
     * unnamed column, an exception is thrown.
     * 
     * Each column is created as a single-valued string attribute.
     *
     *
     * @param objectType The objectType of the element to generate a schema for.
     * @param columns The list of columns to convert to Schema.Attributes
     *
     * @return a Schema containing the AttributeDefinition objects representing each column in the passed list.
     *
     * @throws ConnectorException thrown for connector-level errors.
     */
    protected Schema stringListToSchema(String objectType, List<String> columns)
            throws ConnectorException {

        Schema schema = null;

        if (Util.size(columns) > 0) {

            schema = new Schema(objectType, objectType);

            for (String column : columns) {

                if (Util.getString(column) != null) {
                    // skip duplicate column names
                    if (schema.getAttributeDefinition(column) == null) {
                        schema.addAttributeDefinition(column, AttributeDefinition.TYPE_STRING);
                    }
                } else {

                    throw new InvalidConfigurationException("There were one or more unnamed " +
                            "columns found in the column list.", null, null);
                }
            }
        }

        return schema;
    }


    /**
     * Instantiates a connector from its Java class name, using this
     * connector's application and instance.
     *
     * @param clazzName The name of the connector to start.
     * @return A connector opject represented by that class name.
     *
     * @throws ConnectorException Thrown for general connector errors.
     */
    protected Connector getRealConnector(String clazzName)
            throws ConnectorException {

        Connector connector = null;

        try {

            logger.debug(()-> "creating Real connector [" + clazzName + "]");

            connector = ConnectorFactory.createConnector(clazzName, getApplication(), getInstance());
            
            if (Util.isIdentityNow()) {
            	connector.setConnectorServices(getConnectorServices());
            }

        } catch (Exception ex){
            throw new ConnectorException(ex);
        }

        return connector;
    }


    //
    // ----------------------------------- String Attribute Helpers
    //

    /**
     * Returns the effective name of the attribute for purposes
     * of converting column names to internal names. If internal
     * attribute is null or empty return the regular name.
     *
     * @param schema the schema containing the attributes to check
     * @param name the name of the attribute
     *
     * @return normalized name
     */
    protected static String getEffectiveAttribute(Schema schema, String name) {

        String returnName = name;

        if (schema != null) {

            AttributeDefinition def = schema.getAttributeDefinition(name);
            if (def != null) {
                returnName = def.getInternalOrName();
            }
        }

        return returnName;
    }



    //
    // -------------------- Logging and intrinsics helpers and safety methods
    //


    /**
     * Default implementation to make a copy of a provisioning plan and scrub
     * out sensitive information, logging the result at debug level.
     *
     * @deprecated Use getLoggingPlan() instead.
     *
     * @param src the plan to scrub
     * @return a scrubber plan
     */
    @Deprecated
    public ProvisioningPlan logPlan(ProvisioningPlan src) {
        ProvisioningPlan filtered = ProvisioningPlan.getLoggingPlan(src);

        if(filtered!= null){
            logger.debug(() -> toXml(filtered));
        }

        return filtered;
    }

    /**
     * This method is to log the plan deeply as to properly log a plan with nested lists of attributes.
     * The plan returned is properly
     * filtered for secret and encrypted attributes and is therefore safe to log.
     *
     * @param src the plan to evaluate
     * @return filtered ProvisioningPlan securly scrubbed for secret items
     */
    public ProvisioningPlan getLoggingPlan(ProvisioningPlan src) {

        ProvisioningPlan filtered = ProvisioningPlan.getLoggingPlan(src);

        List<ProvisioningPlan.AbstractRequest> reqs = filtered.getAllRequests();

        for (ProvisioningPlan.AbstractRequest req :  Util.safeIterable(reqs)) {

            List<ProvisioningPlan.AttributeRequest> attreqs = req.getAttributeRequests();

            for (ProvisioningPlan.AttributeRequest att : Util.safeIterable(attreqs)) {

                String name = att.getName();
                if (this.isSecret(name)) {
                    att.setValue("********");
                }

                Attributes args = att.getArguments();

                if (null != args) {

                    Iterator itr = args.keySet().iterator();

                    while (itr.hasNext()) {

                        String key = (String)itr.next();
                        if (this.isSecret(key)) {
                            args.put(key, "********");
                        }

                    }
                }
            }
        }

        return filtered;
    }

    /**
     * Helper method to evaluate if a given key is a secret.
     *
     * @param name  the name of the string
     * @return true if the key is contained in either the application or SecretAttributes
     */
    protected boolean isSecret(String name) {

        List<String> encSecrets = getApplication().getEncryptedAndSecretAttrList();
        return encSecrets.contains(name) || SecretAttributes.isSecret(name);

    }

    /**
     * Default implementation to make a copy of an IIQ Applictaion object
     * filtered for logging and log it at debug level.
     *
     * @deprecated Kept for compatibility.
     *
     * @param src The IIQ Application object.
     */
    @Deprecated
    public void logApplication(Application src) {


        Application filtered = Application.getLoggingApp(src);

        if(filtered!= null){
            logger.debug(() -> "Application xml [" + toXml(filtered) + "]");
        }
    }


    //
    // ------------------------- Connector State Methods
    //


    /**
     * Sets a value in the connector state map, loading the map from the
     * local application first when one is stored there.
     *
     * @param attribute the attribute name
     * @param val the value
     */
    public void setConnectorState(String attribute, Object val) {

        if (attribute != null) {

            // Load the state map from the application level repository.
            Application app = getLocalApplication();

            // Pull Connector State Cases
            Object obj = app.getAttributeValue("connectorStateMap");
            if (obj != null) {
                _state = (HashMap<String,Object>)obj;

            } else {
                if (Util.isEmpty(_state)) {
                    _state = new HashMap<String,Object>();
                }
            }

            _state.put(attribute, val);

        }

    }

    /**
     * Saves the current state map to the presistent Application.
     *
     *
     */
    public void saveConnectorState() {

        Application app = getLocalApplication();

        if (_state != null && !_state.isEmpty()) {
            app.setAttribute("connectorStateMap", _state);
        }
    }

    /**
     * Primary accessor to the Application that this connector
     * represents. This method is intended to be used by methods that
     * are acting on the Application itself vs the connector. If
     * getTargetApplication is not available for the calling
     * application, this method defaults to calling getApplication()
     * instead.
     *
     * @return Returns an IIQ Application object.
     */
    @Override
    public Application getLocalApplication() {
        return (getTargetApplication() != null) ? getTargetApplication() : getApplication();
    }


    /**
     * Default updateApplicationConfig implementation. Not Implemented in
     * AbstractConnector; should be implemented in inherited
     * connectors
     *
     * @throws GeneralException the general exception
     */
    @Override
    public void updateApplicationConfig() throws GeneralException {
        throw new UnsupportedOperationException("Method not supported.");
    }

    /**
     * manually put the state map on the object. A null or empty map is
     * ignored and the existing state is saved.
     *
     * @param stateMap  the state map to persist
     */
    public void saveConnectorState(Map<String,Object> stateMap) {
        if (stateMap != null && !stateMap.isEmpty()) {
            _state = stateMap;
        }
        saveConnectorState();
    }


    /**
     * returns the dependency data. Empty by default.
     *
     * @return empty hashmap
     *
     * @throws ConnectorException the connector exception
     */
    @Override
    public Map<String, Object> getDependencyData() throws ConnectorException {
        return new HashMap<>();
    }

    /**
     * @return  boolean specifying whether the connector supports getIteratorPartitions
     */
    @Override
    public boolean supportsPartitionedDeltaAggregation() {
        return false;
    }

    //
    // ---------  Standard Overrides
    //

    /**
     * Default version of destroy - Do nothing. Overridden methods may
     * use a general or specific exception class.
     *
     * @param optionsMap The options map associated with the current
     *     connection to be destroyed.
     * @throws ConnectorException the connector exception
     *
     */
    @Override
    public void destroy(Map<String, Object> optionsMap)
            throws ConnectorException {

    }

    /**
     * Default health check. Runs testConfiguration() and returns the
     * options map.
     *
     * @param options the options map
     * @return the options map
     * @throws UnsupportedOperationException the operation is not
     *     supported
     * @throws ConnectorException the connector exception
     */
    @Override
    public Map doHealthCheck(Map<String, Object> options)
            throws ConnectorException, UnsupportedOperationException {

        testConfiguration();
        return options;
    }

    /**
     * Returns the schemas hardcoded for this connector. None by default.
     *
     * @return List of Schema objects describing the schemas to be
     *     returned by this connector, or null.
     */
    @Override
    public List<Schema> getDefaultSchemas() {
        return null;
    }

    /**
     * Returns the attributes hardcoded for this connector. None by default.
     *
     * @return List of AttributeDefinition objects describing the attributes to be
     *     returned by this connector, or null.
     */
    @Override
    public List<AttributeDefinition> getDefaultAttributes() {
        return null;
    }

    /**
     * This method returns a list of supported features for the
     * connector. None by default.
     *
     * @return List of supported features.
     *
     * @see Connector.getSupportedFeatures
     */
    @Override
    public List<Application.Feature> getSupportedFeatures() {
        return null;
    }


    /**
     * Returns the type of the connector.
     *
     * @return ConnectorType
     */
    @Override
    public String getConnectorType() {

        return null;
    }

    //
    // ----------------- Statistics Colleting...
    //

    /*
     * Default implementation to return the statistics collector.
     */
    @Override
    public StatisticsCollector getStatisticsCollector() {
        return statisticsCollector;
    }

    /*
     * Set the statistics collector.
     */
    @Override
    public void setStatisticsCollector(StatisticsCollector statisticsCollector) {
        this.statisticsCollector = statisticsCollector;
    }


    //
    // ------------------- Extract methods - None supported by default.
    //



    @Override
    public Iterator<Map<String, Object>> getUtilizationExtract(Map<String,Object> requestParams) throws ConnectorException, UnsupportedOperationException {
        throw new UnsupportedOperationException("getUtilizationExtract() method is not implemented");
    }

    @Override
    public Iterator<Map<String, Object>> getSecurityExtract(Map<String,Object> requestParams) throws ConnectorException, UnsupportedOperationException {
        throw new UnsupportedOperationException("getSecurityExtract() method is not implemented");
    }

    @Override
    public Iterator<Map<String, Object>> getChangeLogExtract(Map<String,Object> requestParams) throws ConnectorException, UnsupportedOperationException {
        throw new UnsupportedOperationException("getChangeLogExtract() method is not implemented");
    }

    @Override
    public List<Map<String, Object>> getExtractPartitions(Map<String,Object> requestParams, String extractType) throws ConnectorException, UnsupportedOperationException, InsufficientPermissionException {
        throw new UnsupportedOperationException("getExtractPartitions() method is not implemented");
    }
}
