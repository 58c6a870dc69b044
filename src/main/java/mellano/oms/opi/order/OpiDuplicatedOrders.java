/*
 * Holds a list of OpiOrder items for the "duplicatedOrders" element and moves them to and from the
 * name/value maps used for XML binding. getElements exposes the whole list as one "order" entry.
 * putElement appends one order per incoming "order" pair. Both let the parent class handle the
 * pair first. hasData reports whether either map is non-empty.
 */
package mellano.oms.opi.order;

import mellano.epi.util.TypedCollection;
import mellano.epi.util.TypedList;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.oms.opi.base.OpiElementSet;
import mellano.oms.opi.base.OpiResponseGrammar;

import java.util.Map;

public class OpiDuplicatedOrders extends OpiElementSet
{
	public static final String atch$OpiDuplicatedOrders$XMLElementName="duplicatedOrders";
	public static final String atch$OpiDuplicatedOrders$DOCTYPE="service";
	public static final String atch$order$XMLElementName="order";
	public static final String atch$order$ElementType="mellano.oms.opi.order.OpiOrder";
	/**
	 * Accepts only OpiOrder items; getorder returns this same list object, so callers that change
	 * it change this element's content directly.
	 */
	private TypedList order=new TypedList(OpiOrder.class);
	public TypedCollection getorder()
	{
		return order;
	}
	public void setorder(TypedCollection order)
	{
		this.order.clear();
		this.order.addAll(order);
	}
	public void addorder(OpiOrder _item)
	{
		order.add(_item);
	}
	public void removeorder(OpiOrder _item)
	{
		order.remove(_item);
	}
	public Grammar getGrammar() throws IllegalValueException
	{
		return OpiResponseGrammar.create();
	}
	public Map getAttributes() throws IllegalValueException
	{
		return super.getAttributes();
	}
	public boolean putAttribute(NameValuePair pair) throws IllegalValueException
	{
		if (super.putAttribute(pair)) return true;
		return false;
	}
	public Map getElements() throws IllegalValueException
	{
		Map elmMap=super.getElements();
		// An empty list adds no entry, so hasData then depends only on what the parent's maps
		// hold.
		if (getorder().size()>0)
		{
			elmMap.put("order",new NameValuePair("order",getorder()));
		}
		return elmMap;
	}
	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair)) return true;
		// Reached only when the parent did not claim the pair; a value that is not an OpiOrder
		// makes the cast throw ClassCastException.
		if (pair.getName().equals("order"))
		{
			addorder((OpiOrder)pair.getValue());
			return true;
		}
		return false;
	}
	public boolean hasData()
	{
		boolean returnValue=false;
		try
		{
			returnValue=((getElements().size()>0)||(getAttributes().size()>0));
		}catch (Exception ex)
		{
		}
		return returnValue;
	}

}
