/*
 * Implements a minimal AbstractConnector for tests whose records are the maps stored in the
 * application's data attribute, so tests seed it by setting that attribute. Lookups and iteration
 * build resource objects from the maps through the schema of the requested object type. Iteration
 * filters with ResourceObjectMatcher and returns the results through the Objects iterator.
 */
package branobex.connector;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import branobex.object.Application;
import branobex.object.Filter;
import branobex.object.ResourceObject;
import branobex.object.Schema;
import branobex.search.ResourceObjectMatcher;
import branobex.tools.CloseableIterator;
import branobex.tools.GeneralException;

/**
 * Test connector over the list of maps in its application's "data" attribute. Tests load it from a
 * bundle jar, so it has no lambdas.
 */
public class MapListConnector extends AbstractConnector {

    public MapListConnector(Application application) {
        super(application);
    }

    public MapListConnector(Application application, String instance) {
        super(application, instance);
    }

    @SuppressWarnings("unchecked")
    protected List<Map<String, Object>> data() {
        // Reads the attribute afresh on each call, so later changes to it are seen by the next
        // lookup.
        return (List<Map<String, Object>>) getApplication().getAttributeValue("data");
    }

    @Override
    public void testConfiguration() throws ConnectorException {
        if (getStringAttribute("host") == null) {
            // Reports both the problem and a remedy when no host attribute is set.
            throw new InvalidConfigurationException("No host", "Set the host", null);
        }
    }

    @Override
    public ResourceObject getObject(String objectType, String id, Map<String, Object> options) throws ConnectorException {
        // Matches on the id entry alone, whatever the object type, then builds the object through
        // that type's schema; no match throws ObjectNotFoundException.
        for (Map<String, Object> map : data()) {
            if (id.equals(map.get("id"))) {
                return buildResourceObjectFromMap(getSchema(objectType), map);
            }
        }
        throw new ObjectNotFoundException(id);
    }

    @Override
    public CloseableIterator<ResourceObject> iterateObjects(String objectType, Filter filter, Map<String, Object> options)
            throws ConnectorException {
        Schema schema = getSchema(objectType);
        List<ResourceObject> objects = new ArrayList<ResourceObject>();
        // Every object is built and matched before returning. A GeneralException from building or
        // matching is wrapped in a ConnectorException.
        try {
            for (Map<String, Object> map : data()) {
                ResourceObject object = buildResourceObjectFromMap(schema, map);
                if (filter == null || new ResourceObjectMatcher(filter).matches(object)) {
                    objects.add(object);
                }
            }
        } catch (GeneralException e) {
            throw new ConnectorException(e);
        }
        return new Objects(objects.iterator());
    }

    /**
     * Iterates a list of objects.
     */
    public static class Objects implements CloseableIterator<ResourceObject> {

        private final Iterator<ResourceObject> _it;

        public Objects(Iterator<ResourceObject> it) {
            _it = it;
        }

        public boolean hasNext() {
            return _it.hasNext();
        }

        public ResourceObject next() {
            return _it.next();
        }

        /**
         * Nothing to release, since the objects are already in a list.
         */
        public void close() {
        }
    }
}
