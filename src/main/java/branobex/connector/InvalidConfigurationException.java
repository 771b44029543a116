package branobex.connector;

import connector.common.logging.ConnectorTracingAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.Message;

/**
 * Exception thrown by connectors when an invalid configuration is used to
 * communicate with the target system.
 *
 */
public class InvalidConfigurationException extends ConnectorException {

	private static final long serialVersionUID = 1L;
	
	//AOP Weaving Start

	private static transient ConnectorTracingAspect ajc$perSingletonInstance = null;
	
	public static ConnectorTracingAspect ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf() {
		return ajc$perSingletonInstance;
	}
	private static void ajc$postClinit() {
		ajc$perSingletonInstance = ConnectorTracingAspect.ajc$createAspectInstance("branobex.connector.InvalidConfigurationException");
		ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().initLogger(ajc$tjp_9);
	}
	static {
		ajc$preClinit();
		ajc$postClinit();
	}

	
	  
	
	private static JoinPoint.StaticPart ajc$tjp_0;
	private static JoinPoint.StaticPart ajc$tjp_1;
	private static JoinPoint.StaticPart ajc$tjp_2;
	private static JoinPoint.StaticPart ajc$tjp_3;
	private static JoinPoint.StaticPart ajc$tjp_4;
	private static JoinPoint.StaticPart ajc$tjp_5;
	private static JoinPoint.StaticPart ajc$tjp_6;
	private static JoinPoint.StaticPart ajc$tjp_9;
	
	private static void ajc$preClinit() {
		Factory factory = new Factory("InvalidConfigurationException.java", InvalidConfigurationException.class);
		ajc$tjp_0 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "branobex.connector.InvalidConfigurationException", "", "", ""), 26);
		ajc$tjp_1 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "branobex.connector.InvalidConfigurationException", "java.lang.String", "message", ""), 38);
		ajc$tjp_2 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "branobex.connector.InvalidConfigurationException", "java.lang.Throwable", "t", ""), 50);
		ajc$tjp_3 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "branobex.connector.InvalidConfigurationException", "java.lang.String:java.lang.Throwable", "message:t", ""), 65);
		ajc$tjp_4 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "branobex.connector.InvalidConfigurationException", "branobex.tools.Message", "message", ""), 77);
		ajc$tjp_5 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "branobex.connector.InvalidConfigurationException", "branobex.tools.Message:java.lang.Throwable", "message:t", ""), 92);
		ajc$tjp_6 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "branobex.connector.InvalidConfigurationException", "java.lang.String:java.lang.String:java.lang.Throwable", "error:suggestion:t", ""), 115);
		ajc$tjp_9 = factory.makeSJP("staticinitialization", factory.makeInitializerSig("8", "branobex.connector.InvalidConfigurationException"), 0);
	}
	
	
	/**
	 * Creates an instance of InvalidConfigurationException with no specified details message.
	 */
	public InvalidConfigurationException() {
		super();
		JoinPoint jp = Factory.makeJP(ajc$tjp_0, this,this);
		try{
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorEntry(jp);
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorExit(jp);
		} catch (Throwable ex) {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorThrow(jp, ex);
			throw ex;
		}
	}

	
	
	/**
	 * Creates an instance of InvalidConfigurationException with a detailed message.
	 * @param message message providing the explanation of the exception
	 */
	public InvalidConfigurationException(String message) {

		super(message);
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
	 * Creates an instance of InvalidConfigurationException throwing another exception
	 * as its cause.
	 * @param t exception Throwable that caused this exception
	 */
	public InvalidConfigurationException(Throwable t) {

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
	 * Creates an instance of InvalidConfigurationException with a detailed 
	 * message and throwing another exception as its cause.
	 * @param message String providing the explanation of the exception
	 * @param t exception Throwable that caused this exception
	 */
	public InvalidConfigurationException(String message, Throwable t) {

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
	 * Creates an instance of InvalidConfigurationException with a detailed structured
	 * message.
	 * @param message structured message providing the explanation of the exception
	 */
	public InvalidConfigurationException(Message message) {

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
	 * Creates an instance of InvalidConfigurationException with a detailed structured
	 * message throwing another exception as its cause.
	 * @param message structured message providing the explanation of the exception
	 * @param t exception Throwable that caused this exception
	 */
	public InvalidConfigurationException(Message message, Throwable t) {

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
	 * Creates an instance of InvalidConfigurationException with error,
	 * suggestion, and inner exception
	 * @param error string representing the error
	 * @param suggestion string representing the suggestion
	 * @param t inner exception
	 */
	public InvalidConfigurationException(String error, String suggestion, Throwable t) {

		super(error, suggestion, t);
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
