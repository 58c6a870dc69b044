/*
 * Models the productCharges XML element: optional serviceType and serviceId attributes, a required
 * apId attribute and an optional chargeCodes child. For output, getAttributes and getElements add
 * these values to the maps built by the superclass. For input, putAttribute and putElement offer
 * each name-value pair to the superclass first, then pass it to the matching setter.
 * getObjectsForChargeCodes turns a product object from an earlier hook into its charge list, or an
 * empty set when there is no product or the lookup fails.
 */
package mellano.oms.opi.product;

import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.datatypes.XmlString;
import mellano.oms.apcore.ApItem;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.opi.base.OpiElement;
import mellano.oms.opi.base.OpiResponseGrammar;

import java.util.Map;

public class OpiProductCharges extends OpiElement
{
  public static final String atch$serviceId$XMLAttributeName = "serviceId";
  public static final String atch$serviceId$XMLAttributeType = "CDATA";
  public static final String atch$serviceId$XMLAtrType = "IMPLIED";
  public static final String atch$serviceType$XMLAttributeName = "serviceType";
  public static final String atch$serviceType$XMLAttributeType = "CDATA";
  public static final String atch$serviceType$XMLAtrType = "IMPLIED";
  public static final String atch$apId$XMLAttributeName = "apId";
  public static final String atch$apId$XMLAttributeType = "CDATA";
  public static final String atch$apId$XMLAtrType = "REQUIRED";
  public static final String atch$chargeCodes$XMLElementName = "chargeCodes";
  public static final String atch$OpiProductCharges$XMLElementName = "productCharges";
  public static final String atch$OpiProductCharges$DOCTYPE = "service";
  public static final String serviceTypeCN = "serviceType";
  public static final String serviceIdCN = "serviceId";
  public static final String apIdCN = "apId";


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
    // The grammar comes from OpiResponseGrammar.create(), the same call OpiProducts uses, not from
    // anything specific to this element.
    return OpiResponseGrammar.create();
  }



  public Map getAttributes()throws IllegalValueException
  {
    // The map from the superclass is extended in place, keyed by XML attribute name, so base
    // attributes and these attributes come out together.
    Map attList = super.getAttributes();
    // serviceType is IMPLIED, so it is left out of the map whenever XmlString.isNull reports no
    // value.
    if (!XmlString.isNull(getserviceType())) // if the serviceType is not empty
    {
      attList.put("serviceType",new NameValuePair("serviceType", getserviceType()));
    }
    if (!XmlString.isNull(getserviceId()))  // if the serviceId is not empty
    {
      attList.put("serviceId", new NameValuePair("serviceId",getserviceId()));
    }
    // apId is REQUIRED, so it is added without a check, even when it was never set and is null.
    attList.put("apId", new NameValuePair("apId",getapId()));
    return attList;
  }



  public boolean putAttribute(NameValuePair pair) throws IllegalValueException
  {
    // The superclass has first claim on every pair, and a name it accepts never reaches the checks
    // below; a false result tells the caller the name was not recognised.
    if (super.putAttribute(pair))
      return true;
    else if (pair.getName().equals("serviceType"))
    { 
      // The attribute value is taken from pair.toString(), not from getValue().
      setserviceType(pair.toString());
      return true;
    }
    else if (pair.getName().equals("serviceId"))
    { 
      setserviceId(pair.toString());
      return true;
    }
    else if (pair.getName().equals("apId"))
    { 
      setapId(pair.toString());
      return true;
    }
    return false;
  }



  public Map getElements()throws IllegalValueException
  {
    Map elmMap = super.getElements();

        // The chargeCodes child is written only when one has been set.
        if (getchargeCodes()!= null)
    {
      elmMap.put("chargeCodes",new NameValuePair("chargeCodes",getchargeCodes()));
    }
    return elmMap;
  }



  public boolean putElement(NameValuePair pair) throws IllegalValueException
  {
    if (super.putElement(pair))
      return true;
    else
    if (pair.getName().equals("chargeCodes"))
    {
          // The cast assumes the pair carries an OpiChargeCodes; any other value type throws
          // ClassCastException out of putElement.
          setchargeCodes((OpiChargeCodes)pair.getValue());
      return true;
    }
    return false;
  }


  /**
   * Any exception while building either map is swallowed here and reported as having no data.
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
  
      private String serviceType = null;
      public String getserviceType(){
        return serviceType;
      }    
      public void setserviceType(String _data){
        serviceType = _data;
      }

      private String serviceId = null;
      public String getserviceId(){
        return serviceId;
      }    
      public void setserviceId(String _data){
        serviceId = _data;
      }

      /**
       * The setter does no validation, so apId stays null until putAttribute or setapId assigns
       * it.
       */
      private String apId = null;
      public String getapId(){
        return apId;
      }    
      public void setapId(String _data){
        apId = _data;
      }

      private OpiChargeCodes chargeCodes = null;
      public OpiChargeCodes getchargeCodes(){
        return chargeCodes;
      }    
      public void setchargeCodes(OpiChargeCodes _data){
        chargeCodes = _data;
      }
      /**
      * getObjectsForChargeCodes - get the charges related to the current product
      * @param obj Possible product may be received from previous hook
      * @return mellano.epi.util.ListSet of affected charges
      */
      public ListSet getObjectsForChargeCodes(Object obj)
      {
        try
        {
          ApItem product = null;
          // A non-ApItem argument throws ClassCastException, which the catch below turns into a
          // logged message and an empty set.
          product = (ApItem) obj;
          if (product == null)
          return EpiCollections.EMPTY_LISTSET;
          
          return product.getAllCharges(null);
        }
        catch(Exception e)
        {
          // Failures are not rethrown: they are pushed as message 3009 onto the session's message
          // stack, and the caller receives an empty set.
          IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
          return EpiCollections.EMPTY_LISTSET;
        } 
      }
          
}
