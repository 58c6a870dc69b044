/*
 * Models a to-do list response as a list of assignments mapped to and from XML through the
 * inherited element-set hooks. Attributes are left to the base class, putElement lets the base
 * class claim a name before handling "assignment", and hasData reports whether either map has
 * entries.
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

public class OpiToDoList extends OpiElementSet
{
  public static final String atch$assignment$XMLElementName = "assignment";
  
	public static final String atch$OpiToDoList$XMLElementName = "toDoList";
	public static final String atch$OpiToDoList$DOCTYPE = "service";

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

      // An empty list is left out of the map, so a list with no assignments emits no assignment
      // element.
      if(getassignment().size() > 0) {
				elmMap.put("assignment", new NameValuePair("assignment",getassignment()));
			}

			return elmMap;
		}

  public boolean putElement(NameValuePair pair)
		throws IllegalValueException {
     
      if(super.putElement(pair)) {
          return true;
      }
      
      if(pair.getName().equals("assignment")) {
          // A value that is not an OpiAssignment throws ClassCastException out of this method.
          OpiAssignment element = (OpiAssignment)pair.getValue();
          addassignment(element);
          return true;
      }


      return false;
	}

  public boolean hasData(){
    boolean res = false;

    // Any exception while building the maps is swallowed, so hasData then returns false.
    try{
      if (this.getElements().size() > 0 || this.getAttributes().size() > 0 )  
        res = true;
    }catch(Exception e){}
    
    return res;
  }

  private  TypedList assignment = new TypedList(OpiAssignment.class);
  /**
   * Returns the live list, so changes made through it alter this element's contents.
   */
  public    TypedCollection getassignment() {
    return assignment;
  }
  public    void setassignment(TypedCollection _col) {
    // Clears before copying, so the list ends up holding exactly the entries of the given
    // collection.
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
