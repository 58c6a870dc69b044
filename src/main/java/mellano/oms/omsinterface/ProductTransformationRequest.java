/*
 * Carries one ProductTransformationRequest element: a resendFlag attribute, optional new and old
 * installation address children, and repeatable Customer and ProductTransformation children. Each
 * address field holds one child and is replaced on every matching putElement. The two lists grow
 * by one item per matching pair and are emitted whole under a single key once they are non-empty.
 * Every put is first offered to the superclass, and only names it declines are matched here.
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
 * Element ProductTransformationRequest of the OMS interface.
 */
public class ProductTransformationRequest extends XmlElementCls implements Serializable
{
	public Grammar getGrammar() throws IllegalValueException { return OmsInterfaceGrammar.create(); }

	public Map getAttributes() throws IllegalValueException
	{
		Map attList = super.getAttributes();
		// resendFlag is kept and written as a plain string; a null value leaves it out of the
		// attribute map.
		if (resendFlag != null) attList.put("resendFlag", new NameValuePair("resendFlag", resendFlag));
		return attList;
	}

	public boolean putAttribute(NameValuePair pair) throws IllegalValueException
	{
		if (super.putAttribute(pair))
			return true;
		String name = pair.getName();
		if (name.equals("resendFlag")) { resendFlag = pair.toString(); return true; }
		return false;
	}

	public Map getElements() throws IllegalValueException
	{
		Map elmMap = super.getElements();
		if (NewInstallationAddress != null) elmMap.put("NewInstallationAddress", new NameValuePair("NewInstallationAddress", NewInstallationAddress));
		if (OldInstallationAddress != null) elmMap.put("OldInstallationAddress", new NameValuePair("OldInstallationAddress", OldInstallationAddress));
		// Lists are emitted only when non-empty: with no Customer items and two
		// ProductTransformation items, the map gains one ProductTransformation key whose value is
		// the whole two-item list.
		if (Customer.size() > 0) elmMap.put("Customer", new NameValuePair("Customer", Customer));
		if (ProductTransformation.size() > 0) elmMap.put("ProductTransformation", new NameValuePair("ProductTransformation", ProductTransformation));
		return elmMap;
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
			return true;
		String name = pair.getName();
		if (name.equals("NewInstallationAddress")) { NewInstallationAddress = (NewInstallationAddress) pair.getValue(); return true; }
		if (name.equals("OldInstallationAddress")) { OldInstallationAddress = (OldInstallationAddress) pair.getValue(); return true; }
		// Customer and ProductTransformation pairs append to their lists, so repeated pairs
		// accumulate in arrival order instead of replacing each other.
		if (name.equals("Customer")) { Customer.add((Customer) pair.getValue()); return true; }
		if (name.equals("ProductTransformation")) { ProductTransformation.add((ProductTransformation) pair.getValue()); return true; }
		return false;
	}

	private String resendFlag = null;
	public String getresendFlag() { return resendFlag; }
	public void setresendFlag(String _data) { resendFlag = _data; }

	private NewInstallationAddress NewInstallationAddress = null;
	public NewInstallationAddress getNewInstallationAddress() { return NewInstallationAddress; }
	public void setNewInstallationAddress(NewInstallationAddress _data) { NewInstallationAddress = _data; }

	private OldInstallationAddress OldInstallationAddress = null;
	public OldInstallationAddress getOldInstallationAddress() { return OldInstallationAddress; }
	public void setOldInstallationAddress(OldInstallationAddress _data) { OldInstallationAddress = _data; }

	/**
	 * The list is created with the object and never reassigned, which lets getElements call size()
	 * without a null check.
	 */
	private TypedList<Customer> Customer = new TypedList<Customer>(Customer.class);
	/**
	 * Hands out the live list, so items callers add or remove through it show up in getElements.
	 */
	public TypedCollection<Customer> getCustomer() { return Customer; }
	/**
	 * A null collection just empties the list; any other collection replaces the contents rather
	 * than adding to them.
	 */
	public void setCustomer(TypedCollection _col) { Customer.clear(); if (_col != null) Customer.addAll(_col); }
	public void addCustomer(Customer _item) { Customer.add(_item); }
	public void removeCustomer(Customer _item) { Customer.remove(_item); }

	private TypedList<ProductTransformation> ProductTransformation = new TypedList<ProductTransformation>(ProductTransformation.class);
	public TypedCollection<ProductTransformation> getProductTransformation() { return ProductTransformation; }
	public void setProductTransformation(TypedCollection _col) { ProductTransformation.clear(); if (_col != null) ProductTransformation.addAll(_col); }
	public void addProductTransformation(ProductTransformation _item) { ProductTransformation.add(_item); }
	public void removeProductTransformation(ProductTransformation _item) { ProductTransformation.remove(_item); }
}
