/*
 * Holds a list of OpiChannel children, mapped under the channels element. Each channel pair that
 * the OpiElementSet parent does not claim is appended to the list in arrival order. For output the
 * whole list goes under one channel key, and only when it is non-empty. No attributes are added
 * beyond the parent's.
 */
package mellano.oms.opi.pc;

import mellano.epi.util.TypedCollection;
import mellano.epi.util.TypedList;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.oms.opi.base.OpiElementSet;
import mellano.oms.opi.base.OpiResponseGrammar;

import java.util.Map;

public class OpiChannels extends OpiElementSet {

	public static final String atch$channel$XMLElementName = "channel";
	public static final String atch$OpiChannels$XMLElementName = "channels";
	public static final String atch$OpiChannels$DOCTYPE = "service";
	public static final String atch$channel$ElementType = "mellano.oms.opi.pc.OpiChannel";

	public Grammar getGrammar() throws IllegalValueException {
		return OpiResponseGrammar.create();
	}
	;

	public Map getAttributes() throws IllegalValueException {
		return super.getAttributes();
	}

	public boolean putAttribute(NameValuePair nvp)
			throws IllegalValueException {
		boolean ok = super.putAttribute(nvp);
		if (ok)
			return ok;

		return false;
	}

	public Map getElements() throws IllegalValueException {
		Map elmMap = super.getElements();

		// The key comes from OpiChannel's element name, which has the same text as this class's
		// own channel constant.
		if (getchannel().size() > 0)
			elmMap.put(
					OpiChannel.atch$OpiChannel$XMLElementName,
					new NameValuePair(
							OpiChannel.atch$OpiChannel$XMLElementName,
							getchannel()));
		return elmMap;
	}

	public boolean putElement(NameValuePair nvp)
			throws IllegalValueException {
		boolean ok = super.putElement(nvp);
		if (ok)
			return ok;

		if (nvp.getName().equals(
				OpiChannel.atch$OpiChannel$XMLElementName)) {
			// The value must be an OpiChannel; any other type fails this cast with
			// ClassCastException.
			addchannel((OpiChannel) nvp.getValue());
			return true;
		}

		return false;
	}

	public boolean hasData() {
		try {
			if (getElements().size() > 0 || getAttributes().size() > 0)
				return true;
		} catch (Exception e) {
			return false;
		}
		return false;
	}

	private TypedList channel = new TypedList(OpiChannel.class);

	/**
	 * Returns the live list, so callers that add or remove through it change this set.
	 */
	public TypedCollection getchannel() {
		return channel;
	}
	public void setchannel(TypedCollection _col) {
		// Clearing and refilling keeps the same list object, so earlier references see the
		// replaced contents.
		channel.clear();
		channel.addAll(_col);
	}

	public void addchannel(OpiChannel _item) {
		channel.add(_item);
	}
	public void removechannel(OpiChannel _item) {
		channel.remove(_item);
	}

}
