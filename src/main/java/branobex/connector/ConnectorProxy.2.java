/*
 * Wraps another Connector and forwards each call to it, surrounding the work with logging and
 * environment handling. Operations such as testConfiguration, doHealthCheck, authenticate and
 * getObject follow one order: set log context, log the inputs at debug, call prepareConnectorEnv,
 * delegate, then log the result. On any exception the inputs are logged again at info and the same
 * exception is rethrown. clearConnectorEnv always runs in a finally block. Results from
 * authenticate and getObject pass through prepareForReturn, which applies the source application's
 * customization rule and then mapNamesOut.
 */
package branobex.connector;
import connector.common.logging.ConnectorLogger;
import connector.common.logging.Untraced;
import java.util.List;
import java.util.Map;

import branobex.object.Application;
import branobex.object.AttributeDefinition;
import branobex.object.ResourceObject;
import branobex.object.Rule;
import branobex.object.Schema;
import branobex.tools.GeneralException;

/**
 * A connector proxy class.
 */
public class ConnectorProxy extends CollectorServices implements Connector {

    /**
     * Static, so every proxy instance shares it; the shown code uses it only for error messages
     * from the ignored setters and the finally blocks.
     */
    private static ConnectorLogger logger;

    /**
     * The underlying connector instance
     */
    private Connector _connector;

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


}
