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
 * Container for a list of remark children; it adds no attributes of its own.
 */
public class OpiRemarks extends OpiElementSet
{
  
  //Constants

  //Extrensic Element Name Constants 
  public static final String atch$remark$XMLElementName = "remark";

  //EDD Constant String Constants
  public static final String atch$OpiRemarks$XMLElementName = "remarks";
  public static final String atch$OpiRemarks$DOCTYPE = "service";
  public static final String atch$remark$ElementType = "mellano.oms.opi.order.OpiRemark";


  //Life Cycle

  /**
   * Default Constructor
   */
  public OpiRemarks()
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
  	 // The remark entry is added only when the list is non-empty, so an empty set contributes no
  	 // element and hasData can return false.
  	 if ( getremark().size() > 0 ) 
	  elmMap.put("remark", new NameValuePair("remark", getremark())); 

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
		// The value must be an OpiRemark, or the cast throws ClassCastException. Each pair
		// appends, so repeated remark pairs accumulate in arrival order.
		if ( pair.getName().equals("remark")  ) {addremark( (OpiRemark) pair.getValue() ) ; return true;}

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

  private TypedList remark = new TypedList(OpiRemark.class);

  //Setter - Getter

  public TypedCollection  getremark()  {return remark;}

  /**
   * Replaces the contents but keeps the same list instance. A collection obtained earlier from
   * getremark therefore shows the new contents.
   */
  public void         setremark (TypedCollection _col) 
 {
   remark.clear();
   remark.addAll(_col);
}

  public void         addremark (OpiRemark _item) 
 {
   remark.add(_item);
}

  public void         removeremark (OpiRemark _item) 
 {
   remark.remove(_item);
}

}
