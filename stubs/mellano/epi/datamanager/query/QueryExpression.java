// Stand-in for the platform's query expression (outside code, not available): selects the objects
// of a class whose attributes fulfil a condition such as
//   Name == "x" && (Count > 2 || Date != null) && order.ObjName == "o1"
// with ==, !=, <, <=, >, >=, &&, ||, !, parentheses, "strings", numbers, true, false and null.
// An attribute path (a.b) follows the attributes one by one. Coded values compare by their code.
package mellano.epi.datamanager.query;

import java.util.ArrayList;
import java.util.List;

import mellano.epi.reflect.Attribute;

public class QueryExpression {
    private final Class queryClass;
    private final String text;
    private final Node root;

    public QueryExpression(Class queryClass) {
        this(queryClass, null);
    }

    public QueryExpression(Class queryClass, String text) throws QueryExpressionException {
        this.queryClass = queryClass;
        this.text = text;
        if (text == null || text.trim().isEmpty()) {
            root = null;
        } else {
            Parser p = new Parser(text);
            root = p.or();
            if (p.pos < p.tokens.size()) {
                throw new QueryExpressionException("unexpected " + p.tokens.get(p.pos) + " in: " + text);
            }
        }
    }

    public Class getQueryClass() {
        return queryClass;
    }

    public String getExpression() {
        return text;
    }

    /** True when obj is of the query class and fulfils the condition. */
    public boolean matches(Object obj) {
        return queryClass.isInstance(obj) && (root == null || Boolean.TRUE.equals(root.eval(obj)));
    }

    public String toString() {
        return queryClass.getName() + (text == null ? "" : ": " + text);
    }

    private interface Node {
        Object eval(Object obj);
    }

    private static Object plain(Object v) {
        if (v instanceof mellano.epi.domains.EncodedStringType.EncodedString) {
            return ((mellano.epi.domains.EncodedStringType.EncodedString) v).getCode();
        }
        if (v instanceof Character) {
            return v.toString();
        }
        if (v instanceof java.util.Date) {
            return ((java.util.Date) v).getTime();
        }
        return v;
    }

    private static int compare(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof Number && b instanceof String) {
            return Double.compare(((Number) a).doubleValue(), Double.parseDouble((String) b));
        }
        if (a instanceof String && b instanceof Number) {
            return -compare(b, a);
        }
        if (a instanceof Boolean || b instanceof Boolean) {
            return String.valueOf(a).compareToIgnoreCase(String.valueOf(b));
        }
        return String.valueOf(a).compareTo(String.valueOf(b));
    }

    private static final class Parser {
        final List<String> tokens = new ArrayList<>();
        int pos;

        Parser(String s) {
            int i = 0;
            while (i < s.length()) {
                char c = s.charAt(i);
                if (Character.isWhitespace(c)) {
                    i++;
                } else if (c == '"' || c == '\'') {
                    int j = s.indexOf(c, i + 1);
                    if (j < 0) {
                        throw new QueryExpressionException("unclosed string in: " + s);
                    }
                    tokens.add("\"" + s.substring(i + 1, j));
                    i = j + 1;
                } else if ("=!<>&|".indexOf(c) >= 0) {
                    int j = i + 1;
                    if (j < s.length() && "=&|".indexOf(s.charAt(j)) >= 0) {
                        j++;
                    }
                    tokens.add(s.substring(i, j));
                    i = j;
                } else if (c == '(' || c == ')') {
                    tokens.add(String.valueOf(c));
                    i++;
                } else {
                    int j = i;
                    while (j < s.length() && (Character.isLetterOrDigit(s.charAt(j)) || "_.$-".indexOf(s.charAt(j)) >= 0)) {
                        j++;
                    }
                    if (j == i) {
                        throw new QueryExpressionException("unexpected '" + c + "' in: " + s);
                    }
                    tokens.add(s.substring(i, j));
                    i = j;
                }
            }
        }

        private String peek() {
            return pos < tokens.size() ? tokens.get(pos) : null;
        }

        private String next() {
            if (pos >= tokens.size()) {
                throw new QueryExpressionException("expression ends too early");
            }
            return tokens.get(pos++);
        }

        Node or() {
            Node left = and();
            while ("||".equals(peek())) {
                pos++;
                Node l = left, r = and();
                left = o -> Boolean.TRUE.equals(l.eval(o)) || Boolean.TRUE.equals(r.eval(o));
            }
            return left;
        }

        Node and() {
            Node left = unary();
            while ("&&".equals(peek())) {
                pos++;
                Node l = left, r = unary();
                left = o -> Boolean.TRUE.equals(l.eval(o)) && Boolean.TRUE.equals(r.eval(o));
            }
            return left;
        }

        Node unary() {
            if ("!".equals(peek())) {
                pos++;
                Node n = unary();
                return o -> !Boolean.TRUE.equals(n.eval(o));
            }
            return comparison();
        }

        Node comparison() {
            Node left = operand();
            String op = peek();
            if (op == null || !(op.equals("==") || op.equals("!=") || op.equals("<") || op.equals("<=")
                    || op.equals(">") || op.equals(">="))) {
                return left;
            }
            pos++;
            Node right = operand();
            return o -> {
                Object a = plain(left.eval(o));
                Object b = plain(right.eval(o));
                if (op.equals("==")) {
                    return a == null || b == null ? a == b : compare(a, b) == 0;
                }
                if (op.equals("!=")) {
                    return a == null || b == null ? a != b : compare(a, b) != 0;
                }
                if (a == null || b == null) {
                    return false;
                }
                int c = compare(a, b);
                return op.equals("<") ? c < 0 : op.equals("<=") ? c <= 0 : op.equals(">") ? c > 0 : c >= 0;
            };
        }

        Node operand() {
            String t = next();
            if (t.equals("(")) {
                Node n = or();
                if (!")".equals(next())) {
                    throw new QueryExpressionException("missing )");
                }
                return n;
            }
            if (t.startsWith("\"")) {
                String v = t.substring(1);
                return o -> v;
            }
            if (t.equals("null")) {
                return o -> null;
            }
            if (t.equals("true") || t.equals("false")) {
                Boolean v = Boolean.valueOf(t);
                return o -> v;
            }
            if (Character.isDigit(t.charAt(0)) || t.charAt(0) == '-') {
                try {
                    Double v = Double.valueOf(t);
                    return o -> v;
                } catch (NumberFormatException e) {
                    throw new QueryExpressionException("bad number " + t);
                }
            }
            return o -> {
                // a path such as orderAction.ObjName follows the attributes one by one
                Object v = o;
                for (String name : t.split("\\.")) {
                    if (v == null) {
                        return null;
                    }
                    Attribute a = Attribute.getAttribute(v.getClass(), name);
                    if (a == null) {
                        throw new QueryExpressionException("no attribute " + name + " in " + v.getClass().getName());
                    }
                    v = a.getAccessor().get(v);
                }
                return v;
            };
        }
    }
}
