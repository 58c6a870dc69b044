package mellano.oms.opi.order;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.oms.opi.base.OpiElement;
import mellano.oms.opi.base.OpiResponseGrammar;

import java.util.Map;

/**
 * Flat tracking application element with two string attributes, isMain and code, and no children.
 */
public class OpiTrackingApplication extends OpiElement
{
  
  //Constants

  //Attributes Constants
  public static final String atch$code$XMLAttributeName = "code";
  public static final String atch$code$XMLAttributeType = "CDATA";
  public static final String atch$code$XMLAtrType = "REQUIRED";
  public static final String atch$isMain$XMLAttributeName = "isMain";
  public static final String atch$isMain$XMLAttributeType = "CDATA";
  public static final String atch$isMain$XMLAtrType = "REQUIRED";

  //EDD Constant String Constants
  public static final String atch$OpiTrackingApplication$XMLElementName = "trackingApplication";
  public static final String atch$OpiTrackingApplication$DOCTYPE = "service";
  public static final String isMainCN = "isMain";

  public static final String codeCN = "code";



  //Life Cycle

  /**
   * Default Constructor
   */
  public OpiTrackingApplication()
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
    // Both attributes are put even when null, so the map always contains the isMain and code keys.
    attList.put("isMain",new NameValuePair ("isMain",getisMain()));
    attList.put("code",new NameValuePair ("code",getcode()));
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
		// isMain is kept as a string and is not parsed as a boolean, so any text the pair carries
		// is accepted. The base class is asked first, and unknown names return false.
		if ( pair.getName().equals("isMain")  ) {setisMain(pair.toString()) ; return true;}

	  if ( pair.getName().equals("code")  ) {setcode(pair.toString()) ; return true;}

	      return retVal;
  }

  /**
  * The overriden method that returns all the elements of the current XML
  * in a name/value map ransented by NameValuePair object s
  */

  public Map getElements() throws IllegalValueException
  {
    return super.getElements();
  }

  /**
  * The overriden method that puts the data encapsulated in the NameValuePair Object
  * into the current XMLData object
  */
  public boolean putElement(NameValuePair pair) throws IllegalValueException
  {
      boolean retVal = false;
      if ( super.putElement(pair) ) return true;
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
      // A successful getAttributes always contributes the two keys above, so this returns true
      // unless a map builder throws. If one throws, false is returned.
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

  private String isMain =null;

  //Setter - Getter

  public String  getisMain()  {return isMain;}

  public void    setisMain (String _data) {isMain = _data;}

  private String code =null;

  //Setter - Getter

  public String  getcode()  {return code;}

  public void    setcode (String _data) {code = _data;}

}
