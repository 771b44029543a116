package branobex.object;

import branobex.tools.xml.AbstractXmlObject;

/**
 * A rule that the hosting server runs; it is known here by its name.
 */
public class Rule extends AbstractXmlObject {

    private String _name;

    public Rule(String name) {
        _name = name;
    }

    public String getName() {
        return _name;
    }

}
