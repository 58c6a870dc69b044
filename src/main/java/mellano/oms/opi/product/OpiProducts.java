/*
 * Models the products XML element as a list of OpiProduct children with no attributes of its own
 * beyond those of the base set. When writing, the whole list is added as one product entry, and
 * only when the list is non-empty. When reading, each incoming product pair is appended to the
 * list. The list object is created once and never replaced, so the collection returned by
 * getproduct keeps reflecting later changes.
 */
package mellano.oms.opi.product;

import mellano.epi.util.TypedCollection;
import mellano.epi.util.TypedList;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.oms.opi.base.OpiElementSet;
import mellano.oms.opi.base.OpiResponseGrammar;

import java.util.Map;

public class OpiProducts extends OpiElementSet
{
  public static final String atch$product$XMLElementName = "product";
  public static final String atch$OpiProducts$XMLElementName = "products";
  public static final String atch$OpiProducts$DOCTYPE = "service";
  public static final String atch$product$ElementType = "mellano.oms.opi.product.OpiProduct";



  /**
  * getGrammar - Function that returns the Grammar for this class.
  * The function returns the Grammar of the message that the
  * class represents
  *
  * @return Grammar - The grammar for this class.
  * @exception IllegalValueException - Attibute value does not meet grammar
  restrictions.
  */

  public Grammar getGrammar() throws IllegalValueException
  {
    return OpiResponseGrammar.create();
  }



  public Map getAttributes()throws IllegalValueException
  {
    // No element-specific attributes exist; the superclass map is returned unchanged.
    return super.getAttributes();
  }



  public boolean putAttribute(NameValuePair pair) throws IllegalValueException
  {
    // This returns exactly what the superclass returns.
    if (super.putAttribute(pair))
      return true;
    return false;
  }



  public Map getElements()throws IllegalValueException
  {
    Map elmMap = super.getElements();

        // getproduct() cannot be null here, because the list is created at construction and
        // setproduct refills that same list.
        if (getproduct().size()>0)
    {
      // The entire collection is passed as the value of a single product pair, not as one pair per
      // item.
      elmMap.put("product",new NameValuePair("product",getproduct()));
    }
    return elmMap;
  }



  public boolean putElement(NameValuePair pair) throws IllegalValueException
  {
    if (super.putElement(pair))
      return true;
    else
    if (pair.getName().equals("product"))
    {
          // Each parsed product is appended in arrival order; the cast throws ClassCastException
          // if the value is not an OpiProduct.
          addproduct((OpiProduct)pair.getValue());
      return true;
    }
    return false;
  }


  /**
   * An exception from either map builder is caught and reported as no data.
   */
  public boolean hasData(){
    try{
      if (getElements().size()>0 || getAttributes().size()>0)
        return true;
      else
        return false;
    }
    catch (Exception ex){
      return false;
    }
  }
  
      /**
       * The list is typed to OpiProduct.class.
       */
      private TypedList product = new TypedList(OpiProduct.class);
      public TypedCollection getproduct(){
        return product;
      }    
      /**
       * setproduct copies the contents into the existing list instead of swapping the reference,
       * so earlier holders of getproduct() see the new items.
       */
      public void setproduct(TypedCollection _col){
      product.clear();
      product.addAll(_col);
      }
      public void addproduct(OpiProduct _item){
        product.add(_item);
      }
      public void removeproduct(OpiProduct _item){
        product.remove(_item);
      }
}
