package branobex.object;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import branobex.tools.xml.AbstractXmlObject;

/**
 * The outcome of provisioning a plan or one of its requests: a status, the errors, and the object
 * as it stands afterwards.
 */
public class ProvisioningResult extends AbstractXmlObject {

    public static final String STATUS_COMMITTED = "committed";
    public static final String STATUS_FAILED = "failed";
    public static final String STATUS_RETRY = "retry";

    private String _status;

    private List<String> _errors = new ArrayList<String>();

    private ResourceObject _object;

    public String getStatus() {
        return _status;
    }

    public void setStatus(String status) {
        _status = status;
    }

    public List<String> getErrors() {
        return _errors;
    }

    public void addError(String error) {
        _errors.add(error);
    }

    /**
     * Marks the result failed, with the throwable as its error.
     */
    public void fail(Throwable t) {
        _status = STATUS_FAILED;
        addError(t.toString());
    }

    public ResourceObject getObject() {
        return _object;
    }

    public void setObject(ResourceObject object) {
        _object = object;
    }

    /**
     * Returns the status, the errors and the object's identity and attributes as a map.
     */
    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("status", _status);
        map.put("errors", _errors);
        if (_object != null) {
            map.put("identity", _object.getIdentity());
            map.put("attributes", _object.getAttributes());
        }
        return map;
    }

}
