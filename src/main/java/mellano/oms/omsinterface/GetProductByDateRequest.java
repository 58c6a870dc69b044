/*
 * Holds a product-by-date request as six optional string attributes and no child elements of its
 * own. putAttribute stores recognised names once the superclass declines them. getAttributes emits
 * only the attributes that are not null. date, retrieveActions and retrieveAll also have typed
 * accessors that convert to and from the same string fields through OmsInterfaceValues, so the
 * strings remain the only stored form.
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
 * Element GetProductByDateRequest of the OMS interface.
 */
public class GetProductByDateRequest extends XmlElementCls implements Serializable
{
	public Grammar getGrammar() throws IllegalValueException { return OmsInterfaceGrammar.create(); }

	public Map getAttributes() throws IllegalValueException
	{
		Map attList = super.getAttributes();
		// Each of the six attributes is added only when set. With only apId and date set, the map
		// gains exactly those two keys beyond the superclass entries.
		if (apId != null) attList.put("apId", new NameValuePair("apId", apId));
		if (dataTrimmingMode != null) attList.put("dataTrimmingMode", new NameValuePair("dataTrimmingMode", dataTrimmingMode));
		if (date != null) attList.put("date", new NameValuePair("date", date));
		if (retrieveActions != null) attList.put("retrieveActions", new NameValuePair("retrieveActions", retrieveActions));
		if (retrieveAll != null) attList.put("retrieveAll", new NameValuePair("retrieveAll", retrieveAll));
		if (serviceId != null) attList.put("serviceId", new NameValuePair("serviceId", serviceId));
		return attList;
	}

	public boolean putAttribute(NameValuePair pair) throws IllegalValueException
	{
		if (super.putAttribute(pair))
			return true;
		String name = pair.getName();
		// Names are matched exactly with String.equals, which is case-sensitive, so an attribute
		// spelled apID falls through to false.
		if (name.equals("apId")) { apId = pair.toString(); return true; }
		if (name.equals("dataTrimmingMode")) { dataTrimmingMode = pair.toString(); return true; }
		if (name.equals("date")) { date = pair.toString(); return true; }
		if (name.equals("retrieveActions")) { retrieveActions = pair.toString(); return true; }
		if (name.equals("retrieveAll")) { retrieveAll = pair.toString(); return true; }
		if (name.equals("serviceId")) { serviceId = pair.toString(); return true; }
		return false;
	}

	public Map getElements() throws IllegalValueException
	{
		return super.getElements();
	}

	/**
	 * Child elements are left to the superclass, since this type stores none.
	 */
	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
			return true;
		return false;
	}

	private String apId = null;
	public String getapId() { return apId; }
	public void setapId(String _data) { apId = _data; }

	private String dataTrimmingMode = null;
	public String getdataTrimmingMode() { return dataTrimmingMode; }
	public void setdataTrimmingMode(String _data) { dataTrimmingMode = _data; }

	private String date = null;
	public String getdate() { return date; }
	public void setdate(String _data) { date = _data; }
	/**
	 * The Date form is converted from the string on each call, and setting a Date rewrites the
	 * string.
	 */
	public Date getdateAsDate() { return OmsInterfaceValues.toDate(date); }
	public void setdateAsDate(Date _data) { date = OmsInterfaceValues.toString(_data); }

	private String retrieveActions = null;
	public String getretrieveActions() { return retrieveActions; }
	public void setretrieveActions(String _data) { retrieveActions = _data; }
	/**
	 * retrieveActions and retrieveAll follow the same int pattern: reads convert the current
	 * string, and writes replace it.
	 */
	public int getretrieveActionsAsInt() { return OmsInterfaceValues.toInt(retrieveActions); }
	public void setretrieveActionsAsInt(int _data) { retrieveActions = OmsInterfaceValues.toString(_data); }

	private String retrieveAll = null;
	public String getretrieveAll() { return retrieveAll; }
	public void setretrieveAll(String _data) { retrieveAll = _data; }
	public int getretrieveAllAsInt() { return OmsInterfaceValues.toInt(retrieveAll); }
	public void setretrieveAllAsInt(int _data) { retrieveAll = OmsInterfaceValues.toString(_data); }

	private String serviceId = null;
	public String getserviceId() { return serviceId; }
	public void setserviceId(String _data) { serviceId = _data; }
}
