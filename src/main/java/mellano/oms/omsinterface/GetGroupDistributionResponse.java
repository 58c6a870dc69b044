/*
 * Holds the result of an OMS group-distribution request as a typed list of
 * CustomerDistributionInfo children. putElement receives parsed children after the superclass has
 * had first refusal, and appends those named exactly CustomerDistributionInfo. getElements returns
 * the superclass's map with the list added under that same name. The list itself is created with
 * the object and only its contents change through the setters and adders.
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
 * Element GetGroupDistributionResponse of the OMS interface.
 */
public class GetGroupDistributionResponse extends XmlElementCls implements Serializable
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
		// An empty list adds no entry, so a response with zero distribution records carries no
		// CustomerDistributionInfo key at all. A response with three records gives one key whose
		// value is the three-item list.
		if (CustomerDistributionInfo.size() > 0) elmMap.put("CustomerDistributionInfo", new NameValuePair("CustomerDistributionInfo", CustomerDistributionInfo));
		return elmMap;
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
			return true;
		String name = pair.getName();
		if (name.equals("CustomerDistributionInfo")) { CustomerDistributionInfo.add((CustomerDistributionInfo) pair.getValue()); return true; }
		return false;
	}

	private TypedList<CustomerDistributionInfo> CustomerDistributionInfo = new TypedList<CustomerDistributionInfo>(CustomerDistributionInfo.class);
	public TypedCollection<CustomerDistributionInfo> getCustomerDistributionInfo() { return CustomerDistributionInfo; }
	/**
	 * Clears, then copies from the argument. Passing the list's current contents in a different
	 * collection therefore rebuilds it in the argument's order.
	 */
	public void setCustomerDistributionInfo(TypedCollection _col) { CustomerDistributionInfo.clear(); if (_col != null) CustomerDistributionInfo.addAll(_col); }
	public void addCustomerDistributionInfo(CustomerDistributionInfo _item) { CustomerDistributionInfo.add(_item); }
	public void removeCustomerDistributionInfo(CustomerDistributionInfo _item) { CustomerDistributionInfo.remove(_item); }
}
