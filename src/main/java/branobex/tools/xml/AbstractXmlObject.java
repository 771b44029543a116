package branobex.tools.xml;

import branobex.tools.GeneralException;

/**
 * The base of the objects that can be rendered as XML for log lines.
 */
public abstract class AbstractXmlObject {

    /**
     * Renders the object's fields as XML.
     *
     * @throws GeneralException when a field can't be read
     */
    public String toXml() throws GeneralException {
        return XMLObjectFactory.getInstance().toXml(this);
    }

}
