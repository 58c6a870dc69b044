// Stand-in for the maker's ordering foundation (outside code, not available): DynamicFilterAndSearchBase, the shared
// logic that turns the filled attributes of a filter or search into conditions of a query. An attribute takes part
// when its class names its column in a constant atch$<attribute>$PersistentAtrName; a method <attribute>Condition
// of the object builds its condition, else a plain comparison is made. Values are bound as parameters (%s).
package mellano.ofc.foundation;

import mellano.epi.reflect.Attribute;
import mellano.epi.util.params.ListHolder;
import mellano.epi.util.params.StringHolder;
import mellano.oms.epiholders.DateHolder;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.NativeQuery;
import mellano.oms.infra.NativeQueryHolder;
import mellano.oms.infra.Utils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

public class DynamicFilterAndSearchBase {

  private static final String PREFIX = "atch$";
  private static final String SUFFIX = "$PersistentAtrName";
  private static final DynamicFilterAndSearchBase instance = new DynamicFilterAndSearchBase();

  public static DynamicFilterAndSearchBase getInstance() {
    return instance;
  }

  /** Adds the conditions of the object's filled attributes (and its own tables and condition) to the query. */
  public ErrorCode updateQuery(NativeQuery query, DynamicFilterAndSearch obj) throws ReflectiveOperationException {
    StringHolder where = new StringHolder("");
    ListHolder from = new ListHolder(new ArrayList());
    NativeQueryHolder queryH = new NativeQueryHolder(query);
    for (Class c = obj.getClass(); c != null; c = c.getSuperclass())
      for (Field f : c.getDeclaredFields()) {
        String n = f.getName();
        if (!Modifier.isStatic(f.getModifiers()) || !n.startsWith(PREFIX) || !n.endsWith(SUFFIX) || f.getType() != String.class)
          continue;
        String atrName = n.substring(PREFIX.length(), n.length() - SUFFIX.length());
        Attribute atr = Attribute.getAttribute(obj.getClass(), atrName);
        Object v = atr == null ? null : atr.getAccessor().get(obj);
        if (v == null || "".equals(v))
          continue;
        f.setAccessible(true);
        String attch = (String) f.get(null);
        String value = v instanceof Date ? new SimpleDateFormat("yyyyMMddHHmmss").format((Date) v) : Utils.strCast(v);
        StringHolder likeEqual = new StringHolder();
        String bound = getStringForLIKE(value, likeEqual);
        Method m = conditionMethod(obj.getClass(), atrName);
        if (m != null) {
          try {
            m.invoke(obj, where, from, bound, attch, likeEqual.value, queryH);
          } catch (InvocationTargetException e) {
            throw new IllegalStateException("the condition of " + atrName + " failed", e.getCause());
          }
        } else if (v instanceof Date) {
          addDateCondition(where, from, attch, atrName, value, queryH);
        } else {
          addSimpleCondition(where, from, attch, bound, likeEqual.value, queryH);
        }
      }
    addStringFrom(from, obj.getImplFrom());
    addStringWhere(where, obj.getImplWhere());
    for (Object t : from.value)
      if (!Arrays.asList(query.gettableNames()).contains(t))
        query.addTableName((String) t);
    String w = where.value.trim();
    if (w.endsWith(" AND") || w.equals("AND"))
      w = w.substring(0, w.length() - 3).trim();
    if (w.length() > 0)
      query.addCondition(w);
    return ErrorCode.successCN;
  }

  private static Method conditionMethod(Class cls, String atrName) {
    try {
      return cls.getMethod(atrName + "Condition", StringHolder.class, ListHolder.class, String.class, String.class,
          String.class, NativeQueryHolder.class);
    } catch (NoSuchMethodException e) {
      return null;
    }
  }

  /** Appends "column <comparison> %s AND " to the condition and binds the value. */
  public void addSimpleCondition(StringHolder ioWhere, ListHolder ioFrom, String attch, String value, String strLikeEqual,
      NativeQueryHolder ioQuery) {
    ioWhere.value += attch + strLikeEqual + " AND ";
    ioQuery.value.addParameter(value);
  }

  /** Appends a date bound: on or after it for an attribute named ...From, on or before it for one named ...To. */
  public void addDateCondition(StringHolder ioWhere, ListHolder ioFrom, String attch, String atrName, String value,
      NativeQueryHolder ioQuery) {
    String op = atrName.endsWith("To") ? " <= " : " >= ";
    ioWhere.value += attch + op + "TO_DATE(%s,'" + NativeQuery.getSqlDateFormat() + "') AND ";
    ioQuery.value.addParameter(value);
  }

  /** The value to bind: a value with wildcards (* or %) is compared with LIKE, '*' read as '%'; others with =. */
  public String getStringForLIKE(String value, StringHolder oStrLikeEqual) {
    if (value != null && (value.indexOf('*') >= 0 || value.indexOf('%') >= 0)) {
      oStrLikeEqual.value = " LIKE %s";
      return value.replace('*', '%');
    }
    oStrLikeEqual.value = " = %s";
    return value;
  }

  /** Turns the date into the value the database keeps: whole seconds. */
  public ErrorCode changeDateToValue(DateHolder ioDate) {
    if (ioDate.value != null)
      ioDate.value = DateTime.roundTime(ioDate.value);
    return ErrorCode.successCN;
  }

  /** Adds the tables (comma-separated) to the list, each once. */
  public void addStringFrom(ListHolder ioFrom, String implFrom) {
    if (implFrom == null || implFrom.trim().length() == 0)
      return;
    for (String t : implFrom.split(","))
      if (t.trim().length() > 0 && !ioFrom.value.contains(t.trim()))
        ioFrom.value.add(t.trim());
  }

  /** Appends the condition, followed by " AND " as the conditions before it are. */
  public void addStringWhere(StringHolder ioWhere, String implWhere) {
    if (implWhere != null && implWhere.trim().length() > 0)
      ioWhere.value += implWhere + " AND ";
  }
}
