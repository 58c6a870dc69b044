/*
 * Models an address as an XML element, with the addressId string carried as an attribute and an
 * OpiAddressDetails object as the addressDetails child element. getAttributes and getElements take
 * the maps built by OpiElement and add these values. putAttribute and putElement read the values
 * back by name, but only after the parent class has declined the pair. hasData folds both maps
 * into one yes or no answer and turns any failure into false.
 */
package mellano.oms.osopi;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.oms.opi.base.OpiElement;
import mellano.oms.opi.base.OpiResponseGrammar;
import mellano.oms.opi.customer.OpiAddressDetails;

import java.util.Map;

public class OpiAddress extends OpiElement {
   /**
    * Schema constants: addressId is declared as a REQUIRED CDATA attribute, addressDetails is the
    * child element name, and the element itself is address under the service doctype.
    */
   public static final String atch$addressId$XMLAttributeName                                            = "addressId";
   public static final String atch$addressId$XMLAttributeType								= "CDATA";
   public static final String atch$addressId$XMLAtrType                                                  = "REQUIRED";
   public static final String atch$addressDetails$XMLElementName                                     = "addressDetails";
   public static final String atch$OpiAddress$XMLElementName                                         = "address";
   public static final String atch$OpiAddress$DOCTYPE                                                   = "service";

   /*******************************************************************************
    *  Persistnat field names
    *******************************************************************************/
   public static final String addressIdCN                                                                          = "addressId";

   /*******************************************************************************
    *  grammar
    *******************************************************************************/
   public Grammar getGrammar() throws IllegalValueException{
      // Shares the response grammar factory used by every element type in this package.
      return OpiResponseGrammar.create();
   }


   public Map getAttributes() throws IllegalValueException{
      Map attList = super.getAttributes();
      // The entry is added even when addressId is null, so the returned map always contains the
      // addressId key.
      attList.put (atch$addressId$XMLAttributeName, new NameValuePair (atch$addressId$XMLAttributeName, getaddressId()));
      return attList;
   }


   public boolean putAttribute(NameValuePair pair) throws IllegalValueException {
      // The parent gets the first chance at every pair; false means neither the parent nor this
      // class recognised the name.
      if(super.putAttribute(pair))
         return true;
      if (pair.getName().equals (atch$addressId$XMLAttributeName)) { 
         // The id is stored from the pair's toString form.
         setaddressId(pair.toString());
         return true;
      }
      return false;
   }

   public Map getElements() throws IllegalValueException{
      Map elmMap = super.getElements();
      // Unlike addressId, the details child is listed only when set, so an unset child is left out
      // of the output.
      if(getaddressDetails() != null)
         elmMap.put (atch$addressDetails$XMLElementName, new NameValuePair (atch$addressDetails$XMLElementName, getaddressDetails()));
      return elmMap;
   }


   public boolean putElement(NameValuePair pair) throws IllegalValueException {
      if(super.putElement(pair))
         return true;
      else if (pair.getName().equals (atch$addressDetails$XMLElementName)){ 
         // The cast expects an OpiAddressDetails value; any other type throws ClassCastException
         // to the caller, because nothing here catches it.
         setaddressDetails((OpiAddressDetails)pair.getValue());
         return true;
      }
      return false;
   }

   public boolean hasData(){ 
   try { 
      // getAttributes always adds addressId, so this test is true whenever getAttributes returns
      // normally.
      if(getElements().size() > 0 || getAttributes().size() > 0) 
         return true; 

      return false; }
   catch (Exception e) { 
      // Any failure while building either map, IllegalValueException included, is reported as no
      // data rather than rethrown.
      return false; 
   }
  }



   /*******************************************************************************
    * Properties
    *******************************************************************************/
   private String addressId = null;
   public  String getaddressId()               { return addressId; }   
   public  void   setaddressId(String _data)   { this.addressId = _data; }

   private OpiAddressDetails addressDetails = null;
   public  OpiAddressDetails getaddressDetails()               { return addressDetails; }   
   public  void   setaddressDetails(OpiAddressDetails _data)   { this.addressDetails = _data; }


}
