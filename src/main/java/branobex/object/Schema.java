/*
 * Holds the schema of one object type as mutable fields that callers fill in after construction:
 * the names of the identity, display and instance attributes, a permissions flag, optional
 * configuration and customization rule, and an ordered list of attribute definitions. Lookups walk
 * that list in order, matching a name against either the name or the internal name of each
 * definition.
 */
package branobex.object;

import java.util.ArrayList;
import java.util.List;

import branobex.tools.xml.AbstractXmlObject;

/**
 * Describes one object type of an application: its attributes, which of them give the identity,
 * display name and instance, and its own configuration.
 */
public class Schema extends AbstractXmlObject {

    private String _objectType;

    private String _nativeObjectType;

    /**
     * Holds an attribute name; nothing here checks that it is among the definitions in the list.
     */
    private String _identityAttribute;

    private String _displayAttribute;

    private String _instanceAttribute;

    private boolean _includePermissions;

    /**
     * Null until setConfig is called.
     */
    private Attributes<String, Object> _config;

    private Rule _customizationRule;

    private List<AttributeDefinition> _attributes = new ArrayList<AttributeDefinition>();

    /**
     * Leaves both object types null; they have no setters, so only the two-argument constructor
     * sets them.
     */
    public Schema() {
    }

    public Schema(String objectType, String nativeObjectType) {
        _objectType = objectType;
        _nativeObjectType = nativeObjectType;
    }

    public String getObjectType() {
        return _objectType;
    }

    public String getNativeObjectType() {
        return _nativeObjectType;
    }

    public String getIdentityAttribute() {
        return _identityAttribute;
    }

    public void setIdentityAttribute(String identityAttribute) {
        _identityAttribute = identityAttribute;
    }

    public String getDisplayAttribute() {
        return _displayAttribute;
    }

    public void setDisplayAttribute(String displayAttribute) {
        _displayAttribute = displayAttribute;
    }

    public String getInstanceAttribute() {
        return _instanceAttribute;
    }

    public void setInstanceAttribute(String instanceAttribute) {
        _instanceAttribute = instanceAttribute;
    }

    public boolean includePermissions() {
        return _includePermissions;
    }

    public void setIncludePermissions(boolean includePermissions) {
        _includePermissions = includePermissions;
    }

    /**
     * The rule that customizes each object of this type, in place of the application's.
     */
    public Rule getCustomizationRule() {
        return _customizationRule;
    }

    public void setCustomizationRule(Rule customizationRule) {
        _customizationRule = customizationRule;
    }

    public Attributes<String, Object> getConfig() {
        return _config;
    }

    public void setConfig(Attributes<String, Object> config) {
        _config = config;
    }

    public List<AttributeDefinition> getAttributes() {
        return _attributes;
    }

    public void addAttributeDefinition(AttributeDefinition def) {
        _attributes.add(def);
    }

    /**
     * Builds the definition from a name and type and appends it; duplicates are kept, not
     * replaced.
     */
    public void addAttributeDefinition(String name, String type) {
        addAttributeDefinition(new AttributeDefinition(name, type));
    }

    /**
     * Returns the definition whose name or internal name is the given name, or null.
     */
    public AttributeDefinition getAttributeDefinition(String name) {
        // The first match in list order wins: if one definition is named mail and a later one has
        // internal name mail, the earlier is returned. A null name never matches and gives null.
        for (AttributeDefinition def : _attributes) {
            if (name != null && (name.equals(def.getName()) || name.equals(def.getInternalName()))) {
                return def;
            }
        }
        return null;
    }

    public List<String> getAttributeInternalOrNames() {
        List<String> names = new ArrayList<String>();
        // Gives one entry per definition, in list order, including duplicates.
        for (AttributeDefinition def : _attributes) {
            names.add(def.getInternalOrName());
        }
        return names;
    }

}
