/*
 * Loads connector classes child-first: each class name is looked up in this loader's own classpath
 * entries, and only on failure in the context class loader captured at construction. Resources use
 * the same own-entries-first order. The application's load-by-sysclassloader list is split at
 * construction into class-name fragments, which skip the own classpath, and jar fragments, which
 * are tolerated by the discrepancy checks. Every load is logged by stage: 0 already loaded, 1
 * found locally, 2 delegated. For custom connectors, stages 1 and 2 also check where the class
 * came from, and can mark the application as extending a shipped connector or abort the load with
 * a RuntimeException.
 */
package branobex.connector;

import connector.common.Util;
import connector.common.logging.ConnectorLogger;
import connector.common.logging.Untraced;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.stream.Collectors;

import branobex.object.Application;

/**
 * An extension of Classloader to handle dynamic connector operation.
 *
 */
@Untraced
public class ConnectorClassLoader extends URLClassLoader {
    
    private static ConnectorLogger logger = ConnectorLogger.getLogger(ConnectorClassLoader.class);
    
    private String appChecksum;

    /**
     * Fallback loader, captured from the thread context at construction; the superclass parent is
     * null, so only this field gives access to platform and web-app classes.
     */
    private final ClassLoader realParent;

    /**
     * True only when built with an Application that ConnectorClassLoaderUtil classifies as custom;
     * it selects warn-level logging and the discrepancy checks that can throw.
     */
    private boolean isCustomConnector = false;

    private final Application app;

    /**
     * Location fragments that exempt a delegated class from the shipped-connector discrepancy
     * report; a match on any fragment suppresses the info log.
     */
    private final List<String> excludeClass = Arrays.asList("aspect", "commons-logging", "connector-bundle", "connector-sdk-webservices",
                                                            "json", "log4j", "log4j-api", "log4j-core", "log4j-jcl", "scim-", "slf4j-api",
                                                            "CloudConnectorGateway", "identityiq", "jre/lib/", "bsh", "bsf", "ehcache");

    /**
     * Application list attribute naming class-name fragments to send straight to the parent, and
     * jars whose classes may be delegated without a discrepancy error.
     */
    public static final String LOAD_BY_SYSCLASSLOADER = "load-by-sysclassloader";

    /**
     * Class-name substrings; any class whose name contains one skips this loader's classpath and
     * goes to realParent.
     */
    private List<String> delegateClassesList;
    /**
     * Entries ending in ".jar", case-insensitively; a delegated class whose location contains one
     * is not reported as a discrepancy.
     */
    private List<String> skipJars;

    static {
        // Must run before any instance exists so getClassLoadingLock hands out one lock per class
        // name instead of locking the whole loader.
        ClassLoader.registerAsParallelCapable();
    }

    /**
     * Without an application there is no delegate list and the loader is never treated as custom.
     */
    ConnectorClassLoader(final List<String> cp, final String checksum) {
        this(cp, null, false, checksum);
        this.appChecksum = checksum;
    }

    ConnectorClassLoader(final List<String> cp, final Application app, final String checksum) {
        this(cp, app,ConnectorClassLoaderUtil.isCustomConnector(app), checksum);
        this.appChecksum = checksum;
    }

    /**
     * Passing a null parent keeps the superclass from delegating first, which is what makes
     * loading child-first.
     */
    private ConnectorClassLoader(final List<String> cp, final Application app, final boolean isCustomConnector,  final String checksum) {
        super(new URL[0], null);
        this.realParent = Thread.currentThread().getContextClassLoader();
        this.app = app;
        this.isCustomConnector = isCustomConnector;
        this.appChecksum = checksum;
        this.initClassPath(cp);
        // The second message casts the parent to URLClassLoader; when the context loader is
        // another kind, the cast exception is caught and only noted at diag level.
        try {
            logger.debug(() -> "Classpath for ConnectorClassLoader " + Arrays.toString(this.getURLs()));
            logger.debug(() -> "Classpath for SystemLoader " + Arrays.toString(((URLClassLoader) getConnectorClassLoaderParent()).getURLs()));
        } catch (Exception e) {
            logger.diag(() -> "This exception can be ignored as its occurred while logging. No functional impact");
            logger.diag(() -> e.getMessage() + " : " + e.getCause());
        }
    }

    /**
     * Falls back to the current thread's context loader if realParent is null.
     */
    public ClassLoader getConnectorClassLoaderParent() {
        return realParent != null ? realParent : Thread.currentThread().getContextClassLoader();
    }

    @Override
    public Class<?> loadClass(String name) throws ClassNotFoundException {
        return loadClass(name, false);
    }

    /**
     * The first findLoadedClass is an unlocked fast path; the check is repeated under the per-name
     * lock so two threads cannot both define the same class, which would raise a LinkageError.
     */
    @Override
    public Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        Class<?> c = findLoadedClass(name);
        if (c != null) {
            logClassLoading(0, name, c);
            return c;
        }

        synchronized (getClassLoadingLock(name)) {
            c = findLoadedClass(name);
            if (c != null) {
                logClassLoading(0, name, c);
            }
            if (c == null) {
                c = findClass(name);
            }
            if (resolve) {
                resolveClass(c);
            }
            return c;
        }
    }

    protected String getAppChecksum(){
        return this.appChecksum;
    }

    /**
     * A ClassNotFoundException or UnsupportedClassVersionError from the local lookup, including
     * the one forced by checkForDelegateClasses, sends the name to realParent. Any other
     * throwable, such as the RuntimeException from a discrepancy check during stage-1 logging, is
     * rethrown unchanged.
     */
    @Override
    public Class<?> findClass(String name) throws ClassNotFoundException {
        try {
            checkForDelegateClasses(name);
            final Class<?> loaded = super.findClass(name);
            logClassLoading(1, name, loaded);
            return loaded;
        } catch (Throwable e) {
            if (e instanceof ClassNotFoundException || e instanceof UnsupportedClassVersionError) {
                Class<?> loaded = realParent.loadClass(name);
                logClassLoading(2, name, loaded);
                return loaded;
            }
            throw e;
        }

    }

    /**
     * Matching is by substring: with the fragment "com.acme." the class com.acme.Foo is always
     * delegated. The empty exception exists only to route control to the catch in findClass.
     */
    private void checkForDelegateClasses(String name) throws ClassNotFoundException{

        if (delegateClassesList == null || delegateClassesList.isEmpty()) {
            return;
        }

        for(String s : delegateClassesList){
            if (name.contains(s)){
                logger.debug(() -> "delegating as matched class" + name);
                throw new ClassNotFoundException();
            }
        }
        logger.debug(() -> "nothing matched so continue : " + name);
    }

    /**
     * Only this loader's own entries are searched before realParent, so a resource in both places
     * resolves to the connector's copy.
     */
    @Override
    public URL getResource(String name) {
        URL url = super.findResource(name);
        return (url == null) ?  realParent.getResource(name) : url;
    }

    @Override
    public Enumeration<URL> getResources(String name) throws IOException {
        // Falls back to realParent only when the local enumeration is empty; results are never
        // merged.
        Enumeration<URL> enumURL =  super.getResources(name);
        return (!enumURL.hasMoreElements()) ? realParent.getResources(name): enumURL;
    }

    @Override
    public InputStream getResourceAsStream(String name) {
        InputStream in = super.getResourceAsStream(name);
        return (in == null) ? realParent.getResourceAsStream(name) : in;
    }

    /**
     * Stage 2 runs inside findClass's catch block, so an exception thrown here replaces the class
     * that was just loaded from the parent. classLocation is null when a class has no code source.
     */
    private void logClassLoading(final int stage, final String name, final Class cls) throws ClassNotFoundException {
        String classLocation = getClassLocation(cls);
        switch (stage) {
            case 0: {
                if (isCustomConnector) {
                    logger.diag(() -> "CustomConnector: returning already loaded class - " + name + " location - " + classLocation);
                }
                else {
                    logger.diag(() -> "OOTB: Returning already loaded class - " + name + " location - " + classLocation);
                }
                break;
            }
            case 1: {
                if (isCustomConnector){
                    checkDiscrepancy(name,classLocation);
                    setMDCTokensAndDoLogging("CustomConnector: finding class - ",name,classLocation,isCustomConnector);
                }
                else {
                    setMDCTokensAndDoLogging("OOTB: Finding class - ",name,classLocation,isCustomConnector);
                }
                break;
            }
            case 2: {
                if (isCustomConnector) {
                    // Core Java classes are delegated by design and never checked against the
                    // library rules.
                    if (!name.toLowerCase().startsWith("java.")) {
                        checkDiscrepancyFromLib(name,classLocation);
                    }
                    setMDCTokensAndDoLogging("CustomConnector: delegating class loading - ",name,classLocation,isCustomConnector);
                }
                else {
                    checkDiscrepancyForOOTBConnectors(name,classLocation);
                    setMDCTokensAndDoLogging("OOTB: Delegating class loading - ",name,classLocation,isCustomConnector);
                }
                break;
            }
        }
    }

    /**
     * The MDC jar name is the last path segment: "file:/opt/lib/foo.jar" yields "foo.jar". Both
     * MDC keys are cleared after the one log call, and any failure is only logged, so logging
     * never breaks class loading.
     */
    private void setMDCTokensAndDoLogging(String classLoadingMessage,String className, String fileLocation, boolean isCustomConnector){
        try{
            final String locationMessage=" location - ";
            if(null!=fileLocation) {
                String[] jarName = fileLocation.split("/");
                LoggerUtil.setMDC("jarName", jarName[jarName.length - 1]);
                LoggerUtil.setMDC("jarLocation", fileLocation);
            }
            final String logMessage = classLoadingMessage + className + locationMessage + fileLocation;
            if(isCustomConnector){
                logger.warn(() -> logMessage);
            }
            else
                logger.debug(() -> logMessage);
            LoggerUtil.clearData("jarName");
            LoggerUtil.clearData("jarLocation");
        }catch (Exception ex){
            logger.debug(() -> "Error occurred while logging or processing MDC tokens : " + ex.getMessage() +  " : " + ex.getCause());
        }
    }

    /**
     * Requires a non-null app and location. A class from a connector-bundle jar other than the
     * common or eldevan bundles marks the shared Application as extending a shipped connector,
     * which later disables checkDiscrepancyFromLib. Any other non-common location must contain one
     * of the application's connector-classpath entries; otherwise the load fails.
     */
    private void checkDiscrepancy(String className,String classLocation) {
        boolean isRebranded=app.getBooleanAttributeValue( "isRebranded");
        boolean isExtendsOOTBConnector=app.getBooleanAttributeValue("isExtendsOOTBConnector");
        // A custom connector loading classes from an OOTB connector-bundle jar extends an OOTB connector
        if(isRebranded || isExtendsOOTBConnector || (classLocation.contains("connector-bundle") && !classLocation.contains("connector-bundle-common") && !classLocation.contains("connector-bundle-eldevan"))){
            logger.warn(() -> "Setting isExtendsOOTBConnector to true for Application: " + app.getName());
            app.setAttribute("isExtendsOOTBConnector", true);
        }
        else if (!classLocation.contains("connector-bundle-common") && !classLocation.contains("connector-bundle-eldevan")) {
            List<String> connectorClasspath = (List) app.getAttributeValue("connector-classpath");
            boolean isFileAllowed=false;
            if(null!=connectorClasspath){
                for(String path:connectorClasspath) {
                    if(classLocation.contains(path)) {
                        isFileAllowed = true;
                        break;
                    }
                }
            }
            // A null or empty connector-classpath attribute leaves isFileAllowed false, so every
            // such class is reported.
            if(!isFileAllowed) {
                reportDiscrepancyError(className,classLocation);
            }
        }
    }

    /**
     * Evicts the cached loader for the application before throwing, so the next attempt builds a
     * fresh loader. The message names the jar: ".../x/foo.jar" gives "foo.jar", and a jar named
     * connector-bundle* gets the distinct message.
     */
    private void reportDiscrepancyError(String className,String classLocation){
        LoggerUtil.setMDC("discrepancyClass", className);
        LoggerUtil.setMDC("discrepancyJarName", classLocation);
        logger.warn(() -> "Class Discrepancy occurred for class: " + className + " Location: " + classLocation);
        LoggerUtil.clearData("discrepancyClass");
        LoggerUtil.clearData("discrepancyJarName");
        ConnectorClassLoaderUtil.removeCachedClassloader(app);
        String jarName = classLocation.substring(classLocation.lastIndexOf('/') + 1);
        if (jarName.toLowerCase().startsWith("connector-bundle")) {
            throw new RuntimeException("One of the connector has uploaded jar starting with connector-bundle at" + jarName + " which is not recommended !!!");
        } else {
            throw new RuntimeException("Upload the missing " + jarName + " file and retry.");
        }
    }

    /**
     * Applies only to custom connectors that are neither rebranded nor extending a shipped
     * connector, and only when the location is known. Anything delegated from outside the
     * hard-coded exemptions or the configured skip jars aborts the load.
     */
    private void checkDiscrepancyFromLib(String className,String classLocation) throws ClassNotFoundException {
        if(null!=classLocation && !app.getBooleanAttributeValue("isRebranded")
                && !app.getBooleanAttributeValue("isExtendsOOTBConnector")){
            List<String> excludeClass = Arrays.asList("aspectjrt", "commons-logging", "connector-bundle-identityiq","connector-logging",
                                                      "log4j-", "scim-", "CloudConnectorGateway", "identityiq-","jre/lib/", "slf4j-api",
                                                      "bsh", "bsf", "java.");
            for(String classtoSkip : excludeClass){
                if(classLocation.contains(classtoSkip))
                    return;
            }
            if(null != skipJars) {
                for(String path : skipJars){
                    if(classLocation.contains(path))
                        return;
                }
            }
            reportDiscrepancyError(className,classLocation);
        }
    }

    /**
     * Adds every path that ConnectorClassLoaderUtil lists for the application's connector library
     * directory to this loader's own classpath.
     */
    private void addConnectorLibInClasspathForExtendsOOTBConnectors() {
        List<String> urlList = ConnectorClassLoaderUtil.connectorLibToClasspath(ConnectorClassLoaderUtil.getFilePathBase(app));
        logger.warn(() -> "Adding lib-connectors to classpath as its extending OOTB Connector");
        for(String path: urlList){
            addURLToClasspath(path);
        }
    }

    /**
     * Only logs at info level and never throws; any exception raised while checking is downgraded
     * to a warning.
     */
    private void checkDiscrepancyForOOTBConnectors(String className,String classLocation) {
        try {
            if (classLocation != null && classLocation.endsWith(".jar") && !classLocation.contains("lib-connectors")) {
                // Only jars from the web application's lib directory are examined, and jars under
                // lib-connectors are excluded by the enclosing test.
                if (classLocation.contains("/WEB-INF/lib/") && (!Util.isIdentityNow() || classLocation.contains("/lib/"))) {
                    for (String classtoSkip : excludeClass) {
                        if (classLocation.contains(classtoSkip)) {
                            return;
                        }
                    }
                    LoggerUtil.setMDC("discrepancyClassOOTB", className);
                    LoggerUtil.setMDC("discrepancyJarNameOOTB", classLocation);
                    if (Util.isIdentityNow()) {
                        logger.info(() -> "Class Discrepancy occurred for OOTB Connector class: " + className + " Location: " + classLocation);
                    } else {
                        logger.info(() -> "Class Discrepancy occurred for OOTB Connector class: " + className + " Location: " + classLocation);
                    }
                    LoggerUtil.clearData("discrepancyClassOOTB");
                    LoggerUtil.clearData("discrepancyJarNameOOTB");
                }
            }
        } catch (Exception e) {
            logger.warn(() -> e.getMessage());
        }
    }


    /**
     * Returns null rather than throwing when the protection domain or code source is missing, as
     * it is for bootstrap classes.
     */
    private String getClassLocation(final Class<?> loaded) {
        try {
            return loaded.getProtectionDomain().getCodeSource().getLocation().toString();
        } catch (final Exception e) {
            return null;
        }
    }

    /**
     * Entries are added in list order, which sets the search order among this loader's own jars.
     * The delegate lists are built afterwards because they depend only on the application.
     */
    private void initClassPath(List<String> urlList) {
        for(String path: urlList){
            addURLToClasspath(path);
        }
        getClassesJarsListToDelegate();
    }

    /**
     * A path that cannot become a URL is logged and skipped, so construction continues with the
     * remaining entries.
     */
    private void addURLToClasspath(String path) {
        try {
            addURLToClasspath(new File(path).toURI().toURL()) ;
        } catch (MalformedURLException ex) {
            logger.error(() -> "Unable create URL - " + path, ex);
        }
    }

    private void addURLToClasspath(URL path) {
        super.addURL(path);
    }

    /**
     * Example: ["com.acme.", "helper.JAR"] leaves delegateClassesList as ["com.acme."] and
     * skipJars as ["helper.JAR"].
     */
    private void getClassesJarsListToDelegate(){

        if(app == null || app.getListAttributeValue(LOAD_BY_SYSCLASSLOADER) == null)
            return;

        // Copied so that removeAll below changes only this loader's list, not the list held by the
        // application.
        delegateClassesList = new ArrayList<>(app.getListAttributeValue(LOAD_BY_SYSCLASSLOADER));

        if(delegateClassesList == null || delegateClassesList.isEmpty())
            return;

        skipJars = delegateClassesList.stream().filter(s -> s.toLowerCase().endsWith(".jar")).collect(Collectors.toList());
        delegateClassesList.removeAll(skipJars);
        logger.debug(() -> "after removing jars delegateClasses List : " + delegateClassesList);
        logger.debug(() -> "after removing classes skipJars List : " + skipJars);
    }
}
