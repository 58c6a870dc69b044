/*
 * Maps the Resource element: five string attributes, an optional ResourceManagerStatus child and
 * any number of nested Resource children, so resources can form a tree. Parsing feeds putAttribute
 * and putElement one pair at a time, after the inherited class declines it. Serialising reads the
 * same fields back through getAttributes and getElements. A child Resource arriving through
 * putElement is appended rather than replaced, so every nested child is kept in the list.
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
 * Element Resource of the OMS interface.
 */
public class Resource extends XmlElementCls implements Serializable
{
	public Grammar getGrammar() throws IllegalValueException { return OmsInterfaceGrammar.create(); }

	public Map getAttributes() throws IllegalValueException
	{
		// Adds one pair per non-null attribute field to the base class's map; unset attributes are
		// simply omitted.
		Map attList = super.getAttributes();
		if (activityName != null) attList.put("activityName", new NameValuePair("activityName", activityName));
		if (poolId != null) attList.put("poolId", new NameValuePair("poolId", poolId));
		if (resourceExternalType != null) attList.put("resourceExternalType", new NameValuePair("resourceExternalType", resourceExternalType));
		if (resourceValue != null) attList.put("resourceValue", new NameValuePair("resourceValue", resourceValue));
		if (status != null) attList.put("status", new NameValuePair("status", status));
		return attList;
	}

	public boolean putAttribute(NameValuePair pair) throws IllegalValueException
	{
		// Only pairs the base class declines are matched here; a name outside these five returns
		// false.
		if (super.putAttribute(pair))
			return true;
		String name = pair.getName();
		if (name.equals("activityName")) { activityName = pair.toString(); return true; }
		if (name.equals("poolId")) { poolId = pair.toString(); return true; }
		if (name.equals("resourceExternalType")) { resourceExternalType = pair.toString(); return true; }
		if (name.equals("resourceValue")) { resourceValue = pair.toString(); return true; }
		if (name.equals("status")) { status = pair.toString(); return true; }
		return false;
	}

	public Map getElements() throws IllegalValueException
	{
		// Single children are emitted when set. The Resource list is emitted as one pair holding
		// the whole list, and only when it has at least one entry, so an empty list writes
		// nothing.
		Map elmMap = super.getElements();
		if (ResourceManagerStatus != null) elmMap.put("ResourceManagerStatus", new NameValuePair("ResourceManagerStatus", ResourceManagerStatus));
		if (Resource.size() > 0) elmMap.put("Resource", new NameValuePair("Resource", Resource));
		return elmMap;
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
			return true;
		String name = pair.getName();
		// The cast follows the element name, so a value of another type under this name throws
		// ClassCastException rather than returning false; a second ResourceManagerStatus replaces
		// the first.
		if (name.equals("ResourceManagerStatus")) { ResourceManagerStatus = (ResourceManagerStatus) pair.getValue(); return true; }
		// Each Resource pair adds to the list, so three nested Resource elements give a list of
		// size three.
		if (name.equals("Resource")) { Resource.add((Resource) pair.getValue()); return true; }
		return false;
	}

	private String activityName = null;
	public String getactivityName() { return activityName; }
	public void setactivityName(String _data) { activityName = _data; }

	private String poolId = null;
	public String getpoolId() { return poolId; }
	public void setpoolId(String _data) { poolId = _data; }

	private String resourceExternalType = null;
	public String getresourceExternalType() { return resourceExternalType; }
	public void setresourceExternalType(String _data) { resourceExternalType = _data; }

	private String resourceValue = null;
	public String getresourceValue() { return resourceValue; }
	public void setresourceValue(String _data) { resourceValue = _data; }

	private String status = null;
	public String getstatus() { return status; }
	public void setstatus(String _data) { status = _data; }

	private ResourceManagerStatus ResourceManagerStatus = null;
	public ResourceManagerStatus getResourceManagerStatus() { return ResourceManagerStatus; }
	public void setResourceManagerStatus(ResourceManagerStatus _data) { ResourceManagerStatus = _data; }

	/**
	 * The field shares its name with the class: in expressions such as Resource.add, Resource
	 * means this list, while in casts and in Resource.class it means the type.
	 */
	private TypedList<Resource> Resource = new TypedList<Resource>(Resource.class);
	/**
	 * Returns the live list rather than a copy, so changes made through the returned collection
	 * change this element and its next getElements result.
	 */
	public TypedCollection<Resource> getResource() { return Resource; }
	/**
	 * Replaces the contents rather than the list object; a null argument leaves the list empty.
	 */
	public void setResource(TypedCollection _col) { Resource.clear(); if (_col != null) Resource.addAll(_col); }
	public void addResource(Resource _item) { Resource.add(_item); }
	public void removeResource(Resource _item) { Resource.remove(_item); }
}
