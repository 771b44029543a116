package eldevan;

import connector.common.logging.ConnectorTracingAspect;

import eldevan.tools.Message;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * <code>InsufficientPermissionException</code> signals that an operation
 * failed because the connector lacks the required permission.<br><br>
 *
 * Every constructor is traced through <code>ConnectorTracingAspect</code>.
 */
public class InsufficientPermissionException extends ConnectorException {	
	private static final long serialVersionUID = 1L;
	
	
	/**
	 * First <code>InsufficientPermissionException</code> constructor accepts no 
	 * parameters.
	 */
	public InsufficientPermissionException() {
		// The superclass constructor runs before any tracing, so a failure inside
		// ConnectorException is never reported through the aspect; entry and exit are logged only
		// once the base state is set.
		super();
		JoinPoint point = Factory.makeJP(joinPoint0, this, this);
		try {
			// Entry and exit are traced back to back because this constructor has no body of its
			// own; any work added later belongs between these two calls so that it falls inside
			// the traced span.
			aspectInstance.traceConstructorEntry(point);
			aspectInstance.traceConstructorExit(point);
		} catch (Throwable e) {
			// A failure in tracing itself is reported through the same aspect and then rethrown
			// unchanged, so construction never succeeds silently after a tracing error.
			aspectInstance.traceConstructorThrow(point, e);
			throw e;
		}
	}

    
	/**
	 * Second <code>InsufficientPermissionException</code> constructor accepts a 
	 * String to use as error message.
	 * @param message         a String to be used as error message
	 */
	public InsufficientPermissionException(String message) {
		// A null message is passed straight to the superclass; nothing here checks for it.
		super(message);
		// The join point carries the message argument so the trace can record what the exception
		// was built with; it must use joinPoint1, whose signature lists a single String.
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
	 * Third <code>InsufficientPermissionException</code> constructor accepts a 
	 * <code>Message</code> object to use as error message.
	 * @param message         a Message to pass to the parent exception
	 * @see                   ConnectorException#ConnectorException(Message)
	 */
	public InsufficientPermissionException(Message message) {
		super(message);
		// Uses joinPoint2, whose signature lists a single Message parameter; pairing it with
		// another static part would log the wrong constructor.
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
	 * Fourth <code>InsufficientPermissionException</code> constructor accepts a 
	 * cause Throwable to initialize the exception.
	 * @param t              a Throwable to be used as the cause of exception
	 */
	public InsufficientPermissionException(Throwable t) {
		super(t);
		// The cause is recorded as the only argument, matching joinPoint3's Throwable signature.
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
	 * Fifth <code>InsufficientPermissionException</code> constructor accepts a 
	 * String as error message and a cause Throwable to initialize the exception.
	 * @param message        a String as the description of the exception
	 * @param t              throwable to be used as Cause 
	 */
	public InsufficientPermissionException(String message, Throwable t) {
		super(message, t);
		// The argument order here, message then cause, must match the "message:t" names declared
		// for joinPoint4.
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
	 * Sixth <code>InsufficientPermissionException</code> constructor accepts a 
	 * <code>Message</code> object as error message and a cause Throwable to initialize 
	 * the exception.
	 * @param message        a message object describing the exception
	 * @param cause          throwable to be used as Cause
	 */	
	public InsufficientPermissionException(Message message, Throwable cause) {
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
	 * Final <code>InsufficientPermissionException</code> constructor accepts an 
	 * error message with its suggestion, and a cause Throwable.
	 * 
	 * @param error           triggered error message
	 * @param suggestion      suggested resolution
	 * @param t               the Throwable to chain
	 */
	public InsufficientPermissionException(final String error, final String suggestion, final Throwable t) {
		super(error, suggestion, t);
		// With three arguments the values are passed as an explicit Object array, in the same
		// order as "error:suggestion:t" in joinPoint6.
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
	 * Static and shared by every instance; it is assigned once in the static initializer, so
	 * constructors rely on class initialization having finished.
	 */
	private static transient ConnectorTracingAspect aspectInstance;
	
	// Looked up by name by the per-type tracing aspect
	public static ConnectorTracingAspect ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf() {
		// Returns the single instance created in the static block and never creates a new one.
		return InsufficientPermissionException.aspectInstance;
	}
	
	/**
	 * joinPoint0 to joinPoint6 each match one constructor in declaration order; joinPoint7
	 * describes class initialization and is used only to set up the logger.
	 */
	private static JoinPoint.StaticPart joinPoint0, joinPoint1, joinPoint2, joinPoint3, joinPoint4, joinPoint5, joinPoint6, joinPoint7;

	private static void initJoinPoints() {
    // The file name given here is the source name reported in trace output for these join points.
    Factory factory = new Factory("InsufficientPermissionException.java", InsufficientPermissionException.class);

    joinPoint0 =
        factory.makeSJP(
            "constructor-execution",
            factory.makeConstructorSig(
                        "1",
                        "eldevan.InsufficientPermissionException",
                        "",
                        "",
                        ""),
            29);

		joinPoint1 =
        factory.makeSJP(
            "constructor-execution",
            factory.makeConstructorSig(
                        "1",
                        "eldevan.InsufficientPermissionException",
                        "java.lang.String",
                        "message",
                        ""),
            38);

		joinPoint2 =
        factory.makeSJP(
            "constructor-execution",
            factory.makeConstructorSig(
                        "1",
                        "eldevan.InsufficientPermissionException",
                        "eldevan.tools.Message",
                        "message",
                        ""),
            48);

		joinPoint3 =
        factory.makeSJP(
            "constructor-execution",
            factory.makeConstructorSig(
                        "1",
                        "eldevan.InsufficientPermissionException",
                        "java.lang.Throwable",
                        "t",
                        ""),
            60);

		joinPoint4 =
        factory.makeSJP(
            "constructor-execution",
            factory.makeConstructorSig(
                        "1",
                        "eldevan.InsufficientPermissionException",
                        "java.lang.String:java.lang.Throwable",
                        "message:t",
                        ""),
            70);

		joinPoint5 =
        factory.makeSJP(
            "constructor-execution",
            factory.makeConstructorSig(
                        "1",
                        "eldevan.InsufficientPermissionException",
                        "eldevan.tools.Message:java.lang.Throwable",
                        "message:cause",
                        ""),
            84);

		joinPoint6 =
        factory.makeSJP(
            "constructor-execution",
            factory.makeConstructorSig(
                        "1",
                        "eldevan.InsufficientPermissionException",
                        "java.lang.String:java.lang.String:java.lang.Throwable",
                        "error:suggestion:t",
                        ""),
            109);

		// The staticinitialization part has location 0 and is built last, because the logger setup
		// below needs it to exist already.
		joinPoint7 =
        factory.makeSJP(
            "staticinitialization",
            factory.makeInitializerSig("8", "eldevan.InsufficientPermissionException"),
            0);	}

	static {
    // Join points must be built before the aspect is created and its logger is set up, since
    // initLogger reads joinPoint7.
    initJoinPoints();

		// The aspect is keyed by this class's full name, so each exception type gets its own
		// tracing instance.
		InsufficientPermissionException.aspectInstance =
        ConnectorTracingAspect.ajc$createAspectInstance("eldevan.InsufficientPermissionException");
		InsufficientPermissionException.aspectInstance.initLogger(
        joinPoint7);
	}

}
