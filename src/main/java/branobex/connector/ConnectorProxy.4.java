/*
 * Wraps a delegate Connector so that each call runs inside a connector environment and its results
 * pass through the framework's rules and customization. Every public operation follows the same
 * shape: log the inputs, call prepareConnectorEnv, delegate to _connector, and always call
 * clearConnectorEnv in a finally block. On failure the inputs are logged again at info level
 * before the exception is rethrown. Provisioning adds before and after rules, a customization rule
 * on the result and mapping of attribute names. Connector state collected on the local Application
 * is pushed to the connector services through updateApplicationConfig.
 */
package branobex.connector;

import connector.common.Util;
import connector.common.logging.ConnectorLogger;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import branobex.api.BranoBexFactory;
import branobex.object.Application;
import branobex.object.AttributeDefinition;
import branobex.object.Attributes;
import branobex.object.Configuration;
import branobex.object.ManagedResource;
import branobex.object.ProvisioningConfig;
import branobex.object.ProvisioningPlan;
import branobex.object.ProvisioningResult;
import branobex.object.ResourceObject;
import branobex.object.Schema;
import branobex.tools.GeneralException;

/**
 * Connector implementation that proxies calls back to the framework
 * where they can be intercepted by a Pojo to provide customization.
 *
 */
public class ConnectorProxy 
    extends branobex.connector.CollectorServices
    implements Connector 
{
	private static ConnectorLogger logger = ConnectorLogger.getLogger(ConnectorProxy.class);

    /**
     * Delegate that does the real work; every public method here calls into it.
     */
    private Connector _connector;
    /**
     * Only read when building the proxy rule context, where a null value while proxying is logged.
     */
    private Connector _redirectedConnector;
	/**
	 * When false, updateApplicationConfig removes the pushed state map from the application
	 * attributes.
	 */
	private boolean isCG = false;
    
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
      String proxyRuleName = (String)getSourceApplication().getAttributeValue("proxyGeneratorRule");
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
           Configuration systemConfig = null;
           systemConfig = BranoBexFactory.getCurrentContext().getConfiguration();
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
            // Runs again in finally so that state is pushed even when an exception escapes.
            updateApplicationConfig();
            mapNamesOut(plan);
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
        	//remove the state map from the application attributes unless isCG is set
        	if(!isCG){
        		app.removeAttribute("connectorStateMap");
        	}
            // There can be an exception here, let it rise up the stack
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
 }
