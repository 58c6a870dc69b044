/*
 * Extends AbstractProductItem with an orderActionID attribute and repeatable Attachment and Payer
 * children, reusing the item's grammar and its attribute and element handling. Each get and put
 * method calls the AbstractProductItem version first. Names such as APID or PricePlan are
 * therefore handled there, and this class only sees the rest.
 */
package mellano.oms.omsinterface;

import mellano.epi.util.TypedCollection;
import mellano.epi.util.TypedList;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import java.util.Map;

/**
 * Element AbstractProduct of the OMS interface.
 */
public class AbstractProduct extends AbstractProductItem
{
	public Map getAttributes() throws IllegalValueException
	{
		Map attList = super.getAttributes();
		if (orderActionID != null) attList.put("orderActionID", new NameValuePair("orderActionID", orderActionID));
		return attList;
	}

	public boolean putAttribute(NameValuePair pair) throws IllegalValueException
	{
		if (super.putAttribute(pair))
			return true;
		String name = pair.getName();
		if (name.equals("orderActionID")) { orderActionID = pair.toString(); return true; }
		return false;
	}

	public Map getElements() throws IllegalValueException
	{
		Map elmMap = super.getElements();
		// The field Attachment hides the type Attachment in expressions, so Attachment.size()
		// reads the list. An empty list adds no entry.
		if (Attachment.size() > 0) elmMap.put("Attachment", new NameValuePair("Attachment", Attachment));
		if (Payer.size() > 0) elmMap.put("Payer", new NameValuePair("Payer", Payer));
		return elmMap;
	}

	/**
	 * A repeated Attachment or Payer element is appended, so children keep their document order
	 * and none replaces another.
	 */
	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
			return true;
		String name = pair.getName();
		if (name.equals("Attachment")) { Attachment.add((Attachment) pair.getValue()); return true; }
		if (name.equals("Payer")) { Payer.add((Payer) pair.getValue()); return true; }
		return false;
	}

	private String orderActionID = null;
	public String getorderActionID() { return orderActionID; }
	public void setorderActionID(String _data) { orderActionID = _data; }

	private TypedList<Attachment> Attachment = new TypedList<Attachment>(Attachment.class);
	public TypedCollection<Attachment> getAttachment() { return Attachment; }
	/**
	 * Clears before copying, so a null collection leaves the list empty. getAttachment returns the
	 * list itself, so changes made through it show up in getElements.
	 */
	public void setAttachment(TypedCollection _col) { Attachment.clear(); if (_col != null) Attachment.addAll(_col); }
	public void addAttachment(Attachment _item) { Attachment.add(_item); }
	public void removeAttachment(Attachment _item) { Attachment.remove(_item); }

	private TypedList<Payer> Payer = new TypedList<Payer>(Payer.class);
	public TypedCollection<Payer> getPayer() { return Payer; }
	public void setPayer(TypedCollection _col) { Payer.clear(); if (_col != null) Payer.addAll(_col); }
	public void addPayer(Payer _item) { Payer.add(_item); }
	public void removePayer(Payer _item) { Payer.remove(_item); }
}
