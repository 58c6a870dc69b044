/*
 * Extends the shared request base with a repeatable CancelledOrderUnit child; the grammar and
 * everything else come from IcsBaseRequest, since getGrammar is not overridden here. Parsing
 * appends each CancelledOrderUnit in arrival order, and writing emits the whole list as one map
 * entry.
 */
package mellano.oms.omsinterface;

import mellano.epi.util.TypedCollection;
import mellano.epi.util.TypedList;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import java.util.Map;

/**
 * Element CancelRequest of the OMS interface.
 */
public class CancelRequest extends IcsBaseRequest
{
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
		// A request with zero units adds no entry, so the map is returned as IcsBaseRequest built
		// it.
		if (CancelledOrderUnit.size() > 0) elmMap.put("CancelledOrderUnit", new NameValuePair("CancelledOrderUnit", CancelledOrderUnit));
		return elmMap;
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
			return true;
		String name = pair.getName();
		if (name.equals("CancelledOrderUnit")) { CancelledOrderUnit.add((CancelledOrderUnit) pair.getValue()); return true; }
		return false;
	}

	private TypedList<CancelledOrderUnit> CancelledOrderUnit = new TypedList<CancelledOrderUnit>(CancelledOrderUnit.class);
	public TypedCollection<CancelledOrderUnit> getCancelledOrderUnit() { return CancelledOrderUnit; }
	/**
	 * Replaces the contents rather than the list object, so a reference taken earlier from
	 * getCancelledOrderUnit keeps seeing the current items; null leaves the list empty.
	 */
	public void setCancelledOrderUnit(TypedCollection _col) { CancelledOrderUnit.clear(); if (_col != null) CancelledOrderUnit.addAll(_col); }
	public void addCancelledOrderUnit(CancelledOrderUnit _item) { CancelledOrderUnit.add(_item); }
	public void removeCancelledOrderUnit(CancelledOrderUnit _item) { CancelledOrderUnit.remove(_item); }
}
