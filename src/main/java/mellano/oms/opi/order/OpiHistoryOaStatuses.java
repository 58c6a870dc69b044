/*
 * Models the historyOAStatuses element as a list of orderActionStatus children, each an
 * OpiOaStatus kept in a typed list. When XML is read, putElement offers each child pair to the
 * superclass first and only then claims the orderActionStatus name. When XML is written,
 * getElements adds the list to the superclass elements only if it is non-empty. hasData reports
 * whether any element or attribute would be written.
 */
package mellano.oms.opi.order;

import mellano.epi.util.TypedCollection;
import mellano.epi.util.TypedList;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.oms.opi.base.OpiElementSet;
import mellano.oms.opi.base.OpiResponseGrammar;

import java.util.Map;

public class OpiHistoryOaStatuses
  extends OpiElementSet
{
  public static final String atch$orderActionStatus$XMLElementName = "orderActionStatus";
  public static final String atch$OpiHistoryOaStatuses$XMLElementName = "historyOAStatuses";
  public static final String atch$OpiHistoryOaStatuses$DOCTYPE = "service";
  
  public Grammar getGrammar()
    throws IllegalValueException
  {
    return OpiResponseGrammar.create();
  }
  
  public Map getAttributes()
    throws IllegalValueException
  {
    return super.getAttributes();
  }
  
  public boolean putAttribute(NameValuePair pair)
    throws IllegalValueException
  {
    // The conditional passes the superclass result through unchanged.
    return super.putAttribute(pair) ? true : false;
  }
  
  public Map getElements()
    throws IllegalValueException
  {
    Map elements = super.getElements();
    Object statusPair;
    // An empty list adds no entry, so with nothing else set no orderActionStatus child is written
    // and hasData returns false.
    if (getorderActionStatus().size() > 0)
    {
      statusPair = new NameValuePair("orderActionStatus", getorderActionStatus());
      elements.put("orderActionStatus", statusPair);
    }
    return elements;
  }
  
  public boolean putElement(NameValuePair pair)
    throws IllegalValueException
  {
    if (super.putElement(pair)) {
      return true;
    }
    if (pair.getName().equals("orderActionStatus"))
    {
      // The cast expects the parser to supply an OpiOaStatus for this name; another type throws
      // ClassCastException.
      addorderActionStatus((OpiOaStatus)pair.getValue());
      return true;
    }
    return false;
  }
  
  public boolean hasData()
  {
    try
    {
      // Building the maps can throw; any exception is swallowed and reported as no data.
      if ((getElements().size() > 0) || (getAttributes().size() > 0)) {
        return true;
      }
      return false;
    }
    catch (Exception exception) {}
    return false;
  }
  
  private TypedList orderActionStatus = new TypedList(OpiOaStatus.class);
  
  public static final String atch$orderActionStatus$ElementType = "mellano.oms.opi.order.OpiOaStatus";
  
  public TypedCollection getorderActionStatus()
  {
    return this.orderActionStatus;
  }
  
  /**
   * Clears first so the list holds only the items of the given collection afterwards.
   */
  public void setorderActionStatus(TypedCollection collection)
  {
    this.orderActionStatus.clear();
    this.orderActionStatus.addAll(collection);
  }
  
  public void addorderActionStatus(OpiOaStatus status)
  {
    this.orderActionStatus.add(status);
  }
  
  public void removeorderActionStatus(OpiOaStatus status)
  {
    this.orderActionStatus.remove(status);
  }
}
