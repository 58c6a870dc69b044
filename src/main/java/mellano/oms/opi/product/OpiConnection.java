package mellano.oms.opi.product;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.datatypes.XmlString;
import mellano.oms.opi.base.OpiElement;
import mellano.oms.opi.base.OpiResponseGrammar;

import java.util.Map;

/**
 * Connection element with three string attributes and no child elements of its own. getElements
 * and putElement only defer to the superclass.
 */
public class OpiConnection
  extends OpiElement
{
  // Attribute properties - constants
  public static final String atch$title$XMLAttributeName = "title";
  public static final String atch$title$XMLAttributeType = "CDATA";
  public static final String atch$title$XMLAtrType = "REQUIRED";
  public static final String atch$firstName$XMLAttributeName = "firstName";
  public static final String atch$firstName$XMLAttributeType = "CDATA";
  public static final String atch$firstName$XMLAtrType = "REQUIRED";
  public static final String atch$lastName$XMLAttributeName = "lastName";
  public static final String atch$lastName$XMLAttributeType = "CDATA";
  public static final String atch$lastName$XMLAtrType = "REQUIRED";
  // XML properties - constants
  public static final String atch$OpiConnection$XMLElementName = "connection";
  // DOCTYPE for XML
  public static final String atch$OpiConnection$DOCTYPE = "service";
  /**
   * These constants hold the same text as the literals used as map keys and pair names below, so a
   * rename must change both.
   */
  public static final String lastNameCN = "lastName";
  public static final String firstNameCN = "firstName";
  public static final String titleCN = "title";
  
  public OpiConnection()
  {
    super();
  }
  
  public Grammar getGrammar()
    throws IllegalValueException
  {
    return OpiResponseGrammar.create();
  }
  
  /**
   * Implementation of the getAttributes method inherited from ItElement. <br/> Returns the List of attributes containing the current values of the all attributes of this Element
   * 
   * @return the List of attributes containing the current values of this Element
   */
  public Map getAttributes()
    throws IllegalValueException
  {
    Map attList = super.getAttributes();
    // Each attribute is added only when XmlString.isNull reports it set, even though all three are
    // declared REQUIRED. With none set, only the superclass attributes appear.
    if (!XmlString.isNull(getlastName())) {
      attList.put("lastName", new NameValuePair("lastName", getlastName()));
    }
    if (!XmlString.isNull(getfirstName())) {
      attList.put("firstName", new NameValuePair("firstName", getfirstName()));
    }
    if (!XmlString.isNull(gettitle())) {
      attList.put("title", new NameValuePair("title", gettitle()));
    }
    return attList;
  }
  
  /**
   * Implementation of the putAttribute method inherited from XmlAbstractElement.<br/> Sets new values to attributes according to input parameter
   * 
   * @param pair
   *          <br/> Instance of {@link NameValuePair} contains name - value pair, represents attribute
   * @return true if new value is assigned
   * @throws IllegalValueException
   */
  public boolean putAttribute(NameValuePair pair)
    throws IllegalValueException
  {
    // The superclass gets the pair first, so a name it accepts never reaches the checks below.
    if (super.putAttribute(pair)) {
      return true;
    }
    if (pair.getName().equals("lastName"))
    {
      // The stored value is the pair's toString(), not its raw value.
      setlastName(pair.toString());
      return true;
    }
    if (pair.getName().equals("firstName"))
    {
      setfirstName(pair.toString());
      return true;
    }
    if (pair.getName().equals("title"))
    {
      settitle(pair.toString());
      return true;
    }
    // An unrecognised name returns false and leaves this element unchanged.
    return false;
  }
  
  /**
   * Implementation of getElements method inherited from XmlAbstractElement. <br/> returns the List of all sub Elements
   * 
   * @return the List of sub-elements of this Element
   * @throws IllegalValueException
   */
  public Map getElements()
    throws IllegalValueException
  {
    return super.getElements();
  }
  
  /**
   * Passes the specified sub Element to the parent element. Returns false if the specified sub Element doesn't exist in this Element.
   * 
   * @param pair
   *          the name value pair containing value of the Element
   * @return true if Element was successfully set
   * @exception IllegalValueException
   */
  public boolean putElement(NameValuePair pair)
    throws IllegalValueException
  {
    if (super.putElement(pair)) {
      return true;
    }
    return false;
  }
  
  /**
   * Method that checks if this element contains any data.
   * 
   */
  public boolean hasData()
  {
    try
    {
      // Any exception while building the maps counts as "no data".
      if ((getElements().size() > 0) || (getAttributes().size() > 0)) {
        return true;
      }
      return false;
    }
    catch (Exception e) {}
    return false;
  }
  
  /**
   * All three start as null and stay out of getAttributes until set.
   */
  private String lastName = null;
  private String firstName = null;
  private String title = null;
  
  public String getlastName()
  {
    return lastName;
  }
  
  public void setlastName(String _data)
  {
    lastName = _data;
  }
  
  public String getfirstName()
  {
    return firstName;
  }
  
  public void setfirstName(String _data)
  {
    firstName = _data;
  }
  
  public String gettitle()
  {
    return title;
  }
  
  public void settitle(String _data)
  {
    title = _data;
  }
}
