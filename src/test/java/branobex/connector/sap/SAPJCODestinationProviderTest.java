/*
 * Checks that the provider is one shared instance, registered as the JCo destination data
 * provider, and that it serves destinations from the properties last set for each application
 * name.
 */
package branobex.connector.sap;

import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Properties;

import org.junit.jupiter.api.Test;

import com.sap.conn.jco.JCoDestination;
import com.sap.conn.jco.JCoException;
import com.sap.conn.jco.ext.Environment;

import branobex.object.Application;

class SAPJCODestinationProviderTest {

    @Test
    void servesEachApplicationsDestination() throws Exception {
        SAPJCODestinationProvider provider = SAPJCODestinationProvider.getInstance();
        assertSame(provider, SAPJCODestinationProvider.getInstance());
        assertTrue(Environment.isDestinationDataProviderRegistered());

        Application app = new Application();
        app.setName("SAP1");
        Properties partial = new Properties();
        partial.setProperty("jco.client.ashost", "sap.example");
        partial.setProperty("jco.client.client", "100");
        provider.setApplicationAttributes(app, partial);
        assertSame(partial, provider.getDestinationProperties("SAP1"));
        // Host and client alone are not enough to connect; once a user is added, the same
        // application name yields a destination.
        assertThrows(JCoException.class, () -> provider.connectByDestinationProvider("SAP1", true));

        Properties full = new Properties();
        full.putAll(partial);
        full.setProperty("jco.client.user", "rfc");
        provider.setApplicationAttributes(app, full);
        JCoDestination destination = provider.connectByDestinationProvider("SAP1", true);
        // A later call with false hands back the destination already made rather than a new one.
        assertSame(destination, provider.connectByDestinationProvider("SAP1", false));
        assertThrows(JCoException.class, () -> provider.connectByDestinationProvider("Unknown", false));

        // After null properties are set, connecting by that name fails just as it does for an
        // unknown name.
        provider.setApplicationAttributes(app, null);
        assertThrows(JCoException.class, () -> provider.connectByDestinationProvider("SAP1", false));
    }
}
