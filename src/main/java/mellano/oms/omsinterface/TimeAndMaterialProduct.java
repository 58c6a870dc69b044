/*
 * Holds a TimeAndMaterialProduct element whose only content of its own is a repeatable list of
 * TMFeature children; it has no attributes, so those methods just defer to the superclass.
 */
package mellano.oms.omsinterface;

import mellano.epi.util.TypedCollection;
import mellano.epi.util.TypedList;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.XmlElementCls;
import java.io.Serializable;
import java.util.Map;

/**
 * Element TimeAndMaterialProduct of the OMS interface.
 */
public class TimeAndMaterialProduct extends XmlElementCls implements Serializable
{
	public Grammar getGrammar() throws IllegalValueException { return OmsInterfaceGrammar.create(); }

	public Map getAttributes() throws IllegalValueException
	{
		return super.getAttributes();
	}

	public boolean putAttribute(NameValuePair pair) throws IllegalValueException
	{
		if (super.putAttribute(pair))
			return true;
		return false;
	}

	public Map getElements() throws IllegalValueException
	{
		Map elmMap = super.getElements();
		// The list is written as one pair holding the whole list, and only when it has at least
		// one item.
		if (TMFeature.size() > 0) elmMap.put("TMFeature", new NameValuePair("TMFeature", TMFeature));
		return elmMap;
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
			return true;
		String name = pair.getName();
		// Each TMFeature pair the superclass declines is added to the list, so repeats accumulate
		// rather than replace.
		if (name.equals("TMFeature")) { TMFeature.add((TMFeature) pair.getValue()); return true; }
		return false;
	}

	/**
	 * getTMFeature returns this list itself; setTMFeature empties it before copying, and passing
	 * null leaves it empty.
	 */
	private TypedList<TMFeature> TMFeature = new TypedList<TMFeature>(TMFeature.class);
	public TypedCollection<TMFeature> getTMFeature() { return TMFeature; }
	public void setTMFeature(TypedCollection _col) { TMFeature.clear(); if (_col != null) TMFeature.addAll(_col); }
	public void addTMFeature(TMFeature _item) { TMFeature.add(_item); }
	public void removeTMFeature(TMFeature _item) { TMFeature.remove(_item); }
}
