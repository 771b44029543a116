/*
 * Checks the filter text language. compile parses a string into a Filter whose toString output
 * compiles back to the same text. MapMatcher and ResourceObjectMatcher then evaluate compiled
 * filters against attribute maps and resource objects.
 */
package branobex.object;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

import branobex.search.MapMatcher;
import branobex.search.ResourceObjectMatcher;

class FilterTest {

    private static boolean matches(String filter, Map<String, Object> map) throws Exception {
        return new MapMatcher(Filter.compile(filter)).matches(map);
    }

    @Test
    void compileReadsWhatToStringWrites() {
        String text = "(dept == \"H\\\"R\" && !(level < 3)) || active == true || score >= 2.5";
        Filter filter = Filter.compile(text);
        // Printing wraps the top-level || chain in parentheses and keeps the inner group's own,
        // and the escaped quote inside "H\"R" survives both directions.
        assertEquals("((dept == \"H\\\"R\" && !(level < 3)) || active == true || score >= 2.5)", filter.toString());
        assertEquals(filter.toString(), Filter.compile(filter.toString()).toString());
        // Rejected in turn: a comparison with no value, an unclosed parenthesis, a single =
        // instead of ==, and a trailing token.
        assertThrows(IllegalArgumentException.class, () -> Filter.compile("dept == "));
        assertThrows(IllegalArgumentException.class, () -> Filter.compile("(dept == 1"));
        assertThrows(IllegalArgumentException.class, () -> Filter.compile("dept = 1"));
        assertThrows(IllegalArgumentException.class, () -> Filter.compile("dept == 1 x"));
    }

    @Test
    void matchersEvaluateComparisonsAndJoins() throws Exception {
        Map<String, Object> map = new HashMap<>();
        map.put("dept", "HR");
        map.put("level", 5);
        map.put("groups", Arrays.asList("a", "b"));
        assertTrue(matches("dept == \"HR\" && level > 4", map));
        assertFalse(matches("dept == \"HR\" && level > 5", map));
        assertTrue(matches("level >= 5 || missing == 1", map));
        assertTrue(matches("!(level <= 4) && level != 4", map));
        // For a list value, == holds when any element matches, so groups [a, b] equals "b" and !=
        // "b" is false.
        assertTrue(matches("groups == \"b\"", map));
        assertFalse(matches("groups != \"b\"", map));
        // A missing attribute satisfies != "x" but not < 1.
        assertTrue(matches("missing != \"x\"", map));
        assertFalse(matches("missing < 1", map));

        ResourceObject ro = new ResourceObject("1", "Ann", "account");
        ro.put("dept", "IT");
        // Strings are compared lexicographically, so "IT" sorts before "J".
        assertTrue(new ResourceObjectMatcher(Filter.compile("dept < \"J\"")).matches(ro));
    }
}
