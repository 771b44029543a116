package eldevan;

/**
 * A named value, such as an attribute of a provisioning request.
 */
public class Item {

  private String name;

  private Object value;

  public Item(String name, Object value) {
    this.name = name;
    this.value = value;
  }

  public String getName() {
    return name;
  }

  public Object getValue() {
    return value;
  }

}
