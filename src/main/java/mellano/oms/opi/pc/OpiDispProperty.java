package mellano.oms.opi.pc;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.datatypes.XmlString;
import mellano.oms.opi.base.OpiResponseGrammar;
import mellano.oms.opi.base.OpiXmlData;

import java.util.Map;

/**
 * Element "Property" with optional Name and Value attributes, both kept as plain text. It has no
 * child elements.
 */
public class OpiDispProperty extends OpiXmlData
{
  public static final String atch$Name$XMLAttributeName = "Name" ; 
  public static final String atch$Name$XMLAttributeType = "CDATA";

  public static final String atch$Value$XMLAttributeName = "Value" ; 
  public static final String atch$Value$XMLAttributeType = "CDATA";


  public static final String atch$OpiDispProperty$XMLElementName = "Property" ; 
  public static final String atch$OpiDispProperty$DOCTYPE = "service";


  public static final String NameCN = "Name";

  public static final String ValueCN = "Value";


/**
 * Return the grammar of this element.
 *
 * @return Grammar
 * @exception IllegalValueException
 */
public Grammar getGrammar() throws IllegalValueException
{
  return OpiResponseGrammar.create();
}


/**
 * Return the list of attributes.
 *
 * @return Map
 * @exception IllegalValueException
 */
public Map getAttributes() throws IllegalValueException
{
  Map attList = super.getAttributes();

  // Name and Value are checked separately, so either may be written without the other.
  if ( !XmlString.isNull(getName()) ) 
  	attList.put("Name", new NameValuePair("Name", getName()));
  if ( !XmlString.isNull(getValue()) ) 
  	attList.put("Value", new NameValuePair("Value", getValue()));

  return attList;
}


/**
 * Stores a named value if this element handles its name.
 *
 * @param pair NameValuePair
 * @exception IllegalValueException
 */
public boolean putAttribute(NameValuePair pair) throws IllegalValueException
{
  if ( super.putAttribute(pair) )
    return true;

  // Names are compared case-sensitively. Each value is stored as the pair's toString() text, with
  // no checking.
  if ( pair.getName().equals("Name") )
  {
    setName(pair.toString());
  	return true;
  }

  if ( pair.getName().equals("Value") )
  {
    setValue(pair.toString());
  	return true;
  }

  return false;
}


/**
 * Returns the list of elements.
 *
 * @return Map
 * @exception IllegalValueException
 */
public Map getElements() throws IllegalValueException
{
  return super.getElements();
}


/**
 * Stores a named value if this element handles its name.
 *
 * @param pair NameValuePair
 * @exception IllegalValueException
 */
public boolean putElement(NameValuePair pair) throws IllegalValueException
{
  if ( super.putElement(pair) )
    return true;

  return false;
}

/**
 * Check if this element has data.
 *
 * @return boolean
 */
public boolean hasData()
{
  try
  {
    // No elements are added here, so the result depends only on base entries and the Name and
    // Value attributes. Any exception returns false.
    if ( getElements().size() > 0 ||
         getAttributes().size() > 0 
       )
      return true;

    return false;
  }
  catch (Exception objError)
  {
    return false;
  }
}


/**
 * The fields are public, so they can be changed without the setters.
 */
public String Name ;

/** 
 * Get the property of type java.lang.String 
*/ 
public String getName() 
{
	return Name;
}

/**
 * Set the value of property of type java.lang.String
*/
public void setName(String val)
{
	this.Name = val;
}

public String Value ;

/** 
 * Get the property of type java.lang.String 
*/ 
public String getValue() 
{
	return Value;
}

/**
 * Set the value of property of type java.lang.String
*/
public void setValue(String val)
{
	this.Value = val;
}
}
