/*
 * Holds a TMFeature element, made of two optional string attributes and a repeatable Remark child,
 * each moved to and from name/value pairs. Attributes pass through putAttribute and getAttributes,
 * children through putElement and getElements, and in every case the superclass is asked first.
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
 * Element TMFeature of the OMS interface.
 */
public class TMFeature extends XmlElementCls implements Serializable
{
	public Grammar getGrammar() throws IllegalValueException { return OmsInterfaceGrammar.create(); }

	public Map getAttributes() throws IllegalValueException
	{
		Map attList = super.getAttributes();
		// Only attributes whose fields are not null are written, so setting one to null removes it
		// from the output.
		if (inventoryNumber != null) attList.put("inventoryNumber", new NameValuePair("inventoryNumber", inventoryNumber));
		if (serviceCode != null) attList.put("serviceCode", new NameValuePair("serviceCode", serviceCode));
		return attList;
	}

	public boolean putAttribute(NameValuePair pair) throws IllegalValueException
	{
		if (super.putAttribute(pair))
			return true;
		String name = pair.getName();
		// The value is kept as the text of pair.toString(), not as the pair itself, and a repeated
		// name overwrites the earlier value.
		if (name.equals("inventoryNumber")) { inventoryNumber = pair.toString(); return true; }
		if (name.equals("serviceCode")) { serviceCode = pair.toString(); return true; }
		return false;
	}

	public Map getElements() throws IllegalValueException
	{
		Map elmMap = super.getElements();
		// An empty Remark list adds nothing to the map.
		if (Remark.size() > 0) elmMap.put("Remark", new NameValuePair("Remark", Remark));
		return elmMap;
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
			return true;
		String name = pair.getName();
		if (name.equals("Remark")) { Remark.add((Remark) pair.getValue()); return true; }
		return false;
	}

	private String inventoryNumber = null;
	public String getinventoryNumber() { return inventoryNumber; }
	public void setinventoryNumber(String _data) { inventoryNumber = _data; }

	private String serviceCode = null;
	public String getserviceCode() { return serviceCode; }
	public void setserviceCode(String _data) { serviceCode = _data; }

	/**
	 * getRemark returns this list itself; setRemark clears it before copying, and passing null
	 * leaves it empty.
	 */
	private TypedList<Remark> Remark = new TypedList<Remark>(Remark.class);
	public TypedCollection<Remark> getRemark() { return Remark; }
	public void setRemark(TypedCollection _col) { Remark.clear(); if (_col != null) Remark.addAll(_col); }
	public void addRemark(Remark _item) { Remark.add(_item); }
	public void removeRemark(Remark _item) { Remark.remove(_item); }
}
