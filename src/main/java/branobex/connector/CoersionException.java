package branobex.connector;

/**
 * Exception indicating that a value could not be coerced to the type of its attribute.
 */
@SuppressWarnings("serial")
public class CoersionException extends ConnectorException {

    public CoersionException(String message) {
        super(message);
    }

}
