/*
 * Builds one MapMatcher from the filter and reuses it for each object's attribute map.
 */
package branobex.search;

import branobex.object.Filter;
import branobex.object.ResourceObject;
import branobex.tools.GeneralException;

/**
 * Evaluates a Filter against the attributes of a ResourceObject.
 */
public class ResourceObjectMatcher {

    private final MapMatcher _matcher;

    public ResourceObjectMatcher(Filter filter) {
        _matcher = new MapMatcher(filter);
    }

    public boolean matches(ResourceObject object) throws GeneralException {
        // A null object never matches, even for negated filters.
        return object != null && _matcher.matches(object.getAttributes());
    }

}
