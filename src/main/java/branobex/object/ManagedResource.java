package branobex.object;

import java.util.ArrayList;
import java.util.List;

import branobex.tools.xml.AbstractXmlObject;

/**
 * A resource that an integration manages for an application: the name it has on the integration,
 * and the names there of the application's attributes.
 */
public class ManagedResource extends AbstractXmlObject {

    /**
     * An attribute of the resource: its name on the integration and its local name.
     */
    public static class ResourceAttribute extends AbstractXmlObject {

        private String _name;

        private String _localName;

        public ResourceAttribute(String name, String localName) {
            _name = name;
            _localName = localName;
        }

        public String getName() {
            return _name;
        }

        public String getLocalName() {
            return _localName;
        }

    }

    private String _name;

    private Application _application;

    private List<ResourceAttribute> _resourceAttributes = new ArrayList<ResourceAttribute>();

    public ManagedResource(String name, Application application) {
        _name = name;
        _application = application;
    }

    public String getName() {
        return _name;
    }

    public Application getApplication() {
        return _application;
    }

    public List<ResourceAttribute> getResourceAttributes() {
        return _resourceAttributes;
    }

    /**
     * Returns the attribute of the local name, or null.
     */
    public ResourceAttribute getResourceAttribute(String localName) {
        for (ResourceAttribute att : _resourceAttributes) {
            if (localName != null && localName.equals(att.getLocalName())) {
                return att;
            }
        }
        return null;
    }

}
