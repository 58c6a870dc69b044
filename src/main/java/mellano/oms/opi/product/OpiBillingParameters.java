/*
 * Holds an ordered list of billing parameters for the `billingParameters` element. The parser
 * appends one OpiBillingParameter for each child element. The writer emits the list only when it
 * is non-empty.
 */
package mellano.oms.opi.product;

import mellano.epi.util.TypedCollection;
import mellano.epi.util.TypedList;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.oms.opi.base.OpiResponseGrammar;

import java.util.Map;

public class OpiBillingParameters extends mellano.oms.opi.base.OpiElementSet {
 public Grammar getGrammar() throws IllegalValueException  {
   return   OpiResponseGrammar.create();
 }

  public Map      getAttributes()     throws IllegalValueException {
    return super.getAttributes();
  }
  public boolean hasData() {
    try {
      if(getElements().size() > 0 || getAttributes().size() > 0 )
        return true;
      }
      catch(Exception e) {
      }
    return false;
  }
  public boolean      putAttribute(NameValuePair pair)  throws IllegalValueException {
    if(super.putAttribute(pair))
      return true;
    return false;
  }

  /**
   * An empty list adds nothing, so a set with no parameters adds no entries beyond the parent's.
   */
  public Map      getElements()             throws IllegalValueException {
    Map elmMap = super.getElements();
      if(getbillingParameter().size() > 0)
        elmMap.put("billingParameter", new NameValuePair("billingParameter", getbillingParameter()));
    return elmMap;
  }
  /**
   * Each matching pair is appended, so repeated child elements build up in document order. A value
   * that is not an OpiBillingParameter throws ClassCastException.
   */
  public boolean      putElement(NameValuePair pair)  throws IllegalValueException {
    if(super.putElement(pair))
      return true;
      if(pair.getName().equals("billingParameter"))
      {
          this.addbillingParameter((OpiBillingParameter)pair.getValue());
        return true;
      }
    return false;
  }

  public static final String atch$billingParameter$XMLElementName = "billingParameter";
  public static final String atch$OpiBillingParameters$XMLElementName =
    "billingParameters";
  public static final String atch$OpiBillingParameters$DOCTYPE =
    "service";
  public static final String atch$billingParameter$ElementType = "mellano.oms.opi.product.OpiBillingParameter";

  private TypedList billingParameter = new TypedList(OpiBillingParameter.class);

  public TypedCollection  getbillingParameter()    { return billingParameter; }
  /**
   * Clears the field and copies the given items in, keeping the same list instance. Callers
   * holding the list from getbillingParameter see the new contents.
   */
  public void    setbillingParameter(TypedCollection _col ) {
    this.billingParameter.clear();
    this.billingParameter.addAll(_col);
  }
  public void    addbillingParameter(OpiBillingParameter _item ) { this.billingParameter.add(_item); }
  public void    removebillingParameter( OpiBillingParameter _item ) 
                 { this.billingParameter.remove( _item ); }

}
