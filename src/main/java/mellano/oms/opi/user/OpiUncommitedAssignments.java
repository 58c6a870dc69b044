/*
 * Models the uncommitted assignments response as a list of assignments mapped to and from XML
 * through the inherited element-set hooks, in the same way as OpiToDoList. getElements adds the
 * whole list under "assignment" only when it is non-empty, and putElement appends each parsed
 * "assignment" value that the base class did not claim.
 */
package mellano.oms.opi.user;

import mellano.epi.util.TypedCollection;
import mellano.epi.util.TypedList;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.oms.opi.base.OpiElementSet;
import mellano.oms.opi.base.OpiResponseGrammar;
import mellano.oms.opi.order.OpiAssignment;

import java.util.Map;

public class OpiUncommitedAssignments extends OpiElementSet{
  public static final String atch$assignment$XMLElementName = "assignment";
	public static final String atch$OpiUncommitedAssignments$XMLElementName = "uncommitedAssignments";
	public static final String atch$OpiUncommitedAssignments$DOCTYPE = "service";

/* METADATA */

	public static final String atch$assignment$ElementType = "mellano.oms.opi.order.OpiAssignment";
	
	public Grammar getGrammar()
		throws IllegalValueException {
			return OpiResponseGrammar.create();

	}

	public Map getAttributes()
		throws IllegalValueException {
			return super.getAttributes();
	}

	public boolean putAttribute(NameValuePair pair)
		throws IllegalValueException {
      if(super.putAttribute(pair))      {
          return true;
      }
      return false;
	}

  public Map getElements()
		throws IllegalValueException {
			Map elmMap = super.getElements();
      // Leaving out an empty list means a response with no uncommitted assignments emits no
      // assignment element.
      if(this.getassignment().size() > 0) {
				elmMap.put("assignment", new NameValuePair("assignment",this.getassignment()));
			}

			return elmMap;
	}

  public boolean putElement(NameValuePair pair)
		throws IllegalValueException {
      // The base class gets the first chance at the name, so a name it handles never reaches the
      // assignment branch.
      if(super.putElement(pair)) {
          return true;
      }

      if(pair.getName().equals("assignment")) {
          // A value that is not an OpiAssignment throws ClassCastException to the caller.
          OpiAssignment element = (OpiAssignment)pair.getValue();
          this.addassignment(element);
          return true;
      }
      return false;
	}


  public boolean hasData(){
    // An exception from either map builder is swallowed and hasData returns false.
    try{
      if (this.getElements().size() > 0 || this.getAttributes().size() > 0 )
          return true;
    }catch(Exception e){}
    return false;
  }

  private  TypedList assignment = new TypedList(OpiAssignment.class);
  /**
   * Returns the live list, so changes made through it alter this element's contents.
   */
  public    TypedCollection getassignment() {
    return assignment;
  }
  public    void setassignment(TypedCollection _col) {
    // Clearing first makes the list hold exactly the entries of the given collection.
    assignment.clear();
    assignment.addAll(_col);
  }
  public    void addassignment(OpiAssignment _item) {
    assignment.add(_item);
  }
  public    void removeassignment(OpiAssignment _item) {
    assignment.remove(_item);
  }



}
