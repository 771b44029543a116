package eldevan;

import connector.common.logging.ConnectorTracingAspect;

import eldevan.tools.Message;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * <code>InvalidConfigurationException</code> signals an invalid connector
 * configuration.
 * <p>
 * 
 * Every constructor is traced through <code>ConnectorTracingAspect</code>.
 */
public class InvalidConfigurationException extends ConnectorException {	
	private static final long serialVersionUID = 1L;
	
	/**
	 * First <code>InvalidConfigurationException</code> constructor accepts no 
	 * parameters.
	 */
	public InvalidConfigurationException() {
		super();
		// The base constructor finishes first, so a failure inside ConnectorException happens
		// before tracing starts and is not reported here.
		JoinPoint point = Factory.makeJP(joinPoint0, this, this);
		try {
			// Entry and exit are traced one after the other because there is no constructor body;
			// any new logic should go between them to stay traced.
			aspectInstance.traceConstructorEntry(point);
			aspectInstance.traceConstructorExit(point);
		} catch (Throwable e) {
			// A tracing failure is reported and then rethrown as is, so the object is never handed
			// back after an error.
			aspectInstance.traceConstructorThrow(point, e);
			throw e;
		}
	}

    
	/**
	 * Second <code>InvalidConfigurationException</code> constructor accepts a 
	 * String to use as error message.
	 * @param message         a String to be used as error message
	 */
	public InvalidConfigurationException(String message) {
		super(message);
		// joinPoint1 declares one String parameter, so the message is the only argument recorded.
		JoinPoint point = Factory.makeJP(joinPoint1, this, this, message);
		try {
			aspectInstance.traceConstructorEntry(point);
			aspectInstance.traceConstructorExit(point);
		} catch (Throwable e) {
			aspectInstance.traceConstructorThrow(point, e);
			throw e;
		}
	}


	/**
	 * Third <code>InvalidConfigurationException</code> constructor accepts a 
	 * <code>Message</code> object to use as error message.
	 * @param message         a Message to pass to the parent exception
	 * @see                   ConnectorException#ConnectorException(Message)
	 */
	public InvalidConfigurationException(Message message) {
		super(message);
		// Must pair with joinPoint2, whose signature names a Message parameter.
		JoinPoint point = Factory.makeJP(joinPoint2, this, this, message);
		try {
			aspectInstance.traceConstructorEntry(point);
			aspectInstance.traceConstructorExit(point);
		} catch (Throwable e) {
			aspectInstance.traceConstructorThrow(point, e);
			throw e;
		}
	}


	/**
	 * Fourth <code>InvalidConfigurationException</code> constructor accepts a 
	 * cause Throwable to initialize the exception.
	 * @param t              a Throwable to be used as the cause of exception
	 */
	public InvalidConfigurationException(Throwable t) {
		super(t);
		JoinPoint point = Factory.makeJP(joinPoint3, this, this, t);
		try {
			aspectInstance.traceConstructorEntry(point);
			aspectInstance.traceConstructorExit(point);
		} catch (Throwable e) {
			aspectInstance.traceConstructorThrow(point, e);
			throw e;
		}
	}
	
	
	/**
	 * Fifth <code>InvalidConfigurationException</code> constructor accepts a 
	 * String as error message and a cause Throwable to initialize the exception.
	 * @param message        a String as the description of the exception
	 * @param t              throwable to be used as Cause 
	 */
	public InvalidConfigurationException(String message, Throwable t) {
		super(message, t);
		// The order message, then cause, matches the "message:t" parameter names in joinPoint4.
		JoinPoint point = Factory.makeJP(joinPoint4, this, this, message, t);
		try {
			aspectInstance.traceConstructorEntry(point);
			aspectInstance.traceConstructorExit(point);
		} catch (Throwable e) {
			aspectInstance.traceConstructorThrow(point, e);
			throw e;
		}
	}
	
	
	/**
	 * Sixth <code>InvalidConfigurationException</code> constructor accepts a 
	 * <code>Message</code> object as error message and a cause Throwable to initialize 
	 * the exception.
	 * @param message        a message object describing the exception
	 * @param cause          throwable to be used as Cause
	 */	
	public InvalidConfigurationException(Message message, Throwable cause) {
		super(message, cause);
		JoinPoint point = Factory.makeJP(joinPoint5, this, this, message, cause);
		try {
			aspectInstance.traceConstructorEntry(point);
			aspectInstance.traceConstructorExit(point);
		} catch (Throwable e) {
			aspectInstance.traceConstructorThrow(point, e);
			throw e;
		}
	}

	
	/**
	 * Final <code>InvalidConfigurationException</code> constructor accepts an 
	 * error message with its suggestion, and a cause Throwable.
	 * 
	 * @param error           triggered error message
	 * @param suggestion      suggested resolution
	 * @param t               the Throwable to chain
	 */
	public InvalidConfigurationException(final String error, final String suggestion, final Throwable t) {
		super(error, suggestion, t);
		// Three arguments go in an explicit array, in the order error, suggestion, cause, to line
		// up with joinPoint6.
		JoinPoint point = Factory.makeJP(joinPoint6, this, this, new Object[] { error, suggestion, t });
		try {
			aspectInstance.traceConstructorEntry(point);
			aspectInstance.traceConstructorExit(point);
		} catch (Throwable e) {
			aspectInstance.traceConstructorThrow(point, e);
			throw e;
		}
	}

	/**
	 * Shared static aspect set once during class initialization; every constructor depends on that
	 * having completed.
	 */
	private static transient ConnectorTracingAspect aspectInstance;
	
	// Looked up by name by the per-type tracing aspect
	public static ConnectorTracingAspect ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf() {
		// The per-type aspect is fetched through this method by its exact name, so renaming it
		// would break that lookup.
		return InvalidConfigurationException.aspectInstance;
	}
	
	/**
	 * The first seven entries map to the constructors in declaration order; joinPoint7 covers
	 * static initialization only.
	 */
	private static JoinPoint.StaticPart joinPoint0, joinPoint1, joinPoint2, joinPoint3, joinPoint4, joinPoint5, joinPoint6, joinPoint7;

	private static void initJoinPoints() {
    Factory factory = new Factory("InvalidConfigurationException.java", InvalidConfigurationException.class);

    joinPoint0 =
        factory.makeSJP(
            "constructor-execution",
            factory.makeConstructorSig(
                        "1",
                        "eldevan.InvalidConfigurationException",
                        "",
                        "",
                        ""),
            33);

		joinPoint1 =
        factory.makeSJP(
            "constructor-execution",
            factory.makeConstructorSig(
                        "1",
                        "eldevan.InvalidConfigurationException",
                        "java.lang.String",
                        "message",
                        ""),
            43);

		joinPoint2 =
        factory.makeSJP(
            "constructor-execution",
            factory.makeConstructorSig(
                        "1",
                        "eldevan.InvalidConfigurationException",
                        "eldevan.tools.Message",
                        "message",
                        ""),
            53);

		joinPoint3 =
        factory.makeSJP(
            "constructor-execution",
            factory.makeConstructorSig(
                        "1",
                        "eldevan.InvalidConfigurationException",
                        "java.lang.Throwable",
                        "t",
                        ""),
            65);

		joinPoint4 =
        factory.makeSJP(
            "constructor-execution",
            factory.makeConstructorSig(
                        "1",
                        "eldevan.InvalidConfigurationException",
                        "java.lang.String:java.lang.Throwable",
                        "message:t",
                        ""),
            76);

		joinPoint5 =
        factory.makeSJP(
            "constructor-execution",
            factory.makeConstructorSig(
                        "1",
                        "eldevan.InvalidConfigurationException",
                        "eldevan.tools.Message:java.lang.Throwable",
                        "message:cause",
                        ""),
            90);

		joinPoint6 =
        factory.makeSJP(
            "constructor-execution",
            factory.makeConstructorSig(
                        "1",
                        "eldevan.InvalidConfigurationException",
                        "java.lang.String:java.lang.String:java.lang.Throwable",
                        "error:suggestion:t",
                        ""),
            116);

		// Location 0 marks class initialization rather than a constructor; this part must exist
		// before initLogger runs.
		joinPoint7 =
        factory.makeSJP(
            "staticinitialization",
            factory.makeInitializerSig("8", "eldevan.InvalidConfigurationException"),
            0);	}

	static {
    // Order matters here: join points are built first, then the aspect, then the logger, which
    // reads joinPoint7.
    initJoinPoints();

		// The class name acts as the key for this type's own aspect instance.
		InvalidConfigurationException.aspectInstance =
        ConnectorTracingAspect.ajc$createAspectInstance("eldevan.InvalidConfigurationException");
		InvalidConfigurationException.aspectInstance.initLogger(
        joinPoint7);
	}

}
