package branobex.connector;

import connector.common.logging.ConnectorTracingAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.Message;

/**
 * Exception thrown by connectors whenever is fact an invalid query has arrived
 * from the IdentityIQ server such that the connector never even attempts to
 * contact the target system.
 *
 */
public class InvalidRequestException extends ConnectorException {

	private static final long serialVersionUID = 1L;

	//AOP Weaving Start

	private static transient ConnectorTracingAspect ajc$perSingletonInstance = null;
	
	public static ConnectorTracingAspect ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf() {
		return ajc$perSingletonInstance;
	}
	private static void ajc$postClinit() {
		ajc$perSingletonInstance = ConnectorTracingAspect.ajc$createAspectInstance("branobex.connector.InvalidRequestException");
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
		Factory factory = new Factory("InvalidRequestException.java", InvalidRequestException.class);
		ajc$tjp_0 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "branobex.connector.InvalidRequestException", "", "", ""), 24);
		ajc$tjp_1 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "branobex.connector.InvalidRequestException", "java.lang.String", "message", ""), 36);
		ajc$tjp_2 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "branobex.connector.InvalidRequestException", "java.lang.Throwable", "t", ""), 48);
		ajc$tjp_3 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "branobex.connector.InvalidRequestException", "java.lang.String:java.lang.Throwable", "message:t", ""), 63);
		ajc$tjp_4 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "branobex.connector.InvalidRequestException", "branobex.tools.Message", "message", ""), 75);
		ajc$tjp_5 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "branobex.connector.InvalidRequestException", "branobex.tools.Message:java.lang.Throwable", "message:t", ""), 90);
		ajc$tjp_6 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "branobex.connector.InvalidRequestException", "java.lang.String:java.lang.String:java.lang.Throwable", "error:suggestion:t", ""), 113);
		ajc$tjp_9 = factory.makeSJP("staticinitialization", factory.makeInitializerSig("8", "branobex.connector.InvalidRequestException"), 0);
	}
	
	
	/**
	 * 
	 * Creates an instance of InvalidRequestException with no specified details message.
	 */
	public InvalidRequestException() {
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
	 * Creates an instance of InvalidRequestException with a detailed message.
	 * @param message for the exception
	 */
	public InvalidRequestException(String message) {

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
	 * Creates an instance of InvalidRequestException filling in
	 * the chain of throwables that caused this exception.
	 * @param throwable that caused this exception
	 */
	public InvalidRequestException(Throwable t) {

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
	 * Creates an instance of InvalidRequestException filling in
	 * the chain of throwables that caused this exception.
	 * @param message, providing the explanation of the exception
	 * @param throwable that caused this exception
	 */
	public InvalidRequestException(String message, Throwable t) {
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
	 * Creates an instance of InvalidRequestException with an i18n Message as its
	 * explanation.
	 * @param i18n Message to be used as the explanation
	 */
	public InvalidRequestException(Message message) {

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
	 * Creates an instance of InvalidRequestException filling in
	 * the chain of throwables that caused this exception.
	 * @param i18n Message
	 * @param throwable that caused this exception
	 */
	public InvalidRequestException(Message message, Throwable t) {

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

	
	
	public InvalidRequestException(String error, String suggestion, Throwable t) {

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
