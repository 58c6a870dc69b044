/*
 * Holds the detailed XML form of one catalog item: string attributes (creator, dates, check-out,
 * version, selling and usage periods, state, type, caption) and child elements (names, documents,
 * descriptions, contacts, categories, rules), on top of the inherited catalog item binding.
 * getAttributes/putAttribute and getElements/putElement move values between these fields and
 * NameValuePair maps keyed by the constant strings, and each defers to the superclass first. The
 * getObjectsFor... and getObjectFrom... methods take a PcCatalogItem or a relation and return the
 * domain objects behind each child element. Each of them catches any exception, pushes it onto the
 * session message stack as IlMessage 3009, and returns an empty set or null.
 */
package mellano.oms.opi.pc;

import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedListSet;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.datatypes.XmlString;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.opi.base.OpiBody;
import mellano.oms.opi.base.OpiResponseGrammar;
import mellano.oms.opi.base.OpiService;
import mellano.oms.opi.base.OpiXmlData;
import mellano.oms.pc.ChargeRelation;
import mellano.oms.pc.ItemCategory;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcCategory;
import mellano.oms.pc.ProductOfferDefinition;
import mellano.oms.pc.Relation;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class OpiCatalogItemDetails extends OpiCatalogItem {

  public OpiCatalogItemDetails() {
    super();
  }

  /**
   * Each attribute has a name constant and a CDATA type constant; the four marked REQUIRED
   * (itemType, caption, definitionState, versionId) are the ones getAttributes writes even when
   * their value is null.
   */
  public static final String atch$itemType$XMLAttributeName     = "itemType";
  public static final String atch$itemType$XMLAttributeType     = "CDATA";
  public static final String atch$itemType$XMLAtrType           = "REQUIRED";
  public static final String atch$caption$XMLAttributeName      = "caption";
  public static final String atch$caption$XMLAttributeType      = "CDATA";
  public static final String atch$caption$XMLAtrType            = "REQUIRED";
  public static final String atch$definitionState$XMLAttributeName = "definitionState";
  public static final String atch$definitionState$XMLAttributeType = "CDATA";
  public static final String atch$definitionState$XMLAtrType    = "REQUIRED";

  public static final String atch$createdBy$XMLAttributeName        = "createdBy";
  public static final String atch$createdBy$XMLAttributeType        = "CDATA";
  public static final String atch$creationDate$XMLAttributeName     = "creationDate";
  public static final String atch$creationDate$XMLAttributeType     = "CDATA";
  public static final String atch$lastModifiedBy$XMLAttributeName   = "lastModifiedBy";
  public static final String atch$lastModifiedBy$XMLAttributeType   = "CDATA";
  public static final String atch$lastModificationDate$XMLAttributeName = "lastModificationDate";
  public static final String atch$lastModificationDate$XMLAttributeType = "CDATA";
  public static final String atch$checkedOutBy$XMLAttributeName     = "checkedOutBy";
  public static final String atch$checkedOutBy$XMLAttributeType     = "CDATA";
  public static final String atch$checkedOutFor$XMLAttributeName    = "checkedOutFor";
  public static final String atch$checkedOutFor$XMLAttributeType    = "CDATA";
  public static final String atch$versionId$XMLAttributeName        = "versionId";
  public static final String atch$versionId$XMLAttributeType        = "CDATA";
  public static final String atch$versionId$XMLAtrType              = "REQUIRED";

  public static final String atch$sellingPeriodFrom$XMLAttributeName = "sellingPeriodFrom";
  public static final String atch$sellingPeriodFrom$XMLAttributeType = "CDATA";
  public static final String atch$sellingPeriodTo$XMLAttributeName   = "sellingPeriodTo";
  public static final String atch$sellingPeriodTo$XMLAttributeType   = "CDATA";
  public static final String atch$usagePeriodFrom$XMLAttributeName   = "usagePeriodFrom";
  public static final String atch$usagePeriodFrom$XMLAttributeType   = "CDATA";
  public static final String atch$usagePeriodTo$XMLAttributeName     = "usagePeriodTo";
  public static final String atch$usagePeriodTo$XMLAttributeType     = "CDATA";
  public static final String atch$isConstant$XMLAttributeName        = "isConstant";
  public static final String atch$isConstant$XMLAttributeType        = "CDATA";
  /**
   * Element names that serve as keys in the map built by getElements and as the names putElement
   * matches on.
   */
  public static final String atch$names$XMLElementName                = "names";
  public static final String atch$documents$XMLElementName            = "documents";
  public static final String atch$descriptions$XMLElementName         = "descriptions";
  public static final String atch$contacts$XMLElementName             = "contacts";
  public static final String atch$categories$XMLElementName           = "categories";
  public static final String atch$rules$XMLElementName  = "rules";

  /**
   * Tag and doctype that identify this object as a whole, as opposed to the per-attribute and
   * per-element constants above.
   */
  public static final String atch$OpiCatalogItemDetails$XMLElementName = "catalogItemDetails";
  public static final String atch$OpiCatalogItemDetails$DOCTYPE        = "service";

  /**
   * Map keys used by getAttributes and matched by putAttribute; each holds the same text as the
   * matching XMLAttributeName constant, so a pair read from XML is routed to the right setter.
   */
  public static final String createdByCN                = "createdBy";
  public static final String versionIdCN                = "versionId";
  public static final String usagePeriodToCN            = "usagePeriodTo";
  public static final String lastModifiedByCN           = "lastModifiedBy";
  public static final String definitionStateCN          = "definitionState";
  public static final String isConstantCN               = "isConstant";
  public static final String lastModificationDateCN     = "lastModificationDate";
  public static final String creationDateCN             = "creationDate";
  public static final String itemTypeCN                 = "itemType";
  public static final String sellingPeriodToCN          = "sellingPeriodTo";
  public static final String checkedOutByCN             = "checkedOutBy";
  public static final String sellingPeriodFromCN        = "sellingPeriodFrom";
  public static final String usagePeriodFromCN          = "usagePeriodFrom";
  public static final String checkedOutForCN            = "checkedOutFor";
  public static final String captionCN                  = "caption";

  /**
   * Returns whatever OpiResponseGrammar.create builds on each call, so this type is read and
   * written with the response grammar.
   */
  public Grammar getGrammar() throws IllegalValueException {
    return OpiResponseGrammar.create();
  }

  public Map getAttributes() throws IllegalValueException
  {
    // Starts from the superclass map, so inherited attributes stay in the result and an entry put
    // here under the same key would replace it. Optional attributes are added only when
    // XmlString.isNull reports a value; for example, with only caption set and creationDate null,
    // the map gains caption, versionId, definitionState and itemType (the last three with null
    // values) but no creationDate.
    Map attList = super.getAttributes();
    if(!XmlString.isNull(getcreatedBy()))
        attList.put(createdByCN, new NameValuePair(createdByCN,getcreatedBy() )); // NOI18N
    // versionId has no isNull guard, so its key is always present, even with a null value;
    // definitionState, itemType and caption below behave the same way.
    attList.put(versionIdCN, new NameValuePair(versionIdCN,getversionId() )); // NOI18N
    if(!XmlString.isNull(getusagePeriodTo()))
        attList.put(usagePeriodToCN, new NameValuePair(usagePeriodToCN,getusagePeriodTo() )); // NOI18N
    if(!XmlString.isNull(getlastModifiedBy()))
        attList.put(lastModifiedByCN, new NameValuePair(lastModifiedByCN,getlastModifiedBy() )); // NOI18N
    attList.put(definitionStateCN, new NameValuePair(definitionStateCN,getdefinitionState() )); // NOI18N
    if(!XmlString.isNull(getisConstant()))
        attList.put(isConstantCN, new NameValuePair(isConstantCN,getisConstant() )); // NOI18N
    if(!XmlString.isNull(getlastModificationDate()))
        attList.put(lastModificationDateCN, new NameValuePair(lastModificationDateCN,getlastModificationDate() )); // NOI18N
    if(!XmlString.isNull(getcreationDate()))
        attList.put(creationDateCN, new NameValuePair(creationDateCN,getcreationDate() )); // NOI18N
    attList.put(itemTypeCN, new NameValuePair(itemTypeCN,getitemType() )); // NOI18N
    if(!XmlString.isNull(getsellingPeriodTo()))
        attList.put(sellingPeriodToCN, new NameValuePair(sellingPeriodToCN,getsellingPeriodTo() )); // NOI18N
    if(!XmlString.isNull(getcheckedOutBy()))
        attList.put(checkedOutByCN, new NameValuePair(checkedOutByCN,getcheckedOutBy() )); // NOI18N
    if(!XmlString.isNull(getsellingPeriodFrom()))
        attList.put(sellingPeriodFromCN, new NameValuePair(sellingPeriodFromCN,getsellingPeriodFrom() )); // NOI18N
    if(!XmlString.isNull(getusagePeriodFrom()))
        attList.put(usagePeriodFromCN, new NameValuePair(usagePeriodFromCN,getusagePeriodFrom() )); // NOI18N
    if(!XmlString.isNull(getcheckedOutFor()))
        attList.put(checkedOutForCN, new NameValuePair(checkedOutForCN,getcheckedOutFor() )); // NOI18N
    attList.put(captionCN, new NameValuePair(captionCN,getcaption() )); // NOI18N
    return attList;
  }

  /**
   * The superclass gets the first chance at every pair, so a name it accepts never reaches these
   * branches. Each branch stores pair.toString() as the raw string. The method returns false for a
   * name matched nowhere, which lets the caller decide how to treat unknown attributes.
   */
  public boolean putAttribute(NameValuePair pair) throws IllegalValueException {
    if(super.putAttribute(pair)) return true;

    if(pair.getName().equals(createdByCN)) {
      setcreatedBy( pair.toString() ); 
      return true;
    }
    else
    if(pair.getName().equals(versionIdCN)) {
      setversionId( pair.toString() ); 
      return true;
    }
    else
    if(pair.getName().equals(usagePeriodToCN)) {
      setusagePeriodTo( pair.toString() ); 
      return true;
    }
    else
    if(pair.getName().equals(lastModifiedByCN)) {
      setlastModifiedBy( pair.toString() ); 
      return true;
    }
    else
    if(pair.getName().equals(definitionStateCN)) {
      setdefinitionState( pair.toString() ); 
      return true;
    }
    else
    if(pair.getName().equals(isConstantCN)) {
      setisConstant( pair.toString() ); 
      return true;
    }
    else
    if(pair.getName().equals(lastModificationDateCN)) {
      setlastModificationDate( pair.toString() ); 
      return true;
    }
    else
    if(pair.getName().equals(creationDateCN)) {
      setcreationDate( pair.toString() ); 
      return true;
    }
    else
    if(pair.getName().equals(itemTypeCN)) {
      setitemType( pair.toString() ); 
      return true;
    }
    else
    if(pair.getName().equals(sellingPeriodToCN)) {
      setsellingPeriodTo( pair.toString() ); 
      return true;
    }
    else
    if(pair.getName().equals(checkedOutByCN)) {
      setcheckedOutBy( pair.toString() ); 
      return true;
    }
    else
    if(pair.getName().equals(sellingPeriodFromCN)) {
      setsellingPeriodFrom( pair.toString() ); 
      return true;
    }
    else
    if(pair.getName().equals(usagePeriodFromCN)) {
      setusagePeriodFrom( pair.toString() ); 
      return true;
    }
    else
    if(pair.getName().equals(checkedOutForCN)) {
      setcheckedOutFor( pair.toString() ); 
      return true;
    }
    else
    if(pair.getName().equals(captionCN)) {
      setcaption( pair.toString() ); 
      return true;
    }
    else
      return false;
  }


  /**
   * Adds each child element only when its field is non-null, so unset elements are left out of the
   * map rather than written as empty. The superclass map is extended in place and returned.
   */
  public Map getElements() throws IllegalValueException {
    Map elmMap = super.getElements();
    if(getnames() != null)
      elmMap.put( atch$names$XMLElementName, new NameValuePair( atch$names$XMLElementName, getnames() ));
    if(getdocuments() != null)
      elmMap.put( atch$documents$XMLElementName, new NameValuePair( atch$documents$XMLElementName, getdocuments() ));
    if(getdescriptions() != null)
      elmMap.put( atch$descriptions$XMLElementName, new NameValuePair( atch$descriptions$XMLElementName, getdescriptions() ));
    if(getcontacts() != null)
      elmMap.put( atch$contacts$XMLElementName, new NameValuePair( atch$contacts$XMLElementName, getcontacts() ));
    if(getcategories() != null)
      elmMap.put( atch$categories$XMLElementName, new NameValuePair( atch$categories$XMLElementName, getcategories() ));
    if(getrules() != null)
      elmMap.put( atch$rules$XMLElementName, new NameValuePair( atch$rules$XMLElementName, getrules() ));
    
    return elmMap;
  }

  /**
   * The value is cast to the field's type, so a pair carrying the wrong object type for its name
   * throws ClassCastException to the caller. Unmatched names return false, as in putAttribute.
   */
  public boolean putElement(NameValuePair pair) throws IllegalValueException {
    if(super.putElement(pair)) return true;

    if(pair.getName().equals(atch$names$XMLElementName)) {
      setnames( (OpiNames) pair.getValue() );
      return true;
    }
    else if(pair.getName().equals(atch$documents$XMLElementName)) {
      setdocuments( (OpiDocuments) pair.getValue() );
      return true;
    }
    else if(pair.getName().equals(atch$descriptions$XMLElementName)) {
      setdescriptions( (OpiDescriptions) pair.getValue() );
      return true;
    }
    else if(pair.getName().equals(atch$contacts$XMLElementName)) {
      setcontacts( (OpiContacts) pair.getValue() );
      return true;
    }
    else if(pair.getName().equals(atch$categories$XMLElementName)) {
      setcategories( (OpiCategories) pair.getValue() );
      return true;
    }
    else if(pair.getName().equals(atch$rules$XMLElementName)) {
      setrules( (OpiRuleSet) pair.getValue() );
      return true;
    }
    
    else
      return false;
  }


  /**
   * getAttributes always adds the four required keys, so when both maps build without error the
   * result is true. Any exception while building them yields false, and nothing is pushed onto the
   * message stack.
   */
  public boolean hasData() {
    try {
        if(getElements().size() > 0 || getAttributes().size() > 0)
            return true;
        return false;
    }
    catch(Exception e) {
        return false;
    }
  }

  /**
   * Attribute fields below hold raw strings exactly as set; null means unset and, for optional
   * attributes, leaves the attribute out of getAttributes.
   */
  private String createdBy = null;
  

  public String getcreatedBy() {
    return createdBy;
  }
  

   
  public void setcreatedBy(String _data) 
  {
	  createdBy = _data;
  }

  private String versionId = null;
  

  public String getversionId() {
    return versionId;
  }
  

   
  public void setversionId(String _data) 
  {
	  versionId = _data;
  }

  private String usagePeriodTo = null;
  

  public String getusagePeriodTo() {
    return usagePeriodTo;
  }
  

   
  public void setusagePeriodTo(String _data) 
  {
	  usagePeriodTo = _data;
  }

  private String lastModifiedBy = null;
  

  public String getlastModifiedBy() {
    return lastModifiedBy;
  }
  

   
  public void setlastModifiedBy(String _data) 
  {
	  lastModifiedBy = _data;
  }

  private String definitionState = null;
  

  public String getdefinitionState() {
    return definitionState;
  }
  

   
  public void setdefinitionState(String _data) 
  {
	  definitionState = _data;
  }

  private String isConstant = null;
  

  public String getisConstant() {
    return isConstant;
  }
  

   
  public void setisConstant(String _data) 
  {
	  isConstant = _data;
  }

  private String lastModificationDate = null;
  

  public String getlastModificationDate() {
    return lastModificationDate;
  }
  

   
  public void setlastModificationDate(String _data) 
  {
	  lastModificationDate = _data;
  }

  private String creationDate = null;
  

  public String getcreationDate() {
    return creationDate;
  }
  

   
  public void setcreationDate(String _data) 
  {
	  creationDate = _data;
  }

  private String itemType = null;
  

  public String getitemType() {
    return itemType;
  }
  

   
  public void setitemType(String _data) 
  {
	  itemType = _data;
  }

  private String sellingPeriodTo = null;
  

  public String getsellingPeriodTo() {
    return sellingPeriodTo;
  }
  

   
  public void setsellingPeriodTo(String _data) 
  {
	  sellingPeriodTo = _data;
  }

  private String checkedOutBy = null;
  

  public String getcheckedOutBy() {
    return checkedOutBy;
  }
  

   
  public void setcheckedOutBy(String _data) 
  {
	  checkedOutBy = _data;
  }

  private String sellingPeriodFrom = null;
  

  public String getsellingPeriodFrom() {
    return sellingPeriodFrom;
  }
  

   
  public void setsellingPeriodFrom(String _data) 
  {
	  sellingPeriodFrom = _data;
  }

  private String usagePeriodFrom = null;
  

  public String getusagePeriodFrom() {
    return usagePeriodFrom;
  }
  

   
  public void setusagePeriodFrom(String _data) 
  {
	  usagePeriodFrom = _data;
  }

  private String checkedOutFor = null;
  

  public String getcheckedOutFor() {
    return checkedOutFor;
  }
  

   
  public void setcheckedOutFor(String _data) 
  {
	  checkedOutFor = _data;
  }

  private String caption = null;
  

  public String getcaption() {
    return caption;
  }
  

   
  public void setcaption(String _data) 
  {
	  caption = _data;
  }

  
  /**
   * Child element fields below start null and stay out of getElements until a setter or putElement
   * assigns them.
   */
  private OpiNames names = null;

  

  public OpiNames getnames() {
    return names;
  }

  
  

  public void setnames(OpiNames _data)
  {
      names = _data; 
  }

  private OpiDocuments documents = null;

  

  public OpiDocuments getdocuments() {
    return documents;
  }

  
  

  public void setdocuments(OpiDocuments _data)
  {
      documents = _data; 
  }

 private OpiDescriptions descriptions = null;

  

  public OpiDescriptions getdescriptions() {
    return descriptions;
  }

  
  

  public void setdescriptions(OpiDescriptions _data)
  {
      descriptions = _data; 
  }

 private OpiContacts contacts = null;

  

  public OpiContacts getcontacts() {
    return contacts;
  }

  
  

  public void setcontacts(OpiContacts _data)
  {
      contacts = _data; 
  }

  private OpiCategories categories = null;

  

  public OpiCategories getcategories() {
    return categories;
  }

  
  

  public void setcategories(OpiCategories _data)
  {
      categories = _data; 
  }

  private OpiRuleSet rules = null;
  
  public OpiRuleSet getrules() {
      return rules;
    }
    
    public void setrules(OpiRuleSet _data)
    {
        rules = _data; 
    }
  
  /**
   * Casts the argument to PcCatalogItem and asks it for its expressions relative to this object's
   * root relation, passing null for the two remaining arguments.
   */
  public ListSet getObjectsForRules(Object obj) {
      try{   
          PcCatalogItem item = null;
          item = (PcCatalogItem)obj;
          // Casting null succeeds in Java, so a null argument reaches this check and returns the
          // shared empty set instead of failing in the call below.
          if(item == null)
              return EpiCollections.EMPTY_LISTSET;

          return item.getRelevantExpressions(this.getrootRelation(),null,null);  
      }    
      catch(Exception e){
          // A non-catalog-item argument (ClassCastException) or a failure inside the lookup ends
          // here: the exception is kept in the message and the caller still gets a usable empty
          // set.
          IlMessage msg = new IlMessage( 3009,  e, true );
          IlSession.getSession().getMessageStack().push(msg);
          return EpiCollections.EMPTY_LISTSET;
        }    
    }
  
  /**
   * Delegates to the parent object; a null parent or a failure there is reported on the message
   * stack and turns into a null identifier.
   */
  public String getIdentifier() {
      try{
          return getparent().getIdentifier();
          
      }catch(Exception e){
          IlMessage msg = new IlMessage( 3009,  e, true );
          IlSession.getSession().getMessageStack().push(msg);    
          return null;
      }
  }
  
  /**
   * Same delegation and error handling as getIdentifier, but for the parent's decoded identifier.
   */
  public String getDecodedIdentifier() {
      try{
          return getparent().getDecodedIdentifier();
          
      }catch(Exception e){
          IlMessage msg = new IlMessage( 3009,  e, true );
          IlSession.getSession().getMessageStack().push(msg);    
          return null;
      }
  }    
 
  /**
   * Returns the item's name collection as it is; a null argument gives the empty set.
   */
  public ListSet getObjectsForNames(Object obj){
      
      try{    
         PcCatalogItem cItem = null;
          cItem = (PcCatalogItem)obj;
          if(cItem ==null)
                return EpiCollections.EMPTY_LISTSET;

          return cItem.getNAMEs();
      }    
       catch(Exception e){
                IlMessage msg = new IlMessage( 3009,  e, true );
                IlSession.getSession().getMessageStack().push(msg);    
                return EpiCollections.EMPTY_LISTSET;
        }
  }
  
  /**
   * Returns the item's documents, limited to the channel codes of the enclosing request when it
   * carries any.
   */
  public ListSet getObjectsForDocuments(Object obj){
      
      try{    
          PcCatalogItem cItem = null;
          List paramChannelsCodes=null;
          OpiCatalogOffersBody bodyElement = null;
          // Channel codes are read only when the tree root is an OpiService whose body is an
          // OpiCatalogOffersBody with non-null parameters; in every other case paramChannelsCodes
          // stays null and no channel filter applies.
          OpiXmlData opiRoot = getRoot();
          if  (opiRoot instanceof OpiService){
                OpiService service = (OpiService)opiRoot;
                OpiBody opiBody = service.getbody();
                if ( opiBody instanceof OpiCatalogOffersBody) {
                    bodyElement =(OpiCatalogOffersBody) opiBody;
                    // If the body's parameters are not of this type, the cast throws and the whole
                    // method returns the empty set through the catch block.
                    OpiGetCatalogOffersParameters params = (OpiGetCatalogOffersParameters)bodyElement.getparameters();  
                    if (params!=null)                  
                        paramChannelsCodes = params.getchannelsCodes();
                }
          }
          
          // A ProductOfferDefinition argument is not used directly; the item comes from this
          // object's own getitem(), while any other argument is cast to PcCatalogItem.
          if (obj instanceof ProductOfferDefinition){
                cItem = getitem();
            }else {
                cItem = (PcCatalogItem)obj;
            }    
        
          
          if(cItem ==null)
                return EpiCollections.EMPTY_LISTSET;
          
          // Without channel codes every document is returned. An empty but non-null list still
          // goes to the per-channel lookup below.
          if (paramChannelsCodes == null) 
                return cItem.getAllDOCUMENTs();
          ListSet channelDoc = null;
          channelDoc = cItem.getDocumments4Channels(paramChannelsCodes);
          // A null or empty per-channel result is normalised to the shared empty set. For example,
          // a request naming two channels where the item has no documents for either gets
          // EpiCollections.EMPTY_LISTSET.
          if ((channelDoc!=null) && (!channelDoc.isEmpty()))
              return channelDoc;
          return EpiCollections.EMPTY_LISTSET;
          
      }    
       catch(Exception e){
                IlMessage msg = new IlMessage( 3009,  e, true );
                IlSession.getSession().getMessageStack().push(msg);    
                return EpiCollections.EMPTY_LISTSET;
        }
  }
   
 /**
  * Same choice between getitem() and the cast argument as in getObjectsForDocuments, then returns
  * the item's descriptions with no channel filtering.
  */
 public ListSet getObjectsForDescriptions(Object obj){
      
      try{    
          PcCatalogItem cItem = null;
          if (obj instanceof ProductOfferDefinition){
              cItem = getitem();
        }else {
            cItem = (PcCatalogItem)obj;
        }    
          
          if(cItem ==null)
                return EpiCollections.EMPTY_LISTSET;

          return cItem.getDESCRIPTIONs();
      }    
       catch(Exception e){
                IlMessage msg = new IlMessage( 3009,  e, true );
                IlSession.getSession().getMessageStack().push(msg);    
                return EpiCollections.EMPTY_LISTSET;
        }
  }
 
 /**
  * Same item choice as the methods above; returns the item's contacts collection.
  */
 public ListSet getObjectsForContacts(Object obj){
      
      try{    
          PcCatalogItem cItem = null;
          if (obj instanceof ProductOfferDefinition){
              cItem = getitem();
        }else {
            cItem = (PcCatalogItem)obj;
        }    
          
          if(cItem ==null)
                return EpiCollections.EMPTY_LISTSET;

          return cItem.getCONTACTsVal();
      }    
       catch(Exception e){
                IlMessage msg = new IlMessage( 3009,  e, true );
                IlSession.getSession().getMessageStack().push(msg);    
                return EpiCollections.EMPTY_LISTSET;
        }
  }
 
 /**
  * Maps the item's item-category links to the categories they point to and returns those
  * categories, not the links.
  */
 public ListSet getObjectsForCategorysInCategories(Object obj){
      
      try{    
          PcCatalogItem cItem = null;
          // This initial set is replaced below once an item is found; only the categories set is
          // returned.
          ListSet itemCategories = new TypedListSet(ItemCategory.class);
          ListSet categories = new TypedListSet(PcCategory.class);
          
          if (obj instanceof ProductOfferDefinition){
              cItem = getitem();
        }else {
            cItem = (PcCatalogItem)obj;
        }    
          
          if(cItem ==null)
                return EpiCollections.EMPTY_LISTSET;
          // Iterates over a ProtectableListSet built from the item's links, not over the
          // collection that getITEM_CATEGORYsVal returns.
          itemCategories = new ProtectableListSet(cItem.getITEM_CATEGORYsVal());
          
          Iterator _itr_c = itemCategories.iterator();
          while(_itr_c.hasNext()){
               final ItemCategory c = (ItemCategory)_itr_c.next();
               // Each link contributes the category from getCATEGORYVal; with three links the
               // result receives three adds, and how duplicates are handled is left to
               // TypedListSet.
               categories.add(c.getCATEGORYVal());
          }
          return categories;
      }    
       catch(Exception e){
                IlMessage msg = new IlMessage( 3009,  e, true );
                IlSession.getSession().getMessageStack().push(msg);    
                return EpiCollections.EMPTY_LISTSET;
        }
  }
   
 /**
  * Returns the child item of a Relation. A null argument throws NullPointerException and any other
  * type throws ClassCastException; both are reported on the message stack and give null.
  */
 public PcCatalogItem getObjectFromRelation(Object obj)
 {
   	try{ 
          return ((Relation)obj).getCHILDVal();
   	}
   	catch(Exception e){
        IlMessage msg = new IlMessage( 3009,  e, true );
        IlSession.getSession().getMessageStack().push(msg);    
        return null;
	}  
 	
 }

 /**
  * Same as getObjectFromRelation, but for a ChargeRelation's child item.
  */
 public PcCatalogItem getObjectFromChargeRelation(Object obj)
 {
   	try{ 
          return ((ChargeRelation)obj).getCHILDVal();
   	}
   	catch(Exception e){
        IlMessage msg = new IlMessage( 3009,  e, true );
        IlSession.getSession().getMessageStack().push(msg);    
        return null;
	}  
 	
 }



  
}
