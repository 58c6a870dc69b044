/*
 * Maps a DisplayView XML element to Java fields and back, holding six attributes as nullable
 * strings where null means the attribute is absent. getAttributes and putAttribute translate
 * between those fields and NameValuePair entries. The element methods only defer to XmlElementCls,
 * because DisplayView declares no child elements of its own. The AsInt accessors convert through
 * OmsInterfaceValues on every call, so the string is the only stored form.
 */
package mellano.oms.omsinterface;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.XmlElementCls;
import java.io.Serializable;
import java.util.Map;

/**
 * Element DisplayView of the OMS interface.
 */
public class DisplayView extends XmlElementCls implements Serializable
{
	/**
	 * The grammar is obtained from OmsInterfaceGrammar.create() on each call, the same way as in
	 * the other element classes of this package.
	 */
	public Grammar getGrammar() throws IllegalValueException { return OmsInterfaceGrammar.create(); }

	/**
	 * Starts from the base class's map and adds only the non-null fields, keyed by attribute name.
	 * An unset attribute is therefore omitted rather than written empty, and a key the base
	 * already used is overwritten by this class's value.
	 */
	public Map getAttributes() throws IllegalValueException
	{
		Map attList = super.getAttributes();
		if (changed != null) attList.put("changed", new NameValuePair("changed", changed));
		if (displayOrder != null) attList.put("displayOrder", new NameValuePair("displayOrder", displayOrder));
		if (enabled != null) attList.put("enabled", new NameValuePair("enabled", enabled));
		if (mandatory != null) attList.put("mandatory", new NameValuePair("mandatory", mandatory));
		if (mask != null) attList.put("mask", new NameValuePair("mask", mask));
		if (visible != null) attList.put("visible", new NameValuePair("visible", visible));
		return attList;
	}

	/**
	 * The base class gets first claim on each pair, so a name it accepts never reaches these
	 * fields. Other names are matched exactly and case-sensitively, and the pair's toString() text
	 * is stored. Returning false tells the caller the name belongs to neither this class nor its
	 * base.
	 */
	public boolean putAttribute(NameValuePair pair) throws IllegalValueException
	{
		if (super.putAttribute(pair))
			return true;
		String name = pair.getName();
		if (name.equals("changed")) { changed = pair.toString(); return true; }
		if (name.equals("displayOrder")) { displayOrder = pair.toString(); return true; }
		if (name.equals("enabled")) { enabled = pair.toString(); return true; }
		if (name.equals("mandatory")) { mandatory = pair.toString(); return true; }
		if (name.equals("mask")) { mask = pair.toString(); return true; }
		if (name.equals("visible")) { visible = pair.toString(); return true; }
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

	private String changed = null;
	public String getchanged() { return changed; }
	public void setchanged(String _data) { changed = _data; }
	/**
	 * Converts the stored text on each read. The result for null or non-numeric text is whatever
	 * OmsInterfaceValues.toInt decides.
	 */
	public int getchangedAsInt() { return OmsInterfaceValues.toInt(changed); }
	/**
	 * Replaces the stored text with OmsInterfaceValues.toString of the number, so getchanged
	 * afterwards returns that formatted form.
	 */
	public void setchangedAsInt(int _data) { changed = OmsInterfaceValues.toString(_data); }

	private String displayOrder = null;
	public String getdisplayOrder() { return displayOrder; }
	public void setdisplayOrder(String _data) { displayOrder = _data; }
	public int getdisplayOrderAsInt() { return OmsInterfaceValues.toInt(displayOrder); }
	public void setdisplayOrderAsInt(int _data) { displayOrder = OmsInterfaceValues.toString(_data); }

	private String enabled = null;
	public String getenabled() { return enabled; }
	public void setenabled(String _data) { enabled = _data; }

	private String mandatory = null;
	public String getmandatory() { return mandatory; }
	public void setmandatory(String _data) { mandatory = _data; }

	private String mask = null;
	public String getmask() { return mask; }
	public void setmask(String _data) { mask = _data; }

	private String visible = null;
	public String getvisible() { return visible; }
	public void setvisible(String _data) { visible = _data; }
}
