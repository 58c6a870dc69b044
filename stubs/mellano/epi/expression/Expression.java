// Stand-in for the platform's expression evaluator (outside code, not available): a Java
// expression (or, without a result type, statements) about the context object "this" (or
// "myObj", as the program's rules name it), compiled
// with the JDK compiler into a method that gets the context object. evaluate gives the result, or
// null when evaluation failed.
package mellano.epi.expression;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

import mellano.epi.log.LogManagerFactory;

public class Expression {
    private static final AtomicInteger count = new AtomicInteger();

    private final String text;
    private final Function<Object, Object> compiled;

    public Expression() {
        this.text = null;
        this.compiled = null;
    }

    public Expression(String text, Class contextClass, Class resultType, PerformanceKind kind) throws Exception {
        this.text = text;
        this.compiled = compile(text, contextClass, resultType);
    }

    /** null when text compiles for that context and result type, else the compiler's message. */
    public static String checkSyntax(String text, Class contextClass, Class resultType) {
        try {
            compile(text, contextClass, resultType);
            return null;
        } catch (Exception e) {
            return e.getMessage();
        }
    }

    public String getText() {
        return text;
    }

    public Object evaluate(Object context) {
        if (compiled == null) {
            return null;
        }
        try {
            return compiled.apply(context);
        } catch (RuntimeException e) {
            LogManagerFactory.get().find(Expression.class).error("evaluation of " + text + " failed", e);
            return null;
        }
    }

    private static Function<Object, Object> compile(String text, Class ctx, Class resultType) throws Exception {
        String name = "Expr" + count.incrementAndGet();
        String ctxName = ctx == null ? "Object" : mellano.epi.reflect.Instances.declaredClass(ctx).getCanonicalName();
        text = selfForThis(text);
        String body = resultType == null || resultType == Void.TYPE
            ? text + (text.trim().endsWith(";") || text.trim().endsWith("}") ? "" : ";") + "\n return null;"
            : "return (" + (resultType.isPrimitive() ? box(resultType) : resultType.getCanonicalName()) + ") (" + text + ");";
        String src = "package mellano.epi.expression.generated;\n"
            + "public final class " + name + " implements java.util.function.Function<Object, Object> {\n"
            + "  public Object apply(Object o) {\n    " + ctxName + " self = (" + ctxName + ") o;\n    " + ctxName
            + " myObj = self;\n    " + body
            + "\n  }\n}\n";
        Class c = ExpressionCompiler.compile("mellano.epi.expression.generated." + name, src,
            ctx == null ? Expression.class.getClassLoader() : ctx.getClassLoader());
        return (Function<Object, Object>) c.getDeclaredConstructor().newInstance();
    }

    /** text with the keyword this, outside of literals, turned into self (the context object). */
    static String selfForThis(String text) {
        StringBuilder b = new StringBuilder();
        char quote = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (quote != 0) {
                if (c == '\\' && i + 1 < text.length()) {
                    b.append(c).append(text.charAt(++i));
                    continue;
                }
                if (c == quote) {
                    quote = 0;
                }
            } else if (c == '"' || c == '\'') {
                quote = c;
            } else if (text.startsWith("this", i) && (i == 0 || !Character.isJavaIdentifierPart(text.charAt(i - 1)))
                    && (i + 4 == text.length() || !Character.isJavaIdentifierPart(text.charAt(i + 4)))) {
                b.append("self");
                i += 3;
                continue;
            }
            b.append(c);
        }
        return b.toString();
    }

    private static String box(Class p) {
        if (p == Boolean.TYPE) {
            return "Boolean";
        }
        if (p == Integer.TYPE) {
            return "Integer";
        }
        if (p == Long.TYPE) {
            return "Long";
        }
        if (p == Double.TYPE) {
            return "Double";
        }
        return "Object";
    }
}
