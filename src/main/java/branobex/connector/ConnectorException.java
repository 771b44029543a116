/*
 * Defines the general exception a connector throws, carrying an optional plain or localizable
 * message, an optional cause and an optional system error code. Every constructor and the error
 * code getter wrap their body in the same tracing pattern. Each builds a JoinPoint from a static
 * descriptor, fetches the shared ConnectorTracingAspect, reports entry, runs the body and reports
 * exit; on any Throwable it reports the Throwable and rethrows it unchanged. The descriptors and
 * the aspect instance are class-level state built once in the static initializer, which must
 * finish before any instance is traced.
 */
package branobex.connector;

import connector.common.logging.ConnectorTracingAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.AbstractLocalizableException;
import branobex.tools.Message;

/**
 * An Exception indicating that an underlying problem occurred within an
 * Connector.
 */
public class ConnectorException extends AbstractLocalizableException {
    private static final long serialVersionUID = 1L;

    /**
     * The system errorCode of the exception.
     */
    private String errorCode;

    /**
     * Constructor.
     */
    public ConnectorException() {
        super();
        // The join point pairs this constructor's static descriptor with this object as both the
        // executing object and the target; constructors that take arguments also pass their
        // parameters so the aspect can record them.
        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this);
        // Reads the aspect from the static field set in the static initializer, so one instance
        // serves every constructor and method of this class.
        ConnectorTracingAspect aspect = ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf();
        try {
            // Entry and exit are reported back to back because this constructor does no work
            // beyond the superclass call; if either trace call throws, the catch reports it
            // through traceConstructorThrow and rethrows the same Throwable.
            aspect.traceConstructorEntry(point);
            aspect.traceConstructorExit(point);
        } catch (Throwable e) {
            aspect.traceConstructorThrow(point, e);
            throw e;
        }
    }

    /**
     * Constructor.
     * 
     * @param message
     *            The message for the exception.
     */
    public ConnectorException(String message) {
        super(message);
        JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this, message);
        ConnectorTracingAspect aspect = ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf();
        try {
            aspect.traceConstructorEntry(point);
            aspect.traceConstructorExit(point);
        } catch (Throwable e) {
            aspect.traceConstructorThrow(point, e);
            throw e;
        }
    }

    /**
     * Constructor.
     * 
     * @param t
     *            The causing Throwable.
     */
    public ConnectorException(Throwable t) {
        super(t);
        JoinPoint point = Factory.makeJP(ajc$tjp_2, this, this, t);
        ConnectorTracingAspect aspect = ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf();
        try {
            aspect.traceConstructorEntry(point);
            aspect.traceConstructorExit(point);
        } catch (Throwable e) {
            aspect.traceConstructorThrow(point, e);
            throw e;
        }
    }

    /**
     * Constructor.
     * 
     * @param message
     *            The message for the exception.
     * 
     * @param t
     *            The causing Throwable.
     */
    public ConnectorException(String message, Throwable t) {
        // Only the cause is passed to the superclass here; the text is attached afterwards as a
        // localized message.
        super(t);
        JoinPoint point = Factory.makeJP(ajc$tjp_3, this, this, message, t);
        ConnectorTracingAspect aspect = ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf();
        try {
            aspect.traceConstructorEntry(point);

            // Wrapping the text in a Message of type Error gives it the same form as the
            // Message-based constructors; because this runs inside the try, a failure here is
            // traced as a constructor throw.
            setLocalizedMessage(new Message(Message.Type.Error, message));

            aspect.traceConstructorExit(point);
        } catch (Throwable e) {
            aspect.traceConstructorThrow(point, e);
            throw e;
        }
    }

    /**
     * Constructor.
     * 
     * @param message
     *            a Message for the exception which will allow the message to be
     *            localized later.
     */
    public ConnectorException(Message message) {
        super(message);
        JoinPoint point = Factory.makeJP(ajc$tjp_4, this, this, message);
        ConnectorTracingAspect aspect = ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf();
        try {
            aspect.traceConstructorEntry(point);
            aspect.traceConstructorExit(point);
        } catch (Throwable e) {
            aspect.traceConstructorThrow(point, e);
            throw e;
        }
    }

    /**
     * Constructor.
     * 
     * @param message
     *            a Message for the exception which will allow the message to be
     *            localized later.
     * 
     * @param t
     *            The causing Throwable.
     */
    public ConnectorException(Message message, Throwable t) {
        // The Message is not passed to the superclass; it is set after entry tracing, in the same
        // way as the String-and-Throwable form.
        super(t);
        JoinPoint point = Factory.makeJP(ajc$tjp_5, this, this, message, t);
        ConnectorTracingAspect aspect = ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf();
        try {
            aspect.traceConstructorEntry(point);

            setLocalizedMessage(message);

            aspect.traceConstructorExit(point);
        } catch (Throwable e) {
            aspect.traceConstructorThrow(point, e);
            throw e;
        }
    }

    /**
     * Constructor.
     * 
     * @param t
     *            The cause of the exception.
     * 
     * @param errorCode
     *            The system errorCode of the exception.
     */
    public ConnectorException(Throwable t, String errorCode) {
        super(t);
        JoinPoint point = Factory.makeJP(ajc$tjp_6, this, this, t, errorCode);
        ConnectorTracingAspect aspect = ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf();
        try {
            aspect.traceConstructorEntry(point);

            // Only this constructor stores an error code; every other constructor leaves the field
            // null, so getErrorCode returns null for exceptions built through them.
            this.errorCode = errorCode;

            aspect.traceConstructorExit(point);
        } catch (Throwable e) {
            aspect.traceConstructorThrow(point, e);
            throw e;
        }
    }

    /**
     * Constructor.
     * 
     * @param error
     *            The error text of the message.
     * @param suggestion
     *            The suggestion text of the message.
     * @param t
     *            The causing Throwable.
     */
    public ConnectorException(String error, String suggestion, Throwable t) {
        // Error text, suggestion and cause all go to the superclass, and this class keeps none of
        // them itself.
        super(error, suggestion, t);
        // With three arguments, the values are passed to makeJP as an Object array rather than as
        // separate parameters as in the shorter constructors.
        JoinPoint point = Factory.makeJP(ajc$tjp_7, this, this, new Object[] { error, suggestion, t });
        ConnectorTracingAspect aspect = ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf();
        try {
            aspect.traceConstructorEntry(point);
            aspect.traceConstructorExit(point);
        } catch (Throwable e) {
            aspect.traceConstructorThrow(point, e);
            throw e;
        }
    }

    /**
     * Get the system errorCode of the exception.
     * 
     * @return The system errorCode of the exception.
     */
    public String getErrorCode() {
        JoinPoint point = Factory.makeJP(ajc$tjp_8, this, this);
        ConnectorTracingAspect aspect = ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf();
        try {
            aspect.traceMethodEntry(point);
            // The result is held in a local so that the same value is both reported through
            // traceMethodExit and returned.
            String result = errorCode;
            aspect.traceMethodExit(point, result);
            return result;
        } catch (Throwable e) {
            aspect.traceMethodThrow(point, e);
            throw e;
        }
    }

    /**
     * One static descriptor per traced constructor or method, assigned in initJoinPoints; each
     * stays null until the static initializer runs, and every makeJP call depends on its entry
     * being set.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;

    private static JoinPoint.StaticPart ajc$tjp_1;

    private static JoinPoint.StaticPart ajc$tjp_2;

    private static JoinPoint.StaticPart ajc$tjp_3;

    private static JoinPoint.StaticPart ajc$tjp_4;

    private static JoinPoint.StaticPart ajc$tjp_5;

    private static JoinPoint.StaticPart ajc$tjp_6;

    private static JoinPoint.StaticPart ajc$tjp_7;

    private static JoinPoint.StaticPart ajc$tjp_8;

    /**
     * This descriptor is used by no constructor or method; only the static initializer uses it.
     */
    private static JoinPoint.StaticPart ajc$tjp_9;

    /**
     * Single aspect instance shared by all objects of this class and returned by the localAspectOf
     * accessor.
     */
    private static ConnectorTracingAspect tracingAspectInstance;

    // The join points must exist before the aspect logs the static initialization.
    static {
        initJoinPoints();
        // The class's fully qualified name is passed as text, so it will not follow a rename or
        // move of the class on its own.
        tracingAspectInstance = ConnectorTracingAspect
            .ajc$createAspectInstance("branobex.connector.ConnectorException"); 
        // initLogger is reached through the accessor only after the field has been assigned;
        // called earlier, the accessor would return null.
        ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().initLogger(ajc$tjp_9);
    }
    
    /**
     * Returns the static field as it stands and does no lazy creation, so it depends entirely on
     * the static initializer having run.
     */
    public static ConnectorTracingAspect ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf() {
        return tracingAspectInstance; 
    }

    private static void initJoinPoints(){
        // The Factory is bound to this class and its source file name, and every descriptor below
        // is made from it.
        Factory factory = new Factory("ConnectorException.java", ConnectorException.class);

        // Constructor signatures list parameter types and names as colon-separated strings, for
        // example java.lang.String:java.lang.Throwable with names message:t, and these must stay
        // in step with the real parameters.
        ajc$tjp_0 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "branobex.connector.ConnectorException", "", "", ""), 47);
        ajc$tjp_1 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "branobex.connector.ConnectorException", "java.lang.String", "message", ""), 56);
        ajc$tjp_2 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "branobex.connector.ConnectorException", "java.lang.Throwable", "t", ""), 68);
        ajc$tjp_3 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "branobex.connector.ConnectorException", "java.lang.String:java.lang.Throwable", "message:t", ""), 78);
        ajc$tjp_4 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "branobex.connector.ConnectorException", "branobex.tools.Message", "message", ""), 87);
        ajc$tjp_5 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "branobex.connector.ConnectorException", "branobex.tools.Message:java.lang.Throwable", "message:t", ""), 97);
        ajc$tjp_6 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "branobex.connector.ConnectorException", "java.lang.Throwable:java.lang.String", "t:errorCode", ""), 106);
        ajc$tjp_7 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "branobex.connector.ConnectorException", "java.lang.String:java.lang.String:java.lang.Throwable", "error:suggestion:t", ""), 130);
        // The method signature also records the java.lang.String return type and uses the
        // method-execution kind instead of constructor-execution.
        ajc$tjp_8 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getErrorCode", "branobex.connector.ConnectorException", "", "", "", "java.lang.String"), 142);
        // The staticinitialization descriptor uses an initializer signature and is the one the
        // static block hands to initLogger.
        ajc$tjp_9 = factory.makeSJP("staticinitialization", factory.makeInitializerSig("8", "branobex.connector.ConnectorException"), 0);
    }



}
