/*
 * Holds a product-compatibility reply as one repeatable list of product results. getElements adds
 * that list to the base class's map when it is non-empty, and putElement appends each
 * ProductResult child that the base class passes over. Attribute handling belongs to the base
 * class.
 */
package mellano.oms.omsinterface;

import mellano.epi.util.TypedCollection;
import mellano.epi.util.TypedList;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.XmlElementCls;
import java.io.Serializable;
import java.util.Map;

/**
 * Element CheckProductCompatibilityResponse of the OMS interface.
 */
public class CheckProductCompatibilityResponse extends XmlElementCls implements Serializable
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
		if (ProductResult.size() > 0) elmMap.put("ProductResult", new NameValuePair("ProductResult", ProductResult));
		return elmMap;
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
			return true;
		String name = pair.getName();
		// Appends per occurrence; a value of another type throws ClassCastException at the cast.
		if (name.equals("ProductResult")) { ProductResult.add((ProductResult) pair.getValue()); return true; }
		return false;
	}

	private TypedList<ProductResult> ProductResult = new TypedList<ProductResult>(ProductResult.class);
	public TypedCollection<ProductResult> getProductResult() { return ProductResult; }
	/**
	 * Clears first, so passing null leaves no results.
	 */
	public void setProductResult(TypedCollection _col) { ProductResult.clear(); if (_col != null) ProductResult.addAll(_col); }
	public void addProductResult(ProductResult _item) { ProductResult.add(_item); }
	public void removeProductResult(ProductResult _item) { ProductResult.remove(_item); }
}
