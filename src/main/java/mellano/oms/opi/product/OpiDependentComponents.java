package mellano.oms.opi.product;

import mellano.epi.util.TypedCollection;
import mellano.epi.util.TypedList;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.oms.opi.base.OpiElementSet;
import mellano.oms.opi.base.OpiResponseGrammar;

import java.util.Map;

/**
 * Set of OpiComponent children, serialized as repeated component elements. It has no attributes of
 * its own.
 */
public class OpiDependentComponents extends OpiElementSet
{
	// Element properties - constants
	public static final String atch$component$XMLElementName = "component";
	// XML properties - constants
	public static final String atch$OpiDependentComponents$XMLElementName = "dependentComponents";
	// DOCTYPE for XML
	public static final String atch$OpiDependentComponents$DOCTYPE = "service";
	// XML properties - constants
	public static final String atch$component$ElementType = "mellano.oms.opi.product.OpiComponent";
	public OpiDependentComponents()
	{
		super();
		// The list is created here and never reassigned, so getcomponent never returns null.
		component = new TypedList(OpiComponent.class);
	}
	private TypedList component;
	public TypedCollection getcomponent()
	{
		// Returns the live list, not a copy. Changes made by the caller alter this element.
		return component;
	}
	public void setcomponent(TypedCollection _col)
	{
		// Replaces the contents in place, so list references already obtained from getcomponent
		// stay valid.
		this.component.clear();
		this.component.addAll(_col);
	}
	public void addcomponent(OpiComponent _item)
	{
		component.add(_item);
	}
	public void removecomponent(OpiComponent _item)
	{
		component.remove(_item);
	}
	public Grammar getGrammar() throws IllegalValueException
	{
		return OpiResponseGrammar.create();
	}
	/**
	 * Implementation of the getAttributes method inherited from ItElement. <br/>
	 * Returns the List of attributes containing the current values of the all
	 * attributes of this Element
	 *
	 * @return the List of attributes containing the current values of this
	 *         Element
	 */
	public Map getAttributes() throws IllegalValueException
	{
		return super.getAttributes();
	}
	/**
	 * Implementation of the putAttribute method inherited from
	 * XmlAbstractElement.<br/>
	 * Sets new values to attributes according to input parameter
	 *
	 * @param pair <br/>
	 *            Instance of {@link NameValuePair} contains name - value pair,
	 *            represents attribute
	 *
	 * @return true if new value is assigned
	 * @throws IllegalValueException
	 */
	public boolean putAttribute(NameValuePair pair) throws IllegalValueException
	{
		if (super.putAttribute(pair))
		{
			return true;
		}

		return false;
	}
	/**
	 * Implementation of getElements method inherited from XmlAbstractElement.
	 * <br/>
	 * returns the List of all sub Elements
	 *
	 * @return the List of sub-elements of this Element
	 * @throws IllegalValueException
	 */
	public Map getElements() throws IllegalValueException
	{
		Map elmMap = super.getElements();
		// An empty list adds no entry, so an empty set emits no component element.
		if (getcomponent().size() > 0)
		{
			elmMap.put("component", new NameValuePair("component", getcomponent()));
		}
		return elmMap;
	}
	/**
	 * Adds the specified sub Element to the existing collection of same Elements.
	 * Returns false if the specified sub Element doesn't exist in this Element.
	 *
	 * @param pair
	 *            the name value pair containing value of the Element
	 * @return true if Element was successfully set
	 * @exception IllegalValueException
	 */
	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
		{
			return true;
		}

		if (pair.getName().equals("component"))
		{
			// Each component pair is appended rather than replacing earlier ones, so repeated
			// elements accumulate. A value that is not an OpiComponent throws ClassCastException.
			this.addcomponent((OpiComponent)pair.getValue());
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
			if (this.getElements().size() > 0 || this.getAttributes().size() > 0)
			{
				return true;
			}
			else
				return false;
		}
		catch (Exception e)
		{
			return false;
		}
	}
}
