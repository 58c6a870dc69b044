/*
 * Models an Order element: thirteen string attributes, three of which also have Date views, and
 * repeatable OrderContact and Remark children kept in typed lists. putAttribute and putElement
 * route incoming pairs by name once the superclass declines them, and getAttributes and
 * getElements turn the set fields back into pairs. Dates are stored as text and parsed only when
 * an AsDate getter is called, so malformed date text is kept without complaint until then.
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
 * Element Order of the OMS interface.
 */
public class Order extends XmlElementCls implements Serializable
{
	public Grammar getGrammar() throws IllegalValueException { return OmsInterfaceGrammar.create(); }

	public Map getAttributes() throws IllegalValueException
	{
		// Each attribute is added only when non-null, so the map holds zero to thirteen entries on
		// top of the superclass's; an attribute set back to null disappears from it.
		Map attList = super.getAttributes();
		if (applicationDate != null) attList.put("applicationDate", new NameValuePair("applicationDate", applicationDate));
		if (customerID != null) attList.put("customerID", new NameValuePair("customerID", customerID));
		if (customerReferenceNumber != null) attList.put("customerReferenceNumber", new NameValuePair("customerReferenceNumber", customerReferenceNumber));
		if (externalReferenceNumber != null) attList.put("externalReferenceNumber", new NameValuePair("externalReferenceNumber", externalReferenceNumber));
		if (orderID != null) attList.put("orderID", new NameValuePair("orderID", orderID));
		if (orderMode != null) attList.put("orderMode", new NameValuePair("orderMode", orderMode));
		if (orderStatus != null) attList.put("orderStatus", new NameValuePair("orderStatus", orderStatus));
		if (orderStatusName != null) attList.put("orderStatusName", new NameValuePair("orderStatusName", orderStatusName));
		if (proposalExpiryDate != null) attList.put("proposalExpiryDate", new NameValuePair("proposalExpiryDate", proposalExpiryDate));
		if (proposalName != null) attList.put("proposalName", new NameValuePair("proposalName", proposalName));
		if (referenceNumber != null) attList.put("referenceNumber", new NameValuePair("referenceNumber", referenceNumber));
		if (salesChannel != null) attList.put("salesChannel", new NameValuePair("salesChannel", salesChannel));
		if (serviceRequiredDate != null) attList.put("serviceRequiredDate", new NameValuePair("serviceRequiredDate", serviceRequiredDate));
		return attList;
	}

	public boolean putAttribute(NameValuePair pair) throws IllegalValueException
	{
		if (super.putAttribute(pair))
			return true;
		// Names are compared exactly, one at a time; an unknown name falls through every test and
		// returns false, leaving all fields unchanged.
		String name = pair.getName();
		if (name.equals("applicationDate")) { applicationDate = pair.toString(); return true; }
		if (name.equals("customerID")) { customerID = pair.toString(); return true; }
		if (name.equals("customerReferenceNumber")) { customerReferenceNumber = pair.toString(); return true; }
		if (name.equals("externalReferenceNumber")) { externalReferenceNumber = pair.toString(); return true; }
		if (name.equals("orderID")) { orderID = pair.toString(); return true; }
		if (name.equals("orderMode")) { orderMode = pair.toString(); return true; }
		if (name.equals("orderStatus")) { orderStatus = pair.toString(); return true; }
		if (name.equals("orderStatusName")) { orderStatusName = pair.toString(); return true; }
		if (name.equals("proposalExpiryDate")) { proposalExpiryDate = pair.toString(); return true; }
		if (name.equals("proposalName")) { proposalName = pair.toString(); return true; }
		if (name.equals("referenceNumber")) { referenceNumber = pair.toString(); return true; }
		if (name.equals("salesChannel")) { salesChannel = pair.toString(); return true; }
		if (name.equals("serviceRequiredDate")) { serviceRequiredDate = pair.toString(); return true; }
		return false;
	}

	public Map getElements() throws IllegalValueException
	{
		Map elmMap = super.getElements();
		// Both lists are left out when empty, so an order without contacts or remarks emits no
		// entries for them.
		if (OrderContact.size() > 0) elmMap.put("OrderContact", new NameValuePair("OrderContact", OrderContact));
		if (Remark.size() > 0) elmMap.put("Remark", new NameValuePair("Remark", Remark));
		return elmMap;
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
			return true;
		String name = pair.getName();
		// Each pair adds one item, so three OrderContact children arrive as three calls and leave
		// a list of size three.
		if (name.equals("OrderContact")) { OrderContact.add((OrderContact) pair.getValue()); return true; }
		if (name.equals("Remark")) { Remark.add((Remark) pair.getValue()); return true; }
		return false;
	}

	private String applicationDate = null;
	public String getapplicationDate() { return applicationDate; }
	public void setapplicationDate(String _data) { applicationDate = _data; }
	/**
	 * Parses on every call rather than caching; null or empty text gives null, and text that fits
	 * neither pattern throws IllegalArgumentException.
	 */
	public Date getapplicationDateAsDate() { return OmsInterfaceValues.toDate(applicationDate); }
	/**
	 * A null Date stores null and so removes the attribute from getAttributes; any other Date is
	 * written in date-time form.
	 */
	public void setapplicationDateAsDate(Date _data) { applicationDate = OmsInterfaceValues.toString(_data); }

	private String customerID = null;
	public String getcustomerID() { return customerID; }
	public void setcustomerID(String _data) { customerID = _data; }

	private String customerReferenceNumber = null;
	public String getcustomerReferenceNumber() { return customerReferenceNumber; }
	public void setcustomerReferenceNumber(String _data) { customerReferenceNumber = _data; }

	private String externalReferenceNumber = null;
	public String getexternalReferenceNumber() { return externalReferenceNumber; }
	public void setexternalReferenceNumber(String _data) { externalReferenceNumber = _data; }

	private String orderID = null;
	public String getorderID() { return orderID; }
	public void setorderID(String _data) { orderID = _data; }

	private String orderMode = null;
	public String getorderMode() { return orderMode; }
	public void setorderMode(String _data) { orderMode = _data; }

	private String orderStatus = null;
	public String getorderStatus() { return orderStatus; }
	public void setorderStatus(String _data) { orderStatus = _data; }

	private String orderStatusName = null;
	public String getorderStatusName() { return orderStatusName; }
	public void setorderStatusName(String _data) { orderStatusName = _data; }

	private String proposalExpiryDate = null;
	public String getproposalExpiryDate() { return proposalExpiryDate; }
	public void setproposalExpiryDate(String _data) { proposalExpiryDate = _data; }
	/**
	 * Uses the same parsing rules as getapplicationDateAsDate, so a value that holds only a date
	 * comes back at midnight in the JVM time zone.
	 */
	public Date getproposalExpiryDateAsDate() { return OmsInterfaceValues.toDate(proposalExpiryDate); }
	public void setproposalExpiryDateAsDate(Date _data) { proposalExpiryDate = OmsInterfaceValues.toString(_data); }

	private String proposalName = null;
	public String getproposalName() { return proposalName; }
	public void setproposalName(String _data) { proposalName = _data; }

	private String referenceNumber = null;
	public String getreferenceNumber() { return referenceNumber; }
	public void setreferenceNumber(String _data) { referenceNumber = _data; }

	private String salesChannel = null;
	public String getsalesChannel() { return salesChannel; }
	public void setsalesChannel(String _data) { salesChannel = _data; }

	private String serviceRequiredDate = null;
	public String getserviceRequiredDate() { return serviceRequiredDate; }
	public void setserviceRequiredDate(String _data) { serviceRequiredDate = _data; }
	/**
	 * serviceRequiredDate stays plain text until this call converts it; getAttributes always sends
	 * the text, never the parsed Date.
	 */
	public Date getserviceRequiredDateAsDate() { return OmsInterfaceValues.toDate(serviceRequiredDate); }
	public void setserviceRequiredDateAsDate(Date _data) { serviceRequiredDate = OmsInterfaceValues.toString(_data); }

	private TypedList<OrderContact> OrderContact = new TypedList<OrderContact>(OrderContact.class);
	/**
	 * Returns the list field itself, so items added through the returned collection show up in
	 * getElements.
	 */
	public TypedCollection<OrderContact> getOrderContact() { return OrderContact; }
	/**
	 * Replaces the contents rather than the list object, so collections handed out earlier by
	 * getOrderContact see the new items.
	 */
	public void setOrderContact(TypedCollection _col) { OrderContact.clear(); if (_col != null) OrderContact.addAll(_col); }
	public void addOrderContact(OrderContact _item) { OrderContact.add(_item); }
	public void removeOrderContact(OrderContact _item) { OrderContact.remove(_item); }

	private TypedList<Remark> Remark = new TypedList<Remark>(Remark.class);
	public TypedCollection<Remark> getRemark() { return Remark; }
	/**
	 * Empties the list and copies _col into it; null leaves no remarks, which drops Remark from
	 * getElements.
	 */
	public void setRemark(TypedCollection _col) { Remark.clear(); if (_col != null) Remark.addAll(_col); }
	public void addRemark(Remark _item) { Remark.add(_item); }
	public void removeRemark(Remark _item) { Remark.remove(_item); }
}
