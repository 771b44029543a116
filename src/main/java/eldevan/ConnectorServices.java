package eldevan;

import java.util.Map;

import branobex.object.Rule;
import branobex.tools.GeneralException;

/**
 * The services that the hosting server hands to a connector: decryption, running rules, saving
 * application attributes and the server's feature and product flags. The host implements it.
 */
public interface ConnectorServices {

  /**
   * Decrypts a value that the server encrypted; a plain value comes back unchanged.
   */
  public String decrypt(String value) throws GeneralException;

  /**
   * Runs the rule of the given name with the given arguments and gives its result.
   */
  public Object runRule(String ruleName, Map<String, Object> ruleContext) throws GeneralException;

  /**
   * Runs the given rule with the given arguments and gives its result.
   */
  public Object runRule(Rule rule, Map<String, Object> ruleContext) throws GeneralException;

  /**
   * Saves the attributes on the application of the given name.
   */
  public void setApplicationAttributes(String applicationName, Map<String, Object> attributes) throws GeneralException;

  /**
   * Returns the value of a feature flag, or the default when it is not configured.
   *
   * @throws UnsupportedOperationException when the server has no feature flags
   */
  public Boolean getFeatureFlagValue(String name, boolean defaultValue);

  /**
   * Returns the value of a product flag, or the default when it is not configured.
   *
   * @throws UnsupportedOperationException when the server has no product flags
   */
  public boolean getProductFlagValue(String name, boolean defaultValue);

}
