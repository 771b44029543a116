package eldevan;

import eldevan.tools.Message;

/**
 * The base of the eldevan exceptions. It is a branobex.connector.ConnectorException, so that an
 * eldevan connector's failure passes through the framework as one.
 */
@SuppressWarnings("serial")
public class ConnectorException extends branobex.connector.ConnectorException {

  public ConnectorException() {
  }

  public ConnectorException(String message) {
    super(message);
  }

  public ConnectorException(Message message) {
    super(message);
  }

  public ConnectorException(Throwable t) {
    super(t);
  }

  public ConnectorException(String message, Throwable t) {
    super(message, t);
  }

  public ConnectorException(Message message, Throwable cause) {
    super(message, cause);
  }

  public ConnectorException(String error, String suggestion, Throwable t) {
    super(error, suggestion, t);
  }

}
