/*
 * Holds a list of OpiMilestone items for the "enablingMilestones" element and maps it to and from
 * name/value pairs for XML binding. getElements adds the whole list as one "milestone" entry, and
 * only when it is non-empty. putElement appends one milestone per "milestone" pair the parent did
 * not claim. hasData is true when either map has an entry.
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

public class OpiEnablingMilestones extends OpiElementSet
{
	public static final String atch$milestone$XMLElementName="milestone";
	public static final String atch$OpiEnablingMilestones$XMLElementName="enablingMilestones";
	public static final String atch$OpiEnablingMilestones$DOCTYPE="service";
	public static final String atch$milestone$ElementType="mellano.oms.opi.order.OpiMilestone";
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
		// Skipping an empty list leaves no "milestone" key, so an element with no milestones and
		// nothing from the parent reports hasData false.
		if (getmilestone().size()>0)
		{
			elmMap.put("milestone",new NameValuePair("milestone",getmilestone()));
		}
		return elmMap;
	}
	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair)) return true;
		// Each accepted pair appends one item, so repeated "milestone" elements accumulate in
		// arrival order; a non-OpiMilestone value fails the cast.
		if (pair.getName().equals("milestone"))
		{
			addmilestone((OpiMilestone)pair.getValue());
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
	 * Typed to OpiMilestone; getmilestone hands out this live list, not a copy.
	 */
	private TypedList milestone=new TypedList(OpiMilestone.class);
	public TypedCollection getmilestone()
	{
		return milestone;
	}
	public void setmilestone(TypedCollection _col)
	{
		milestone.clear();
		milestone.addAll(_col);
	}
	public void addmilestone(OpiMilestone _item)
	{
		milestone.add(_item);
	}
	public void removemilestone(OpiMilestone _item)
	{
		milestone.remove(_item);
	}

}
