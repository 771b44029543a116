package branobex.object;

import branobex.tools.xml.AbstractXmlObject;

/**
 * A part of an iteration, handed back to iterateObjects(Partition); its attributes tell the
 * connector what the part holds.
 */
public class Partition extends AbstractXmlObject {

    private String _name;

    private String _objectType;

    private Attributes<String, Object> _attributes = new Attributes<String, Object>();

    public Partition(String name, String objectType) {
        _name = name;
        _objectType = objectType;
    }

    public String getName() {
        return _name;
    }

    public String getObjectType() {
        return _objectType;
    }

    public Attributes<String, Object> getAttributes() {
        return _attributes;
    }

}
