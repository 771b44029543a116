package connector.common.logging;

import java.util.function.Supplier;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The logger that every connector class holds. Messages are built by a Supplier only when their
 * level is enabled, and the sensitive values registered with LogContext on the current thread are
 * written as ********. It writes through log4j.
 */
public class ConnectorLogger {

    /**
     * Diagnostic level, a level below debug.
     */
    public static final Level DIAG = Level.forName("DIAG", 550);

    private final Logger _logger;

    private ConnectorLogger(Logger logger) {
        _logger = logger;
    }

    public static ConnectorLogger getLogger(Class<?> clazz) {
        return new ConnectorLogger(LogManager.getLogger(clazz));
    }

    public static ConnectorLogger getLogger(String name) {
        return new ConnectorLogger(LogManager.getLogger(name));
    }

    public void trace(Supplier<?> message) {
        log(Level.TRACE, message, null);
    }

    public void diag(Supplier<?> message) {
        log(DIAG, message, null);
    }

    public void debug(Supplier<?> message) {
        log(Level.DEBUG, message, null);
    }

    public void info(Supplier<?> message) {
        log(Level.INFO, message, null);
    }

    public void warn(Supplier<?> message) {
        log(Level.WARN, message, null);
    }

    public void warn(Supplier<?> message, Throwable t) {
        log(Level.WARN, message, t);
    }

    public void error(Supplier<?> message) {
        log(Level.ERROR, message, null);
    }

    public void error(Supplier<?> message, Throwable t) {
        log(Level.ERROR, message, t);
    }

    private void log(Level level, Supplier<?> message, Throwable t) {
        if (_logger.isEnabled(level)) {
            _logger.log(level, LogContext.mask(String.valueOf(message.get())), t);
        }
    }
}
