/*
 * Describes an assigned product as fifteen string attributes, from APID through subscriberID, plus
 * a repeatable list of Document children. Parsing sends attributes to putAttribute and children to
 * putElement. Serialising reads them back through getAttributes and getElements, which skip null
 * attributes and an empty document list. installationDate is kept as text, with a Date view that
 * OmsInterfaceValues converts on each get and set.
 */
package mellano.oms.omsinterface;

import mellano.epi.util.TypedCollection;
import mellano.epi.util.TypedList;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.XmlElementCls;
import java.io.Serializable;
import java.util.Date;
import java.util.Map;

/**
 * Element AssignedProductHeader of the OMS interface.
 */
public class AssignedProductHeader extends XmlElementCls implements Serializable
{
	public Grammar getGrammar() throws IllegalValueException { return OmsInterfaceGrammar.create(); }

	public Map getAttributes() throws IllegalValueException
	{
		// Starts from the base class map and adds one entry per non-null field under the
		// attribute's own name; because Map.put replaces, a base entry with the same name would be
		// overwritten by this class's value.
		Map attList = super.getAttributes();
		if (APID != null) attList.put("APID", new NameValuePair("APID", APID));
		if (addressID != null) attList.put("addressID", new NameValuePair("addressID", addressID));
		if (catalogID != null) attList.put("catalogID", new NameValuePair("catalogID", catalogID));
		if (installationDate != null) attList.put("installationDate", new NameValuePair("installationDate", installationDate));
		if (itemStatus != null) attList.put("itemStatus", new NameValuePair("itemStatus", itemStatus));
		if (itemStatusCode != null) attList.put("itemStatusCode", new NameValuePair("itemStatusCode", itemStatusCode));
		if (offerId != null) attList.put("offerId", new NameValuePair("offerId", offerId));
		if (offerName != null) attList.put("offerName", new NameValuePair("offerName", offerName));
		if (pcVersionID != null) attList.put("pcVersionID", new NameValuePair("pcVersionID", pcVersionID));
		if (productName != null) attList.put("productName", new NameValuePair("productName", productName));
		if (serviceID != null) attList.put("serviceID", new NameValuePair("serviceID", serviceID));
		if (serviceType != null) attList.put("serviceType", new NameValuePair("serviceType", serviceType));
		if (serviceTypeName != null) attList.put("serviceTypeName", new NameValuePair("serviceTypeName", serviceTypeName));
		if (state != null) attList.put("state", new NameValuePair("state", state));
		if (subscriberID != null) attList.put("subscriberID", new NameValuePair("subscriberID", subscriberID));
		return attList;
	}

	public boolean putAttribute(NameValuePair pair) throws IllegalValueException
	{
		// The base class gets first refusal, so a name it accepts never reaches the checks below.
		if (super.putAttribute(pair))
			return true;
		String name = pair.getName();
		// Each match stores the pair's toString text rather than getValue, so every attribute is
		// held as a String whatever the pair carries; a repeated attribute overwrites the earlier
		// value.
		if (name.equals("APID")) { APID = pair.toString(); return true; }
		if (name.equals("addressID")) { addressID = pair.toString(); return true; }
		if (name.equals("catalogID")) { catalogID = pair.toString(); return true; }
		if (name.equals("installationDate")) { installationDate = pair.toString(); return true; }
		if (name.equals("itemStatus")) { itemStatus = pair.toString(); return true; }
		if (name.equals("itemStatusCode")) { itemStatusCode = pair.toString(); return true; }
		if (name.equals("offerId")) { offerId = pair.toString(); return true; }
		if (name.equals("offerName")) { offerName = pair.toString(); return true; }
		if (name.equals("pcVersionID")) { pcVersionID = pair.toString(); return true; }
		if (name.equals("productName")) { productName = pair.toString(); return true; }
		if (name.equals("serviceID")) { serviceID = pair.toString(); return true; }
		if (name.equals("serviceType")) { serviceType = pair.toString(); return true; }
		if (name.equals("serviceTypeName")) { serviceTypeName = pair.toString(); return true; }
		if (name.equals("state")) { state = pair.toString(); return true; }
		if (name.equals("subscriberID")) { subscriberID = pair.toString(); return true; }
		// Returning false tells the caller that the name matched neither the base class nor any
		// attribute here.
		return false;
	}

	public Map getElements() throws IllegalValueException
	{
		Map elmMap = super.getElements();
		// The whole Document list goes out as one pair keyed Document, and only when it has at
		// least one entry.
		if (Document.size() > 0) elmMap.put("Document", new NameValuePair("Document", Document));
		return elmMap;
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
			return true;
		String name = pair.getName();
		// Each Document element is added to the list rather than replacing earlier ones, so
		// repeated children accumulate.
		if (name.equals("Document")) { Document.add((Document) pair.getValue()); return true; }
		return false;
	}

	private String APID = null;
	public String getAPID() { return APID; }
	public void setAPID(String _data) { APID = _data; }

	private String addressID = null;
	public String getaddressID() { return addressID; }
	public void setaddressID(String _data) { addressID = _data; }

	private String catalogID = null;
	public String getcatalogID() { return catalogID; }
	public void setcatalogID(String _data) { catalogID = _data; }

	/**
	 * Held as a String so that getAttributes can emit it unchanged; the Date accessors below
	 * convert on every call.
	 */
	private String installationDate = null;
	public String getinstallationDate() { return installationDate; }
	public void setinstallationDate(String _data) { installationDate = _data; }
	/**
	 * Parses the stored text through OmsInterfaceValues.toDate on each call and caches nothing, so
	 * a later setinstallationDate shows up at once.
	 */
	public Date getinstallationDateAsDate() { return OmsInterfaceValues.toDate(installationDate); }
	/**
	 * Stores the formatted text, so the next getAttributes emits the converted string rather than
	 * the Date.
	 */
	public void setinstallationDateAsDate(Date _data) { installationDate = OmsInterfaceValues.toString(_data); }

	private String itemStatus = null;
	public String getitemStatus() { return itemStatus; }
	public void setitemStatus(String _data) { itemStatus = _data; }

	private String itemStatusCode = null;
	public String getitemStatusCode() { return itemStatusCode; }
	public void setitemStatusCode(String _data) { itemStatusCode = _data; }

	private String offerId = null;
	public String getofferId() { return offerId; }
	public void setofferId(String _data) { offerId = _data; }

	private String offerName = null;
	public String getofferName() { return offerName; }
	public void setofferName(String _data) { offerName = _data; }

	private String pcVersionID = null;
	public String getpcVersionID() { return pcVersionID; }
	public void setpcVersionID(String _data) { pcVersionID = _data; }

	private String productName = null;
	public String getproductName() { return productName; }
	public void setproductName(String _data) { productName = _data; }

	private String serviceID = null;
	public String getserviceID() { return serviceID; }
	public void setserviceID(String _data) { serviceID = _data; }

	private String serviceType = null;
	public String getserviceType() { return serviceType; }
	public void setserviceType(String _data) { serviceType = _data; }

	private String serviceTypeName = null;
	public String getserviceTypeName() { return serviceTypeName; }
	public void setserviceTypeName(String _data) { serviceTypeName = _data; }

	/**
	 * As with the other fields, a null state is left out of getAttributes, so setting null removes
	 * the attribute from the output.
	 */
	private String state = null;
	public String getstate() { return state; }
	public void setstate(String _data) { state = _data; }

	private String subscriberID = null;
	public String getsubscriberID() { return subscriberID; }
	public void setsubscriberID(String _data) { subscriberID = _data; }

	/**
	 * Created once and refilled in place by setDocument, so a reference obtained from getDocument
	 * stays in step with later sets.
	 */
	private TypedList<Document> Document = new TypedList<Document>(Document.class);
	public TypedCollection<Document> getDocument() { return Document; }
	public void setDocument(TypedCollection _col) { Document.clear(); if (_col != null) Document.addAll(_col); }
	public void addDocument(Document _item) { Document.add(_item); }
	public void removeDocument(Document _item) { Document.remove(_item); }
}
