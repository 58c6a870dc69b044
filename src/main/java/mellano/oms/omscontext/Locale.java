/*
 * Holds the three locale attributes of the context's Locale child and converts them to and from
 * name/value pairs in the same way as Context, taking its rules from OmsContextGrammar.
 */
package mellano.oms.omscontext;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.XmlElementCls;

import java.io.Serializable;
import java.util.Map;

/**
 * Element <Locale> of the interface context: language, country and variant.
 */
public class Locale extends XmlElementCls implements Serializable
{
	public Grammar getGrammar() throws IllegalValueException { return OmsContextGrammar.create(); }

	public Locale() {}

	/**
	 * Sets only the language. Country and variant stay null and so are not written by
	 * getAttributes.
	 */
	public Locale(String language) { this.language = language; }

	public Map getAttributes() throws IllegalValueException
	{
		Map attList = super.getAttributes();
		if (language != null) attList.put("language", new NameValuePair("language", language));
		if (country != null) attList.put("country", new NameValuePair("country", country));
		if (variant != null) attList.put("variant", new NameValuePair("variant", variant));
		return attList;
	}

	/**
	 * The parent class gets each pair first. Language, country or variant are stored as the pair's
	 * string form, and any other name returns false.
	 */
	public boolean putAttribute(NameValuePair pair) throws IllegalValueException
	{
		if (super.putAttribute(pair))
			return true;
		String name = pair.getName();
		if (name.equals("language")) { language = pair.toString(); return true; }
		if (name.equals("country")) { country = pair.toString(); return true; }
		if (name.equals("variant")) { variant = pair.toString(); return true; }
		return false;
	}

	private String language = null;
	public String getlanguage() { return language; }
	public void setlanguage(String val) { language = val; }

	private String country = null;
	public String getcountry() { return country; }
	public void setcountry(String val) { country = val; }

	private String variant = null;
	public String getvariant() { return variant; }
	public void setvariant(String val) { variant = val; }

}
