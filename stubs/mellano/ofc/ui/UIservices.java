// Stand-in for the maker's ordering foundation (outside code, not available): UIservices, helpers of the user interface's services.
package mellano.ofc.ui;

import mellano.ofc.foundation.AppRevision;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UIservices {

  /** The version of the application's revision class. */
  public static String getVersionID() {
    return AppRevision.getRevisionVersionID();
  }

  /** The date as "yyyy-MM-dd HH:mm:ss"; null gives an empty text. */
  public static String FormatDate(Date date) {
    return date == null ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
  }

  /**
   * One text for each object: the values of the named attributes (read through their getters, with or
   * without a "Val" ending) joined by "^".
   */
  public static List ObjArrayToStrArray(List objects, List attributeNames) {
    List result = new ArrayList();
    for (Object o : objects) {
      StringBuilder b = new StringBuilder();
      for (Object a : attributeNames) {
        if (b.length() > 0)
          b.append('^');
        b.append(String.valueOf(attribute(o, (String) a)));
      }
      result.add(b.toString());
    }
    return result;
  }

  private static Object attribute(Object o, String name) {
    String cap = name.isEmpty() ? name : Character.toUpperCase(name.charAt(0)) + name.substring(1);
    for (String m : new String[] {"get" + cap + "Val", "get" + cap, "get" + name, "is" + cap}) {
      try {
        Method method = o.getClass().getMethod(m);
        return method.invoke(o);
      } catch (ReflectiveOperationException e) {
      }
    }
    return null;
  }
}
