package branobex.object;

import branobex.tools.xml.AbstractXmlObject;

/**
 * A person known to the hosting server, who may hold accounts on applications.
 */
public class Identity extends AbstractXmlObject {

}
