package branobex.connector;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import branobex.object.Application;

/**
 * Creates the connector of an application from its class name, loading the class through the
 * application's connector class loader.
 */
public class ConnectorFactory {

    private ConnectorFactory() {
    }

    /**
     * Constructs the named connector class with its (Application, String) constructor, or with its
     * (Application) one when it has no such constructor.
     *
     * @throws ConnectorException when the class can't be loaded or constructed
     */
    public static Connector createConnector(String className, Application app, String instance)
            throws ConnectorException {
        try {
            Class<?> clazz = ConnectorClassLoaderUtil.getConnectorClass(app, className);
            Object connector;
            try {
                Constructor<?> constructor = clazz.getConstructor(Application.class, String.class);
                connector = constructor.newInstance(app, instance);
            } catch (NoSuchMethodException e) {
                connector = clazz.getConstructor(Application.class).newInstance(app);
            }
            return (Connector) connector;
        } catch (InvocationTargetException e) {
            throw new ConnectorException(e.getCause());
        } catch (ReflectiveOperationException | ClassCastException e) {
            throw new ConnectorException(e);
        }
    }

}
