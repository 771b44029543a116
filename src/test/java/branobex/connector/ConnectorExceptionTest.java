/*
 * Checks each exception class by building it and reading back what it reports: fixed messages
 * built from an account or object name, an error code and cause kept as given, and a message that
 * joins a problem with its suggested remedy.
 */
package branobex.connector;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ConnectorExceptionTest {

    @Test
    void exceptionsGiveTheirMessagesAndCodes() {
        assertEquals("The password for account bob, has expired.", new ExpiredPasswordException("bob").getMessage());

        IllegalStateException cause = new IllegalStateException("down");
        ConnectorException coded = new ConnectorException(cause, "E42");
        assertEquals("E42", coded.getErrorCode());
        assertSame(cause, coded.getCause());

        ConnectorException both = new InvalidConfigurationException("Host is missing", "Set the host", cause);
        // Only containment is checked, so the layout and separators of the joined message can
        // change without failing. The message itself is passed as the failure text, so a failing
        // run shows what was actually produced.
        assertTrue(both.getMessage().contains("Host is missing"), both.getMessage());
        assertTrue(both.getMessage().contains("Set the host"), both.getMessage());

        assertEquals("An object named 'x' was not found.", new eldevan.ObjectNotFoundException("x").getMessage());
        assertEquals("An object named 'x' already exists.", new eldevan.ObjectAlreadyExistsException("x").getMessage());
        assertEquals("Can't reach 'x'", new eldevan.ConnectionFailedException("Can't reach 'x'", cause).getMessage());
    }
}
