package mellano.oms.opi.pc;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.datatypes.XmlString;
import mellano.oms.opi.base.OpiResponseGrammar;
import mellano.oms.opi.base.OpiXmlData;

import java.util.Map;

/**
 * Element "Attribute" with an optional DisplayOrder attribute and at most one Categories child.
 */
public class OpiDispAttribute extends OpiXmlData
{
  public static final String atch$DisplayOrder$XMLAttributeName = "DisplayOrder" ; 
  public static final String atch$DisplayOrder$XMLAttributeType = "CDATA";

  public static final String atch$Categories$XMLElementName = "Categories"; 

  public static final String atch$OpiDispAttribute$XMLElementName = "Attribute" ; 
  public static final String atch$OpiDispAttribute$DOCTYPE = "service";


  public static final String DisplayOrderCN = "DisplayOrder";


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

  // DisplayOrder is kept as text and is never parsed as a number here. It is written only when
  // XmlString.isNull reports it set.
  if ( !XmlString.isNull(getDisplayOrder()) ) 
  	attList.put("DisplayOrder", new NameValuePair("DisplayOrder", getDisplayOrder()));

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

  if ( pair.getName().equals("DisplayOrder") )
  {
    setDisplayOrder(pair.toString());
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

  // Categories is written whenever the object exists, even if it holds no categories.
  if ( getCategories() != null )
  	elmMap.put("Categories", new NameValuePair("Categories", getCategories()));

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

  if ( pair.getName().equals("Categories") )
    {
      // A later Categories element replaces the earlier one rather than merging with it. The value
      // must be an OpiDispCategories or a ClassCastException is thrown.
      setCategories((OpiDispCategories) pair.getValue());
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
public String DisplayOrder ;

/** 
 * Get the property of type java.lang.String 
*/ 
public String getDisplayOrder() 
{
	return DisplayOrder;
}

/**
 * Set the value of property of type java.lang.String
*/
public void setDisplayOrder(String val)
{
	this.DisplayOrder = val;
}

public OpiDispCategories Categories ;

/** 
 * Get the property of type mellano.oms.opi.pc.OpiDispCategories 
*/ 
public OpiDispCategories getCategories() 
{
	return Categories;
}

/**
 * Set the value of property of type mellano.oms.opi.pc.OpiDispCategories
*/
public void setCategories(OpiDispCategories val)
{
	this.Categories = val;
}
}
