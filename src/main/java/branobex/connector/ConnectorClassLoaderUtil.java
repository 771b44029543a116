/*
 * Builds and caches the classloaders that load connector classes for an application, and decides
 * which bundle jars and application-configured jars go on each classpath. A JSON file in the
 * bundle folder maps connector class names to comma-separated bundle jar or folder names. That
 * file is read lazily into a shared static map, which getConnectorClass fills before it asks
 * getConnectorClassLoader for a loader and loads the named class. A loader is cached under the
 * application name, under the first mapped bundle entry, or under "default"; on a miss,
 * initClassPath assembles its path list from the library folders, the application attributes and
 * the mapping. The public removal and refresh methods evict loaders or reload the mapping, and put
 * the previous state back if the operation throws.
 */
package branobex.connector;

import connector.common.Util;
import connector.common.logging.ConnectorLogger;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.xml.bind.DatatypeConverter;

import eldevan.JsonUtil;

import org.apache.bcel.classfile.ClassParser;
import org.apache.bcel.classfile.JavaClass;
import org.apache.logging.log4j.ThreadContext;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import branobex.common.IdentityIQBridgeUtil;
import branobex.object.Application;
import branobex.tools.ConnectorClassLoaderFeatureFlagUtil;
import branobex.tools.ConnectorMessagesService;

public class ConnectorClassLoaderUtil {

  private static final String WEB_INF = "WEB-INF";

  /**
   * Application attribute holding a list of substrings; classpath entries that contain any of them
   * are dropped in skipJarsFromClasspath. The list also feeds the checksum, and its presence alone
   * gives the application a loader keyed by its name.
   */
  private static final String LOAD_BY_SYSCLASSLOADER = "load-by-sysclassloader";

  /**
   * Application attribute naming the base folder that relative classpath entries are appended to;
   * when it is absent the library path is used.
   */
  private static final String CLASS_PATH_BASE = "classPathBase";

  /**
   * Application attribute holding the custom classpath entries, read as a list of strings; its
   * presence alone gives the application its own loader keyed by its name.
   */
  private static final String CONNECTOR_CLASSPATH = "connector-classpath";

  /**
   * Boolean application attribute; a rebranded custom connector is looked up in the mapping under
   * its own class name, instead of being searched for a mapped superclass, and does not get a
   * loader keyed by the application name.
   */
  public static final String IS_REBRANDED = "isRebranded";

  /**
   * Appended directly to folderPath, so it keeps its leading slash as the path separator.
   */
  private static final String CONNECTOR_VS_CONNECTOR_BUNDLE_MAPPING_JSON = "/connectorVsConnectorBundleMapping.json";

  private static final String MALFORMED_MAPPING_FILE = "Malformed mapping (JSON) file : ";

  private static ConnectorLogger logger = ConnectorLogger.getLogger(ConnectorClassLoaderUtil.class);

  /**
   * Maps connector class names to bundle entries and stays null until first built. It is volatile
   * so that a map swapped in by the refresh is seen by readers that do not take the class lock.
   * Several methods dereference it without a null check, so getConnectorVsConnectorBundlesMap must
   * run first, as getConnectorClass does.
   */
  protected static volatile Map<String, Object> connectorClassVsConnectorBundleMap = null;

  /**
   * Loaders keyed by application name, by first bundle entry or by "default"; a loader built for
   * one application is handed to every later application that resolves to the same bundle or
   * default key.
   */
  private static Map<String, ConnectorClassLoader> cachedClassloader = new ConcurrentHashMap<String, ConnectorClassLoader>();

  /**
   * Bundle name to attribute map, read once at class load. getConnectorClass reads its
   * Implementation-Version values, and removeCachedClassloader(String, Object) overwrites them.
   */
  private static Map<String, Object> CB_VERSION_INFO_MAP = ConnectorMessagesService.getConnectorBundleVersionInformation();

  private static boolean customConnReportDiscrepancy = false;
  /**
   * Computed once during class initialization, after logger above has been set, because
   * getFolderPath logs; a later change to the connectorBundlePath system property is not picked up
   * by this field.
   */
  private static String folderPath = getFolderPath();

  private ConnectorClassLoaderUtil() {
  }

  /**
   * Runs under the class lock, which refreshConnectorVsConnectorBundleMap also holds, so a build
   * and a refresh never interleave. Only a non-empty map counts as built, so a missing file leaves
   * an empty map and every later call checks the file again.
   */
  protected static synchronized Map<String, Object> getConnectorVsConnectorBundlesMap() throws ConnectorException, FileNotFoundException {
    /*
     * If mapping is already built , simply return the cached mapping
     */
    if (null != connectorClassVsConnectorBundleMap && !connectorClassVsConnectorBundleMap.isEmpty()) {
      return connectorClassVsConnectorBundleMap;
    } else {

      final String CONNECTOR_VS_CONNECTOR_BUNDLE_MAPPING_FILE_IS_NOT_PRESENT_AT = "Connector vs Connector Bundle mapping file is not present at ";

      /*
       * Read the json from the connector bundle folder
       */
      File mappingFile = new File(decodeURL(folderPath + CONNECTOR_VS_CONNECTOR_BUNDLE_MAPPING_JSON));
      // The existence test uses the path after decodeURL; when the file is absent nothing is
      // thrown and an empty mapping is cached instead.
      if (mappingFile.exists()) {

        // When Util.isIdentityNow() is true these messages go to warn, otherwise to debug; the
        // same split recurs through this class.
        if(Util.isIdentityNow())
        logger.warn(() -> "Folder path for json mapping " + folderPath);
        else 
        logger.debug(() -> "Folder path for json mapping " + folderPath);
          
        // A malformed file makes the parser return null, which is logged and thrown; an empty
        // mapping is kept in its place, so the next call reads the file again.
        connectorClassVsConnectorBundleMap = getConnectorVsConnectorBundleMapping(folderPath + CONNECTOR_VS_CONNECTOR_BUNDLE_MAPPING_JSON);
        // A valid but empty JSON object also lands here. It is logged as malformed but not thrown,
        // and because the cached map stays empty, the file is read again on the next call.
        if (Util.isEmpty(connectorClassVsConnectorBundleMap)) {
          logger.error(() -> MALFORMED_MAPPING_FILE + CONNECTOR_VS_CONNECTOR_BUNDLE_MAPPING_JSON);
        }
        if (connectorClassVsConnectorBundleMap == null) {
          connectorClassVsConnectorBundleMap = new HashMap<String, Object>();
          throw new ConnectorException(MALFORMED_MAPPING_FILE + CONNECTOR_VS_CONNECTOR_BUNDLE_MAPPING_JSON);
        }
        if(Util.isIdentityNow())
        logger.warn(() -> "Found connector vs connector bundle mapping json " + connectorClassVsConnectorBundleMap);
        else
        logger.debug(() -> "Found connector vs connector bundle mapping json " + connectorClassVsConnectorBundleMap);
          
      } else {
        logger.error(() -> CONNECTOR_VS_CONNECTOR_BUNDLE_MAPPING_FILE_IS_NOT_PRESENT_AT + folderPath);
        connectorClassVsConnectorBundleMap = new HashMap<String, Object>();
      }

    }
    return connectorClassVsConnectorBundleMap;
  }

  /**
   * This method will provide the connector bundle folder path for IdentityNow or IdentityIQ
   */
  protected static String getFolderPath() {

    String folderPath = null;

    // The shared location is used only when Util.isIdentityNow() and the feature flag are both
    // true. In that case the connectorBundlePath system property wins, and an unset or empty
    // property falls back to the library path plus /lib-connectors, the same folder every other
    // case uses.
    if (Util.isIdentityNow()  && ConnectorClassLoaderFeatureFlagUtil.isUseSharedCBLocation()) {

      String connectorBundlePath = System.getProperty("connectorBundlePath");
      if (Util.isNullOrEmpty(connectorBundlePath)) {
        logger.warn(() -> "No system property found for connector bundle path, using default one");
        connectorBundlePath = IdentityIQBridgeUtil.getLibraryPath() + "/lib-connectors";

      }
      folderPath = connectorBundlePath;
      String finalConnectorBundlePath = connectorBundlePath;
      logger.warn(() -> "Connector bundle path " + finalConnectorBundlePath);

    } else {

      folderPath = IdentityIQBridgeUtil.getLibraryPath() + "/lib-connectors";

    }
    return folderPath;
  }

  /**
   * 
   * @param app
   * @return list of classpath
   */
  private static List<String> initClassPath(Application app) {

    // Entries keep the order in which they are added: the shared classes folder (only when
    // Util.isIdentityNow() is false), then the application's connector-classpath entries, then the
    // bundle entries for the resolved connector. Skipped jars are removed after all of these.
    List<String> urlListfinal = new ArrayList<String>();
    String filePathBase = getFilePathBase(app);
    // EldeVanAdapter applications name their real connector in the "connectorClass"
    // attribute; this value may be null, in which case bundle resolution is skipped.
    String connectorClass = app.getConnector().equalsIgnoreCase("branobex.connector.EldeVanAdapter") ? (String) app.getAttributeValue("connectorClass")
        : app.getConnector();

    if (!Util.isIdentityNow()) {
      // add common connector and lib classes for IIQ
      urlListfinal.add(connectorClassesToClasspath(filePathBase));
    }

    // get custom connector classpath
    String type = app.getType();
    // An empty type, and the one type string excluded here, both skip the application's own jars.
    // The connector-classpath list may be null, and appConfigToClasspath turns a null list into no
    // entries.
    if (Util.isNotNullOrEmpty(type) && !type.equalsIgnoreCase("IBM Tivoli Access Manager")) {
      urlListfinal.addAll(appConfigToClasspath(getAppConfigConnectorClasspath(app), filePathBase));
    } else {
      logger.debug(() -> "Skipping addition of custom uploaded jars for TAM ");
    }

    if (Util.isNotNullOrEmpty(connectorClass)) {
      if (Util.isIdentityNow()) {

        setupClasspathForIdentityNow(app, filePathBase, connectorClass, urlListfinal);

      } else {// IIQ

        setupClasspathForIdentityIQ(app, filePathBase, connectorClass, urlListfinal);
      }
    }
    // Removal runs last so that it can drop bundle jars too, not only the application's own
    // entries.
    skipJarsFromClasspath(app, urlListfinal);
    if(Util.isIdentityNow())
    logger.warn(() -> "Classloader Classpath for Application : " + app.getName() + "\n" + urlListfinal);
    else
    logger.info(() -> "Classloader Classpath for Application : " + app.getName() + "\n" + urlListfinal);
     

    return urlListfinal;

  }

  /**
   * Unlisted non-custom types, unlisted rebranded custom connectors, and custom connectors that do
   * not extend a mapped class, get no bundle jars, so they see only the application-configured
   * classpath.
   */
  private static void setupClasspathForIdentityNow(Application app, String filePathBase, String connectorClass, List<String> urlListfinal) {
    String superClassName = null;

    if (isCustomConnector(app)) {
      if (!app.getBooleanAttributeValue(IS_REBRANDED)) {
        logger.debug(() -> "Custom connector is not rebranded");
        // The superclass is looked for only in the application's own connector-classpath entries;
        // a null result means no mapped superclass was found there.
        superClassName = getSuperClassName(app, filePathBase, connectorClassVsConnectorBundleMap, connectorClass);
        if (Util.isNotNullOrEmpty(superClassName)) {
          logger.debug(() -> "Found new Custom connector extending OOTB Connector");

          // Adds just the superclass's bundle entry as one path, without the comma splitting that
          // prepareOOTBConnectorClasspath does.
          prepareCustomConnExtendingOOTBClasspath(urlListfinal, filePathBase, folderPath, superClassName);
        } else {
          logger.debug(() -> "Custom connector not extending OOTB Connector, therefore default Classpath is used");
        }
      } else if (connectorClassVsConnectorBundleMap.containsKey(connectorClass)) {
        logger.debug(() -> "Custom connector is rebranded  " + app.getBooleanAttributeValue(IS_REBRANDED));
        // load OOTB for rebranded custom
        prepareOOTBConnectorClasspath(urlListfinal, filePathBase, connectorClass, folderPath);
      }
    } else if (connectorClassVsConnectorBundleMap.containsKey(connectorClass)) { // type is OOTB and
                                                                                 // present in mapping
                                                                                 // JSON
      logger.debug(() -> "Found OOTB Connector " + connectorClass);
      prepareOOTBConnectorClasspath(urlListfinal, filePathBase, connectorClass, folderPath);

    } else { // Support for custom using OOTB
      logger.debug(() -> "Either Custom Connector using OOTB connector type or Connector not listed in Connector mapping json");

    }

  }

  private static void setupClasspathForIdentityIQ(Application app, String filePathBase, String connectorClass, List<String> urlListfinal) {
    // Example: a class that is a mapping key goes straight to the else branch and gets its own
    // bundle entries. An unmapped com.example.MyConnector is searched for a mapped superclass in
    // its jars, and that superclass's entries are added instead.
    if (isCustomConnectorForIIQ(connectorClass, connectorClassVsConnectorBundleMap)) {
      logger.debug(() -> "Custom Connector for IdentityIQ");
      String superclass = getSuperClassName(app, filePathBase, connectorClassVsConnectorBundleMap, connectorClass);

      if (Util.isNotNullOrEmpty(superclass)) {
        logger.debug(() -> "Custom Connector extending OOTB Connector");
        prepareOOTBConnectorClasspath(urlListfinal, filePathBase, superclass, folderPath);
      } else {
        logger.debug(() -> "Custom connector not extending OOTB Connector");
      }
    } else {
      logger.debug(() -> "OOTB Connector");
      prepareOOTBConnectorClasspath(urlListfinal, filePathBase, connectorClass, folderPath);
    }
  }

  private static void prepareCustomConnExtendingOOTBClasspath(List<String> urlListfinal, String filePathBase, String folderPath, String ootbConnectorClass) {
    logger.warn(() -> "Found custom connector extending OOTB Connector ");
    String connectorBundleName = (String) connectorClassVsConnectorBundleMap.get(ootbConnectorClass);
    
    logger.warn(() -> "Found extending class bundle " + connectorBundleName);

    List<String> requiredJarsOrFolderList = new ArrayList<String>();
    // setting absolute path
    requiredJarsOrFolderList.add(folderPath + "/" + connectorBundleName);
    
    logger.warn(() -> "required jar list " + requiredJarsOrFolderList);
    
    List<String> requiredJarsUrl = new ArrayList<String>();
    if (!Util.isIdentityNow()) {

      requiredJarsUrl = appConfigToClasspath(requiredJarsOrFolderList, filePathBase);

    } else {
      // In this branch a file path is added exactly as built, without decodeURL, while a folder is
      // expanded recursively through addDirectoryToClasspath.
      for (String requiredFile : requiredJarsOrFolderList) {
        if (isResourceAJarOrAZipOrAClassFile(requiredFile)) {
          logger.warn(() -> "Provided file is jar or class file " + requiredFile);
          requiredJarsUrl.add(requiredFile);
        } else {
          List<String> files = addDirectoryToClasspath(requiredFile);
          logger.warn(() -> "Provided is folder " + requiredFile);

          requiredJarsUrl.addAll(files);
        }
      }

    }
    List<String> finalRequiredJarsUrl = requiredJarsUrl;
    logger.warn(() -> "Required jars url " + finalRequiredJarsUrl);
    urlListfinal.addAll(requiredJarsUrl);

  }

  private static void prepareOOTBConnectorClasspath(List<String> urlListfinal, String baseHomePath, String connectorClass, String folderPath) {

    // load all ootb connector
    List<String> jarList = addDirectoryToClasspath(folderPath);

    logger.debug(() -> "Jars from shared folder folder " + jarList);

    String connectorBundleName = (String) connectorClassVsConnectorBundleMap.get(connectorClass);

    List<String> requiredJarsOrFolderList = new ArrayList<String>();

    // Example: the value "cb-a.jar,cb-b" with folderPath /opt/lib-connectors yields
    // /opt/lib-connectors/cb-a.jar and /opt/lib-connectors/cb-b. The first is kept as a file; the
    // second does not end in .jar, .zip or .class, so it is expanded as a folder.
    String[] classpathJars = connectorBundleName.split(",");

    // A value without a comma splits into one element and takes the else branch, where the unsplit
    // value is used.
    if (!Util.isEmpty(classpathJars) && classpathJars.length > 1) {
      List<String> classpathUrls = Util.csvToList(connectorBundleName);
      logger.debug(() -> "Found multiple path provided for OOTB Connectors " + classpathUrls);
      for (String classpathUrl : classpathUrls) {
        requiredJarsOrFolderList.add(folderPath + "/" + classpathUrl);

      }
    } else {

      logger.debug(() -> "Found single path provided for OOTB Connectors " + connectorBundleName);

      requiredJarsOrFolderList.add(folderPath + "/" + connectorBundleName);
    }
    if(Util.isIdentityNow())
    logger.warn(() -> "connector required jar list " + requiredJarsOrFolderList);
    else
    logger.debug(() -> "connector required jar list " + requiredJarsOrFolderList);

    List<String> requiredJarsUrl = new ArrayList<String>();
    // absolute path needed for IIQ
    if (!Util.isIdentityNow()) {

      // Each entry already starts with folderPath. appConfigToClasspath uses it unchanged only if
      // it exists, and otherwise prepends baseHomePath to the whole string.
      requiredJarsUrl = appConfigToClasspath(requiredJarsOrFolderList, baseHomePath);

    } else {
      for (String requiredFile : requiredJarsOrFolderList) {
        if (isResourceAJarOrAZipOrAClassFile(requiredFile)) {
          logger.warn(() -> "Provided file is jar or class file " + requiredFile);
          requiredJarsUrl.add(requiredFile);
        } else {
          List<String> files = addDirectoryToClasspath(requiredFile);
          logger.warn(() -> "Provided is folder " + requiredFile);

          requiredJarsUrl.addAll(files);
        }
      }

    }
    if(Util.isIdentityNow()){
      List<String> finalRequiredJarsUrl = requiredJarsUrl;
      logger.warn(() -> "Required jars url " + finalRequiredJarsUrl);
    }
    else{
      List<String> finalRequiredJarsUrl = requiredJarsUrl;
      logger.debug(() -> "Required jars url " + finalRequiredJarsUrl);
  }

    urlListfinal.addAll(requiredJarsUrl);

  }

  private static void skipJarsFromClasspath(Application app, List<String> urlListfinal) {
    // remove jars that are to be loaded by the system classloader

    List<String> newUrlListfinal = new ArrayList<String>();
    // The loop walks this copy while removing from urlListfinal, which avoids a
    // ConcurrentModificationException on the list being changed.
    newUrlListfinal.addAll(urlListfinal);

    // Unchecked cast; because of erasure, an attribute whose elements are not strings only fails
    // with ClassCastException inside the loop.
    List<String> skipJarsClassloader = (List<String>) app.getAttributeValue(LOAD_BY_SYSCLASSLOADER);

    if (null != skipJarsClassloader) {
      for (String jar : skipJarsClassloader) {
        for (String classpathJar : newUrlListfinal) {
          // Matching is by substring anywhere in the path. Example: a skip entry "log4j" removes
          // both .../log4j-api.jar and .../log4j-core.jar.
          if (classpathJar.contains(jar)) {
            logger.warn(() -> "Classpath to be removed: " + classpathJar);
            urlListfinal.remove(classpathJar);
          }
        }

      }
    }

  }

  public static String getFilePathBase(Application app) {
    String filePathBase = app.getStringAttributeValue(CLASS_PATH_BASE);
    // Only a missing attribute falls back to the library path; an empty string is kept as the
    // base.
    if (filePathBase == null) {
      filePathBase = IdentityIQBridgeUtil.getLibraryPath();
    }
    String finalFilePathBase = filePathBase;
    logger.debug(() -> "filePathBase calculated " + finalFilePathBase);
    return filePathBase;
  }

  /**
   * Recursively lists the .jar, .zip and .mar files under the base's lib-connectors folder, with
   * the same exclusions that addDirectoryToClasspath applies.
   */
  protected static List<String> connectorLibToClasspath(String filePathBase) {
    return addDirectoryToClasspath(filePathBase + "/lib-connectors");
  }

  @SuppressWarnings("unused")
  private static List<String> connectorBundlesToClasspath(String urlBase) {
    List<String> urlListfinal = new ArrayList<String>();
    if (urlBase.indexOf(WEB_INF) > 0) {
      urlListfinal.add(decodeURL(urlBase + "/lib/connector-bundle.jar"));
    } else {

      FilenameFilter JAR_FILTER = new FilenameFilter() {
        @Override
        public boolean accept(File dir, String name) {
          for (String jarName : new String[] { "connector-bundle-directories", "connector-bundle-filebased", "connector-bundle-jdbc", "connector-bundle-misc",
              "connector-bundle-unix", "connector-bundle-common", "connector-bundle-webservices", "connector-bundle-eldevan", "connector-sdk-webservices" }) {
            if (name.contains(jarName)) {
              return true;
            }
          }
          return false;
        }
      };
      urlListfinal.addAll(addDirectoryToClasspath(urlBase + "/lib", JAR_FILTER));
    }
    return urlListfinal;
  }

  private static List<String> appConfigToClasspath(List<String> urlList, String filePathBase) {
    List<String> urlListfinal = new ArrayList<String>();
    if (urlList != null) {
      for (String path : urlList) {
        if (isResourceAJarOrAZipOrAClassFile(path)) {
          // The entry is used as given only when Util.isIdentityNow() is false and the entry
          // exists. Otherwise filePathBase is prepended with no separator added: base /opt/app and
          // entry /custom/my.jar give /opt/app/custom/my.jar, so relative entries are expected to
          // begin with a slash.
          urlListfinal.add(decodeURL(!Util.isIdentityNow() && isFilePathAbsolute(path) ? path : filePathBase + path));
        } else {
          // An entry that does not end in .jar, .zip or .class is treated as a folder and expanded
          // recursively; a missing folder contributes nothing.
          urlListfinal.addAll(addDirectoryToClasspath(!Util.isIdentityNow() && isFilePathAbsolute(path) ? path : filePathBase + path));
        }
      }
    }
    return urlListfinal;
  }

  private static boolean isFilePathAbsolute(String path) {
    File absoluteFileLocation = null;
    boolean locationExists = false;

    // The test is whether the decoded path exists on disk, not what form it has, so an existing
    // relative path also returns true; a path that Util.isNothing reports as nothing returns
    // false.
    if (!Util.isNothing(path)) {
      String decodedFilePath = decodeURL(path);
      absoluteFileLocation = new File(decodedFilePath);
      locationExists = absoluteFileLocation.exists();
    }

    return locationExists;
  }

  private static boolean isResourceAJarOrAZipOrAClassFile(String filePath) {
    boolean isJarOrAZipOrAClassFile = false;
    if (!Util.isNothing(filePath)) {
      // The suffix check ignores case, so X.JAR counts; it looks only at the name, so a folder
      // whose name ends in .jar is classed as a file too.
      if (filePath.toLowerCase().endsWith(".jar") || filePath.toLowerCase().endsWith(".zip") || filePath.toLowerCase().endsWith(".class")) {
        isJarOrAZipOrAClassFile = true;
      }
    }
    return isJarOrAZipOrAClassFile;
  }

  private static List<String> addDirectoryToClasspath(final String path) {
    List<String> urlListfinal = new ArrayList<String>();

    // A path containing the excluded token for the current mode returns an empty list. Recursion
    // passes the full child path, so a subfolder under a matching path is skipped as well, while
    // plain files found in a folder are added without this check.
    if ((Util.isIdentityNow() && !path.contains("dbRequired3rdParty")) || (!Util.isIdentityNow() && !path.contains("jdbcRequired3rdPartyFat.jar"))) {

      File libPath = new File(decodeURL(path));

      if (!libPath.exists()) {
        logger.error(() -> libPath + " does not exist.");
      } else {
        // The filter accepts .jar, .zip and .mar files and subfolders; subfolders are recursed into.
        File[] files = libPath.listFiles(jarFilter);

        // listFiles returns null on an I/O error, and it does not specify the order of its
        // results, so jar order within a folder follows the file system.
        if (files != null) {
          for (File file : files) {

            if (file.isDirectory()) {
              urlListfinal.addAll(addDirectoryToClasspath(file.toString()));
            } else {
              // Paths come from File.getPath and are not decoded again.
              urlListfinal.add(file.getPath());

            }

          }
        }
      }
    }
    return urlListfinal;
  }

  /**
   * The folder test costs one file system lookup for each name that does not match a suffix. Files
   * ending in .class, which appConfigToClasspath accepts as single entries, are not picked up from
   * inside folders.
   */
  private static final FilenameFilter jarFilter = new FilenameFilter() {

    public boolean accept(File dir, String name) {
      String namesToAccept[] = { ".jar", ".zip", ".mar" };
      for (String allowedName : namesToAccept) {
        if (name.toLowerCase().endsWith(allowedName)) {
          return true;
        }
      }
      if (new File(dir, name).isDirectory()) {
        return true;
      }
      return false;
    }
  };

  /**
   * Lists a single level with the given filter and no exclusions; for a missing folder it logs the
   * error, listFiles yields null, and the result is an empty list.
   */
  private static List<String> addDirectoryToClasspath(final String path, FilenameFilter jarFilter) {
    List<String> urlListfinal = new ArrayList<String>();

    File libPath = new File(decodeURL(path));

    if (!libPath.exists()) {
      logger.error(() -> libPath + " does not exist.");
    }
    File[] jarFiles = libPath.listFiles(jarFilter);
    if (jarFiles != null) {
      for (File jar : jarFiles) {
        urlListfinal.add(jar.getPath());

      }
    }
    return urlListfinal;
  }

  /**
   * Decodes percent escapes using the platform file encoding and falls back to UTF-8; a '+' in the
   * path also decodes to a space. A path that exists as given is a plain file system path and is
   * returned undecoded.
   */
  private static String decodeURL(String path) {
    // Example: /opt/my%20lib/cb.jar, when it does not exist as written, becomes /opt/my
    // lib/cb.jar, and the decoded result is returned whether or not it exists. A malformed escape
    // such as %zz makes URLDecoder throw IllegalArgumentException, which is not caught here.
    String fileEncoding = System.getProperty("file.encoding");
    logger.diag(() -> "Using encoding " + fileEncoding + " to decode URL.");

    String finalPath = path;
    logger.diag(() -> "filePath before decode = " + finalPath);

    if (new File(path).exists()) {
      return path;
    }
    try {
      path = URLDecoder.decode(path, fileEncoding);
    } catch (UnsupportedEncodingException ex) {
      logger.warn(() -> "Encoding " + fileEncoding + " unsupported. Using UTF-8");
      try {
        path = URLDecoder.decode(path, "UTF-8");
      } catch (UnsupportedEncodingException ex2) {
        logger.warn(() -> "UTF-8 encoding not supported. No decoding will be performed.");
      }

    }
    
    String decodedPath = path;
    
    logger.diag(() -> "filePath after decode = " + decodedPath);
    return path;

  }

  /**
   * Returns the shared classes folder under the base as one directory entry with a trailing slash,
   * not a listing of what the folder contains.
   */
  private static String connectorClassesToClasspath(String urlBase) {
    String key = urlBase + "/classes-connectors/";
    return decodeURL(key);
  }

  public static ConnectorClassLoader getConnectorClassLoader(Application app) {

    String connectorClass = app.getConnector().equalsIgnoreCase("branobex.connector.EldeVanAdapter") ? (String) app.getAttributeValue("connectorClass")
        : app.getConnector();

    logger.debug(
        () -> "Application Name : " + app.getName() + " connectorClass " + app.getConnector() + " connectorClass for eldeVan "
            + (app.getAttributes() != null ? app.getAttributes().getString("connectorClass") : "") + ", is Connector Rebranded: "
            + app.getBooleanAttributeValue(IS_REBRANDED));

    // The application name, when there is one, and the type are handed to LoggerUtil before the
    // loader is looked up or built.
    if (app.getName() != null)
      LoggerUtil.setApplication(app.getName());

    LoggerUtil.setAppType(app.getType());

    // app.getType() : Type of Application Ex: "Workday", "Salesforce" etc.,

    if (ifAppConfigConnectorClasspath(app)
        || (Util.isIdentityNow() && isCustomConnector(app) && !(app.getBooleanAttributeValue(IS_REBRANDED)) && Util.isNotNullOrEmpty(app.getName()))) {
      // Application-keyed loader: the key is the application name, and a cached loader under that
      // name is dropped first if its classpath attributes have changed.
      return getClassloaderByType(getKeyIfAppModified(app), app);
    } else {
      // Listed connectors share one loader per first bundle entry. Example: applications whose
      // classes map to "cb-jdbc.jar,extra.jar" and to "cb-jdbc.jar" both use the key cb-jdbc.jar,
      // and the loader keeps the classpath of whichever application built it first.
      if (connectorClassVsConnectorBundleMap.containsKey(connectorClass)) {
        logger.debug(() -> "Found OOTB connector mapping in mapping json");
        String bundleName = (String) connectorClassVsConnectorBundleMap.get(connectorClass);
        String[] classpathUrls = bundleName.split(",");
        bundleName = classpathUrls[0];
        String finalBundleName = bundleName;
        logger.debug(() -> "OOTB Connector " + connectorClass + " belongs to " + finalBundleName);
          
        return getClassloaderByType(bundleName, app);

      } else {
        // Every unlisted connector without its own classpath attributes shares this one default
        // loader.
        return getClassloaderByType("default", app);
      }

    }

  }

  /**
   * Always returns the application name. Its only side effect is to evict the loader cached under
   * that name when the loader's stored checksum differs from one computed from the current
   * attributes, so the next getClassloaderByType call builds a fresh loader.
   */
  private static String getKeyIfAppModified(Application app) {
    String classloaderKey = app.getName();
    ConnectorClassLoader ccl = cachedClassloader.get(classloaderKey);

    if (null != ccl) {

      if (ccl.getAppChecksum().equals(createAppChecksum(app))) {
        logger.debug(() -> "Reusing cached classloader. App key :" + classloaderKey);
      } else {
        cachedClassloader.remove(classloaderKey);
        logger.debug(() -> "Cache refreshed as app config updated for App key : " + classloaderKey);
      }

    }

    return classloaderKey;
  }

  private static String createAppChecksum(Application app) {

    String checksum = null;

    if (app.getAttributeValue(CONNECTOR_CLASSPATH) != null) {
      checksum = getCheckSumString(app.getAttributeValue(CONNECTOR_CLASSPATH));
    }

    if (app.getAttributeValue(LOAD_BY_SYSCLASSLOADER) != null) {
      // Each part is the 32-character uppercase hex of a 16-byte MD5 digest. The result is
      // therefore 32 characters when one attribute is set, 64 when both are, and empty when
      // neither is, and a change to either attribute changes it.
      checksum = checksum != null ? checksum + getCheckSumString(app.getAttributeValue(LOAD_BY_SYSCLASSLOADER))
          : getCheckSumString(app.getAttributeValue(LOAD_BY_SYSCLASSLOADER));
    }

    return checksum != null ? checksum : "";
  }

  private static String getCheckSumString(Object obj) {
    ByteArrayOutputStream baos = null;
    ObjectOutputStream oos = null;
    String checksum = null;

    try {
      baos = new ByteArrayOutputStream();
      // The value is hashed through Java serialization, so it must be serializable; otherwise
      // writeObject throws NotSerializableException, which is rethrown as a RuntimeException
      // carrying only the message.
      oos = new ObjectOutputStream(baos);
      oos.writeObject(obj);

      MessageDigest md = MessageDigest.getInstance("MD5");
      byte[] thedigest = md.digest(baos.toByteArray());
      checksum = DatatypeConverter.printHexBinary(thedigest);

    } catch (IOException | NoSuchAlgorithmException e) {
      throw new RuntimeException(e.getMessage());
    } finally {
      try {
        if (oos != null) {
          oos.close();
        }
        if (baos != null) {
          baos.close();
        }
      } catch (IOException e) {
        logger.diag(() -> e.getMessage() + " : " + e.getCause());
      }
    }
    return checksum;
  }

  /**
   * Unchecked cast to a list of strings that returns null when the attribute is absent;
   * appConfigToClasspath and getSuperClassName both handle null.
   */
  private static List<String> getAppConfigConnectorClasspath(Application app) {

    return (List<String>) app.getAttributeValue(CONNECTOR_CLASSPATH);
  }

  /**
   * True when either attribute is present at all. This decides both the application-name key in
   * getConnectorClassLoader and which loader constructor receives the application.
   */
  private static boolean ifAppConfigConnectorClasspath(Application app) {

    return app.getAttributeValue(CONNECTOR_CLASSPATH) != null || app.getAttributeValue(LOAD_BY_SYSCLASSLOADER) != null;
  }

  private static ConnectorClassLoader getClassloaderByType(String type, Application app) {

    logger.debug(() -> "Getting classloader instance : " + type);
    // On a miss the loader is built from this application's classpath and checksum, stored under
    // the key, and then read back from the map.
    if (cachedClassloader.get(type) == null) {

      logger.debug(() -> "Creating new classloader instance for key" + type);

      // Custom connectors when Util.isIdentityNow() is true, and applications with their own
      // classpath attributes, get the constructor that also takes the application; all others get
      // the one without it.
      if ((Util.isIdentityNow() && isCustomConnector(app)) || ifAppConfigConnectorClasspath(app)) {
        cachedClassloader.put(type, new ConnectorClassLoader(initClassPath(app), app, createAppChecksum(app)));
      } else {
        cachedClassloader.put(type, new ConnectorClassLoader(initClassPath(app), createAppChecksum(app)));

      }
    }
    return cachedClassloader.get(type);
  }

  static boolean isCustomConnector(Application app) {

    // Case-insensitive prefix test: types such as "CustomLdap" or "CUSTOM" count, while a null or
    // empty type does not.
    return Util.isNotNullOrEmpty(app.getType()) ? app.getType().toLowerCase().startsWith("custom") : false;

  }

  /**
   * Reads the isIdentityNow system property on every call; only the value true, in any case,
   * counts.
   */
  @Deprecated
  public static boolean isIdentityNow() {

    return "true".equalsIgnoreCase(System.getProperty("isIdentityNow"));
  }

  public static Class<?> getConnectorClass(Application app, String name) throws ClassNotFoundException {
    try {
      // Builds the mapping if needed before any loader lookup, because getConnectorClassLoader and
      // the classpath setup read the static map directly. Any failure, including a malformed file,
      // is wrapped in a RuntimeException.
      connectorClassVsConnectorBundleMap = ConnectorClassLoaderUtil.getConnectorVsConnectorBundlesMap();
    } catch (Exception e) {
      throw new RuntimeException("Error while fetching Connector vs Connector bundle mapping. ", e);
    }
    Class<?> connectorCls = getConnectorClassLoader(app).loadClass(name);

    // For a mapped class other than the adapter, the bundle name is the first comma entry cut at
    // its first dot. Example: "connector-bundle-jdbc.jar,extra" gives connector-bundle-jdbc, whose
    // Implementation-Version is put into this thread's log4j ThreadContext together with the name;
    // an entry with no dot leaves the context unchanged.
    if (!(connectorCls.getName().equalsIgnoreCase("branobex.connector.EldeVanAdapter")) && connectorClassVsConnectorBundleMap.containsKey(connectorCls.getName())) {

      String bundleName = (String) connectorClassVsConnectorBundleMap.get(connectorCls.getName());

      if (Util.isNotNullOrEmpty(bundleName)) {

        String[] classpathJars = bundleName.split(",");
        bundleName = classpathJars[0];

        int dotIndex = bundleName.indexOf('.');
        if (dotIndex != -1) {

          bundleName = bundleName.substring(0, dotIndex);

          Map<String, Object> attributes = (Map<String, Object>) ConnectorClassLoaderUtil.CB_VERSION_INFO_MAP.get(bundleName);

          if (!Util.isEmpty(attributes)) {
            String cbVersion = (String) attributes.get("Implementation-Version");
            ThreadContext.put("CB_Type", bundleName);
            ThreadContext.put("CB_version", cbVersion);
          }
        }
      }
    }
    return connectorCls;
  }

  /**
   * This method will search in all jars when more than one jar found
   * 
   * @param app
   * @param filePathBase
   * @param mapping
   * @param customConnectorClass
   * @return name of the mapped superclass, or null if none is found
   */
  private static String getSuperClassName(Application app, String filePathBase, Map<String, Object> mapping, String customConnectorClass) {

    String superClassname = null;
    // Turns the class name into its jar entry path, so com.example.MyConnector becomes
    // com/example/MyConnector.class, which is compared below ignoring case; callers pass a
    // non-empty name.
    customConnectorClass = customConnectorClass.replace(".", "/") + ".class";
    List<String> list = getAppConfigConnectorClasspath(app);
    if (!Util.isEmpty(list)) {

        for (String filename : list) {

          File[] jarFiles = null;
          // A path that exists as given is used as is outside IdentityNow, as in appConfigToClasspath.
          File file = new File(!Util.isIdentityNow() && isFilePathAbsolute(filename) ? filename : filePathBase + filename);
          if (file.exists()) {

            if (file.isDirectory()) {
              // A folder is scanned one level deep with no filter, and entries whose path lacks
              // .jar are passed over by the test below.
              jarFiles = file.listFiles();
            } else {
              jarFiles = new File[1];
              jarFiles[0] = file;
            }
          }

          if (jarFiles != null) {
            for (File jarFile : jarFiles) {
              String path = jarFile.getPath();

              // Only paths containing ".jar" are opened; the break exits only the entry loop, so
              // later jars can overwrite the superclass that was found. An unreadable jar is
              // skipped and the search goes on with the next one.
              if (path.contains(".jar")) {
                try (JarFile jar = new JarFile(path)) {
                  Enumeration en = jar.entries();
                  while (en.hasMoreElements()) {
                    JarEntry entry = (JarEntry) en.nextElement();

                    if (entry.getName().equalsIgnoreCase(customConnectorClass)) {
                      // BCEL reads the superclass name from the class bytes without loading the
                      // class, so this works before any loader for the application exists.
                      ClassParser cp = new ClassParser(jar.getInputStream(entry), entry.getName());
                      JavaClass jc = cp.parse();
                      String superClassnameFromJar = jc.getSuperclassName();
                      // Only the direct superclass is compared with the mapping keys, so a custom
                      // class that extends another custom class finds no match.
                      if (mapping.containsKey(superClassnameFromJar)) {
                        superClassname = superClassnameFromJar;
                        break;
                      }

                    }
                  }
                } catch (IOException io) {
                  logger.warn(() -> "Unable to locate jar file", io);
                }
              }
            }
          }
        }
    }

    return superClassname;
  }

  /**
   * A class counts as custom exactly when it is not a mapping key, whatever the application type
   * says.
   */
  private static boolean isCustomConnectorForIIQ(String connectorClass, Map<String, Object> mapping) {

    return !mapping.containsKey(connectorClass);
  }

  /**
   * This method removes a cached classloader
   * 
   * @param app
   */
  public static void removeCachedClassloader(Application app) {

    // Evicts only the loader keyed by this application's name; loaders shared under a bundle name
    // or under default stay in place. If the checksum step already evicted the loader, the removal
    // finds nothing.
    logger.warn(() -> "Removing classloader for application : " + app.getName());
    cachedClassloader.remove(getKeyIfAppModified(app));
  }

  public static Map<String, Object> getConnectorVsConnectorBundleMapping(String filePath) {

    Map<String, Object> propertyMap = null;

    // The mapping file is read as UTF-8 regardless of the platform encoding, and closed after; a
    // missing file is logged and returns null.
    try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(filePath), StandardCharsets.UTF_8))) {

      // The file must hold a single JSON object; a JSONException or I/O error is logged and null
      // is returned, which both callers treat as malformed.
      JSONObject jsonObj = new JSONObject(new JSONTokener(reader));

      propertyMap = JsonUtil.jsonToMap(jsonObj);

    } catch (JSONException | IOException e) {
      logger.warn(() -> "Unable to render Connector vs Connector bundle mapping json ", e);
    }

    return propertyMap;
  }

  /**
   * This method removes all cached classloaders corresponding to a connector bundle
   * 
   * @param cbName
   * @param cbVersion
   */
  public static void removeCachedClassloader(String cbName,Object cbVersion) {

    logger.info(() -> "Removing cached classloaders for connector bundle : " + cbName);
    // Snapshots of the cache and of this bundle's version entry are taken first, so both can be
    // put back if anything below throws.
    Map<String, ConnectorClassLoader> backupLoader = new HashMap<>();
    backupLoader.putAll(cachedClassloader);
    Map<String, Object> backupVersionInfo = new HashMap<>();
    backupVersionInfo.put(cbName,CB_VERSION_INFO_MAP.get(cbName));

    try {
      // A loader is evicted when any of its URL paths contains cbName as a substring; cbName
      // connector-bundle-jdbc, for example, removes every loader listing
      // .../connector-bundle-jdbc.jar, default or application-keyed ones included. The version
      // entry is updated afterwards, and a missing entry or a value that is not a HashMap throws,
      // which starts the restore.
      cachedClassloader.entrySet().removeIf(e -> {
        URL[] urls = e.getValue().getURLs();

        return Arrays.stream(urls).filter(url -> {
          return url.getPath().contains(cbName);
        }).count() > 0;

      });
      ((HashMap<String, Object>) CB_VERSION_INFO_MAP.get(cbName)).put("Implementation-Version",cbVersion);
    } catch (Exception ex) {

      logger.error(() -> "Error occurred while removing cached classloaders " + ex.getMessage() + " "
          + ex.getCause());
      logger.warn(() -> "As cache clearing operation failed, restoring the exising cached classloaders. ");
      // putAll re-adds every loader from the snapshot, including any that were evicted above.
      cachedClassloader.putAll(backupLoader);
      CB_VERSION_INFO_MAP.put(cbName, backupVersionInfo.get(cbName));
      logger.warn(() -> "Cached classloaders has been successfully restored. ");

    }
  }

  /**
   * This method refreshes Connector vs Connector bundle mapping
   */
  public static synchronized void refreshConnectorVsConnectorBundleMap() throws ConnectorException, FileNotFoundException {

    logger.info(() -> "Refreshing Connector vs Connector bundle mapping");

    // Refreshing swaps only the mapping; cached loaders keep the classpaths they were built with
    // until they are removed.
    Map<String, Object> backup = new HashMap<>();
    // Copies the entries before the refresh; this throws NullPointerException if the mapping was
    // never built.
    backup.putAll(connectorClassVsConnectorBundleMap);

    try {
      // The JSON file is read into a new map, which then replaces the cached one in one step, so
      // other threads see the old mapping or the new one and never a cleared map. A missing file
      // gives an empty mapping, as the getter does, and a malformed one throws.
      String mappingFile = folderPath + CONNECTOR_VS_CONNECTOR_BUNDLE_MAPPING_JSON;
      Map<String, Object> refreshed = new File(decodeURL(mappingFile)).exists() ? getConnectorVsConnectorBundleMapping(mappingFile) : new HashMap<>();
      if (refreshed == null) {
        throw new ConnectorException(MALFORMED_MAPPING_FILE + mappingFile);
      }
      connectorClassVsConnectorBundleMap = refreshed;
    } catch (Exception ex) {

      logger.error(() -> "Error occurred while refreshing Connector vs Connector bundle mapping" + ex.getMessage()
          + " " + ex.getCause());
      logger.warn(() -> "As refresh operation failed, restoring the exising Connector vs Connector bundle mapping.");
      // The restore assigns the copied entries as a new map, replacing whatever was assigned in
      // the try block, if anything was.
      connectorClassVsConnectorBundleMap = backup;
      logger.warn(() -> "Connector vs Connector bundle mapping has been successfully restored.");

    }
  }

}
