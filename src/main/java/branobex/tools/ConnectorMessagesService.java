/*
 * Finds connector bundle files and exposes them two ways: as a URLClassLoader over every file in
 * the bundle folder, and as a map from each jar's Implementation-Title to its main manifest
 * attributes. Both public methods choose the folder the same way and use
 * getListOfFilesForClasspath for the listing. The folder is the connectorBundlePath system
 * property when isIdentityNow and the shared-location flag are both true, and the library path
 * plus /lib-connectors otherwise. getListOfConnectorMessages separately returns a fixed list of
 * message bundle base names.
 */
package branobex.tools;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import branobex.common.IdentityIQBridgeUtil;

public final class ConnectorMessagesService {

	private static final Log logger = LogFactory.getLog(ConnectorMessagesService.class); 
	
	private ConnectorMessagesService() {
	}
	
	public static ClassLoader getConnectorMessageBundlesClassloader() {
		String folderPath = IdentityIQBridgeUtil.getLibraryPath() + "/" + "lib-connectors";
		// The system property is read only when both checks are true; if it is unset or empty, the
		// same default folder is used.
		if(connector.common.Util.isIdentityNow() && ConnectorClassLoaderFeatureFlagUtil.isUseSharedCBLocation()) {
			String connectorBundlePath = System.getProperty("connectorBundlePath");
			if(connector.common.Util.isNullOrEmpty(connectorBundlePath)) {
				logger.warn("No system property found for connector bundle path, using default one");
				connectorBundlePath = IdentityIQBridgeUtil.getLibraryPath()  + "/lib-connectors";
			}
			logger.warn("Connector bundle path " + connectorBundlePath);
			folderPath = connectorBundlePath;
		} else {
			folderPath = IdentityIQBridgeUtil.getLibraryPath() + "/" + "lib-connectors";
		}
		// Every direct entry in the folder is added, not only jars, and subfolders are not
		// searched; a missing folder gives an empty list and so a class loader with no URLs.
		List<String> classPathUrls = new ArrayList<String>();
		classPathUrls.addAll(getListOfFilesForClasspath(folderPath));

		List<URL> urlList = new ArrayList<URL>();
		URL[] urls = new URL[0];
		for (String classPathUrl : classPathUrls) {
			try {
				// Going from File to URI to URL gives a file: URL; a path that fails conversion is
				// dropped and the loop goes on.
				urlList.add((new File(classPathUrl)).toURI().toURL());
			} catch (MalformedURLException munexc) {
				// ignore, invalid url
			}
		}
		urls = urlList.toArray(urls);
		// No parent is passed, so the system class loader becomes the parent.
		return new URLClassLoader(urls);
	}

	private static List<String> getListOfFilesForClasspath(String path) {
		List<String> urlListfinal = new ArrayList<String>();
		File libPath = new File(path);

		// listFiles returns null when the path is not a readable directory, and the check below
		// turns that into an empty list.
		File[] jarFiles = libPath.listFiles();
		if (null != jarFiles) {
			for (File jar : jarFiles) {
				urlListfinal.add(jar.getPath());
			}
		}
		return urlListfinal;
	}

	/**
	 * A new list is built on each call, so a caller can change it without affecting later calls.
	 */
	public static List<String> getListOfConnectorMessages() {
		ArrayList<String> messages = new ArrayList<String>() {
			{
				add("connector.messages.conDirectoriesMessages");
				add("connector.messages.conFilebasedMessages");
				add("connector.messages.conJdbcMessages");
				add("connector.messages.conMiscMessages");
				add("connector.messages.conUnixMessages");
				add("connector.messages.conWebservicesMessages");
				add("connector.messages.conEldevanMessages");
				add("connector.messages.conMainframeMessages");
				add("connector.messages.conEpicMessages");
				add("connector.messages.conCollaborationMessages");
			}
		};
		return messages;
	}

	@SuppressWarnings("unchecked")
	public static Map<String, Object> getConnectorBundleVersionInformation() {
		Map<String, Object> connectorBundleVersionInfoList = new HashMap<String, Object>();
		String folderPath = IdentityIQBridgeUtil.getLibraryPath() + "/" + "lib-connectors";
		if(connector.common.Util.isIdentityNow() && ConnectorClassLoaderFeatureFlagUtil.isUseSharedCBLocation()) {
			String connectorBundlePath = System.getProperty("connectorBundlePath");
			if(connector.common.Util.isNullOrEmpty(connectorBundlePath)) {
				logger.warn("No system property found for connector bundle path, using default one");
				connectorBundlePath = IdentityIQBridgeUtil.getLibraryPath()  + "/lib-connectors";
			}
			logger.warn("Connector bundle path " + connectorBundlePath);
			folderPath = connectorBundlePath;
		} else {
			folderPath = IdentityIQBridgeUtil.getLibraryPath() + "/" + "lib-connectors";
		}
		List<String> listOfCbs = getListOfFilesForClasspath(folderPath);
		if (!eldevan.Util.isEmpty(listOfCbs)) {
			JarFile jf;
			for (String cb : listOfCbs) {
				try {
					logger.debug("Getting version information of " + cb);
					// Each file is opened as a jar; a file that is not a jar, or any read error,
					// throws IOException, and that entry is skipped.
					jf = new JarFile(cb);
					try {
						if (null != jf) {
							Manifest m = jf.getManifest();
							if (null != m) {
								Attributes attributes = m.getMainAttributes();
								Map<String, Object> valueMap = new HashMap<String, Object>();
								if (!eldevan.Util.isEmpty(attributes)) {
									// Jars without an Implementation-Title are left out; if two
									// jars share a title, the one listed later replaces the
									// earlier entry.
									String cbType = attributes.getValue("Implementation-Title");
									if (!eldevan.Util.isEmpty(cbType)) {
										Set<Map.Entry<Object, Object>> attrEntrySet = attributes.entrySet();
										if (null != attrEntrySet) {
											for (Map.Entry<Object, Object> attr : attrEntrySet) {
												// Keys are attribute names as strings, such as
												// Implementation-Version, mapped to their values.
												valueMap.put(attr.getKey().toString(), attr.getValue());
											}
											connectorBundleVersionInfoList.put(cbType, valueMap);
										}
									}
								}
							}
						}
					} finally {
						// Closing in finally releases the jar even when reading the manifest
						// throws.
						jf.close();
					}
				} catch (IOException e) {
					continue;
				}
			}
		}
		return connectorBundleVersionInfoList;
	}

}
