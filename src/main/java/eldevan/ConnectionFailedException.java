/*
 * Signals that no connection to the target could be made, apart from credential problems. Every
 * constructor passes its arguments unchanged to the matching ConnectorException constructor.
 */
package eldevan;

import eldevan.tools.Message;

/**
 * Exception that indicates connectivity to the target could not be established.
 */
public class ConnectionFailedException extends ConnectorException {

  /**
   * An explicit version id lets serialized instances stay readable after compatible changes to the
   * class.
   */
  private static final long serialVersionUID = 1L;

  public ConnectionFailedException() {
  }

  public ConnectionFailedException(String message) {
    super(message);
  }

  public ConnectionFailedException(Message message) {
    super(message);
  }

  public ConnectionFailedException(Throwable t) {
    super(t);
  }

  public ConnectionFailedException(String message, Throwable t) {
    super(message, t);
  }

  public ConnectionFailedException(Message message, Throwable cause) {
    super(message, cause);
  }

  public ConnectionFailedException(String error, String suggestion, Throwable t) {
    super(error, suggestion, t);
  }
  
}
