package mellano.oms.opi.pc;

import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedListSet;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.oms.opi.base.OpiResponseGrammar;
import mellano.oms.opi.base.OpiXmlData;

import java.util.Map;

/**
 * Element "Properties" holding OpiDispProperty children. It adds no attributes of its own.
 */
public class OpiDispProperties extends OpiXmlData
{
  public static final String atch$Property$XMLElementName = "Property"; 

  public static final String atch$OpiDispProperties$XMLElementName = "Properties" ; 
  public static final String atch$OpiDispProperties$DOCTYPE = "service";


public OpiDispProperties()
{
}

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
  return super.getAttributes();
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

  // An empty collection writes nothing. The key "Property" written here matches the name
  // putElement accepts.
  if ( getProperty().size() > 0 ) 
  	elmMap.put("Property", new NameValuePair("Property", getProperty()));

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

  if ( pair.getName().equals("Property") )
  {
    // The value must be an OpiDispProperty or a ClassCastException is thrown.
    addProperty((OpiDispProperty)pair.getValue());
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
   * setProperty replaces this whole collection, so the value passed is used as is. It must not be
   * null, because getElements calls size() on it.
   */
  public ListSet Property = new ProtectableListSet(new TypedListSet(mellano.oms.opi.pc.OpiDispProperty.class), true);
  public static final String atch$Property$ElementType = "mellano.oms.opi.pc.OpiDispProperty";
    
   
 /**
   * Get the property item.
   */
  public ListSet getProperty()
  {
    return Property;
  }
  
  /**
   * Set the property item.
   */
  public void setProperty(ListSet val)
  {
    this.Property = val;
  }

  /**
   * Add a new property object the the collection.
   */
 public void addProperty(OpiDispProperty _item)
  {
    Property.add(_item);
  }

  /**
   * Remove an instance of property object the the collection.
   */
  public void removProperty(OpiDispProperty _item)
  {
    Property.remove(_item);
  }
}
