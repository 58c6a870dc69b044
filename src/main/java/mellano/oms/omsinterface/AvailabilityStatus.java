/*
 * Holds six optional string attributes, ProductName, catalogId, rejectDescription, rejectReason,
 * serviceType and status, and no child elements. putAttribute copies parsed attributes into the
 * matching fields once the base class declines them. getAttributes returns the base map plus each
 * non-null field under its own name, and elements are left entirely to the base class.
 */
package mellano.oms.omsinterface;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.XmlElementCls;
import java.io.Serializable;
import java.util.Map;

/**
 * Element AvailabilityStatus of the OMS interface.
 */
public class AvailabilityStatus extends XmlElementCls implements Serializable
{
	public Grammar getGrammar() throws IllegalValueException { return OmsInterfaceGrammar.create(); }

	public Map getAttributes() throws IllegalValueException
	{
		Map attList = super.getAttributes();
		// The keys match the field names exactly, including the capitalised ProductName next to
		// the lower-case catalogId.
		if (ProductName != null) attList.put("ProductName", new NameValuePair("ProductName", ProductName));
		if (catalogId != null) attList.put("catalogId", new NameValuePair("catalogId", catalogId));
		if (rejectDescription != null) attList.put("rejectDescription", new NameValuePair("rejectDescription", rejectDescription));
		// rejectDescription and rejectReason are separate fields; either may appear without the
		// other, since each is emitted only when non-null.
		if (rejectReason != null) attList.put("rejectReason", new NameValuePair("rejectReason", rejectReason));
		if (serviceType != null) attList.put("serviceType", new NameValuePair("serviceType", serviceType));
		if (status != null) attList.put("status", new NameValuePair("status", status));
		return attList;
	}

	public boolean putAttribute(NameValuePair pair) throws IllegalValueException
	{
		if (super.putAttribute(pair))
			return true;
		// Matching uses equals, so it is case-sensitive: an attribute spelled productName, for
		// example, matches nothing here and falls through to return false.
		String name = pair.getName();
		if (name.equals("ProductName")) { ProductName = pair.toString(); return true; }
		if (name.equals("catalogId")) { catalogId = pair.toString(); return true; }
		if (name.equals("rejectDescription")) { rejectDescription = pair.toString(); return true; }
		if (name.equals("rejectReason")) { rejectReason = pair.toString(); return true; }
		if (name.equals("serviceType")) { serviceType = pair.toString(); return true; }
		if (name.equals("status")) { status = pair.toString(); return true; }
		// False means the attribute is unknown to both the base class and this one, and the pair
		// is not stored anywhere.
		return false;
	}

	public Map getElements() throws IllegalValueException
	{
		return super.getElements();
	}

	/**
	 * Child elements all go to the base class; this type adds none.
	 */
	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
			return true;
		return false;
	}

	private String ProductName = null;
	public String getProductName() { return ProductName; }
	public void setProductName(String _data) { ProductName = _data; }

	private String catalogId = null;
	public String getcatalogId() { return catalogId; }
	public void setcatalogId(String _data) { catalogId = _data; }

	private String rejectDescription = null;
	public String getrejectDescription() { return rejectDescription; }
	public void setrejectDescription(String _data) { rejectDescription = _data; }

	private String rejectReason = null;
	public String getrejectReason() { return rejectReason; }
	public void setrejectReason(String _data) { rejectReason = _data; }

	private String serviceType = null;
	public String getserviceType() { return serviceType; }
	public void setserviceType(String _data) { serviceType = _data; }

	private String status = null;
	public String getstatus() { return status; }
	public void setstatus(String _data) { status = _data; }
}
