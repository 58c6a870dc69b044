/*
 * Names another product by three string attributes, apID, orderActionId and versionId, with no
 * child elements. Values are kept as strings and passed to and from the XML layer as name/value
 * pairs.
 */
package mellano.oms.omsinterface;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.XmlElementCls;
import java.io.Serializable;
import java.util.Map;

/**
 * Element AffectingProduct of the OMS interface.
 */
public class AffectingProduct extends XmlElementCls implements Serializable
{
	public Grammar getGrammar() throws IllegalValueException { return OmsInterfaceGrammar.create(); }

	/**
	 * Each attribute is written only when its field is set. A product reference given by apID
	 * alone yields a map with that one added entry.
	 */
	public Map getAttributes() throws IllegalValueException
	{
		Map attList = super.getAttributes();
		if (apID != null) attList.put("apID", new NameValuePair("apID", apID));
		if (orderActionId != null) attList.put("orderActionId", new NameValuePair("orderActionId", orderActionId));
		if (versionId != null) attList.put("versionId", new NameValuePair("versionId", versionId));
		return attList;
	}

	/**
	 * Matching is case-sensitive, so only the exact spellings here are stored. An attribute named
	 * orderActionID, as used by AbstractProduct, is not matched and the method returns false.
	 */
	public boolean putAttribute(NameValuePair pair) throws IllegalValueException
	{
		if (super.putAttribute(pair))
			return true;
		String name = pair.getName();
		if (name.equals("apID")) { apID = pair.toString(); return true; }
		if (name.equals("orderActionId")) { orderActionId = pair.toString(); return true; }
		if (name.equals("versionId")) { versionId = pair.toString(); return true; }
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

	private String apID = null;
	public String getapID() { return apID; }
	public void setapID(String _data) { apID = _data; }

	private String orderActionId = null;
	public String getorderActionId() { return orderActionId; }
	public void setorderActionId(String _data) { orderActionId = _data; }

	private String versionId = null;
	public String getversionId() { return versionId; }
	public void setversionId(String _data) { versionId = _data; }
}
