/*
 * Stand-in for SAP JCo's DestinationDataEventListener (SAP JCo is served by no registry): JCo hands
 * it to a provider that supports events, and the provider tells it of changed destinations.
 */
package com.sap.conn.jco.ext;

public interface DestinationDataEventListener {

    public void updated(String destinationName);

    public void deleted(String destinationName);

}
