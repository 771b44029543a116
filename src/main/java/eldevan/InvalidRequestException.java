package eldevan;

import connector.common.logging.ConnectorTracingAspect;

import eldevan.tools.Message;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * <code>InvalidRequestException</code> signals a request that the connector
 * cannot accept.
 * <p>
 * 
 * Every constructor is traced through <code>ConnectorTracingAspect</code>.
 */
public class InvalidRequestException extends ConnectorException {	
	private static final long serialVersionUID = 1L;
	
	
	/**
	 * First <code>InvalidRequestException</code> constructor accepts no 
	 * parameters.
	 */
	public InvalidRequestException() {
		super();
		// The superclass is already built at this point, so an exception thrown in
		// ConnectorException's constructor never reaches this trace.
		JoinPoint point = Factory.makeJP(joinPoint0, this, this);
		try {
			// Entry and exit are adjacent because the constructor has no body; logic added later
			// belongs between them.
			aspectInstance.traceConstructorEntry(point);
			aspectInstance.traceConstructorExit(point);
		} catch (Throwable e) {
			// A tracing error is logged through the aspect and rethrown without wrapping.
			aspectInstance.traceConstructorThrow(point, e);
			throw e;
		}
	}

    
	/**
	 * Second <code>InvalidRequestException</code> constructor accepts a 
	 * String to use as error message.
	 * @param message         a String to be used as error message
	 */
	public InvalidRequestException(String message) {
		super(message);
		// Records the message as the only argument, matching the String signature of joinPoint1.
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
	 * Third <code>InvalidRequestException</code> constructor accepts a 
	 * <code>Message</code> object to use as error message.
	 * @param message         a Message to pass to the parent exception
	 * @see                   ConnectorException#ConnectorException(Message)
	 */
	public InvalidRequestException(Message message) {
		super(message);
		// joinPoint2 declares a Message parameter; each constructor must use its own static part.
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
	 * Fourth <code>InvalidRequestException</code> constructor accepts a 
	 * cause Throwable to initialize the exception.
	 * @param t              a Throwable to be used as the cause of exception
	 */
	public InvalidRequestException(Throwable t) {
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
	 * Fifth <code>InvalidRequestException</code> constructor accepts a 
	 * String as error message and a cause Throwable to initialize the exception.
	 * @param message        a String as the description of the exception
	 * @param t              throwable to be used as Cause 
	 */
	public InvalidRequestException(String message, Throwable t) {
		super(message, t);
		// Argument order must follow the "message:t" names of joinPoint4.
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
	 * Sixth <code>InvalidRequestException</code> constructor accepts a 
	 * <code>Message</code> object as error message and a cause Throwable to initialize 
	 * the exception.
	 * @param message        a message object describing the exception
	 * @param cause          throwable to be used as Cause
	 */	
	public InvalidRequestException(Message message, Throwable cause) {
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
	 * Final <code>InvalidRequestException</code> constructor accepts an 
	 * error message with its suggestion, and a cause Throwable.
	 * 
	 * @param error           triggered error message
	 * @param suggestion      suggested resolution
	 * @param t               the Throwable to chain
	 */
	public InvalidRequestException(final String error, final String suggestion, final Throwable t) {
		super(error, suggestion, t);
		// Explicit array in the order error, suggestion, cause, matching joinPoint6.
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
	 * Assigned once in the static block below and shared by all instances of this class.
	 */
	private static transient ConnectorTracingAspect aspectInstance;
	
	// Looked up by name by the per-type tracing aspect
	public static ConnectorTracingAspect ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf() {
		return InvalidRequestException.aspectInstance;
	}
	
	/**
	 * One static part for each constructor in declaration order, plus joinPoint7 for class
	 * initialization.
	 */
	private static JoinPoint.StaticPart joinPoint0, joinPoint1, joinPoint2, joinPoint3, joinPoint4, joinPoint5, joinPoint6, joinPoint7;

	private static void initJoinPoints() {
    Factory factory = new Factory("InvalidRequestException.java", InvalidRequestException.class);

    joinPoint0 =
        factory.makeSJP(
            "constructor-execution",
            factory.makeConstructorSig(
                        "1",
                        "eldevan.InvalidRequestException",
                        "",
                        "",
                        ""),
            36);

		joinPoint1 =
        factory.makeSJP(
            "constructor-execution",
            factory.makeConstructorSig(
                        "1",
                        "eldevan.InvalidRequestException",
                        "java.lang.String",
                        "message",
                        ""),
            45);

		joinPoint2 =
        factory.makeSJP(
            "constructor-execution",
            factory.makeConstructorSig(
                        "1",
                        "eldevan.InvalidRequestException",
                        "eldevan.tools.Message",
                        "message",
                        ""),
            55);

		joinPoint3 =
        factory.makeSJP(
            "constructor-execution",
            factory.makeConstructorSig(
                        "1",
                        "eldevan.InvalidRequestException",
                        "java.lang.Throwable",
                        "t",
                        ""),
            67);

		joinPoint4 =
        factory.makeSJP(
            "constructor-execution",
            factory.makeConstructorSig(
                        "1",
                        "eldevan.InvalidRequestException",
                        "java.lang.String:java.lang.Throwable",
                        "message:t",
                        ""),
            77);

		joinPoint5 =
        factory.makeSJP(
            "constructor-execution",
            factory.makeConstructorSig(
                        "1",
                        "eldevan.InvalidRequestException",
                        "eldevan.tools.Message:java.lang.Throwable",
                        "message:cause",
                        ""),
            91);

		joinPoint6 =
        factory.makeSJP(
            "constructor-execution",
            factory.makeConstructorSig(
                        "1",
                        "eldevan.InvalidRequestException",
                        "java.lang.String:java.lang.String:java.lang.Throwable",
                        "error:suggestion:t",
                        ""),
            116);

		// Built last with location 0; initLogger depends on it.
		joinPoint7 =
        factory.makeSJP(
            "staticinitialization",
            factory.makeInitializerSig("8", "eldevan.InvalidRequestException"),
            0);	}

	static {
    // Join points first, aspect second, logger third; initLogger would have no static part if this
    // order were reversed.
    initJoinPoints();

		// The aspect is created for this class name alone, so its trace output is kept apart from
		// the sibling exception types.
		InvalidRequestException.aspectInstance =
        ConnectorTracingAspect.ajc$createAspectInstance("eldevan.InvalidRequestException");
		InvalidRequestException.aspectInstance.initLogger(
        joinPoint7);
	}

}
