/*
 * Maps a channel, described by three string attributes (code, language and name), to and from
 * named XML values. It adds no child elements to those of the OpiElement parent. putAttribute
 * gives each pair to the parent first and only then matches the three names. getAttributes always
 * emits all three keys.
 */
package mellano.oms.opi.pc;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.oms.opi.base.OpiElement;
import mellano.oms.opi.base.OpiResponseGrammar;

import java.util.Map;

public class OpiChannel extends OpiElement {
	public static final String atch$code$XMLAttributeName = "code";
	public static final String atch$language$XMLAttributeName = "language";
	public static final String atch$name$XMLAttributeName = "name";
	public static final String atch$OpiChannel$XMLElementName = "channel";
	public static final String atch$OpiChannel$DOCTYPE = "service";
	public static final String codeCN = "code";
	public static final String languageCN = "language";
	public static final String nameCN = "name";

	public Grammar getGrammar() throws IllegalValueException {
		return OpiResponseGrammar.create();
	}
	;

	public Map getAttributes() throws IllegalValueException {
		Map attList = super.getAttributes();

		// All three entries are put even when their values are null, so the map returned here
		// always holds code, language and name.
		attList.put(
				atch$code$XMLAttributeName,
				new NameValuePair(
						OpiChannel.atch$code$XMLAttributeName,
						getcode()));
		attList.put(
				atch$language$XMLAttributeName,
				new NameValuePair(
						OpiChannel.atch$language$XMLAttributeName,
						getlanguage()));
		attList.put(
				atch$name$XMLAttributeName,
				new NameValuePair(
						OpiChannel.atch$name$XMLAttributeName,
						getname()));
		return attList;
	}

	public boolean putAttribute(NameValuePair nvp)
			throws IllegalValueException {
		// A name the parent accepts never reaches the checks below, and a name matching none of
		// the three gives false.
		boolean ok = super.putAttribute(nvp);
		if (ok)
			return ok;

		if (nvp.getName().equals(
				OpiChannel.atch$code$XMLAttributeName)) {
			// The stored value is the pair's toString text.
			setcode(nvp.toString());
			return true;
		}
		if (nvp.getName().equals(
				OpiChannel.atch$language$XMLAttributeName)) {
			setlanguage(nvp.toString());
			return true;
		}
		if (nvp.getName().equals(
				OpiChannel.atch$name$XMLAttributeName)) {
			setname(nvp.toString());
			return true;
		}

		return false;
	}

	public Map getElements() throws IllegalValueException {
		return super.getElements();
	}

	public boolean putElement(NameValuePair nvp)
			throws IllegalValueException {
		boolean ok = super.putElement(nvp);
		if (ok)
			return ok;

		return false;
	}

	public boolean hasData() {
		// Exceptions from building either map are swallowed and read as no data.
		try {
			if (getElements().size() > 0 || getAttributes().size() > 0)
				return true;
		} catch (Exception e) {
			return false;
		}
		return false;
	}

	private String code = null;

	public String getcode() {
		return code;
	}
	public void setcode(String _data) {
		code = _data;
	}

	private String language = null;

	public String getlanguage() {
		return language;
	}
	public void setlanguage(String _data) {
		language = _data;
	}

	private String name = null;

	public String getname() {
		return name;
	}
	public void setname(String _data) {
		name = _data;
	}

}
