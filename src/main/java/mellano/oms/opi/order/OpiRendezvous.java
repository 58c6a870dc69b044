package mellano.oms.opi.order;

import mellano.epi.util.TypedCollection;
import mellano.epi.util.TypedList;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.datatypes.XmlString;
import mellano.oms.opi.base.OpiElementSet;
import mellano.oms.opi.base.OpiResponseGrammar;

import java.util.Map;

/**
 * Rendezvous element carrying an optional description attribute and a list of milestone children.
 */
public class OpiRendezvous extends OpiElementSet
{
  
  //Constants

  //Attributes Constants
  public static final String atch$description$XMLAttributeName = "description";
  public static final String atch$description$XMLAttributeType = "CDATA";
  public static final String atch$description$XMLAtrType = "REQUIRED";

  //Extrensic Element Name Constants 
  public static final String atch$milestone$XMLElementName = "milestone";
  public static final String atch$milestone$ElementType = "mellano.oms.opi.order.OpiMilestone";

  //EDD Constant String Constants
  public static final String atch$OpiRendezvous$XMLElementName = "rendezvous";
  public static final String atch$OpiRendezvous$DOCTYPE = "service";
  public static final String descriptionCN = "description";



  //Life Cycle

  /**
   * Default Constructor
   */
  public OpiRendezvous()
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
    Map attList =  super.getAttributes();
    // Unlike the flat element classes, description is left out of the map when XmlString.isNull
    // reports it null, so an unset description adds no key.
    if ( !XmlString.isNull( getdescription() )) attList.put("description",new NameValuePair ("description",getdescription()));
      return attList;
  }

  /**
  * The overriden method that puts the data encapsulated in the NameValuePair Object
  * into the current XMLData object
  */
  public boolean putAttribute(NameValuePair pair) throws IllegalValueException
  {
      boolean retVal = false;
      if ( super.putAttribute(pair) ) return true;
		// Stores the pair's string form as is. Only the exact name description is handled here,
		// after the base class declines.
		if ( pair.getName().equals("description")  ) {setdescription(pair.toString()) ; return true;}

	      return retVal;
  }

  /**
  * The overriden method that returns all the elements of the current XML
  * in a name/value map ransented by NameValuePair object s
  */

  public Map getElements() throws IllegalValueException
  {
    Map elmMap = super.getElements();
  	 // Milestones are emitted only when at least one was added.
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
		// Appends one milestone per pair. A value that is not an OpiMilestone throws
		// ClassCastException.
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
      // With no description and no milestones, the result depends only on what the base class
      // contributes. Exceptions are reported as no data.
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

  private String description =null;

  //Setter - Getter

  public String  getdescription()  {return description;}

  public void    setdescription (String _data) {description = _data;}

  private TypedList milestone = new TypedList(OpiMilestone.class);

  //Setter - Getter

  public TypedCollection  getmilestone()  {return milestone;}

  /**
   * Keeps the same list instance and replaces its contents.
   */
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

}
