/*
 * Stand-in for SAP JCo's DataProviderException (SAP JCo is served by no registry): an unchecked
 * failure of a destination data provider.
 */
package com.sap.conn.jco.ext;

@SuppressWarnings("serial")
public class DataProviderException extends RuntimeException {

}
