/*
 * String constants whose values repeat their own names in lower case; interface fields are
 * implicitly public, static and final.
 */
package connector.common.messages;

public interface ConnectorMessageKeys {

  
  public static final String ERROR_MESSAGE_COLLECTORSERVICE_OBLIGATORY_STRING = "error_message_collectorservice_obligatory_string";
  public static final String SUGG_MESSAGE_COLLECTORSERVICE_OBLIGATORY_STRING = "sugg_message_collectorservice_obligatory_string";
  
  public static final String CON_JDBC_CONNECTION_FAILURE_ERROR = "con_jdbc_connection_failure_error";
  
}
