/*
 * Represents an overdueAssignments response element holding a list of OpiAssignment children under
 * the element name 'assignment'. getElements and putElement translate between that list and
 * name/value pairs once the superclass has had the first chance. getGrammar returns
 * OpiResponseGrammar.create, and hasData reports whether any element or attribute is present.
 */
package mellano.oms.opi.user;

import mellano.epi.util.TypedCollection;
import mellano.epi.util.TypedList;
import mellano.oms.opi.order.OpiAssignment;

import java.util.Map;

public class OpiOverdueAssignments
	extends mellano.oms.opi.base.OpiElementSet
{
	public static final String atch$assignment$XMLElementName="assignment";
	public static final String atch$OpiOverdueAssignments$XMLElementName="overdueAssignments";
	public static final String atch$OpiOverdueAssignments$DOCTYPE="service";
	/**
	 * Names the class that an 'assignment' element maps to, matching the cast in putElement.
	 */
	public static final String atch$assignment$ElementType="mellano.oms.opi.order.OpiAssignment";


	public mellano.epi.xml.Grammar getGrammar() throws mellano.epi.xml.IllegalValueException
	{
		return mellano.oms.opi.base.OpiResponseGrammar.create();
	}

	public Map getAttributes() throws mellano.epi.xml.IllegalValueException
	{
        return super.getAttributes();
	}

	public boolean putAttribute(mellano.epi.xml.NameValuePair pair) throws mellano.epi.xml.IllegalValueException
	{
		if (super.putAttribute(pair)) return true;

        return false;
	}

	public Map getElements() throws mellano.epi.xml.IllegalValueException
	{
		Map elmMap=super.getElements();

        // The 'assignment' entry is added only when the list is non-empty, so an empty set
        // contributes no assignment element.
        if( (this.getassignment().size() > 0) )
        {
        	elmMap.put("assignment",new mellano.epi.xml.NameValuePair("assignment",this.getassignment()));
        }

    	return elmMap;
	}

	public boolean putElement(mellano.epi.xml.NameValuePair pair) throws mellano.epi.xml.IllegalValueException
	{
		if (super.putElement(pair)) return true;

		if (pair.getName().equals("assignment"))
		{
			// Each 'assignment' pair appends one item; a value of another type throws a
			// ClassCastException to the caller.
			this.addassignment((OpiAssignment)pair.getValue());
			return true;
		}

		return false;
	}

	public boolean hasData()
	{
		try
		{
			// Any exception from building either map makes hasData return false rather than
			// propagate.
			if( (getElements().size() > 0) || (getAttributes().size() > 0) )
			{
				return true;
			}
			else
			{
				return false;
			}

		}
		catch (Exception e)
		{
			return false;
		}
	}

	/*
	For List elements
	*/
	//assignment
	private TypedList assignment = new TypedList(OpiAssignment.class);

	public TypedCollection getassignment()
	{
	return assignment;
	}

	/**
	 * Clears and refills the existing list, so earlier references from getassignment see the
	 * change; passing getassignment() itself leaves the list empty, because it is cleared before
	 * the copy.
	 */
	public void setassignment(TypedCollection _col)
	{
	assignment.clear();
	assignment.addAll(_col);
	}

	public void addassignment(OpiAssignment _item)
	{
	assignment.add(_item);
	}

	public void removeassignment(OpiAssignment _item)
	{
	assignment.remove(_item);
	}

}
