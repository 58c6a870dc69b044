/*
 * Holds one OrderActionRequest element of the OMS interface: two optional string attributes, four
 * optional single child elements and a repeatable AffectingProduct list. The XML layer in
 * XmlElementCls reads an instance through getAttributes and getElements and fills it through
 * putAttribute and putElement. Application code uses the typed getters and setters on the same
 * private fields. A null field or an empty list means the item is absent and is left out of the
 * maps.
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
 * Element OrderActionRequest of the OMS interface.
 */
public class OrderActionRequest extends XmlElementCls implements Serializable
{
	public Grammar getGrammar() throws IllegalValueException { return OmsInterfaceGrammar.create(); }

	public Map getAttributes() throws IllegalValueException
	{
		// Starts from the base class map so its entries are kept, then adds a NameValuePair keyed
		// by name for each non-null attribute; a null attribute is left out, not written as empty.
		Map attList = super.getAttributes();
		if (ignoreReplaceOffer != null) attList.put("ignoreReplaceOffer", new NameValuePair("ignoreReplaceOffer", ignoreReplaceOffer));
		if (isRuleConfirmed != null) attList.put("isRuleConfirmed", new NameValuePair("isRuleConfirmed", isRuleConfirmed));
		return attList;
	}

	public boolean putAttribute(NameValuePair pair) throws IllegalValueException
	{
		// The base class gets first claim on every name, and only names it rejects reach the
		// checks below. Values are stored as pair.toString() strings, and false tells the caller
		// the name is unknown here.
		if (super.putAttribute(pair))
			return true;
		String name = pair.getName();
		if (name.equals("ignoreReplaceOffer")) { ignoreReplaceOffer = pair.toString(); return true; }
		if (name.equals("isRuleConfirmed")) { isRuleConfirmed = pair.toString(); return true; }
		return false;
	}

	public Map getElements() throws IllegalValueException
	{
		Map elmMap = super.getElements();
		if (InstallationAddress != null) elmMap.put("InstallationAddress", new NameValuePair("InstallationAddress", InstallationAddress));
		if (OrderAction != null) elmMap.put("OrderAction", new NameValuePair("OrderAction", OrderAction));
		if (Product != null) elmMap.put("Product", new NameValuePair("Product", Product));
		if (RetroactiveInfo != null) elmMap.put("RetroactiveInfo", new NameValuePair("RetroactiveInfo", RetroactiveInfo));
		// The list is written only when non-empty, as a single pair whose value is the whole list;
		// two items give one AffectingProduct entry.
		if (AffectingProduct.size() > 0) elmMap.put("AffectingProduct", new NameValuePair("AffectingProduct", AffectingProduct));
		return elmMap;
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
			return true;
		String name = pair.getName();
		// pair.getValue() is cast to the field's type, so a value of another type throws
		// ClassCastException, and a repeated single element replaces the earlier one.
		if (name.equals("InstallationAddress")) { InstallationAddress = (InstallationAddress) pair.getValue(); return true; }
		if (name.equals("OrderAction")) { OrderAction = (OrderAction) pair.getValue(); return true; }
		if (name.equals("Product")) { Product = (Product) pair.getValue(); return true; }
		if (name.equals("RetroactiveInfo")) { RetroactiveInfo = (RetroactiveInfo) pair.getValue(); return true; }
		// Unlike the single children, each AffectingProduct pair is appended, so three such
		// elements leave three items in the list.
		if (name.equals("AffectingProduct")) { AffectingProduct.add((AffectingProduct) pair.getValue()); return true; }
		return false;
	}

	private String ignoreReplaceOffer = null;
	public String getignoreReplaceOffer() { return ignoreReplaceOffer; }
	public void setignoreReplaceOffer(String _data) { ignoreReplaceOffer = _data; }

	private String isRuleConfirmed = null;
	public String getisRuleConfirmed() { return isRuleConfirmed; }
	public void setisRuleConfirmed(String _data) { isRuleConfirmed = _data; }

	private InstallationAddress InstallationAddress = null;
	public InstallationAddress getInstallationAddress() { return InstallationAddress; }
	public void setInstallationAddress(InstallationAddress _data) { InstallationAddress = _data; }

	private OrderAction OrderAction = null;
	public OrderAction getOrderAction() { return OrderAction; }
	public void setOrderAction(OrderAction _data) { OrderAction = _data; }

	private Product Product = null;
	public Product getProduct() { return Product; }
	public void setProduct(Product _data) { Product = _data; }

	private RetroactiveInfo RetroactiveInfo = null;
	public RetroactiveInfo getRetroactiveInfo() { return RetroactiveInfo; }
	public void setRetroactiveInfo(RetroactiveInfo _data) { RetroactiveInfo = _data; }

	/**
	 * Created once and never reassigned, so getElements can call size() without a null check.
	 */
	private TypedList<AffectingProduct> AffectingProduct = new TypedList<AffectingProduct>(AffectingProduct.class);
	public TypedCollection<AffectingProduct> getAffectingProduct() { return AffectingProduct; }
	/**
	 * Keeps the same list object and only swaps its contents; a null argument just empties it.
	 */
	public void setAffectingProduct(TypedCollection _col) { AffectingProduct.clear(); if (_col != null) AffectingProduct.addAll(_col); }
	public void addAffectingProduct(AffectingProduct _item) { AffectingProduct.add(_item); }
	public void removeAffectingProduct(AffectingProduct _item) { AffectingProduct.remove(_item); }
}
