// Stand-in for the maker's ordering foundation (outside code, not available): OpenFilterBase, a saved search: its
// conditions and sort fields, and how they are added to a query (SQL with values as parameters).
package mellano.ofc.foundation;

import mellano.epi.util.ListSet;
import mellano.epi.util.TypedListSet;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.NativeQuery;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public class OpenFilterBase {

  private String id;
  private String objName;
  private String name;
  private String entityName;
  private String type;
  private String ownerID;
  private boolean isDefault;
  private int maxRows;
  private ListSet attributesValuesList = new TypedListSet(OpenFilterAttributeValue.class);
  private ListSet sortValuesList = new TypedListSet(OpenFilterSortValue.class);

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getObjName() {
    return objName;
  }

  public void setObjName(String objName) {
    this.objName = objName;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getEntityName() {
    return entityName;
  }

  public void setEntityName(String name) {
    entityName = name;
  }

  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }

  public String getOwnerID() {
    return ownerID;
  }

  public void setOwnerID(String id) {
    ownerID = id;
  }

  public boolean getIsDefault() {
    return isDefault;
  }

  public void setIsDefault(boolean val) {
    isDefault = val;
  }

  public int getMaxRows() {
    return maxRows;
  }

  public void setMaxRows(int rows) {
    maxRows = rows;
  }

  public ListSet getAttributesValuesList() {
    return attributesValuesList;
  }

  public void setAttributesValuesList(ListSet values) {
    attributesValuesList = values;
  }

  public void addAttributesValuesList(OpenFilterAttributeValue value) {
    attributesValuesList.add(value);
  }

  public ListSet getSortValuesList() {
    return sortValuesList;
  }

  public void setSortValuesList(ListSet values) {
    sortValuesList = values;
  }

  /** Whether a condition is on the named field and none on another. */
  public boolean isRequestedParameterOnly(String paramName) {
    boolean found = false;
    for (Object o : attributesValuesList) {
      String n = ((OpenFilterAttributeValue) o).getFilterAttribute().getName();
      if (!paramName.equals(n))
        return false;
      found = true;
    }
    return found;
  }

  /** Whether every condition is on one of the named fields. */
  public boolean isNoOtherRequestedParameter(Collection paramNames) {
    for (Object o : attributesValuesList)
      if (!paramNames.contains(((OpenFilterAttributeValue) o).getFilterAttribute().getName()))
        return false;
    return true;
  }

  private OpenFilterAttributeValue add(OpenFilterAttributeValue v) {
    v.setConditionIndex(attributesValuesList.size());
    attributesValuesList.add(v);
    return v;
  }

  private OpenFilterAttributeValue add(OpenFilterAttribute a, String sym, String op, String v1, String v1Orig,
      String v2, String v2Orig, String connector) {
    return add(new OpenFilterAttributeValue(a, sym, op, v1, v1Orig, v2, v2Orig, connector));
  }

  public OpenFilterAttributeValue addConditionEquals(OpenFilterAttribute a, String value, String connector) {
    return add(a, "IS_EQUAL_TO", "=", value, value, null, null, connector);
  }

  public OpenFilterAttributeValue addConditionEquals(OpenFilterAttribute a, String value, String valueOrig, String connector) {
    return add(a, "IS_EQUAL_TO", "=", value, valueOrig, null, null, connector);
  }

  public OpenFilterAttributeValue addConditionIsNotEqual(OpenFilterAttribute a, String value, String connector) {
    return add(a, "IS_NOT_EQUAL_TO", "<>", value, value, null, null, connector);
  }

  public OpenFilterAttributeValue addConditionGreaterThan(OpenFilterAttribute a, String value, String valueOrig, String connector) {
    return add(a, "GREATER_THAN", ">", value, valueOrig, null, null, connector);
  }

  public OpenFilterAttributeValue addConditionGreaterThanOrEqual(OpenFilterAttribute a, String value, String valueOrig, String connector) {
    return add(a, "GREATER_THAN_OR_EQUAL_TO", ">=", value, valueOrig, null, null, connector);
  }

  public OpenFilterAttributeValue addConditionLessThan(OpenFilterAttribute a, String value, String valueOrig, String connector) {
    return add(a, "LESS_THAN", "<", value, valueOrig, null, null, connector);
  }

  public OpenFilterAttributeValue addConditionLessThanOrEqual(OpenFilterAttribute a, String value, String valueOrig, String connector) {
    return add(a, "LESS_THAN_OR_EQUAL_TO", "<=", value, valueOrig, null, null, connector);
  }

  public OpenFilterAttributeValue addConditionBetween(OpenFilterAttribute a, String value1, String value1Orig, String value2,
      String value2Orig, String connector) {
    return add(a, "BETWEEN", "BETWEEN", value1, value1Orig, value2, value2Orig, connector);
  }

  public OpenFilterAttributeValue addConditionNotBetween(OpenFilterAttribute a, String value1, String value1Orig, String value2,
      String value2Orig, String connector) {
    return add(a, "NOT_BETWEEN", "NOT BETWEEN", value1, value1Orig, value2, value2Orig, connector);
  }

  /** The value is a comma separated list. */
  public OpenFilterAttributeValue addConditionIn(OpenFilterAttribute a, String values, String connector) {
    return add(a, "IS_IN", "IN", values, values, null, null, connector);
  }

  public OpenFilterAttributeValue addConditionNotIn(OpenFilterAttribute a, String values, String connector) {
    return add(a, "IS_NOT_IN", "NOT IN", values, values, null, null, connector);
  }

  public OpenFilterAttributeValue addConditionStartsWith(OpenFilterAttribute a, String value, String connector) {
    return add(a, "STARTS_WITH", "LIKE PREFIX", value, value, null, null, connector);
  }

  public OpenFilterAttributeValue addConditionDoesNotStartWith(OpenFilterAttribute a, String value, String connector) {
    return add(a, "DOES_NOT_START_WITH", "NOT LIKE PREFIX", value, value, null, null, connector);
  }

  public OpenFilterAttributeValue addConditionEndsWith(OpenFilterAttribute a, String value, String connector) {
    return add(a, "ENDS_WITH", "LIKE SUFFIX", value, value, null, null, connector);
  }

  public OpenFilterAttributeValue addConditionDoesNotEndWith(OpenFilterAttribute a, String value, String connector) {
    return add(a, "DOES_NOT_END_WITH", "NOT LIKE SUFFIX", value, value, null, null, connector);
  }

  public OpenFilterAttributeValue addConditionIncludes(OpenFilterAttribute a, String value, String connector) {
    return add(a, "CONTAINS", "LIKE", value, value, null, null, connector);
  }

  public OpenFilterAttributeValue addConditionDoesNotInclude(OpenFilterAttribute a, String value, String connector) {
    return add(a, "DOES_NOT_CONTAIN", "NOT LIKE", value, value, null, null, connector);
  }

  public OpenFilterAttributeValue addConditionExists(OpenFilterAttribute a, String connector) {
    return add(a, "EXISTS", "IS NOT NULL", null, null, null, null, connector);
  }

  public OpenFilterAttributeValue addConditionNotExists(OpenFilterAttribute a, String connector) {
    return add(a, "NOT_EXISTS", "IS NULL", null, null, null, null, connector);
  }

  private static Date startOfToday() {
    Calendar c = Calendar.getInstance();
    c.set(Calendar.HOUR_OF_DAY, 0);
    c.set(Calendar.MINUTE, 0);
    c.set(Calendar.SECOND, 0);
    c.set(Calendar.MILLISECOND, 0);
    return c.getTime();
  }

  public OpenFilterAttributeValue addConditionToday(OpenFilterAttribute a, String connector) {
    return add(new OpenFilterAttributeValue(a, "TODAY", ">=", connector, null, startOfToday()));
  }

  public OpenFilterAttributeValue addConditionYesterday(OpenFilterAttribute a, String connector) {
    Date today = startOfToday();
    Date yesterday = new Date(today.getTime() - 24L * 3600 * 1000);
    return add(new OpenFilterAttributeValue(a, "YESTERDAY", "BETWEEN", connector, null, yesterday, new Date(today.getTime() - 1)));
  }

  public OpenFilterAttributeValue addConditionLastDays(OpenFilterAttribute a, String connector, String days) {
    long ms = Long.parseLong(days.trim()) * 24L * 3600 * 1000;
    return add(new OpenFilterAttributeValue(a, "LAST_DAYS", ">=", connector, days, new Date(System.currentTimeMillis() - ms)));
  }

  public OpenFilterAttributeValue addConditionLastHours(OpenFilterAttribute a, String connector, String hours) {
    long ms = Long.parseLong(hours.trim()) * 3600L * 1000;
    return add(new OpenFilterAttributeValue(a, "LAST_HOURS", ">=", connector, hours, new Date(System.currentTimeMillis() - ms)));
  }

  /**
   * Adds the conditions on database fields to the query (joined by their connectors, grouped by their
   * parentheses, values as parameters; those marked for the WITH clause go to its WHERE of that number),
   * its sort on database fields and its row limit.
   */
  public ErrorCode doFilterAndSort(IlQuery query) {
    StringBuilder where = new StringBuilder();
    for (Object o : attributesValuesList) {
      OpenFilterAttributeValue v = (OpenFilterAttributeValue) o;
      if (v.getFilterAttribute() == null || !v.getFilterAttribute().getIsDbField())
        continue;
      if (v.isParamOfWithStatement() && query instanceof NativeQuery) {
        int n = v.getWhereNumberOfWithStatement() > 0 ? v.getWhereNumberOfWithStatement() : 1;
        ((NativeQuery) query).addWithCondition(v.getFilteringString(query), n);
        continue;
      }
      if (where.length() > 0)
        where.append(' ').append(v.getLogicalConnector()).append(' ');
      for (int i = 0; i < v.getOpenParenNum(); i++)
        where.append('(');
      where.append(v.getFilteringString(query));
      for (int i = 0; i < v.getCloseParenNum(); i++)
        where.append(')');
    }
    if (where.length() > 0)
      query.addCondition("(" + where + ")");
    List<OpenFilterSortValue> sorts = new ArrayList<>();
    for (Object o : sortValuesList)
      if (((OpenFilterSortValue) o).getIsDbField())
        sorts.add((OpenFilterSortValue) o);
    sorts.sort((x, y) -> Integer.compare(x.getSortIndex(), y.getSortIndex()));
    StringBuilder order = new StringBuilder();
    for (OpenFilterSortValue s : sorts)
      order.append(order.length() == 0 ? "" : ", ").append(s.getSortingString());
    if (order.length() > 0)
      query.setorderBy(order.toString());
    if (maxRows > 0)
      query.setMaximumRowNum(Integer.valueOf(maxRows));
    return ErrorCode.successCN;
  }
}
