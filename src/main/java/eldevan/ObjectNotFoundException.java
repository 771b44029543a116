/*
 * Signals that a looked-up object is absent. Its constructors accept the same argument shapes as
 * its sibling for existing objects and forward them unchanged to ConnectorException. Each
 * constructor runs its super call, then creates a JoinPoint from a dedicated static descriptor and
 * reports entry and exit to a ConnectorTracingAspect, or reports and rethrows a Throwable caught
 * in between. All constructors rely on the static block at the end having filled those descriptors
 * and created the aspect.
 */
package eldevan;

import connector.common.logging.ConnectorTracingAspect;

import eldevan.tools.Message;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * General exception thrown if an object is not found.
 */
public class ObjectNotFoundException extends ConnectorException {
	private static final long serialVersionUID = 1L;

	/**
	 * constructor. 
	 */
	public ObjectNotFoundException() {
		// The superclass constructor finishes before any tracing starts, so an error raised there
		// reaches the caller without a throw trace.
		super();
		JoinPoint point = Factory.makeJP(ajc$pointcut$$constructor$27, this, this);
		try {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorEntry(point);
			// The exit trace follows the entry trace directly because nothing else runs in this
			// constructor.
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorExit(point);
		} catch (Throwable e) {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorThrow(point, e);
			// The caught Throwable is rethrown unchanged after being traced; this compiles only
			// while the try body declares no checked exceptions.
			throw e;
		}
	}

	/**
	 * constructor.
	 * 
	 * @param name
	 *            name
	 */
	public ObjectNotFoundException(String name) {
		// With a name of user1 the text becomes "An object named 'user1' was not found."; null
		// becomes the literal text null through string concatenation.
		super("An object named '" + name + "' was not found.");
		// The trace receives the original name argument, not the built sentence.
		JoinPoint point = Factory.makeJP(ajc$pointcut$$constructor$36, this, this, name);
		try {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorEntry(point);
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorExit(point);
		} catch (Throwable e) {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorThrow(point, e);
			throw e;
		}
	}

	/**
	 * constructor.
	 * 
	 * @param message
	 *            message details
	 */
	public ObjectNotFoundException(Message message) {
		// The Message is forwarded as is; any parameter substitution is left to the superclass or
		// later callers.
		super(message);
		JoinPoint point = Factory.makeJP(ajc$pointcut$$constructor$46, this, this, message);
		try {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorEntry(point);
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorExit(point);
		} catch (Throwable e) {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorThrow(point, e);
			throw e;
		}
	}

	/**
	 * constructor.
	 * 
	 * @param t
	 *            throwable cause
	 */
	public ObjectNotFoundException(Throwable t) {
		super(t);
		// The cause is both forwarded to the superclass and recorded as the single traced
		// argument.
		JoinPoint point = Factory.makeJP(ajc$pointcut$$constructor$59, this, this, t);
		try {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorEntry(point);
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorExit(point);
		} catch (Throwable e) {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorThrow(point, e);
			throw e;
		}
	}

	/**
	 * Constructor
	 * 
	 * @param message
	 *            details message
	 * @param cause
	 *            the original cause
	 */
	public ObjectNotFoundException(String message, Throwable cause) {
		super(message, cause);
		// Each constructor's descriptor field is distinct; mixing them up would make the trace
		// report a different signature from the one running.
		JoinPoint point = Factory.makeJP(ajc$pointcut$$constructor$69, this, this, message, cause);
		try {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorEntry(point);
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorExit(point);
		} catch (Throwable e) {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorThrow(point, e);
			throw e;
		}
	}

	/**
	 * Constructor
	 * 
	 * @param message
	 *            message holding the details message and parameters
	 * @param cause
	 *            the original cause
	 */
	public ObjectNotFoundException(Message message, Throwable cause) {
		super(message, cause);
		// Differs from the String-and-cause form only in passing a Message, so the trace shows a
		// Message-typed first argument.
		JoinPoint point = Factory.makeJP(ajc$pointcut$$constructor$83, this, this, message, cause);
		try {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorEntry(point);
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorExit(point);
		} catch (Throwable e) {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorThrow(point, e);
			throw e;
		}
	}

	/**
	 * Constructor
	 * 
	 * @param error
	 *            details message
	 * @param suggestion
	 *            details suggestion
	 * @param t
	 *            the original cause
	 */
	public ObjectNotFoundException(String error, String suggestion, Throwable t) {
		super(error, suggestion, t);
		// No two-argument-plus overload exists in Factory.makeJP, so error, suggestion and cause
		// go into an Object array in parameter order.
		JoinPoint point = Factory.makeJP(ajc$pointcut$$constructor$108, this, this,
				new Object[] { error, suggestion, t });
		try {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorEntry(point);
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorExit(point);
		} catch (Throwable e) {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorThrow(point, e);
			throw e;
		}
	}

	// logging

	private static transient ConnectorTracingAspect ajc$tracingAspect;

	/**
	 * Hands out the aspect stored by the static block; it is a single shared instance per class
	 * and is null until that block has assigned it.
	 */
	public static ConnectorTracingAspect ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf() {
		return ajc$tracingAspect;
	}

	// tracing join points

	private static JoinPoint.StaticPart ajc$pointcut$$constructor$27;

	private static JoinPoint.StaticPart ajc$pointcut$$constructor$36;

	private static JoinPoint.StaticPart ajc$pointcut$$constructor$46;

	private static JoinPoint.StaticPart ajc$pointcut$$constructor$59;

	private static JoinPoint.StaticPart ajc$pointcut$$constructor$69;

	private static JoinPoint.StaticPart ajc$pointcut$$constructor$83;

	private static JoinPoint.StaticPart ajc$pointcut$$constructor$108;

	private static JoinPoint.StaticPart ajc$staticInitialization;

	private static void ajc$preClinit() {
		// Binding the Factory to this class and file name makes each descriptor name this type as
		// the declaring owner.
		Factory factory = new Factory("ObjectNotFoundException.java", ObjectNotFoundException.class);
		ajc$pointcut$$constructor$27 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1",
				"eldevan.ObjectNotFoundException", "", "", ""), 29);
		ajc$pointcut$$constructor$36 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1",
				"eldevan.ObjectNotFoundException", "java.lang.String", "name", ""), 38);
		ajc$pointcut$$constructor$46 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1",
				"eldevan.ObjectNotFoundException", "eldevan.tools.Message", "message", ""),
				48);
		ajc$pointcut$$constructor$59 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1",
				"eldevan.ObjectNotFoundException", "java.lang.Throwable", "t", ""), 61);
		ajc$pointcut$$constructor$69 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1",
				"eldevan.ObjectNotFoundException", "java.lang.String:java.lang.Throwable",
				"message:cause", ""), 71);
		ajc$pointcut$$constructor$83 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1",
				"eldevan.ObjectNotFoundException", "eldevan.tools.Message:java.lang.Throwable",
				"message:cause", ""), 85);
		// Parameter types and names are colon-joined strings that must stay in step with the
		// constructor's declaration; adding or renaming a parameter means editing both.
		ajc$pointcut$$constructor$108 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1",
				"eldevan.ObjectNotFoundException",
				"java.lang.String:java.lang.String:java.lang.Throwable", "error:suggestion:t", ""), 110);
		ajc$staticInitialization = factory.makeSJP("staticinitialization",
				factory.makeInitializerSig("8", "eldevan.ObjectNotFoundException"), 0);
	}

	static {
		// initLogger reads ajc$staticInitialization, so ajc$preClinit must come first; the aspect
		// must be created before any constructor runs, since localAspectOf never creates one
		// itself.
		ajc$preClinit();
		ajc$tracingAspect = ConnectorTracingAspect
				.ajc$createAspectInstance("eldevan.ObjectNotFoundException");
		ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().initLogger(ajc$staticInitialization);
	}

}
