package mellano.oms.opi.order;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.oms.opi.base.OpiElement;
import mellano.oms.opi.base.OpiResponseGrammar;

import java.util.Map;

/**
 * Flat remark element with five string attributes and no child elements. Every field starts null
 * and is set only through the setters or putAttribute.
 */
public class OpiRemark extends OpiElement
{
  
  //Constants

  //Attributes Constants
  public static final String atch$type$XMLAttributeName = "type";
  public static final String atch$type$XMLAttributeType = "CDATA";
  public static final String atch$type$XMLAtrType = "REQUIRED";
  public static final String atch$csrId$XMLAttributeName = "csrId";
  public static final String atch$csrId$XMLAttributeType = "CDATA";
  public static final String atch$csrId$XMLAtrType = "REQUIRED";
  public static final String atch$remDescription$XMLAttributeName = "remDescription";
  public static final String atch$remDescription$XMLAttributeType = "CDATA";
  public static final String atch$remDescription$XMLAtrType = "REQUIRED";
  public static final String atch$lastModification$XMLAttributeName = "lastModification";
  public static final String atch$lastModification$XMLAttributeType = "CDATA";
  public static final String atch$lastModification$XMLAtrType = "REQUIRED";
  public static final String atch$remarkId$XMLAttributeName = "remarkId";
  public static final String atch$remarkId$XMLAttributeType = "CDATA";
  public static final String atch$remarkId$XMLAtrType = "REQUIRED";

  //EDD Constant String Constants
  public static final String atch$OpiRemark$XMLElementName = "remark";
  public static final String atch$OpiRemark$DOCTYPE = "service";
  public static final String lastModificationCN = "lastModification";

  public static final String csrIdCN = "csrId";

  public static final String remarkIdCN = "remarkId";

  public static final String remDescriptionCN = "remDescription";

  public static final String typeCN = "type";



  //Life Cycle

  /**
   * Default Constructor
   */
  public OpiRemark()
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
    // All five attributes are put even when their value is null. The returned map therefore always
    // holds these five keys, alongside whatever the base class supplies.
    Map attList =  super.getAttributes();
    attList.put("lastModification",new NameValuePair ("lastModification",getlastModification()));
    attList.put("csrId",new NameValuePair ("csrId",getcsrId()));
    attList.put("remarkId",new NameValuePair ("remarkId",getremarkId()));
    attList.put("remDescription",new NameValuePair ("remDescription",getremDescription()));
    attList.put("type",new NameValuePair ("type",gettype()));
      return attList;
  }

  /**
  * The overriden method that puts the data encapsulated in the NameValuePair Object
  * into the current XMLData object
  */
  public boolean putAttribute(NameValuePair pair) throws IllegalValueException
  {
      boolean retVal = false;
      // The base class is asked first, so a name it accepts never reaches the checks below. Names
      // are compared case-sensitively, and any name not listed returns false so the caller can see
      // it was not consumed.
      if ( super.putAttribute(pair) ) return true;
		// Each value is stored as the pair's string form, without parsing or validation. A later
		// pair with the same name overwrites the earlier one.
		if ( pair.getName().equals("lastModification")  ) {setlastModification(pair.toString()) ; return true;}

	  if ( pair.getName().equals("csrId")  ) {setcsrId(pair.toString()) ; return true;}

	  if ( pair.getName().equals("remarkId")  ) {setremarkId(pair.toString()) ; return true;}

	  if ( pair.getName().equals("remDescription")  ) {setremDescription(pair.toString()) ; return true;}

	  if ( pair.getName().equals("type")  ) {settype(pair.toString()) ; return true;}

	      return retVal;
  }

  /**
  * The overriden method that returns all the elements of the current XML
  * in a name/value map ransented by NameValuePair object s
  */

  public Map getElements() throws IllegalValueException
  {
    // No child elements are defined here, so only the base class's elements are returned.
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
    // Any exception from either map builder is swallowed and reported as no data. The five
    // attributes of this element count as data only when their value is not null.
    try
    {
      if ( getElements().size() > 0 || super.getAttributes().size() > 0
          || lastModification != null || csrId != null || remarkId != null
          || remDescription != null || type != null)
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

  private String lastModification =null;

  //Setter - Getter

  public String  getlastModification()  {return lastModification;}

  public void    setlastModification (String _data) {lastModification = _data;}

  private String csrId =null;

  //Setter - Getter

  public String  getcsrId()  {return csrId;}

  public void    setcsrId (String _data) {csrId = _data;}

  private String remarkId =null;

  //Setter - Getter

  public String  getremarkId()  {return remarkId;}

  public void    setremarkId (String _data) {remarkId = _data;}

  private String remDescription =null;

  //Setter - Getter

  public String  getremDescription()  {return remDescription;}

  public void    setremDescription (String _data) {remDescription = _data;}

  private String type =null;

  //Setter - Getter

  public String  gettype()  {return type;}

  public void    settype (String _data) {type = _data;}

}
