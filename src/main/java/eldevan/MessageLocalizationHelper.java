/*
 * Holds one process-wide localization service in a static field, so every module reads the same
 * instance. registerMessageLocalizationService sets that field and getMessageLocalizationService
 * reads it back. The constructor and both methods report entry, exit and any thrown error to a
 * ConnectorTracingAspect through a JoinPoint built from a static descriptor. The static block at
 * the end has to build those descriptors and the aspect before any of them run.
 */
package eldevan;

import connector.common.logging.ConnectorTracingAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Helper class for service-level locale support. It allows to register a
 * localization service once which can be used throughout all modules.
 */
public final class MessageLocalizationHelper {

	/**
	 * Private, so the class is reached only through its static methods; the body does no work of
	 * its own and only reports its entry and exit.
	 */
	private MessageLocalizationHelper() {
		JoinPoint point = Factory.makeJP(ajc$pointcut$$constructor$23, this, this);
		try {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorEntry(point);
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorExit(point);
		} catch (Throwable e) {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorThrow(point, e);
			throw e;
		}
	}

	/**
	 * Registers the given service, replacing any previously registered one.
	 * 
	 * @param service
	 *            Service implementation
	 */
	public static void registerMessageLocalizationService(ConnectorServices service) {
		// Registration overwrites the field without any check, so a null argument is stored as
		// well and later reads return null. The join point records the service as its only traced
		// argument.
		JoinPoint point = Factory.makeJP(ajc$pointcut$$registerService$47, null, null, service);
		try {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(point);
			messageLocalizationService = service;
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(point, null);
		} catch (Throwable e) {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(point, e);
			throw e;
		}
	}

	/**
	 * Returns the registered localization service.
	 * 
	 * @return the registered localization service
	 */
	public static ConnectorServices getMessageLocalizationService() {
		// The field is read into a local first so the same reference goes to the exit trace and
		// back to the caller; before any registration this is null, the static default.
		JoinPoint point = Factory.makeJP(ajc$pointcut$$getService$57, null, null);
		try {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(point);
			ConnectorServices services = messageLocalizationService;
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(point, services);
			return services;
		} catch (Throwable e) {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(point, e);
			throw e;
		}
	}

	// logging

	private static transient ConnectorTracingAspect ajc$tracingAspect;

	public static ConnectorTracingAspect ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf() {
		return ajc$tracingAspect;
	}

	private static ConnectorServices messageLocalizationService;

	// tracing join points

	private static JoinPoint.StaticPart ajc$pointcut$$constructor$23;

	private static JoinPoint.StaticPart ajc$pointcut$$registerService$47;

	private static JoinPoint.StaticPart ajc$pointcut$$getService$57;

	private static JoinPoint.StaticPart ajc$staticInitialization;

	/**
	 * Builds one static descriptor per traced site, from a Factory bound to this class. Each
	 * descriptor pairs a join point kind with a signature spelled out as strings, and that
	 * signature has to match the member it describes.
	 */
	private static void ajc$preClinit() {
		Factory factory = new Factory("MessageLocalizationHelper.java", MessageLocalizationHelper.class);
		ajc$pointcut$$constructor$23 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("2",
				"eldevan.MessageLocalizationHelper", "", "", ""), 42);
		ajc$pointcut$$registerService$47 = factory.makeSJP(
				"method-execution",
				factory.makeMethodSig("9", "registerMessageLocalizationService",
						"eldevan.MessageLocalizationHelper", "eldevan.ConnectorServices", "service", "",
						"void"), 72);
		ajc$pointcut$$getService$57 = factory
				.makeSJP("method-execution", factory.makeMethodSig("9", "getMessageLocalizationService",
						"eldevan.MessageLocalizationHelper", "", "", "", "eldevan.ConnectorServices"), 82);
		ajc$staticInitialization = factory.makeSJP("staticinitialization",
				factory.makeInitializerSig("8", "eldevan.MessageLocalizationHelper"), 0);
	}

	static {
		// Order matters here: descriptors first, then the aspect instance, then initLogger, which
		// reads ajc$staticInitialization. The constructor and methods need both fields set,
		// because localAspectOf only returns the stored instance and creates nothing on demand.
		ajc$preClinit();
		ajc$tracingAspect = ConnectorTracingAspect
				.ajc$createAspectInstance("eldevan.MessageLocalizationHelper");
		ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().initLogger(ajc$staticInitialization);
	}

}
