/*
 * Stand-in for SAP JCo's JCoException (SAP JCo is served by no registry): a checked failure of a
 * JCo call.
 */
package com.sap.conn.jco;

@SuppressWarnings("serial")
public class JCoException extends Exception {

    public JCoException(String message) {
        super(message);
    }

}
