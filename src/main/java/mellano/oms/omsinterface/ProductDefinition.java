/*
 * Maps the ProductDefinition element: an optional itemLevel attribute kept as a string, and at
 * most one CatalogItem child. Each read and write method consults XmlElementCls first, then
 * handles its one local name, and returns false for anything else.
 */
package mellano.oms.omsinterface;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.XmlElementCls;
import java.io.Serializable;
import java.util.Map;

/**
 * Element ProductDefinition of the OMS interface.
 */
public class ProductDefinition extends XmlElementCls implements Serializable
{
	public Grammar getGrammar() throws IllegalValueException { return OmsInterfaceGrammar.create(); }

	public Map getAttributes() throws IllegalValueException
	{
		Map attList = super.getAttributes();
		// Left out of the map when null, so an unset itemLevel writes no attribute.
		if (itemLevel != null) attList.put("itemLevel", new NameValuePair("itemLevel", itemLevel));
		return attList;
	}

	public boolean putAttribute(NameValuePair pair) throws IllegalValueException
	{
		if (super.putAttribute(pair))
			return true;
		String name = pair.getName();
		// Stored in string form as given; nothing here checks its content.
		if (name.equals("itemLevel")) { itemLevel = pair.toString(); return true; }
		return false;
	}

	public Map getElements() throws IllegalValueException
	{
		Map elmMap = super.getElements();
		if (CatalogItem != null) elmMap.put("CatalogItem", new NameValuePair("CatalogItem", CatalogItem));
		return elmMap;
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
			return true;
		String name = pair.getName();
		// Single-valued: a second CatalogItem element overwrites the first.
		if (name.equals("CatalogItem")) { CatalogItem = (CatalogItem) pair.getValue(); return true; }
		return false;
	}

	private String itemLevel = null;
	public String getitemLevel() { return itemLevel; }
	public void setitemLevel(String _data) { itemLevel = _data; }

	private CatalogItem CatalogItem = null;
	public CatalogItem getCatalogItem() { return CatalogItem; }
	public void setCatalogItem(CatalogItem _data) { CatalogItem = _data; }
}
