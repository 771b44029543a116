package branobex.object;

import branobex.tools.xml.AbstractXmlObject;

/**
 * The outcome of provisioning a plan or one of its requests.
 */
public class ProvisioningResult extends AbstractXmlObject {

    public static final String STATUS_COMMITTED = "committed";
    public static final String STATUS_FAILED = "failed";
    public static final String STATUS_RETRY = "retry";
    public static final String STATUS_QUEUED = "queued";

    private String _status;

    public String getStatus() {
        return _status;
    }

    public void setStatus(String status) {
        _status = status;
    }

}
