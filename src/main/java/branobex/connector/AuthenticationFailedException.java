package branobex.connector;

import branobex.tools.Message;

/**
 * Exception indicating that the provided credentials were checked and rejected.
 */
@SuppressWarnings("serial")
public class AuthenticationFailedException extends ConnectorException {

    public AuthenticationFailedException(String message) {
        super(message);
    }

    public AuthenticationFailedException(Message message) {
        super(message);
    }

    public AuthenticationFailedException(Message message, Throwable t) {
        super(message, t);
    }

}
