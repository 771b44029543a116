/*
 * Wraps another Connector and forwards the utilization, security, change-log and partition extract
 * calls to it, surrounding each call with the same steps: debug logging, environment preparation,
 * and config update plus environment clearing in nested finally blocks. Separate helpers register
 * sensitive strings with a LogContext class loaded by reflection through the connector class
 * loader, and release it afterwards. Those values come from the application's encrypted
 * attributes, a provisioning plan or a plain string.
 */
package branobex.connector;
import connector.common.Util;
import connector.common.logging.ConnectorLogger;
import connector.common.logging.Untraced;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import branobex.object.Attributes;
import branobex.object.ProvisioningPlan;
import branobex.object.ProvisioningPlan.AbstractRequest;
import branobex.object.ProvisioningPlan.AttributeRequest;
import branobex.tools.GeneralException;

@SuppressWarnings({"unchecked","unused"})
public class ConnectorProxy extends CollectorServices implements Connector {

	// Shared by all instances; receives warnings from the reflective LogContext calls and errors
	// from config updates in the finally blocks.
	private static ConnectorLogger logger;

    // The wrapped connector that every public method delegates to.
    private Connector _connector;

	@SuppressWarnings("deprecation")
	private void setLogContext() {
		@SuppressWarnings("rawtypes")
		List lstlEncyrpted = _connector.getApplication().getEncryptedAndSecretAttrList();
		try {
			// LogContext is resolved through the application's connector class loader, so the call
			// reaches the class seen by the connector; if that class cannot be found, no value is
			// registered at all.
			Class logContext = ConnectorClassLoaderUtil.getConnectorClassLoader(getApplication())
					.loadClass("connector.common.logging.LogContext");
			for (String str : (List<String>) lstlEncyrpted) {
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

}
