package branobex.object;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import connector.common.SecretAttributes;

import branobex.tools.xml.AbstractXmlObject;

/**
 * The changes to provision to an application: account and object requests, each with the
 * attribute and permission requests that set its values.
 */
public class ProvisioningPlan extends AbstractXmlObject {

    /**
     * The operations on an account or object.
     */
    public enum ObjectOperation {
        Create, Modify, Delete, Enable, Disable, Unlock, Lock
    }

    /**
     * The operations on one attribute or permission.
     */
    public enum Operation {
        Set, Add, Remove
    }

    private static final String MASK = "********";

    private String _nativeIdentity;

    private List<AbstractRequest> _requests = new ArrayList<AbstractRequest>();

    private ProvisioningResult _result;

    private String _targetIntegration;

    public String getNativeIdentity() {
        return _nativeIdentity;
    }

    public void setNativeIdentity(String nativeIdentity) {
        _nativeIdentity = nativeIdentity;
    }

    public void add(AbstractRequest request) {
        _requests.add(request);
    }

    /**
     * Returns the account and object requests of the plan.
     */
    public List<AbstractRequest> getAllRequests() {
        return _requests;
    }

    public List<AccountRequest> getAccountRequests() {
        List<AccountRequest> accounts = new ArrayList<AccountRequest>();
        for (AbstractRequest req : _requests) {
            if (req instanceof AccountRequest) {
                accounts.add((AccountRequest) req);
            }
        }
        return accounts;
    }

    public List<ObjectRequest> getObjectRequests() {
        List<ObjectRequest> objects = new ArrayList<ObjectRequest>();
        for (AbstractRequest req : _requests) {
            if (req instanceof ObjectRequest) {
                objects.add((ObjectRequest) req);
            }
        }
        return objects;
    }

    /**
     * Returns the names of the applications that the requests are for.
     */
    public List<String> getApplicationNames() {
        List<String> names = new ArrayList<String>();
        for (AbstractRequest req : _requests) {
            if (req.getApplication() != null && !names.contains(req.getApplication())) {
                names.add(req.getApplication());
            }
        }
        return names;
    }

    public ProvisioningResult getResult() {
        return _result;
    }

    public void setResult(ProvisioningResult result) {
        _result = result;
    }

    /**
     * The name of the integration that provisions the plan, or null.
     */
    public String getTargetIntegration() {
        return _targetIntegration;
    }

    public void setTargetIntegration(String targetIntegration) {
        _targetIntegration = targetIntegration;
    }

    /**
     * True for the name of a secret attribute or argument.
     */
    public static boolean isSecret(String name) {
        return SecretAttributes.isSecret(name);
    }

    /**
     * Returns a copy of the plan that is safe to log: the values of secret attribute requests and of
     * secret arguments are ********. Null gives null.
     */
    public static ProvisioningPlan getLoggingPlan(ProvisioningPlan src) {
        if (src == null) {
            return null;
        }
        ProvisioningPlan copy = new ProvisioningPlan();
        copy._nativeIdentity = src._nativeIdentity;
        copy._result = src._result;
        copy._targetIntegration = src._targetIntegration;
        for (AbstractRequest req : src._requests) {
            AbstractRequest reqCopy = (req instanceof ObjectRequest) ? new ObjectRequest(req.getType())
                    : new AccountRequest();
            reqCopy._application = req._application;
            reqCopy._nativeIdentity = req._nativeIdentity;
            reqCopy._operation = req._operation;
            reqCopy._result = req._result;
            for (AttributeRequest att : req._attributeRequests) {
                AttributeRequest attCopy = new AttributeRequest(att.getName(), att.getOperation(), att.getValue());
                attCopy.setSecret(att.isSecret());
                if (att.isSecret() || isSecret(att.getName())) {
                    attCopy.setValue(MASK);
                }
                copyArguments(att, attCopy);
                reqCopy.add(attCopy);
            }
            for (PermissionRequest perm : req._permissionRequests) {
                PermissionRequest permCopy = new PermissionRequest(perm.getName(), perm.getOperation(), perm.getValue());
                copyArguments(perm, permCopy);
                reqCopy.add(permCopy);
            }
            copy.add(reqCopy);
        }
        return copy;
    }

    private static void copyArguments(GenericRequest src, GenericRequest copy) {
        if (src._arguments != null) {
            copy._arguments = new Attributes<String, Object>(src._arguments);
            for (Map.Entry<String, Object> entry : copy._arguments.entrySet()) {
                if (isSecret(entry.getKey()) && entry.getValue() != null) {
                    entry.setValue(MASK);
                }
            }
        }
        copy._result = src._result;
    }

    /**
     * A request on one account or object of an application.
     */
    public abstract static class AbstractRequest extends AbstractXmlObject {

        private String _application;

        private String _unmappedApplication;

        private String _type;

        private String _nativeIdentity;

        private ObjectOperation _operation;

        private List<AttributeRequest> _attributeRequests = new ArrayList<AttributeRequest>();

        private List<PermissionRequest> _permissionRequests = new ArrayList<PermissionRequest>();

        private ProvisioningResult _result;

        public String getApplication() {
            return _application;
        }

        public void setApplication(String application) {
            _application = application;
        }

        /**
         * The application name that name mapping replaced, or null.
         */
        public String getUnmappedApplication() {
            return _unmappedApplication;
        }

        public void setUnmappedApplication(String unmappedApplication) {
            _unmappedApplication = unmappedApplication;
        }

        /**
         * The object type; an account request may leave it null.
         */
        public String getType() {
            return _type;
        }

        public String getNativeIdentity() {
            return _nativeIdentity;
        }

        public void setNativeIdentity(String nativeIdentity) {
            _nativeIdentity = nativeIdentity;
        }

        public ObjectOperation getOperation() {
            return _operation;
        }

        public void setOperation(ObjectOperation operation) {
            _operation = operation;
        }

        public List<AttributeRequest> getAttributeRequests() {
            return _attributeRequests;
        }

        public List<PermissionRequest> getPermissionRequests() {
            return _permissionRequests;
        }

        public void add(AttributeRequest request) {
            _attributeRequests.add(request);
        }

        public void add(PermissionRequest request) {
            _permissionRequests.add(request);
        }

        public ProvisioningResult getResult() {
            return _result;
        }

        public void setResult(ProvisioningResult result) {
            _result = result;
        }

    }

    /**
     * A request on an account.
     */
    public static class AccountRequest extends AbstractRequest {

        public AccountRequest() {
        }

        public AccountRequest(ObjectOperation operation, String application, String nativeIdentity) {
            setOperation(operation);
            setApplication(application);
            setNativeIdentity(nativeIdentity);
        }

    }

    /**
     * A request on an object of another type, such as a group.
     */
    public static class ObjectRequest extends AbstractRequest {

        public ObjectRequest(String type) {
            super._type = type;
        }

    }

    /**
     * A request on one named value, with the arguments that go with it.
     */
    public abstract static class GenericRequest extends AbstractXmlObject {

        private String _name;

        private String _unmappedName;

        private Operation _operation;

        private Object _value;

        private Attributes<String, Object> _arguments;

        private ProvisioningResult _result;

        GenericRequest(String name, Operation operation, Object value) {
            _name = name;
            _operation = operation;
            _value = value;
        }

        public String getName() {
            return _name;
        }

        public void setName(String name) {
            _name = name;
        }

        /**
         * The name that name mapping replaced, or null.
         */
        public String getUnmappedName() {
            return _unmappedName;
        }

        public void setUnmappedName(String unmappedName) {
            _unmappedName = unmappedName;
        }

        public Operation getOperation() {
            return _operation;
        }

        public Object getValue() {
            return _value;
        }

        public void setValue(Object value) {
            _value = value;
        }

        public Attributes<String, Object> getArguments() {
            return _arguments;
        }

        public void setArguments(Attributes<String, Object> arguments) {
            _arguments = arguments;
        }

        public ProvisioningResult getResult() {
            return _result;
        }

        public void setResult(ProvisioningResult result) {
            _result = result;
        }

    }

    /**
     * A request on an attribute value.
     */
    public static class AttributeRequest extends GenericRequest {

        private boolean _secret;

        public AttributeRequest(String name, Operation operation, Object value) {
            super(name, operation, value);
        }

        /**
         * True when the request is flagged as holding a secret value.
         */
        public boolean isSecret() {
            return _secret;
        }

        public void setSecret(boolean secret) {
            _secret = secret;
        }

    }

    /**
     * A request on a permission: its name is the target and its value the rights.
     */
    public static class PermissionRequest extends GenericRequest {

        public PermissionRequest(String target, Operation operation, Object rights) {
            super(target, operation, rights);
        }

    }

}
