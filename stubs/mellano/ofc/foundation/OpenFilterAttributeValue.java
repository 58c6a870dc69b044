// Stand-in for the maker's ordering foundation (outside code, not available): OpenFilterAttributeValue, one condition of a
// saved search. Its filtering string is SQL with a %s for each value (as the queries of the server take
// them); the values go to the query as parameters.
package mellano.ofc.foundation;

import mellano.oms.infra.IlQuery;

import java.util.ArrayList;
import java.util.List;

public class OpenFilterAttributeValue {

  private OpenFilterAttribute filterAttribute;
  private String operation;
  private String operationSymbolicName;
  private String valueOne;
  private String valueOneOrig;
  private String valueTwo;
  private String valueTwoOrig;
  private boolean isValueTwoUsed;
  private String logicalConnector = "AND";
  private int openParenNum;
  private int closeParenNum;
  private int conditionIndex;
  private int cihOperatorCode;
  private boolean quotedUsed = true;
  private boolean partOfFilter = true;
  private boolean paramOfWithStatement;
  private int whereNumberOfWithStatement;
  private final List<OpenFilterAttributeValue> relatedFilters = new ArrayList<>();
  private List<Object> dateParameters;

  public OpenFilterAttributeValue() {
  }

  OpenFilterAttributeValue(OpenFilterAttribute attr, String symbolicName, String operation, String valueOne,
      String valueOneOrig, String valueTwo, String valueTwoOrig, String logicalConnector) {
    this.filterAttribute = attr;
    this.operationSymbolicName = symbolicName;
    this.operation = operation;
    this.valueOne = valueOne;
    this.valueOneOrig = valueOneOrig;
    this.valueTwo = valueTwo;
    this.valueTwoOrig = valueTwoOrig;
    this.isValueTwoUsed = valueTwo != null;
    if (logicalConnector != null)
      this.logicalConnector = logicalConnector;
  }

  /** A condition on a date field whose values are the given instants, and whose value one is the given value (or none). */
  OpenFilterAttributeValue(OpenFilterAttribute attr, String symbolicName, String operation, String logicalConnector,
      String value, java.util.Date... instants) {
    this(attr, symbolicName, operation, value, value, null, null, logicalConnector);
    dateParameters = new ArrayList<>();
    for (java.util.Date d : instants)
      dateParameters.add(new java.sql.Timestamp(d.getTime()));
    isValueTwoUsed = instants.length > 1;
  }

  /** Renames the alias prefix of the mapped columns of every condition of the filter. */
  public static void updateAttributeAlias(String oldAlias, String newAlias, OpenFilterBase filter) {
    for (Object o : filter.getAttributesValuesList()) {
      OpenFilterAttribute a = ((OpenFilterAttributeValue) o).getFilterAttribute();
      if (a != null && a.getMappedEntity() != null && a.getMappedEntity().startsWith(oldAlias))
        a.setMappedEntity(newAlias + a.getMappedEntity().substring(oldAlias.length()));
    }
  }

  private String column() {
    String col = filterAttribute.getMappedEntity();
    return filterAttribute.getIsCaseSensitive() ? col : "UPPER(" + col + ")";
  }

  private String param() {
    return filterAttribute.getIsCaseSensitive() ? "%s" : "UPPER(%s)";
  }

  /** The values that the placeholders of getFilteringString stand for, in order. */
  public List<Object> getParameters() {
    List<Object> p = new ArrayList<>();
    if (dateParameters != null)
      p.addAll(dateParameters);
    else if ("IN".equals(operation) || "NOT IN".equals(operation)) {
      for (String v : valueOne.split(","))
        p.add(v.trim());
    } else if (valueOne != null && !"IS NULL".equals(operation) && !"IS NOT NULL".equals(operation)) {
      p.add(valueOne);
      if (isValueTwoUsed)
        p.add(valueTwo);
    }
    for (OpenFilterAttributeValue r : relatedFilters)
      p.addAll(r.getParameters());
    return p;
  }

  /** The condition as SQL, with a %s for each of getParameters(). */
  public String getFilteringString() {
    String col = column();
    String s;
    switch (operation) {
      case "IS NULL":
      case "IS NOT NULL":
        s = col + " " + operation;
        break;
      case "IN":
      case "NOT IN": {
        StringBuilder b = new StringBuilder();
        for (int i = valueOne.split(",").length; i > 0; i--)
          b.append(b.length() == 0 ? "" : ", ").append(param());
        s = col + " " + operation + " (" + b + ")";
        break;
      }
      case "BETWEEN":
      case "NOT BETWEEN":
        s = col + " " + operation + " " + param() + " AND " + param();
        break;
      case "LIKE PREFIX":
        s = col + " LIKE " + param() + " || '%'";
        break;
      case "NOT LIKE PREFIX":
        s = col + " NOT LIKE " + param() + " || '%'";
        break;
      case "LIKE SUFFIX":
        s = col + " LIKE '%' || " + param();
        break;
      case "NOT LIKE SUFFIX":
        s = col + " NOT LIKE '%' || " + param();
        break;
      case "LIKE":
        s = col + " LIKE '%' || " + param() + " || '%'";
        break;
      case "NOT LIKE":
        s = col + " NOT LIKE '%' || " + param() + " || '%'";
        break;
      default:
        s = col + " " + operation + " " + param();
    }
    if (relatedFilters.isEmpty())
      return s;
    StringBuilder b = new StringBuilder("(").append(s);
    for (OpenFilterAttributeValue r : relatedFilters)
      b.append(" AND ").append(r.getFilteringString());
    return b.append(")").toString();
  }

  /**
   * The condition as SQL; its values are added to the query as parameters: those of a condition of the WITH
   * clause before the others of its WHERE, as NativeQuery.addWithCondition puts the condition first.
   */
  public String getFilteringString(IlQuery query) {
    List<Object> params = getParameters();
    for (int i = 0; i < params.size(); i++) {
      if (paramOfWithStatement)
        query.addWithParameterAtTheBegining(params.get(params.size() - 1 - i), whereNumberOfWithStatement > 0 ? whereNumberOfWithStatement : 1);
      else
        query.addParameter(params.get(i));
    }
    return getFilteringString();
  }

  public void addRelatedFilters(OpenFilterAttributeValue related) {
    relatedFilters.add(related);
  }

  public OpenFilterAttribute getFilterAttribute() {
    return filterAttribute;
  }

  public void setFilterAttribute(OpenFilterAttribute attr) {
    filterAttribute = attr;
  }

  public String getOperation() {
    return operation;
  }

  public void setOperation(String operation) {
    this.operation = operation;
  }

  public String getOperationSymbolicName() {
    return operationSymbolicName;
  }

  public void setOperationSymbolicName(String name) {
    operationSymbolicName = name;
  }

  public String getValueOne() {
    return valueOne;
  }

  public void setValueOne(String val) {
    valueOne = val;
  }

  public String getValueOneOrig() {
    return valueOneOrig;
  }

  public String getValueTwo() {
    return valueTwo;
  }

  public String getValueTwoOrig() {
    return valueTwoOrig;
  }

  public boolean isIsValueTwoUsed() {
    return isValueTwoUsed;
  }

  public String getLogicalConnector() {
    return logicalConnector;
  }

  public void setLogicalConnector(String connector) {
    logicalConnector = connector;
  }

  public int getOpenParenNum() {
    return openParenNum;
  }

  public void setOpenParenNum(int n) {
    openParenNum = n;
  }

  public int getCloseParenNum() {
    return closeParenNum;
  }

  public void setCloseParenNum(int n) {
    closeParenNum = n;
  }

  public int getConditionIndex() {
    return conditionIndex;
  }

  public void setConditionIndex(int index) {
    conditionIndex = index;
  }

  public int getCihOperatorCode() {
    return cihOperatorCode;
  }

  public void setCihOperatorCode(int code) {
    cihOperatorCode = code;
  }

  public boolean getQuotedUsed() {
    return quotedUsed;
  }

  public void setQuotedUsed(boolean val) {
    quotedUsed = val;
  }

  public boolean isPartOfFilter() {
    return partOfFilter;
  }

  public void setPartOfFilter(boolean val) {
    partOfFilter = val;
  }

  public boolean isParamOfWithStatement() {
    return paramOfWithStatement;
  }

  public void setParamOfWithStatement(boolean val) {
    paramOfWithStatement = val;
  }

  public int getWhereNumberOfWithStatement() {
    return whereNumberOfWithStatement;
  }

  public void setWhereNumberOfWithStatement(int n) {
    whereNumberOfWithStatement = n;
  }
}
