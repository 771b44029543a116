package branobex.object;

import branobex.tools.xml.AbstractXmlObject;

/**
 * The link between an identity and one of its accounts on an application.
 */
public class Link extends AbstractXmlObject {

}
