package branobex.object;

import java.util.List;

import connector.common.Util;

import branobex.tools.xml.AbstractXmlObject;

/**
 * The rights held on a target, such as read and write on a table.
 */
public class Permission extends AbstractXmlObject {

    private String _target;

    private String _rights;

    public Permission(String target, String rights) {
        _target = target;
        _rights = rights;
    }

    public String getTarget() {
        return _target;
    }

    /**
     * The rights as comma separated values.
     */
    public String getRights() {
        return _rights;
    }

    public void setRights(String rights) {
        _rights = rights;
    }

    public List<String> getRightsList() {
        return Util.csvToList(_rights);
    }

}
