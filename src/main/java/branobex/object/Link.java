package branobex.object;

import branobex.tools.xml.AbstractXmlObject;

/**
 * The link between an identity and one of its accounts on an application.
 */
public class Link extends AbstractXmlObject {

    private String _applicationName;

    private String _nativeIdentity;

    public Link(String applicationName, String nativeIdentity) {
        _applicationName = applicationName;
        _nativeIdentity = nativeIdentity;
    }

    public String getApplicationName() {
        return _applicationName;
    }

    public String getNativeIdentity() {
        return _nativeIdentity;
    }

}
