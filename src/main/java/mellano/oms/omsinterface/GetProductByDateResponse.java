/*
 * Holds a product-by-date response with at most one DynamicProduct child, leaving attributes to
 * XmlElementCls.
 */
package mellano.oms.omsinterface;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.XmlElementCls;
import java.io.Serializable;
import java.util.Map;

/**
 * Element GetProductByDateResponse of the OMS interface.
 */
public class GetProductByDateResponse extends XmlElementCls implements Serializable
{
	public Grammar getGrammar() throws IllegalValueException { return OmsInterfaceGrammar.create(); }

	public Map getAttributes() throws IllegalValueException
	{
		return super.getAttributes();
	}

	public boolean putAttribute(NameValuePair pair) throws IllegalValueException
	{
		if (super.putAttribute(pair))
			return true;
		return false;
	}

	public Map getElements() throws IllegalValueException
	{
		Map elmMap = super.getElements();
		// DynamicProduct is a single value here, while the negotiated-product and quotation
		// responses hold a list of them, so it is emitted only when not null.
		if (DynamicProduct != null) elmMap.put("DynamicProduct", new NameValuePair("DynamicProduct", DynamicProduct));
		return elmMap;
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
			return true;
		String name = pair.getName();
		// A second DynamicProduct pair replaces the first rather than adding to it.
		if (name.equals("DynamicProduct")) { DynamicProduct = (DynamicProduct) pair.getValue(); return true; }
		return false;
	}

	private DynamicProduct DynamicProduct = null;
	public DynamicProduct getDynamicProduct() { return DynamicProduct; }
	public void setDynamicProduct(DynamicProduct _data) { DynamicProduct = _data; }
}
