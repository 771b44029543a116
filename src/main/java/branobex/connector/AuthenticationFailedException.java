package branobex.connector;

import branobex.tools.Message;

/**
 * Exception indicating that the provided credentials were checked and rejected.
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

    public AuthenticationFailedException(Message message, Throwable t) {
        super(message, t);
    }

    public AuthenticationFailedException(String error, String suggestion, Throwable t) {
        super(error, suggestion, t);
    }

}
