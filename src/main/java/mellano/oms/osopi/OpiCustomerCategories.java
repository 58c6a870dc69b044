/*
 * Collection element customerCategories, holding a list of OpiCustomerCategory items that appear
 * as repeated customerCategory children. It defines no attributes of its own. getElements exposes
 * the whole list as a single entry, and only when the list is non-empty. putElement appends one
 * parsed item per call, so reading XML builds the list one child at a time. hasData reports
 * whether either map has entries.
 */
package mellano.oms.osopi;

import mellano.epi.util.TypedCollection;
import mellano.epi.util.TypedList;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.oms.opi.base.OpiElementSet;
import mellano.oms.opi.base.OpiResponseGrammar;

import java.util.Map;

public class OpiCustomerCategories extends OpiElementSet {
   public static final String atch$customerCategory$XMLElementName                                       = "customerCategory";
   public static final String atch$OpiCustomerCategories$XMLElementName                                      = "customerCategories";
   public static final String atch$OpiCustomerCategories$DOCTYPE                                             = "service";
   /**
    * Class name for customerCategory entries; it names the same class that the TypedList below is
    * bound to.
    */
   public static final String atch$customerCategory$ElementType                                          = "mellano.oms.osopi.OpiCustomerCategory";

   /*******************************************************************************
    *  grammar
    *******************************************************************************/
   public Grammar getGrammar() throws IllegalValueException{
      return OpiResponseGrammar.create();
   }


   public Map getAttributes() throws IllegalValueException{
      // No attributes of its own, so the parent's map is returned as is.
      return super.getAttributes();
   }


   public boolean putAttribute(NameValuePair pair) throws IllegalValueException {
      if(super.putAttribute(pair))
         return true;
      return false;
   }

   public Map getElements() throws IllegalValueException{
      Map elmMap = super.getElements();
      // An empty list adds no key, so an empty set contributes nothing to hasData.
      if(getcustomerCategory().size() > 0)
         elmMap.put (atch$customerCategory$XMLElementName, new NameValuePair (atch$customerCategory$XMLElementName, getcustomerCategory()));
      return elmMap;
   }


   public boolean putElement(NameValuePair pair) throws IllegalValueException {
      // Each matching pair is appended rather than replacing earlier ones, so duplicates in the
      // input become duplicate list entries.
      if(super.putElement(pair))
         return true;
      else if (pair.getName().equals (atch$customerCategory$XMLElementName)){ addcustomerCategory((OpiCustomerCategory)pair.getValue()); return true;}
      return false;
   }

   public boolean hasData(){ 
   try { 
      if(getElements().size() > 0 || getAttributes().size() > 0) 
         return true; 

      return false; }
   catch (Exception e) { 
      return false; 
   }
  }



   /*******************************************************************************
    * customerCategory Properties
    *******************************************************************************/
   private TypedList customerCategory = new TypedList (OpiCustomerCategory.class);
   /**
    * Returns the field itself, so changes made through the result change what getElements emits.
    */
   public  TypedCollection getcustomerCategory()               { return customerCategory; }   
   public  void   setcustomerCategory(TypedCollection _col)   { 
      // Clearing first makes the call a replacement while keeping the same list object. If the
      // list's own instance is passed in, it is emptied before addAll runs, so the result is an
      // empty list.
      customerCategory.clear(); 
      customerCategory.addAll(_col);
   }

   public  void   addcustomerCategory(OpiCustomerCategory _item)   { customerCategory.add(_item); }
   /**
    * Removes one matching item, if present.
    */
   public  void   removecustomerCategory(OpiCustomerCategory _item)   { customerCategory.remove(_item); }


}
