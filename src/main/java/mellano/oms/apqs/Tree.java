package mellano.oms.apqs;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.domains.EncodedStringType;
import mellano.epi.error.AssertionException;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.AttributeAccessor;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.ListSetHolder;
import mellano.epi.util.params.StringHolder;
import mellano.oms.apbiz.ApOffer;
import mellano.oms.apbiz.DispBillableItem;
import mellano.oms.apbiz.DispPricePlan;
import mellano.oms.apcore.ApContext;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApDatetime;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApVersion;
import mellano.oms.apcore.Apattribute;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlMessageStack;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.OmsSessionData;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.ActivityNameForConstraintsTP;
import mellano.oms.infra.domains.AssociationTypeTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.LanguageCodeTP;
import mellano.oms.infra.domains.LanguageTP;
import mellano.oms.infra.domains.TreeViewDisplayModeTP;
import mellano.oms.infra.domains.dynamic.DynServiceTypeTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.osact.foundation.DisplayEmbeddedOrder;
import mellano.oms.osact.foundation.DisplayPendingOrder;
import mellano.oms.oshooks.BillingHooks;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcItemProperty;
import mellano.oms.pc.PcProductDefinition;
import mellano.oms.pc.Relation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Abstract entity whose stored state lives behind the abstract accessors below. The Val wrappers
 * further down turn failures in those accessors into stack messages and status values.
 */
public abstract class Tree extends QsEntity implements BusinessObject, NonTransactional {
  
  /**
   * Metadata strings for the entity: NoTransaction agrees with the NonTransactional interface,
   * PrimaryKey names the key attribute, and each ElementType gives the class of the elements in
   * the list-set field of the same name. CONFIGURATIONs and DEPENDENCYs hold the same Association
   * class as ASSOCIATIONs.
   */
  public static final String atch$Tree$NoTransaction = "yes"; 
  public static final String atch$Tree$PrimaryKey = "ObjName";
  public static final String atch$DISPLAYED_TABs$ElementType = "mellano.oms.apqs.DisplayedTab"; 
  public static final String atch$ASSOCIATIONs$ElementType = "mellano.oms.apqs.Association"; 
  public static final String atch$CONFIGURATIONs$ElementType = "mellano.oms.apqs.Association"; 
  public static final String atch$DEPENDENCYs$ElementType = "mellano.oms.apqs.Association"; 
  public static final String atch$EXPANDED_TREEs$ElementType = "mellano.oms.apqs.QsExpandedTree"; 


  /**
   * Looks the entity up by primary key through the data manager from DataManagerFactory and casts
   * the result to IlEntity. Unlike the Val methods, this adds no message-stack handling of its
   * own.
   */
  public static IlEntity find(String pk) {
    return (IlEntity)DataManagerFactory.get().findByPrimaryKey(Tree.class, pk);
  }


  /**
   * Creates a new entity under the given key through the data manager; a failure propagates to the
   * caller as DataManagerException instead of being pushed onto the message stack.
   */
  public static IlEntity create(String pk) throws DataManagerException {
    return (IlEntity)DataManagerFactory.get().create(Tree.class, pk);
  }


  /**
   * AP id of the node. getITEMVal uses it for both the max-date and the version-date lookups, and
   * message 388 reports it when no item is found.
   */
  public abstract String getapId();
  public abstract void setapId(String apId);

  /**
   * Version id of the node. It is not read anywhere in this class.
   */
  public abstract String getversionId();
  public abstract void setversionId(String versionId);

  public abstract boolean getisConstant();
  public abstract void setisConstant(boolean isConstant);

  /**
   * When null, getITEMVal resolves the item by order action or by maximum date. When set, the item
   * assigned at this date is used instead.
   */
  public abstract Date getversionDate();
  public abstract void setversionDate(Date versionDate);

  /**
   * A non-null order action id makes getITEMVal resolve the item through initItemByOAId instead of
   * by AP id.
   */
  public abstract String getorderActionId();
  public abstract void setorderActionId(String orderActionId);

  /**
   * getItemCaptionVal appends the service id to the caption whenever it is non-null.
   */
  public abstract String getserviceId();
  public abstract void setserviceId(String serviceId);

  /**
   * Protected raw accessors for the dominant AP id. Callers outside the hierarchy reach them
   * through getApIdDominantVal and setApIdDomonant.
   */
  protected abstract String getapIdDominant();
  protected abstract void setapIdDominant(String apIdDominant);


  public abstract APStatusTP.APStatus getproductStatus();
  public abstract void setproductStatus(APStatusTP.APStatus productStatus);

  /**
   * Overwritten from the item's display tabs each time getDISPLAYED_TABsVal finds an item.
   */
  public abstract mellano.epi.util.ListSet getDISPLAYED_TABs();
  public abstract void setDISPLAYED_TABs(mellano.epi.util.ListSet DISPLAYED_TABs);

  public abstract APStateTP.APState getversionState();
  public abstract void setversionState(APStateTP.APState versionState);

  /**
   * Replaced by a newly created details entity on every call to getGENERAL_DETAILSVal.
   */
  public abstract mellano.oms.apqs.GeneralDetails getGENERAL_DETAILS();
  public abstract void setGENERAL_DETAILS(mellano.oms.apqs.GeneralDetails GENERAL_DETAILS);

  /**
   * ASSOCIATIONs, CONFIGURATIONs and DEPENDENCYs are each recomputed from the item by their
   * matching Val getter, which then returns the stored field. getREFERENCYs refreshes ASSOCIATIONs
   * and DEPENDENCYs as well.
   */
  public abstract mellano.epi.util.ListSet getASSOCIATIONs();
  public abstract void setASSOCIATIONs(mellano.epi.util.ListSet ASSOCIATIONs);

  public abstract mellano.epi.util.ListSet getCONFIGURATIONs();
  public abstract void setCONFIGURATIONs(mellano.epi.util.ListSet CONFIGURATIONs);

  public abstract mellano.epi.util.ListSet getDEPENDENCYs();
  public abstract void setDEPENDENCYs(mellano.epi.util.ListSet DEPENDENCYs);

  public abstract String getentityType();
  public abstract void setentityType(String entityType);

  public abstract String getitemCaption();
  public abstract void setitemCaption(String itemCaption);

  /**
   * Replaced by the result of expand() on each call to getApExpandedTree or getOpExpandedTree.
   */
  public abstract mellano.epi.util.ListSet getEXPANDED_TREEs();
  public abstract void setEXPANDED_TREEs(mellano.epi.util.ListSet EXPANDED_TREEs);

  public abstract Date getlastSchedulingDate();
  public abstract void setlastSchedulingDate(Date lastSchedulingDate);

  /**
   * Read by getAttributesData only when the item is constant. The catalog relation is then taken
   * from this dominant item, so a null value there ends in the catch and a null result.
   */
  public abstract mellano.oms.apcore.ApItem getdomItem();
  public abstract void setdomItem(mellano.oms.apcore.ApItem domItem);

  
  public abstract DynServiceTypeTP.DynServiceType getserviceType();
  public abstract void setserviceType(DynServiceTypeTP.DynServiceType serviceType);

  /**
   * Static and mutable, so one value is shared by every Tree. expand() chooses its gathering
   * strategy from it: NO takes plain subordinates, AS also adds main items of referenced
   * subordinates, and any other value adds main items of referencing dominants. The default is NO.
   */
  public static TreeViewDisplayModeTP.TreeViewDisplayMode APTreeViewDisplayMode = TreeViewDisplayModeTP.NO;
  public static TreeViewDisplayModeTP.TreeViewDisplayMode getAPTreeViewDisplayMode()
        { return APTreeViewDisplayMode ; }
  public static void setAPTreeViewDisplayMode( TreeViewDisplayModeTP.TreeViewDisplayMode val )
        { APTreeViewDisplayMode = val; }
  
  
  public abstract String getallDynamicAttributes();
  public abstract void setallDynamicAttributes(String allDynamicAttributes);

  
  
  /**
   * Protected raw accessors for the secret indicator. They are exposed publicly only through
   * getSecretIndicatorVal and setSecretIndicatorVal.
   */
  protected abstract String getsecretIndicator();
  protected abstract void setsecretIndicator( String val );
  
  /* ---------------------------------------------------------------------------------
--  Method Name:   getApIdDominantVal
--  Return Value:  (String) the dominant AP id
--
--  Description:   Returns the AP id of the dominant item.
----------------------------------------------------------------------------*/
  public String getApIdDominantVal() 
      {
    // The pattern used throughout this class: any exception becomes message 3009 on the session
    // stack plus a null return. A null here can therefore mean either an unset value or a failure.
    try {
          return getapIdDominant();
        }
    catch(Exception e){
          IlMessage msg = new IlMessage( 3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
          return null;
        }
  } 

/* ---------------------------------------------------------------------------------
--  Method Name:   setApIdDomonant
--  Parameters:    (IN) newval
--  Return Value:  (ErrorCode) Success/Return code
--
--  Description:   Sets the AP id of the dominant item.
----------------------------------------------------------------------------*/

  public ErrorCode setApIdDomonant(String newval) 
      {
    // Reports the outcome as successCN or errorCN instead of throwing. On failure, message 3009
    // has already been pushed.
    try {
          setapIdDominant(newval);
          return ErrorCode.successCN;
        }
    catch(Exception e){
          IlMessage msg = new IlMessage( 3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
          return ErrorCode.errorCN;
        }
  } 


  /**
   * Class name handed to QsTreeRef.createNewInstance by getRefClassVal. It is static, so a change
   * through the setter affects the later lazy creation on every instance whose reference is still
   * unset.
   */
  private static String m_RefClassName = "mellano.oms.apqs.QsTreeRef";
  public static String getm_RefClassName() {
    return m_RefClassName;
  }
  public static void setm_RefClassName(String clsName) {
    m_RefClassName = clsName;
  }

  /**
   * Class name that getGENERAL_DETAILSVal passes to Factory.createEntity. It is static and
   * settable in the same way as m_RefClassName.
   */
  private static String m_GeneralDetailsClassName = "mellano.oms.apqs.GeneralDetails";
  public static String getm_GeneralDetailsClassName() {
    return m_GeneralDetailsClassName;
  }
  public static void setm_GeneralDetailsClassName(String clsName) {
    m_GeneralDetailsClassName = clsName;
  }
  
  

  /**
   * Signature strings, one for each derived getter below, each naming the element class of the
   * result that getter describes.
   */
  public static final String atch$getDISPLAYED_TABsVal$Signature =
    "mellano.oms.apqs.DisplayedTab[] getDISPLAYED_TABsVal( )";

  public static final String atch$getPRICING_INFOVal$Signature = 
    "mellano.oms.apqs.PricingInfo[] getPRICING_INFOVal( )";

  public static final String atch$getREMARKs$Signature = 
    "mellano.oms.oem.OmRemark[] getREMARKs( )";

  public static final String atch$getASSOCIATIONsVal$Signature = 
    "mellano.oms.apqs.Association[] getASSOCIATIONsVal( )";
    
  public static final String atch$getCONFIGURATIONsVal$Signature = 
    "mellano.oms.apqs.Association[] getCONFIGURATIONsVal( )";

  public static final String atch$getDEPENDENCYsVal$Signature = 
    "mellano.oms.apqs.Association[] getDEPENDENCYsVal( )";
    
  public static final String atch$getREFERENCYs$Signature = 
    "mellano.oms.apqs.Association[] getREFERENCYs( )";

  public static final String atch$getApExpandedTree$Signature = 
    "mellano.oms.apqs.QsExpandedTree[] getApExpandedTree( )";

  public static final String atch$getOpExpandedTree$Signature = 
    "mellano.oms.apqs.QsExpandedTree[] getOpExpandedTree( )";

 
  public static final String atch$getPENDING_ORDERs$Signature = 
    "mellano.oms.osact.foundation.DisplayPendingOrder[] getPENDING_ORDERs( )";


  
  public abstract QsTreeRef getrefClass();
  public abstract void setrefClass(QsTreeRef refClass);
  


  /**
   * Creates the reference lazily on the first call, from m_RefClassName with this tree passed in.
   * It stores the reference and returns the stored one on every later call.
   */
  public QsTreeRef getRefClassVal() 
    {
      try 
        {
          // Only a missing reference triggers creation; a reference that already exists is never
          // rebuilt, even if m_RefClassName has changed since.
          if (getrefClass() == null) 
            {
              setrefClass(QsTreeRef.createNewInstance(m_RefClassName, this));
              return getrefClass();
            }
          else 
            {  
              return getrefClass();
            }
        }
      catch(Exception e)
        {
           IlMessage msg = new IlMessage( 3009, e, true);
           IlSession.getSession().getMessageStack().push(msg);
           return null;          
        }        
    }
  

  /**
   * Returns the item already held by the superclass when there is one. Otherwise it looks one up,
   * stores it with setITEM and returns the stored value. Any failure yields null, either with
   * message 388 or 3009 pushed here, or after a failed status from the first lookup branch.
   */
  @Override
  public ApItem getITEMVal() {
    try {
      ApItem   item = super.getITEMVal();

      IlMessageStack msgStack = IlSession.getSession().getIlMessageStack();
      ErrorCode  oStatus = null;
      List msgParam = new TypedList(String.class);

      //if no ITEM is set yet, it is initialized by the order action id
      //when one is known, otherwise by ApId and VersionDate
      if (item != null) {
        // This runs on every call, not only the first one, so a constant item has its class
        // attributes reset to unknown each time it is handed out.
        if (item.isConstant()) {
          ApController.setClassAttrToUnknown(item);
        }
        return item;
      }
      else {
          // Which lookup is chosen: no version date and no order action gives the item at
          // ApDatetime.maxDate; no version date with an order action uses initItemByOAId; a
          // version date gives the item assigned at that date.
          if (getversionDate() == null)
            {
              // The lookup reports its status through a holder, and that status is copied back
              // into oStatus after the call.
              if (getOrderActionIdVal() == null)
                {
                  ErrorCodeHolder oStatusH = new ErrorCodeHolder(oStatus);
                  setITEM(ApController.getItemByDate(getApIdVal(),
                    ApDatetime.maxDate,
                    oStatusH));
                  oStatus = oStatusH.value;
                  
                }
              else
                {
                  oStatus = initItemByOAId(getOrderActionIdVal());
                }
              // A failed status on this branch returns null at once and skips the message 388 push
              // below.
              if (oStatus != ErrorCode.successCN)
                {
                  return null;
                }
            }
          else 
            {
              // set apcontext user
              ApContext.setUser(getcontextId());
              ErrorCodeHolder oStatusH = new ErrorCodeHolder(oStatus);
              setITEM(ApController.getAssignedItem(getApIdVal(), 
                getVersionDateVal(),
                oStatusH));
              oStatus = oStatusH.value;
              ApContext.resetUser();
            }
          
          // Both branches reach this point. A success status with no stored item still counts as a
          // failure and pushes message 388.
          if (oStatus != ErrorCode.successCN || getITEM() == null) 
            {
              msgParam.add("mellano.oms.apcore.ApItem");
              msgParam.add(Utils.strCast(getapId()));
              // Message 388 carries two parameters: the class name "mellano.oms.apcore.ApItem" and
              // the AP id.
              msgStack.push(388, msgParam, null, null, null, null, 0);
              return null;
            }
          
          // The same constant-item handling as the early return above, applied to the item that
          // was just stored.
          if (getITEM().isConstant()) 
            {
              ApController.setClassAttrToUnknown(getITEM());
            }
          return getITEM();
        }
      }
    catch(Exception e){
          IlMessage msg = new IlMessage( 3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
          return null;
        }
    }


  /**
   * Refreshes the stored tabs from the item when an item resolves; if none does, the previously
   * stored tabs are kept and returned. setTabCaptionVal is called on each tab before the set is
   * returned. On an exception, the empty list-set constant is returned.
   */
  public ListSet getDISPLAYED_TABsVal() {
    try {
      ApContext.setUser(getcontextId());
      ApItem item = getITEMVal();
      if (item != null)
      {
        setDISPLAYED_TABs(item.getDisplayTabs());
      }
      // Captions are set while the context user from above is still active; the user is reset only
      // after the loop.
      Iterator tabIt = getDISPLAYED_TABs().iterator();
      while (tabIt.hasNext()) {
        DisplayedTab d = (DisplayedTab)tabIt.next();
        d.setTabCaptionVal();
      }
      ApContext.resetUser();
      return getDISPLAYED_TABs();
    }
    catch(Exception e){
      IlMessage msg = new IlMessage( 3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return EpiCollections.EMPTY_LISTSET;
    }
  }


  /**
   * Always yields a one-element list holding the PricingInfo built from the item and the context
   * id. The item is passed as it is, null included. The empty list appears only when an exception
   * is thrown.
   */
  public List getPRICING_INFOVal() {
    try {
      List pricing = new LinkedList();
      ApItem item = getITEMVal();
      pricing.add(PricingInfo.createPricingByAP(item, getcontextId()));
      return pricing;
    }
    catch(Exception e){
          IlMessage msg = new IlMessage( 3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
          return Collections.EMPTY_LIST;
    }
  }


  /**
   * Builds a details entity on each call: the current entity goes into a holder,
   * Factory.createEntity is called with m_GeneralDetailsClassName and that holder, the holder's
   * value is stored, and the stored entity is filled from the item through getDetails.
   */
  public GeneralDetails getGENERAL_DETAILSVal() {
    try {
      ErrorCode retStatus = null;
      ApItem item = getITEMVal();
          
      // Checked before the context user is set, so this early return needs no reset.
      if (item == null) {
        return null;
      }
      
      // set apcontext user
      ApContext.setUser(getcontextId());
      IlEntityHolder generalDetailsH =
      new IlEntityHolder(getGENERAL_DETAILS());
      retStatus = Factory.createEntity(m_GeneralDetailsClassName,
      generalDetailsH);
      setGENERAL_DETAILS((GeneralDetails)generalDetailsH.value);
      // A failed status and a null entity both end in a null return, after the context user is
      // reset.
      if (retStatus != ErrorCode.successCN || getGENERAL_DETAILS() == null) {
        ApContext.resetUser();
        return null;
      }
      getGENERAL_DETAILS().getDetails(item);
      ApContext.resetUser();
      return getGENERAL_DETAILS();
    }
    catch(Exception e){
      IlMessage msg = new IlMessage( 3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }

/**
 * Builds one AttributeData for each item property, in property-list order. The value comes from a
 * dynamic attribute, from a reflected attribute of the catalog item's AP class, or from the
 * property default. It is then decoded and paired with a name in the session language, a mandatory
 * flag, a default display from the catalog relation, a description and a shared flag. Returns null
 * when there is no item, no relation, or an exception.
 */
public List getAttributesData()
  {
      try
      {
        ListSet itemProperties = new TypedListSet(PcItemProperty.class);
        ApItem item = null;
        Apattribute dynAttr = null;
        String propertyName = "";
        String propertyValue = "";
        String propertyDecodeValue = null;
        Date dateValue = null;
        Attribute attr = null;
        Class cls = null;
        Class domType = null;
        PcCatalogItem catItem = null;
        String className = null;
        // The session language is mapped to a LanguageCode here and later mapped back to a
        // Language by the same code for getNameByLanguage.
        LanguageCodeTP.LanguageCode language =  
        (LanguageCodeTP.LanguageCode)LanguageCodeTP.def.findByCode(IlSession.getCorrectLanguage().getCode());
        Relation relation = null;
        String disp = null;
        List attributes = new ArrayList();
      
        // set apcontext user
        ApContext.setUser(getcontextId());
        
        item = getITEMVal();
        if (item == null) 
          {
            ApContext.resetUser();
            return null;
          }
        // A constant item takes its relation from the dominant item's catalog relation to this
        // item's catalog item, using the dominant's previous relation. Other items use their own
        // product catalog relation.
        if (item.isConstant())
          {
            ApItem dominantItem = getdomItem();
            relation = dominantItem.getCatalogRelation(getITEMVal().getCatalogItem(),
                dominantItem.getPreviousRelationVal());
          }
        else
          {
            relation = item.getPCRelation();
            if (relation != null && relation.getPARENTVal().getItemTypeVal() == CatalogItemTypeTP.OF) 
            {
              // get the relation between component to main level element
              relation = ((PcProductDefinition)relation.getCHILDVal()).getRelationToMainComponent();
            }
          }
        
        // The relation supplies each property's default display, so without one message 164 is
        // pushed with no parameters and null is returned.
        if (relation == null)  
          {
            IlSession.getSession().getMESSAGE_STACKVal().
                push(164,
                new TypedList(String.class),
                null, null, null, null, 0);
            ApContext.resetUser();
            return null;
          }
        catItem = item.getCatalogItem();
      
        // Non-dynamic properties are read by reflection from the catalog item's AP class, which is
        // loaded by name. An unknown class name throws and ends in the catch.
        className = catItem.getAPClassName();
      
        cls = Class.forName(className);
      
        // The typed set created at declaration is replaced here by a ProtectableListSet built from
        // the item's property list, and that set is what gets iterated.
        itemProperties = new ProtectableListSet(item.getPropertiesList());
        Iterator propIt = itemProperties.iterator();
        while(propIt.hasNext()) 
          {
            PcItemProperty itemProp = (PcItemProperty)propIt.next();
            propertyName = Utils.strCast(itemProp.getPropertyName());
            // A dynamic property reads the item attribute of the same name: date attributes are
            // formatted with DateTime.toGuiTime and other values go through Utils.strCast. A
            // missing attribute or value leaves propertyValue empty, as it was reset at the end of
            // the previous pass.
            if (itemProp.getIsDynamic())
              {
                dynAttr = item.getItemAttribute(propertyName);
                if ((dynAttr!=null) && (dynAttr.getValue() != null))
                  {
                    if (dynAttr.isDateAtr())
                      {
                        propertyValue = DateTime.toGuiTime(dynAttr.getDateValue());
                      }
                    else 
                      {
                        propertyValue = Utils.strCast(dynAttr.getValue());
                      }
                  }
              }
            else 
              {
                // A static property looks up an attribute of that name on the AP class and reads
                // it from the item through the attribute's accessor.
                attr = Utils.getAttribute(cls,propertyName);
                if(attr != null) 
                  {
                    AttributeAccessor attrAcc = attr.getAccessor();
                    Object propertyObj = null;
                    if (attrAcc != null)
                      {
                        propertyObj = attrAcc.get(item);
                      }
                    // The null test also stops a missing accessor from reaching
                    // isUnknownPrimitive, because propertyObj stays null without one. Values
                    // reported as unknown are treated as absent.
                    if ((propertyObj != null) && 
                        !Utils.isUnknownPrimitive(attrAcc, item)) 
                      {
                        if (domType == Date.class || itemProp.isDateProperty()) 
                          {
                            dateValue = (Date) propertyObj;
                            if (itemProp.isDateProperty()) 
                              {
                                propertyValue = DateTime.toGuiTime(dateValue);
                              }
                            else 
                              {
                                propertyValue = Utils.strCast(dateValue.toString());
                              }
                          }
                        else 
                          {
                            if (propertyObj instanceof EncodedStringType.EncodedString)
                              {
                                propertyValue = ((EncodedStringType.EncodedString)propertyObj).toString();
                              }
                            else 
                              {
                                propertyValue = propertyObj.toString();
                              }
                          }
                      }
                  }
                else 
                  {
                    // When the AP class has no attribute of that name, the property's default
                    // value is used instead.
                    propertyValue = itemProp.getDefaultValueVal();
                  }
              }
            // A non-empty value is replaced by its decode when getDecodeOfPropertyCode returns
            // one; a code with no decode stays as it is. A null or empty value becomes the empty
            // string.
            if (propertyValue != null && !propertyValue.equals("")) 
              {
                propertyDecodeValue = item.getDecodeOfPropertyCode(itemProp,propertyValue);
                if (propertyDecodeValue != null)
                  {
                     propertyValue = propertyDecodeValue;
                  }
              }
            else 
              {
            
                propertyValue = "";
              }
            String name = itemProp.
                getNameByLanguage((LanguageTP.Language)
                LanguageTP.def.findByCode(language.getCode()));
            boolean isMandatory = itemProp.getIsMandatoryVal() == BooleanValTP.TRUE;
            // Falls back to a single space when the relation gives no default display for this
            // property.
            disp = relation.getProductDefaultDispProp(itemProp);
            if (disp == null)
              {
                disp = " ";
              }
            String description = itemProp.getDescriptionByLanguage(IlSession.getCorrectLanguage()); 
            boolean isShared = itemProp.getPROPERTYVal().getisSharedVal();
            
            AttributeData attrData = AttributeData.createAttributeData(name, propertyValue, 
              isMandatory, disp, description, isShared, item, itemProp);
            attributes.add(attrData);
            // Both working values are reset for each property, so a property without a value never
            // inherits the one before it.
            propertyValue = "";
            propertyDecodeValue = null;
          }
      
          ApContext.resetUser();
          return attributes; 
        }
    catch(Exception e){
      IlMessage msg = new IlMessage( 3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      // The context user is reset on the error path too, so a failure after setUser does not leave
      // it set.
      ApContext.resetUser();
      return null;
    }
  }

  /**
   * Flattens getAttributesData into four parallel string lists: names, values, mandatory codes and
   * display values. Index i of each list describes the same attribute, and the lists are rendered
   * to XML by XmlAttributesTab. On success o_xmlInfo holds the XML and on a failed status it is
   * set to empty. When the attribute data is null, errorCN is returned and o_xmlInfo is left
   * untouched.
   */
  public ErrorCode getATTRIBUTES(StringHolder o_xmlInfo ) {
    try {
      List attributes = getAttributesData();

      if (attributes == null) {
        return ErrorCode.errorCN;
      }
        
      List pNames = new TypedList(String.class);
      List pValues = new TypedList(String.class);
      List pMandatory = new TypedList(String.class);
      List xmlDisps = new TypedList(String.class);
      
        Iterator attrIt = attributes.iterator();
        while (attrIt.hasNext()) 
          {
            AttributeData attr = (AttributeData)attrIt.next();
            pNames.add(attr.getName());
            pValues.add(attr.getValue());
            // The mandatory flag is stored as the code of BooleanValTP TRUE or FALSE, not as a
            // Java boolean.
            BooleanValTP.BooleanVal mandatory = 
              ((attr.isMandatory()) ? BooleanValTP.TRUE:BooleanValTP.FALSE);
            pMandatory.add(mandatory.getCode());
            xmlDisps.add(attr.getDisp());
          }
            
        ErrorCode retStatus = ErrorCode.successCN;
        ErrorCodeHolder retStatusH = new ErrorCodeHolder(retStatus);
        o_xmlInfo.value = XmlAttributesTab.getXML_ATTR_AsStr(pNames, pValues, pMandatory, xmlDisps, retStatusH);
        retStatus = retStatusH.value;
        if(retStatus != ErrorCode.successCN)
          {
            o_xmlInfo.value = "";
          }

        return retStatus;
    }
    catch(Exception e){
      IlMessage msg = new IlMessage( 3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }



  /**
   * Delegates to the item. A null item raises a NullPointerException, which the catch turns into
   * message 3009 and the empty list set.
   */
  public ListSet getREMARKs() {
    try {
      return getITEMVal().getREMARKs();
    }
    catch(Exception e){
      IlMessage msg = new IlMessage( 3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
        return EpiCollections.EMPTY_LISTSET;
    }
  }


 

  /**
   * Recomputes the associations from the item under the context user on each call, stores them and
   * returns the stored field. On an exception, the field keeps whatever value it held and the
   * empty set is returned.
   */
  public ListSet getASSOCIATIONsVal() {
    try 
      {
        ApContext.setUser(getcontextId());
        setASSOCIATIONs(Association.getAPQS_Associations(getITEMVal()));
        ApContext.resetUser();
        return getASSOCIATIONs();
      }
    catch(Exception e)
      {
        IlMessage msg = new IlMessage( 3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
        return EpiCollections.EMPTY_LISTSET;
      }
  }

  /**
   * Follows the same steps as getASSOCIATIONsVal, but uses Association.getAPQS_Configurations and
   * the CONFIGURATIONs field.
   */
  public ListSet getCONFIGURATIONsVal() {
    try 
    {
        ApContext.setUser(getcontextId());
        setCONFIGURATIONs(Association.getAPQS_Configurations(getITEMVal()));
        ApContext.resetUser();
        return getCONFIGURATIONs();
    }
    catch(Exception e)
    {
        IlMessage msg = new IlMessage( 3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
        return EpiCollections.EMPTY_LISTSET;
    }
  }
  
  /**
   * Follows the same steps as getASSOCIATIONsVal, but uses Association.getAPQS_Dependencies and
   * the DEPENDENCYs field.
   */
  public ListSet getDEPENDENCYsVal() {
    try 
    {
        ApContext.setUser(getcontextId());
        setDEPENDENCYs(Association.getAPQS_Dependencies(getITEMVal()));
        ApContext.resetUser();
        return getDEPENDENCYs();
    }
    catch(Exception e)
    {
        IlMessage msg = new IlMessage( 3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
        return EpiCollections.EMPTY_LISTSET;
    }
  }

  /**
   * Collects associations and then dependencies into a new typed set and returns it. As a side
   * effect it refreshes both stored fields. getITEMVal is called once for each of the two lookups.
   */
  public ListSet getREFERENCYs() {
    try 
    {
        ListSet associationList = new TypedListSet(Association.class);
        ApContext.setUser(getcontextId());
        setASSOCIATIONs(Association.getAPQS_Associations(getITEMVal()));
        associationList.addAll(getASSOCIATIONs());
        setDEPENDENCYs(Association.getAPQS_Dependencies(getITEMVal()));
        associationList.addAll(getDEPENDENCYs());
        ApContext.resetUser();
        return associationList;
    }
    catch(Exception e)
    {
        IlMessage msg = new IlMessage( 3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
        return EpiCollections.EMPTY_LISTSET;
    }
  }


  /**
   * Stores the result of expand() in EXPANDED_TREEs and returns the stored value.
   */
  public ListSet getApExpandedTree() {
    try {
      setEXPANDED_TREEs(expand());
      return getEXPANDED_TREEs();
    }
    catch(Exception e){
      IlMessage msg = new IlMessage( 3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return EpiCollections.EMPTY_LISTSET;
    }
  }

  /**
   * Takes the same steps as getApExpandedTree, storing and returning the result of expand().
   */
  public ListSet getOpExpandedTree() {
    try {
      setEXPANDED_TREEs(expand());
      return getEXPANDED_TREEs();
    }
    catch(Exception e){
      IlMessage msg = new IlMessage( 3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return EpiCollections.EMPTY_LISTSET;
    }
  }
  

  
  /**
   * Pending orders for the item's AP id, from DisplayPendingOrder. A null item leads to the catch
   * and the empty set.
   */
  public ListSet getPENDING_ORDERs() {
    try {
      ErrorCode oStatus = null;
      ErrorCodeHolder oStatusH = new ErrorCodeHolder(oStatus);
      ListSet pendingOrders = DisplayPendingOrder.factoryPendingOrders(getITEMVal().getAPId(), oStatusH);
      oStatus = oStatusH.value;
      return pendingOrders;
    }
    catch(Exception e){
      IlMessage msg = new IlMessage( 3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return EpiCollections.EMPTY_LISTSET;
    }
  }


  /**
   * Embedded orders for the item's AP id from DisplayEmbeddedOrder; isActive is passed through to
   * choose active or inactive ones. A null item leads to the catch and the empty set.
   */
  public ListSet getEmbeddedOrders( boolean isActive )
      {
    try {
      ErrorCode oStatus = null;
      ErrorCodeHolder oStatusH = new ErrorCodeHolder(oStatus);
      oStatus = oStatusH.value;
      return DisplayEmbeddedOrder.factoryEmbeddedOrders(getITEMVal().getAPId(),
        isActive, oStatusH);
        }
    catch(Exception e){
      IlMessage msg = new IlMessage( 3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return EpiCollections.EMPTY_LISTSET;
        }
      }


  /*
   * Removes from the given components, configurations and billable items
   * those that should not be displayed under the given product, according
   * to their status, start date and order action.
   */
  public static ErrorCode checkValidComponentsStatus(ApVersion iProduct, 
    ListSetHolder io_oComponents, ListSetHolder io_oConfiguration,  ListSetHolder io_oBillitems) 
  {
  
  try
    {
      // Configurations and bill items are wrapped in new ProtectableListSets before filtering,
      // while the components list is edited in place by index.
      io_oConfiguration.value = new ProtectableListSet(io_oConfiguration.value);
      io_oBillitems.value = new ProtectableListSet(io_oBillitems.value);
      OmOrderAction productOA = null;
      OmOrderAction componentOA = null;
      ApVersion iPricePlanVersion = null;
      ListSet pricePlans = new TypedListSet(DispPricePlan.class);
      
      int countPP = 0;
      boolean isSubItemSuspended = false;
      int idx = 0;
      // A null product is accepted only when there are no components: an empty list returns
      // success, and otherwise message 398 naming i_product is pushed and errorCN returned.
      if (iProduct == null)
        {
          if (io_oComponents.value.isEmpty())
            {
              return ErrorCode.successCN;
            }
          else
            {
              IlSession.getSession().getMESSAGE_STACKVal().push(
                398,
                EpiCollections.singletonTypedList(String.class, "i_product"),
                null,
                null,
                null,
                null,
                0);
              return ErrorCode.errorCN;
            }
        }
      else if (iProduct.getVersionStateVal() != APStateTP.AS)
      {
        productOA = iProduct.getOrderAction();
        if (productOA == null)
          {
            IlSession.getSession().getMESSAGE_STACKVal().push(
              164,
              new TypedList(String.class),
              null,
              null,
              null,
              null,
              0);
            return ErrorCode.errorCN;
          }
      }
      
      // Rules for each component: a suspended (SU) one is always kept; under a product in state AS
      // only a matching start date keeps it. An active (AC) product keeps active components or
      // those sharing its order action, compared with ==. Any other product status needs both an
      // equal status and the same order action. The index stays put after a removal, so the next
      // element shifts into that slot. For example, with [SU, X, AC] under an AC product where X
      // has another order action, X is removed and the AC item, now at index 1, is checked next.
      while (idx < io_oComponents.value.size())
        {
          isSubItemSuspended = ((ApItem)io_oComponents.value.get(idx)).getItemStatusVal() == APStatusTP.SU;
    
          if (isSubItemSuspended)
            {
              idx++;
            }
          else
            {
              if (iProduct.getVersionStateVal() == APStateTP.AS)
                {
                  if (!((ApItem)io_oComponents.value.get(idx)).getStartDateVal().equals( iProduct.getStartDateVal() ))
                    {
                      io_oComponents.value.remove(idx);
                    }
                  else
                    {
                      idx++;
                    }
                }
              else
                {
                  componentOA = ((ApItem)io_oComponents.value.get(idx)).getOrderAction();
    
                  if (iProduct.getItemStatusVal() == APStatusTP.AC)
                    {
                      if ((((ApItem)io_oComponents.value.get(idx)).getItemStatusVal() == APStatusTP.AC) || (componentOA == productOA))
                      {
                        idx++;
                      }
                      else
                      {
                        io_oComponents.value.remove(idx);
                      }
                    }
                  else
                    {
                      if (((ApItem)io_oComponents.value.get(idx)).getItemStatusVal() == iProduct.getItemStatusVal() && 
                        (componentOA == productOA))
                      {
                        idx++;
                      }
                      else
                      {
                        io_oComponents.value.remove(idx);
                      }
                    }
                }
            }
        }
      
      // Configurations follow the same rules as components: suspended ones are kept in state AS,
      // start dates must match in state AS, and outside AS the status and order action tests
      // apply.
      Iterator configIt = io_oConfiguration.value.iterator();
      while (configIt.hasNext())
        {
          ApVersion a = (ApVersion) configIt.next();
          if (iProduct.getVersionStateVal() ==  APStateTP.AS)
            {
              isSubItemSuspended = a.getItemStatusVal() == APStatusTP.SU;

              if (!isSubItemSuspended)
              {
                if (!a.getStartDateVal().equals( iProduct.getStartDateVal()))
                  {
                    io_oConfiguration.value.remove(a);
                  }
              }
            }
          else
            {
              componentOA = a.getOrderAction();

              if (iProduct.getItemStatusVal() == APStatusTP.AC)
                {
                  if (a.getItemStatusVal() != APStatusTP.AC)
                    {
                      if (componentOA == productOA)
                      {
                        continue;
                      }
                      else
                      {
                        io_oConfiguration.value.remove(a);
                      }
                    }
                }
              else
                {
                  if (a.getItemStatusVal() != iProduct.getItemStatusVal() || 
                    componentOA != productOA)
                  {
                    io_oConfiguration.value.remove(a);
                  }
                }
            }
        }
      
      
      // The price plans of each bill item are checked in a ProtectableListSet, with countPP
      // counting the survivors; a bill item left with fewer than one is removed. For a product in
      // state AS, an active product keeps only active plans, and any other product keeps plans
      // with an equal status and start date. Outside AS, the order action rules used for
      // components apply, with no exception for suspended plans. For example, a bill item with two
      // plans that both fail ends with countPP 0 and is dropped.
      Iterator billIt = io_oBillitems.value.iterator();
      while(billIt.hasNext()){
          DispBillableItem b = (DispBillableItem)billIt.next();
          pricePlans = new ProtectableListSet(b.getPRICE_PLANsVal());
          countPP = pricePlans.size();
          Iterator pricePlanIt = pricePlans.iterator();
          while (pricePlanIt.hasNext())
            {
              DispPricePlan p = (DispPricePlan)pricePlanIt.next();
              iPricePlanVersion = p.getapPricePlan();
              componentOA = iPricePlanVersion.getOrderAction();
              if (iProduct.getVersionStateVal() == APStateTP.AS)
              {
                if (iProduct.getItemStatusVal() == APStatusTP.AC)
                  {
                    if (iPricePlanVersion.getItemStatusVal() == APStatusTP.AC)
                      {
                        continue;
                      }
                    else 
                      {
                        pricePlans.remove(p);
                        countPP--;
                      }
                  }
                else
                  {
                    if (iPricePlanVersion.getItemStatusVal() != iProduct.getItemStatusVal() ||
                      !iPricePlanVersion.getStartDateVal().equals(iProduct.getStartDateVal()))
                      {
                        pricePlans.remove(p);
                        countPP--;
                      }
                  }
              }
              else
                {
                  if (iProduct.getItemStatusVal() == APStatusTP.AC)
                  {
                    if (iPricePlanVersion.getItemStatusVal() != APStatusTP.AC)
                    {
                      if (componentOA == productOA)
                      {
                        continue;
                      }
                      else
                      {
                        pricePlans.remove(p);
                        countPP--;
                      }
                    }
                  }
                  else
                  {
                    if (iPricePlanVersion.getItemStatusVal() != iProduct.getItemStatusVal()
                    || componentOA != productOA)
                    {
                      pricePlans.remove(p);
                      countPP--;
                    }
                  }
                }                
          }
            if(countPP < 1){
                io_oBillitems.value.remove(b);
            }
      }
      return ErrorCode.successCN;
    }
  catch(Exception e)
    {
      IlMessage msg = new IlMessage( 3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  
  }
  
    /**
     * The Val accessors from here on wrap the raw accessors: when the raw accessor throws, message
     * 3009 is pushed and the getter returns null or the setter returns errorCN.
     */
    public String getApIdVal(){
        try{
            return getapId();
        }
    catch(Exception e){
            IlMessage msg = new IlMessage( 3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        return null;
        }
    }
    public ErrorCode setApIdVal(String newval){
        try{
            setapId(newval);
        return ErrorCode.successCN;
        }
    catch(Exception e){
            IlMessage msg = new IlMessage( 3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN;
        }
    }
    public java.util.Date getVersionDateVal(){
        try{
            return getversionDate();
        }
    catch(Exception e){
            IlMessage msg = new IlMessage( 3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        return null;
        }
    }
    public ErrorCode setVersionDateVal(java.util.Date newval){
        try{
            setversionDate(newval);
        return ErrorCode.successCN;
        }
    catch(Exception e){
            IlMessage msg = new IlMessage( 3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN;
        }
    }
    public String getOrderActionIdVal(){
        try{
            return getorderActionId();
        }
    catch(Exception e){
            IlMessage msg = new IlMessage( 3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        return null;
        }
    }
    public ErrorCode setOrderActionIdVal(String newval){
        try{
            setorderActionId(newval);
        return ErrorCode.successCN;
        }
    catch(Exception e){
            IlMessage msg = new IlMessage( 3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN;
        }
    }
    public String getServiceIdVal(){
        try{
            return getserviceId();
        }
    catch(Exception e){
            IlMessage msg = new IlMessage( 3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        return null;
        }
    }
    public ErrorCode setServiceIdVal(String newval){
        try{
            setserviceId(newval);
        return ErrorCode.successCN;
        }
    catch(Exception e){
            IlMessage msg = new IlMessage( 3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN;
        }
    }
    public APStatusTP.APStatus getProductStatusVal(){
        try{
            return getproductStatus();
        }
    catch(Exception e){
            IlMessage msg = new IlMessage( 3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        return null;
        }
    }
    public ErrorCode setProductStatusVal(APStatusTP.APStatus newval){
        try{
            setproductStatus(newval);
        return ErrorCode.successCN;
        }
    catch(Exception e){
            IlMessage msg = new IlMessage( 3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN;
        }
    }
    public String getEntityTypeVal(){
        try{
            return getentityType();
        }
    catch(Exception e){
            IlMessage msg = new IlMessage( 3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        return null;
        }
    }
    public ErrorCode setEntityTypeVal(String newval){
        try{
            setentityType(newval);
            return ErrorCode.successCN;
        }
    catch(Exception e){
            IlMessage msg = new IlMessage( 3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN;
        }
     }
     public String getItemCaptionVal(){
        try{
          if(getserviceId()!= null)
            return Utils.strCast(Utils.strCast(getitemCaption())+" "+Utils.strCast(getserviceId()));
          else 
            return getitemCaption();
        }
    catch(Exception e){
            IlMessage msg = new IlMessage( 3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        return null;
        }
    }
    
    /**
     * Unlike most setters here it returns nothing, so a failure is visible only on the message
     * stack. setVersionStateVal below behaves the same way.
     */
    public void setItemCaptionVal(String newval){
        try{
            setitemCaption(newval);
        }
    catch(Exception e){
            IlMessage msg = new IlMessage( 3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
     }
     
     public APStateTP.APState getVersionStateVal(){
        try{
            return getversionState();
        }
    catch(Exception e){
            IlMessage msg = new IlMessage( 3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        return null;
        }
     }
     
     protected void setVersionStateVal( APStateTP.APState newval){
        try{
          setversionState(newval);
        }
    catch(Exception e){
            IlMessage msg = new IlMessage( 3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
     }

     public DynServiceTypeTP.DynServiceType getServiceTypeVal(){
        try{
          return getserviceType();
        }
      catch(Exception e){
            IlMessage msg = new IlMessage( 3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        return null;
        }
     } 
     public ErrorCode setServiceTypeVal( DynServiceTypeTP.DynServiceType newval){
        try{
        setserviceType(newval);
        return ErrorCode.successCN;
      }
      catch(Exception e){
        IlMessage msg = new IlMessage( 3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN;
      }
     } 
     
     /**
      * Public wrappers over the protected raw accessors for the secret indicator.
      */
     public String getSecretIndicatorVal(){
      try{
          return getsecretIndicator();
        }
      catch(Exception e){
            IlMessage msg = new IlMessage( 3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        return null;
        }
    }
  
    public ErrorCode setSecretIndicatorVal(String newval){
      try{
         setsecretIndicator(newval);
         return ErrorCode.successCN;
        }
      catch(Exception e){
        IlMessage msg = new IlMessage( 3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
      }
    }
  
  
    /**
     * Builds the displayed tree under this node's item. It gathers subordinates by the association
     * types CN and SH and by catalog types from BillingHooks, with PR added during the RO
     * activity, and adds reference products according to APTreeViewDisplayMode. Unless the item is
     * active in state AS or is an ApOffer, it filters the items with checkValidComponentsStatus,
     * then formats them into QsExpandedTree entries stamped with this tree's context id.
     */
    public ListSet expand()
        {
          try {
            ListSet items = new TypedListSet(ApItem.class);
            ListSet referenceItems = new TypedListSet(ApItem.class);
            
            ListSet expndTree = new TypedListSet(QsExpandedTree.class);
            APStatusTP.APStatus getSubStatus = null;
            ListSet dummy = new TypedListSet(ApVersion.class);
            ListSet dummy2 = new TypedListSet(DispBillableItem.class);
            ApItem item = getITEMVal();
            List assTypes = new ArrayList(2);
            assTypes.add(AssociationTypeTP.CN);
            assTypes.add(AssociationTypeTP.SH);
            List assoTypes = new ArrayList(1);
            List catType = new ArrayList(1);
            catType.add(CatalogItemTypeTP.CO);
          
            OmsSessionData sessionData = (OmsSessionData)IlSession.getSession().getSessionData();
          
            // Checked before the context user is set, so this return needs no reset. The message
            // carries the text " item ".
            if (item == null) {
              IlSession.getSession().getMESSAGE_STACKVal().push(
                  new IlMessage(398, " item "));
              return EpiCollections.EMPTY_LISTSET;
            }
            
            // set apcontext user
            ApContext.setUser(getcontextId());

            // Status filter for the subordinate queries: the item's own status when its version
            // state is AS, and null otherwise.
            if(item.getVersionStateVal() == APStateTP.AS)
              {
                getSubStatus = item.getItemStatusVal();
                }
              else {
                getSubStatus = null;
              }
           
            // An offer without an order action gets its context set to ApDatetime.maxDate before
            // its subordinates are read.
            if (item.getOrderActionIdVal() == null)
              {
                if (item instanceof ApOffer) {
                  item.setContext(null, ApDatetime.maxDate, false);
                }
              }
              List ctypes = null;
              // PR is added in place to the list returned by BillingHooks when the session
              // activity is RO.
              ctypes = BillingHooks.displayTypesOnApTree();

              if (sessionData.getActivityNameVal() != null &&
                ((Object) sessionData.getActivityNameVal()).equals(ActivityNameForConstraintsTP.RO) )
                {
                  ctypes.add(CatalogItemTypeTP.PR);
                }
              
            if (APTreeViewDisplayMode == TreeViewDisplayModeTP.NO){
                items = item.getSubordinates(assTypes, Collections.EMPTY_LIST, ctypes, null, getSubStatus);
            }else if (APTreeViewDisplayMode == TreeViewDisplayModeTP.AS){
                // AS mode: referenced components are taken as subordinates linked by association
                // type RE and restricted to catalog type CO. Their main items that share a
                // customer are then added to the items.
                items = item.getSubordinates(assTypes, Collections.EMPTY_LIST, ctypes, null, getSubStatus);
                assoTypes.add(AssociationTypeTP.RE);
                referenceItems = item.getSubordinates(assoTypes, Collections.EMPTY_LIST, catType, null, getSubStatus);
                ListSetHolder itemsH=new ListSetHolder(items);
                _addRelevantMainItemOfRefProducts(referenceItems,itemsH, item);  
                items=itemsH.value;
            }else{
                // Any other mode does the same, but takes the referencing side through
                // getDominants instead of getSubordinates.
                items = item.getSubordinates(assTypes, Collections.EMPTY_LIST, ctypes, null, getSubStatus);
                assoTypes.add(AssociationTypeTP.RE);
                referenceItems = item.getDominants(assoTypes, Collections.EMPTY_LIST, catType, null, getSubStatus);
                ListSetHolder itemsH=new ListSetHolder(items);
                _addRelevantMainItemOfRefProducts(referenceItems,itemsH, item);  
                items=itemsH.value;
            }
            // Filtering and formatting happen only when there are items; otherwise expndTree stays
            // the empty typed set created above.
            if(!items.isEmpty()){
                ListSetHolder itemsH=new ListSetHolder(items);
                ListSetHolder dummyH=new ListSetHolder(dummy);
                ListSetHolder dummy2H=new ListSetHolder(dummy2);
                // Empty holders for configurations and bill items are passed in, so only the
                // component list is filtered.
                if ( !(item.getVersionStateVal() == APStateTP.AS && item.getItemStatusVal() == APStatusTP.AC)  
                        && !items.isEmpty() && !(item instanceof ApOffer) )
                {
                  // When filtering fails, the whole tree is dropped: the context user is reset and
                  // the empty constant returned.
                  if (checkValidComponentsStatus(item, itemsH, dummyH, dummy2H) != ErrorCode.successCN)
                    {
                      items = new ProtectableListSet(itemsH.value);
                      dummy = new ProtectableListSet(dummyH.value);
                      dummy2 = new ProtectableListSet(dummy2H.value);
                      ApContext.resetUser();
                      return EpiCollections.EMPTY_LISTSET;
                    } 
                  }
                  items = new ProtectableListSet(itemsH.value);
                  dummy = new ProtectableListSet(dummyH.value);
                  dummy2 = new ProtectableListSet(dummy2H.value);
          
                  ListSetHolder expndTreeH=new ListSetHolder(expndTree);
                  // Formats the filtered items relative to this node's item, and the result is
                  // read back from the holder.
                  QsExpandedTree.formatExpandedTree(items, expndTreeH, item);
                  expndTree = new ProtectableListSet(expndTreeH.value);
                }
            
                // Every entry is given this tree's context id before the tree is returned.
                Iterator expandIt = expndTree.iterator();
                while (expandIt.hasNext())
                {
                  QsExpandedTree e = (QsExpandedTree)expandIt.next();
                  e.setcontextId(getcontextId());
                }
            
                //reset apcontext user
                ApContext.resetUser();
                return expndTree;
          }
        catch(Exception e){
              IlMessage msg = new IlMessage( 3009, e, true);
              IlSession.getSession().getMessageStack().push(msg);
              return EpiCollections.EMPTY_LISTSET;
          }
      }

                      
  /**
   * Always throws AssertionException. getGENERAL_DETAILSVal takes its class name from
   * m_GeneralDetailsClassName instead.
   */
  public String getClassNameOfAPQS_GENERAL_DETAILS()
  {
    throw new AssertionException("APQS_GENERAL_DETAILS_IMPL is not included in OmsSuite");                         
  } 
  
  
 /**
  * For each reference component, adds its main item to io_relevantItems when that main item's
  * customer id equals that of the node's main item; for example, a referenced product of the same
  * customer is added and one of another customer is skipped. Nothing is added when the node or its
  * main item is null. The holder value is rewrapped first, so callers must read the holder back
  * afterwards, as expand does.
  */
 private void _addRelevantMainItemOfRefProducts(ListSet referenceComponents, ListSetHolder io_relevantItems, ApItem nodeItem)
    {
    try{
      io_relevantItems.value = new ProtectableListSet(io_relevantItems.value);

      ApItem mainComponent = null;
      ApItem nodeMainItem = null;
      if (nodeItem != null)
      {
        nodeMainItem = nodeItem.getMainItem();
        if (nodeMainItem != null)
        {
          Iterator refIt = referenceComponents.iterator();
          while(refIt.hasNext()){
              ApItem refCo= (ApItem)refIt.next();
              mainComponent = refCo.getMainItem();
              if ((mainComponent != null) && nodeMainItem.getCustomerIdVal().equals( mainComponent.getCustomerIdVal() ))
              {
                io_relevantItems.value.add(mainComponent);
              }
           }
        }  
      }
    }
    catch(Exception e){
        IlMessage msg = new IlMessage( 3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
        return ;
    }
  }  

}
