package eldevan;

import java.util.Map;

/**
 * The configuration that a connector is configured with: the name of its application and the
 * application's configuration attributes.
 */
public class ConnectorConfig {

  private String name;

  private Map<String, Object> config;

  public ConnectorConfig(String name, Map<String, Object> config) {
    this.name = name;
    this.config = config;
  }

  public String getName() {
    return name;
  }

  public Map<String, Object> getConfig() {
    return config;
  }

}
