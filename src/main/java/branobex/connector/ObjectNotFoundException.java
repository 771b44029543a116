package branobex.connector;

import branobex.tools.Message;

/**
 * Exception indicating that an object was not found on the target.
 */
@SuppressWarnings("serial")
public class ObjectNotFoundException extends ConnectorException {

    public ObjectNotFoundException() {
    }

    public ObjectNotFoundException(String message) {
        super(message);
    }

    public ObjectNotFoundException(Message message) {
        super(message);
    }

    public ObjectNotFoundException(Throwable t) {
        super(t);
    }

    public ObjectNotFoundException(String message, Throwable t) {
        super(message, t);
    }

    public ObjectNotFoundException(Message message, Throwable t) {
        super(message, t);
    }

    public ObjectNotFoundException(String error, String suggestion, Throwable t) {
        super(error, suggestion, t);
    }

}
