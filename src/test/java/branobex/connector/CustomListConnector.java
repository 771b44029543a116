package branobex.connector;

import branobex.object.Application;

/**
 * Test connector of a custom type that extends a mapped connector class.
 */
public class CustomListConnector extends MapListConnector {

    public CustomListConnector(Application application) {
        super(application);
    }
}
