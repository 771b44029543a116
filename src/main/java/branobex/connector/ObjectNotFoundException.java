package branobex.connector;

/**
 * Exception indicating that an object was not found on the target.
 */
@SuppressWarnings("serial")
public class ObjectNotFoundException extends ConnectorException {

    public ObjectNotFoundException(String message) {
        super(message);
    }

}
