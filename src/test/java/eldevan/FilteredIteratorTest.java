/*
 * Checks that FilteredIterator passes through, in input order, only the maps a Filter tree
 * accepts, using four people rows in which cid has no age.
 */
package eldevan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import eldevan.Filter.Conjunct;
import eldevan.Filter.Operator;

class FilteredIteratorTest {

    private static Map<String, Object> person(String name, String dept, Integer age) {
        Map<String, Object> map = new HashMap<>();
        map.put("name", name);
        map.put("dept", dept);
        map.put("age", age);
        return map;
    }

    private static List<Map<String, Object>> people() {
        return Arrays.asList(person("ann", "HR", 30), person("bob", "IT", 45), person("cid", "HR", null),
                person("dan", "OPS", 52));
    }

    private static List<String> names(Filter filter) {
        List<String> names = new ArrayList<>();
        FilteredIterator it = new FilteredIterator(people().iterator(), filter);
        while (it.hasNext()) {
            names.add((String) it.next().get("name"));
        }
        return names;
    }

    @Test
    void returnsExactlyTheMatchingMapsInOrder() {
        // The fourth argument negates the leaf, so age NULL with true keeps only rows that have an
        // age; of the HR rows, ann (30) and cid (null), only ann remains.
        Filter and = new Filter(Conjunct.AND, Arrays.asList(new Filter("dept", Operator.EQ, "HR", false),
                new Filter("age", Operator.NULL, null, true)));
        assertEquals(Arrays.asList("ann"), names(and));

        Filter or = new Filter(Conjunct.OR, Arrays.asList(new Filter("age", Operator.GT, 50, false),
                new Filter("name", Operator.STARTS_WITH, "b", false)));
        assertEquals(Arrays.asList("bob", "dan"), names(or));

        // A group with a null conjunct and one negated SUBSTRING child drops every dept containing
        // H, leaving bob and dan.
        Filter notHr = new Filter(null, Arrays.asList(new Filter("dept", Operator.SUBSTRING, "H", true)));
        assertEquals(Arrays.asList("bob", "dan"), names(notHr));
        // A null filter lets all four rows through.
        assertEquals(4, names(null).size());

        // matches tests a single map: bob passes the OR through his name, while ann fails both
        // branches at age 30.
        assertTrue(FilteredIterator.matches(people().get(1), or));
        assertFalse(FilteredIterator.matches(people().get(0), or));
    }

}
