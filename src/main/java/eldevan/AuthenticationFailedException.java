/*
 * Signals that credentials were checked and rejected, which Connector.authenticate declares it may
 * throw. Since it extends ConnectorException, callers can catch it alone or with all connector
 * errors, and each constructor only forwards its arguments to the matching parent constructor.
 */
package eldevan;

import eldevan.tools.Message;

/**
 * Exception that indicates the provided credentials are invalid and not authenticated.
 */
@SuppressWarnings("serial")
public class AuthenticationFailedException extends ConnectorException {

  public AuthenticationFailedException() {
  }

  public AuthenticationFailedException(String message) {
    super(message);
  }

  public AuthenticationFailedException(Message message) {
    super(message);
  }

  public AuthenticationFailedException(Throwable t) {
    super(t);
  }

  public AuthenticationFailedException(String message, Throwable t) {
    super(message, t);
  }

  public AuthenticationFailedException(Message message, Throwable cause) {
    super(message, cause);
  }

  /**
   * Error text and suggestion stay separate strings; how they are combined is left to
   * ConnectorException.
   */
  public AuthenticationFailedException(String error, String suggestion, Throwable t) {
    super(error, suggestion, t);
  }

}
