package connector.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import branobex.tools.GeneralException;
import branobex.tools.RFC4180LineParser;

/**
 * Static helpers shared by the connector classes: emptiness checks, conversions, CSV and list
 * building, dates and the cloud-mode switch.
 */
public class Util {

    /**
     * The format of dates written by dateToString and read by stringToDate.
     */
    public static final String DATE_FORMAT = "MM/dd/yyyy HH:mm:ss";

    private Util() {
    }

    //
    // Emptiness
    //

    public static boolean isEmpty(String src) {
        return src == null || src.length() == 0;
    }

    public static boolean isEmpty(Collection collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Iterator i) {
        return i == null || !i.hasNext();
    }

    public static boolean isEmpty(Object[] args) {
        return args == null || args.length == 0;
    }

    public static boolean isEmpty(Map map) {
        return map == null || map.isEmpty();
    }

    public static boolean isNullOrEmpty(String str) {
        return isEmpty(str);
    }

    public static boolean isNotNullOrEmpty(String str) {
        return !isEmpty(str);
    }

    /**
     * True for null and for a string of whitespace only.
     */
    public static boolean isNothing(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static int size(Collection collection) {
        return (collection != null) ? collection.size() : 0;
    }

    /**
     * Returns the iterable, or an empty one for null, so that it can be looped over safely.
     */
    public static <T> Iterable<T> safeIterable(Iterable<T> iterable) {
        return (iterable != null) ? iterable : Collections.<T>emptyList();
    }

    public static <T> Iterable<T> iterate(Iterable<T> iterable) {
        return safeIterable(iterable);
    }

    public static boolean nullSafeEq(Object a, Object b) {
        return Objects.equals(a, b);
    }

    //
    // Conversions
    //

    /**
     * Returns the trimmed string, or null when it is null or only whitespace.
     */
    public static String getString(String s) {
        return isNothing(s) ? null : s.trim();
    }

    /**
     * Returns the trimmed string form of the map's value for the key, or null.
     */
    public static String getString(Map map, String key) {
        return getString(otos(getValueFromMap(map, key)));
    }

    public static Object getValueFromMap(Map map, String name) {
        return (map != null) ? map.get(name) : null;
    }

    /**
     * Parses an int, giving 0 for null or for a string that is no number.
     */
    public static int atoi(String a) {
        try {
            return (a != null) ? Integer.parseInt(a.trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static int otoi(Object o) {
        return (o instanceof Number) ? ((Number) o).intValue() : atoi(otos(o));
    }

    public static String itoa(int i) {
        return String.valueOf(i);
    }

    /**
     * A Boolean gives its value, anything else is true only when its text is "true", ignoring case.
     */
    public static boolean otob(Object o) {
        if (o instanceof Boolean) {
            return (Boolean) o;
        }
        return o != null && Boolean.parseBoolean(o.toString().trim());
    }

    public static String otos(Object o) {
        return (o != null) ? o.toString() : null;
    }

    /**
     * A list is returned as it is, a collection or an array as a list, a string as the list of its
     * comma separated values and any other object as a list of one; null gives null.
     */
    public static List asList(Object o) {
        if (o == null) {
            return null;
        }
        if (o instanceof List) {
            return (List) o;
        }
        if (o instanceof Collection) {
            return new ArrayList((Collection) o);
        }
        if (o instanceof Object[]) {
            return new ArrayList(Arrays.asList((Object[]) o));
        }
        if (o instanceof String) {
            return csvToList((String) o);
        }
        List list = new ArrayList();
        list.add(o);
        return list;
    }

    //
    // CSV and lists
    //

    /**
     * Splits a comma separated line, with RFC 4180 quoting, into trimmed values; empty values are
     * left out. A null or unparsable line gives null.
     */
    public static List<String> csvToList(String src) {
        if (src == null) {
            return null;
        }
        RFC4180LineParser parser = new RFC4180LineParser(',');
        parser.setTrimValues(true);
        try {
            List<String> list = new ArrayList<String>();
            for (String value : parser.parseLine(src)) {
                if (value.length() > 0) {
                    list.add(value);
                }
            }
            return list;
        } catch (GeneralException e) {
            return null;
        }
    }

    public static String listToCsv(List list) {
        return listToCsv(list, false);
    }

    public static String listToCsv(List list, boolean filterEmpty) {
        return listToQuotedCsv(list, null, filterEmpty);
    }

    public static String listToQuotedCsv(List list, Character quoteChar, boolean filterEmpty) {
        return listToQuotedCsv(list, quoteChar, filterEmpty, false);
    }

    public static String listToQuotedCsv(List list, Character quoteChar, boolean filterEmpty,
            boolean conditionallyQuote) {
        return listToQuotedCsv(list, quoteChar, filterEmpty, conditionallyQuote, false);
    }

    /**
     * Joins the values with commas. A value is enclosed in the quote character, with each quote in
     * it doubled, when a quote character is given and, if conditionallyQuote is set, the value
     * contains it. filterEmpty leaves out null and empty values; conditionallyAddSpace puts a
     * space after each comma. A null list gives null.
     */
    public static String listToQuotedCsv(List list, Character quoteChar, boolean filterEmpty,
            boolean conditionallyQuote, boolean conditionallyAddSpace) {
        if (list == null) {
            return null;
        }
        StringBuilder csv = new StringBuilder();
        boolean first = true;
        for (Object item : list) {
            String value = (item != null) ? item.toString() : "";
            if (filterEmpty && value.length() == 0) {
                continue;
            }
            if (!first) {
                csv.append(conditionallyAddSpace ? ", " : ",");
            }
            first = false;
            String quote = (quoteChar != null) ? quoteChar.toString() : null;
            if (quote != null && (!conditionallyQuote || value.contains(quote))) {
                csv.append(quote).append(value.replace(quote, quote + quote)).append(quote);
            } else {
                csv.append(value);
            }
        }
        return csv.toString();
    }

    /**
     * Splits the value at each delimiter into trimmed values, leaving out empty ones; null gives
     * null.
     */
    public static List<String> convertStringToList(String value, String delimiter) {
        if (value == null) {
            return null;
        }
        List<String> list = new ArrayList<String>();
        for (String part : value.split(java.util.regex.Pattern.quote(delimiter))) {
            if (part.trim().length() > 0) {
                list.add(part.trim());
            }
        }
        return list;
    }

    public static Set<String> convertStringToSet(String value, String delimiter) {
        List<String> list = convertStringToList(value, delimiter);
        return (list != null) ? new LinkedHashSet<String>(list) : null;
    }

    public static String replaceCharacter(String toReplace, String replaceWith, String str) {
        return (str != null) ? str.replace(toReplace, replaceWith) : null;
    }

    //
    // Dates
    //

    public static String dateToString(Date date) {
        return (date != null) ? new SimpleDateFormat(DATE_FORMAT).format(date) : null;
    }

    public static Date stringToDate(String str) throws ParseException {
        return new SimpleDateFormat(DATE_FORMAT).parse(str);
    }

    public static long computeDifferenceMilli(Date start, Date end) {
        return end.getTime() - start.getTime();
    }

    /**
     * Returns the time between the dates as hours, minutes, seconds and milliseconds.
     */
    public static String computeDifference(Date start, Date end) {
        long millis = computeDifferenceMilli(start, end);
        return String.format("%d h %d m %d s %d ms", millis / 3600000, (millis / 60000) % 60, (millis / 1000) % 60,
                millis % 1000);
    }

    //
    // Cloud mode
    //

    /**
     * True when the library runs in cloud mode, which the system property isIdentityNow turns on.
     */
    public static boolean isIdentityNow() {
        return "true".equalsIgnoreCase(System.getProperty("isIdentityNow"));
    }

}
