/*
 * Groups marketingParameter elements under one marketingParameters node, as a container of
 * OpiMarketingParameter objects. putElement appends incoming marketingParameter pairs from the
 * parser. getElements hands the whole list back under one key when it is not empty. Unlike the
 * values container, the setter copies into the list this object owns instead of adopting the
 * caller's.
 */
package mellano.oms.opi.pc;

public class OpiMarketingParameters
  extends
  mellano.oms.opi.base.OpiElementSet
{
  static final public String atch$marketingParameter$XMLElementName = "marketingParameter";

  static final public String atch$OpiMarketingParameters$XMLElementName = "marketingParameters";
  static final public String atch$OpiMarketingParameters$DOCTYPE        = "service";
  
  public mellano.epi.xml.Grammar getGrammar() throws mellano.epi.xml.IllegalValueException
  {
    return mellano.oms.opi.base.OpiResponseGrammar.create();
  }
  
  //============= Element of the OpiMarketingParameters
  static final public String atch$marketingParameter$ElementType = "mellano.oms.opi.pc.OpiMarketingParameter";

  public java.util.Map getElements() throws mellano.epi.xml.IllegalValueException
  {
    java.util.Map elmMap = super.getElements();
    if (getmarketingParameter().size() > 0)
    {
      // The key is written only when at least one parameter is present.
      elmMap.put("marketingParameter",new mellano.epi.xml.NameValuePair("marketingParameter", getmarketingParameter()));
    }
    return elmMap;
  }

  public boolean putElement(mellano.epi.xml.NameValuePair pair) throws mellano.epi.xml.IllegalValueException
  {
    if (super.putElement(pair))
    {
      return true;
    }
    if (pair.getName().equals("marketingParameter"))
    {
      // Parameters are appended in arrival order; the cast throws ClassCastException if the value
      // is some other type.
      addmarketingParameter((mellano.oms.opi.pc.OpiMarketingParameter)pair.getValue());
      return true;
    }
    return false;
  }
  
  //============= Attribute of the OpiMarketingParameters
  public java.util.Map getAttributes() throws mellano.epi.xml.IllegalValueException
  {
    return super.getAttributes();
  }
  
  public boolean putAttribute(mellano.epi.xml.NameValuePair pair) throws mellano.epi.xml.IllegalValueException
  {
    if (super.putAttribute(pair))
    {
      return true;
    }
    return false;
  }
  
  public boolean hasData()
  {
    try 
    {
      // An exception from either map is reported as no data.
      if (getElements().size() > 0 || getAttributes().size()>0)
        return true;
        else
        return false;
    }
    catch (Exception e)
    {
     return false;
    }
  }
  
  /**
   * The list is created once and never reassigned, so a reference returned by
   * getmarketingParameter stays the live list across setmarketingParameter calls.
   */
  private mellano.epi.util.TypedList marketingParameter = new mellano.epi.util.TypedList(mellano.oms.opi.pc.OpiMarketingParameter.class);
  
  public mellano.epi.util.TypedCollection getmarketingParameter()
  {
    return marketingParameter;
  }
  
  public void setmarketingParameter(mellano.epi.util.TypedCollection _col)
  {
    // Clearing first, then copying, leaves the list holding exactly the elements of _col in its
    // iteration order.
    marketingParameter.clear();
    marketingParameter.addAll(_col);
  }

  public void addmarketingParameter(mellano.oms.opi.pc.OpiMarketingParameter _marketingParameter)
  {
    marketingParameter.add(_marketingParameter);
  }
  public void removemarketingParameter(mellano.oms.opi.pc.OpiMarketingParameter _marketingParameter)
  {
    marketingParameter.remove(_marketingParameter);
  }

}
