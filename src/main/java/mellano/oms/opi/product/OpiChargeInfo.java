package mellano.oms.opi.product;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.oms.apbiz.ApChargeCode;
import mellano.oms.apbiz.ApChargeInfo;
import mellano.oms.apcore.ApItem;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.opi.base.OpiResponseGrammar;
import mellano.oms.opi.pc.OpiChargeCodeDefinition;
import mellano.oms.pc.Relation;

import java.util.Map;

/**
  * the OpiChargeInfo
  */
public class OpiChargeInfo extends OpiItem
{
  /**
   *	holds the metadata for getchargeCodeType
   */
public static final	  String atch$chargeCodeType$XMLAttributeName = "chargeCodeType";
public static final	  String atch$chargeCodeType$XMLAttributeType = "CDATA";
/**
 * chargeCodeType is the only attribute of this element marked REQUIRED. Every other attribute here
 * is IMPLIED and may be absent from the XML.
 */
public static final	  String atch$chargeCodeType$XMLAtrType = "REQUIRED";
    /**
   *	holds the metadata for getchargeCodeReference
   */
public static final	  String atch$chargeCodeReference$XMLAttributeName = "chargeCodeReference";
public static final	  String atch$chargeCodeReference$XMLAttributeType = "CDATA";
public static final	  String atch$chargeCodeReference$XMLAtrType = "IMPLIED";
    /**
   *	holds the metadata for getactualPrice
   */
public static final	  String atch$actualPrice$XMLAttributeName = "actualPrice";
public static final	  String atch$actualPrice$XMLAttributeType = "CDATA";
public static final	  String atch$actualPrice$XMLAtrType = "IMPLIED";
    /**
   *	holds the metadata for getCurrency
   */
public static final	  String atch$Currency$XMLAttributeName = "Currency";
public static final	  String atch$Currency$XMLAttributeType = "CDATA";
public static final	  String atch$Currency$XMLAtrType = "IMPLIED";
    /**
   *	holds the metadata for getoriginalPrice
   */
public static final	  String atch$originalPrice$XMLAttributeName = "originalPrice";
public static final	  String atch$originalPrice$XMLAttributeType = "CDATA";
public static final	  String atch$originalPrice$XMLAtrType = "IMPLIED";
    /**
   *	holds the metadata for getchargeFrequency
   */
public static final	  String atch$chargeFrequency$XMLAttributeName = "chargeFrequency";
public static final	  String atch$chargeFrequency$XMLAttributeType = "CDATA";
public static final	  String atch$chargeFrequency$XMLAtrType = "IMPLIED";
    /**
   *	holds the metadata for getchargeFrequencyUnit
   */
public static final	  String atch$chargeFrequencyUnit$XMLAttributeName = "chargeFrequencyUnit";
public static final	  String atch$chargeFrequencyUnit$XMLAttributeType = "CDATA";
public static final	  String atch$chargeFrequencyUnit$XMLAtrType = "IMPLIED";
    /**
   *	holds the metadata for getoverrideAmount
   */
public static final	  String atch$overrideAmount$XMLAttributeName = "overrideAmount";
public static final	  String atch$overrideAmount$XMLAttributeType = "CDATA";
public static final	  String atch$overrideAmount$XMLAtrType = "IMPLIED";
    /**
   *	holds the metadata for getoverrideAmountType
   */
public static final	  String atch$overrideAmountType$XMLAttributeName = "overrideAmountType";
public static final	  String atch$overrideAmountType$XMLAttributeType = "CDATA";
public static final	  String atch$overrideAmountType$XMLAtrType = "IMPLIED";
    /**
   *	holds the metadata for getoverrideReason
   */
public static final	  String atch$overrideReason$XMLAttributeName = "overrideReason";
public static final	  String atch$overrideReason$XMLAttributeType = "CDATA";
public static final	  String atch$overrideReason$XMLAtrType = "IMPLIED";
  /**
   * This name string equals AllowedOverrideTypeCN. Keep the two in step, because getAttributes and
   * putAttribute match on the CN constant.
   */
  public static final	  String atch$AllowedOverrideType$XMLAttributeName = "AllowedOverrideType";
public static final	  String atch$AllowedOverrideType$XMLAttributeType = "CDATA";
public static final	  String atch$AllowedOverrideType$XMLAtrType = "IMPLIED";
    /**
   *	holds the metadata for getapId
   */
public static final	  String atch$apId$XMLAttributeName = "apId";
public static final	  String atch$apId$XMLAttributeType = "CDATA";
public static final	  String atch$apId$XMLAtrType = "IMPLIED";
    /**
   *	holds the metadata for getchargeDescription
   */
public static final	  String atch$chargeDescription$XMLAttributeName = "chargeDescription";
public static final	  String atch$chargeDescription$XMLAttributeType = "CDATA";
public static final	  String atch$chargeDescription$XMLAtrType = "IMPLIED";
    /**
   *	holds the metadata for getbillingId
   */
public static final	  String atch$billingId$XMLAttributeName = "billingId";
public static final	  String atch$billingId$XMLAttributeType = "CDATA";
public static final	  String atch$billingId$XMLAtrType = "IMPLIED";
  
  
  
  /**
   *	holds the metadata for getchargeCodeDefinition
   */
public static final	  String atch$chargeCodeDefinition$XMLElementName = "chargeCodeDefinition";
  /**
   *	the name associated with the Object
   */
public static final	  String atch$OpiChargeInfo$XMLElementName = "chargeInfo";
  /**
   * holds the doctype meta information required to handle the parsing
   */
public static final	  String atch$OpiChargeInfo$DOCTYPE = "service";
  
  
  
  
  /**
   * Constractor
   */
  public OpiChargeInfo()
  {
    super();
  }
    
  /**
   * Hands back whatever OpiResponseGrammar.create() returns on every call. Nothing is cached in
   * this class.
   */
  public Grammar getGrammar() throws IllegalValueException
  {
    return OpiResponseGrammar.create();
  }
  
  
  /**
   *	holds the name of the data member for
   */
public	  static final String chargeCodeTypeCN = "chargeCodeType";
  /**
   *	holds the name of the data member for
   */
public	  static final String chargeCodeReferenceCN = "chargeCodeReference";
  /**
   *	holds the name of the data member for
   */
public	  static final String actualPriceCN = "actualPrice";
  /**
   *	holds the name of the data member for
   */
public	  static final String CurrencyCN = "Currency";
  /**
   *	holds the name of the data member for
   */
public	  static final String originalPriceCN = "originalPrice";
  /**
   *	holds the name of the data member for
   */
public	  static final String chargeFrequencyCN = "chargeFrequency";
  /**
   *	holds the name of the data member for
   */
public	  static final String chargeFrequencyUnitCN = "chargeFrequencyUnit";
  /**
   *	holds the name of the data member for
   */
public	  static final String overrideAmountCN = "overrideAmount";
  /**
   *	holds the name of the data member for
   */
public	  static final String overrideAmountTypeCN = "overrideAmountType";
  /**
   *	holds the name of the data member for
   */
public	  static final String overrideReasonCN = "overrideReason";
  /**
   * Each CN constant serves both as the map key in getAttributes and as the name matched in
   * putAttribute. Renaming one changes the written attribute name and the accepted input name
   * together.
   */
  public	  static final String AllowedOverrideTypeCN = "AllowedOverrideType";
  /**
   *	holds the name of the data member for
   */
public	  static final String apIdCN = "apId";
  /**
   *	holds the name of the data member for
   */
public	  static final String chargeDescriptionCN = "chargeDescription";
  /**
   *	holds the name of the data member for
   */
public	  static final String billingIdCN = "billingId";
  
  
  
  
  /**
   * getAttributes
   * @return Map
   * @throws mellano.epi.xml.IllegalValueException
   */
  public Map getAttributes() throws mellano.epi.xml.IllegalValueException
  {
    
    // Starts from the parent's attribute map, which must be modifiable for the puts below. An
    // entry below with the same key as a parent entry replaces it.
    Map attList = super.getAttributes();
    
    //Add all the supported listed of attributes to the map
    attList.put(this.chargeCodeTypeCN, new NameValuePair(this.chargeCodeTypeCN,this.getchargeCodeType()));
    // All thirteen attributes are put even when their value is null. If no exception occurs, the
    // returned map is therefore never empty.
    attList.put(this.chargeCodeReferenceCN, new NameValuePair(this.chargeCodeReferenceCN,this.getchargeCodeReference()));
    attList.put(this.actualPriceCN, new NameValuePair(this.actualPriceCN,this.getactualPrice()));
    attList.put(this.CurrencyCN, new NameValuePair(this.CurrencyCN,this.getCurrency()));
    attList.put(this.originalPriceCN, new NameValuePair(this.originalPriceCN,this.getoriginalPrice()));
    attList.put(this.chargeFrequencyCN, new NameValuePair(this.chargeFrequencyCN,this.getchargeFrequency()));
    attList.put(this.chargeFrequencyUnitCN, new NameValuePair(this.chargeFrequencyUnitCN,this.getchargeFrequencyUnit()));
    attList.put(this.overrideAmountCN, new NameValuePair(this.overrideAmountCN,this.getoverrideAmount()));
    attList.put(this.overrideAmountTypeCN, new NameValuePair(this.overrideAmountTypeCN,this.getoverrideAmountType()));
    attList.put(this.overrideReasonCN, new NameValuePair(this.overrideReasonCN,this.getoverrideReason()));
    attList.put(this.AllowedOverrideTypeCN, new NameValuePair(this.AllowedOverrideTypeCN,this.getAllowedOverrideType()));
    attList.put(this.apIdCN, new NameValuePair(this.apIdCN,this.getapId()));
    attList.put(this.chargeDescriptionCN, new NameValuePair(this.chargeDescriptionCN,this.getchargeDescription()));
    attList.put(this.billingIdCN, new NameValuePair(this.billingIdCN,this.getbillingId()));
    
    return (attList);
  }
  
  
  /**
   * putAttribute
   * @param pair NameValuePair
   * @return boolean
   * @throws mellano.epi.xml.IllegalValueException
   */
  public boolean putAttribute(NameValuePair pair) throws mellano.epi.xml.IllegalValueException
  {
    
    // The parent gets first claim on every pair. A name the parent accepts never reaches the
    // checks below, even if it equals one of this class's names.
    if( super.putAttribute( pair))
    {
      return true;
    } 
    
    
    
    if( pair.getName().equals(this.chargeCodeTypeCN))
    {
      // Stores the pair's toString() form. Prices, amounts, frequencies and ids are all kept as
      // unparsed strings, with no validation here.
      this.setchargeCodeType(pair.toString());
      return true;
    }
    if( pair.getName().equals(this.chargeCodeReferenceCN))
    {
      this.setchargeCodeReference(pair.toString());
      return true;
    }
    if( pair.getName().equals(this.actualPriceCN))
    {
      this.setactualPrice(pair.toString());
      return true;
    }
    if( pair.getName().equals(this.CurrencyCN))
    {
      this.setCurrency(pair.toString());
      return true;
    }
    if( pair.getName().equals(this.originalPriceCN))
    {
      this.setoriginalPrice(pair.toString());
      return true;
    }
    if( pair.getName().equals(this.chargeFrequencyCN))
    {
      this.setchargeFrequency(pair.toString());
      return true;
    }
    if( pair.getName().equals(this.chargeFrequencyUnitCN))
    {
      this.setchargeFrequencyUnit(pair.toString());
      return true;
    }
    if( pair.getName().equals(this.overrideAmountCN))
    {
      this.setoverrideAmount(pair.toString());
      return true;
    }
    if( pair.getName().equals(this.overrideAmountTypeCN))
    {
      this.setoverrideAmountType(pair.toString());
      return true;
    }
    if( pair.getName().equals(this.overrideReasonCN))
    {
      this.setoverrideReason(pair.toString());
      return true;
    }
    if( pair.getName().equals(this.AllowedOverrideTypeCN))
    {
      this.setAllowedOverrideType(pair.toString());
      return true;
    }
    if( pair.getName().equals(this.apIdCN))
    {
      this.setapId(pair.toString());
      return true;
    }
    if( pair.getName().equals(this.chargeDescriptionCN))
    {
      this.setchargeDescription(pair.toString());
      return true;
    }
    if( pair.getName().equals(this.billingIdCN))
    {
      this.setbillingId(pair.toString());
      return true;
    }
    
    
    // false means neither the parent nor this class recognised the attribute name.
    return (false);
  }
  
  
  
  
  
  /**
   * getElements
   * extends parent function by adding loaded objects
   * @return Map
   * @throws mellano.epi.xml.IllegalValueException
   */
  public Map getElements() throws mellano.epi.xml.IllegalValueException
  {
    
    Map elmMap = super.getElements();
    
    
    // Unlike the attributes, the definition is added only when set. An unset definition leaves no
    // element entry.
    if( this.getchargeCodeDefinition() != null)
    {
      elmMap.put(this.atch$chargeCodeDefinition$XMLElementName,new NameValuePair(this.atch$chargeCodeDefinition$XMLElementName,this.getchargeCodeDefinition()));
    }
    
    return elmMap;
    
  }
  
  
  /**
   * putElement
   * @param pair NameValuePair
   * @return boolean
   * @throws mellano.epi.xml.IllegalValueException
   */
  public boolean putElement(NameValuePair pair) throws mellano.epi.xml.IllegalValueException
  {
    if( super.putElement( pair))
    {
      return true;
    } 
    
    
    
    
    if( pair.getName().equals(this.atch$chargeCodeDefinition$XMLElementName))
    {
      // The cast assumes the value for this element name is an OpiChargeCodeDefinition. Any other
      // type throws ClassCastException out of putElement.
      this.setchargeCodeDefinition( (OpiChargeCodeDefinition)pair.getValue());
      return true;
    }
    
    
    return (false);
  }
  
  
  /**
   * hasData
   * extension to hasData() in order to verify that we have attributes or children
   * @return boolean
   */
  public boolean hasData()
  {
    try
    {
      // Because getAttributes always adds this class's thirteen entries, this is true whenever
      // neither call throws.
      if(this.getElements().size() > 0 || this.getAttributes().size() > 0)
        return (true);
      else
        return (false);
    }catch (Exception err)
    {
      // Any exception from building either map, including IllegalValueException, is swallowed and
      // reported as no data.
      return (false);
    }
  }
  
  
  
  
  
  
  /**
   * Every attribute field starts null. Setters accept null and overwrite the old value without
   * merging.
   */
  private java.lang.String chargeCodeType = null;
  /**
   * gets theattritube
   * holds the data for the attribute from the XML file
   */
  public java.lang.String getchargeCodeType()
  {
    return(this.chargeCodeType);
  }
  
  /**
   * sets the attritube to the value in the parameter passed (old value is lost)
   */
  public void setchargeCodeType(java.lang.String _data)
  {
    this.chargeCodeType = _data;
  }
  
  
  
  
  
  private java.lang.String chargeCodeReference = null;
  /**
   * gets theattritube
   * holds the data for the attribute from the XML file
   */
  public java.lang.String getchargeCodeReference()
  {
    return(this.chargeCodeReference);
  }
  
  /**
   * sets the attritube to the value in the parameter passed (old value is lost)
   */
  public void setchargeCodeReference(java.lang.String _data)
  {
    this.chargeCodeReference = _data;
  }
  
  
  
  
  
  private java.lang.String actualPrice = null;
  /**
   * gets theattritube
   * holds the data for the attribute from the XML file
   */
  public java.lang.String getactualPrice()
  {
    return(this.actualPrice);
  }
  
  /**
   * sets the attritube to the value in the parameter passed (old value is lost)
   */
  public void setactualPrice(java.lang.String _data)
  {
    this.actualPrice = _data;
  }
  
  
  
  
  
  private java.lang.String Currency = null;
  /**
   * gets theattritube
   * holds the data for the attribute from the XML file
   */
  public java.lang.String getCurrency()
  {
    return(this.Currency);
  }
  
  /**
   * sets the attritube to the value in the parameter passed (old value is lost)
   */
  public void setCurrency(java.lang.String _data)
  {
    this.Currency = _data;
  }
  
  
  
  
  
  private java.lang.String originalPrice = null;
  /**
   * gets theattritube
   * holds the data for the attribute from the XML file
   */
  public java.lang.String getoriginalPrice()
  {
    return(this.originalPrice);
  }
  
  /**
   * sets the attritube to the value in the parameter passed (old value is lost)
   */
  public void setoriginalPrice(java.lang.String _data)
  {
    this.originalPrice = _data;
  }
  
  
  
  
  
  private java.lang.String chargeFrequency = null;
  /**
   * gets theattritube
   * holds the data for the attribute from the XML file
   */
  public java.lang.String getchargeFrequency()
  {
    return(this.chargeFrequency);
  }
  
  /**
   * sets the attritube to the value in the parameter passed (old value is lost)
   */
  public void setchargeFrequency(java.lang.String _data)
  {
    this.chargeFrequency = _data;
  }
  
  
  
  
  
  private java.lang.String chargeFrequencyUnit = null;
  /**
   * gets theattritube
   * holds the data for the attribute from the XML file
   */
  public java.lang.String getchargeFrequencyUnit()
  {
    return(this.chargeFrequencyUnit);
  }
  
  /**
   * sets the attritube to the value in the parameter passed (old value is lost)
   */
  public void setchargeFrequencyUnit(java.lang.String _data)
  {
    this.chargeFrequencyUnit = _data;
  }
  
  
  
  
  
  private java.lang.String overrideAmount = null;
  /**
   * gets theattritube
   * holds the data for the attribute from the XML file
   */
  public java.lang.String getoverrideAmount()
  {
    return(this.overrideAmount);
  }
  
  /**
   * sets the attritube to the value in the parameter passed (old value is lost)
   */
  public void setoverrideAmount(java.lang.String _data)
  {
    this.overrideAmount = _data;
  }
  
  
  
  
  
  private java.lang.String overrideAmountType = null;
  /**
   * gets theattritube
   * holds the data for the attribute from the XML file
   */
  public java.lang.String getoverrideAmountType()
  {
    return(this.overrideAmountType);
  }
  
  /**
   * sets the attritube to the value in the parameter passed (old value is lost)
   */
  public void setoverrideAmountType(java.lang.String _data)
  {
    this.overrideAmountType = _data;
  }
  
  
  
  
  
  private java.lang.String overrideReason = null;
  /**
   * gets theattritube
   * holds the data for the attribute from the XML file
   */
  public java.lang.String getoverrideReason()
  {
    return(this.overrideReason);
  }
  
  /**
   * sets the attritube to the value in the parameter passed (old value is lost)
   */
  public void setoverrideReason(java.lang.String _data)
  {
    this.overrideReason = _data;
  }
  
  
  
  
  
  private java.lang.String AllowedOverrideType = null;
  /**
   * gets theattritube
   * holds the data for the attribute from the XML file
   */
  public java.lang.String getAllowedOverrideType()
  {
    return(this.AllowedOverrideType);
  }
  
  /**
   * sets the attritube to the value in the parameter passed (old value is lost)
   */
  public void setAllowedOverrideType(java.lang.String _data)
  {
    this.AllowedOverrideType = _data;
  }
  
  
  
  
  
  private java.lang.String apId = null;
  /**
   * gets theattritube
   * holds the data for the attribute from the XML file
   */
  public java.lang.String getapId()
  {
    return(this.apId);
  }
  
  /**
   * sets the attritube to the value in the parameter passed (old value is lost)
   */
  public void setapId(java.lang.String _data)
  {
    this.apId = _data;
  }
  
  
  
  
  
  private java.lang.String chargeDescription = null;
  /**
   * gets theattritube
   * holds the data for the attribute from the XML file
   */
  public java.lang.String getchargeDescription()
  {
    return(this.chargeDescription);
  }
  
  /**
   * sets the attritube to the value in the parameter passed (old value is lost)
   */
  public void setchargeDescription(java.lang.String _data)
  {
    this.chargeDescription = _data;
  }
  
  
  
  
  
  private java.lang.String billingId = null;
  /**
   * gets theattritube
   * holds the data for the attribute from the XML file
   */
  public java.lang.String getbillingId()
  {
    return(this.billingId);
  }
  
  /**
   * sets the attritube to the value in the parameter passed (old value is lost)
   */
  public void setbillingId(java.lang.String _data)
  {
    this.billingId = _data;
  }
  
  
  
  
  //
  //  std. holds meta data for all the inner elements that have proper methods to read en write those elements
  private mellano.oms.opi.pc.OpiChargeCodeDefinition chargeCodeDefinition = null;
  /**
   * gets theelement
   * holds the data for the element from the XML file
   */
  public mellano.oms.opi.pc.OpiChargeCodeDefinition getchargeCodeDefinition()
  {
    return(this.chargeCodeDefinition);
  }
  
  /**
   * sets the element to the value in the parameter passed (old value is lost)
   */
  public void setchargeCodeDefinition(mellano.oms.opi.pc.OpiChargeCodeDefinition _data)
  {
    this.chargeCodeDefinition = _data;
  }
  
  
  
  //
  //  std. provide method for get or set object of inner element(case user wants to set/get the actual bo instead of XML type object
  public Relation getObjectForChargeCodeDefinition(Object obj)
  {
    try
    {
      ApChargeInfo apChargeInfo = null;
      // If the argument is not an ApChargeInfo, this throws ClassCastException. The catch below
      // turns that into message 3009 and a null result.
      apChargeInfo = (ApChargeInfo) obj;
      ApItem chargeInfoParent = null;
      chargeInfoParent = apChargeInfo.getItemVal();
      
      // Only a charge-code parent yields a definition. Any other parent, including null, returns
      // null without pushing a message.
      if ( !(chargeInfoParent instanceof ApChargeCode))
        return(null);
      
      // The definition is looked up from the parent item, not from the object passed in.
      return(this.getItemDefinition(chargeInfoParent) );
    }
    catch (Exception e)
    {
      // Failures are pushed onto the current session's message stack with code 3009 rather than
      // thrown. Callers see only a null return.
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return(null);
    }
  }
  
}
