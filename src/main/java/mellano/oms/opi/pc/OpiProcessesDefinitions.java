/*
 * Wraps a list of OpiProcessDefinition entries so they can be mapped to XML as a repeated
 * processDefinition element. It adds no attributes of its own and passes attribute handling to
 * OpiElementSet. putElement appends each incoming definition, so reading several processDefinition
 * children builds the list in arrival order, and getElements hands the whole list back as one
 * pair.
 */
package mellano.oms.opi.pc;

import mellano.epi.util.TypedCollection;
import mellano.epi.util.TypedList;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.oms.opi.base.OpiElementSet;
import mellano.oms.opi.base.OpiResponseGrammar;

import java.util.Map;

public class OpiProcessesDefinitions extends OpiElementSet
{
  public static final String atch$processDefinition$XMLElementName="processDefinition";
  public static final String atch$OpiProcessesDefinitions$XMLElementName= "processesDefinitions";
  public static final String atch$OpiProcessesDefinitions$DOCTYPE="service";
  public static final String processMapNameCN="processMapName";
  public static final String cIdCN="cId";
  public static final String isCancelCN="isCancel";
  public static final String nameCN="name";
  public static final String processMapActionCN="processMapAction";

  /**
   * Fully qualified class name of the entries allowed in the processDefinition list, matching the
   * class given to the TypedList below.
   */
  public static final String atch$processDefinition$ElementType = "mellano.oms.opi.pc.OpiProcessDefinition";

	public Grammar getGrammar() throws IllegalValueException {
		return OpiResponseGrammar.create();
	}

	public Map getAttributes() throws IllegalValueException {
		return super.getAttributes();
  }

	public boolean putAttribute(NameValuePair pair) throws IllegalValueException {
		if (super.putAttribute(pair)) {
			return true;
		}

		return false;
	}

	public Map getElements() throws IllegalValueException {
		Map elmMap=super.getElements();
		// The list is emitted only when non-empty, so an empty set with empty superclass maps
		// makes hasData return false.
		if (getprocessDefinition().size()>0){
			elmMap.put("processDefinition",new NameValuePair("processDefinition", getprocessDefinition()));
		}

		return elmMap;
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException {
        if (super.putElement(pair)) { 
        	return true;
        }
		if (pair.getName().equals("processDefinition")){
			// Appends rather than replaces, so each matching pair grows the list by one; a value
			// that is not an OpiProcessDefinition fails the cast.
			addprocessDefinition((OpiProcessDefinition)pair.getValue());
			return true;
		}
		return false;
	}

	public boolean hasData(){
		try{
			if ( (getElements().size()>0 ) ||
				 (getAttributes().size()>0 ) 
			   )
				return true;
			else
				return false;			
		}catch (Exception e){
			return false;
		}
	}

   private TypedList processDefinition=new TypedList(OpiProcessDefinition.class);
   /**
    * Returns the live list, not a copy, so changes through the returned collection change this
    * object.
    */
   public TypedCollection getprocessDefinition(){ return processDefinition; }
   public void setprocessDefinition(TypedCollection _col){
		// Clears and refills the same TypedList instance rather than replacing the field, so the
		// element type check stays in force.
		processDefinition.clear();
		processDefinition.addAll(_col);
   }
   public void addprocessDefinition(OpiProcessDefinition _item){ processDefinition.add(_item); }
   public void removeprocessDefinition(OpiProcessDefinition _item){ processDefinition.remove(_item); }
}
