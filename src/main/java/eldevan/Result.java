package eldevan;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The outcome of a provisioning request: its status, its errors and, where the connector gives it,
 * the object as it stands afterwards.
 */
public class Result {

  public enum Status {
    COMMITTED, QUEUED, RETRY, FAILED
  }

  private Status status;

  private List<String> errors = new ArrayList<String>();

  private Map<String, Object> object;

  public Result(Status status) {
    this.status = status;
  }

  public Status getStatus() {
    return status;
  }

  public List<String> getErrors() {
    return errors;
  }

  public Map<String, Object> getObject() {
    return object;
  }

  public void setObject(Map<String, Object> object) {
    this.object = object;
  }

}
