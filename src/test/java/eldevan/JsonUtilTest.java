package eldevan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

class JsonUtilTest {

    @Test
    void renderThenParseGivesTheValuesBack() throws Exception {
        Date date = new Date(1700000000000L);
        Map<String, Object> nested = new HashMap<>();
        nested.put("n", 3000000000L);
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("nested", nested);
        map.put("list", Arrays.asList(1, "two", true));
        map.put("text", "say \"hi\"\\\n\t\u0001\u001f");
        map.put("ratio", 1.5);
        map.put("off", false);
        map.put("none", null);
        map.put("when", date);

        String json = JsonUtil.render(map);
        assertTrue(json.contains("\\u0001\\u001f"), json);
        assertEquals(map.size(), new JSONObject(json).length());

        Map<String, Object> back = (Map<String, Object>) JsonUtil.parse(json);
        Map<String, Object> expected = new HashMap<>(map);
        expected.put("when", new SimpleDateFormat(JsonUtil.DATE_FORMAT).format(date));
        assertEquals(expected, back);
        assertEquals(Collections.singletonMap("a", Collections.singletonMap("b", Arrays.asList(1, "x"))),
                JsonUtil.jsonToMap(new JSONObject("{\"a\": {\"b\": [1, \"x\"]}}")));
        assertEquals(1700000000.123456, JsonUtil.parse("1700000000.123456"));
    }

    @Test
    void malformedTextSaysWhatIsWrong() {
        assertTrue(assertThrows(InvalidResponseException.class, () -> JsonUtil.parse("{\"a\" 1}")).getMessage()
                .startsWith("Missing attribute delimiter"));
        assertTrue(assertThrows(InvalidResponseException.class, () -> JsonUtil.parse("[1 2]")).getMessage()
                .startsWith("Array elements not delminted"));
        assertTrue(assertThrows(InvalidResponseException.class, () -> JsonUtil.parse("{\"a\": \"b")).getMessage()
                .startsWith("Unterminated string"));
        assertThrows(Exception.class, () -> JsonUtil.render(new Object()));
    }
}
