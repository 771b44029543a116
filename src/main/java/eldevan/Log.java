package eldevan;

/**
 * The log that a connector writes to: exactly the methods of commons-logging's Log, so that an
 * eldevan Log can also be handed to a StatisticsCollector.
 */
public interface Log extends org.apache.commons.logging.Log {
}
