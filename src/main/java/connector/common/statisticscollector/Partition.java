/*
 * Describes one partition by its name, size, object type and a map of extra attributes, all set
 * once by the constructor.
 */
package connector.common.statisticscollector;

import java.util.Map;

public class Partition {

  protected String name;
  protected int size;
  protected String objectType;
  protected Map<String, Object> attributes;

  protected Partition(String name, int size, Map<String, Object> attributes,
      String objectType) {
    super();
    this.name = name;
    this.size = size;
    this.objectType = objectType;
    // The map is stored by reference, so a caller that changes it later also changes this
    // partition's attributes.
    this.attributes = attributes;
  }

}
