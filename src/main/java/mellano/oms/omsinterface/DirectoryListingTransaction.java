/*
 * Models a DirectoryListingTransaction element whose only content is a repeatable list of
 * DirectoryActionCodes children. putElement appends each parsed child to the list, and getElements
 * hands the list back as a single entry when it has items. The accessors edit that same list.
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
 * Element DirectoryListingTransaction of the OMS interface.
 */
public class DirectoryListingTransaction extends XmlElementCls implements Serializable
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
		// An empty list adds nothing, so a transaction with no codes writes no
		// DirectoryActionCodes children.
		if (DirectoryActionCodes.size() > 0) elmMap.put("DirectoryActionCodes", new NameValuePair("DirectoryActionCodes", DirectoryActionCodes));
		return elmMap;
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
			return true;
		String name = pair.getName();
		// Each child is appended, so three parsed codes give a list of three in read order. A
		// value that is not a DirectoryActionCodes instance throws ClassCastException here.
		if (name.equals("DirectoryActionCodes")) { DirectoryActionCodes.add((DirectoryActionCodes) pair.getValue()); return true; }
		return false;
	}

	/**
	 * Starts empty and is never null. The getter returns this live list rather than a copy made
	 * here.
	 */
	private TypedList<DirectoryActionCodes> DirectoryActionCodes = new TypedList<DirectoryActionCodes>(DirectoryActionCodes.class);
	public TypedCollection<DirectoryActionCodes> getDirectoryActionCodes() { return DirectoryActionCodes; }
	/**
	 * Clears the list and copies the given items in; null empties the list.
	 */
	public void setDirectoryActionCodes(TypedCollection _col) { DirectoryActionCodes.clear(); if (_col != null) DirectoryActionCodes.addAll(_col); }
	public void addDirectoryActionCodes(DirectoryActionCodes _item) { DirectoryActionCodes.add(_item); }
	public void removeDirectoryActionCodes(DirectoryActionCodes _item) { DirectoryActionCodes.remove(_item); }
}
