package mellano.oms.opi.order;

import mellano.epi.util.ListSet;
import mellano.epi.util.TypedCollection;
import mellano.epi.util.TypedList;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.opi.base.OpiElementSet;
import mellano.oms.opi.base.OpiExpandable;
import mellano.oms.opi.base.OpiResponseGrammar;
import mellano.oms.oqs.TaskForPlanView;

import java.util.Iterator;
import java.util.Map;

/**
 * Mixed set holding assignment and milestone children in two separate lists.
 */
public class OpiTasks extends OpiElementSet
{
  
  //Constants

  //Extrensic Element Name Constants 
  public static final String atch$assignment$XMLElementName = "assignment";
  public static final String atch$assignment$ElementType = "mellano.oms.opi.order.OpiAssignment";

  public static final String atch$milestone$XMLElementName = "milestone";
  public static final String atch$milestone$ElementType = "mellano.oms.opi.order.OpiMilestone";

  //EDD Constant String Constants
  public static final String atch$OpiTasks$XMLElementName = "tasks";
  public static final String atch$OpiTasks$DOCTYPE = "service";



  //Life Cycle

  /**
   * Default Constructor
   */
  public OpiTasks()
  {
      }


  //Implementetion of abstract XMLData method

  /**
  * The overriden method that returnes the Grammar of the current XML
  */
  public Grammar getGrammar() throws IllegalValueException
  {
    return OpiResponseGrammar.create();
  }

  /**
  * The overriden method that returns all the attributes of the current XML
  * in a name/value map ransented by NameValuePair object s
  */
  public Map getAttributes() throws IllegalValueException
  {
    return super.getAttributes();
  }

  /**
  * The overriden method that puts the data encapsulated in the NameValuePair Object
  * into the current XMLData object
  */
  public boolean putAttribute(NameValuePair pair) throws IllegalValueException
  {
      boolean retVal = false;
      if ( super.putAttribute(pair) ) return true;
      return retVal;
  }

  /**
  * The overriden method that returns all the elements of the current XML
  * in a name/value map ransented by NameValuePair object s
  */

  public Map getElements() throws IllegalValueException
  {
    Map elmMap = super.getElements();
  	 // Each list is added only when non-empty; for example, a set with only milestones yields only
  	 // a milestone entry.
  	 if ( getassignment().size() > 0 ) 
	  elmMap.put("assignment", new NameValuePair("assignment", getassignment())); 
  	 if ( getmilestone().size() > 0 ) 
	  elmMap.put("milestone", new NameValuePair("milestone", getmilestone())); 

      return elmMap;
  }

  /**
  * The overriden method that puts the data encapsulated in the NameValuePair Object
  * into the current XMLData object
  */
  public boolean putElement(NameValuePair pair) throws IllegalValueException
  {
      boolean retVal = false;
      if ( super.putElement(pair) ) return true;
		// Dispatch is by pair name. The value must match that list's class, or the cast throws
		// ClassCastException.
		if ( pair.getName().equals("assignment")  ) {addassignment( (OpiAssignment) pair.getValue() ) ; return true;}

		if ( pair.getName().equals("milestone")  ) {addmilestone( (OpiMilestone) pair.getValue() ) ; return true;}

	      return retVal;
  }

  /**
  * The overriden method for XMLData sybleass that returns true if
  * the XMLData instance holds any data
  */
  public boolean hasData()
  {
    try
    {
      if ( getElements().size() > 0 || getAttributes().size() > 0)
        return true;
      else
        return false;
    }
    catch(Exception e)
    {
      return false;
    }
  }

  //Private Data Attributes

  private TypedList assignment = new TypedList(OpiAssignment.class);

  //Setter - Getter

  public TypedCollection  getassignment()  {return assignment;}

  public void         setassignment (TypedCollection _col) 
 {
   assignment.clear();
   assignment.addAll(_col);
}

  public void         addassignment (OpiAssignment _item) 
 {
   assignment.add(_item);
}

  public void         removeassignment (OpiAssignment _item) 
 {
   assignment.remove(_item);
}

  private TypedList milestone = new TypedList(OpiMilestone.class);

  //Setter - Getter

  public TypedCollection  getmilestone()  {return milestone;}

  public void         setmilestone (TypedCollection _col) 
 {
   milestone.clear();
   milestone.addAll(_col);
}

  public void         addmilestone (OpiMilestone _item) 
 {
   milestone.add(_item);
}

  public void         removemilestone (OpiMilestone _item) 
 {
   milestone.remove(_item);
}


  /**
   * Picks, from the given children, the first one whose class matches the entity type of data.
   * Assignment selects an OpiAssignment and Milestone selects an OpiMilestone. Any other type, or
   * no child of the matching class, returns null.
   */
  protected OpiExpandable selectChild(Object data, ListSet children) {
 try{	  
	// data must be a TaskForPlanView. A different object, or a null type value, throws here and is
	// handled by the catch below.
	String type = ((TaskForPlanView) data).getTrueEntityTypeVal();
		
	// The comparison is exact and case-sensitive.
	if (type.equals("Assignment")) {
	  	for(Iterator _itr_c = children.iterator(); _itr_c.hasNext(); ) {
	  		OpiExpandable c = (OpiExpandable) _itr_c.next();
				if (c instanceof OpiAssignment) return c;
		}
		}
		else if ( type.equals("Milestone") ) {
	  	for(Iterator _itr_c = children.iterator(); _itr_c.hasNext(); ) {
	  		OpiExpandable c = (OpiExpandable) _itr_c.next();
				if (c instanceof OpiMilestone ) return c;
		}
	}
}
catch(Exception e)
{
		// Failures are not rethrown. The exception is wrapped in message 3009 and pushed on the
		// session message stack, and null is returned.
		IlMessage msg = new IlMessage(3009, e,true);
		IlSession.getSession().getMessageStack().push(msg);  
}
	  return null;
  }


  /**
   * Always true for this set, which holds two child kinds.
   */
  protected boolean isMixed(){
	return true;
  }


}
