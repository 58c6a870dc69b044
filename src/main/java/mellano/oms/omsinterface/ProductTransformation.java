/*
 * Carries one ProductTransformation element: a transformationType attribute and optional
 * NewProduct, OldProduct and OrderAction children, each held singly. Reads build on the superclass
 * maps and include only non-null fields. Writes go to the superclass first and then match the
 * pair's name exactly against the names here. An attribute is stored as pair.toString(), and each
 * child is stored by casting the pair's value to its class.
 */
package mellano.oms.omsinterface;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.XmlElementCls;
import java.io.Serializable;
import java.util.Map;

/**
 * Element ProductTransformation of the OMS interface.
 */
public class ProductTransformation extends XmlElementCls implements Serializable
{
	public Grammar getGrammar() throws IllegalValueException { return OmsInterfaceGrammar.create(); }

	public Map getAttributes() throws IllegalValueException
	{
		Map attList = super.getAttributes();
		// Only a non-null transformationType is written, so leaving it unset omits the attribute
		// rather than sending an empty one.
		if (transformationType != null) attList.put("transformationType", new NameValuePair("transformationType", transformationType));
		return attList;
	}

	public boolean putAttribute(NameValuePair pair) throws IllegalValueException
	{
		if (super.putAttribute(pair))
			return true;
		String name = pair.getName();
		// A name the superclass does not accept and that is not transformationType returns false,
		// leaving the caller to handle the unknown attribute.
		if (name.equals("transformationType")) { transformationType = pair.toString(); return true; }
		return false;
	}

	public Map getElements() throws IllegalValueException
	{
		Map elmMap = super.getElements();
		// The three children are added independently, so any subset of them may appear.
		if (NewProduct != null) elmMap.put("NewProduct", new NameValuePair("NewProduct", NewProduct));
		if (OldProduct != null) elmMap.put("OldProduct", new NameValuePair("OldProduct", OldProduct));
		if (OrderAction != null) elmMap.put("OrderAction", new NameValuePair("OrderAction", OrderAction));
		return elmMap;
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
			return true;
		String name = pair.getName();
		// Each branch casts to the class named by the pair, so a value of another type throws
		// ClassCastException; a repeated name overwrites the earlier child.
		if (name.equals("NewProduct")) { NewProduct = (NewProduct) pair.getValue(); return true; }
		if (name.equals("OldProduct")) { OldProduct = (OldProduct) pair.getValue(); return true; }
		if (name.equals("OrderAction")) { OrderAction = (OrderAction) pair.getValue(); return true; }
		return false;
	}

	private String transformationType = null;
	public String gettransformationType() { return transformationType; }
	public void settransformationType(String _data) { transformationType = _data; }

	private NewProduct NewProduct = null;
	public NewProduct getNewProduct() { return NewProduct; }
	public void setNewProduct(NewProduct _data) { NewProduct = _data; }

	private OldProduct OldProduct = null;
	public OldProduct getOldProduct() { return OldProduct; }
	public void setOldProduct(OldProduct _data) { OldProduct = _data; }

	private OrderAction OrderAction = null;
	public OrderAction getOrderAction() { return OrderAction; }
	public void setOrderAction(OrderAction _data) { OrderAction = _data; }
}
