package eldevan;

import java.util.ArrayList;
import java.util.List;

/**
 * The schema of an object type, as a connector discovers it: its attributes, and which of them
 * give the identity and the display name.
 */
public class Schema {

  /**
   * An attribute: its name, its type (string, int, long, boolean, date or secret) and whether it
   * holds several values.
   */
  public static class Attribute {

    private String name;

    private String type;

    private boolean multi;

    public Attribute(String name, String type, boolean multi) {
      this.name = name;
      this.type = type;
      this.multi = multi;
    }

    public String getName() {
      return name;
    }

    public String getType() {
      return type;
    }

    public boolean isMulti() {
      return multi;
    }

  }

  private String objectType;

  private String identityAttribute;

  private String displayAttribute;

  private List<Attribute> attributes = new ArrayList<Attribute>();

  public Schema(String objectType, String identityAttribute, String displayAttribute) {
    this.objectType = objectType;
    this.identityAttribute = identityAttribute;
    this.displayAttribute = displayAttribute;
  }

  public String getObjectType() {
    return objectType;
  }

  public String getIdentityAttribute() {
    return identityAttribute;
  }

  public String getDisplayAttribute() {
    return displayAttribute;
  }

  public List<Attribute> getAttributes() {
    return attributes;
  }

  public void addAttribute(Attribute attribute) {
    attributes.add(attribute);
  }

}
