/*
 * Maps the ProductInput element: optional offerId and productId attributes and an optional
 * DynamicProduct child, the same child Product carries. The generic XML layer fills these through
 * putAttribute and putElement and reads them back through getAttributes and getElements. Each of
 * those methods lets XmlElementCls handle inherited names first.
 */
package mellano.oms.omsinterface;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.XmlElementCls;
import java.io.Serializable;
import java.util.Map;

/**
 * Element ProductInput of the OMS interface.
 */
public class ProductInput extends XmlElementCls implements Serializable
{
	public Grammar getGrammar() throws IllegalValueException { return OmsInterfaceGrammar.create(); }

	public Map getAttributes() throws IllegalValueException
	{
		Map attList = super.getAttributes();
		// Each attribute is added only when set; with just productId set, the map gains one entry
		// beyond the inherited ones.
		if (offerId != null) attList.put("offerId", new NameValuePair("offerId", offerId));
		if (productId != null) attList.put("productId", new NameValuePair("productId", productId));
		return attList;
	}

	public boolean putAttribute(NameValuePair pair) throws IllegalValueException
	{
		if (super.putAttribute(pair))
			return true;
		String name = pair.getName();
		// Exact, case-sensitive match: "offerID" or "OfferId" would fall through to false.
		if (name.equals("offerId")) { offerId = pair.toString(); return true; }
		if (name.equals("productId")) { productId = pair.toString(); return true; }
		return false;
	}

	public Map getElements() throws IllegalValueException
	{
		Map elmMap = super.getElements();
		if (DynamicProduct != null) elmMap.put("DynamicProduct", new NameValuePair("DynamicProduct", DynamicProduct));
		return elmMap;
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
			return true;
		String name = pair.getName();
		// A repeated DynamicProduct element overwrites the previous one.
		if (name.equals("DynamicProduct")) { DynamicProduct = (DynamicProduct) pair.getValue(); return true; }
		return false;
	}

	private String offerId = null;
	public String getofferId() { return offerId; }
	public void setofferId(String _data) { offerId = _data; }

	private String productId = null;
	public String getproductId() { return productId; }
	public void setproductId(String _data) { productId = _data; }

	private DynamicProduct DynamicProduct = null;
	public DynamicProduct getDynamicProduct() { return DynamicProduct; }
	public void setDynamicProduct(DynamicProduct _data) { DynamicProduct = _data; }
}
