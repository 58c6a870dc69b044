/*
 * Binds an SLA item to XML as a required apId attribute plus up to seven optional child elements,
 * converted to and from name/value pairs. getAttributes and getElements build maps for output on
 * top of the superclass's entries. putAttribute and putElement take one parsed pair at a time; the
 * superclass gets the first chance to claim it, and otherwise the name picks the field and the
 * value is cast to that child type. The grammar comes from OpiResponseGrammar.create(), and
 * getObjectForSLADefinition delegates to the inherited getItemDefinition.
 */
package mellano.oms.opi.product;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.oms.opi.base.OpiResponseGrammar;
import mellano.oms.opi.pc.OpiSladefinition;
import mellano.oms.pc.Relation;

import java.util.Map;

public class OpiSla extends OpiItem
{
      /**
       * XML names for the apId attribute and each child element; the element itself is "SLA" under
       * the "service" DOCTYPE.
       */
      public static final String atch$apId$XMLAttributeName                    = "apId";
      public static final String atch$apId$XMLAttributeType                    = "CDATA";
      public static final String atch$apId$XMLAtrType                           = "REQUIRED";
      public static final String atch$SLADefinition$XMLElementName             = "SLADefinition";
      public static final String atch$itemDetails$XMLElementName               = "itemDetails";
      public static final String atch$SLADetails$XMLElementName                = "SLADetails";
      public static final String atch$businessItems$XMLElementName             = "businessItems";
      public static final String atch$usersRefs$XMLElementName                 = "usersRefs";
      public static final String atch$ownerRef$XMLElementName                  = "ownerRef";
      public static final String atch$payersRefs$XMLElementName                = "payersRefs";
      public static final String atch$OpiSla$XMLElementName                   = "SLA";
      public static final String atch$OpiSla$DOCTYPE                          = "service";


  public OpiSla()
  {
  }

    public Grammar getGrammar() throws IllegalValueException{
        return OpiResponseGrammar.create(); 
    }

  /**
   * Adds apId to the map the superclass returns; the entry is added even when apId is null.
   */
  public Map getAttributes() throws IllegalValueException
  {
    Map attList = super.getAttributes();
    attList.put(apIdCN, new NameValuePair(apIdCN,getapId()));
    return attList;
  }


  /**
   * The superclass claims a pair first; only an unclaimed "apId" pair is taken here, and any other
   * name returns false so the caller can handle it.
   */
  public boolean putAttribute(NameValuePair pair) throws IllegalValueException
  {
    if (super.putAttribute(pair))
    {
      return true;
    }
    else if (pair.getName().equals(apIdCN))
    {
      setapId((String)pair.toString());
      return true;
    }
    return false;
  }
  /**
   * Adds only non-null children, each keyed by its element name; children that are not set are
   * left out of the output.
   */
  public Map getElements() throws IllegalValueException
  {
    Map elmMap = super.getElements();
    if (getSLADefinition() != null)
    {
      elmMap.put(atch$SLADefinition$XMLElementName, new NameValuePair(atch$SLADefinition$XMLElementName,getSLADefinition()));
    }
    if (getitemDetails() != null)
    {
      elmMap.put(atch$itemDetails$XMLElementName, new NameValuePair(atch$itemDetails$XMLElementName,getitemDetails()));
    }
    if (getSLADetails() != null)
    {
      elmMap.put(atch$SLADetails$XMLElementName, new NameValuePair(atch$SLADetails$XMLElementName,getSLADetails()));
    }
    if (getbusinessItems() != null)
    {
      elmMap.put(atch$businessItems$XMLElementName, new NameValuePair(atch$businessItems$XMLElementName,getbusinessItems()));
    }
    if (getusersRefs() != null)
    {
      elmMap.put(atch$usersRefs$XMLElementName, new NameValuePair(atch$usersRefs$XMLElementName,getusersRefs()));
    }
    if (getownerRef() != null)
    {
      elmMap.put(atch$ownerRef$XMLElementName, new NameValuePair(atch$ownerRef$XMLElementName,getownerRef()));
    }
    if (getpayersRefs() != null)
    {
      elmMap.put(atch$payersRefs$XMLElementName, new NameValuePair(atch$payersRefs$XMLElementName,getpayersRefs()));
    }
    return elmMap;
  }
  /**
   * Matches an unclaimed pair by element name and casts its value to that child's type; a value of
   * the wrong type throws ClassCastException, which this method does not catch. A second pair with
   * the same name overwrites the first.
   */
  public boolean putElement(NameValuePair pair) throws IllegalValueException
  {
    if (super.putElement(pair))
    {
      return true;
    }
    else if (pair.getName().equals(atch$SLADefinition$XMLElementName))
    {
      setSLADefinition((OpiSladefinition)pair.getValue());
      return true;
    }
    else if (pair.getName().equals(atch$itemDetails$XMLElementName))
    {
      setitemDetails((OpiItemDetails)pair.getValue());
      return true;
    }
    else if (pair.getName().equals(atch$SLADetails$XMLElementName))
    {
      setSLADetails((OpiSladetails)pair.getValue());
      return true;
    }
    else if (pair.getName().equals(atch$businessItems$XMLElementName))
    {
      setbusinessItems((OpiBusinessItems)pair.getValue());
      return true;
    }
    else if (pair.getName().equals(atch$usersRefs$XMLElementName))
    {
      setusersRefs((OpiUsersRefs)pair.getValue());
      return true;
    }
    else if (pair.getName().equals(atch$ownerRef$XMLElementName))
    {
      setownerRef((OpiOwnerRef)pair.getValue());
      return true;
    }
    else if (pair.getName().equals(atch$payersRefs$XMLElementName))
    {
      setpayersRefs((OpiPayersRefs)pair.getValue());
      return true;
    }
    return false;
  }

  /**
   * return true if element have data defined
   */
  public boolean hasData()
  {
    // getAttributes always adds the apId entry, so its size is at least one; this check therefore
    // gives true unless building either map throws.
    try
    {
      if (getElements().size() > 0 || getAttributes().size() > 0)
        return true;
    }
    catch (Exception e)
    {
      // Any failure while building the maps reports no data instead of propagating.
      return false;
    }
    return false;
  }
  /****************************************************************************
   * attributes
   ****************************************************************************/
    public static final String apIdCN ="apId";
  /******************************
  ** apId
  ******************************/
  private String apId = null;

  public String getapId() {
      return apId;
  }

  public void setapId(String _data) {
      apId =  _data;
  }

  /******************************
  ** SLADefinition
  ******************************/
  private OpiSladefinition OpiSladefinition = null;

  /**
   * The field has the same name as its type OpiSladefinition; in expressions the simple name
   * refers to the field.
   */
  public OpiSladefinition getSLADefinition() {
      return OpiSladefinition;
  }

  public void setSLADefinition(OpiSladefinition _data) {
      OpiSladefinition =  _data;
  }

  /******************************
  ** itemDetails
  ******************************/
  private OpiItemDetails itemDetails = null;

  public OpiItemDetails getitemDetails() {
      return itemDetails;
  }

  public void setitemDetails(OpiItemDetails _data) {
      itemDetails =  _data;
  }

  /******************************
  ** SLADetails
  ******************************/
  private OpiSladetails OpiSladetails = null;

  public OpiSladetails getSLADetails() {
      return OpiSladetails;
  }

  public void setSLADetails(OpiSladetails _data) {
      OpiSladetails =  _data;
  }

  /******************************
  ** businessItems
  ******************************/
  private OpiBusinessItems businessItems = null;

  public OpiBusinessItems getbusinessItems() {
      return businessItems;
  }

  public void setbusinessItems(OpiBusinessItems _data) {
      businessItems =  _data;
  }

  /******************************
  ** usersRefs
  ******************************/
  private OpiUsersRefs usersRefs = null;

  public OpiUsersRefs getusersRefs() {
      return usersRefs;
  }

  public void setusersRefs(OpiUsersRefs _data) {
      usersRefs =  _data;
  }

  /******************************
  ** ownerRef
  ******************************/
  private OpiOwnerRef ownerRef = null;

  public OpiOwnerRef getownerRef() {
      return ownerRef;
  }

  public void setownerRef(OpiOwnerRef _data) {
      ownerRef =  _data;
  }

  /******************************
  ** payersRefs
  ******************************/
  private OpiPayersRefs payersRefs = null;

  public OpiPayersRefs getpayersRefs() {
      return payersRefs;
  }

  public void setpayersRefs(OpiPayersRefs _data) {
      payersRefs =  _data;
  }

	/**
	 * Resolves the SLA definition object through the inherited item-definition lookup.
	 */
	public Relation getObjectForSLADefinition(Object obj)
	{
		return (getItemDefinition(obj));
	}


}
