package mellano.oms.opi.product;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.opi.base.OpiResponseGrammar;
import mellano.oms.opi.pc.OpiCommitmentTermDefinition;
import mellano.oms.pc.Relation;

import java.util.Map;

/**
  * the OpiCommitmentTerm
  */
public class OpiCommitmentTerm extends OpiItem
{
  /**
   *	holds the metadata for getapId
   */
public static final	  String atch$apId$XMLAttributeName = "apId";
public static final	  String atch$apId$XMLAttributeType = "CDATA";
/**
 * apId is REQUIRED on this element, whereas on chargeInfo it is IMPLIED.
 */
public static final	  String atch$apId$XMLAtrType = "REQUIRED";
  
  
  
  /**
   *	holds the metadata for getcommitmentTermDefinition
   */
public static final	  String atch$commitmentTermDefinition$XMLElementName = "commitmentTermDefinition";
  /**
   *	holds the metadata for getitemDetails
   */
public static final	  String atch$itemDetails$XMLElementName = "itemDetails";
  /**
   *	holds the metadata for getcommitmentTermDetails
   */
public static final	  String atch$commitmentTermDetails$XMLElementName = "commitmentTermDetails";
  /**
   *	holds the metadata for getusersRefs
   */
public static final	  String atch$usersRefs$XMLElementName = "usersRefs";
  /**
   *	holds the metadata for getownerRef
   */
public static final	  String atch$ownerRef$XMLElementName = "ownerRef";
  /**
   *	holds the metadata for getpayersRefs
   */
public static final	  String atch$payersRefs$XMLElementName = "payersRefs";
  /**
   *	the name associated with the Object
   */
public static final	  String atch$OpiCommitmentTerm$XMLElementName = "commitmentTerm";
  /**
   * holds the doctype meta information required to handle the parsing
   */
public static final	  String atch$OpiCommitmentTerm$DOCTYPE = "service";
  
  
  
  
  
  /**
   * Constractor
   */
  public OpiCommitmentTerm()
  {
    super();
  }
  
  public Grammar getGrammar() throws IllegalValueException
  {
    return OpiResponseGrammar.create();
  }
  
  
  /**
   *	holds the name of the data member for
   */
public	  static final String apIdCN = "apId";
  
  
  
  
  /**
   * getAttributes
   * @return Map
   * @throws mellano.epi.xml.IllegalValueException
   */
  public Map getAttributes() throws mellano.epi.xml.IllegalValueException
  {
    
    Map attList = super.getAttributes();
    
    //Add all the supported listed of attributes to the map
    attList.put(this.apIdCN, new NameValuePair(this.apIdCN,this.getapId()));
    
    // apId was put even if null, so without an exception the map holds at least this entry.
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
    
    // The parent gets first claim. A name it accepts is never matched against apId below.
    if( super.putAttribute( pair))
    {
      return true;
    } 
    
    
    
    if( pair.getName().equals(this.apIdCN))
    {
      // Stores the pair's toString() form as the id, with no parsing or check.
      this.setapId(pair.toString());
      return true;
    }
    
    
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
    
    
    // Each child element is added only when set. A null child contributes no entry to the map.
    if( this.getcommitmentTermDefinition() != null)
    {
      elmMap.put(this.atch$commitmentTermDefinition$XMLElementName,new NameValuePair(this.atch$commitmentTermDefinition$XMLElementName,this.getcommitmentTermDefinition()));
    }
    if( this.getitemDetails() != null)
    {
      elmMap.put(this.atch$itemDetails$XMLElementName,new NameValuePair(this.atch$itemDetails$XMLElementName,this.getitemDetails()));
    }
    if( this.getcommitmentTermDetails() != null)
    {
      elmMap.put(this.atch$commitmentTermDetails$XMLElementName,new NameValuePair(this.atch$commitmentTermDetails$XMLElementName,this.getcommitmentTermDetails()));
    }
    if( this.getusersRefs() != null)
    {
      elmMap.put(this.atch$usersRefs$XMLElementName,new NameValuePair(this.atch$usersRefs$XMLElementName,this.getusersRefs()));
    }
    if( this.getownerRef() != null)
    {
      elmMap.put(this.atch$ownerRef$XMLElementName,new NameValuePair(this.atch$ownerRef$XMLElementName,this.getownerRef()));
    }
    if( this.getpayersRefs() != null)
    {
      elmMap.put(this.atch$payersRefs$XMLElementName,new NameValuePair(this.atch$payersRefs$XMLElementName,this.getpayersRefs()));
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
    
    
    
    
    if( pair.getName().equals(this.atch$commitmentTermDefinition$XMLElementName))
    {
      // Each cast assumes the value type matches its element name. A mismatch throws
      // ClassCastException out of putElement.
      this.setcommitmentTermDefinition( (OpiCommitmentTermDefinition)pair.getValue());
      return true;
    }
    if( pair.getName().equals(this.atch$itemDetails$XMLElementName))
    {
      this.setitemDetails( (OpiItemDetails)pair.getValue());
      return true;
    }
    if( pair.getName().equals(this.atch$commitmentTermDetails$XMLElementName))
    {
      this.setcommitmentTermDetails( (OpiCommitmentTermDetails)pair.getValue());
      return true;
    }
    if( pair.getName().equals(this.atch$usersRefs$XMLElementName))
    {
      this.setusersRefs( (OpiUsersRefs)pair.getValue());
      return true;
    }
    if( pair.getName().equals(this.atch$ownerRef$XMLElementName))
    {
      this.setownerRef( (OpiOwnerRef)pair.getValue());
      return true;
    }
    if( pair.getName().equals(this.atch$payersRefs$XMLElementName))
    {
      this.setpayersRefs( (OpiPayersRefs)pair.getValue());
      return true;
    }
    
    
    // false means neither the parent nor this class recognised the element name.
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
      // Because getAttributes always adds apId, this is true whenever neither call throws.
      if(this.getElements().size() > 0 || this.getAttributes().size() > 0)
        return (true);
      else
        return (false);
    }catch (Exception err)
    {
      // Any exception from building either map is swallowed and reported as no data.
      return (false);
    }
  }
  
  
  
  
  
  /**
   * Starts null. The setter overwrites without any check, so null is accepted.
   */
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
  
  
  
  
  
  //
  //  std. holds meta data for all the inner elements that have proper methods to read en write those elements
  private mellano.oms.opi.pc.OpiCommitmentTermDefinition commitmentTermDefinition = null;
  /**
   * gets theelement
   * holds the data for the element from the XML file
   */
  public mellano.oms.opi.pc.OpiCommitmentTermDefinition getcommitmentTermDefinition()
  {
    return(this.commitmentTermDefinition);
  }
  
  /**
   * sets the element to the value in the parameter passed (old value is lost)
   */
  public void setcommitmentTermDefinition(mellano.oms.opi.pc.OpiCommitmentTermDefinition _data)
  {
    this.commitmentTermDefinition = _data;
  }
  
  
  
  //
  //  std. provide method for get or set object of inner element(case user wants to set/get the actual bo instead of XML type object
  public Relation getObjectForCommitmentTermDefinition(Object obj)
  {
    try
    {
      // Unlike the charge-info variant, the object is passed on as is, with no type or parent
      // check here.
      return(this.getItemDefinition(obj) );
    }
    catch (Exception e)
    {
      // Failures are pushed onto the current session's message stack with code 3009. The caller
      // sees only null.
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return(null);
    }
  }
  
  //
  //  std. holds meta data for all the inner elements that have proper methods to read en write those elements
  private OpiItemDetails itemDetails = null;
  /**
   * gets theelement
   * holds the data for the element from the XML file
   */
  public OpiItemDetails getitemDetails()
  {
    return(this.itemDetails);
  }
  
  /**
   * sets the element to the value in the parameter passed (old value is lost)
   */
  public void setitemDetails(OpiItemDetails _data)
  {
    this.itemDetails = _data;
  }
  
  
  
  
  //
  //  std. holds meta data for all the inner elements that have proper methods to read en write those elements
  private OpiCommitmentTermDetails commitmentTermDetails = null;
  /**
   * gets theelement
   * holds the data for the element from the XML file
   */
  public OpiCommitmentTermDetails getcommitmentTermDetails()
  {
    return(this.commitmentTermDetails);
  }
  
  /**
   * sets the element to the value in the parameter passed (old value is lost)
   */
  public void setcommitmentTermDetails(OpiCommitmentTermDetails _data)
  {
    this.commitmentTermDetails = _data;
  }
  
  
  
  
  //
  //  std. holds meta data for all the inner elements that have proper methods to read en write those elements
  private OpiUsersRefs usersRefs = null;
  /**
   * gets theelement
   * holds the data for the element from the XML file
   */
  public OpiUsersRefs getusersRefs()
  {
    return(this.usersRefs);
  }
  
  /**
   * sets the element to the value in the parameter passed (old value is lost)
   */
  public void setusersRefs(OpiUsersRefs _data)
  {
    this.usersRefs = _data;
  }
  
  
  
  
  //
  //  std. holds meta data for all the inner elements that have proper methods to read en write those elements
  private OpiOwnerRef ownerRef = null;
  /**
   * gets theelement
   * holds the data for the element from the XML file
   */
  public OpiOwnerRef getownerRef()
  {
    return(this.ownerRef);
  }
  
  /**
   * sets the element to the value in the parameter passed (old value is lost)
   */
  public void setownerRef(OpiOwnerRef _data)
  {
    this.ownerRef = _data;
  }
  
  
  
  
  //
  //  std. holds meta data for all the inner elements that have proper methods to read en write those elements
  private OpiPayersRefs payersRefs = null;
  /**
   * gets theelement
   * holds the data for the element from the XML file
   */
  public OpiPayersRefs getpayersRefs()
  {
    return(this.payersRefs);
  }
  
  /**
   * sets the element to the value in the parameter passed (old value is lost)
   */
  public void setpayersRefs(OpiPayersRefs _data)
  {
    this.payersRefs = _data;
  }
  
  
  
}
