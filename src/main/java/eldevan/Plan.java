package eldevan;

import java.util.ArrayList;
import java.util.List;

/**
 * The changes that a connector provisions: one request per object, each with the attribute values
 * to set as Items. The connector records the outcome of each request as its Result.
 */
public class Plan {

  /**
   * A change to one object.
   */
  public static class Request {

    private String objectType;

    private String identifier;

    private String operation;

    private List<Item> items = new ArrayList<Item>();

    private Result result;

    /**
     * @param operation Create, Modify, Delete, Enable, Disable, Unlock or Lock
     */
    public Request(String objectType, String identifier, String operation) {
      this.objectType = objectType;
      this.identifier = identifier;
      this.operation = operation;
    }

    public String getObjectType() {
      return objectType;
    }

    public String getIdentifier() {
      return identifier;
    }

    public String getOperation() {
      return operation;
    }

    public List<Item> getItems() {
      return items;
    }

    public Result getResult() {
      return result;
    }

    public void setResult(Result result) {
      this.result = result;
    }

  }

  private List<Request> requests = new ArrayList<Request>();

  public List<Request> getRequests() {
    return requests;
  }

}
