/*
 * Holds one attribute of a schema: its name, an optional name used on the target, its type string,
 * and its multi-valued and entitlement flags.
 */
package branobex.object;

import branobex.tools.xml.AbstractXmlObject;

/**
 * The definition of an attribute of a schema: its name, its name on the target and its type.
 */
public class AttributeDefinition extends AbstractXmlObject {

    /**
     * These are the known type names. The constructor accepts any string, and discoverSchema in
     * EldeVanAdapter passes the eldevan type through unchanged.
     */
    public static final String TYPE_STRING = "string";
    public static final String TYPE_SECRET = "secret";
    public static final String TYPE_INT = "int";
    public static final String TYPE_LONG = "long";
    public static final String TYPE_BOOLEAN = "boolean";
    public static final String TYPE_DATE = "date";
    public static final String TYPE_PERMISSION = "permission";

    private String _name;

    private String _internalName;

    private String _type;

    private boolean _multiValued;

    private boolean _entitlement;

    /**
     * The internal name starts as null, so getInternalOrName returns the name until
     * setInternalName is called.
     */
    public AttributeDefinition(String name, String type) {
        _name = name;
        _type = type;
    }

    public String getName() {
        return _name;
    }

    public String getType() {
        return _type;
    }

    public String getInternalName() {
        return _internalName;
    }

    public void setInternalName(String internalName) {
        _internalName = internalName;
    }

    /**
     * Returns the internal name, or the name when there is no internal name.
     */
    public String getInternalOrName() {
        // An empty internal name counts as absent: with name mail and internal name "", the result
        // is mail.
        return (_internalName != null && _internalName.length() > 0) ? _internalName : _name;
    }

    public boolean isMultiValued() {
        return _multiValued;
    }

    public void setMultiValued(boolean multiValued) {
        _multiValued = multiValued;
    }

    public boolean isEntitlement() {
        return _entitlement;
    }

    public void setEntitlement(boolean entitlement) {
        _entitlement = entitlement;
    }

}
