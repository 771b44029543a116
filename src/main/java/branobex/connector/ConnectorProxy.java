/*
 * Wraps a Connector and works out which connector and application act as the source once the
 * wrapped connector has been given a target application. The constructor names its logger after
 * the configured connectorClass for open connector adapters, records the class loader above any
 * ConnectorClassLoader, and copies the wrapped connector's services and application name and type
 * into LoggerUtil. setTarget must run before the source lookups if redirection is wanted.
 */
package branobex.connector;
import connector.common.logging.ConnectorLogger;
import java.time.LocalDateTime;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import branobex.object.Application;

public class ConnectorProxy extends CollectorServices implements Connector {
	
	private static ConnectorLogger logger = ConnectorLogger.getLogger(ConnectorProxy.class);
	/**
	 * Static and backed by a ConcurrentHashMap, so every proxy in the JVM shares one map that
	 * tolerates concurrent updates.
	 */
	private static Map<String, LocalDateTime> applicationLogDateMap;
	static {
		applicationLogDateMap = new ConcurrentHashMap<String, LocalDateTime>();
	}
	
	private ConnectorLogger connectorLogger;
	private Connector _connector;
	/**
	 * Set only by setTarget; when non-null, getSourceConnector returns it instead of _connector.
	 */
	private Connector _redirectedConnector;
	private boolean isCG;

	private static final String DELIMITED_FILE_CONNECTOR_CLASS_NAME = "branobex.connector.DelimitedFileConnector";
    private static final String CONFIG_USE_FILTER_ON_RESOURCE_OBJECT = "useObjectFilter";
    private ClassLoader systemClassloader;
    private static final String INFO = "info";
    private static final String DEBUG = "debug";
    private static final String ERROR = "error";
    
	public ConnectorProxy(Connector instanceContext) {
		// instanceContext and its application must be non-null here, or construction fails before
		// any field is set.
		super(instanceContext.getApplication().getAttributes());	
		isCG = false;
		systemClassloader = null;
		_connector = instanceContext;
		// Runs after _connector is assigned because getApplication delegates to it.
		if (_connector instanceof EldeVanAdapter && null != getApplication().getStringAttributeValue("connectorClass")) {
			connectorLogger = ConnectorLogger.getLogger(getApplication().getStringAttributeValue("connectorClass"));	
		}else {
			connectorLogger = ConnectorLogger.getLogger(_connector.getClass());
		}
		// Resolve the class loader above the connector class loader, falling back to the
		// thread context class loader when no ConnectorClassLoader is in use
		if (Thread.currentThread().getContextClassLoader() instanceof ConnectorClassLoader) {
			
			logger.debug(() -> "Current class loader is instance of ConnectorClassLoader");
			
			// A ConnectorClassLoader with a null parent is asked for its stored parent instead.
			if (Thread.currentThread().getContextClassLoader().getParent() == null) {	
				logger.debug(() -> "Thread.currentThread().getContextClassLoader().getParent() is null... getting real parent");
				systemClassloader = ((ConnectorClassLoader) (Thread.currentThread().getContextClassLoader())).getConnectorClassLoaderParent();
				logger.debug(() -> " System classloader after getting real parent " + systemClassloader );
			}
			else {
				logger.debug(() -> "Thread.currentThread().getContextClassLoader().getParent() is not null...");
				systemClassloader = Thread.currentThread().getContextClassLoader().getParent();
			}
		} else {
			logger.debug(() -> "Current class loader not instance of ConnectorClassLoader");
			systemClassloader = Thread.currentThread().getContextClassLoader();
		}	
		
		logger.debug(() -> "Setting systemClassloader to: " + systemClassloader + " using thread context class loader : " + Thread.currentThread().getContextClassLoader());
		
		this.setConnectorServices(instanceContext.getConnectorServices());
		LoggerUtil.setApplication(instanceContext.getApplication().getName());
		LoggerUtil.setAppType(instanceContext.getApplication().getType());
	}
	
	/**
	 * A null con leaves getSourceConnector returning the wrapped connector, while a non-null
	 * application still makes isProxying true.
	 */
	public void setTarget(Application application, String instance, Connector con) {
		_connector.setTargetApplication(application);
		_connector.setTargetInstance(instance);
		
		_redirectedConnector = con;
	}
	
	public void setIsCG(boolean isCG) {
		this.isCG = isCG;
	}
	
	private boolean isProxying() {
		// Depends only on the wrapped connector's target application, not on whether a redirected
		// connector was supplied.
		return _connector.getTargetApplication() != null;
	}
	
	private Connector getSourceConnector() {
		return _redirectedConnector != null ? _redirectedConnector : _connector;
	}
	
	private Application getSourceApplication() {
		// Falls back to the wrapped connector's own application when no target has been set.
		Application app = _connector.getTargetApplication();
		if (app == null) 
			app = _connector.getApplication();
		
		return app;
	}

	public Connector getInternalConnector() {
		return _connector;
	}
	
	@Override
	public Application getApplication() {
		return _connector.getApplication();
	}

}
