/*
 * Models an OfferRequest element: two string attributes, an optional CatalogItem child, and
 * repeatable OfferRequest and ProductRequest children. Because an OfferRequest can hold
 * OfferRequests, requests nest into a tree. putAttribute and putElement route pairs by name once
 * the superclass declines them, and getAttributes and getElements rebuild pairs from the set
 * fields. The quantity attribute is kept as text and is also offered as an int through
 * OmsInterfaceValues.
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
 * Element OfferRequest of the OMS interface.
 */
public class OfferRequest extends XmlElementCls implements Serializable
{
	public Grammar getGrammar() throws IllegalValueException { return OmsInterfaceGrammar.create(); }

	public Map getAttributes() throws IllegalValueException
	{
		Map attList = super.getAttributes();
		// Only non-null attributes are written; after setquantityAsInt the quantity is never null
		// and so always appears here.
		if (parentRelationID != null) attList.put("parentRelationID", new NameValuePair("parentRelationID", parentRelationID));
		if (quantity != null) attList.put("quantity", new NameValuePair("quantity", quantity));
		return attList;
	}

	public boolean putAttribute(NameValuePair pair) throws IllegalValueException
	{
		if (super.putAttribute(pair))
			return true;
		String name = pair.getName();
		if (name.equals("parentRelationID")) { parentRelationID = pair.toString(); return true; }
		if (name.equals("quantity")) { quantity = pair.toString(); return true; }
		return false;
	}

	public Map getElements() throws IllegalValueException
	{
		Map elmMap = super.getElements();
		if (CatalogItem != null) elmMap.put("CatalogItem", new NameValuePair("CatalogItem", CatalogItem));
		// Nested OfferRequest children go out as one entry holding the whole list, and only when
		// at least one exists.
		if (OfferRequest.size() > 0) elmMap.put("OfferRequest", new NameValuePair("OfferRequest", OfferRequest));
		if (ProductRequest.size() > 0) elmMap.put("ProductRequest", new NameValuePair("ProductRequest", ProductRequest));
		return elmMap;
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
			return true;
		String name = pair.getName();
		if (name.equals("CatalogItem")) { CatalogItem = (CatalogItem) pair.getValue(); return true; }
		// Each nested OfferRequest is appended to this request's own list, so the tree is built
		// one child pair at a time; ProductRequest pairs accumulate the same way.
		if (name.equals("OfferRequest")) { OfferRequest.add((OfferRequest) pair.getValue()); return true; }
		if (name.equals("ProductRequest")) { ProductRequest.add((ProductRequest) pair.getValue()); return true; }
		return false;
	}

	private String parentRelationID = null;
	public String getparentRelationID() { return parentRelationID; }
	public void setparentRelationID(String _data) { parentRelationID = _data; }

	private String quantity = null;
	public String getquantity() { return quantity; }
	public void setquantity(String _data) { quantity = _data; }
	/**
	 * A missing or empty quantity reads as 0; text such as " 3 " is trimmed and gives 3, while
	 * non-numeric text throws NumberFormatException.
	 */
	public int getquantityAsInt() { return OmsInterfaceValues.toInt(quantity); }
	/**
	 * Always stores text, so setting 0 writes "0" and makes the attribute appear in getAttributes,
	 * unlike a null quantity.
	 */
	public void setquantityAsInt(int _data) { quantity = OmsInterfaceValues.toString(_data); }

	private CatalogItem CatalogItem = null;
	public CatalogItem getCatalogItem() { return CatalogItem; }
	public void setCatalogItem(CatalogItem _data) { CatalogItem = _data; }

	private TypedList<OfferRequest> OfferRequest = new TypedList<OfferRequest>(OfferRequest.class);
	public TypedCollection<OfferRequest> getOfferRequest() { return OfferRequest; }
	/**
	 * Empties the list and copies _col into it; null leaves no nested requests, which drops
	 * OfferRequest from getElements.
	 */
	public void setOfferRequest(TypedCollection _col) { OfferRequest.clear(); if (_col != null) OfferRequest.addAll(_col); }
	public void addOfferRequest(OfferRequest _item) { OfferRequest.add(_item); }
	public void removeOfferRequest(OfferRequest _item) { OfferRequest.remove(_item); }

	private TypedList<ProductRequest> ProductRequest = new TypedList<ProductRequest>(ProductRequest.class);
	public TypedCollection<ProductRequest> getProductRequest() { return ProductRequest; }
	public void setProductRequest(TypedCollection _col) { ProductRequest.clear(); if (_col != null) ProductRequest.addAll(_col); }
	public void addProductRequest(ProductRequest _item) { ProductRequest.add(_item); }
	public void removeProductRequest(ProductRequest _item) { ProductRequest.remove(_item); }
}
