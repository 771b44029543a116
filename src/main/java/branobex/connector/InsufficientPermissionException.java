/*
 * Builds permission-failure exceptions of the connector exception family and traces each
 * construction through a shared tracing aspect instance. Class initialization first builds one
 * static join-point descriptor per constructor plus one for static initialization, then creates
 * the aspect instance and hands it the initialization descriptor to set up its logger. Every
 * constructor lets the superclass store the message, structured message, cause or error and
 * suggestion, then wraps entry and exit tracing in a try that records any Throwable and rethrows
 * it, so callers still see the failure.
 */
package branobex.connector;

import connector.common.logging.ConnectorTracingAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.Message;

/**
 * Holds no instance state of its own; message and cause are kept by ConnectorException, and the
 * static fields here serve only the tracing.
 */
public class InsufficientPermissionException extends ConnectorException {
	/**
	 * Fixed serialization version; keep it unchanged while the serialized form stays compatible.
	 */
	private static final long serialVersionUID = 1L;
	
	//AOP Weaving Start
	private static transient ConnectorTracingAspect ajc$perSingletonInstance = null;
	
	/**
	 * Returns whatever ajc$postClinit stored; the JVM finishes class initialization before any
	 * constructor body runs, so constructors see the value assigned there rather than the initial
	 * null.
	 */
	public static ConnectorTracingAspect ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf() {
		return ajc$perSingletonInstance;
	}
	private static void ajc$postClinit() {
		// The class name string ties this aspect instance to this exception type.
		ajc$perSingletonInstance = ConnectorTracingAspect.ajc$createAspectInstance("branobex.connector.InsufficientPermissionException");
		// Passes the staticinitialization descriptor, so it depends on ajc$preClinit having
		// already filled ajc$tjp_9.
		ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().initLogger(ajc$tjp_9);
	}
	static {
		// Order matters: preClinit fills the descriptors that postClinit reads, and swapping these
		// two calls would hand null to initLogger.
		ajc$preClinit();
		ajc$postClinit();
	}

	
	  
	
	/**
	 * Descriptors for the constructors in declaration order, from the no-argument one in ajc$tjp_0
	 * to the error-and-suggestion one in ajc$tjp_6; ajc$tjp_9 describes the static initializer.
	 */
	private static JoinPoint.StaticPart ajc$tjp_0;
	private static JoinPoint.StaticPart ajc$tjp_1;
	private static JoinPoint.StaticPart ajc$tjp_2;
	private static JoinPoint.StaticPart ajc$tjp_3;
	private static JoinPoint.StaticPart ajc$tjp_4;
	private static JoinPoint.StaticPart ajc$tjp_5;
	private static JoinPoint.StaticPart ajc$tjp_6;
	private static JoinPoint.StaticPart ajc$tjp_9;
	
	private static void ajc$preClinit() {
		// One factory builds every descriptor, bound to this class so the signatures refer to it.
		Factory factory = new Factory("InsufficientPermissionException.java", InsufficientPermissionException.class);
		// Signature strings list parameter types and names separated by colons, and the modifier
		// string "1" is the public flag of java.lang.reflect.Modifier; the static-initializer
		// descriptor below uses "8", the static flag.
		ajc$tjp_0 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "branobex.connector.InsufficientPermissionException", "", "", ""), 26);
		ajc$tjp_1 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "branobex.connector.InsufficientPermissionException", "java.lang.String", "message", ""), 38);
		ajc$tjp_2 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "branobex.connector.InsufficientPermissionException", "java.lang.Throwable", "t", ""), 50);
		ajc$tjp_3 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "branobex.connector.InsufficientPermissionException", "java.lang.String:java.lang.Throwable", "message:t", ""), 65);
		ajc$tjp_4 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "branobex.connector.InsufficientPermissionException", "branobex.tools.Message", "message", ""), 77);
		ajc$tjp_5 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "branobex.connector.InsufficientPermissionException", "branobex.tools.Message:java.lang.Throwable", "message:t", ""), 92);
		ajc$tjp_6 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "branobex.connector.InsufficientPermissionException", "java.lang.String:java.lang.String:java.lang.Throwable", "error:suggestion:t", ""), 115);
		ajc$tjp_9 = factory.makeSJP("staticinitialization", factory.makeInitializerSig("8", "branobex.connector.InsufficientPermissionException"), 0);
	}
	
	public InsufficientPermissionException() {
		// Java requires the superclass call first, so it sits outside the try and a failure inside
		// it reaches no trace call.
		super();
		// The new instance is passed as both this and target; this constructor has no arguments to
		// record.
		JoinPoint jp = Factory.makeJP(ajc$tjp_0, this,this);
		try{
			// Entry and exit run back to back because no constructor work remains between them; if
			// either throws, traceConstructorThrow records it and the same Throwable propagates.
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorEntry(jp);
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorExit(jp);
		} catch (Throwable ex) {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorThrow(jp, ex);
			throw ex;
		}
	} 

	
	
	/**
	 * Creates an instance of InsufficientPermissionException 
	 * @param message String providing the explanation of the exception.
	 */
	public InsufficientPermissionException(String message) {
		super(message);
		// Arguments given to makeJP become the join point's argument list, so the tracer can see
		// the message text.
		JoinPoint jp = Factory.makeJP(ajc$tjp_1, this,this,message);
		try{
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorEntry(jp);
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorExit(jp);
		} catch (Throwable ex) {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorThrow(jp, ex);
			throw ex;
		}
	}

	
	
	/**
	 * Creates an instance of InsufficientPermissionException filling in
	 * the chain of throwables that caused this exception.
	 * @param throwable that caused this exception
	 */
	public InsufficientPermissionException(Throwable t) {
		// The cause is the join point's single recorded argument.
		super(t);
		JoinPoint jp = Factory.makeJP(ajc$tjp_2, this,this,t);
		try{
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorEntry(jp);
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorExit(jp);
		} catch (Throwable ex) {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorThrow(jp, ex);
			throw ex;
		}
	}

	
	
	/**
	 * Creates an instance of InsufficientPermissionException filling in
	 * the chain of throwables that caused this exception.
	 * @param message providing the explanation of the exception
	 * @param throwable that caused this exception
	 */
	public InsufficientPermissionException(String message, Throwable t) {
		super(message, t);
		JoinPoint jp = Factory.makeJP(ajc$tjp_3, this,this,message,t);
		try{
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorEntry(jp);
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorExit(jp);
		} catch (Throwable ex) {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorThrow(jp, ex);
			throw ex;
		}
	}

	
	
	/**
	 * Creates an instance of InsufficientPermissionException
	 * @param Message providing the explanation of the exception
	 */
	public InsufficientPermissionException(Message message) {
		super(message);
		JoinPoint jp = Factory.makeJP(ajc$tjp_4, this,this,message);
		try{
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorEntry(jp);
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorExit(jp);
		} catch (Throwable ex) {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorThrow(jp, ex);
			throw ex;
		}
	}

	
	
	/**
	 * Creates an instance of InsufficientPermissionException filling in
	 * the chain of throwables that caused this exception.
	 * @param message providing the explanation of the exception
	 * @param throwable that caused this exception
	 */
	public InsufficientPermissionException(Message message, Throwable t) {

		super(message, t);
		JoinPoint jp = Factory.makeJP(ajc$tjp_5, this,this,message,t);
		try{
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorEntry(jp);
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorExit(jp);
		} catch (Throwable ex) {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorThrow(jp, ex);
			throw ex;
		}
	}

	
	
	/**
	 * Takes the error text and a suggestion separately along with the cause, and forwards all
	 * three unchanged to the matching superclass constructor.
	 */
	public InsufficientPermissionException(String error, String suggestion, Throwable t) {

		super(error, suggestion, t);
		// Factory.makeJP has individual-argument forms for at most two arguments, so these three
		// are packed into an Object array.
		JoinPoint jp = Factory.makeJP(ajc$tjp_6, this,this,new Object[] {error,suggestion,t});
		try{
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorEntry(jp);
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorExit(jp);
		} catch (Throwable ex) {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorThrow(jp, ex);
			throw ex;
		}
	}

	
	//AOP Weaving End
}
