package branobex.object;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import connector.common.Util;

/**
 * A map of named values with typed getters.
 */
@SuppressWarnings("serial")
public class Attributes<K, V> extends HashMap<K, V> {

    public Attributes() {
    }

    /**
     * Copies the given map; null gives an empty Attributes.
     */
    public Attributes(Map<? extends K, ? extends V> map) {
        if (map != null) {
            putAll(map);
        }
    }

    public String getString(String name) {
        return Util.otos(get(name));
    }

    public boolean getBoolean(String name) {
        return Util.otob(get(name));
    }

    /**
     * Returns 0 for a missing or non-numeric value.
     */
    public int getInt(String name) {
        return Util.otoi(get(name));
    }

    /**
     * Returns 0 for a missing or non-numeric value.
     */
    public long getLong(String name) {
        Object value = get(name);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        try {
            return (value != null) ? Long.parseLong(value.toString().trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Returns the value as an ArrayList: a list, or the values of a comma separated string, or the
     * value alone; null when there is no value.
     */
    public List getList(String name) {
        List list = Util.asList(get(name));
        return (list == null || list instanceof ArrayList) ? list : new ArrayList(list);
    }

    /**
     * Returns the values of getList as strings.
     */
    public List<String> getStringList(String name) {
        List list = getList(name);
        if (list == null) {
            return null;
        }
        List<String> strings = new ArrayList<String>();
        for (Object value : list) {
            strings.add(Util.otos(value));
        }
        return strings;
    }

    public List<K> getKeys() {
        return new ArrayList<K>(keySet());
    }

}
