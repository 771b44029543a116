package connector.common.logging;

import java.util.Comparator;
import java.util.Set;
import java.util.TreeSet;

/**
 * Holds the sensitive values of the current thread. ConnectorLogger writes ******** in place of
 * each of them until release() is called.
 */
public class LogContext {

    /** Longest first, so that a value containing another is masked whole. */
    private static final ThreadLocal<Set<String>> SENSITIVE_VALUES = ThreadLocal.withInitial(() -> new TreeSet<>(
            Comparator.comparingInt(String::length).reversed().thenComparing(Comparator.naturalOrder())));

    private LogContext() {
    }

    /**
     * Registers a value that must not appear in the log lines of this thread; null and empty values
     * are ignored.
     */
    public static void addSensitiveValue(Object value) {
        if (value != null && value.toString().length() > 0) {
            SENSITIVE_VALUES.get().add(value.toString());
        }
    }

    /**
     * Returns the message with every registered value of this thread masked.
     */
    static String mask(String message) {
        if (message == null) {
            return null;
        }
        for (String value : SENSITIVE_VALUES.get()) {
            message = message.replace(value, "********");
        }
        return message;
    }

    /**
     * Forgets the sensitive values of the current thread.
     */
    public void release() {
        SENSITIVE_VALUES.remove();
    }
}
