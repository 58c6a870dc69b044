package mellano.oms.opi.pc;

import mellano.epi.util.TypedList;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.oms.opi.base.OpiElementSet;
import mellano.oms.opi.base.OpiResponseGrammar;

import java.util.Map;

/**
 * Set element "criterionValues" holding OpiCriterionValue children in a list. It adds no
 * attributes of its own.
 */
public class OpiCriterionValues extends OpiElementSet
{
  public static final String atch$OpiCriterionValues$XMLElementName = "criterionValues" ; 
  public static final String atch$OpiCriterionValues$DOCTYPE = "service";

  public static final String atch$criterionValue$XMLElementName = "criterionValue";
  public static final String atch$criterionValue$ElementType = "mellano.oms.opi.pc.OpiCriterionValue";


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

  // An empty list writes no entry, so a set with no values reports data only if the base class
  // adds entries.
  if ( getcriterionValue().size() > 0 ) 
  	elmMap.put("criterionValue", new NameValuePair("criterionValue", getcriterionValue()));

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

  if ( pair.getName().equals("criterionValue") )
  {
    // The value must be an OpiCriterionValue or a ClassCastException is thrown. Repeated elements
    // are appended in arrival order.
    addcriterionValue((OpiCriterionValue)pair.getValue());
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
	 * setcriterionValue replaces this list rather than copying it. It must not be null, because
	 * getElements calls size() on it.
	 */
	private TypedList criterionValue = new TypedList(OpiCriterionValue.class);
	/**
	 * Get the property.
	 */
	public TypedList getcriterionValue() {return criterionValue;}

	/**
	 * Set the Value of the properties.
	 */
	public void setcriterionValue(TypedList criterionValue) {this.criterionValue = criterionValue;}

	/**
	 * Add a criterion value object.
	 */
	public void addcriterionValue(OpiCriterionValue criterionValue) { this.criterionValue.add(criterionValue);}

	/**
	 * Remove a criterion value from the list.
	 */
	public void removecriterionValue(OpiCriterionValue criterionValue) { this.criterionValue.remove(criterionValue);}

}
