package mellano.oms.opi.pc;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.datatypes.XmlString;
import mellano.oms.opi.base.OpiResponseGrammar;
import mellano.oms.opi.base.OpiXmlData;

import java.util.Map;

/**
 * Element "Category" with an optional Name attribute and at most one Properties child.
 */
public class OpiDispCategory extends OpiXmlData
{
  public static final String atch$Name$XMLAttributeName = "Name" ; 
  public static final String atch$Name$XMLAttributeType = "CDATA";

  public static final String atch$Properties$XMLElementName = "Properties"; 

  public static final String atch$OpiDispCategory$XMLElementName = "Category" ; 
  public static final String atch$OpiDispCategory$DOCTYPE = "service";


  public static final String NameCN = "Name";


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

  // Name is written only when XmlString.isNull reports it set.
  if ( !XmlString.isNull(getName()) ) 
  	attList.put("Name", new NameValuePair("Name", getName()));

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

  if ( pair.getName().equals("Name") )
  {
    setName(pair.toString());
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
  Map elmMap = super.getElements();

  // Properties is written whenever the object exists, even if it holds no properties.
  if ( getProperties() != null )
  	elmMap.put("Properties", new NameValuePair("Properties", getProperties()));

  return elmMap;
}


/**
 * Stores a named value if this element handles its name.
 *
 * @param pair NameValuePair
 * @exception IllegalValueException
 */
public boolean putElement(NameValuePair pair) throws IllegalValueException
{
  // The base class sees the name first, so a name it accepts never reaches the check below.
  if ( super.putElement(pair) )
    return true;

  if ( pair.getName().equals("Properties") )
    {
      // A later Properties element replaces the earlier one. The value must be an
      // OpiDispProperties or a ClassCastException is thrown.
      setProperties((OpiDispProperties) pair.getValue());
      return true;   
    }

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
    // Any exception from either call is treated as no data and returns false.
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

public OpiDispProperties Properties ;

/** 
 * Get the property of type mellano.oms.opi.pc.OpiDispProperties 
*/ 
public OpiDispProperties getProperties() 
{
	return Properties;
}

/**
 * Set the value of property of type mellano.oms.opi.pc.OpiDispProperties
*/
public void setProperties(OpiDispProperties val)
{
	this.Properties = val;
}
}
