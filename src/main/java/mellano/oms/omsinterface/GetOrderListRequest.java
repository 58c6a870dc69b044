/*
 * Represents an order-list request with four string attributes and a repeatable StatusOfOrder
 * child. Attribute values are always stored as strings. fromDate and orderActionLevel also have
 * typed accessors that convert through OmsInterfaceValues on every call, so the string field is
 * the only stored form. putAttribute and putElement fill the fields once the superclass declines a
 * name. getAttributes and getElements emit only the attributes that are set and the status list
 * only when it is not empty.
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
 * Element GetOrderListRequest of the OMS interface.
 */
public class GetOrderListRequest extends XmlElementCls implements Serializable
{
	public Grammar getGrammar() throws IllegalValueException { return OmsInterfaceGrammar.create(); }

	public Map getAttributes() throws IllegalValueException
	{
		Map attList = super.getAttributes();
		// Only non-null attributes are written. fromDate is emitted as the stored string, whether
		// it was set directly or through setfromDateAsDate.
		if (customerID != null) attList.put("customerID", new NameValuePair("customerID", customerID));
		if (fromDate != null) attList.put("fromDate", new NameValuePair("fromDate", fromDate));
		if (orderActionLevel != null) attList.put("orderActionLevel", new NameValuePair("orderActionLevel", orderActionLevel));
		if (salesChannel != null) attList.put("salesChannel", new NameValuePair("salesChannel", salesChannel));
		return attList;
	}

	public boolean putAttribute(NameValuePair pair) throws IllegalValueException
	{
		if (super.putAttribute(pair))
			return true;
		String name = pair.getName();
		// The superclass is asked first. After that, each known name overwrites its field, and any
		// other name returns false.
		if (name.equals("customerID")) { customerID = pair.toString(); return true; }
		if (name.equals("fromDate")) { fromDate = pair.toString(); return true; }
		if (name.equals("orderActionLevel")) { orderActionLevel = pair.toString(); return true; }
		if (name.equals("salesChannel")) { salesChannel = pair.toString(); return true; }
		return false;
	}

	public Map getElements() throws IllegalValueException
	{
		Map elmMap = super.getElements();
		// StatusOfOrder is emitted as one entry holding the whole list, and only when the list has
		// at least one item.
		if (StatusOfOrder.size() > 0) elmMap.put("StatusOfOrder", new NameValuePair("StatusOfOrder", StatusOfOrder));
		return elmMap;
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
			return true;
		String name = pair.getName();
		// Each StatusOfOrder pair is added to the list, so repeated children accumulate instead of
		// replacing each other.
		if (name.equals("StatusOfOrder")) { StatusOfOrder.add((StatusOfOrder) pair.getValue()); return true; }
		return false;
	}

	private String customerID = null;
	public String getcustomerID() { return customerID; }
	public void setcustomerID(String _data) { customerID = _data; }

	private String fromDate = null;
	public String getfromDate() { return fromDate; }
	public void setfromDate(String _data) { fromDate = _data; }
	/**
	 * Converts the stored string on every call rather than keeping a Date. Setting through the
	 * Date form replaces the string, so getfromDate then returns the converted text.
	 */
	public Date getfromDateAsDate() { return OmsInterfaceValues.toDate(fromDate); }
	public void setfromDateAsDate(Date _data) { fromDate = OmsInterfaceValues.toString(_data); }

	private String orderActionLevel = null;
	public String getorderActionLevel() { return orderActionLevel; }
	public void setorderActionLevel(String _data) { orderActionLevel = _data; }
	/**
	 * orderActionLevel follows the same pattern as an int: reads convert the current string, and
	 * the int setter overwrites it.
	 */
	public int getorderActionLevelAsInt() { return OmsInterfaceValues.toInt(orderActionLevel); }
	public void setorderActionLevelAsInt(int _data) { orderActionLevel = OmsInterfaceValues.toString(_data); }

	private String salesChannel = null;
	public String getsalesChannel() { return salesChannel; }
	public void setsalesChannel(String _data) { salesChannel = _data; }

	/**
	 * A single list instance for the object's life. setStatusOfOrder clears and refills it, a null
	 * argument leaves it empty, and the getter returns this same list.
	 */
	private TypedList<StatusOfOrder> StatusOfOrder = new TypedList<StatusOfOrder>(StatusOfOrder.class);
	public TypedCollection<StatusOfOrder> getStatusOfOrder() { return StatusOfOrder; }
	public void setStatusOfOrder(TypedCollection _col) { StatusOfOrder.clear(); if (_col != null) StatusOfOrder.addAll(_col); }
	public void addStatusOfOrder(StatusOfOrder _item) { StatusOfOrder.add(_item); }
	public void removeStatusOfOrder(StatusOfOrder _item) { StatusOfOrder.remove(_item); }
}
