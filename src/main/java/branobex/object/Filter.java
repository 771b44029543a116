/*
 * Represents a condition on attributes as a tree: LeafFilter comparisons joined by CompositeFilter
 * AND, OR and NOT nodes. Converts that tree to and from text. compile runs a recursive-descent
 * Parser over the string, where || binds loosest, then &&, then ! and parentheses. Each
 * composite's toString puts parentheses around its group, so the nesting survives a write and
 * re-parse.
 */
package branobex.object;

import java.util.ArrayList;
import java.util.List;

import branobex.tools.xml.AbstractXmlObject;

/**
 * A condition on the attributes of an object: comparisons of an attribute with a value, joined
 * with and, or and not. compile reads the text form that toString writes, for example
 * {@code (department == "HR" && !(level < 3)) || active == true}.
 */
public abstract class Filter extends AbstractXmlObject {

    /**
     * Each symbol is both what toString writes and what the parser matches. AND, OR and NOT appear
     * only on CompositeFilter.
     */
    public enum LogicalOperation {
        EQ("=="), NE("!="), LT("<"), LE("<="), GT(">"), GE(">="), AND("&&"), OR("||"), NOT("!");

        private final String _symbol;

        LogicalOperation(String symbol) {
            _symbol = symbol;
        }

        public String getSymbol() {
            return _symbol;
        }
    }

    /**
     * Parses a filter string.
     *
     * @throws IllegalArgumentException when the string is no filter
     */
    public static Filter compile(String filter) {
        Parser parser = new Parser(filter);
        Filter compiled = parser.parseOr();
        parser.skipSpace();
        // Parsing stops at the first text that cannot continue the expression. Trailing text, such
        // as the b in a == 1 b, is therefore rejected here rather than ignored.
        if (parser._psn < filter.length()) {
            throw parser.error("Unexpected text");
        }
        return compiled;
    }

    /**
     * A comparison of an attribute with a value.
     */
    public static class LeafFilter extends Filter {

        private String _property;

        private LogicalOperation _operation;

        private Object _value;

        public LeafFilter(String property, LogicalOperation operation, Object value) {
            _property = property;
            _operation = operation;
            _value = value;
        }

        public String getProperty() {
            return _property;
        }

        public LogicalOperation getOperation() {
            return _operation;
        }

        public Object getValue() {
            return _value;
        }

        @Override
        public String toString() {
            // Backslashes are doubled before quotes are escaped, so parseValue reads the value
            // back unchanged; for example, the value a"b is written as "a\"b". Other values go
            // through String.valueOf, so Long 3 is written as 3.
            String value = (_value instanceof String)
                    ? "\"" + ((String) _value).replace("\\", "\\\\").replace("\"", "\\\"") + "\"" : String.valueOf(_value);
            return _property + " " + _operation.getSymbol() + " " + value;
        }

    }

    /**
     * Filters joined with AND or OR, or one filter under NOT.
     */
    public static class CompositeFilter extends Filter {

        private LogicalOperation _operation;

        private List<Filter> _children;

        public CompositeFilter(LogicalOperation operation, List<Filter> children) {
            _operation = operation;
            _children = children;
        }

        public LogicalOperation getOperation() {
            return _operation;
        }

        public List<Filter> getChildren() {
            return _children;
        }

        @Override
        public String toString() {
            if (_operation == LogicalOperation.NOT) {
                // NOT writes only its first child.
                return "!(" + _children.get(0) + ")";
            }
            // Each AND or OR group is wrapped in parentheses, so (a == 1 || b == 2) stays one unit
            // inside an enclosing &&.
            StringBuilder text = new StringBuilder("(");
            for (int i = 0; i < _children.size(); i++) {
                text.append(i > 0 ? " " + _operation.getSymbol() + " " : "").append(_children.get(i));
            }
            return text.append(")").toString();
        }

    }

    private static class Parser {

        private final String _text;

        /**
         * Index of the next unread character. It only moves forward, because the parser never
         * backtracks.
         */
        private int _psn;

        Parser(String text) {
            _text = text;
        }

        Filter parseOr() {
            List<Filter> children = new ArrayList<Filter>();
            children.add(parseAnd());
            while (accept("||")) {
                children.add(parseAnd());
            }
            // A single child is returned as it is, so plain comparisons are not wrapped in
            // one-child OR or AND nodes.
            return (children.size() == 1) ? children.get(0) : new CompositeFilter(LogicalOperation.OR, children);
        }

        Filter parseAnd() {
            List<Filter> children = new ArrayList<Filter>();
            children.add(parseUnary());
            while (accept("&&")) {
                children.add(parseUnary());
            }
            return (children.size() == 1) ? children.get(0) : new CompositeFilter(LogicalOperation.AND, children);
        }

        Filter parseUnary() {
            // ! applies only to the next unary. For example, !a == 1 || b == 2 parses as NOT(a ==
            // 1) OR b == 2.
            if (accept("!")) {
                List<Filter> child = new ArrayList<Filter>();
                child.add(parseUnary());
                return new CompositeFilter(LogicalOperation.NOT, child);
            }
            // Parentheses add no node; the inner expression is returned directly.
            if (accept("(")) {
                Filter inner = parseOr();
                if (!accept(")")) {
                    throw error("Missing )");
                }
                return inner;
            }
            String property = parseName();
            LogicalOperation operation = null;
            // The two-character operators are tried before < and >. Otherwise <= would match < and
            // leave =3 as the value, which parseName rejects. A single =, as in a = 1, matches
            // nothing and gives "Missing comparison after a".
            for (LogicalOperation op : new LogicalOperation[] { LogicalOperation.EQ, LogicalOperation.NE,
                    LogicalOperation.LE, LogicalOperation.GE, LogicalOperation.LT, LogicalOperation.GT }) {
                if (accept(op.getSymbol())) {
                    operation = op;
                    break;
                }
            }
            if (operation == null) {
                throw error("Missing comparison after " + property);
            }
            return new LeafFilter(property, operation, parseValue());
        }

        String parseName() {
            skipSpace();
            int start = _psn;
            // Names may contain letters, digits and the characters _ . * -. This is also how bare
            // values such as -2.5 or true are read through parseName.
            while (_psn < _text.length() && (Character.isLetterOrDigit(_text.charAt(_psn)) || "_.*-".indexOf(_text.charAt(_psn)) >= 0)) {
                _psn++;
            }
            if (start == _psn) {
                throw error("Missing attribute name");
            }
            return _text.substring(start, _psn);
        }

        Object parseValue() {
            skipSpace();
            if (accept("\"")) {
                StringBuilder value = new StringBuilder();
                // A backslash makes the next character literal, so \" keeps a quote inside the
                // value.
                while (_psn < _text.length() && _text.charAt(_psn) != '"') {
                    char c = _text.charAt(_psn++);
                    if (c == '\\' && _psn < _text.length()) {
                        c = _text.charAt(_psn++);
                    }
                    value.append(c);
                }
                if (!accept("\"")) {
                    throw error("Unterminated string");
                }
                return value.toString();
            }
            String token = parseName();
            // Bare tokens are typed as follows: true and false become Boolean, a token with a dot
            // becomes Double, and any other token becomes Long. So 3 gives Long 3, 2.5 gives
            // Double 2.5, and HR fails, because text values need quotes.
            if ("true".equals(token) || "false".equals(token)) {
                return Boolean.valueOf(token);
            }
            try {
                return token.contains(".") ? (Object) Double.valueOf(token) : (Object) Long.valueOf(token);
            } catch (NumberFormatException e) {
                throw error("Invalid value " + token);
            }
        }

        boolean accept(String symbol) {
            skipSpace();
            // Matches the symbol literally after skipping whitespace, and consumes it only on a
            // match. A failed accept still leaves the position after the skipped whitespace.
            if (_text.startsWith(symbol, _psn)) {
                _psn += symbol.length();
                return true;
            }
            return false;
        }

        void skipSpace() {
            while (_psn < _text.length() && Character.isWhitespace(_text.charAt(_psn))) {
                _psn++;
            }
        }

        IllegalArgumentException error(String problem) {
            // The position reported is where parsing stopped, after any whitespace that accept
            // skipped.
            return new IllegalArgumentException(problem + " at position " + _psn + " of filter: " + _text);
        }

    }

}
