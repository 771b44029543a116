/*
 * Holds one static on/off switch, off until setUseSharedCBLocation is called, which
 * ConnectorMessagesService reads to decide whether connector bundles come from a path given by a
 * system property.
 */
package branobex.tools;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ConnectorClassLoaderFeatureFlagUtil {

	private static final Log logger = LogFactory.getLog(ConnectorClassLoaderFeatureFlagUtil.class);

	/**
	 * Static, so one value is shared by every caller; each read and write is logged at debug
	 * level.
	 */
	private static boolean useSharedCBLocation = false;

	private ConnectorClassLoaderFeatureFlagUtil() {
		super();
	}

	public static void setUseSharedCBLocation(boolean useSharedCBLocation) {
		ConnectorClassLoaderFeatureFlagUtil.useSharedCBLocation = useSharedCBLocation;
		logger.debug("CCG_USE_SHARED_CB_LOCATION flag value: " + useSharedCBLocation);
	}

	public static boolean isUseSharedCBLocation() {
		logger.debug("CCG_USE_SHARED_CB_LOCATION flag value: " + useSharedCBLocation);
		return useSharedCBLocation;
	}

}
