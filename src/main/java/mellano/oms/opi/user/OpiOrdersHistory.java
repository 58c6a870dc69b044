/*
 * Represents an ordersHistory response element holding a list of OpiOrder children under the
 * element name 'order'. getElements and putElement convert between that list and name/value pairs
 * after the superclass has handled its own entries. getGrammar returns the response grammar from
 * OpiResponseGrammar.create, and hasData reports whether either map is non-empty.
 */
package mellano.oms.opi.user;

import mellano.epi.util.TypedCollection;
import mellano.epi.util.TypedList;
import mellano.oms.opi.order.OpiOrder;

import java.util.Map;

public class OpiOrdersHistory
	extends mellano.oms.opi.base.OpiElementSet
{
	public static final String atch$order$XMLElementName="order";
	public static final String atch$OpiOrdersHistory$XMLElementName="ordersHistory";
	public static final String atch$OpiOrdersHistory$DOCTYPE="service";
	/**
	 * Names the class that an 'order' element maps to, matching the cast in putElement.
	 */
	public static final String atch$order$ElementType="mellano.oms.opi.order.OpiOrder";


	public mellano.epi.xml.Grammar getGrammar() throws mellano.epi.xml.IllegalValueException
	{
		return mellano.oms.opi.base.OpiResponseGrammar.create();
	}

	public Map getAttributes() throws mellano.epi.xml.IllegalValueException
	{
        return super.getAttributes();
	}

	public boolean putAttribute(mellano.epi.xml.NameValuePair pair) throws mellano.epi.xml.IllegalValueException
	{
		if (super.putAttribute(pair)) return true;

        return false;
	}

	public Map getElements() throws mellano.epi.xml.IllegalValueException
	{
		Map elmMap=super.getElements();

        // The 'order' entry is added only for a non-empty list, so an empty history adds no order
        // element.
        if( (this.getorder().size() > 0) )
        {
        	elmMap.put("order",new mellano.epi.xml.NameValuePair("order",this.getorder()));
        }

    	return elmMap;
	}

	public boolean putElement(mellano.epi.xml.NameValuePair pair) throws mellano.epi.xml.IllegalValueException
	{
		if (super.putElement(pair)) return true;

		if (pair.getName().equals("order"))
		{
			// Each 'order' pair adds one order; a value that is not an OpiOrder throws a
			// ClassCastException to the caller.
			this.addorder((OpiOrder)pair.getValue());
			return true;
		}

		return false;
	}

	public boolean hasData()
	{
		try
		{
			// Any exception from building either map makes hasData return false rather than
			// propagate.
			if( (getElements().size() > 0) || (getAttributes().size() > 0) )
			{
				return true;
			}
			else
			{
				return false;
			}

		}
		catch (Exception e)
		{
			return false;
		}
	}

	/*
	For List elements
	*/
	//order
	private TypedList order = new TypedList(OpiOrder.class);

	public TypedCollection getorder()
	{
	return order;
	}

	/**
	 * Clears and refills the existing list instead of replacing it, so a collection obtained
	 * earlier from getorder sees the new contents; passing getorder() itself leaves the list
	 * empty, because it is cleared before the copy.
	 */
	public void setorder(TypedCollection _col)
	{
	order.clear();
	order.addAll(_col);
	}

	public void addorder(OpiOrder _item)
	{
	order.add(_item);
	}

	public void removeorder(OpiOrder _item)
	{
	order.remove(_item);
	}

}
