/*
 * Maps the ProductRef element, which has nine optional string attributes and no child elements of
 * its own. Writing adds the non-null attributes to what XmlElementCls supplies. Reading sends each
 * attribute name to the superclass first, then through exact, case-sensitive comparisons. The
 * element methods only delegate to the superclass.
 */
package mellano.oms.omsinterface;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.XmlElementCls;
import java.io.Serializable;
import java.util.Map;

/**
 * Element ProductRef of the OMS interface.
 */
public class ProductRef extends XmlElementCls implements Serializable
{
	public Grammar getGrammar() throws IllegalValueException { return OmsInterfaceGrammar.create(); }

	/**
	 * Null fields are skipped, so only values that were set or read appear in the output map, each
	 * keyed by its own name.
	 */
	public Map getAttributes() throws IllegalValueException
	{
		Map attList = super.getAttributes();
		// The key is the upper-case "APID", which differs from the "apID" spelling PricePlan uses;
		// the two are not interchangeable.
		if (APID != null) attList.put("APID", new NameValuePair("APID", APID));
		if (action != null) attList.put("action", new NameValuePair("action", action));
		if (associationID != null) attList.put("associationID", new NameValuePair("associationID", associationID));
		if (catalogRelationID != null) attList.put("catalogRelationID", new NameValuePair("catalogRelationID", catalogRelationID));
		if (dominantApId != null) attList.put("dominantApId", new NameValuePair("dominantApId", dominantApId));
		// "externalID" matches PayerInfo's spelling but not PricePlan's "externalId".
		if (externalID != null) attList.put("externalID", new NameValuePair("externalID", externalID));
		if (orderActionID != null) attList.put("orderActionID", new NameValuePair("orderActionID", orderActionID));
		if (serviceID != null) attList.put("serviceID", new NameValuePair("serviceID", serviceID));
		if (versionID != null) attList.put("versionID", new NameValuePair("versionID", versionID));
		return attList;
	}

	public boolean putAttribute(NameValuePair pair) throws IllegalValueException
	{
		if (super.putAttribute(pair))
			return true;
		// Example: a pair named "orderActionID" passes the first six comparisons and sets
		// orderActionID. A pair named "apid" matches nothing, because equals is case-sensitive,
		// and the method returns false.
		String name = pair.getName();
		if (name.equals("APID")) { APID = pair.toString(); return true; }
		if (name.equals("action")) { action = pair.toString(); return true; }
		if (name.equals("associationID")) { associationID = pair.toString(); return true; }
		if (name.equals("catalogRelationID")) { catalogRelationID = pair.toString(); return true; }
		if (name.equals("dominantApId")) { dominantApId = pair.toString(); return true; }
		if (name.equals("externalID")) { externalID = pair.toString(); return true; }
		if (name.equals("orderActionID")) { orderActionID = pair.toString(); return true; }
		if (name.equals("serviceID")) { serviceID = pair.toString(); return true; }
		if (name.equals("versionID")) { versionID = pair.toString(); return true; }
		return false;
	}

	/**
	 * No local children, so the result is just the inherited element map.
	 */
	public Map getElements() throws IllegalValueException
	{
		return super.getElements();
	}

	/**
	 * Returns false for every name the superclass rejects, since ProductRef keeps no child
	 * elements.
	 */
	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
			return true;
		return false;
	}

	/**
	 * The field follows the upper-case attribute key, so its accessors are getAPID and setAPID.
	 */
	private String APID = null;
	public String getAPID() { return APID; }
	public void setAPID(String _data) { APID = _data; }

	private String action = null;
	public String getaction() { return action; }
	public void setaction(String _data) { action = _data; }

	private String associationID = null;
	public String getassociationID() { return associationID; }
	public void setassociationID(String _data) { associationID = _data; }

	private String catalogRelationID = null;
	public String getcatalogRelationID() { return catalogRelationID; }
	public void setcatalogRelationID(String _data) { catalogRelationID = _data; }

	private String dominantApId = null;
	public String getdominantApId() { return dominantApId; }
	public void setdominantApId(String _data) { dominantApId = _data; }

	private String externalID = null;
	public String getexternalID() { return externalID; }
	public void setexternalID(String _data) { externalID = _data; }

	private String orderActionID = null;
	public String getorderActionID() { return orderActionID; }
	public void setorderActionID(String _data) { orderActionID = _data; }

	private String serviceID = null;
	public String getserviceID() { return serviceID; }
	public void setserviceID(String _data) { serviceID = _data; }

	private String versionID = null;
	public String getversionID() { return versionID; }
	public void setversionID(String _data) { versionID = _data; }
}
