/*
 * Defines the exception for a user whose password has expired, a narrower
 * AuthenticationFailedException whose constructors forward their arguments to a superclass
 * constructor, or build a message from a username. Every constructor then builds a join point from
 * its own static part and arguments, and reports entry and exit to the class's tracing aspect
 * instance. Anything thrown in between is reported to the aspect and rethrown. The aspect instance
 * and the static parts are set up once in the static initializer, which must run ajc$preClinit
 * first so the static parts exist before initLogger receives ajc$tjp_7.
 */
package eldevan;

import connector.common.logging.ConnectorTracingAspect;

import eldevan.tools.Message;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.JoinPoint.StaticPart;
import org.aspectj.runtime.reflect.Factory;

/**
 * Exception that signals that the password for a user has expired.
 */
public class ExpiredPasswordException extends AuthenticationFailedException {

    /**
     * construct the default ExpiredPasswordException with no args.
     */
    public ExpiredPasswordException() {
        // Builds the join point from ajc$tjp_0 with this as both the executing object and the
        // target; it is created before the try so the catch block can still report against it.
        JoinPoint point = Factory.makeJP(ajc$tjp_0,this,this);
        try {
        	// Entry and exit are reported back to back because this constructor has no body of its
        	// own; the implicit no-argument superclass constructor has already run by this point.
        	ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorEntry(point);
        	ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorExit(point);
        } catch (Throwable e) {
        	// The aspect records the throwable, then the same object is rethrown, so callers see
        	// the original exception unchanged.
        	ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorThrow(point, e);
        	throw e;
        }
        
    }

    /**
     * construct an ExpiredPasswordException with a default message
     */
    public ExpiredPasswordException(String username) {
    	// The username is concatenated into the message, so for u1 the message reads The password
    	// for 'u1' has expired., and a null username puts the text null between the quotes.
    	super("The password for '" + username + "' has expired.");
        // The username is passed to the join point so the trace can record the argument as well as
        // the constructor.
        JoinPoint point = Factory.makeJP(ajc$tjp_1,this,this, username);
        try {
        	ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorEntry(point);
        	ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorExit(point);
        } catch (Throwable e) {
        	ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorThrow(point, e);
        	throw e;
        }
        
    }
    
    /**
     * construct an ExpiredPasswordException with a Message.
     *
     * @param  message  the Message to show in the exception message
     */
    public ExpiredPasswordException(Message message) {
        super(message);
        // The join point carries the Message so its contents appear in the trace.
        JoinPoint point = Factory.makeJP(ajc$tjp_2,this,this, message);
        try {
        	ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorEntry(point);
        	ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorExit(point);
        } catch (Throwable e) {
        	ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorThrow(point, e);
        	throw e;
        }
        
    }

    /**
     * construct an ExpiredPasswordException with a message and cause
     *
     * @param  message  the exception message
     * @param  t        the exception cause
     */
    public ExpiredPasswordException(String message, Throwable t) {
        super(message, t);
        // Both the message and the cause are handed to the join point, in parameter order.
        JoinPoint point = Factory.makeJP(ajc$tjp_3,this,this, message, t);
        try {
        	ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorEntry(point);
        	ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorExit(point);
        } catch (Throwable e) {
        	ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorThrow(point, e);
        	throw e;
        }
        
    }

    /**
     * construct an ExpiredPasswordException with a Message and cause
     *
     * @param  message   the Message to show in the exception message
     * @param  cause     the exception cause
     */
    public ExpiredPasswordException(Message message, Throwable cause) {
        super(message, cause);
        JoinPoint point = Factory.makeJP(ajc$tjp_4,this,this, message, cause);
        try {
        	ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorEntry(point);
        	ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorExit(point);
        } catch (Throwable e) {
        	ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorThrow(point, e);
        	throw e;
        }
        
    }

    /**
     * construct an ExpiredPasswordException with a cause.
     *
     * @param  t  the exception cause
     */
    public ExpiredPasswordException(Throwable t) {
        super(t);
        JoinPoint point = Factory.makeJP(ajc$tjp_5,this,this, t);
        try {
        	ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorEntry(point);
        	ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorExit(point);
        } catch (Throwable e) {
        	ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorThrow(point, e);
        	throw e;
        }
        
    }

    /**
     * construct an ExpiredPasswordException with an error, suggestion, and
     * cause
     *
     * @param error error message
     * @param suggestion suggestion message
     * @param t exception cause
     */
    public ExpiredPasswordException(String error, String suggestion, Throwable t) {
        super(error, suggestion, t);
        // With three arguments the values go to makeJP as one Object array, while the shorter
        // constructors pass them individually.
        JoinPoint point = Factory.makeJP(ajc$tjp_6,this,this, new Object[] {error,suggestion,t});
        try {
        	ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorEntry(point);
        	ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorExit(point);
        } catch (Throwable e) {
        	ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorThrow(point, e);
        	throw e;
        }
    }

		/**
		 * A single aspect instance shared by every object of this class; it is assigned once in
		 * the static initializer and returned by localAspectOf.
		 */
		private static transient ConnectorTracingAspect ajc$connector_common_logging_ConnectorTracingAspect$ptwAspectInstance;
		
		/**
		 * Every constructor calls this accessor; it returns whatever the static initializer
		 * stored.
		 */
		public static ConnectorTracingAspect ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf() {
			return ajc$connector_common_logging_ConnectorTracingAspect$ptwAspectInstance;
		}
		
		/**
		 * There is one static part per traced point: ajc$tjp_0 to ajc$tjp_6 describe the seven
		 * constructors in declaration order, and ajc$tjp_7 describes the static initialization and
		 * is used only to initialize the logger.
		 */
		private static StaticPart ajc$tjp_0;
		private static StaticPart ajc$tjp_1;
		private static StaticPart ajc$tjp_2;
		private static StaticPart ajc$tjp_3;
		private static StaticPart ajc$tjp_4;
		private static StaticPart ajc$tjp_5;
		private static StaticPart ajc$tjp_6;
		private static StaticPart ajc$tjp_7;
		
		static {
			 // This must run first, because the static parts it fills are read by initLogger below
			 // and by every constructor.
			 ajc$preClinit();
			 // The aspect instance is created for this class, identified by its fully qualified
			 // name.
			 ajc$connector_common_logging_ConnectorTracingAspect$ptwAspectInstance = ConnectorTracingAspect.ajc$createAspectInstance("eldevan.ExpiredPasswordException");
			 
			// Initialize the logger of this type's aspect instance
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().initLogger(ajc$tjp_7);
				
		}
		
		/**
		 * One Factory for this class builds each static part from a kind string and a constructor
		 * or initializer signature, whose parameter types and names are colon-separated, such as
		 * java.lang.String:java.lang.Throwable with message:t.
		 */
		private static void ajc$preClinit() {
			
			Factory factory = new Factory("ExpiredPasswordException.java", ExpiredPasswordException.class);
			ajc$tjp_0 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.ExpiredPasswordException", "", "", ""), 19);
			ajc$tjp_1 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.ExpiredPasswordException", "java.lang.String", "username", ""), 28);
			ajc$tjp_2 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.ExpiredPasswordException", "eldevan.tools.Message", "message", ""), 38);
			ajc$tjp_3 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.ExpiredPasswordException", "java.lang.String:java.lang.Throwable", "message:t", ""), 49);
			ajc$tjp_4 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.ExpiredPasswordException", "eldevan.tools.Message:java.lang.Throwable", "message:cause", ""), 63);
			ajc$tjp_5 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.ExpiredPasswordException", "java.lang.Throwable", "t", ""), 70);
			ajc$tjp_6 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.ExpiredPasswordException", "java.lang.String:java.lang.String:java.lang.Throwable", "error:suggestion:t", ""), 95);
			// This is the only static part of kind staticinitialization, and it is the one passed
			// to initLogger.
			ajc$tjp_7 = factory.makeSJP("staticinitialization", factory.makeInitializerSig("8", "eldevan.ExpiredPasswordException"), 0);
		}
}
