/*
 * Holds one marketing parameter value as two string attributes, code and decodeForGUI, with no
 * child elements. getAttributes adds both attributes to the superclass map for output.
 * putAttribute stores an incoming pair only after the superclass has declined it. The element
 * methods only delegate to the superclass.
 */
package mellano.oms.opi.pc;

public class OpiMarketingParameterValue
  extends
  mellano.oms.opi.base.OpiElement
{
  static final public String atch$OpiMarketingParameterValue$XMLElementName = "marketingParameterValue";
  static final public String atch$OpiMarketingParameterValue$DOCTYPE        = "service";


  static final public String atch$code$XMLAttributeName                         = "code";
  static final public String atch$decodeForGUI$XMLAttributeName                         = "decodeForGUI";




  public mellano.epi.xml.Grammar getGrammar() throws mellano.epi.xml.IllegalValueException
  {
    return mellano.oms.opi.base.OpiResponseGrammar.create();
  }

  //============= Attribute of the OpiMarketingParameterValue
  static final public String codeCN = "code";
  static final public String decodeForGUICN = "decodeForGUI";


  public java.util.Map getAttributes() throws mellano.epi.xml.IllegalValueException
  {
    java.util.Map attList = super.getAttributes();
    // Both entries are put even when their values are null, so the map always has the code and
    // decodeForGUI keys.
    attList.put(codeCN, new mellano.epi.xml.NameValuePair(codeCN,getcode()));
    attList.put(decodeForGUICN, new mellano.epi.xml.NameValuePair(decodeForGUICN,getdecodeForGUI()));
    return attList;
  }
  
  public boolean putAttribute(mellano.epi.xml.NameValuePair pair) throws mellano.epi.xml.IllegalValueException
  {
    // Superclass names take priority; a pair named code or decodeForGUI is stored here only if the
    // superclass returns false.
    if (super.putAttribute(pair))
    {
      return true;
    }
    if (pair.getName().equals(codeCN))
    {
      // The field takes the pair's toString() result.
      setcode((String)pair.toString());
      return true;
    }
    if (pair.getName().equals(decodeForGUICN))
    {
      setdecodeForGUI((String)pair.toString());
      return true;
    }


    return false;
  }
  
  //============= Element of the OpiMarketingParameterValue

  public java.util.Map getElements() throws mellano.epi.xml.IllegalValueException
  {
    // This element has no children of its own, so the element map is exactly the superclass map.
    return super.getElements();
  }

  public boolean putElement(mellano.epi.xml.NameValuePair pair) throws mellano.epi.xml.IllegalValueException
  {
    if (super.putElement(pair))
    {
      return true;
    }

    return false;
  }
  
  public boolean hasData()
  {
    try 
    {
      // Exceptions count as no data. Since getAttributes always adds two keys, a call that does
      // not throw returns true.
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
  
  private String code = null;
  
  public String getcode()
  {
    return code;
  }
  
  public void setcode(String code)
  {
    this.code=code;
  }
  private String decodeForGUI = null;
  
  public String getdecodeForGUI()
  {
    return decodeForGUI;
  }
  
  public void setdecodeForGUI(String decodeForGUI)
  {
    this.decodeForGUI=decodeForGUI;
  }

}
