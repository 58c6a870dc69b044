// Stand-in for the maker's core types (outside code, not available): VoUtil, writes a value object as text.
package mellano.core.util;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public class VoUtil {

  /** The object's getter values, one "name = value" a line, nested objects indented down to depth levels. */
  public static String object2String(Object obj, int depth) {
    StringBuilder b = new StringBuilder();
    append(b, obj, depth, "");
    return b.toString();
  }

  private static void append(StringBuilder b, Object obj, int depth, String indent) {
    if (obj == null || depth <= 0 || obj instanceof String || obj instanceof Number || obj instanceof Boolean
        || obj instanceof Enum || obj instanceof java.util.Date || obj.getClass().isArray()) {
      b.append(obj instanceof Object[] ? java.util.Arrays.toString((Object[]) obj) : String.valueOf(obj));
      return;
    }
    b.append(obj.getClass().getSimpleName()).append(" {\n");
    for (Method m : obj.getClass().getMethods()) {
      String n = m.getName();
      if (m.getParameterCount() != 0 || Modifier.isStatic(m.getModifiers()) || n.equals("getClass")
          || !(n.startsWith("get") || n.startsWith("is")))
        continue;
      b.append(indent).append("  ").append(n.substring(n.startsWith("is") ? 2 : 3)).append(" = ");
      try {
        append(b, m.invoke(obj), depth - 1, indent + "  ");
      } catch (ReflectiveOperationException e) {
        b.append("?");
      }
      b.append('\n');
    }
    b.append(indent).append('}');
  }
}
