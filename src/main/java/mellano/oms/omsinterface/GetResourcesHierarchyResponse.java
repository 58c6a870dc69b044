/*
 * Holds the GetResourcesHierarchyResponse element, which carries an ordered list of Resource
 * children and nothing else. While parsing, putElement appends one Resource per matching pair.
 * When writing, getElements puts the whole list into the superclass map under the single key
 * Resource.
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
 * Element GetResourcesHierarchyResponse of the OMS interface.
 */
public class GetResourcesHierarchyResponse extends XmlElementCls implements Serializable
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
		// The key is skipped while the list is empty, so a response with no resources has no
		// Resource entry at all rather than an empty one.
		if (Resource.size() > 0) elmMap.put("Resource", new NameValuePair("Resource", Resource));
		return elmMap;
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
			return true;
		String name = pair.getName();
		// Items are appended in arrival order and never merged, so duplicates survive; a value
		// that is not a Resource throws ClassCastException at the cast.
		if (name.equals("Resource")) { Resource.add((Resource) pair.getValue()); return true; }
		return false;
	}

	private TypedList<Resource> Resource = new TypedList<Resource>(Resource.class);
	/**
	 * Returns the live list field itself, so adding through it changes what getElements will
	 * report.
	 */
	public TypedCollection<Resource> getResource() { return Resource; }
	public void setResource(TypedCollection _col) { Resource.clear(); if (_col != null) Resource.addAll(_col); }
	public void addResource(Resource _item) { Resource.add(_item); }
	public void removeResource(Resource _item) { Resource.remove(_item); }
}
