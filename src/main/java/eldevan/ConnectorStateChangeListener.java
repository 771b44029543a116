package eldevan;

import java.util.Map;

/**
 * Hears of changes in the state of a connector: a connector's notifyListeners hands each
 * registered listener its state variables.
 */
public interface ConnectorStateChangeListener {

  public void connectorStateChanged(Map<String, Object> state);

}
