/*
 * Signals that an object clashes with one that already exists. It offers constructors taking
 * nothing, a name, a Message, a cause, a text or Message with a cause, or an error with a
 * suggestion and a cause, and each passes its arguments straight to ConnectorException. After that
 * super call, each constructor builds a JoinPoint from its own static descriptor and reports entry
 * and exit to a ConnectorTracingAspect, or reports and rethrows any Throwable raised in between.
 * The static block at the end fills every descriptor and the aspect, and all constructors depend
 * on them.
 */
package eldevan;

import connector.common.logging.ConnectorTracingAspect;

import eldevan.tools.Message;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * General exception thrown if an object already exists.
 */
public class ObjectAlreadyExistsException extends ConnectorException {
	private static final long serialVersionUID = 1L;

	/**
	 * constructor. 
	 */
	public ObjectAlreadyExistsException() {
		// The superclass call runs before the join point exists, so a failure inside it is not
		// reported to the tracing aspect.
		super();
		JoinPoint point = Factory.makeJP(ajc$pointcut$$constructor$27, this, this);
		try {
			// Entry and exit are reported back to back because the constructor has no body of its
			// own; the catch only comes into play if the aspect itself throws.
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorEntry(point);
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorExit(point);
		} catch (Throwable e) {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorThrow(point, e);
			// Rethrowing a Throwable compiles here only because the try body declares no checked
			// exceptions; adding a call that does would force a throws clause on the constructor.
			throw e;
		}
	}

	/**
	 * constructor.
	 * 
	 * @param name
	 *            name
	 */
	public ObjectAlreadyExistsException(String name) {
		// The name is quoted inside a fixed sentence, so passing orders yields "An object named
		// 'orders' already exists."; a null name is concatenated as the text null rather than
		// causing an error.
		super("An object named '" + name + "' already exists.");
		// The trace records the raw name, not the composed sentence.
		JoinPoint point = Factory.makeJP(ajc$pointcut$$constructor$37, this, this, name);
		try {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorEntry(point);
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorExit(point);
		} catch (Throwable e) {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorThrow(point, e);
			throw e;
		}
	}

	public ObjectAlreadyExistsException(Message message) {
		// No formatting happens here; the Message goes to the superclass as given, and the same
		// object becomes the traced argument.
		super(message);
		JoinPoint point = Factory.makeJP(ajc$pointcut$$constructor$47, this, this, message);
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
	public ObjectAlreadyExistsException(Throwable t) {
		super(t);
		// Each constructor uses a separate descriptor field; pointing it at another constructor's
		// field would make the trace show the wrong signature.
		JoinPoint point = Factory.makeJP(ajc$pointcut$$constructor$60, this, this, t);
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
	public ObjectAlreadyExistsException(String message, Throwable cause) {
		super(message, cause);
		// Both the text and the cause are traced as arguments, in declaration order.
		JoinPoint point = Factory.makeJP(ajc$pointcut$$constructor$70, this, this, message, cause);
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
	public ObjectAlreadyExistsException(Message message, Throwable cause) {
		super(message, cause);
		// Same pattern as the String-and-cause form, except that the superclass receives a Message
		// object instead of plain text.
		JoinPoint point = Factory.makeJP(ajc$pointcut$$constructor$84, this, this, message, cause);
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
	 * @param error
	 *            details message
	 * @param suggestion
	 *            details suggestion
	 * @param t
	 *            cause
	 */
	public ObjectAlreadyExistsException(String error, String suggestion, Throwable t) {
		super(error, suggestion, t);
		// Factory.makeJP has overloads only up to two arguments, so the three arguments are packed
		// into an Object array in declaration order.
		JoinPoint point = Factory.makeJP(ajc$pointcut$$constructor$109, this, this,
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
	 * Returns whatever the static block stored; a single instance is shared by every exception
	 * object, and the field is null until that block assigns it.
	 */
	public static ConnectorTracingAspect ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf() {
		return ajc$tracingAspect;
	}

	// tracing join points

	private static JoinPoint.StaticPart ajc$pointcut$$constructor$27;

	private static JoinPoint.StaticPart ajc$pointcut$$constructor$37;

	private static JoinPoint.StaticPart ajc$pointcut$$constructor$47;

	private static JoinPoint.StaticPart ajc$pointcut$$constructor$60;

	private static JoinPoint.StaticPart ajc$pointcut$$constructor$70;

	private static JoinPoint.StaticPart ajc$pointcut$$constructor$84;

	private static JoinPoint.StaticPart ajc$pointcut$$constructor$109;

	private static JoinPoint.StaticPart ajc$staticInitialization;

	private static void ajc$preClinit() {
		// The Factory is tied to this class and its file name, so every descriptor built from it
		// reports this type as the owner of the traced constructor.
		Factory factory = new Factory("ObjectAlreadyExistsException.java", ObjectAlreadyExistsException.class);
		ajc$pointcut$$constructor$27 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1",
				"eldevan.ObjectAlreadyExistsException", "", "", ""), 29);
		ajc$pointcut$$constructor$37 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1",
				"eldevan.ObjectAlreadyExistsException", "java.lang.String", "name", ""), 39);
		ajc$pointcut$$constructor$47 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1",
				"eldevan.ObjectAlreadyExistsException", "eldevan.tools.Message", "message", ""), 49);
		ajc$pointcut$$constructor$60 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1",
				"eldevan.ObjectAlreadyExistsException", "java.lang.Throwable", "t", ""), 62);
		// Signatures with several parameters list the types and the names as colon-joined strings
		// in the constructor's own order; changing a parameter means editing both strings
		// together.
		ajc$pointcut$$constructor$70 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1",
				"eldevan.ObjectAlreadyExistsException", "java.lang.String:java.lang.Throwable",
				"message:cause", ""), 72);
		ajc$pointcut$$constructor$84 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1",
				"eldevan.ObjectAlreadyExistsException",
				"eldevan.tools.Message:java.lang.Throwable", "message:cause", ""), 86);
		ajc$pointcut$$constructor$109 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1",
				"eldevan.ObjectAlreadyExistsException",
				"java.lang.String:java.lang.String:java.lang.Throwable", "error:suggestion:t", ""), 111);
		ajc$staticInitialization = factory.makeSJP("staticinitialization",
				factory.makeInitializerSig("8", "eldevan.ObjectAlreadyExistsException"), 0);
	}

	static {
		// The descriptors have to exist before initLogger reads ajc$staticInitialization, and the
		// aspect has to exist before any constructor runs, because localAspectOf does no lazy
		// creation.
		ajc$preClinit();
		ajc$tracingAspect = ConnectorTracingAspect
				.ajc$createAspectInstance("eldevan.ObjectAlreadyExistsException");
		ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().initLogger(ajc$staticInitialization);
	}

}
