/*
 * A single customer category element, described by two string attributes, categoryType and
 * categoryValue, and with no child elements of its own. getAttributes always emits both
 * attributes. putAttribute sets them back by exact name after the parent class declines the pair.
 * The element methods only delegate to the parent. OpiCustomerCategories collects these items into
 * its list.
 */
package mellano.oms.osopi;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.oms.opi.base.OpiElement;
import mellano.oms.opi.base.OpiResponseGrammar;

import java.util.Map;

public class OpiCustomerCategory extends OpiElement {
   /**
    * Both attributes are declared REQUIRED CDATA, but this class sets no defaults and does no
    * checking.
    */
   public static final String atch$categoryType$XMLAttributeName                                     = "categoryType";
   public static final String atch$categoryType$XMLAttributeType							= "CDATA";
   public static final String atch$categoryType$XMLAtrType                                           = "REQUIRED";
   public static final String atch$categoryValue$XMLAttributeName                                    = "categoryValue";
   public static final String atch$categoryValue$XMLAttributeType							= "CDATA";
   public static final String atch$categoryValue$XMLAtrType                                          = "REQUIRED";
   public static final String atch$OpiCustomerCategory$XMLElementName                                   = "customerCategory";
   public static final String atch$OpiCustomerCategory$DOCTYPE                                          = "service";

   /*******************************************************************************
    *  Persistnat field names
    *******************************************************************************/
   public static final String categoryValueCN                                                                  = "categoryValue";
   /**
    * The column-name constants use the same strings as the attribute names.
    */
   public static final String categoryTypeCN                                                                   = "categoryType";

   /*******************************************************************************
    *  grammar
    *******************************************************************************/
   public Grammar getGrammar() throws IllegalValueException{
      return OpiResponseGrammar.create();
   }


   public Map getAttributes() throws IllegalValueException{
      Map attList = super.getAttributes();
      // Both entries are put even when their values are null, so the map always holds
      // categoryValue and categoryType.
      attList.put (atch$categoryValue$XMLAttributeName, new NameValuePair (atch$categoryValue$XMLAttributeName, getcategoryValue()));
      attList.put (atch$categoryType$XMLAttributeName, new NameValuePair (atch$categoryType$XMLAttributeName, getcategoryType()));
      return attList;
   }


   public boolean putAttribute(NameValuePair pair) throws IllegalValueException {
      if(super.putAttribute(pair))
         return true;
      // Names are compared exactly and case-sensitively; an unknown name falls through to false.
      if (pair.getName().equals (atch$categoryValue$XMLAttributeName)) { 
         // Values are stored from the pair's toString form.
         setcategoryValue(pair.toString());
         return true;
      }
      else if (pair.getName().equals (atch$categoryType$XMLAttributeName)) { 
         setcategoryType(pair.toString());
         return true;
      }
      return false;
   }

   public Map getElements() throws IllegalValueException{
      // No child elements; the parent's map is returned unchanged.
      return super.getElements();
   }


   public boolean putElement(NameValuePair pair) throws IllegalValueException {
      if(super.putElement(pair))
         return true;
      return false;
   }

   public boolean hasData(){ 
   try { 
      // Because both attributes are always added, this is true whenever getAttributes returns
      // normally.
      if(getElements().size() > 0 || getAttributes().size() > 0) 
         return true; 

      return false; }
   catch (Exception e) { 
      // An exception from either map is reported as no data.
      return false; 
   }
  }



   /*******************************************************************************
    * Properties
    *******************************************************************************/
   private String categoryValue = null;
   public  String getcategoryValue()               { return categoryValue; }   
   public  void   setcategoryValue(String _data)   { this.categoryValue = _data; }

   private String categoryType = null;
   public  String getcategoryType()               { return categoryType; }   
   public  void   setcategoryType(String _data)   { this.categoryType = _data; }


}
