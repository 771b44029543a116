/*
 * Stand-in for SAP JCo's JCoDestinationManager (SAP JCo is served by no registry): it asks the
 * registered destination data provider for a destination's properties, and holds the destination
 * until the provider reports it updated or deleted.
 */
package com.sap.conn.jco;

import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import com.sap.conn.jco.ext.DestinationDataProvider;
import com.sap.conn.jco.ext.Environment;

public class JCoDestinationManager {

    private static final Map<String, JCoDestination> DESTINATIONS = new ConcurrentHashMap<String, JCoDestination>();

    private JCoDestinationManager() {
    }

    /**
     * @throws JCoException when no provider is registered or it has no properties for the name
     */
    public static JCoDestination getDestination(String name) throws JCoException {
        JCoDestination destination = DESTINATIONS.get(name);
        if (destination == null) {
            DestinationDataProvider provider = Environment.getDestinationDataProvider();
            Properties properties = (provider != null) ? provider.getDestinationProperties(name) : null;
            if (properties == null) {
                throw new JCoException("Destination " + name + " does not exist");
            }
            destination = new JCoDestination(name, properties);
            DESTINATIONS.put(name, destination);
        }
        return destination;
    }

    /**
     * Forgets the destination, so that the next getDestination asks the provider again.
     */
    public static void drop(String name) {
        DESTINATIONS.remove(name);
    }

}
