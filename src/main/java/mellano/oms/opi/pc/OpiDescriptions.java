package mellano.oms.opi.pc;

import mellano.epi.util.TypedCollection;
import mellano.epi.util.TypedList;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.oms.opi.base.OpiElementSet;
import mellano.oms.opi.base.OpiResponseGrammar;

import java.util.Map;

/**
 * Set element "descriptions" holding OpiDescription children in a list. It adds no attributes of
 * its own.
 */
public class OpiDescriptions extends OpiElementSet
{
  public static final String atch$description$XMLElementName = "description"; 

  public static final String atch$OpiDescriptions$XMLElementName = "descriptions" ; 
  public static final String atch$OpiDescriptions$DOCTYPE = "service";

  public static final String atch$description$ElementType = "mellano.oms.opi.pc.OpiDescription";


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

  // An empty list writes no "description" entry.
  if ( getdescription().size() > 0 ) 
  	elmMap.put("description", new NameValuePair("description", getdescription()));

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

  if ( pair.getName().equals("description") )
  {
    // The value must be an OpiDescription or a ClassCastException is thrown. Repeated elements are
    // appended in arrival order.
    adddescription((OpiDescription)pair.getValue());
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
	 * This list object is created once. setdescription clears and refills it instead of replacing
	 * it, so a reference taken from getdescription still sees later contents.
	 */
	private TypedList description = new TypedList(OpiDescription.class);

	/**
	  * Get the list of description.
	  */
    public TypedCollection getdescription() 
    {
        return description;
    }

	/**
	  * Set the list of description.
	  */
    public void setdescription(TypedCollection _col) 
    {
    	description.clear();
    	description.addAll(_col);
    }

	/**
	  * Add a new description to the end of the list.
	  */
    public void adddescription(OpiDescription _item) 
    {
        description.add(_item);
    }

	/**
	  * Remove a description from the list.
	  */
    public void removedescription(OpiDescription _item) 
    {
        description.remove(_item);
    }
}
