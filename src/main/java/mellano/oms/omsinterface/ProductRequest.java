/*
 * Carries one ProductRequest element: a quantity attribute kept as text, plus optional CatalogItem
 * and OrderActionRequest children. getAttributes and getElements start from the superclass's maps
 * and add an entry only for a field that is non-null. putAttribute and putElement first offer each
 * pair to the superclass and fill a field here only when it declines, so a name the superclass
 * accepts never reaches these fields.
 */
package mellano.oms.omsinterface;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.XmlElementCls;
import java.io.Serializable;
import java.util.Map;

/**
 * Element ProductRequest of the OMS interface.
 */
public class ProductRequest extends XmlElementCls implements Serializable
{
	public Grammar getGrammar() throws IllegalValueException { return OmsInterfaceGrammar.create(); }

	public Map getAttributes() throws IllegalValueException
	{
		Map attList = super.getAttributes();
		// A null quantity leaves the key out entirely rather than writing an empty value.
		if (quantity != null) attList.put("quantity", new NameValuePair("quantity", quantity));
		return attList;
	}

	public boolean putAttribute(NameValuePair pair) throws IllegalValueException
	{
		if (super.putAttribute(pair))
			return true;
		String name = pair.getName();
		// Matching is exact and case-sensitive, so "Quantity" returns false; a match stores
		// pair.toString().
		if (name.equals("quantity")) { quantity = pair.toString(); return true; }
		return false;
	}

	public Map getElements() throws IllegalValueException
	{
		Map elmMap = super.getElements();
		if (CatalogItem != null) elmMap.put("CatalogItem", new NameValuePair("CatalogItem", CatalogItem));
		if (OrderActionRequest != null) elmMap.put("OrderActionRequest", new NameValuePair("OrderActionRequest", OrderActionRequest));
		return elmMap;
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
			return true;
		String name = pair.getName();
		// The cast throws ClassCastException if a pair named CatalogItem holds another type, and a
		// second pair with the same name replaces the first.
		if (name.equals("CatalogItem")) { CatalogItem = (CatalogItem) pair.getValue(); return true; }
		if (name.equals("OrderActionRequest")) { OrderActionRequest = (OrderActionRequest) pair.getValue(); return true; }
		return false;
	}

	private String quantity = null;
	public String getquantity() { return quantity; }
	public void setquantity(String _data) { quantity = _data; }
	/**
	 * The field stays a string and this int view is worked out through OmsInterfaceValues on each
	 * call.
	 */
	public int getquantityAsInt() { return OmsInterfaceValues.toInt(quantity); }
	public void setquantityAsInt(int _data) { quantity = OmsInterfaceValues.toString(_data); }

	private CatalogItem CatalogItem = null;
	public CatalogItem getCatalogItem() { return CatalogItem; }
	public void setCatalogItem(CatalogItem _data) { CatalogItem = _data; }

	private OrderActionRequest OrderActionRequest = null;
	public OrderActionRequest getOrderActionRequest() { return OrderActionRequest; }
	public void setOrderActionRequest(OrderActionRequest _data) { OrderActionRequest = _data; }
}
