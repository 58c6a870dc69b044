/*
 * Holds a list of OpiEventLog entries for the "events" element and maps it to and from name/value
 * pairs for XML binding. getElements adds the whole list under the "eventLog" key, and only when
 * it is non-empty. putElement appends one entry per "eventLog" pair the parent did not claim.
 * hasData is true when either the element or attribute map is non-empty.
 */
package mellano.oms.opi.order;

import mellano.epi.util.TypedCollection;
import mellano.epi.util.TypedList;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.oms.opi.base.OpiElementSet;
import mellano.oms.opi.base.OpiResponseGrammar;

import java.util.Map;

public class OpiEvents extends OpiElementSet
{
	public static final String atch$eventLog$XMLElementName="eventLog";
	public static final String atch$OpiEvents$XMLElementName="events";
	public static final String atch$OpiEvents$DOCTYPE="service";
	public static final String atch$eventLog$ElementType="mellano.oms.opi.order.OpiEventLog";
	public Grammar getGrammar() throws IllegalValueException
	{
		return OpiResponseGrammar.create();
	}
	public Map getAttributes() throws IllegalValueException
	{
		return super.getAttributes();
	}
	public boolean putAttribute(NameValuePair pair) throws IllegalValueException
	{
		if (super.putAttribute(pair)) return true;
		return false;
	}
	public Map getElements() throws IllegalValueException
	{
		Map elmMap=super.getElements();
		// With no entries, no "eventLog" key is written, so an empty container contributes nothing
		// of its own.
		if (geteventLog().size()>0)
		{
			elmMap.put("eventLog",new NameValuePair("eventLog",geteventLog()));
		}
		return elmMap;
	}
	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair)) return true;
		// Every accepted pair appends one entry, so events keep their arrival order. A value that
		// is not an OpiEventLog makes the cast throw.
		if (pair.getName().equals("eventLog"))
		{
			addeventLog((OpiEventLog)pair.getValue());
			return true;
		}
		return false;
	}
	public boolean hasData()
	{
		boolean returnValue=false;
		try
		{
			returnValue=((getElements().size()>0)||(getAttributes().size()>0));
		}catch (Exception ex)
		{
		}
		return returnValue;
	}
	/**
	 * Typed to OpiEventLog; geteventLog returns this same list, so changes through it alter this
	 * element.
	 */
	private TypedList eventLog=new TypedList(OpiEventLog.class);
	public TypedCollection geteventLog()
	{
		return eventLog;
	}
	public void seteventLog(TypedCollection _col)
	{
		eventLog.clear();
		eventLog.addAll(_col);
	}
	public void addeventLog(OpiEventLog _item)
	{
		eventLog.add(_item);
	}
	public void removeeventLog(OpiEventLog _item)
	{
		eventLog.remove(_item);
	}

}
