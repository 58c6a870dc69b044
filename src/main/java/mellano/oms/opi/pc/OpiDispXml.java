package mellano.oms.opi.pc;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.oms.opi.base.OpiResponseGrammar;
import mellano.oms.opi.base.OpiXmlData;

import java.util.Map;

/**
 * Element "dispXml" holding at most one Attribute child. It adds no attributes of its own.
 */
public class OpiDispXml extends OpiXmlData
{
  public static final String atch$Attribute$XMLElementName = "Attribute"; 

  public static final String atch$OpiDispXml$XMLElementName = "dispXml" ; 
  public static final String atch$OpiDispXml$DOCTYPE = "service";


public OpiDispXml()
{
}


/**
 * Returns a grammar generated from a hashmap.
 *
 * @return Grammar
 * @exception IllegalValueException
 */
public Grammar getGrammar() throws IllegalValueException
{
	// This returns the grammar built by getGrammarFromHashMap. The shared response grammar used by
	// the other elements is offered separately by getGeneralGrammar.
	return getGrammarFromHashMap();
}
/**
 * Return the grammar of this element.
 *
 * @return Grammar
 * @exception IllegalValueException
 */
public Grammar getGeneralGrammar() throws IllegalValueException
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

  // Attribute is written whenever it is set, even if it holds no data.
  if ( getAttribute() != null )
  	elmMap.put("Attribute", new NameValuePair("Attribute", getAttribute()));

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

  if ( pair.getName().equals("Attribute") )
    {
      // Only one Attribute is held, so a later one replaces the earlier one. The value must be an
      // OpiDispAttribute or a ClassCastException is thrown.
      setAttribute((OpiDispAttribute) pair.getValue());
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
	 * The child starts as null, so a new instance writes no Attribute entry.
	 */
	private OpiDispAttribute Attribute = null;

    /**
     *Get the data.
     */
    public OpiDispAttribute getAttribute() 
    {
        return Attribute;
    }

    /**
     *Set the data.
     */
    public void setAttribute(OpiDispAttribute _data) 
    {
        Attribute = _data;
    }

}
