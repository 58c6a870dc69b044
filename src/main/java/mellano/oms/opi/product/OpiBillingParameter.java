/*
 * Maps one billing parameter to and from its XML element, `billingParameter`, for the response
 * grammar. It carries eight string attributes and up to three child elements. A parser fills it
 * through putAttribute and putElement, and a writer reads it back through getAttributes and
 * getElements. The getObjectFor methods take a catalog BillingParameter and find related objects
 * for it: an item property on the parent catalog item, a billing domain looked up by key, and the
 * dynamic billing properties. On any exception they push message 3009 onto the session's message
 * stack and return null.
 */
package mellano.oms.opi.product;

import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.AnyObjectHolder;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.LanguageTP;
import mellano.oms.opi.base.OpiResponseGrammar;
import mellano.oms.opi.pc.OpiItemProperty;
import mellano.oms.pc.BillingDomain;
import mellano.oms.pc.BillingParameter;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcItemProperty;

import java.util.Iterator;
import java.util.Map;

public class OpiBillingParameter extends mellano.oms.opi.base.OpiElement {
 public Grammar getGrammar() throws IllegalValueException  {
   return   OpiResponseGrammar.create();
 }

  /**
   * Adds all eight attributes on every call, even when a value is null, so the map always holds
   * these keys after the parent's entries. Absent child elements, by contrast, are left out by
   * getElements.
   */
  public Map      getAttributes()     throws IllegalValueException {
    Map attList = super.getAttributes();
      attList.put("ID", new NameValuePair("ID", this.getID()));
      attList.put("Name", new NameValuePair("Name", this.getName()));
      attList.put("Reference", new NameValuePair("Reference", this.getReference()));
      attList.put("Position", new NameValuePair("Position", this.getPosition()));
      attList.put("parameterLevel", new NameValuePair("parameterLevel", this.getparameterLevel()));
      attList.put("isMandatory", new NameValuePair("isMandatory", this.getisMandatory()));
      attList.put("isMapRequired", new NameValuePair("isMapRequired", this.getisMapRequired()));
      attList.put("defaultValue", new NameValuePair("defaultValue", this.getdefaultValue()));
    return attList;
  }
  /**
   * Since getAttributes always adds eight entries, this returns true unless getElements or
   * getAttributes throws. An exception is swallowed and reported as no data.
   */
  public boolean hasData() {
    try {
      if(getElements().size() > 0 || getAttributes().size() > 0 )
        return true;
      }
      catch(Exception e) {
      }
    return false;
  }
  /**
   * The parent class gets the first chance at each pair, and only names it declines are matched
   * here. Each value is stored as pair.toString(). An unknown name returns false so the caller can
   * treat it as unhandled; a repeated name overwrites the earlier value.
   */
  public boolean      putAttribute(NameValuePair pair)  throws IllegalValueException {
    if(super.putAttribute(pair))
      return true;
      if(pair.getName().equals("ID")) {
        this.setID(pair.toString());
        return true;
      }
      if(pair.getName().equals("Name")) {
        this.setName(pair.toString());
        return true;
      }
      if(pair.getName().equals("Reference")) {
        this.setReference(pair.toString());
        return true;
      }
      if(pair.getName().equals("Position")) {
        this.setPosition(pair.toString());
        return true;
      }
      if(pair.getName().equals("parameterLevel")) {
        this.setparameterLevel(pair.toString());
        return true;
      }
      if(pair.getName().equals("isMandatory")) {
        this.setisMandatory(pair.toString());
        return true;
      }
      if(pair.getName().equals("isMapRequired")) {
        this.setisMapRequired(pair.toString());
        return true;
      }
      if(pair.getName().equals("defaultValue")) {
        this.setdefaultValue(pair.toString());
        return true;
      }
    return false;
  }

  /**
   * Adds a child only when it is set, so a parameter with no domain, item property or dynamic
   * properties adds no entries beyond the parent's.
   */
  public Map      getElements()             throws IllegalValueException {
    Map elmMap = super.getElements();
      if(getbillingDomain() != null)
        elmMap.put("billingDomain", new NameValuePair("billingDomain", getbillingDomain()));
      if(getitemProperty() != null)
        elmMap.put("itemProperty", new NameValuePair("itemProperty", getitemProperty()));
      if(getbillingDynamicProperties() != null)
        elmMap.put("billingDynamicProperties", new NameValuePair("billingDynamicProperties", getbillingDynamicProperties()));
    return elmMap;
  }
  /**
   * The value is cast to the child type for its name, so a value of another type throws
   * ClassCastException. A later pair with the same name replaces the earlier child.
   */
  public boolean      putElement(NameValuePair pair)  throws IllegalValueException {
    if(super.putElement(pair))
      return true;
      if(pair.getName().equals("billingDomain"))
      {
          this.setbillingDomain((OpiBillingDomain)pair.getValue());
        return true;
      }
      if(pair.getName().equals("itemProperty"))
      {
          this.setitemProperty((OpiItemProperty)pair.getValue());
        return true;
      }
      if(pair.getName().equals("billingDynamicProperties"))
      {
          this.setbillingDynamicProperties((OpiBillingDynamicProperties)pair.getValue());
        return true;
      }
    return false;
  }

  /**
   * Each attribute has a name, a CDATA type and a REQUIRED or IMPLIED marker. ID, Name and
   * Reference are REQUIRED; Position, parameterLevel, isMandatory, isMapRequired and defaultValue
   * are IMPLIED.
   */
  public static final String atch$ID$XMLAttributeName = "ID";
  public static final String atch$ID$XMLAttributeType = "CDATA";
  public static final String atch$ID$XMLAtrType = "REQUIRED";
 public static final String atch$Name$XMLAttributeName = "Name";
 public static final String atch$Name$XMLAttributeType = "CDATA";
 public static final String atch$Name$XMLAtrType = "REQUIRED";
 public static final String atch$Reference$XMLAttributeName = "Reference";
 public static final String atch$Reference$XMLAttributeType = "CDATA";
 public static final String atch$Reference$XMLAtrType = "REQUIRED";
 public static final String atch$Position$XMLAttributeName = "Position";
 public static final String atch$Position$XMLAttributeType = "CDATA";
 public static final String atch$Position$XMLAtrType = "IMPLIED";
 public static final String atch$parameterLevel$XMLAttributeName = "parameterLevel";
 public static final String atch$parameterLevel$XMLAttributeType = "CDATA";
 public static final String atch$parameterLevel$XMLAtrType = "IMPLIED";
 public static final String atch$isMandatory$XMLAttributeName = "isMandatory";
 public static final String atch$isMandatory$XMLAttributeType = "CDATA";
 public static final String atch$isMandatory$XMLAtrType = "IMPLIED";
 public static final String atch$isMapRequired$XMLAttributeName = "isMapRequired";
 public static final String atch$isMapRequiredXMLAttributeType = "CDATA";
 public static final String atch$isMapRequired$XMLAtrType = "IMPLIED";
 public static final String atch$defaultValue$XMLAttributeName = "defaultValue";
 public static final String atch$defaultValue$XMLAttributeType = "CDATA";
 public static final String atch$defaultValue$XMLAtrType = "IMPLIED";
 public static final String atch$billingDomain$XMLElementName = "billingDomain";
 public static final String atch$itemProperty$XMLElementName = "itemProperty";
 public static final String atch$billingDynamicProperties$XMLElementName = "billingDynamicProperties";
  /**
   * OpiBillingParameters uses this same element name as the key for its list of parameters.
   */
  public static final String atch$OpiBillingParameter$XMLElementName =
    "billingParameter";
  public static final String atch$OpiBillingParameter$DOCTYPE =
    "service";

  private String ID = null;
  public static final String IDCN = "ID";

  private String Name = null;
  public static final String NameCN = "Name";

  private String Reference = null;
  public static final String ReferenceCN = "Reference";

  private String Position = null;
  public static final String PositionCN = "Position";

  private String parameterLevel = null;
  public static final String parameterLevelCN = "parameterLevel";

  private String isMandatory = null;
  public static final String isMandatoryCN = "isMandatory";

  private String isMapRequired = null;
  public static final String isMapRequiredCN = "isMapRequired";

  private String defaultValue = null;
  public static final String defaultValueCN = "defaultValue";


  private OpiBillingDomain billingDomain = null;
  private OpiItemProperty itemProperty = null;
  private OpiBillingDynamicProperties billingDynamicProperties = null;

  public String  getID()    { return       ID;         }
  public void    setID(String _data ) { ID = _data; }
  public String        getName()    { return Name; }
  public void        setName(String _data ) { this.Name = _data; }
  public String        getReference()    { return Reference; }
  public void        setReference(String _data ) { this.Reference = _data; }
  public String        getPosition()    { return Position; }
  public void        setPosition(String _data ) { this.Position = _data; }
  public String        getparameterLevel()    { return parameterLevel; }
  public void        setparameterLevel(String _data ) { this.parameterLevel = _data; }
  public String        getisMandatory()    { return isMandatory; }
  public void        setisMandatory(String _data ) { this.isMandatory = _data; }
  public String        getisMapRequired()    { return isMapRequired; }
  public void        setisMapRequired(String _data ) { this.isMapRequired = _data; }
  public String        getdefaultValue()    { return defaultValue; }
  public void        setdefaultValue(String _data ) { this.defaultValue = _data; }
  /**
   * propertyId and propertyName are not serialized and are not set by putAttribute. They serve
   * only as lookup keys for getObjectForItemProperty and must be set directly before it is called.
   */
  public String        propertyId;
  public String        getpropertyId()    { return propertyId; }
  public void        setpropertyId(String val ) { this.propertyId = val; }
  public String        propertyName;
  public String        getpropertyName()    { return propertyName; }
  public void        setpropertyName(String val ) { this.propertyName = val; }
  public OpiBillingDomain  getbillingDomain()    { return billingDomain; }
  public void    setbillingDomain(OpiBillingDomain _data ) { billingDomain = _data; }
  public OpiItemProperty  getitemProperty()    { return itemProperty; }
  public void    setitemProperty(OpiItemProperty _data ) { this.itemProperty = _data; }
  public OpiBillingDynamicProperties  getbillingDynamicProperties()    { return billingDynamicProperties; }
  public void    setbillingDynamicProperties(OpiBillingDynamicProperties _data ) { this.billingDynamicProperties = _data; }


  /**
   * Goes through the item properties of the catalog item's parent and returns the first match, or
   * null. Within each property the id is checked before the name. The name matches either the
   * plain name or the name in the session's current language.
   */
  public Object getObjectForItemProperty( Object obj ) {
    try {
      BillingParameter item = (BillingParameter) obj;
      PcCatalogItem parentItem = item.getparentItemVal();
      ListSet properties = new TypedListSet(PcItemProperty.class);
      String id = getpropertyId();
      String name = getpropertyName();
      IlSession.getSession();
      LanguageTP.Language language = IlSession.getCorrectLanguage();
      if(parentItem != null){
         // With no parent item there is nothing to search, and the method falls through to return
         // null.
         properties = new ProtectableListSet(parentItem.getAllItemPropertys());
       // match on property id first, then on the plain or localized name
       for( Iterator _itr_p = properties.iterator(); _itr_p.hasNext(); ) {
          PcItemProperty p = (PcItemProperty)_itr_p.next();

          // The loop checks id and then name on each property before it moves on, so list order
          // decides the result. With id "P2", name "Speed" and properties [A(id P1, name Speed),
          // B(id P2)], A is returned by name before B is reached.
          if (id != null) {
              if (p.getPropertyIdVal().equals(id)) {
                return p;
              }
            }
            if (name != null) {
              if (p.getPropertyName().equals(name) || p.getNameByLanguage(language).equals(name)) {
                return p;
              }
            }
          }
      }
    // Reached when there is no parent or no property matches either key.
    return null;
    }
    catch (Exception e) {
      // A failed cast or lookup is not passed to the caller. It is recorded on the session message
      // stack, and null is returned.
      IlMessage msg = new IlMessage( 3009, e, true );
      IlSession.getSession().getMessageStack().push( msg );
      return null;
    }

  }
  /**
   * Finds the BillingDomain whose key is the parameter's billing domain name. The holder starts
   * empty and receives the entity from IlQuery.
   */
  public Object getObjectForBillingDomain( Object obj ) {
      try {
        BillingParameter item = (BillingParameter) obj;
        BillingDomain billingDomain = null;
        String domainName = item.getbillingDomainNameVal();
        AnyObjectHolder billingDomainH = new AnyObjectHolder(billingDomain);
        // Any status other than success, such as no entity for that key, gives null without
        // pushing a message.
        ErrorCode stat = IlQuery.getEntityByKey(BillingDomain.class, domainName, billingDomainH);
        if (stat != ErrorCode.successCN) {
          return null;
        }
        billingDomain = (BillingDomain)billingDomainH.value;
        return billingDomain;

      }
      catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
        return null;
      }

    }


  /**
   * Returns the catalog parameter's dynamic billing properties unchanged; only an exception, such
   * as a failed cast, leads to the message and null.
   */
  public Object getObjectsForBillingDynamicPropertysInBillingDynamicProperties( Object obj ) {
      try {
        BillingParameter billParam = (BillingParameter) obj;
        return billParam.getDynBillPropsVal();
      }
      catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
        return null;
      }
    }
}
