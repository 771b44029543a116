/*
 * Stand-in for SAP JCo's Environment (SAP JCo is served by no registry): it holds the one
 * registered destination data provider. A provider that supports events is handed a listener whose
 * updated and deleted drop the destination that JCoDestinationManager holds, so that the next
 * getDestination asks the provider again.
 */
package com.sap.conn.jco.ext;

import com.sap.conn.jco.JCoDestinationManager;

public class Environment {

    private static DestinationDataProvider _provider;

    private Environment() {
    }

    public static synchronized void registerDestinationDataProvider(DestinationDataProvider provider) {
        _provider = provider;
        if (provider.supportsEvents()) {
            provider.setDestinationDataEventListener(new DestinationDataEventListener() {
                public void updated(String destinationName) {
                    JCoDestinationManager.drop(destinationName);
                }

                public void deleted(String destinationName) {
                    JCoDestinationManager.drop(destinationName);
                }
            });
        }
    }

    public static synchronized boolean isDestinationDataProviderRegistered() {
        return _provider != null;
    }

    public static synchronized DestinationDataProvider getDestinationDataProvider() {
        return _provider;
    }

}
