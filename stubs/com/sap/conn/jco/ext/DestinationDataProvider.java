/*
 * Stand-in for SAP JCo's DestinationDataProvider (SAP JCo is served by no registry): what an
 * application registers with Environment to give JCo the connection properties of each
 * destination.
 */
package com.sap.conn.jco.ext;

import java.util.Properties;

public interface DestinationDataProvider {

    /**
     * Returns the connection properties of the destination, or null when it has none.
     */
    public Properties getDestinationProperties(String destinationName) throws DataProviderException;

    /**
     * Receives the listener through which the provider tells JCo that a destination changed.
     */
    public void setDestinationDataEventListener(DestinationDataEventListener eventListener);

    public boolean supportsEvents();

}
