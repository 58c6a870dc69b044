/*
 * Holds two optional string attributes, offerId and productId, and leaves all child elements to
 * the base class. putAttribute fills a field when the base class declines the name and the name
 * matches exactly. getAttributes adds each field to the base map only while it is non-null.
 */
package mellano.oms.omsinterface;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.XmlElementCls;
import java.io.Serializable;
import java.util.Map;

/**
 * Element BaseProductInput of the OMS interface.
 */
public class BaseProductInput extends XmlElementCls implements Serializable
{
	public Grammar getGrammar() throws IllegalValueException { return OmsInterfaceGrammar.create(); }

	public Map getAttributes() throws IllegalValueException
	{
		Map attList = super.getAttributes();
		if (offerId != null) attList.put("offerId", new NameValuePair("offerId", offerId));
		if (productId != null) attList.put("productId", new NameValuePair("productId", productId));
		return attList;
	}

	public boolean putAttribute(NameValuePair pair) throws IllegalValueException
	{
		if (super.putAttribute(pair))
			return true;
		String name = pair.getName();
		// Both values are stored from the pair's toString, so they stay text; a repeated attribute
		// overwrites the earlier one.
		if (name.equals("offerId")) { offerId = pair.toString(); return true; }
		if (name.equals("productId")) { productId = pair.toString(); return true; }
		return false;
	}

	public Map getElements() throws IllegalValueException
	{
		return super.getElements();
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
			return true;
		return false;
	}

	private String offerId = null;
	public String getofferId() { return offerId; }
	public void setofferId(String _data) { offerId = _data; }

	private String productId = null;
	public String getproductId() { return productId; }
	public void setproductId(String _data) { productId = _data; }
}
