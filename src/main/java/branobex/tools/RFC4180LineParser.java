package branobex.tools;

import java.util.ArrayList;

/**
 * Parses one delimited line with RFC 4180 quoting: a value may be enclosed in double quotes, in
 * which a delimiter is kept and a doubled quote stands for one quote.
 */
public class RFC4180LineParser {

    private final char _delimiter;

    private boolean _trimValues;

    public RFC4180LineParser(char delimiter) {
        _delimiter = delimiter;
    }

    public void setTrimValues(boolean trimValues) {
        _trimValues = trimValues;
    }

    /**
     * Returns the values of the line, or null for a null line.
     *
     * @throws GeneralException when a quoted value is not closed
     */
    public ArrayList<String> parseLine(String line) throws GeneralException {
        if (line == null) {
            return null;
        }
        ArrayList<String> values = new ArrayList<String>();
        StringBuilder value = new StringBuilder();
        boolean quoted = false;
        for (int i = 0; i < line.length(); i++) {
            char c = line.charAt(i);
            if (quoted) {
                if (c == '"' && i + 1 < line.length() && line.charAt(i + 1) == '"') {
                    value.append('"');
                    i++;
                } else if (c == '"') {
                    quoted = false;
                } else {
                    value.append(c);
                }
            } else if (c == '"' && value.toString().trim().isEmpty()) {
                value.setLength(0);
                quoted = true;
            } else if (c == _delimiter) {
                values.add(_trimValues ? value.toString().trim() : value.toString());
                value.setLength(0);
            } else {
                value.append(c);
            }
        }
        if (quoted) {
            throw new GeneralException("Unterminated quoted value in line: " + line);
        }
        values.add(_trimValues ? value.toString().trim() : value.toString());
        return values;
    }

}
