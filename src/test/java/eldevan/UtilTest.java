/*
 * Checks eldevan.Util's CSV writing and parsing, item-list folding, emptiness tests, and loose
 * boolean, integer and delimited-string conversions.
 */
package eldevan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class UtilTest {

    @Test
    void csvRoundTripAndConversions() {
        List<String> values = Arrays.asList("a", "b \"c\"", "d,e");
        String quoted = Util.listToQuotedCsv(values, '"', false);
        // Every value is quoted and each embedded quote doubled, so b "c" becomes "b ""c""", and
        // csvToList reads the text back to the same list.
        assertEquals("\"a\",\"b \"\"c\"\"\",\"d,e\"", quoted);
        assertEquals(values, Util.csvToList(quoted));
        // With a fourth argument of true, only the value holding a quote is wrapped; a and d,e
        // stay bare.
        assertEquals("a,\"b \"\"c\"\"\",d,e", Util.listToQuotedCsv(values, '"', false, true));
        assertEquals("a, b", Util.listToQuotedCsv(Arrays.asList("a", "", "b"), null, true, false, true));
        assertEquals("a,,b", Util.listToCsv(Arrays.asList("a", "", "b")));
        assertEquals("a,b", Util.listToCsv(Arrays.asList("a", "", "b"), true));
        assertEquals(Arrays.asList("a", "b"), Util.csvToList(" a , b ,"));

        Map<String, Object> map = Util.getMapFromItemsList(Arrays.asList(new Item("a", 1), new Item("b", null), new Item("a", 2)));
        // The later a replaces the earlier one, and b, whose value is null, is absent.
        assertEquals(Collections.singletonMap("a", 2), map);

        assertTrue(Util.isNullOrEmpty("") && Util.isEmpty((String) null) && Util.isEmpty(new HashMap<>())
                && Util.isEmpty(Collections.emptyList()) && Util.isEmpty(new Object[0])
                && Util.isEmpty(Collections.emptyIterator()));
        // A single space is not empty.
        assertFalse(Util.isNotNullOrEmpty(null) || Util.isEmpty(" "));
        assertTrue(Util.otob("TRUE") && Util.otob(Boolean.TRUE));
        assertFalse(Util.otob(null) || Util.otob("yes"));
        assertEquals(42, Util.otoi("42"));
        // Text that is not a number gives 0, and the Long 7 gives 7.
        assertEquals(0, Util.otoi("x"));
        assertEquals(7, Util.otoi(7L));
        // Pieces are trimmed and empty ones dropped; the set keeps first-seen order and holds x
        // only once.
        assertEquals(Arrays.asList("a", "b"), Util.convertStringToList("a; b;;", ";"));
        assertEquals(new LinkedHashSet<>(Arrays.asList("x", "y")), Util.convertStringToSet("x|y|x", "|"));
        assertNull(Util.convertStringToList(null, ","));
    }
}
