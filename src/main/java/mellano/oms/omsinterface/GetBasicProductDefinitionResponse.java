/*
 * Holds the DynamicProduct children of a GetBasicProductDefinitionResponse element in one typed
 * list. putElement appends each DynamicProduct after the superclass declines it, and getElements
 * publishes the list under a single key when it has items. Attributes are handled only by the
 * superclass.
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
 * Element GetBasicProductDefinitionResponse of the OMS interface.
 */
public class GetBasicProductDefinitionResponse extends XmlElementCls implements Serializable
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
		// Empty means omitted: a response with no products contributes no DynamicProduct entry.
		if (DynamicProduct.size() > 0) elmMap.put("DynamicProduct", new NameValuePair("DynamicProduct", DynamicProduct));
		return elmMap;
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
			return true;
		String name = pair.getName();
		// Other names not claimed by the superclass return false and leave the list untouched.
		if (name.equals("DynamicProduct")) { DynamicProduct.add((DynamicProduct) pair.getValue()); return true; }
		return false;
	}

	private TypedList<DynamicProduct> DynamicProduct = new TypedList<DynamicProduct>(DynamicProduct.class);
	/**
	 * The live list is returned, not a copy, so callers share it with this element.
	 */
	public TypedCollection<DynamicProduct> getDynamicProduct() { return DynamicProduct; }
	public void setDynamicProduct(TypedCollection _col) { DynamicProduct.clear(); if (_col != null) DynamicProduct.addAll(_col); }
	public void addDynamicProduct(DynamicProduct _item) { DynamicProduct.add(_item); }
	public void removeDynamicProduct(DynamicProduct _item) { DynamicProduct.remove(_item); }
}
