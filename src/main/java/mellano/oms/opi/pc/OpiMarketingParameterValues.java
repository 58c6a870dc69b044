/*
 * Collects marketing parameter value elements under one marketingParameterValues node. putElement
 * turns each incoming marketingParameterValue pair into an add on the backing TypedList, so
 * repeated child elements accumulate in arrival order. getElements exposes the whole list under
 * one key for writing. Attributes are left entirely to the superclass.
 */
package mellano.oms.opi.pc;

public class OpiMarketingParameterValues
  extends
  mellano.oms.opi.base.OpiElementSet
{
  static final public String atch$OpiMarketingParameterValues$XMLElementName = "marketingParameterValues";
  static final public String atch$OpiMarketingParameterValues$DOCTYPE        = "service";

  static final public String atch$marketingParameterValue$XMLElementName = "marketingParameterValue";
  public mellano.epi.xml.Grammar getGrammar() throws mellano.epi.xml.IllegalValueException
  {
    return mellano.oms.opi.base.OpiResponseGrammar.create();
  }
  //============= Element of the OpiMarketingParameterValues
  static final public String atch$marketingParameterValue$ElementType = "mellano.oms.opi.pc.OpiMarketingParameterValue";

  public java.util.Map getElements() throws mellano.epi.xml.IllegalValueException
  {
    java.util.Map elmMap = super.getElements();
    // An empty list leaves the key out, so an element with no values writes no
    // marketingParameterValue entry.
    if (getmarketingParameterValue().size() > 0)
    {
      elmMap.put("marketingParameterValue",new mellano.epi.xml.NameValuePair("marketingParameterValue", getmarketingParameterValue()));
    }
    return elmMap;
  }

  public boolean putElement(mellano.epi.xml.NameValuePair pair) throws mellano.epi.xml.IllegalValueException
  {
    if (super.putElement(pair))
    {
      return true;
    }
    if (pair.getName().equals("marketingParameterValue"))
    {
      // Each call appends and nothing removes duplicates, so the same value passed twice appears
      // twice.
      addmarketingParameterValue((mellano.oms.opi.pc.OpiMarketingParameterValue)pair.getValue());
      return true;
    }
    return false;
  }
  
  //============= Attribute of the OpiMarketingParameterValues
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
      // The result is true only if either map has entries; any exception gives false.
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
   * The list starts empty rather than null, so getElements can call size() straight away.
   */
  private mellano.epi.util.TypedList marketingParameterValue = new mellano.epi.util.TypedList(mellano.oms.opi.pc.OpiMarketingParameterValue.class);
  
  public mellano.epi.util.TypedList getmarketingParameterValue()
  {
    return marketingParameterValue;
  }
  
  public void setmarketingParameterValue(mellano.epi.util.TypedList marketingParameterValue)
  {
    // The setter replaces the reference instead of copying, so this object and the caller then
    // share one list.
    this.marketingParameterValue=marketingParameterValue;
  }

  public void addmarketingParameterValue(mellano.oms.opi.pc.OpiMarketingParameterValue _marketingParameterValue)
  {
    marketingParameterValue.add(_marketingParameterValue);
  }
  public void removemarketingParameterValue(mellano.oms.opi.pc.OpiMarketingParameterValue _marketingParameterValue)
  {
    // Uses the list's remove, which drops the first matching entry.
    marketingParameterValue.remove(_marketingParameterValue);
  }

}
