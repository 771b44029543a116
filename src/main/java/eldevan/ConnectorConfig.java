package eldevan;

/**
 * The configuration that a connector is configured with.
 */
public class ConnectorConfig {
}
