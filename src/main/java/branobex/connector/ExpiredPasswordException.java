package branobex.connector;

import connector.common.logging.ConnectorTracingAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import branobex.object.Identity;
import branobex.object.ResourceObject;
import branobex.tools.Message;

/**
 * An Exception indicating that an authentication failed because an account
 * password has expired.
 */
public class ExpiredPasswordException extends AuthenticationFailedException {
    /**
     * Kept at 1 so serialized instances stay compatible while the field layout is unchanged.
     */
    private static final long serialVersionUID = 1L;

    private static final String AUTH_EXPIRED_PASSWORD = "Password has expired";

    /**
     * {0} is filled with the username passed to the constructors, giving for example "The password
     * for account jdoe, has expired." for username jdoe.
     */
    private static final String ACCOUNT_PASSWORD_EXPIRED = "The password for account {0}, has expired.";

    /**
     * A ResourceObject (account) for which the password has expired.
     */
    private ResourceObject resourceObject;

    /**
     * A string representation of the application name that the auth failed
     * for.
     */
    private String appName;

    /** The nativeId that the auth failed for. **/
    private String nativeIdentity;

    /** The identity that the auth failed for. **/
    private Identity identity;

    /**
     * Constructor.
     */
    public ExpiredPasswordException() {
        // The no-argument form carries only the fixed text, with no account name and with
        // resourceObject, appName, nativeIdentity and identity all left null.
        super(AUTH_EXPIRED_PASSWORD);
        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this);
        ConnectorTracingAspect aspect = ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf();
        try {
            aspect.traceConstructorEntry(point);
            aspect.traceConstructorExit(point);
        } catch (Throwable e) {
            aspect.traceConstructorThrow(point, e);
            // The throwable is rethrown unchanged after tracing, so tracing never alters what the
            // caller catches.
            throw e;
        }
    }

    /**
     * Constructor.
     * 
     * @param username
     *            The username of the account that has had an authentication
     *            failure because of an expired password.
     */
    public ExpiredPasswordException(String username) {
        // The username is stored only inside the Message arguments, not in nativeIdentity; callers
        // wanting that field must call setNativeIdentity separately.
        super(new Message(ACCOUNT_PASSWORD_EXPIRED, username));
        JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this, username);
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
     * @param username
     *            The username of the account that has had an authentication
     *            failure because of an expired password.
     * @param ro
     *            The ResourceObject for the account for which authentication
     *            failed.
     */
    public ExpiredPasswordException(String username, ResourceObject ro) {
        // Same message as the single-argument form; the ResourceObject is attached only after
        // tracing entry, inside the traced block.
        super(new Message(ACCOUNT_PASSWORD_EXPIRED, username));
        JoinPoint point = Factory.makeJP(ajc$tjp_2, this, this, username, ro);
        ConnectorTracingAspect aspect = ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf();
        try {
            aspect.traceConstructorEntry(point);

            resourceObject = ro;

            aspect.traceConstructorExit(point);
        } catch (Throwable e) {
            aspect.traceConstructorThrow(point, e);
            throw e;
        }
    }

    /**
     * Constructor.
     * 
     * @param username
     *            The username of the account that has had an authentication
     *            failure because of an expired password.
     * @param t
     *            The causing Throwable.
     */
    public ExpiredPasswordException(String username, Throwable t) {
        // The cause is passed alongside the Message so the causing Throwable stays in the chain.
        super(new Message(ACCOUNT_PASSWORD_EXPIRED, username), t);
        JoinPoint point = Factory.makeJP(ajc$tjp_3, this, this, username, t);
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
     * @param username
     *            The username of the account that has had an authentication
     *            failure because of an expired password.
     * @param t
     *            The causing Throwable.
     * @param ro
     *            The ResourceObject for the account for which authentication
     *            failed.
     */
    public ExpiredPasswordException(String username, Throwable t, ResourceObject ro) {
        // Combines the cause-preserving form with the ResourceObject; more than three join-point
        // arguments are passed as an Object array.
        super(new Message(ACCOUNT_PASSWORD_EXPIRED, username), t);
        // The array order must match the parameter names "username:t:ro" registered for ajc$tjp_4.
        JoinPoint point = Factory.makeJP(ajc$tjp_4, this, this, new Object[] { username, t, ro });
        ConnectorTracingAspect aspect = ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf();
        try {
            aspect.traceConstructorEntry(point);

            resourceObject = ro;

            aspect.traceConstructorExit(point);
        } catch (Throwable e) {
            aspect.traceConstructorThrow(point, e);
            throw e;
        }
    }

    /**
     * Get a string representation of the application for which the
     * authentication failed.
     * 
     * @return A string representation of the application for which the
     *         authentication failed.
     */
    public String getAppName() {
        JoinPoint point = Factory.makeJP(ajc$tjp_5, this, this);
        ConnectorTracingAspect aspect = ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf();
        try {
            aspect.traceMethodEntry(point);
            String result = appName;
            aspect.traceMethodExit(point, result);
            return result;
        } catch (Throwable e) {
            aspect.traceMethodThrow(point, e);
            throw e;
        }
    }

    /**
     * A string representation of the application for which the authentication
     * failed.
     * 
     * @param appName
     *            The name of the application for which the authentication
     *            failed.
     */
    public void setAppName(String appName) {
        JoinPoint point = Factory.makeJP(ajc$tjp_6, this, this, appName);
        ConnectorTracingAspect aspect = ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf();
        try {
            aspect.traceMethodEntry(point);
            // appName is set only through this setter; no constructor fills it, so it is null
            // until a caller sets it.
            this.appName = appName;
            // A void method reports null as its result to the exit trace.
            aspect.traceMethodExit(point, null);
        } catch (Throwable e) {
            aspect.traceMethodThrow(point, e);
            throw e;
        }
    }

    /**
     * Get the nativeIdentity that the auth failed for.
     * 
     * @return The nativeIdentity that the auth failed for.
     */
    public String getNativeIdentity() {
        JoinPoint point = Factory.makeJP(ajc$tjp_7, this, this);
        ConnectorTracingAspect aspect = ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf();
        try {
            aspect.traceMethodEntry(point);
            String result = nativeIdentity;
            aspect.traceMethodExit(point, result);
            return result;
        } catch (Throwable e) {
            aspect.traceMethodThrow(point, e);
            throw e;
        }
    }

    /**
     * Set the nativeIdentity that the auth failed for.
     * 
     * @param id
     *            The nativeIdentity that the auth failed for.
     */
    public void setNativeIdentity(String id) {
        JoinPoint point = Factory.makeJP(ajc$tjp_8, this, this, id);
        ConnectorTracingAspect aspect = ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf();
        try {
            aspect.traceMethodEntry(point);
            // Not derived from the username given to a constructor; it stays null unless set here.
            this.nativeIdentity = id;
            aspect.traceMethodExit(point, null);
        } catch (Throwable e) {
            aspect.traceMethodThrow(point, e);
            throw e;
        }
    }

    /**
     * Get the ResourceObject for which authentication failed.
     * 
     * @return The ResourceObject for which authentication failed.
     */
    public ResourceObject getResourceObject() {
        JoinPoint point = Factory.makeJP(ajc$tjp_9, this, this);
        ConnectorTracingAspect aspect = ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf();
        try {
            aspect.traceMethodEntry(point);
            ResourceObject result = resourceObject;
            aspect.traceMethodExit(point, result);
            return result;
        } catch (Throwable e) {
            aspect.traceMethodThrow(point, e);
            throw e;
        }
    }

    /**
     * Set the ResourceObject for which authentication failed.
     * 
     * @param ro
     *            The ResourceObject for which authentication failed.
     */
    public void setResourceObject(ResourceObject ro) {
        JoinPoint point = Factory.makeJP(ajc$tjp_10, this, this, ro);
        ConnectorTracingAspect aspect = ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf();
        try {
            aspect.traceMethodEntry(point);
            // Replaces any ResourceObject given to a constructor; passing null clears it.
            this.resourceObject = ro;
            aspect.traceMethodExit(point, null);
        } catch (Throwable e) {
            aspect.traceMethodThrow(point, e);
            throw e;
        }
    }

    /**
     * Get the Identity corresponding to the ResourceObject for which
     * authentication failed.
     * 
     */
    public Identity getIdentity() {
        JoinPoint point = Factory.makeJP(ajc$tjp_11, this, this);
        ConnectorTracingAspect aspect = ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf();
        try {
            aspect.traceMethodEntry(point);
            Identity result = identity;
            aspect.traceMethodExit(point, result);
            return result;
        } catch (Throwable e) {
            aspect.traceMethodThrow(point, e);
            throw e;
        }
    }

    /**
     * Set the Identity for the ResourceObject for which authentication failed.
     * 
     * @param ident
     *            The identity for the ResourceObject for which authentication
     *            failed.
     */
    public void setIdentity(Identity ident) {
        JoinPoint point = Factory.makeJP(ajc$tjp_12, this, this, ident);
        ConnectorTracingAspect aspect = ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf();
        try {
            aspect.traceMethodEntry(point);
            // identity is set only through this setter, so getIdentity returns null until a caller
            // has set it.
            this.identity = ident;
            aspect.traceMethodExit(point, null);
        } catch (Throwable e) {
            aspect.traceMethodThrow(point, e);
            throw e;
        }
    }

    /**
     * Fields are listed in string order of their suffixes (0, 1, 10 to 13, 2 to 9); the numbers,
     * not the order, tie each one to its member.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;

    private static JoinPoint.StaticPart ajc$tjp_1;

    private static JoinPoint.StaticPart ajc$tjp_10;

    private static JoinPoint.StaticPart ajc$tjp_11;

    private static JoinPoint.StaticPart ajc$tjp_12;

    private static JoinPoint.StaticPart ajc$tjp_13;

    private static JoinPoint.StaticPart ajc$tjp_2;

    private static JoinPoint.StaticPart ajc$tjp_3;

    private static JoinPoint.StaticPart ajc$tjp_4;

    private static JoinPoint.StaticPart ajc$tjp_5;

    private static JoinPoint.StaticPart ajc$tjp_6;

    private static JoinPoint.StaticPart ajc$tjp_7;

    private static JoinPoint.StaticPart ajc$tjp_8;

    private static JoinPoint.StaticPart ajc$tjp_9;

    /**
     * Assigned once in the static initializer and shared by every instance of this class.
     */
    private static ConnectorTracingAspect tracingAspectInstance;

    // The join points must exist before the aspect logs the static initialization.
    static {
        // Must precede initLogger, which reads ajc$tjp_13, and any instance creation, which reads
        // the other static parts.
        initJoinPoints();
        tracingAspectInstance = ConnectorTracingAspect
            .ajc$createAspectInstance("branobex.connector.ExpiredPasswordException"); 
        // Uses the accessor, so it relies on tracingAspectInstance having been set on the line
        // above.
        ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().initLogger(ajc$tjp_13);
    }
    
    /**
     * Returns null if reached before the static initializer has assigned the instance.
     */
    public static ConnectorTracingAspect ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf() {
        return tracingAspectInstance; 
    }

    private static void initJoinPoints(){
        // The file name and class given here are what the aspect reports as the source location of
        // every join point built below.
        Factory factory = new Factory("ExpiredPasswordException.java", ExpiredPasswordException.class);

        ajc$tjp_0 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "branobex.connector.ExpiredPasswordException", "", "", ""), 78);
        ajc$tjp_1 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "branobex.connector.ExpiredPasswordException", "java.lang.String", "username", ""), 87);
        // Entries appear in the same string order as the fields; each index must still match the
        // member that uses it, for example ajc$tjp_10 with setResourceObject.
        ajc$tjp_10 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setResourceObject", "branobex.connector.ExpiredPasswordException", "branobex.object.ResourceObject", "ro", "", "void"), 150);
        ajc$tjp_11 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getIdentity", "branobex.connector.ExpiredPasswordException", "", "", "", "branobex.object.Identity"), 154);
        ajc$tjp_12 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setIdentity", "branobex.connector.ExpiredPasswordException", "branobex.object.Identity", "ident", "", "void"), 158);
        // Static initialization uses index 13, the highest, because it follows all twelve member
        // join points and the two constructors counted first.
        ajc$tjp_13 = factory.makeSJP("staticinitialization", factory.makeInitializerSig("8", "branobex.connector.ExpiredPasswordException"), 0);
        // The parameter type and name lists are colon-separated and must list the constructor
        // arguments in declaration order.
        ajc$tjp_2 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "branobex.connector.ExpiredPasswordException", "java.lang.String:branobex.object.ResourceObject", "username:ro", ""), 98);
        ajc$tjp_3 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "branobex.connector.ExpiredPasswordException", "java.lang.String:java.lang.Throwable", "username:t", ""), 112);
        ajc$tjp_4 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "branobex.connector.ExpiredPasswordException", "java.lang.String:java.lang.Throwable:branobex.object.ResourceObject", "username:t:ro", ""), 125);
        ajc$tjp_5 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getAppName", "branobex.connector.ExpiredPasswordException", "", "", "", "java.lang.String"), 130);
        ajc$tjp_6 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setAppName", "branobex.connector.ExpiredPasswordException", "java.lang.String", "appName", "", "void"), 134);
        ajc$tjp_7 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getNativeIdentity", "branobex.connector.ExpiredPasswordException", "", "", "", "java.lang.String"), 138);
        ajc$tjp_8 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setNativeIdentity", "branobex.connector.ExpiredPasswordException", "java.lang.String", "id", "", "void"), 142);
        ajc$tjp_9 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getResourceObject", "branobex.connector.ExpiredPasswordException", "", "", "", "branobex.object.ResourceObject"), 146);
    }



}
