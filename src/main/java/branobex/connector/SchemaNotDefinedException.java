package branobex.connector;

/**
 * Exception indicating that the application defines no schema for an object type.
 */
@SuppressWarnings("serial")
public class SchemaNotDefinedException extends ConnectorException {

    public SchemaNotDefinedException(String message) {
        super(message);
    }

}
