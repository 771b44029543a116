/*
 * Defines the contract every connector fulfils, from setup through target operations to shutdown.
 * A caller configures it with a ConnectorConfig and Log, picks an object type with setObjectType,
 * and then reads, iterates, authenticates or provisions; read, iterate and discoverSchema act on
 * that current type, so it must be set before them. getSupportedObjectTypes and
 * getSupportedFeatures let callers learn in advance what would otherwise fail with
 * UnsupportedOperationException. Large iterations can be split, since getIteratorPartitions
 * returns Partitions that are each passed to iterate(Partition). State variables set with
 * setConnectorState are persisted by saveConnectorState, and registered listeners hear of state
 * changes through notifyListeners.
 */
package eldevan;

import connector.common.statisticscollector.StatisticsCollector;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Interface that must be implemented by every connector.
 * Operation errors are thrown as ConnectorException or a specific subclass.
 */
public interface Connector {
  // Object types
  public static final String OBJECT_TYPE_ACCOUNT = "account";
  /**
   * Group and the account type above are values for setObjectType and for getSupportedObjectTypes
   * to report. setObjectType may throw IllegalArgumentException for a type the connector does not
   * support, so checking getSupportedObjectTypes first avoids that failure, and getObjectType
   * reads the current value back.
   */
  public static final String OBJECT_TYPE_GROUP = "group";
  /**
   * A connector need not support all three types, and features are reported per type:
   * getSupportedFeatures("account") could list CREATE and UPDATE while
   * getSupportedFeatures("ticket") lists only GET. A caller must therefore ask again for each
   * object type rather than reuse one answer.
   */
  public static final String OBJECT_TYPE_TICKET = "ticket";
  
  // Connector provided attributes
  public static final String ATT_PASSWORD = "*password*";
  /**
   * Like the password key above, these keys are wrapped in asterisks, which sets them apart from
   * attribute names taken from a target's schema so both kinds can share one object Map. Changing
   * the state this key describes is the ENABLE feature.
   */
  public static final String ATT_DISABLED = "*disabled*";
  /**
   * The locked key is separate from the disabled key, so one object Map can carry both; the
   * Feature list has UNLOCK but no matching LOCK, and getSupportedFeatures tells a caller whether
   * unlocking is offered for the current type.
   */
  public static final String ATT_LOCKED = "*locked*";
  /**
   * Permissions is also a Feature value, so before relying on this key in results a caller can
   * check that getSupportedFeatures includes PERMISSIONS for the object type in use.
   */
  public static final String ATT_PERMISSIONS = "*permissions*";
  /**
   * As with the other connector-provided keys, this exact string, asterisks included, is what
   * lookups in returned Maps must match, so changing it changes the key every user of the constant
   * sees.
   */
  public static final String ATT_DELETED = "*deleted*";
  
  // Connector provided operation arguments
  public static final String ARG_EXPIRATION = "expiration";
  /**
   * Argument names carry no asterisks, unlike the attribute keys, because they label operation
   * inputs rather than entries of an object Map. The methods here that take an argument Map are
   * getIteratorPartitions, destroy, doHealthCheck, getExtractPartitions and the three extract
   * methods.
   */
  public static final String ARG_CURRENT = "current";
  /**
   * The partition argument is a plain string key, while partitioned iteration itself passes typed
   * Partition objects: getIteratorPartitions(partitionCount, filter, args) returns them and
   * iterate(Partition) consumes each one. Because partitionCount is only the desired number,
   * asking for 4 may return a list of a different length, so callers should loop over whatever
   * list comes back.
   */
  public static final String ARG_PARTITION = "partition";

  /**
   * Features a connector can support.
   */
  public enum Feature {
    /**
     * Each value names a capability that getSupportedFeatures reports per object type. GET,
     * ITERATE, AUTHENTICATE and DISCOVER_SCHEMA line up with read, iterate, authenticate and
     * discoverSchema, while the interface declares no separate methods for CREATE, UPDATE, DELETE,
     * ENABLE, UNLOCK or SET_PASSWORD; its only write method is provision(Plan). Calling an
     * operation whose feature is not reported may end in UnsupportedOperationException, as the
     * method contracts allow.
     */
    GET, ITERATE, CREATE, UPDATE, DELETE, ENABLE, UNLOCK, SET_PASSWORD, AUTHENTICATE, DISCOVER_SCHEMA, PERMISSIONS
  }

  /**
   * Gets a list of object types supported by this connector, such as those in
   * Connector.OBJECT_TYPE_XXX.
   * 
   * @return list of object types that the connector supports
   */
  public List<String> getSupportedObjectTypes();

  /**
   * Returns a list of features supported by the connector for the given object type.
   * 
   * @param objectType type of object where the features are available
   * @return list of supported Connector.Features
   */
  public List<Feature> getSupportedFeatures(String objectType);

  /**
   * Configure the connector and prepares for use.
   * 
   * @param config used by this connector instance
   * @param log logging implementation
   * @throws IllegalArgumentException arguments are incorrect
   */
  public void configure(ConnectorConfig config, Log log) throws IllegalArgumentException;

  /**
   * Returns the ConnectorConfig used by this connector.
   * 
   * @return ConnectorConfig
   */
  public ConnectorConfig getConfig();

  /**
   * Registers a listener for changes in connector state.
   * 
   * @param listener ConnectorStateChangeListener
   */
  public void registerListener(ConnectorStateChangeListener listener);

  /**
   * Notifies the registered listeners of a change in connector state.
   */
  public void notifyListeners();

  /**
   * Sets a connector state variable.
   * 
   * @param name connector state variable name
   * @param value connector state variable value
   */
  public void setConnectorState(String name, Object value);

  /**
   * Saves the connector state.
   */
  public void saveConnectorState();

  /**
   * Sets the type of object being interacted with, one of the OBJECT_TYPE_ constants.
   * 
   * @param type Object type
   * @throws IllegalArgumentException object type is not supported
   */
  public void setObjectType(String type) throws IllegalArgumentException;

  /**
   * Gets the object type currently set for the connector.
   * 
   * @return one of the OBJECT_TYPE_ constants
   */
  public String getObjectType();

  /**
   * Returns the logger used to log messages for this connector.
   * 
   * @return Log
   */
  public Log getLog();

  /**
   * Sets the ConnectorServices for the connector.
   * 
   * @param services ConnectorServices
   */
  public void setConnectorServices(ConnectorServices services);

  /**
   * Returns the ConnectorServices set with setConnectorServices.
   * 
   * @return ConnectorServices
   */
  public ConnectorServices getConnectorServices();

  /**
   * Closes the connector and releases all resources.
   */
  public void close();

  /**
   * Tests connectivity with the connector configuration.
   * 
   * @throws ConnectorException connector errors
   */
  public void testConnection() throws ConnectorException;

  /**
   * Discovers and returns a schema for the current object type of the connector.
   *
   * @return Schema
   * @throws ConnectorException connector errors
   * @throws UnsupportedOperationException schema discovery is not supported
   */
  public Schema discoverSchema() throws ConnectorException, UnsupportedOperationException;

  /**
   * Reads an object of the current object type from the target connected to this connector.
   *
   * @param identifier uniquely identifies the object
   * @return Map of the object
   * @throws ConnectorException connector errors
   * @throws ObjectNotFoundException the identifier doesn't correspond to an object in the target
   * @throws UnsupportedOperationException reading is not supported
   */
  public Map<String, Object> read(String identifier) throws ConnectorException, ObjectNotFoundException, UnsupportedOperationException;

  /**
   * Iterates over all objects, or those matched by the filter, on the target connected to this connector.
   *
   * @param filter Filter to limit results
   * @return Iterator of Map objects representing target objects
   * @throws ConnectorException connector errors
   * @throws UnsupportedOperationException iterating is not supported
   */
  public Iterator<Map<String, Object>> iterate(Filter filter) throws ConnectorException, UnsupportedOperationException;

  /**
   * Returns a list of partitions splitting the iteration over the objects of the target.
   * 
   * @param partitionCount the desired number of partitions to return
   * @param filter the Filter to apply
   * @param args map containing extraction parameters
   * @return list of partition objects
   * @throws UnsupportedOperationException connector does not support iterating over partitions
   * @throws ConnectorException connector errors
   */
  public List<Partition> getIteratorPartitions(int partitionCount, Filter filter, Map<String, Object> args) throws ConnectorException, UnsupportedOperationException;

  /**
   * Iterates over the subset of objects in the given partition on the target connected to this connector.
   *
   * @param partition the Partition to iterate
   * @return Iterator of Map objects representing target objects
   * @throws ConnectorException connector errors
   * @throws UnsupportedOperationException iterating over partitions is not supported
   */
  public Iterator<Map<String, Object>> iterate(Partition partition) throws ConnectorException, UnsupportedOperationException;

  /**
   * Authenticates the identifier and password against the target system.
   * 
   * @param identifier identifies the account
   * @param password account's password
   * @return Map with attributes of the authenticated object
   * @throws ConnectorException connector errors
   * @throws AuthenticationFailedException failed to authenticate
   * @throws ExpiredPasswordException password has expired
   * @throws ObjectNotFoundException the identifier doesn't correspond to an object in the target
   * @throws UnsupportedOperationException authentication is not supported
   */
  public Map<String, Object> authenticate(String identifier, String password) throws ConnectorException, AuthenticationFailedException, ExpiredPasswordException, ObjectNotFoundException, UnsupportedOperationException;

  /**
   * Authenticates the identifier with the given data against the target system.
   *
   * @param identifier identifies the account
   * @param data authentication data
   * @return Map with attributes of the authenticated object
   * @throws ConnectorException connector errors
   * @throws AuthenticationFailedException failed to authenticate
   * @throws ExpiredPasswordException password has expired
   * @throws ObjectNotFoundException the identifier doesn't correspond to an object in the target
   * @throws UnsupportedOperationException authentication is not supported
   */
  public Map<String, Object> authenticate(String identifier, Map<String, Object> data) throws ConnectorException, AuthenticationFailedException, ExpiredPasswordException, ObjectNotFoundException, UnsupportedOperationException;

  /**
   * Provisions the given Plan.
   *
   * @param plan Plan object
   * @throws ConnectorException connector errors
   * @throws UnsupportedOperationException provisioning is not supported
   */
  public void provision(Plan plan) throws ConnectorException, UnsupportedOperationException;

  /**
   * Checks the status of an earlier request identified by the given identifier.
   *
   * @param identifier uniquely identifies the request
   * @return Result of the request
   * @throws ConnectorException connector errors
   * @throws ObjectNotFoundException the identifier doesn't correspond to an object in the target
   * @throws UnsupportedOperationException status checks are not supported
   */
  public Result checkStatus(String identifier) throws ConnectorException, ObjectNotFoundException, UnsupportedOperationException;

  /**
   * Indicates if the connector supports partitioned delta aggregation.
   *
   * @return True when supported.
   */
  public boolean supportsPartitionedDeltaAggregation();

  /**
   * Performs the destroy operation with the given arguments.
   *
   * @param args destroy arguments
   * @throws ConnectorException connector errors
   */
  public void destroy(Map<String, Object> args) throws ConnectorException;

  /**
   * Performs a health check and returns a Map of its results.
   *
   * @param args health check arguments
   * @return health check results
   * @throws ConnectorException connector errors
   * @throws UnsupportedOperationException connector does not support health checks
   */
  public Map doHealthCheck(Map<String, Object> args) throws ConnectorException, UnsupportedOperationException;

  /**
   * Sets the StatisticsCollector used for collection of statistics.
   *
   * @param collector StatisticsCollector object
   */
  public void setStatisticsCollector(StatisticsCollector collector);

  /**
   * Returns an iterator over the utilization extract.
   *
   * @param args request parameters of Map type
   * @return Iterator of Map objects
   * @throws ConnectorException connector errors
   * @throws UnsupportedOperationException connector does not support utilization extracts
   */
  public Iterator<Map<String, Object>> getUtilizationExtract(Map<String, Object> args) throws ConnectorException, UnsupportedOperationException;

  /**
   * Returns an iterator over the security extract.
   *
   * @param args request parameters of Map type
   * @return Iterator of Map objects
   * @throws ConnectorException connector errors
   * @throws UnsupportedOperationException connector does not support security extracts
   */
  public Iterator<Map<String, Object>> getSecurityExtract(Map<String, Object> args) throws ConnectorException, UnsupportedOperationException;

  /**
   * Returns an iterator over the change log extract.
   *
   * @param args request parameters of Map type
   * @return Iterator of Map objects
   * @throws ConnectorException connector errors
   * @throws UnsupportedOperationException connector does not support a changelog
   */
  public Iterator<Map<String, Object>> getChangeLogExtract(Map<String, Object> args) throws ConnectorException, UnsupportedOperationException;

  /**
   * Returns a list of extract partitions for the given type of extract.
   *
   * @param args request parameters of Map type
   * @param extractType type of extract
   * @return List of partitions
   * @throws UnsupportedOperationException connector does not support extract partitions
   * @throws ConnectorException connector errors
   * @throws InsufficientPermissionException insufficient permissions
   */
  public List<Map<String, Object>> getExtractPartitions(Map<String, Object> args, String extractType) throws ConnectorException, UnsupportedOperationException, InsufficientPermissionException;

}
