/*
 * Holds one OrderContact element: fifteen optional string attributes and a repeatable Remark child
 * list. The XML layer reads it through getAttributes and getElements and fills it through
 * putAttribute and putElement, while callers use the typed accessors on the same fields. The two
 * date and two time attributes are kept only as strings. Their AsDate accessors convert through
 * OmsInterfaceValues on each call, so the string is always what gets written out.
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
 * Element OrderContact of the OMS interface.
 */
public class OrderContact extends XmlElementCls implements Serializable
{
	public Grammar getGrammar() throws IllegalValueException { return OmsInterfaceGrammar.create(); }

	public Map getAttributes() throws IllegalValueException
	{
		// Base attributes come first, then each contact attribute is added only when non-null;
		// date and time values go out in their stored string form, not reformatted.
		Map attList = super.getAttributes();
		if (ID != null) attList.put("ID", new NameValuePair("ID", ID));
		if (contactCategory != null) attList.put("contactCategory", new NameValuePair("contactCategory", contactCategory));
		if (contactType != null) attList.put("contactType", new NameValuePair("contactType", contactType));
		if (email != null) attList.put("email", new NameValuePair("email", email));
		if (firstName != null) attList.put("firstName", new NameValuePair("firstName", firstName));
		if (fromDate != null) attList.put("fromDate", new NameValuePair("fromDate", fromDate));
		if (fromTime != null) attList.put("fromTime", new NameValuePair("fromTime", fromTime));
		if (language != null) attList.put("language", new NameValuePair("language", language));
		if (lastName != null) attList.put("lastName", new NameValuePair("lastName", lastName));
		if (mobilePhone != null) attList.put("mobilePhone", new NameValuePair("mobilePhone", mobilePhone));
		if (orderUnitID != null) attList.put("orderUnitID", new NameValuePair("orderUnitID", orderUnitID));
		if (phoneNumber != null) attList.put("phoneNumber", new NameValuePair("phoneNumber", phoneNumber));
		if (preferredContactMethod != null) attList.put("preferredContactMethod", new NameValuePair("preferredContactMethod", preferredContactMethod));
		if (toDate != null) attList.put("toDate", new NameValuePair("toDate", toDate));
		if (toTime != null) attList.put("toTime", new NameValuePair("toTime", toTime));
		return attList;
	}

	public boolean putAttribute(NameValuePair pair) throws IllegalValueException
	{
		// The base class claims names first. Matching below is exact and case-sensitive, so an
		// attribute named "id" does not match "ID" and the call returns false.
		if (super.putAttribute(pair))
			return true;
		String name = pair.getName();
		if (name.equals("ID")) { ID = pair.toString(); return true; }
		if (name.equals("contactCategory")) { contactCategory = pair.toString(); return true; }
		if (name.equals("contactType")) { contactType = pair.toString(); return true; }
		if (name.equals("email")) { email = pair.toString(); return true; }
		if (name.equals("firstName")) { firstName = pair.toString(); return true; }
		if (name.equals("fromDate")) { fromDate = pair.toString(); return true; }
		if (name.equals("fromTime")) { fromTime = pair.toString(); return true; }
		if (name.equals("language")) { language = pair.toString(); return true; }
		if (name.equals("lastName")) { lastName = pair.toString(); return true; }
		if (name.equals("mobilePhone")) { mobilePhone = pair.toString(); return true; }
		if (name.equals("orderUnitID")) { orderUnitID = pair.toString(); return true; }
		if (name.equals("phoneNumber")) { phoneNumber = pair.toString(); return true; }
		if (name.equals("preferredContactMethod")) { preferredContactMethod = pair.toString(); return true; }
		if (name.equals("toDate")) { toDate = pair.toString(); return true; }
		if (name.equals("toTime")) { toTime = pair.toString(); return true; }
		return false;
	}

	public Map getElements() throws IllegalValueException
	{
		Map elmMap = super.getElements();
		// Remarks are written as one pair holding the whole list, and only when the list has at
		// least one item.
		if (Remark.size() > 0) elmMap.put("Remark", new NameValuePair("Remark", Remark));
		return elmMap;
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
			return true;
		String name = pair.getName();
		// Each Remark pair is appended, so repeated Remark elements pile up in the order they
		// arrive; a value of another type throws ClassCastException on the cast.
		if (name.equals("Remark")) { Remark.add((Remark) pair.getValue()); return true; }
		return false;
	}

	private String ID = null;
	public String getID() { return ID; }
	public void setID(String _data) { ID = _data; }

	private String contactCategory = null;
	public String getcontactCategory() { return contactCategory; }
	public void setcontactCategory(String _data) { contactCategory = _data; }

	private String contactType = null;
	public String getcontactType() { return contactType; }
	public void setcontactType(String _data) { contactType = _data; }

	private String email = null;
	public String getemail() { return email; }
	public void setemail(String _data) { email = _data; }

	private String firstName = null;
	public String getfirstName() { return firstName; }
	public void setfirstName(String _data) { firstName = _data; }

	/**
	 * The string is the only stored form; the AsDate pair below is a conversion view over it, not
	 * a second field.
	 */
	private String fromDate = null;
	public String getfromDate() { return fromDate; }
	public void setfromDate(String _data) { fromDate = _data; }
	/**
	 * Converts on every call rather than caching, so a later setfromDate is seen at once.
	 */
	public Date getfromDateAsDate() { return OmsInterfaceValues.toDate(fromDate); }
	/**
	 * Stores the string form produced by OmsInterfaceValues.toString, so getfromDate afterwards
	 * returns that string rather than the Date.
	 */
	public void setfromDateAsDate(Date _data) { fromDate = OmsInterfaceValues.toString(_data); }

	private String fromTime = null;
	public String getfromTime() { return fromTime; }
	public void setfromTime(String _data) { fromTime = _data; }
	/**
	 * fromTime uses the same OmsInterfaceValues conversions as the date fields, so the Date
	 * round-trips through a string here too.
	 */
	public Date getfromTimeAsDate() { return OmsInterfaceValues.toDate(fromTime); }
	public void setfromTimeAsDate(Date _data) { fromTime = OmsInterfaceValues.toString(_data); }

	private String language = null;
	public String getlanguage() { return language; }
	public void setlanguage(String _data) { language = _data; }

	private String lastName = null;
	public String getlastName() { return lastName; }
	public void setlastName(String _data) { lastName = _data; }

	private String mobilePhone = null;
	public String getmobilePhone() { return mobilePhone; }
	public void setmobilePhone(String _data) { mobilePhone = _data; }

	private String orderUnitID = null;
	public String getorderUnitID() { return orderUnitID; }
	public void setorderUnitID(String _data) { orderUnitID = _data; }

	private String phoneNumber = null;
	public String getphoneNumber() { return phoneNumber; }
	public void setphoneNumber(String _data) { phoneNumber = _data; }

	private String preferredContactMethod = null;
	public String getpreferredContactMethod() { return preferredContactMethod; }
	public void setpreferredContactMethod(String _data) { preferredContactMethod = _data; }

	private String toDate = null;
	public String gettoDate() { return toDate; }
	public void settoDate(String _data) { toDate = _data; }
	/**
	 * toDate and toTime follow the same string-backed pattern as fromDate and fromTime; setting
	 * the Date form overwrites the string.
	 */
	public Date gettoDateAsDate() { return OmsInterfaceValues.toDate(toDate); }
	public void settoDateAsDate(Date _data) { toDate = OmsInterfaceValues.toString(_data); }

	private String toTime = null;
	public String gettoTime() { return toTime; }
	public void settoTime(String _data) { toTime = _data; }
	public Date gettoTimeAsDate() { return OmsInterfaceValues.toDate(toTime); }
	public void settoTimeAsDate(Date _data) { toTime = OmsInterfaceValues.toString(_data); }

	/**
	 * Created once and never reassigned, so getRemark always hands out this same live list and
	 * getElements can call size() without a null check.
	 */
	private TypedList<Remark> Remark = new TypedList<Remark>(Remark.class);
	public TypedCollection<Remark> getRemark() { return Remark; }
	/**
	 * Swaps contents but keeps the list object, so references from getRemark stay valid; null
	 * empties it.
	 */
	public void setRemark(TypedCollection _col) { Remark.clear(); if (_col != null) Remark.addAll(_col); }
	public void addRemark(Remark _item) { Remark.add(_item); }
	public void removeRemark(Remark _item) { Remark.remove(_item); }
}
