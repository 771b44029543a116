package eldevan;

/**
 * Hears of changes in the state of a connector.
 */
public interface ConnectorStateChangeListener {
}
