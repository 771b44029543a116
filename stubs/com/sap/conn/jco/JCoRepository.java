/*
 * Stand-in for SAP JCo's JCoRepository (SAP JCo is served by no registry): the function and
 * structure metadata of a destination, which the stand-in has none of.
 */
package com.sap.conn.jco;

public class JCoRepository {

    JCoRepository() {
    }

}
