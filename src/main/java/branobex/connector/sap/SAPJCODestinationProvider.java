package branobex.connector.sap;

import com.sap.conn.jco.JCoDestination;
import com.sap.conn.jco.JCoDestinationManager;
import com.sap.conn.jco.JCoException;
import com.sap.conn.jco.ext.DataProviderException;
import com.sap.conn.jco.ext.DestinationDataEventListener;
import com.sap.conn.jco.ext.DestinationDataProvider;
import com.sap.conn.jco.ext.Environment;

import connector.common.logging.Untraced;

import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import branobex.connector.ConnectorException;
import branobex.object.Application;

/**
*
* SAPJCODestinationProvider class implementation.
* This class manages connectivity with SAP using destinations.
*/
@Untraced
public class SAPJCODestinationProvider implements DestinationDataProvider {

	private static Log log = LogFactory.getLog(SAPJCODestinationProvider.class);

	private DestinationDataEventListener _eventListener;

	// Destination properties, keyed by application name
	private Map<String, Properties> _appProperties;

	private static volatile SAPJCODestinationProvider provider;

	//Private Constructor
	private SAPJCODestinationProvider() {

		if (log.isDebugEnabled()) {
			log.debug("Inside SAPJCODestinationProvider() - " + SAPJCODestinationProvider.class + " using classloader - " + SAPJCODestinationProvider.class.getClassLoader());
			log.debug(" Is destination listener already registered : " + Environment.isDestinationDataProviderRegistered());
		}
		_eventListener = null;
		_appProperties = new ConcurrentHashMap<String, Properties>();
		//Register the Provider
		Environment.registerDestinationDataProvider(this);
	}

	/**
	 * Returns properties for destination, performed by <b>JCo</b>.
	 *
	 * @param destinationName the desired destination
	 * @return properties for the desired destination, or null if none were set
	 */
	public Properties getDestinationProperties(String destinationName) throws DataProviderException {
		// JCo calls this with the destination name; since properties are stored under the
		// application name, the two must match, and an unknown name yields null.
		return _appProperties.get(destinationName);
	}

	/**
	 * This method sets the listener.
	 *
	 * @param eventListener event listener instance
	 */
	public void setDestinationDataEventListener(DestinationDataEventListener eventListener) {
		// JCo supplies this listener after registration; until then it stays null and the update
		// and delete notifications below cannot be sent.
		_eventListener = eventListener;
	}

	/**
	 * This method indicates that the provider supports destination change events.
	 *
	 * @return always true
	 */
	public boolean supportsEvents() {
		// Returning true lets JCo hand over an event listener, which setApplicationAttributes
		// relies on to tell JCo that a destination changed.
		return true;
	}

	/**
	 * This method creates properties for destinationName object.
	 *
	 * @param app SAP Application object
	 * @param properties application properties
	 */
	public void setApplicationAttributes(Application app, Properties properties) throws ConnectorException {
		String destName = app.getName();
		// With null properties the old entry is removed and the listener is told of the deletion.
		// A null listener here throws NullPointerException rather than ConnectorException.
		if (properties == null) {
			// No need to keep the destination, if the properties were not configured
			_appProperties.remove(destName);
			_eventListener.deleted(destName);
		} else {
			// Properties are stored before the listener check, so they remain in the map even when
			// the ConnectorException is thrown.
			_appProperties.put(destName, properties);
			if(null == _eventListener) {
				throw new ConnectorException("Destination Listener not initialized. Please make sure that all required libraries are in path.");
			}
			// Notifying JCo makes it drop any cached data for this destination and ask for the new
			// properties on next use.
			_eventListener.updated(destName);
		}
	}

	/**
	*
	* @return SAPJCODestinationProvider Instance
	*/
	public static SAPJCODestinationProvider getInstance() {

		// Double-checked locking; the field is volatile, so no thread sees the reference before
		// construction has finished.
		if (provider == null) {
			synchronized (SAPJCODestinationProvider.class) {
				if (provider == null) {
					log.info("Inside SAPJCODestinationProvider:getInstance - Getting instance of SAP jco destination provider.");
					// The constructor registers this instance with the JCo Environment, which
					// accepts only one provider, so only one instance should ever be built.
					provider = new SAPJCODestinationProvider();
					log.info("Sap Jco destination provider intialization completed.");
				}
			}
		}
		return provider;
	}

	/**
	 * Destination Manager method to get the Destination and Ping to verify that connection is established.
	 *
	 * @param appName sap server application name.
	 * @param isConnectionNeeded boolean flag to perform Ping operation.
	 *
	 * @return get JCoDestination for the desired destination.
	 * @throws JCoException - exception is thrown if the desire destination is not found
	 */
	public JCoDestination connectByDestinationProvider(String appName, boolean isConnectionNeeded) throws JCoException {

		//Use Destination Manager to Ping
		JCoDestination _jCoDestination = null;

		if(isConnectionNeeded) {

			_jCoDestination = JCoDestinationManager.getDestination(appName);
			// Fetching the repository and pinging forces a real round trip, so bad credentials or
			// an unreachable host surface here as a JCoException.
			_jCoDestination.getRepository();
			_jCoDestination.ping();

		} else {

			_jCoDestination = JCoDestinationManager.getDestination(appName);

		}

		return _jCoDestination;

	}

}
