/*
 * Wraps the reply half of the Tsi exchange as a repeatable list of TSICheckStatus items.
 * getElements adds the list when it is non-empty, and putElement appends each matching child that
 * the base class did not take.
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
 * Element CheckTsiResponse of the OMS interface.
 */
public class CheckTsiResponse extends XmlElementCls implements Serializable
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
		if (TSICheckStatus.size() > 0) elmMap.put("TSICheckStatus", new NameValuePair("TSICheckStatus", TSICheckStatus));
		return elmMap;
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
			return true;
		String name = pair.getName();
		// Each occurrence is appended, so n children read in give a list of size n.
		if (name.equals("TSICheckStatus")) { TSICheckStatus.add((TSICheckStatus) pair.getValue()); return true; }
		return false;
	}

	private TypedList<TSICheckStatus> TSICheckStatus = new TypedList<TSICheckStatus>(TSICheckStatus.class);
	public TypedCollection<TSICheckStatus> getTSICheckStatus() { return TSICheckStatus; }
	/**
	 * Clears before copying, so null results in an empty list.
	 */
	public void setTSICheckStatus(TypedCollection _col) { TSICheckStatus.clear(); if (_col != null) TSICheckStatus.addAll(_col); }
	public void addTSICheckStatus(TSICheckStatus _item) { TSICheckStatus.add(_item); }
	public void removeTSICheckStatus(TSICheckStatus _item) { TSICheckStatus.remove(_item); }
}
