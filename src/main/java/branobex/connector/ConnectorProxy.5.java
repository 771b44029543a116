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
package branobex.connector;

import connector.common.Util;
import connector.common.logging.ConnectorLogger;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import branobex.api.BranoBexContext;
import branobex.api.BranoBexFactory;
import branobex.object.Application;
import branobex.object.AttributeDefinition;
import branobex.object.ManagedResource;
import branobex.object.ProvisioningConfig;
import branobex.object.ProvisioningPlan;
import branobex.object.ProvisioningResult;
import branobex.object.ResourceObject;
import branobex.object.Schema;
import branobex.tools.GeneralException;

public class ConnectorProxy extends CollectorServices implements Connector {
	private static ConnectorLogger logger;

	/**
	 * Wrapped connector, consulted in turn for its target, proxied and default applications when
	 * resolving which application a resource object belongs to.
	 */
	private Connector _connector;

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
			String multiplexApp = obj.getString("IIQSourceApplication");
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
	 * executeManagedAppRules is read only when the integration is found by name. If it is found by
	 * id instead, the flag stays false.
	 */
	private static void runProvisioningRule(boolean before, ProvisioningPlan plan, ProvisioningResult result) throws GeneralException {
		BranoBexContext ctx = BranoBexFactory.getCurrentContext();
		Application targetIntegration = ctx.getObjectByName(Application.class, plan.getTargetIntegration());

		boolean executeManagedAppRules = false;

		if (targetIntegration != null) {
			executeManagedAppRules = targetIntegration.getBooleanAttributeValue("executeManagedAppRules");
		}

		// Fall back to looking up the target integration by id
		if (targetIntegration == null) {
			targetIntegration = ctx.getObjectById(Application.class, plan.getTargetIntegration());
		}

		// A managing integration without executeManagedAppRules set runs the rule once, for itself
		// alone.
		if (targetIntegration != null && targetIntegration.isManagesOtherApps() && !executeManagedAppRules) {
			// This is a managing connector, execute the rule just for it
			runRule(ctx, targetIntegration, before, plan, result);
		} else {
			// Otherwise execute the rule for each application in the plan
			Set appNames = new HashSet<String>(plan.getApplicationNames());
			if (appNames != null) {
				for (String appName : (Set<String>) appNames) {
					Application app = ctx.getObjectByName(Application.class, appName);
					runRule(ctx, app, before, plan, result);
				}
			}
		}

	}
}
