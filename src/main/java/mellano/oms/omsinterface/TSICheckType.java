/*
 * Holds a TSICheckType element: four optional string attributes that move to and from name/value
 * pairs, and no children of its own, so the element methods only defer to the superclass.
 */
package mellano.oms.omsinterface;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.XmlElementCls;
import java.io.Serializable;
import java.util.Map;

/**
 * Element TSICheckType of the OMS interface.
 */
public class TSICheckType extends XmlElementCls implements Serializable
{
	public Grammar getGrammar() throws IllegalValueException { return OmsInterfaceGrammar.create(); }

	public Map getAttributes() throws IllegalValueException
	{
		Map attList = super.getAttributes();
		// Each attribute is added only when its field is not null, and an attribute the superclass
		// already put under the same name is replaced.
		if (language != null) attList.put("language", new NameValuePair("language", language));
		if (phoneNumber != null) attList.put("phoneNumber", new NameValuePair("phoneNumber", phoneNumber));
		if (productName != null) attList.put("productName", new NameValuePair("productName", productName));
		if (serviceType != null) attList.put("serviceType", new NameValuePair("serviceType", serviceType));
		return attList;
	}

	public boolean putAttribute(NameValuePair pair) throws IllegalValueException
	{
		// The superclass is asked first, and only if it declines is the name matched here. The
		// text of pair.toString() is stored, a repeated name overwrites the earlier value, and an
		// unmatched name returns false.
		if (super.putAttribute(pair))
			return true;
		String name = pair.getName();
		if (name.equals("language")) { language = pair.toString(); return true; }
		if (name.equals("phoneNumber")) { phoneNumber = pair.toString(); return true; }
		if (name.equals("productName")) { productName = pair.toString(); return true; }
		if (name.equals("serviceType")) { serviceType = pair.toString(); return true; }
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
	 * All four fields start null and are written back only once set, so a new object contributes
	 * no attributes of its own.
	 */
	private String language = null;
	public String getlanguage() { return language; }
	public void setlanguage(String _data) { language = _data; }

	private String phoneNumber = null;
	public String getphoneNumber() { return phoneNumber; }
	public void setphoneNumber(String _data) { phoneNumber = _data; }

	private String productName = null;
	public String getproductName() { return productName; }
	public void setproductName(String _data) { productName = _data; }

	private String serviceType = null;
	public String getserviceType() { return serviceType; }
	public void setserviceType(String _data) { serviceType = _data; }
}
