package eldevan;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeSet;

import org.json.JSONException;

/** JsonUtil is utility class with the following functions:
 *   + Render an object as a JSON string
 *   + Parse a JSON string into an Object
 *   + JSONObject/JSONArray are converted to in-memory Maps and Lists.
 * 
 * This class does not have a dependency on the com.google.gson library.
 * 
 * When it renders maps, there is a flag to control if the keys are sorted 
 * or not when putting them into the JSON string.
 * 
 */
public class JsonUtil {

  /**
   * A mutable static shared by all callers; changing it affects every concurrent render.
   */
  public static boolean SortMapKeys = false;
  public static final String DATE_FORMAT = "M/d/y h:m:s a z";


  /** Converts objects into a JSON string.
   * 
   * Supports:
   *   + Maps, Collections
   *   + Strings, numbers, dates, booleans
   *   
   * @return the JSON string, or null if the object is null
   * @throws Exception if an object of an unsupported class is encountered
   */
  public static String render(Object o) throws Exception {
    String result = null;
    if (o != null) {
      StringBuffer b = new StringBuffer();
      render(b, o);
      // Any non-null input renders at least one character, so the null branch here only applies
      // when o is null.
      if (b.length() > 0) result = b.toString();
    }
    return result;
  }

  private static void render(StringBuffer b, Object o) throws Exception {
    if (o == null) {
      b.append("null");

    } else if (o instanceof Boolean) {
      b.append(o.toString());

    } else if (o instanceof String) {
      renderString(b, (String)o);

    } else if (o instanceof Number) {
      b.append(o.toString());

    } else if (o instanceof Map) {
      Map map = (Map)o;
      b.append("{");

      Set keys = map.keySet();
      // Sorting copies the keys into a TreeSet, which needs mutually comparable keys. A map that
      // mixes String and non-String keys throws ClassCastException when sorted.
      if (SortMapKeys) {
        keys = new TreeSet(keys);
      }
      int count = 0;
      Iterator itr = keys.iterator();
      while (itr.hasNext()) {
        Object key = itr.next();
        // Non-String keys are dropped silently.
        if (key instanceof String) {
          // a key follows the previous one
          if (count++ > 0) b.append(", ");
          Object value = map.get(key);
          // render the key
          renderString(b, (String)key);
          b.append(" : ");
          // render the value
          render(b, value);
        }
      }
      b.append("}");

    } else if (o instanceof Collection) {
      int count = 0;
      b.append("[");
      Iterator itr = ((Collection)o).iterator();
      while (itr.hasNext()) {
        if (count > 0) b.append(", ");
        render(b, itr.next());
        count++;
      }
      b.append("]");

    } else if (o instanceof Date) {
      renderDate(b, (Date)o);

    } else {
      throw new Exception("Unable to render object of class: " + o.getClass().getName());
    }
  }

  private static void renderDate(StringBuffer b, Date d) {
    // A new SimpleDateFormat is built per call because the class is not thread-safe. The output is
    // in the local default zone, so the same Date renders differently across hosts, and parse()
    // returns it as a String, not a Date.
    DateFormat df = new SimpleDateFormat(DATE_FORMAT);
    df.setTimeZone(TimeZone.getDefault());
    String datestr = df.format(d);
    b.append("\"");
    b.append(datestr);
    b.append("\"");
  }

  private static void renderString(StringBuffer b, String s) throws Exception {
    b.append("\"");
    int max = s.length();
    for (int i=0; i<max; i++) {
      char ch = s.charAt(i);
      if ((ch == '\"') || (ch == '\\')) {
        // escape a quote or backslash
        b.append("\\");
        b.append(ch);

      } else if (ch == '\b') {
        // escape a backspace
        b.append("\\b");

      } else if (ch == '\f') {
        // escape a form feed
        b.append("\\f");

      } else if (ch == '\n') {
        // escape a newline
        b.append("\\n");

      } else if (ch == '\r') {
        // escape a carriage return
        b.append("\\r");

      } else if (ch == '\t') {
        // escape a tab
        b.append("\\t");

      } else if (isUnicodeControl(ch)) {
        b.append(toUnicodeString(ch));

      } else {
        b.append(ch);
      }
    }
    b.append("\"");
  }

  private static boolean isUnicodeControl(char ch) {
    // The control range runs up to 0x1F, which JSON requires to be escaped. Chars 0x7F to 0x9F are
    // escaped even though JSON does not require it.
    return ( (ch <= 0x1F) ||
      (ch == 0x7F) ||
      ((ch >= 0x80) && (ch <= 0x9F)) );
  }

  // Formats a character as a \\uXXXX escape sequence
  private static String toUnicodeString(int ch) {
    StringBuilder sb = new StringBuilder();
    sb.append("\\u");
    sb.append(Integer.toHexString((ch & 0xF000) >> 12));
    sb.append(Integer.toHexString((ch & 0xF00) >> 8));
    sb.append(Integer.toHexString((ch & 0xF0) >> 4));
    sb.append(Integer.toHexString(ch & 0xF));
    return sb.toString();
  }

  /** Use the internal JsonParser to parse a JSON string into objects
   * and primitives.  Specifically:
   *   + JSON Objects are Maps
   *   + JSON Arrays are Lists
   *   + JSON numbers are Integer, Long, or Double instance
   *   + JSON strings are Strings
   *   + JSON booleans are Boolean
   */
  public static Object parse(String json) {
    Object value = null;
    if (json != null) {
      int length = json.length();
      // An empty string returns null, the same result as the JSON literal null.
      if (length > 0) {
        JsonParser p = new JsonParser();
        value = p.parse(json);        
      }
    }
    return value;
  }

  public static Map<String, Object> jsonToMap(org.json.JSONObject json) throws JSONException {
    Map<String, Object> retMap = new HashMap<String, Object>();

    // JSONObject.NULL is the JSON null sentinel; it yields an empty map rather than an error.
    if(json != org.json.JSONObject.NULL) {
      retMap = toMap(json);
    }
    return retMap;
  }    

  private static Map<String, Object> toMap(org.json.JSONObject object) throws JSONException {
    Map<String, Object> map = new HashMap<String, Object>();

    Iterator keysItr = object.keys();
    while(keysItr.hasNext()) {
      String key = (String)keysItr.next();
      // Values that are neither arrays nor objects, including JSONObject.NULL, are stored as the
      // JSON library returns them.
      Object value = object.get(key);

      if(value instanceof org.json.JSONArray) {
        value = toList((org.json.JSONArray)value);
      }

      else if(value instanceof org.json.JSONObject) {
        value = toMap((org.json.JSONObject)value);
      }
      map.put(key, value);
    }
    return map;
  }   

  /**
   * Convert the JSONArray java object into a List object.
   */
  public static List<Object> toList(org.json.JSONArray array) throws JSONException {
    List<Object> list = new ArrayList<Object>();
    for(int i = 0; i < array.length(); i++) {
      Object value = array.get(i);
      if(value instanceof org.json.JSONArray) {
        value = toList((org.json.JSONArray)value);
      }

      else if(value instanceof org.json.JSONObject) {
        value = toMap((org.json.JSONObject)value);
      }
      list.add(value);
    }
    return list;
  }

  /** Simple JSON parser.  Parses text into a series of nested Lists and Maps
   */
  private static class JsonParser {  
    StringBuffer _string;
    String _json;
    int _length;
    int _psn;

    public JsonParser() {
      _string = new StringBuffer();
    }

    public Object parse(String json) {
      Object value = null;
      if (json != null) {
        _json = json;
        _length = json.length();
        _psn = 0;
        if (_length > 0) {
          value = advance();
        }
      }               
      return value;
    }

    /**
     * Leaves _psn just past the value it read. On an unrecognised character it returns null
     * without advancing, and the caller reports the error. Trailing text after a complete
     * top-level value is never examined.
     */
    private Object advance() {
      Object value = null;

      skipWhitespace();
      // examine next token in json and advance past the format of the value
      if (_psn < _length) {
        char ch = _json.charAt(_psn);
        if (ch == '\"') {
          // string
          value = parseString();
        } else if (ch == '[') {
          // array
          value = parseArray();
        } else if (ch == '{') {
          // object
          value = parseObject();
        } else if (_json.startsWith("null",_psn)) {         
          // null -> null
          _psn += 4;
        } else if (_json.startsWith("true",_psn)) {         
          value = new Boolean(true);
          _psn += 4;
        } else if (_json.startsWith("false",_psn)) {         
          value = new Boolean(false);
          _psn += 5;
        } else if ((ch == '-') || Character.isDigit(ch)) {
          value = parseNumber();
        }
      }             
      return value;
    }

    private void skipWhitespace() {
      while ((_psn < _length) && Character.isWhitespace(_json.charAt(_psn))) _psn++;
    }

    private Object parseString() {
      int start = _psn;
      // One _string buffer is reused for every string, so it must be cleared before each use. This
      // is why a JsonParser instance cannot be shared between threads.
      _string.setLength(0);
      // skip past initial quote
      _psn++;
      char ch = 0;
      boolean closed = false;
      while (_psn < _length) {
        ch = _json.charAt(_psn++); 
        if (ch == '\"') {
          closed = true;
          break;
        } else if (ch == '\\') {
          // escaped character sequence
          if (_psn >= _length) {
            throw new InvalidResponseException("Unfinished escape sequence: " + _json.substring(start),null,null);
          }
          ch = _json.charAt(_psn++);
          if (ch == 'b') {
            _string.append("\b");

          } else if (ch == 'f') {
            _string.append("\f");
            
          } else if (ch == 'n') {
            _string.append("\n");
            
          } else if (ch == 'r') {
            _string.append("\r");
            
          } else if (ch == 't') {
            _string.append("\t");
 
          } else if (ch == 'u') {
            // unicode sequence
            try {
              String unicode = _json.substring(_psn, _psn+4);
              _psn += 4;
              _string.append((char)Integer.parseInt(unicode, 16));
            } catch (IndexOutOfBoundsException | NumberFormatException e) {
              throw new InvalidResponseException("Invalid unicode escape sequence: " + _json.substring(start),null,null);
            }

          } else {
            // pass-through for other escaped characters
            _string.append(ch);
          }

        } else {
          // append one character
          _string.append(ch);
        }
      }
      // Also reached when the loop runs out of input, including a string that ends in an escaped
      // quote, as in "abc\".
      if (!closed) {
        throw new InvalidResponseException("Unterminated string: " + _json.substring(start),null,null);
      }
      return _string.toString();
    }

    private Object parseArray() {
      int start = _psn;
      List array = new ArrayList();
      // advance past initial array character
      _psn++;
      char ch = 0;
      while ((_psn < _length) && (ch != ']')) {
        skipWhitespace();
        if (_psn < _length) {
          ch = _json.charAt(_psn);
          // check for end of array
          if (ch == ']') {
            // skip past it
            _psn++;

          } else {
            // advance until the next delmitter (either a , or a ]) is reached 
            array.add(advance());
            skipWhitespace();
            if (_psn < _length) {
              // The delimiter is consumed here, so a ']' read at this point ends the loop through
              // ch without the ']' branch above running.
              ch = _json.charAt(_psn++);
              // json style requires that array elements must end with a , or ]
              if ((ch != ',') && (ch != ']')) {
                throw new InvalidResponseException("Array elements not delminted: " + _json.substring(start),null,null);
              }
            }
          }
        }
      }
      // Input that ends right after a comma leaves ch as ',' and is reported as unterminated.
      if (ch != ']') {
        throw new InvalidResponseException("Unterminated array: " + _json.substring(start),null,null);
      }
      return array;    
    }

    private Object parseObject() {
      int start = _psn;
      Map object = new HashMap();
      // advance past object opening character
      _psn++;
      char ch = 0;
      while ((_psn < _length) && (ch != '}')) {
        skipWhitespace();
        if (_psn < _length) {
          ch = _json.charAt(_psn);
          // check for end of object
          if (ch == '}') {
            // skip past it
            _psn++;

          } else {
            // tolerate redundant commas
            if (ch == ',') {
              _psn++;
            }
            // parse the attribute name
            Object attribute = advance();
            // advance() returns null on an unknown token or at end of input, so truncated or
            // malformed keys are reported here rather than as a position error.
            if (!(attribute instanceof String)) {
              throw new InvalidResponseException("Object attribute name not a string: " + attribute,null,null);
            }
            skipWhitespace();
            if (_psn >= _length) {
              throw new InvalidResponseException("Untermated attribute: " + _json.substring(start),null,null);
            }
            // check that attribute name is followed by :
            ch = _json.charAt(_psn++);
            if (ch != ':') {
              throw new InvalidResponseException("Missing attribute delimiter: " + _json.substring(start),null,null);
            } 
            // A missing or unrecognised value yields null instead of an error, so {"a": } maps "a"
            // to null.
            Object value = advance();
            // attribute value is good
            object.put((String)attribute, value);
          }
        }
      }
      if (ch != '}') {
        throw new InvalidResponseException("Unterminated object:" + _json.substring(start),null,null);
      }
      return object;    
    }

    private Object parseNumber() {     
      Object number = null;
      int start = _psn;
      // advance to end of number
      char ch = _json.charAt(_psn++);
      if ((ch != '-') && !Character.isDigit(ch)) {
        throw new InvalidResponseException("Invalid number initial character: " + _json.substring(_psn-1),null,null);
      }
      boolean smellsFloat = false;
      while (_psn < _length) {
        ch = _json.charAt(_psn);
        // Any '.', 'e', 'E', '+' or '-' after the first character marks the token as a float, so
        // "1e5" becomes Double 100000.0. A stray '-' inside a token, as in "1-2", is consumed and
        // then rejected by the Double constructor as an invalid number.
        if ((ch == '.') || (ch == 'e') || (ch == 'E') || (ch == '+') || (ch == '-')) {
          smellsFloat = true;
          _psn++;
        } else if (Character.isDigit(ch)) {
          _psn++;
        } else {
          break;
        }
      }
      // extract the number
      String token = _json.substring(start, _psn);
      try {
        if (smellsFloat) {
          // it's a float
          number = new Double(token);

        } else {
          // it smells like an integer (but could it be a long?)
          Long longNum = new Long(token);
          // Uses an Integer only when the value survives a round trip through int, e.g. "42" gives
          // Integer 42, while "3000000000" overflows int and stays a Long. Tokens such as "-0" or
          // "007" also fail the string compare and come back as Long.
          if (String.valueOf(longNum.intValue()).equals(token)) {
            number = new Integer(token);
          } else {
            number = longNum;
          }
        }
      } catch (NumberFormatException nfe) {
        throw new InvalidResponseException("Invalid number: " + token,null,null);
      }
      return number;
    }        

  }



}
