/*
 * Stand-in for SAP JCo's JCoDestination (SAP JCo is served by no registry, and no SAP system can be
 * had): a destination with its connection properties. ping stands in for the SAP server: it checks
 * that the destination has its connection properties and makes no network call.
 */
package com.sap.conn.jco;

import java.util.Properties;

public class JCoDestination {

    private final String _name;

    private final Properties _properties;

    JCoDestination(String name, Properties properties) {
        _name = name;
        _properties = properties;
    }

    public JCoRepository getRepository() throws JCoException {
        ping();
        return new JCoRepository();
    }

    /**
     * @throws JCoException when the application server or message server host, the client or the
     *         user is missing
     */
    public void ping() throws JCoException {
        boolean host = _properties.getProperty("jco.client.ashost") != null
                || _properties.getProperty("jco.client.mshost") != null;
        if (!host || _properties.getProperty("jco.client.client") == null
                || _properties.getProperty("jco.client.user") == null) {
            throw new JCoException("Destination " + _name + " lacks its host, client or user");
        }
    }

}
