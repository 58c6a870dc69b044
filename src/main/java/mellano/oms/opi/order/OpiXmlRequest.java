package mellano.oms.opi.order;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.oms.opi.base.OpiElement;
import mellano.oms.opi.base.OpiResponseGrammar;

import java.util.Map;

/**
 * Flat xmlRequest element with three string attributes, requestId, data and context, and no
 * children.
 */
public class OpiXmlRequest extends OpiElement
{
  
  //Constants

  //Attributes Constants
  public static final String atch$requestId$XMLAttributeName = "requestId";
  public static final String atch$data$XMLAttributeName = "data";
  public static final String atch$context$XMLAttributeName = "data";

  //EDD Constant String Constants
  public static final String atch$OpiXmlRequest$XMLElementName = "xmlRequest";
  public static final String atch$OpiXmlRequest$DOCTYPE = "service";
  public static final String requestIdCN = "requestId";

  public static final String dataCN = "data";

  public static final String contextCN = "context";



  //Life Cycle

  /**
   * Default Constructor
   */
  public OpiXmlRequest()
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
    // All three are put even when null, so the map always holds these keys in addition to the base
    // class's entries.
    attList.put("requestId",new NameValuePair ("requestId",getrequestId()));
    attList.put("data",new NameValuePair ("data",getdata()));
    // The key here is the literal context, matching contextCN and the name putAttribute checks
    // below.
    attList.put("context",new NameValuePair ("context",getcontext()));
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
		// Values are stored as the pair's string form. The text in data is kept as is and not
		// parsed. Names the base class does not claim and that are not listed here return false.
		if ( pair.getName().equals("requestId")  ) {setrequestId(pair.toString()) ; return true;}

	  if ( pair.getName().equals("data")  ) {setdata(pair.toString()) ; return true;}

	  if ( pair.getName().equals("context")  ) {setcontext(pair.toString()) ; return true;}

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
      // Because three keys are always added, this returns true whenever getAttributes succeeds; an
      // exception gives false.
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

  private String requestId =null;

  //Setter - Getter

  public String  getrequestId()  {return requestId;}

  public void    setrequestId (String _data) {requestId = _data;}

  private String data =null;

  //Setter - Getter

  public String  getdata()  {return data;}

  public void    setdata (String _data) {data = _data;}

  private String context =null;

  //Setter - Getter

  public String  getcontext()  {return context;}

  public void    setcontext (String _data) {context = _data;}

}
