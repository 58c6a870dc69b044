/*
 * Reuses the whole OpiNames container, a list of name elements, and differs only in the XML
 * element name in its atch$ constants. Each override passes straight to OpiNames, so parsing and
 * writing behave exactly as in the parent.
 */
package mellano.oms.opi.pc;

public class OpiNameLocalizations
  extends
  OpiNames
{
  static final public String atch$OpiNameLocalizations$XMLElementName = "nameLocalizations";
  static final public String atch$OpiNameLocalizations$DOCTYPE = "service";

  // Same content as OpiNames under its own XML element name.
  public mellano.epi.xml.Grammar getGrammar() throws mellano.epi.xml.IllegalValueException
  {
    return mellano.oms.opi.base.OpiResponseGrammar.create();
  }

  public java.util.Map getAttributes() throws mellano.epi.xml.IllegalValueException
  {
    return super.getAttributes();
  }
  
  public boolean putAttribute(mellano.epi.xml.NameValuePair pair) throws mellano.epi.xml.IllegalValueException
  {
    // No attributes of its own: the result is whatever the OpiNames chain decides.
    if (super.putAttribute(pair))
    {
      return true;
    }
    return false;
  }
  
  //============= Element of the OpiNameLocalizations

  public java.util.Map getElements() throws mellano.epi.xml.IllegalValueException
  {
    return super.getElements();
  }

  public boolean putElement(mellano.epi.xml.NameValuePair pair) throws mellano.epi.xml.IllegalValueException
  {
    // Name children are still collected by OpiNames.putElement, which appends them to the
    // inherited list.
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
      // The same rule as the parent applies: true when either map has entries, false on any
      // exception.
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
}
