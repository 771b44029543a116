/*
 * Holds one object read from a target: identity, display name and type fixed at construction, a
 * settable instance, and an attribute map that get, getString, put and remove use by name.
 */
package branobex.object;

import branobex.tools.xml.AbstractXmlObject;

/**
 * An object read from a target, such as an account or a group: its identity, display name, object
 * type, instance and attributes.
 */
public class ResourceObject extends AbstractXmlObject {

    private String _identity;

    private String _displayName;

    private String _objectType;

    private String _instance;

    /**
     * Starts empty, but setAttributes may set it to null, so every accessor below checks for null
     * first.
     */
    private Attributes<String, Object> _attributes = new Attributes<String, Object>();

    public ResourceObject(String identity, String displayName, String objectType) {
        _identity = identity;
        _displayName = displayName;
        _objectType = objectType;
    }

    public String getIdentity() {
        return _identity;
    }

    public String getDisplayName() {
        return _displayName;
    }

    public String getObjectType() {
        return _objectType;
    }

    public void setInstance(String instance) {
        _instance = instance;
    }

    public Object get(String name) {
        return (_attributes != null) ? _attributes.get(name) : null;
    }

    public String getString(String name) {
        return (_attributes != null) ? _attributes.getString(name) : null;
    }

    /**
     * Creates a fresh empty map when it has been set to null, so a put always has a map to write
     * into.
     */
    public void put(String name, Object value) {
        if (_attributes == null) {
            _attributes = new Attributes<String, Object>();
        }
        _attributes.put(name, value);
    }

    public void remove(String name) {
        if (_attributes != null) {
            _attributes.remove(name);
        }
    }

    /**
     * Returns the live map, not a copy, so changes made through it show up in get and put.
     */
    public Attributes<String, Object> getAttributes() {
        return _attributes;
    }

    public void setAttributes(Attributes<String, Object> attributes) {
        _attributes = attributes;
    }

}
