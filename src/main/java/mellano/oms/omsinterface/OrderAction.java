/*
 * Models an OrderAction element: twenty-nine string attributes and four repeatable child lists
 * (Attachment, OAAdditionalStatus, OrderContact, Remark). putAttribute and putElement route
 * incoming pairs by exact name once the superclass declines them, and getAttributes and
 * getElements rebuild pairs from the fields that are set. Every attribute stays as text. Six date
 * attributes gain Date views and priority gains an int view, each converting through
 * OmsInterfaceValues only when called. The four lists are created with the instance and never
 * replaced, so their getters, setters and add/remove methods act on the same objects that
 * getElements reads.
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
 * Element OrderAction of the OMS interface.
 */
public class OrderAction extends XmlElementCls implements Serializable
{
	/**
	 * Returns whatever OmsInterfaceGrammar.create builds, as each element class in these files
	 * does.
	 */
	public Grammar getGrammar() throws IllegalValueException { return OmsInterfaceGrammar.create(); }

	public Map getAttributes() throws IllegalValueException
	{
		// Starts from the superclass's map and adds one pair per non-null attribute, so the result
		// holds at most twenty-nine extra entries; empty strings are non-null and are still
		// written.
		Map attList = super.getAttributes();
		if (ID != null) attList.put("ID", new NameValuePair("ID", ID));
		if (amendIndicator != null) attList.put("amendIndicator", new NameValuePair("amendIndicator", amendIndicator));
		if (apID != null) attList.put("apID", new NameValuePair("apID", apID));
		if (appointmentDate != null) attList.put("appointmentDate", new NameValuePair("appointmentDate", appointmentDate));
		if (customerID != null) attList.put("customerID", new NameValuePair("customerID", customerID));
		if (customerReferenceNumber != null) attList.put("customerReferenceNumber", new NameValuePair("customerReferenceNumber", customerReferenceNumber));
		if (dealerCode != null) attList.put("dealerCode", new NameValuePair("dealerCode", dealerCode));
		if (dueDate != null) attList.put("dueDate", new NameValuePair("dueDate", dueDate));
		if (earlyDate != null) attList.put("earlyDate", new NameValuePair("earlyDate", earlyDate));
		if (externalReferenceNumber != null) attList.put("externalReferenceNumber", new NameValuePair("externalReferenceNumber", externalReferenceNumber));
		if (externalReferenceRemark != null) attList.put("externalReferenceRemark", new NameValuePair("externalReferenceRemark", externalReferenceRemark));
		if (issueDate != null) attList.put("issueDate", new NameValuePair("issueDate", issueDate));
		if (orderActionGroupID != null) attList.put("orderActionGroupID", new NameValuePair("orderActionGroupID", orderActionGroupID));
		if (orderActionStatus != null) attList.put("orderActionStatus", new NameValuePair("orderActionStatus", orderActionStatus));
		if (orderActionType != null) attList.put("orderActionType", new NameValuePair("orderActionType", orderActionType));
		if (orderActionTypeName != null) attList.put("orderActionTypeName", new NameValuePair("orderActionTypeName", orderActionTypeName));
		if (orderID != null) attList.put("orderID", new NameValuePair("orderID", orderID));
		if (orderMode != null) attList.put("orderMode", new NameValuePair("orderMode", orderMode));
		if (orderRef != null) attList.put("orderRef", new NameValuePair("orderRef", orderRef));
		if (ownerID != null) attList.put("ownerID", new NameValuePair("ownerID", ownerID));
		if (priority != null) attList.put("priority", new NameValuePair("priority", priority));
		if (productStatus != null) attList.put("productStatus", new NameValuePair("productStatus", productStatus));
		if (reason != null) attList.put("reason", new NameValuePair("reason", reason));
		if (reasonText != null) attList.put("reasonText", new NameValuePair("reasonText", reasonText));
		if (receptionDate != null) attList.put("receptionDate", new NameValuePair("receptionDate", receptionDate));
		if (referenceNumber != null) attList.put("referenceNumber", new NameValuePair("referenceNumber", referenceNumber));
		if (referenceOrderAction != null) attList.put("referenceOrderAction", new NameValuePair("referenceOrderAction", referenceOrderAction));
		if (salesChannel != null) attList.put("salesChannel", new NameValuePair("salesChannel", salesChannel));
		if (serviceRequiredDate != null) attList.put("serviceRequiredDate", new NameValuePair("serviceRequiredDate", serviceRequiredDate));
		return attList;
	}

	public boolean putAttribute(NameValuePair pair) throws IllegalValueException
	{
		// The superclass sees each pair first; if it claims the name, none of the fields below
		// changes, even when the name matches one of them.
		if (super.putAttribute(pair))
			return true;
		String name = pair.getName();
		// Names are compared one by one in the same order as getAttributes, so serviceRequiredDate
		// is reached only after twenty-eight misses; an unmatched name returns false.
		if (name.equals("ID")) { ID = pair.toString(); return true; }
		if (name.equals("amendIndicator")) { amendIndicator = pair.toString(); return true; }
		if (name.equals("apID")) { apID = pair.toString(); return true; }
		if (name.equals("appointmentDate")) { appointmentDate = pair.toString(); return true; }
		if (name.equals("customerID")) { customerID = pair.toString(); return true; }
		if (name.equals("customerReferenceNumber")) { customerReferenceNumber = pair.toString(); return true; }
		if (name.equals("dealerCode")) { dealerCode = pair.toString(); return true; }
		if (name.equals("dueDate")) { dueDate = pair.toString(); return true; }
		if (name.equals("earlyDate")) { earlyDate = pair.toString(); return true; }
		if (name.equals("externalReferenceNumber")) { externalReferenceNumber = pair.toString(); return true; }
		if (name.equals("externalReferenceRemark")) { externalReferenceRemark = pair.toString(); return true; }
		if (name.equals("issueDate")) { issueDate = pair.toString(); return true; }
		if (name.equals("orderActionGroupID")) { orderActionGroupID = pair.toString(); return true; }
		if (name.equals("orderActionStatus")) { orderActionStatus = pair.toString(); return true; }
		if (name.equals("orderActionType")) { orderActionType = pair.toString(); return true; }
		if (name.equals("orderActionTypeName")) { orderActionTypeName = pair.toString(); return true; }
		if (name.equals("orderID")) { orderID = pair.toString(); return true; }
		if (name.equals("orderMode")) { orderMode = pair.toString(); return true; }
		if (name.equals("orderRef")) { orderRef = pair.toString(); return true; }
		if (name.equals("ownerID")) { ownerID = pair.toString(); return true; }
		if (name.equals("priority")) { priority = pair.toString(); return true; }
		if (name.equals("productStatus")) { productStatus = pair.toString(); return true; }
		if (name.equals("reason")) { reason = pair.toString(); return true; }
		if (name.equals("reasonText")) { reasonText = pair.toString(); return true; }
		if (name.equals("receptionDate")) { receptionDate = pair.toString(); return true; }
		if (name.equals("referenceNumber")) { referenceNumber = pair.toString(); return true; }
		// referenceOrderAction is kept as plain text; nothing here resolves it to another
		// OrderAction object.
		if (name.equals("referenceOrderAction")) { referenceOrderAction = pair.toString(); return true; }
		if (name.equals("salesChannel")) { salesChannel = pair.toString(); return true; }
		if (name.equals("serviceRequiredDate")) { serviceRequiredDate = pair.toString(); return true; }
		return false;
	}

	public Map getElements() throws IllegalValueException
	{
		Map elmMap = super.getElements();
		// Each list contributes one entry that carries the whole list, and only when it is
		// non-empty, so an action with no attachments emits no Attachment entry.
		if (Attachment.size() > 0) elmMap.put("Attachment", new NameValuePair("Attachment", Attachment));
		if (OAAdditionalStatus.size() > 0) elmMap.put("OAAdditionalStatus", new NameValuePair("OAAdditionalStatus", OAAdditionalStatus));
		if (OrderContact.size() > 0) elmMap.put("OrderContact", new NameValuePair("OrderContact", OrderContact));
		if (Remark.size() > 0) elmMap.put("Remark", new NameValuePair("Remark", Remark));
		return elmMap;
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
			return true;
		String name = pair.getName();
		// Every list-valued child is appended, never replaced, so two Remark pairs give a remarks
		// list of size two; a value of the wrong type throws ClassCastException at the cast.
		if (name.equals("Attachment")) { Attachment.add((Attachment) pair.getValue()); return true; }
		if (name.equals("OAAdditionalStatus")) { OAAdditionalStatus.add((OAAdditionalStatus) pair.getValue()); return true; }
		if (name.equals("OrderContact")) { OrderContact.add((OrderContact) pair.getValue()); return true; }
		if (name.equals("Remark")) { Remark.add((Remark) pair.getValue()); return true; }
		return false;
	}

	private String ID = null;
	public String getID() { return ID; }
	public void setID(String _data) { ID = _data; }

	private String amendIndicator = null;
	public String getamendIndicator() { return amendIndicator; }
	public void setamendIndicator(String _data) { amendIndicator = _data; }

	private String apID = null;
	/**
	 * apID and ID are separate attributes matched case-sensitively, so a pair named "apid" or "id"
	 * is claimed by neither.
	 */
	public String getapID() { return apID; }
	public void setapID(String _data) { apID = _data; }

	private String appointmentDate = null;
	public String getappointmentDate() { return appointmentDate; }
	public void setappointmentDate(String _data) { appointmentDate = _data; }
	/**
	 * Parses on each call: a plain date gives midnight in the JVM time zone, text with a 'T' after
	 * its first character is read as date and time, and anything else throws
	 * IllegalArgumentException.
	 */
	public Date getappointmentDateAsDate() { return OmsInterfaceValues.toDate(appointmentDate); }
	/**
	 * Writes the date-time form even for a date-only attribute; a null Date clears the text, so
	 * appointmentDate drops out of getAttributes.
	 */
	public void setappointmentDateAsDate(Date _data) { appointmentDate = OmsInterfaceValues.toString(_data); }

	private String customerID = null;
	public String getcustomerID() { return customerID; }
	public void setcustomerID(String _data) { customerID = _data; }

	private String customerReferenceNumber = null;
	public String getcustomerReferenceNumber() { return customerReferenceNumber; }
	public void setcustomerReferenceNumber(String _data) { customerReferenceNumber = _data; }

	private String dealerCode = null;
	public String getdealerCode() { return dealerCode; }
	public void setdealerCode(String _data) { dealerCode = _data; }

	private String dueDate = null;
	public String getdueDate() { return dueDate; }
	public void setdueDate(String _data) { dueDate = _data; }
	/**
	 * Same conversion as the appointmentDate view; a null or empty dueDate gives null rather than
	 * throwing.
	 */
	public Date getdueDateAsDate() { return OmsInterfaceValues.toDate(dueDate); }
	public void setdueDateAsDate(Date _data) { dueDate = OmsInterfaceValues.toString(_data); }

	private String earlyDate = null;
	public String getearlyDate() { return earlyDate; }
	public void setearlyDate(String _data) { earlyDate = _data; }
	/**
	 * Converts earlyDate on its own; it is stored and parsed without reference to dueDate.
	 */
	public Date getearlyDateAsDate() { return OmsInterfaceValues.toDate(earlyDate); }
	public void setearlyDateAsDate(Date _data) { earlyDate = OmsInterfaceValues.toString(_data); }

	private String externalReferenceNumber = null;
	public String getexternalReferenceNumber() { return externalReferenceNumber; }
	public void setexternalReferenceNumber(String _data) { externalReferenceNumber = _data; }

	private String externalReferenceRemark = null;
	public String getexternalReferenceRemark() { return externalReferenceRemark; }
	public void setexternalReferenceRemark(String _data) { externalReferenceRemark = _data; }

	private String issueDate = null;
	public String getissueDate() { return issueDate; }
	public void setissueDate(String _data) { issueDate = _data; }
	/**
	 * issueDate keeps whatever text arrived until this getter parses it, so a malformed value
	 * shows up only here.
	 */
	public Date getissueDateAsDate() { return OmsInterfaceValues.toDate(issueDate); }
	public void setissueDateAsDate(Date _data) { issueDate = OmsInterfaceValues.toString(_data); }

	private String orderActionGroupID = null;
	public String getorderActionGroupID() { return orderActionGroupID; }
	public void setorderActionGroupID(String _data) { orderActionGroupID = _data; }

	private String orderActionStatus = null;
	public String getorderActionStatus() { return orderActionStatus; }
	public void setorderActionStatus(String _data) { orderActionStatus = _data; }

	private String orderActionType = null;
	public String getorderActionType() { return orderActionType; }
	public void setorderActionType(String _data) { orderActionType = _data; }

	private String orderActionTypeName = null;
	public String getorderActionTypeName() { return orderActionTypeName; }
	public void setorderActionTypeName(String _data) { orderActionTypeName = _data; }

	private String orderID = null;
	public String getorderID() { return orderID; }
	public void setorderID(String _data) { orderID = _data; }

	private String orderMode = null;
	public String getorderMode() { return orderMode; }
	public void setorderMode(String _data) { orderMode = _data; }

	private String orderRef = null;
	public String getorderRef() { return orderRef; }
	public void setorderRef(String _data) { orderRef = _data; }

	private String ownerID = null;
	public String getownerID() { return ownerID; }
	public void setownerID(String _data) { ownerID = _data; }

	private String priority = null;
	public String getpriority() { return priority; }
	public void setpriority(String _data) { priority = _data; }
	/**
	 * An unset or empty priority reads as 0, the same as an explicit "0", so this view cannot tell
	 * the two apart; " 5 " gives 5 after trimming.
	 */
	public int getpriorityAsInt() { return OmsInterfaceValues.toInt(priority); }
	/**
	 * Stores the decimal text of the int, so setting 7 makes getpriority return "7" and puts
	 * priority into getAttributes.
	 */
	public void setpriorityAsInt(int _data) { priority = OmsInterfaceValues.toString(_data); }

	private String productStatus = null;
	public String getproductStatus() { return productStatus; }
	public void setproductStatus(String _data) { productStatus = _data; }

	private String reason = null;
	public String getreason() { return reason; }
	public void setreason(String _data) { reason = _data; }

	private String reasonText = null;
	public String getreasonText() { return reasonText; }
	public void setreasonText(String _data) { reasonText = _data; }

	private String receptionDate = null;
	public String getreceptionDate() { return receptionDate; }
	public void setreceptionDate(String _data) { receptionDate = _data; }
	/**
	 * receptionDate follows the same text-to-Date rules as the other five date views.
	 */
	public Date getreceptionDateAsDate() { return OmsInterfaceValues.toDate(receptionDate); }
	public void setreceptionDateAsDate(Date _data) { receptionDate = OmsInterfaceValues.toString(_data); }

	private String referenceNumber = null;
	public String getreferenceNumber() { return referenceNumber; }
	public void setreferenceNumber(String _data) { referenceNumber = _data; }

	private String referenceOrderAction = null;
	public String getreferenceOrderAction() { return referenceOrderAction; }
	public void setreferenceOrderAction(String _data) { referenceOrderAction = _data; }

	private String salesChannel = null;
	public String getsalesChannel() { return salesChannel; }
	public void setsalesChannel(String _data) { salesChannel = _data; }

	private String serviceRequiredDate = null;
	public String getserviceRequiredDate() { return serviceRequiredDate; }
	public void setserviceRequiredDate(String _data) { serviceRequiredDate = _data; }
	/**
	 * serviceRequiredDate is the last of the six Date views; getAttributes sends its text form,
	 * never the parsed Date.
	 */
	public Date getserviceRequiredDateAsDate() { return OmsInterfaceValues.toDate(serviceRequiredDate); }
	public void setserviceRequiredDateAsDate(Date _data) { serviceRequiredDate = OmsInterfaceValues.toString(_data); }

	private TypedList<Attachment> Attachment = new TypedList<Attachment>(Attachment.class);
	/**
	 * Returns the list field itself, so adding through the returned collection has the same effect
	 * as addAttachment.
	 */
	public TypedCollection<Attachment> getAttachment() { return Attachment; }
	/**
	 * Clears the current attachments before copying, so passing null empties the list and drops
	 * Attachment from getElements.
	 */
	public void setAttachment(TypedCollection _col) { Attachment.clear(); if (_col != null) Attachment.addAll(_col); }
	public void addAttachment(Attachment _item) { Attachment.add(_item); }
	public void removeAttachment(Attachment _item) { Attachment.remove(_item); }

	private TypedList<OAAdditionalStatus> OAAdditionalStatus = new TypedList<OAAdditionalStatus>(OAAdditionalStatus.class);
	public TypedCollection<OAAdditionalStatus> getOAAdditionalStatus() { return OAAdditionalStatus; }
	/**
	 * Replacing the contents in place keeps earlier references from getOAAdditionalStatus pointing
	 * at the live list.
	 */
	public void setOAAdditionalStatus(TypedCollection _col) { OAAdditionalStatus.clear(); if (_col != null) OAAdditionalStatus.addAll(_col); }
	public void addOAAdditionalStatus(OAAdditionalStatus _item) { OAAdditionalStatus.add(_item); }
	public void removeOAAdditionalStatus(OAAdditionalStatus _item) { OAAdditionalStatus.remove(_item); }

	private TypedList<OrderContact> OrderContact = new TypedList<OrderContact>(OrderContact.class);
	public TypedCollection<OrderContact> getOrderContact() { return OrderContact; }
	/**
	 * Same clear-then-copy rule: after setOrderContact(c) the list holds exactly c's items.
	 */
	public void setOrderContact(TypedCollection _col) { OrderContact.clear(); if (_col != null) OrderContact.addAll(_col); }
	public void addOrderContact(OrderContact _item) { OrderContact.add(_item); }
	public void removeOrderContact(OrderContact _item) { OrderContact.remove(_item); }

	private TypedList<Remark> Remark = new TypedList<Remark>(Remark.class);
	public TypedCollection<Remark> getRemark() { return Remark; }
	/**
	 * Clears the remarks first; a null argument leaves the action with no Remark children.
	 */
	public void setRemark(TypedCollection _col) { Remark.clear(); if (_col != null) Remark.addAll(_col); }
	/**
	 * Adds one remark to the same list that putElement fills, so the two paths can be mixed.
	 */
	public void addRemark(Remark _item) { Remark.add(_item); }
	public void removeRemark(Remark _item) { Remark.remove(_item); }
}
