/*
 * Holds a quotation response: one AddtionalChargeInfo child, one TotalCharges child and a
 * repeatable DynamicProduct list, with attributes left to XmlElementCls. putElement routes each
 * child by name once the superclass declines it. getElements emits the single children when set
 * and the list when it is not empty.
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
 * Element GetQuotationResponse of the OMS interface.
 */
public class GetQuotationResponse extends XmlElementCls implements Serializable
{
	public Grammar getGrammar() throws IllegalValueException { return OmsInterfaceGrammar.create(); }

	/**
	 * This class has no attributes of its own, so the superclass map is returned as it is.
	 */
	public Map getAttributes() throws IllegalValueException
	{
		return super.getAttributes();
	}

	/**
	 * Any attribute the superclass does not claim is refused with false.
	 */
	public boolean putAttribute(NameValuePair pair) throws IllegalValueException
	{
		if (super.putAttribute(pair))
			return true;
		return false;
	}

	public Map getElements() throws IllegalValueException
	{
		Map elmMap = super.getElements();
		// The key strings here must match the names tested in putElement for a child to come back
		// under the same field.
		if (AddtionalChargeInfo != null) elmMap.put("AddtionalChargeInfo", new NameValuePair("AddtionalChargeInfo", AddtionalChargeInfo));
		if (TotalCharges != null) elmMap.put("TotalCharges", new NameValuePair("TotalCharges", TotalCharges));
		if (DynamicProduct.size() > 0) elmMap.put("DynamicProduct", new NameValuePair("DynamicProduct", DynamicProduct));
		return elmMap;
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
			return true;
		String name = pair.getName();
		// AddtionalChargeInfo and TotalCharges keep only the last pair received, while
		// DynamicProduct pairs are added to the list.
		if (name.equals("AddtionalChargeInfo")) { AddtionalChargeInfo = (AddtionalChargeInfo) pair.getValue(); return true; }
		if (name.equals("TotalCharges")) { TotalCharges = (TotalCharges) pair.getValue(); return true; }
		if (name.equals("DynamicProduct")) { DynamicProduct.add((DynamicProduct) pair.getValue()); return true; }
		return false;
	}

	private AddtionalChargeInfo AddtionalChargeInfo = null;
	public AddtionalChargeInfo getAddtionalChargeInfo() { return AddtionalChargeInfo; }
	public void setAddtionalChargeInfo(AddtionalChargeInfo _data) { AddtionalChargeInfo = _data; }

	private TotalCharges TotalCharges = null;
	public TotalCharges getTotalCharges() { return TotalCharges; }
	public void setTotalCharges(TotalCharges _data) { TotalCharges = _data; }

	/**
	 * Created once. setDynamicProduct clears and refills it, a null argument leaves it empty, and
	 * the getter returns this same list.
	 */
	private TypedList<DynamicProduct> DynamicProduct = new TypedList<DynamicProduct>(DynamicProduct.class);
	public TypedCollection<DynamicProduct> getDynamicProduct() { return DynamicProduct; }
	public void setDynamicProduct(TypedCollection _col) { DynamicProduct.clear(); if (_col != null) DynamicProduct.addAll(_col); }
	public void addDynamicProduct(DynamicProduct _item) { DynamicProduct.add(_item); }
	public void removeDynamicProduct(DynamicProduct _item) { DynamicProduct.remove(_item); }
}
