package mellano.oms.opi.order;

import mellano.epi.util.TypedCollection;
import mellano.epi.util.TypedList;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.oms.opi.base.OpiElementSet;
import mellano.oms.opi.base.OpiResponseGrammar;

import java.util.Map;

/**
 * Container for trackingApplication children; it adds no attributes of its own.
 */
public class OpiTrackingApplications extends OpiElementSet
{
  
  //Constants

  //Extrensic Element Name Constants 
  public static final String atch$trackingApplication$XMLElementName = "trackingApplication";
  public static final String atch$trackingApplication$ElementType = "mellano.oms.opi.order.OpiTrackingApplication";

  //EDD Constant String Constants
  public static final String atch$OpiTrackingApplications$XMLElementName = "trackingApplications";
  public static final String atch$OpiTrackingApplications$DOCTYPE = "service";



  //Life Cycle

  /**
   * Default Constructor
   */
  public OpiTrackingApplications()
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
  	 // Added only when non-empty, so an empty container yields no element entry from this class.
  	 if ( gettrackingApplication().size() > 0 ) 
	  elmMap.put("trackingApplication", new NameValuePair("trackingApplication", gettrackingApplication())); 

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
		// Appends one child per pair. A value that is not an OpiTrackingApplication throws
		// ClassCastException.
		if ( pair.getName().equals("trackingApplication")  ) {addtrackingApplication( (OpiTrackingApplication) pair.getValue() ) ; return true;}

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
      // Any exception while building either map is reported as no data rather than propagated.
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

  private TypedList trackingApplication = new TypedList(OpiTrackingApplication.class);

  //Setter - Getter

  public TypedCollection  gettrackingApplication()  {return trackingApplication;}

  /**
   * Clears and refills the existing list rather than replacing it. References returned by
   * gettrackingApplication stay valid and show the new contents.
   */
  public void         settrackingApplication (TypedCollection _col) 
 {
   trackingApplication.clear();
   trackingApplication.addAll(_col);
}

  public void         addtrackingApplication (OpiTrackingApplication _item) 
 {
   trackingApplication.add(_item);
}

  public void         removetrackingApplication (OpiTrackingApplication _item) 
 {
   trackingApplication.remove(_item);
}

}
