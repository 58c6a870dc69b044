/*
 * Represents one charge code item as XML: a required apId attribute plus up to six single-valued
 * child elements (definition, item details, charge-code details, users, owner and payers
 * references), on top of what OpiItem already handles. putAttribute and putElement consume parsed
 * pairs, each deferring to the superclass first. getAttributes and getElements rebuild the pairs
 * for output. getObjectForChargeCodeDefinition looks up the related definition through the
 * inherited item-definition lookup and turns any failure into a session message.
 */
package mellano.oms.opi.product;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.opi.base.OpiResponseGrammar;
import mellano.oms.opi.pc.OpiChargeCodeDefinition;
import mellano.oms.pc.Relation;

import java.util.Map;

public class OpiChargeCode extends OpiItem
{
  /**
   * Declares apId as a required CDATA attribute; apIdCN repeats the same name.
   */
  public static final String atch$apId$XMLAttributeName = "apId";
  public static final String atch$apId$XMLAttributeType = "CDATA";
  public static final String atch$apId$XMLAtrType = "REQUIRED";
  public static final String atch$chargeCodeDefinition$XMLElementName = "chargeCodeDefinition";
  public static final String atch$itemDetails$XMLElementName = "itemDetails";
  public static final String atch$chargeCodeDetails$XMLElementName = "chargeCodeDetails";
  public static final String atch$usersRefs$XMLElementName = "usersRefs";
  public static final String atch$ownerRef$XMLElementName = "ownerRef";
  public static final String atch$payersRefs$XMLElementName = "payersRefs";
  public static final String atch$OpiChargeCode$XMLElementName = "chargeCode";
  public static final String atch$OpiChargeCode$DOCTYPE = "service";
  public static final String apIdCN = "apId";
  public Grammar getGrammar() throws IllegalValueException
  {
      return OpiResponseGrammar.create();
  }
  
  public Map getAttributes() throws IllegalValueException 
  {
      // apId is added unconditionally, even when null, so the returned map always has at least
      // this entry.
      Map attList = super.getAttributes(); 
      attList.put(atch$apId$XMLAttributeName,new NameValuePair(atch$apId$XMLAttributeName,getapId()));
      return attList;
  }

  public boolean putAttribute(NameValuePair nvp) throws IllegalValueException
  {
    if (super.putAttribute(nvp)) {
      return true;
    }
    if (nvp.getName().equals(atch$apId$XMLAttributeName))
    {
      // Stores the pair's toString() form as the apId, not getValue().
      setapId(nvp.toString());
      return true;
    }
    return false;
  }

  public Map getElements() throws IllegalValueException
  {
      // Each child element is emitted only when its field is non-null; the value wraps the field
      // object itself.
      Map elmMap = super.getElements();
      if (getchargeCodeDefinition() != null) 
          elmMap.put(atch$chargeCodeDefinition$XMLElementName, new NameValuePair(atch$chargeCodeDefinition$XMLElementName, getchargeCodeDefinition()));
      if (getitemDetails() != null) 
          elmMap.put(atch$itemDetails$XMLElementName, new NameValuePair(atch$itemDetails$XMLElementName, getitemDetails()));
      if (getchargeCodeDetails() != null) 
          elmMap.put(atch$chargeCodeDetails$XMLElementName, new NameValuePair(atch$chargeCodeDetails$XMLElementName, getchargeCodeDetails()));
      if (getusersRefs() != null) 
          elmMap.put(atch$usersRefs$XMLElementName, new NameValuePair(atch$usersRefs$XMLElementName, getusersRefs()));
      if (getownerRef() != null) 
          elmMap.put(atch$ownerRef$XMLElementName, new NameValuePair(atch$ownerRef$XMLElementName, getownerRef()));
      if (getpayersRefs() != null) 
          elmMap.put(atch$payersRefs$XMLElementName, new NameValuePair(atch$payersRefs$XMLElementName, getpayersRefs()));
      return elmMap;
  }

  public boolean putElement(NameValuePair nvp) throws IllegalValueException
  {
    if (super.putElement(nvp)) {
      return true;
    }
    // Each field holds one object, so a second pair with the same name replaces the first. A value
    // of the wrong class fails the cast with ClassCastException.
    if (nvp.getName().equals(atch$chargeCodeDefinition$XMLElementName))
    {
      setchargeCodeDefinition((OpiChargeCodeDefinition)nvp.getValue());
      return true;
    }
    if (nvp.getName().equals(atch$itemDetails$XMLElementName))
    {
      setitemDetails((OpiItemDetails)nvp.getValue());
      return true;
    }
    if (nvp.getName().equals(atch$chargeCodeDetails$XMLElementName))
    {
      setchargeCodeDetails((OpiChargeCodeDetails)nvp.getValue());
      return true;
    }
    if (nvp.getName().equals(atch$usersRefs$XMLElementName))
    {
      setusersRefs((OpiUsersRefs)nvp.getValue());
      return true;
    }
    if (nvp.getName().equals(atch$ownerRef$XMLElementName))
    {
      setownerRef((OpiOwnerRef)nvp.getValue());
      return true;
    }
    if (nvp.getName().equals(atch$payersRefs$XMLElementName))
    {
      setpayersRefs((OpiPayersRefs)nvp.getValue());
      return true;
    }
      return false;
  }

  public boolean hasData()
   {
    boolean val = false;
    try
    {
      // Because getAttributes always contributes apId, this is true for every instance unless one
      // of the two calls throws. In that case the exception is swallowed and false is returned.
      if (getElements().size() > 0 ||
          getAttributes().size() > 0)
      {
        return true;
      }
      else
      {
        return false;
      }
    }
    catch (Exception e) {}
    return val;
  }
   /**
    * All fields start null and the setters assign with no checks, so a child set back to null
    * simply drops out of getElements.
    */
   private String apId = null; public String getapId() { return apId; }
   public void setapId(String _data) { apId = _data; }

   private OpiChargeCodeDefinition chargeCodeDefinition = null; public OpiChargeCodeDefinition getchargeCodeDefinition() { return chargeCodeDefinition; }
    
   public void setchargeCodeDefinition(OpiChargeCodeDefinition _data) { chargeCodeDefinition = _data; }

   private OpiItemDetails itemDetails = null; public OpiItemDetails getitemDetails() { return itemDetails; }
   
  public void setitemDetails(OpiItemDetails _data) { itemDetails = _data; }

  private OpiChargeCodeDetails chargeCodeDetails = null; public OpiChargeCodeDetails getchargeCodeDetails() { return chargeCodeDetails; }
  
  public void setchargeCodeDetails(OpiChargeCodeDetails _data) { chargeCodeDetails = _data; }

    private OpiUsersRefs usersRefs = null; public OpiUsersRefs getusersRefs() { return usersRefs; }
    
   public void setusersRefs(OpiUsersRefs _data) { usersRefs = _data; }

   private OpiOwnerRef ownerRef = null; public OpiOwnerRef getownerRef() { return ownerRef; }
    
   public void setownerRef(OpiOwnerRef _data) { ownerRef = _data; }

   private OpiPayersRefs payersRefs = null; public OpiPayersRefs getpayersRefs() { return payersRefs; }
    
   public void setpayersRefs(OpiPayersRefs _data) { payersRefs = _data; }


    public Relation getObjectForChargeCodeDefinition(Object obj)
    {
        try {
            // getItemDefinition is inherited from OpiItem. Any exception it raises is pushed onto
            // the session message stack as IlMessage 3009, and null is returned instead.
            return getItemDefinition(obj);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }


}
