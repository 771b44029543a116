package branobex.object;

import java.util.ArrayList;
import java.util.List;

import branobex.tools.xml.AbstractXmlObject;

/**
 * How an application provisions through an integration: the resources that it manages.
 */
public class ProvisioningConfig extends AbstractXmlObject {

    private List<ManagedResource> _managedResources = new ArrayList<ManagedResource>();

    public List<ManagedResource> getManagedResources() {
        return _managedResources;
    }

    /**
     * Returns the resource bound to the application of the given name, or null.
     */
    public ManagedResource getManagedResource(String applicationName) {
        for (ManagedResource resource : _managedResources) {
            Application app = resource.getApplication();
            if (app != null && app.getName() != null && app.getName().equals(applicationName)) {
                return resource;
            }
        }
        return null;
    }

}
