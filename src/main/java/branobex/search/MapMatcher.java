/*
 * Walks a filter tree recursively: composite nodes combine their children's results, and leaf
 * nodes look up one property in the map and compare each of its values with the filter value.
 */
package branobex.search;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

import branobex.object.Filter;
import branobex.object.Filter.CompositeFilter;
import branobex.object.Filter.LeafFilter;
import branobex.object.Filter.LogicalOperation;
import branobex.tools.GeneralException;

/**
 * Evaluates a Filter against a map of attribute values. A multi-valued attribute matches a
 * comparison when one of its values does; numbers compare as numbers, anything else as text.
 */
public class MapMatcher {

    private final Filter _filter;

    public MapMatcher(Filter filter) {
        _filter = filter;
    }

    public boolean matches(Map<String, Object> attributes) throws GeneralException {
        return matches(_filter, attributes);
    }

    private boolean matches(Filter filter, Map<String, Object> attributes) throws GeneralException {
        if (filter instanceof CompositeFilter) {
            CompositeFilter composite = (CompositeFilter) filter;
            LogicalOperation op = composite.getOperation();
            if (op == LogicalOperation.NOT) {
                // Only the first child is used for NOT.
                return !matches(composite.getChildren().get(0), attributes);
            }
            // Stops at the first child that decides the result: true for OR, false for AND. With
            // no children, AND gives true and OR false.
            for (Filter child : composite.getChildren()) {
                if (matches(child, attributes) == (op == LogicalOperation.OR)) {
                    return op == LogicalOperation.OR;
                }
            }
            return op == LogicalOperation.AND;
        }
        if (!(filter instanceof LeafFilter)) {
            throw new GeneralException("Unsupported filter: " + filter);
        }
        LeafFilter leaf = (LeafFilter) filter;
        // != holds when no value is equal, so it is evaluated as the negation of ==
        LogicalOperation op = (leaf.getOperation() == LogicalOperation.NE) ? LogicalOperation.EQ : leaf.getOperation();
        Object actual = (attributes != null) ? attributes.get(leaf.getProperty()) : null;
        boolean found = false;
        // A single value, including null, is treated as a one-element collection; an empty
        // collection leaves found false, so == fails and != holds.
        for (Object value : (actual instanceof Collection) ? (Collection<?>) actual : Collections.singleton(actual)) {
            found = found || compare(value, op, leaf.getValue());
        }
        return (op == leaf.getOperation()) ? found : !found;
    }

    private static boolean compare(Object actual, LogicalOperation op, Object expected) {
        if (actual == null) {
            return false;
        }
        int order;
        // Numbers compare by double value, so 5 and 5.0 are equal; mixed types compare as text, so
        // the integer 10 is less than the string 9, and a null expected value compares as the text
        // null.
        if (actual instanceof Number && expected instanceof Number) {
            order = Double.compare(((Number) actual).doubleValue(), ((Number) expected).doubleValue());
        } else {
            order = actual.toString().compareTo(String.valueOf(expected));
        }
        switch (op) {
            case EQ: return order == 0;
            case LT: return order < 0;
            case LE: return order <= 0;
            case GT: return order > 0;
            // GE and any other operator fall here.
            default: return order >= 0;
        }
    }

}
