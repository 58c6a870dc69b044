/*
 * Maps the Remark element to Java as five string attributes held in fields, with no child elements
 * of its own. getAttributes and putAttribute are the two directions of the same mapping. One reads
 * the set fields into the inherited attribute map. The other fills a field from a parsed
 * name/value pair, and the base class is always consulted first. The last-modification date is
 * kept as a string and converted to a Date only on demand through OmsInterfaceValues.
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
 * Element Remark of the OMS interface.
 */
public class Remark extends XmlElementCls implements Serializable
{
	public Grammar getGrammar() throws IllegalValueException { return OmsInterfaceGrammar.create(); }

	public Map getAttributes() throws IllegalValueException
	{
		// Starts from what the base class reports and adds one entry per set field, keyed by the
		// attribute name; a null field is left out, so an unset attribute and an absent one look
		// the same on output.
		Map attList = super.getAttributes();
		if (lastModificationDate != null) attList.put("lastModificationDate", new NameValuePair("lastModificationDate", lastModificationDate));
		if (parentId != null) attList.put("parentId", new NameValuePair("parentId", parentId));
		if (remarkText != null) attList.put("remarkText", new NameValuePair("remarkText", remarkText));
		if (remarkType != null) attList.put("remarkType", new NameValuePair("remarkType", remarkType));
		if (updatedBy != null) attList.put("updatedBy", new NameValuePair("updatedBy", updatedBy));
		return attList;
	}

	public boolean putAttribute(NameValuePair pair) throws IllegalValueException
	{
		// The base class gets the first chance at every pair; only names it rejects reach the
		// matches below, and an unknown name returns false so the caller can treat the pair as
		// unhandled.
		if (super.putAttribute(pair))
			return true;
		String name = pair.getName();
		// Names match case-sensitively: a pair named "remarkText" fills remarkText with the pair's
		// string form, while "RemarkText" falls through to false.
		if (name.equals("lastModificationDate")) { lastModificationDate = pair.toString(); return true; }
		if (name.equals("parentId")) { parentId = pair.toString(); return true; }
		if (name.equals("remarkText")) { remarkText = pair.toString(); return true; }
		if (name.equals("remarkType")) { remarkType = pair.toString(); return true; }
		if (name.equals("updatedBy")) { updatedBy = pair.toString(); return true; }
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
	 * Each field starts null, meaning the attribute is absent until parsing or a setter fills it.
	 */
	private String lastModificationDate = null;
	public String getlastModificationDate() { return lastModificationDate; }
	public void setlastModificationDate(String _data) { lastModificationDate = _data; }
	/**
	 * The Date accessors only convert; the string field stays the single stored value, so the
	 * string and Date getters reflect the same state.
	 */
	public Date getlastModificationDateAsDate() { return OmsInterfaceValues.toDate(lastModificationDate); }
	public void setlastModificationDateAsDate(Date _data) { lastModificationDate = OmsInterfaceValues.toString(_data); }

	private String parentId = null;
	public String getparentId() { return parentId; }
	public void setparentId(String _data) { parentId = _data; }

	private String remarkText = null;
	public String getremarkText() { return remarkText; }
	public void setremarkText(String _data) { remarkText = _data; }

	private String remarkType = null;
	public String getremarkType() { return remarkType; }
	public void setremarkType(String _data) { remarkType = _data; }

	private String updatedBy = null;
	public String getupdatedBy() { return updatedBy; }
	public void setupdatedBy(String _data) { updatedBy = _data; }
}
