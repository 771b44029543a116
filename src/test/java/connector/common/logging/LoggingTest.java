/*
 * Checks the trace and masking output of the logging layer through LogCapture. It covers entry,
 * exit and throw lines for calls into eldevan classes, and the masking of registered sensitive
 * values in ConnectorLogger messages until LogContext is released.
 */
package connector.common.logging;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.apache.logging.log4j.Level;
import org.junit.jupiter.api.Test;

class LoggingTest {

    @Test
    void wovenMethodTracesEntryExitAndThrow() {
        try (LogCapture log = new LogCapture("eldevan.Util", Level.TRACE)) {
            assertTrue(eldevan.Util.otob("true"));
            // Entry lines give the full method signature and the arguments in brackets; exit lines
            // give the signature and the returned value.
            assertTrue(log.text().contains("TRACE Entering public static boolean eldevan.Util.otob(java.lang.Object) with [true]"), log.text());
            assertTrue(log.text().contains("TRACE Exiting public static boolean eldevan.Util.otob(java.lang.Object) returning true"), log.text());

            NullPointerException thrown = assertThrows(NullPointerException.class, () -> eldevan.Util.getMapFromItemsList(null));
            // The throw line carries the exception's toString, and the exception still reaches the
            // caller.
            assertTrue(log.text().contains("Throwing " + thrown), log.text());
        }
    }

    @Test
    void wovenConstructorTracesItsThrowAndRethrowsIt() {
        try (LogCapture log = new LogCapture("eldevan.FilteredIterator", Level.TRACE)) {
            IllegalArgumentException thrown = assertThrows(IllegalArgumentException.class,
                    () -> new eldevan.FilteredIterator(null, null));
            assertEquals("An iterator is required", thrown.getMessage());
            assertTrue(log.text().contains("Entering public eldevan.FilteredIterator("), log.text());
            assertTrue(log.text().contains("Throwing " + thrown + " from public eldevan.FilteredIterator("), log.text());
        }
    }

    @Test
    void sensitiveValuesAreMaskedUntilRelease() throws Exception {
        ConnectorLogger logger = ConnectorLogger.getLogger("secret.test");
        try (LogCapture log = new LogCapture("secret.test", Level.DEBUG)) {
            LogContext.addSensitiveValue("s3cr3t");
            logger.info(() -> "password is s3cr3t");
            // diag sits below DEBUG, so at the DEBUG level set here its message is not written at
            // all.
            logger.diag(() -> "diag is below debug s3cr3t");
            assertTrue(log.text().contains("password is ********"), log.text());
            assertFalse(log.text().contains("s3cr3t"));
            assertFalse(log.text().contains("diag is below debug"));
            LogContext.addSensitiveValue("Winter24");
            LogContext.addSensitiveValue("Winter24!Xq");
            logger.info(() -> "changed to Winter24!Xq");
            // Both values are registered, yet the expected text ends in ******** and a line break,
            // so the longer Winter24!Xq is masked whole, with no !Xq left behind.
            assertTrue(log.text().contains("changed to ********\n"), log.text());

            java.lang.reflect.Constructor<LogContext> constructor = LogContext.class.getDeclaredConstructor();
            constructor.setAccessible(true);
            // release is reached by reflection on an instance built with the private no-argument
            // constructor. Afterwards, values added through the static addSensitiveValue are
            // written as they are.
            LogContext.class.getMethod("release").invoke(constructor.newInstance());
            logger.warn(() -> "now s3cr3t shows", new IllegalStateException());
            assertTrue(log.text().contains("WARN now s3cr3t shows"), log.text());
        }
    }
}
