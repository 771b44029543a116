package eldevan;

import java.util.Map;

/**
 * A part of an iteration, handed back to iterate(Partition): its name and what the connector needs
 * to iterate it.
 */
public class Partition {

  private String name;

  private Map<String, Object> attributes;

  public Partition(String name, Map<String, Object> attributes) {
    this.name = name;
    this.attributes = attributes;
  }

  public String getName() {
    return name;
  }

  public Map<String, Object> getAttributes() {
    return attributes;
  }

}
