/*
 * Holds an item's status, derivation, address, site and date attributes, all as plain strings,
 * with no child elements of its own. putAttribute fills them by exact name while parsing, and
 * getAttributes writes back only those that are non-null. The three date attributes also have
 * AsDate accessors that convert through OmsInterfaceValues, while the stored value stays a string.
 */
package mellano.oms.omsinterface;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.XmlElementCls;
import java.io.Serializable;
import java.util.Date;
import java.util.Map;

/**
 * Element ItemDetails of the OMS interface.
 */
public class ItemDetails extends XmlElementCls implements Serializable
{
	public Grammar getGrammar() throws IllegalValueException { return OmsInterfaceGrammar.create(); }

	public Map getAttributes() throws IllegalValueException
	{
		// This builds on the base class map, adding each attribute only when it is non-null. For
		// example, an item with just ItemStatus set yields the base entries plus one.
		Map attList = super.getAttributes();
		if (DerivedFrom != null) attList.put("DerivedFrom", new NameValuePair("DerivedFrom", DerivedFrom));
		if (DerivedStatusCode != null) attList.put("DerivedStatusCode", new NameValuePair("DerivedStatusCode", DerivedStatusCode));
		// Date attributes are written in their stored string form; no conversion happens here.
		if (FirstInstallationDate != null) attList.put("FirstInstallationDate", new NameValuePair("FirstInstallationDate", FirstInstallationDate));
		if (ItemStatus != null) attList.put("ItemStatus", new NameValuePair("ItemStatus", ItemStatus));
		if (ItemStatusCode != null) attList.put("ItemStatusCode", new NameValuePair("ItemStatusCode", ItemStatusCode));
		if (ItemSubStatus != null) attList.put("ItemSubStatus", new NameValuePair("ItemSubStatus", ItemSubStatus));
		if (ItemSubStatusCode != null) attList.put("ItemSubStatusCode", new NameValuePair("ItemSubStatusCode", ItemSubStatusCode));
		if (endDate != null) attList.put("endDate", new NameValuePair("endDate", endDate));
		if (installationAddressId != null) attList.put("installationAddressId", new NameValuePair("installationAddressId", installationAddressId));
		if (siteId != null) attList.put("siteId", new NameValuePair("siteId", siteId));
		if (startDate != null) attList.put("startDate", new NameValuePair("startDate", startDate));
		return attList;
	}

	public boolean putAttribute(NameValuePair pair) throws IllegalValueException
	{
		// Any name the base class accepts never reaches the checks below.
		if (super.putAttribute(pair))
			return true;
		String name = pair.getName();
		// Matching is exact and case-sensitive. The names mix upper-camel and lower-camel forms,
		// such as ItemStatus and startDate, so a name in the other case returns false and nothing
		// is stored.
		if (name.equals("DerivedFrom")) { DerivedFrom = pair.toString(); return true; }
		if (name.equals("DerivedStatusCode")) { DerivedStatusCode = pair.toString(); return true; }
		if (name.equals("FirstInstallationDate")) { FirstInstallationDate = pair.toString(); return true; }
		if (name.equals("ItemStatus")) { ItemStatus = pair.toString(); return true; }
		if (name.equals("ItemStatusCode")) { ItemStatusCode = pair.toString(); return true; }
		if (name.equals("ItemSubStatus")) { ItemSubStatus = pair.toString(); return true; }
		if (name.equals("ItemSubStatusCode")) { ItemSubStatusCode = pair.toString(); return true; }
		if (name.equals("endDate")) { endDate = pair.toString(); return true; }
		if (name.equals("installationAddressId")) { installationAddressId = pair.toString(); return true; }
		if (name.equals("siteId")) { siteId = pair.toString(); return true; }
		if (name.equals("startDate")) { startDate = pair.toString(); return true; }
		// An unknown name is reported by returning false, and no field changes.
		return false;
	}

	public Map getElements() throws IllegalValueException
	{
		return super.getElements();
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
			return true;
		return false;
	}

	/**
	 * Every attribute field starts null, meaning absent, and getAttributes skips it until it is
	 * set.
	 */
	private String DerivedFrom = null;
	public String getDerivedFrom() { return DerivedFrom; }
	public void setDerivedFrom(String _data) { DerivedFrom = _data; }

	private String DerivedStatusCode = null;
	public String getDerivedStatusCode() { return DerivedStatusCode; }
	public void setDerivedStatusCode(String _data) { DerivedStatusCode = _data; }

	private String FirstInstallationDate = null;
	public String getFirstInstallationDate() { return FirstInstallationDate; }
	public void setFirstInstallationDate(String _data) { FirstInstallationDate = _data; }
	/**
	 * The stored text is converted through OmsInterfaceValues on each call. The setter stores
	 * converted text, so a Date set here reads back through getFirstInstallationDate as a string.
	 */
	public Date getFirstInstallationDateAsDate() { return OmsInterfaceValues.toDate(FirstInstallationDate); }
	public void setFirstInstallationDateAsDate(Date _data) { FirstInstallationDate = OmsInterfaceValues.toString(_data); }

	private String ItemStatus = null;
	public String getItemStatus() { return ItemStatus; }
	public void setItemStatus(String _data) { ItemStatus = _data; }

	private String ItemStatusCode = null;
	public String getItemStatusCode() { return ItemStatusCode; }
	public void setItemStatusCode(String _data) { ItemStatusCode = _data; }

	private String ItemSubStatus = null;
	public String getItemSubStatus() { return ItemSubStatus; }
	public void setItemSubStatus(String _data) { ItemSubStatus = _data; }

	private String ItemSubStatusCode = null;
	public String getItemSubStatusCode() { return ItemSubStatusCode; }
	public void setItemSubStatusCode(String _data) { ItemSubStatusCode = _data; }

	private String endDate = null;
	/**
	 * Accessor names keep the attribute's lower-case start exactly, so this is getendDate and not
	 * getEndDate.
	 */
	public String getendDate() { return endDate; }
	public void setendDate(String _data) { endDate = _data; }
	public Date getendDateAsDate() { return OmsInterfaceValues.toDate(endDate); }
	public void setendDateAsDate(Date _data) { endDate = OmsInterfaceValues.toString(_data); }

	private String installationAddressId = null;
	public String getinstallationAddressId() { return installationAddressId; }
	public void setinstallationAddressId(String _data) { installationAddressId = _data; }

	private String siteId = null;
	public String getsiteId() { return siteId; }
	public void setsiteId(String _data) { siteId = _data; }

	private String startDate = null;
	public String getstartDate() { return startDate; }
	public void setstartDate(String _data) { startDate = _data; }
	/**
	 * This follows the same pattern as the other date fields: the Date form is derived from the
	 * string on every read and never cached.
	 */
	public Date getstartDateAsDate() { return OmsInterfaceValues.toDate(startDate); }
	public void setstartDateAsDate(Date _data) { startDate = OmsInterfaceValues.toString(_data); }
}
