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
 * Wrapper holding a list of order children; it defines no attributes of its own.
 */
public class OpiSourceOrder extends OpiElementSet
{
  
  //Constants

  //Extrensic Element Name Constants 
  public static final String atch$order$XMLElementName = "order";
  public static final String atch$order$ElementType   = "mellano.oms.opi.order.OpiOrder";

  //EDD Constant String Constants
  public static final String atch$OpiSourceOrder$XMLElementName = "sourceOrder";
  public static final String atch$OpiSourceOrder$DOCTYPE = "service";


  /**
   * Field initialisers run before the constructor body, so the list is never null once an instance
   * exists.
   */
  private TypedList  order  = new TypedList  (OpiOrder.class);


  public TypedCollection  getorder ()  { return order; }
  /**
   * The parameter shadows the field, so this.order is required. Without it, clear and addAll would
   * act on the argument instead.
   */
  public void setorder (TypedCollection order ) 
 {
   this.order.clear();
   this.order.addAll(order);
}

  public void         addorder (OpiOrder _item) 
 {
   order.add(_item);
}

  public void         removeorder (OpiOrder _item) 
 {
   order.remove(_item);
}


  //Life Cycle

  /**
   * Default Constructor
   */
  public OpiSourceOrder()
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
  	 // Orders are emitted only when the list is non-empty, so an empty wrapper contributes no
  	 // element.
  	 if ( getorder().size() > 0 ) 
	  elmMap.put("order", new NameValuePair("order", getorder())); 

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
		// Each order pair appends one entry. A value that is not an OpiOrder throws
		// ClassCastException.
		if ( pair.getName().equals("order")  ) {addorder( (OpiOrder) pair.getValue() ) ; return true;}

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

}
