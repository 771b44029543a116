/*
 * Checks that SystemOutLog prints every level to standard output and that
 * MessageLocalizationHelper returns the service last registered with it.
 */
package eldevan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class SystemOutLogTest {

    @Test
    void writesEachLevelToStandardOutput() {
        PrintStream original = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // System.out is swapped for a buffer and restored in finally, so a failing call cannot
        // leave later tests writing into it.
        System.setOut(new PrintStream(out, true));
        try {
            Log log = new SystemOutLog();
            Exception e = new java.io.IOException("disk");
            log.trace("t");
            log.debug("d", e);
            log.info("i");
            log.warn("w", e);
            log.error("e");
            log.fatal("f", e);
            assertTrue(log.isDebugEnabled());
        } finally {
            System.setOut(original);
        }
        // Lines carry no level prefix; with a throwable, the line is the message, " - ", then the
        // exception's toString.
        assertEquals(String.join(System.lineSeparator(), "t", "d - java.io.IOException: disk", "i",
                "w - java.io.IOException: disk", "e", "f - java.io.IOException: disk", ""), out.toString());
    }

    @Test
    void localizationHelperHandsBackTheRegisteredService() {
        ConnectorServices services = (ConnectorServices) java.lang.reflect.Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] { ConnectorServices.class }, (p, m, a) -> null);
        MessageLocalizationHelper.registerMessageLocalizationService(services);
        assertSame(services, MessageLocalizationHelper.getMessageLocalizationService());
    }
}
