/*
 * Holds an ordered list of valid values for the `billingValidValues` element. Parsing appends one
 * OpiBillingValidValue for each child element. Writing includes the list only when it has at least
 * one entry.
 */
package mellano.oms.opi.product;

import mellano.epi.util.TypedCollection;
import mellano.epi.util.TypedList;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.oms.opi.base.OpiResponseGrammar;

import java.util.Map;

public class OpiBillingValidValues extends mellano.oms.opi.base.OpiElementSet {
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
   * An empty list adds no entry, so the parent's elements are all that is returned.
   */
  public Map      getElements()             throws IllegalValueException {
    Map elmMap = super.getElements();
      if(getbillingValidValue().size() > 0)
        elmMap.put("billingValidValue", new NameValuePair("billingValidValue", getbillingValidValue()));
    return elmMap;
  }
  /**
   * Values are appended in arrival order, and duplicates are kept. A value of another type throws
   * ClassCastException.
   */
  public boolean      putElement(NameValuePair pair)  throws IllegalValueException {
    if(super.putElement(pair))
      return true;
      if(pair.getName().equals("billingValidValue"))
      {
          this.addbillingValidValue((OpiBillingValidValue)pair.getValue());
        return true;
      }
    return false;
  }

  public static final String atch$billingValidValue$XMLElementName = "billingValidValue";
  public static final String atch$OpiBillingValidValues$XMLElementName =
    "billingValidValues";
  public static final String atch$OpiBillingValidValues$DOCTYPE =
    "service";
  public static final String atch$billingValidValue$ElementType = "mellano.oms.opi.product.OpiBillingValidValue";

  private TypedList billingValidValue = new TypedList(OpiBillingValidValue.class);

  public TypedCollection  getbillingValidValue()    { return billingValidValue; }
  /**
   * Clears the existing list and copies the items in. The list instance returned by the getter
   * stays the same.
   */
  public void    setbillingValidValue(TypedCollection _col ) {
    this.billingValidValue.clear();
    this.billingValidValue.addAll(_col);
  }
  public void    addbillingValidValue(OpiBillingValidValue _item ) { this.billingValidValue.add(_item); }
  public void    removebillingValidValue( OpiBillingValidValue _item ) 
                 { this.billingValidValue.remove( _item ); }

}
