/*
 * Pre-creates optional sub-components of an AP item up to their catalog maximum, turns the item's
 * active and suspended sub-components into display objects, and writes the user's selections back
 * into the AP items, taking a version for change when attributes differ. It also decides by order
 * type (cease, migrate, migrate-change) whether CPS features are unselected or removed and sets
 * CPS or notify ISP indicators on the root set. It collects subscription numbers to unfreeze into
 * m_allUnfreezeSNs and checks imported numbers that share a grouping code. Persistent values are
 * reached through abstract accessors, and onCreate stores the OaNameGroup that the order-type
 * checks read. Most methods catch exceptions, push a message onto the session message stack and
 * return errorCN, null, false or an empty list instead of throwing; the hooks
 * getFeatureContainersForCPS, getSNholdersDisps, baseDoIcsBatch and isUserPrivilegedForCPS return
 * fixed results here and can be overridden.
 */
package mellano.oms.osact.osswitch;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.OnCreate;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.ahi.AutomaticActivity;
import mellano.oms.ahi.NeedsAssignment;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApItemHolder;
import mellano.oms.apcore.ApObjItem;
import mellano.oms.apcore.ApVersion;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilinitializer;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.AssociationTypeTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.OrderActionParentRelationTP;
import mellano.oms.infra.domains.RoleTP;
import mellano.oms.infra.domains.SNStatusTP;
import mellano.oms.infra.domains.dynamic.DynOrderModeTP;
import mellano.oms.infra.domains.dynamic.DynSubscriptionTypeTP;
import mellano.oms.infra.domains.dynamic.ValidValuesCb;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.osact.general.ActConstants;
import mellano.oms.osact.general.ActivityServices;
import mellano.oms.osact.general.DispBase;
import mellano.oms.osact.general.DispFeature;
import mellano.oms.osact.general.DispFeatureContainer;
import mellano.oms.osmancust.ImplLib;
import mellano.oms.osproduct.ApFeatureContainer;
import mellano.oms.osproduct.ApSubscriptionNumber;
import mellano.oms.osproduct.OmsFeatureCode;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.Relation;
import mellano.oms.rootset.AlRootSet;
import mellano.oms.rootset.AlRootSetHolder;
import mellano.oms.rootsetos.RootSetOs;

import java.util.Iterator;
import java.util.List;

/**
 * Persistent attributes are reached only through the abstract accessors declared below, so a
 * concrete implementation supplies their storage; the Val wrappers add attribute lookup and error
 * reporting on top of them.
 */
public abstract class NegotiateSubComponent extends AutomaticActivity implements BusinessObject, NeedsAssignment, OnCreate, ValidValuesCb {
 public static final String atch$NegotiateSubComponent$PrimaryKey="ObjName";


 /**
  * Looks up an existing instance by primary key through the data manager factory; the result is
  * typed as IlEntity, so callers cast again to reach this type's methods.
  */
 public static IlEntity find (String pk){
  return ((IlEntity)DataManagerFactory.get().findByPrimaryKey(NegotiateSubComponent.class, pk));
  }

 /**
  * A DataManagerException from the data manager reaches the caller directly rather than being
  * pushed onto the message stack as most other methods here do.
  */
 public static IlEntity create (String pk)
  throws DataManagerException{
   return((IlEntity)DataManagerFactory.get().create(NegotiateSubComponent.class, pk));
  }

 public void onCreate(){
  // super.onCreate runs first so the base activity is initialised before m_oaGroup is set;
  // hasToUnselectCPS, hasToRemoveCPS and hasToHandleCeasedSNsCPS read the group through
  // getm_oaGroup and depend on this assignment.
  super.onCreate();
    setm_oaGroup(OaNameGroup.getInstance());
 }
 
    public abstract String getproductName();
    public abstract void setproductName(String productName);
    public abstract ActionTypeTP.ActionType getorderTypeName();
    public abstract void setorderTypeName(ActionTypeTP.ActionType orderTypeName);
    protected abstract boolean getisProvideNew();
    protected abstract void setisProvideNew ( boolean isProvideNew);
    public abstract boolean getm_userPrivilegedForCPS();
    public abstract void setm_userPrivilegedForCPS(boolean m_userPrivilegedForCPS);
    protected abstract OrderActionParentRelationTP.OrderActionParentRelation getm_OAParentRelation();
    protected abstract void setm_OAParentRelation(OrderActionParentRelationTP.OrderActionParentRelation m_OAParentRelation);
    protected abstract ListSet getm_allUnfreezeSNs();
    protected abstract void setm_allUnfreezeSNs(ListSet m_allUnfreezeSNs);
    protected abstract boolean addm_allUnfreezeSNs (UnfreezeSn elem);
    protected abstract OaNameGroup getm_oaGroup();
    protected abstract void setm_oaGroup(OaNameGroup m_oaGroup);

 /**
  * Attribute descriptors are resolved once when the class loads; the Val accessors pass them to
  * getField and setField.
  */
 public static final Attribute _productName =  Utils.requireAttribute(NegotiateSubComponent.class, "productName");
 public static final Attribute _orderTypeName =  Utils.requireAttribute(NegotiateSubComponent.class, "orderTypeName");
 public static final Attribute _isProvideNew =  Utils.requireAttribute(NegotiateSubComponent.class, "isProvideNew");
 public static final Attribute _m_userPrivilegedForCPS =  Utils.requireAttribute(NegotiateSubComponent.class, "m_userPrivilegedForCPS");
 public static final Attribute _m_OAParentRelation =  Utils.requireAttribute(NegotiateSubComponent.class, "m_OAParentRelation");
 public static final Attribute _m_allUnfreezeSNs =  Utils.requireAttribute(NegotiateSubComponent.class, "m_allUnfreezeSNs");
 public static final Attribute _m_oaGroup =  Utils.requireAttribute(NegotiateSubComponent.class, "m_oaGroup");
 /**
  * Names UnfreezeSn as the element type of the m_allUnfreezeSNs list, matching what
  * fillUnfreezeSNList appends to it.
  */
 public static final String atch$m_allUnfreezeSNs$ElementType="mellano.oms.osact.osswitch.UnfreezeSn";

public ActionTypeTP.ActionType getOrderTypeNameVal(){
 try{
   // getField is called for its side effect and its result is discarded; the returned value comes
   // from the typed abstract getter. On an exception the message is pushed and null is returned,
   // so null can mean either an unset value or a failure.
   getField(_orderTypeName);
  return getorderTypeName();
}catch (Exception e)
 {IlMessage msg = new IlMessage(3009, e, true);
  IlSession.getSession().getMessageStack().push(msg);
  return (null);
 }
}
public ErrorCode setOrderTypeNameVal(ActionTypeTP.ActionType newval){
 // The ErrorCode from setField is passed through unchanged; only an exception becomes errorCN
 // after its message is pushed.
 try{return(setField(_orderTypeName,newval));
 }catch(Exception e){
   IlMessage msg = new IlMessage(3009, e, true);
   IlSession.getSession().getMessageStack().push(msg);
   return(ErrorCode.errorCN);
 }
}

public String getProductNameVal(){
 try{
   getField(_productName);
  return getproductName();
}catch (Exception e)
 {IlMessage msg = new IlMessage(3009, e, true);
  IlSession.getSession().getMessageStack().push(msg);
  return (null);
 }
}
public ErrorCode setProductNameVal(String newval){
 try{return(setField(_productName,newval));
 }catch(Exception e){
   IlMessage msg = new IlMessage(3009, e, true);
   IlSession.getSession().getMessageStack().push(msg);
   return(ErrorCode.errorCN);
 }
}

public boolean getIsProvideNewVal(){
 try{
   // Same pattern as getOrderTypeNameVal, but a failure returns false, which cannot be told apart
   // from a stored false.
   getField(_isProvideNew);
  return getisProvideNew();
}catch (Exception e)
 {IlMessage msg = new IlMessage(3009, e, true);
  IlSession.getSession().getMessageStack().push(msg);
  return (false);
 }
}
public ErrorCode setIsProvideNewVal(boolean newval){
 // The primitive is boxed because setField takes an object value.
 try{return(setField(_isProvideNew,new Boolean((newval))));
 }catch(Exception e){
   IlMessage msg = new IlMessage(3009, e, true);
   IlSession.getSession().getMessageStack().push(msg);
   return(ErrorCode.errorCN);
 }
}

    /**
     * Pre-creates optional sub-components of ioApItem under role iRole, up to each catalog
     * relation's maximum capped at 10, and leaves every new one unselected. Returns the first
     * non-success status from createNewSubByRelation, errorCN on an exception, otherwise
     * successCN.
     */
    public ErrorCode createMaximumOptionalSubComponents(ApItemHolder ioApItem, RoleTP.Role iRole){
    try {
      ListSet associations = (EpiCollections.EMPTY_LISTSET);
      ApItem subItem = null;
      Relation relation = null;
      int maximumQuantity = 0;
      int amountCreated = 0;
      List handledRelations = new TypedList(String.class);
      String relationID = null;
      boolean alreadyHandled = false;
      PcCatalogItem pcItem = null;
      ApItem newSubordinate = null;
      ApVersion assocToSubordinate = null;
      ErrorCode stat = null;

      // First pass, with the flag TRUE: only the feature containers among these active CN
      // associations are expanded to their maximum features; no new subordinates are created for
      // them.
      associations = new ProtectableListSet(ioApItem.value.getAssociations(true, EpiCollections.singletonTypedList(AssociationTypeTP.AssociationType.class, AssociationTypeTP.CN), EpiCollections.singletonTypedList(RoleTP.Role.class, iRole), new TypedList(CatalogItemTypeTP.CatalogItemType.class), Boolean.TRUE, APStatusTP.AC));
  for (Iterator _itr_assoc = associations.iterator(); _itr_assoc.hasNext();) {
   ApVersion assoc = (ApVersion)_itr_assoc.next();
     subItem = assoc.getSubordinateItem();
     if (subItem instanceof ApFeatureContainer){
       ((ApFeatureContainer)subItem).createMaximumApFeatures();
     }
  }
 
      // Second pass, with the flag FALSE: expands feature containers and creates extra
      // subordinates. This snapshot is taken before any creation, so subordinates created below
      // are neither iterated nor counted.
      associations = new ProtectableListSet(ioApItem.value.getAssociations(true, EpiCollections.singletonTypedList(AssociationTypeTP.AssociationType.class, AssociationTypeTP.CN), EpiCollections.singletonTypedList(RoleTP.Role.class, iRole), new TypedList(CatalogItemTypeTP.CatalogItemType.class), Boolean.FALSE, APStatusTP.AC));
  for (Iterator _itr_assoc = associations.iterator(); _itr_assoc.hasNext();) {
   ApVersion assoc = (ApVersion)_itr_assoc.next();
     subItem = assoc.getSubordinateItem();
     if (subItem instanceof ApFeatureContainer){
       ((ApFeatureContainer)subItem).createMaximumApFeatures();
     }
     
    relation = assoc.getPCRelation();
    // Associations without a catalog relation cannot be expanded by relation and are skipped.
    if (relation == null){
      continue;
    }
    pcItem = relation.getCHILDVal();
     
    relationID = relation.getRelationIdVal();
    alreadyHandled = false;
     
    // handledRelations holds relation IDs, so a relation shared by several associations is
    // expanded once, on its first association; later ones only get their feature containers
    // expanded.
    for (Iterator _itr_rel = handledRelations.iterator(); _itr_rel.hasNext();) {
     String rel = (String)_itr_rel.next();
 if ( rel.equals(relationID) ) {
    alreadyHandled=true;
    break;
   } 
    }
    if (alreadyHandled == false)  {
     maximumQuantity = relation.getMaximumQuantityVal();
     // Caps the number of instances at 10 whatever the catalog maximum is.
     if (maximumQuantity > 10){
      maximumQuantity = 10;  
     }

     // Counts the associations in the snapshot that carry the same relation object (identity
     // comparison), including the current one.
     for (Iterator _itr_association = associations.iterator(); _itr_association.hasNext();) {
   ApVersion association = (ApVersion)_itr_association.next();
        if (association.getPCRelation() == relation){
         amountCreated++;
        }
     }

     // Each pass creates one subordinate and lowers maximumQuantity while amountCreated stays
     // fixed, so maximum minus existing are created. Example: a catalog maximum of 15 is capped to
     // 10; with 2 existing associations the loop runs while 10 down to 3 exceed 2, creating 8.
     while(maximumQuantity > amountCreated){  
      ErrorCodeHolder statH = new ErrorCodeHolder(stat);
      newSubordinate = ioApItem.value.createNewSubByRelation(relation, statH);
      stat = statH.value;
      // Stops at the first failed creation; subordinates already created in earlier passes stay on
      // ioApItem.
      if (stat != ErrorCode.successCN){
   return stat;
      }
      assocToSubordinate = ioApItem.value.getAssociation(newSubordinate);
      // The new subordinate's association is marked unselected, so it is offered rather than
      // chosen.
      assocToSubordinate.setSelectedVal(false);

      maximumQuantity--;
     }  

     // Reset so the next relation's count starts from zero.
     amountCreated = 0;
     handledRelations.add(relationID);
    }
  }
  return ErrorCode.successCN;
     }
      catch (Exception e)
      {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
        return (ErrorCode.errorCN);
      }
    }
    
    
    /**
     * Expands feature containers to their maximum features and leaves other item types untouched;
     * it returns successCN in both cases without looking at any status from the expansion.
     */
    ErrorCode createSubTree(ApItem i_subItem){
     if (i_subItem instanceof ApFeatureContainer){
      ((ApFeatureContainer)i_subItem).createMaximumApFeatures();
     }
     return(ErrorCode.successCN);
    }

    /**
     * Builds one display object, of the entity type named by iCompDispType, for each active or
     * suspended CN sub-component of iApItem under role iRole, grouped by catalog relation. Feature
     * containers also receive feature displays of type iFeatureDispType. A factory failure or an
     * exception yields the empty list.
     */
    public  ListSet  getSubComponentDisp(ApItem iApItem, String iCompDispType, String iFeatureDispType, RoleTP.Role iRole){
      try {

      ApItem subordinate = null;
      DispBase disp = null;
      ListSet disps = new TypedListSet(DispBase.class);
      List msgParams = new TypedList(String.class);
      
      ListSet tempFeaturesDisps = new TypedListSet(DispFeature.class);
      ListSet associations = EpiCollections.EMPTY_LISTSET;
      ListSet suspendAssociations = EpiCollections.EMPTY_LISTSET;
      
      
      int defaultQuantity = -2147483647;
      
      ListSet pcRelations = new TypedListSet(Relation.class); 
      Relation pcRel = null;

      suspendAssociations = new ProtectableListSet(iApItem.getAssociations(true, EpiCollections.singletonTypedList(AssociationTypeTP.AssociationType.class, AssociationTypeTP.CN), EpiCollections.singletonTypedList(RoleTP.Role.class, iRole), new TypedList(CatalogItemTypeTP.CatalogItemType.class),  null, APStatusTP.SU));
      associations = new ProtectableListSet(iApItem.getAssociations(true, EpiCollections.singletonTypedList(AssociationTypeTP.AssociationType.class, AssociationTypeTP.CN), EpiCollections.singletonTypedList(RoleTP.Role.class, iRole), new TypedList(CatalogItemTypeTP.CatalogItemType.class),  null, APStatusTP.AC));
      // Suspended associations are appended after the active ones, so within a relation the active
      // sub-components come first and take the default-quantity preselection first.
      associations.addAll(suspendAssociations);
   for (Iterator _itr_assoc = associations.iterator(); _itr_assoc.hasNext();) {
   ApVersion assoc = (ApVersion)_itr_assoc.next();
      pcRel = assoc.getPCRelation();
      pcRelations.add(pcRel);
  }

      // Grouping by relation lets defaultQuantity count down across all sub-components that share
      // that relation.
      for (Iterator _itr_rel = pcRelations.iterator(); _itr_rel.hasNext();) {
     Relation rel = (Relation)_itr_rel.next();
       defaultQuantity = rel.getDefaultQuantityVal();
       
       for (Iterator _itr_association = associations.iterator(); _itr_association.hasNext();) {
     ApVersion association = (ApVersion)_itr_association.next();
         if (association.getPCRelation() == rel){
          subordinate = association.getSubordinateItem();

          IlEntityHolder dispH = new IlEntityHolder(disp);
          // The display class is chosen at run time by name; if it cannot be created, the type
          // name is pushed as the message parameter and the empty list replaces any displays built
          // so far.
          if (Factory.createEntity(iCompDispType, dispH ) != ErrorCode.successCN){
           msgParams.add(iCompDispType);
           IlSession.getSession().getMESSAGE_STACKVal().push(602, msgParams, null, null, null, null, 0);
           return (EpiCollections.EMPTY_LISTSET);
          }
          disp = (DispBase)dispH.value;
          disp.populateAttributesFromAP(subordinate);

        // Preselects up to defaultQuantity non-mandatory sub-components of a relation, and only on
        // provide-new orders. Example: with a default of 2 and three optional associations,
        // counter values 2 and 1 preselect the first two and 0 leaves the third unselected;
        // mandatory ones still use up the counter.
        if ( getisProvideNew() && defaultQuantity > 0 && !disp.getIsMandatoryVal() ){
           disp.setSelectedIndVal(true);
        }
        defaultQuantity--;


          if (subordinate instanceof ApFeatureContainer){
           // tempFeaturesDisps is reused for every container, so it is cleared before the features
           // of this subordinate are loaded into it.
           tempFeaturesDisps.clear();
           tempFeaturesDisps.addAll(ActivityServices.getFeaturesDisps(getisProvideNew(), subordinate,"PCandAP", iFeatureDispType ));
           // The feature list is set on the display only when at least one feature display was
           // found.
           if (! tempFeaturesDisps.isEmpty() ){
            ((DispFeatureContainer)disp).setFeaturesDispsVal(tempFeaturesDisps);
           }
          }
          disps.add(disp);
         } 
       }
  }

      return disps;
     }
      catch (Exception e)
      {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
        return (EpiCollections.EMPTY_LISTSET);
      }
    }
    
    /**
     * Writes the choices in ioDisps back to the sub-components of iApItem. A newly selected
     * display selects the association and copies attributes and features in; a still-selected one
     * copies changes into a version for change; a newly unselected one removes its CPS feature and
     * clears the association selection; one unselected on both sides is left as is.
     */
    public ErrorCode updateSubComponents(ListSet ioDisps, ApItem iApItem){
     try {
      ErrorCode stat = null;
      ApItem apItem = null;
      ApVersion association = null;
      ListSet features = new TypedListSet(DispFeature.class);
      ApItem apSNVersionForChange = null;
      ApItemHolder apSNVersionForChangeH = null;
      boolean same;

   for (Iterator _itr_disp = ioDisps.iterator(); _itr_disp.hasNext();) {
   DispBase disp = (DispBase)_itr_disp.next();
       apItem = disp.getMAIN_ITEM_REL();
       association = iApItem.getAssociation(apItem);
       // Displays whose main item is not a sub-component of iApItem are skipped.
       if (association == null){
        continue;
       }
       if (disp.getSelectedIndVal()){
        if ( !association.getSelectedVal() ){
      association.setSelectedVal(true);
      ApItemHolder apItemH = new ApItemHolder(apItem);
      // The holder lets populateAttributesInApFromDisp replace the item, so the steps below use
      // apItemH.value rather than the original reference.
      disp.populateAttributesInApFromDisp(apItemH);
      apItem = apItemH.value;

      // The display is cast to DispFeatureContainer whenever the AP item is a feature container,
      // so a container item needs a container display.
      if (apItem instanceof ApFeatureContainer){
       features = new ProtectableListSet(((DispFeatureContainer)disp).getFeaturesDispsVal());
       stat = ActivityServices.updateApFeatures((ApFeatureContainer)apItem, features);
       if (stat != ErrorCode.successCN){
        // A failed feature update aborts the loop; changes already made for earlier displays are
        // not undone.
        IlSession.getSession().getMESSAGE_STACKVal().push(3000, new TypedList(String.class), null, null, null, null, 0);
        return(ErrorCode.errorCN);
       }
      }
        }else{ 
      if (association.getSelectedVal()){
        // A version for change is taken only when the display and AP attributes differ, so an
        // unchanged sub-component gets no new version.
        same = disp.compareAttributesBetweenApAndDisp();

        apSNVersionForChange = null; 
        if(!same){
   apSNVersionForChange = (ApItem)apItem.getVersionForChange();
   apSNVersionForChangeH = new ApItemHolder(apSNVersionForChange);
   disp.populateAttributesInApFromDisp(apSNVersionForChangeH);
   apSNVersionForChange = apSNVersionForChangeH.value;
        }

   if (apItem instanceof ApFeatureContainer){
    // Without attribute changes the features are updated on the current item.
    if (apSNVersionForChange == null) 
     apSNVersionForChange = apItem;
    features = new ProtectableListSet(((DispFeatureContainer)disp).getFeaturesDispsVal());
    stat = ActivityServices.updateApFeatures((ApFeatureContainer)apSNVersionForChange, features);
    if (stat != ErrorCode.successCN){
     IlSession.getSession().getMESSAGE_STACKVal().push(3000, new TypedList(String.class), null, null, null, null, 0);
     return(ErrorCode.errorCN);
    }
   }
      }
        }
       }else 
         if (!disp.getSelectedIndVal() && association.getSelectedVal()){
      // Unselecting a sub-component first removes its selected CPS feature, which also sets the
      // CPS indicator on the root set, before the association is unselected.
      if (disp instanceof DispFeatureContainer){
       removeCPS((DispFeatureContainer)disp, null);
      }
    association.setSelectedVal(false);
       } 
  }
  return(ErrorCode.successCN);
     }
      catch (Exception e)
      {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
        return (ErrorCode.errorCN);
      }
    }
    
    /**
     * Returns successCN without using its arguments; being public and non-final, it can be
     * overridden.
     */
    public ErrorCode baseDoIcsBatch(ImplLib iICSImplLib, ListSet iDisps){
     try {

      return(ErrorCode.successCN);
     }
      catch (Exception e)
      {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN;
      }
    }

    /**
     * Uses iCPSFeatureDisp when given, otherwise the first feature display whose catalog
     * featureCode belongs to the CPS group. If that feature is selected, it is unselected and the
     * CPS indicator is set. Returns the feature, selected or not, or null when none is found or an
     * exception occurs.
     */
    public DispFeature removeCPS(DispFeatureContainer itemDisp, DispFeature iCPSFeatureDisp){
     try {
      DispFeature featureDispIter;
      String featureCode = null;
      DispFeature cPSFeatureDisp = null;
     
    if(iCPSFeatureDisp == null){
        List allFeaturesDisps = itemDisp.getFeaturesDispsVal();
        for (Iterator itr = allFeaturesDisps.iterator(); itr.hasNext(); ) {
         featureDispIter =  (DispFeature) itr.next();
         featureCode = Utils.strCast(featureDispIter.getCATALOG_ITEMVal().getDefaultValueOfProperty("featureCode"));
         if( OmsFeatureCode.isBelongToGroup(featureCode, "CPS")){
            cPSFeatureDisp = featureDispIter;
            break;
   }
        }
     }else{
     cPSFeatureDisp = iCPSFeatureDisp;
     }
         // An unselected CPS feature is returned without changes and without touching the root
         // set.
         if ( !(cPSFeatureDisp == null ) && cPSFeatureDisp.getSelectedIndVal() ){
          cPSFeatureDisp.removeSelection();
    updateCPSInd();
         }
    return(cPSFeatureDisp);
     }catch(Exception e){
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return (null);
     }
    }
    
      /**
       * Sets the CPS indicator on the root set obtained from getRootSet; the root set must be a
       * RootSetOs, otherwise the cast throws and the catch returns errorCN.
       */
      public ErrorCode updateCPSInd( ){
    try {
  List msgParams = new TypedList(String.class);
   ErrorCode stat = null;
   AlRootSet rootSet = null;
   RootSetOs mainRootSet = null;
   
   AlRootSetHolder rootSetH = new AlRootSetHolder(rootSet);
   stat = getRootSet(rootSetH);
   rootSet = rootSetH.value;
      if (stat != ErrorCode.successCN){
       // Failure to obtain the root set pushes a message with an empty parameter list.
       IlSession.getSession().getMESSAGE_STACKVal().push(142, new TypedList(String.class), null, null, null, null, 0);
       return (ErrorCode.errorCN);
      }
   mainRootSet = (RootSetOs)rootSet;
   mainRootSet.setCPSIndVal(true);
      return (ErrorCode.successCN);
    }
     catch (Exception e)
     {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return (ErrorCode.errorCN);
     }
    }

/* Start implementation of interface: ValidValuesCb */

public boolean getValidValuesCb(ListSetHolder ioValidValues, String propertyName){
  try{
   // The property name is ignored; every property receives the order mode values.
   return getOrderModeValidValues(ioValidValues, propertyName );
  }catch(Exception e){
    IlMessage msg = new IlMessage(3009, e, true);
    IlSession.getSession().getIlMessageStack().push(msg);
    return(false);
  }
}

 /*
  * adds the order mode valid values to ioValidValues
  */
 public boolean getOrderModeValidValues(ListSetHolder ioValidValues, String dummy){
  try {
   // Replaces the holder's value with a ProtectableListSet built from it and adds the order mode
   // values to that, so callers must read ioValidValues.value afterwards. The second parameter is
   // unused.
   ioValidValues.value = new ProtectableListSet(ioValidValues.value);
   ioValidValues.value.addAll(DynOrderModeTP.def.getValidValues());
   return(true);
  }catch(Exception e){
    IlMessage msg = new IlMessage(3009, e, true);
    IlSession.getSession().getMessageStack().push(msg);
    return(false);
  }
 }

 /*
  * This is business customization point
  */
 
 public boolean isUserPrivilegedForCPS(){
   // Returns true regardless of the stored m_userPrivilegedForCPS attribute.
   return true; 
 }

 /**
  * Checks whether the order action type belongs to the MigrateChild or Cease group.
  */
 protected boolean hasToHandleCPSatInit(){
  try {
   // Uses OaNameGroup.getInstance directly rather than m_oaGroup; any exception gives false.
   OaNameGroup oaGroup = OaNameGroup.getInstance();
   List migrateGroupNames = new TypedList(String.class);
        
   migrateGroupNames.add("MigrateChild"); 
   migrateGroupNames.add("Cease"); 

   if((oaGroup.isOATypeInGroup(migrateGroupNames, getorderTypeName()))!=true){
    return false;
   }
   return true;
  }catch(Exception e){
    IlMessage msg = new IlMessage(3009, e, true);
    IlSession.getSession().getMessageStack().push(msg);
    return(false);
  }
 }

 /**
  * Handles the CPS features of the feature containers, or of the ceased items in a migrate-change order action
  */
 public ErrorCode handleCPSatInit(){
  try {
   // getFeatureContainersForCPS runs before the migrate-change check, so an override runs even
   // when its result is not used.
   ListSet allFeatureContainers = getFeatureContainersForCPS();
   DispFeatureContainer snDispIter = null; 
   Iterator itr;

   // For migrate-change order actions only the ceased sub-components' CPS features are handled,
   // and the containers are not visited.
   if(hasToHandleCeasedSNsCPS()){
    return(this.handleCeasedSNsCPS());
   }

   for( itr = allFeatureContainers.iterator(); itr.hasNext();){
    snDispIter = (DispFeatureContainer)itr.next();
    // Errors inside checkAndHandleDispCPS are reported there and do not stop the loop; this method
    // still returns successCN.
    checkAndHandleDispCPS(snDispIter);
   }
   return(ErrorCode.successCN);
  }catch(Exception e){
    IlMessage msg = new IlMessage(3009, e, true);
    IlSession.getSession().getMessageStack().push(msg);
    return(ErrorCode.errorCN);
  }
 }

 /**
  * Called from handleCPSatInit.
  * 
  * Template version
  */
 protected ListSet getFeatureContainersForCPS(){
  try {
   // Returns the empty list, so handleCPSatInit does nothing outside migrate-change orders unless
   // this is overridden; overrides must return DispFeatureContainer elements.
   return (EpiCollections.EMPTY_LISTSET);
  }catch(Exception e){
    IlMessage msg = new IlMessage(3009, e, true);
    IlSession.getSession().getMessageStack().push(msg);
    return(EpiCollections.EMPTY_LISTSET);
  }
 }

 protected ListSet getSNholdersDisps(){
  try {
   // Returns the empty list; fillUnfreezeSNList and checkGroupingCodesForImportedSNsHolders cast
   // its elements to DispSnDetails, so overrides must return those.
   return (EpiCollections.EMPTY_LISTSET);
  }catch(Exception e){
    IlMessage msg = new IlMessage(3009, e, true);
    IlSession.getSession().getMessageStack().push(msg);
    return(EpiCollections.EMPTY_LISTSET);
  }
 }

 protected void checkAndHandleDispCPS(DispFeatureContainer iDispSN){
  try {
   ListSet dispFeatures; 
   DispFeature dispFeatureIter;
   Iterator itr;
   String featureCode = null;
   ApItem item = null;

   item = iDispSN.getMAIN_ITEM_REL();
   // Acts only when the container's main item is selected, and only on its first CPS feature; the
   // loop breaks after that feature whether or not it was selected.
   if (item.getSelectedVal()){
    dispFeatures = iDispSN.getFeaturesDispsVal();
    for(itr = dispFeatures.iterator(); itr.hasNext();){
     dispFeatureIter = (DispFeature)itr.next();
     featureCode = Utils.strCast(dispFeatureIter.getCATALOG_ITEMVal().getDefaultValueOfProperty("featureCode"));
     if( OmsFeatureCode.isBelongToGroup(featureCode , "CPS")){ 
      if(dispFeatureIter.getSelectedIndVal()){
       // Unselecting comes before the remove check, and removeCPS acts only if the feature is
       // still marked selected after this step.
       if (hasToUnselectCPS(iDispSN)){
        dispFeatureIter.removeSelection();
   }
       if (hasToRemoveCPS(iDispSN)){
        removeCPS(iDispSN, dispFeatureIter);
   }
      }
      break;
     }
    }//for
   }//if
  }catch(Exception e){
    IlMessage msg = new IlMessage(3009, e, true);
    IlSession.getSession().getMessageStack().push(msg);
  }
 }

 /**
  * Migrate OAs
  */
 protected boolean hasToUnselectCPS(DispFeatureContainer iDispSN){
  try {
   ApItem migratedItem = null;
   ApItem item = null;
   item = iDispSN.getMAIN_ITEM_REL();

   // True only when the order type is the provide part of a migrate order action and the main item
   // has a migrated item.
   if(getm_oaGroup().isProvidePartOfMigrateOA(getorderTypeName()) != true) {
    return false;
   }else {
    migratedItem = (ApItem)item.getMIGRATED_ITEMVal();
    if (migratedItem == null){
     return false;
    }
   }
   return true;
  }catch(Exception e){
    IlMessage msg = new IlMessage(3009, e, true);
    IlSession.getSession().getMessageStack().push(msg);
    return(false);
  }
 }

 /**
  * call the function according to the versioning mechanism
  */
 
 protected boolean hasToRemoveCPS(DispFeatureContainer iDispSN){
          // With the old versioning mechanism the decision is delegated before any of the checks
          // below run.
          if (Ilinitializer.isOldVersioningMechanism()) {
              return hasToRemoveCPS_OldVersioningMechanism(iDispSN);
          }
          
  try {
   ApObjItem mainItemObj = null;
   ListSet versions = new TypedListSet(ApVersion.class) ;
   ApItem item = null;
   ApItem migratedToItem = null;

   // Pure cease orders always remove CPS. Otherwise only the cease part of a migrate order can,
   // and then the item's own migrated-to link must be null while the last version with proposals
   // of its main item object has one; every other combination gives false.
   if (getm_oaGroup().isPureCeaseOA(getorderTypeName()) ) {
    return true;
   }else{ 
    if(getm_oaGroup().isCeasePartOfMigrateOA(getorderTypeName()) != true){
     return false;
    }
    item = iDispSN.getMAIN_ITEM_REL();
       migratedToItem = (ApItem)item.getMIGRATED_TO_ITEMVal();
    if (migratedToItem != null){
     return false;
    }
    mainItemObj = item.getMAIN_ITEMObj();
       if (mainItemObj != null){
     migratedToItem = (ApItem)((ApItem)mainItemObj.getLastVersionWithProposals()).getMIGRATED_TO_ITEMVal();
     if (migratedToItem == null){
      return false;
     }
    }else{
     return false;
    }
   }
   return true;
  }catch(Exception e){
    IlMessage msg = new IlMessage(3009, e, true);
    IlSession.getSession().getMessageStack().push(msg);
    return(false);
  }
 }     

 /**
  * Pure cease gives true. For the cease part of a migrate order it gives true when the item
  * itself, or any version of its main item object, has a migrated-to item, checked in the order
  * getAllVersions returns and stopping at the first found.
  */
 protected boolean hasToRemoveCPS_OldVersioningMechanism(DispFeatureContainer iDispSN){
          try {
              ApObjItem mainItemObj = null;
              ListSet versions = new TypedListSet(ApVersion.class) ;
              ApVersion version = null;
              ApItem item = null;
              ApItem migratedToItem = null;

              if (getm_oaGroup().isPureCeaseOA(getorderTypeName()) ) {
                  return true;
              } else { // not Cease OA
                  if(getm_oaGroup().isCeasePartOfMigrateOA(getorderTypeName()) != true){
                      return false;
                  }

                  item = iDispSN.getMAIN_ITEM_REL();
                  migratedToItem = (ApItem)item.getMIGRATED_TO_ITEMVal();
                  if (migratedToItem == null){
                      mainItemObj = item.getMAIN_ITEMObj();
                      if (mainItemObj != null){
                          versions = new ProtectableListSet(mainItemObj.getAllVersions());
                          for(Iterator _itr_v = versions.iterator(); _itr_v.hasNext();){
                              version = (ApVersion)_itr_v.next();
                              migratedToItem = (ApItem)((ApItem)version).getMIGRATED_TO_ITEMVal();
                              if (migratedToItem != null) {
                                  break;
                              }
                          }
                      }
                  }

                  if (migratedToItem == null) {
                      return false;
                  }
              }

              return true;
          } catch(Exception e) {
              IlMessage msg = new IlMessage(3009, e, true);
              IlSession.getSession().getMessageStack().push(msg);
              return(false);
          }
      }

 /**
  * true for migrate-change OAs
  */
 
 protected boolean hasToHandleCeasedSNsCPS(){
  try {

   // True only for migrate-change order types, which handleCPSatInit routes to handleCeasedSNsCPS.
   if(getm_oaGroup().isMigrateChangeOA(getorderTypeName()) == true){
    return true;
   }
   return false;
  }catch(Exception e){
    IlMessage msg = new IlMessage(3009, e, true);
    IlSession.getSession().getMessageStack().push(msg);
    return(false);
  }
 }

 /**
  * Unselects the selected ceased CPS features of the product components belonging to this OA
  */
 protected ErrorCode handleCeasedSNsCPS(){
  // Unselects the selected CPS features among the ceased FE subordinates, linked by CN
  // association, of each product component whose order action ID equals this activity's order
  // action ID; components of other order actions are left alone.
  try {
   ApItemHolder productH;
   ApItem product;
   String featureCode = null;
   ApItem ceasedItemIter;
   ListSet ceasedItems = new TypedListSet(ApItem.class);
   String oaId = null;
   ListSet features = new TypedListSet(ApItem.class);
   ApItem featureIter;
   Iterator itr;
   Iterator featureItr;
       
   product = null;
   productH = new ApItemHolder(product);
   // A failed lookup or a null product pushes a message and returns errorCN before anything is
   // changed.
   if (getProduct(productH ) == ErrorCode.errorCN || productH.value==null){
    product = productH.value;
    IlSession.getSession().getMESSAGE_STACKVal().push(826, new TypedList(String.class), null, null, null, null, 0);
    return(ErrorCode.errorCN);
   }
   product = productH.value;
   ceasedItems = new ProtectableListSet(product.getAllComponents(null));

   for( itr = ceasedItems.iterator(); itr.hasNext();){
    ceasedItemIter = (ApItem)itr.next();
    // getOrderUnitIdVal is called on each component's order action; a missing one throws and ends
    // in errorCN, keeping any unselections already made.
    oaId = ceasedItemIter.getOrderAction().getOrderUnitIdVal();
    if (oaId.equals(getorderActionId())){
         features = new ProtectableListSet(ceasedItemIter.getSubordinates( EpiCollections.singletonTypedList(AssociationTypeTP.AssociationType.class, AssociationTypeTP.CN) , EpiCollections.singletonTypedList(RoleTP.Role.class, RoleTP.FE), new TypedList(CatalogItemTypeTP.CatalogItemType.class), null, APStatusTP.CE ));
   for( featureItr = features.iterator(); featureItr.hasNext();){
    featureIter = (ApItem)featureItr.next();
    featureCode = Utils.strCast(featureIter.getCatalogItem().getDefaultValueOfProperty("featureCode"));
    if( OmsFeatureCode.isBelongToGroup(featureCode , "CPS") && featureIter.getSelectedVal()){
     featureIter.setSelectedVal(false);
     // The root set's CPS indicator is set once per unselected feature, and its status is not
     // checked.
     this.updateCPSInd();
    }
   } 
    }
   }
   return (ErrorCode.successCN);
  }catch(Exception e){
    IlMessage msg = new IlMessage(3009, e, true);
    IlSession.getSession().getMessageStack().push(msg);
    return(ErrorCode.errorCN);
  }
 }

 /**
  * collects the subscription numbers to unfreeze
  */
 public ErrorCode fillUnfreezeSNList(){
   // Creates UnfreezeSn records for subscription numbers held on the AP but given up on the
   // display, and appends them to m_allUnfreezeSNs. Only redo mode or a parent relation of AM
   // leads to any records; an error aborts the loop and keeps the records already appended.
   try {
   ListSet snHolders = getSNholdersDisps();
   boolean redo = isInRedoMode();
   DispSnDetails disp = null;
   ApItem sn = null;
   SNStatusTP.SNStatus valStat = null;
   String oAId = getorderActionRef().getOrderUnitIdVal();
   UnfreezeSn unfreezeSN = null;
   String numberFromDisp = null;
   String numberFromAP = null;
   String newId = null;
   IlEntityHolder unfreezeSNH;
   ErrorCodeHolder oStatusH;

   for(Iterator _itr_disp = snHolders.iterator(); _itr_disp.hasNext();){
    disp = (DispSnDetails)_itr_disp.next();
    sn = disp.getMAIN_ITEM_REL();
    valStat = disp.getValidationStatusVal();
    if ( redo || (getm_OAParentRelation() == OrderActionParentRelationTP.AM) ){
     // Only first versions of the number item whose validation status is not AL are considered.
     if ( sn.isFirstVersion() && valStat != SNStatusTP.AL  ) {
      numberFromDisp = disp.getCorrespondingSN();
      numberFromAP = ((ApSubscriptionNumber)sn).getServiceIdVal();
            
      // A number is released when the AP holds one and the display either has no corresponding
      // number or is unselected. Example: AP number present on a selected display with a
      // corresponding number is kept; the same display unselected is released.
      if (numberFromAP != null && (numberFromDisp == null || !disp.getSelectedIndVal() )){
       unfreezeSNH = new IlEntityHolder();
       if(Factory.createEntity(UnfreezeSn.class, unfreezeSNH) != ErrorCode.successCN){
        IlMessage msg = new IlMessage(602, UnfreezeSn.class);
        IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN;
       }
       unfreezeSN = (UnfreezeSn)unfreezeSNH.value;
       unfreezeSN.setSubscriptionNumberVal(numberFromAP);
       unfreezeSN.setOAIdVal(oAId);
       // New records start unhandled and carry the order action ID read from getorderActionRef.
       unfreezeSN.setIsHandled(false);
       oStatusH = new ErrorCodeHolder();
       // Each record gets its own ID from ActivityServices; on failure the created entity is not
       // appended.
       newId =  ActivityServices.getNewUnfreezeId(oStatusH);
       if (oStatusH.value != ErrorCode.successCN){
        IlSession.getSession().getMESSAGE_STACKVal().push(3000, new TypedList(String.class), null, null, null, null, 0);
        return(ErrorCode.errorCN);
       }
       unfreezeSN.setUnfreezeIdVal(newId);
       // Only range displays carry a block size.
       if (disp instanceof DispRange) {
        unfreezeSN.setBlockSizeVal(((DispRange)disp).getBlockSizeVal());
       }
       addm_allUnfreezeSNs(unfreezeSN);
      }   
     } 
    }
   }
   return(ErrorCode.successCN);
  }catch(Exception e){
    IlMessage msg = new IlMessage(3009, e, true);
    IlSession.getSession().getMessageStack().push(msg);
    return(ErrorCode.errorCN);
  }
 }

 /**
  * sets the notify ISP indicator on the main root set
  */
 protected ErrorCode doNotifyISP(){
  // Same root-set lookup as updateCPSInd, but sets the notify ISP indicator; the root set must be
  // a RootSetOs.
  try {
   AlRootSet rootSet = null;
   RootSetOs mainRootSet = null;
   ErrorCode stat = null;
     AlRootSetHolder rootSetH = new AlRootSetHolder(rootSet);
     stat = getRootSet(rootSetH);
     rootSet = rootSetH.value;
        if (stat != ErrorCode.successCN){
         IlSession.getSession().getMESSAGE_STACKVal().push(142, new TypedList(String.class), null, null, null, null, 0);
         return (ErrorCode.errorCN);
        }
     mainRootSet = (RootSetOs)rootSet;
     mainRootSet.setNotifyISPIndVal(true);

     return(ErrorCode.successCN);
    }catch(Exception e){
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return(ErrorCode.errorCN);
    }
 }

 /**
  * Imported SNs sharing a grouping code must have the same OLO info
  */
 protected ErrorCode checkGroupingCodesForImportedSNsHolders(){
   // Checks that selected imported numbers sharing a grouping code have matching OLO info,
   // comparing each group's members against its first member. On the first mismatch both numbers
   // are reported as subscription type and display number joined by an underscore, and errorCN is
   // returned.
   try {
  DynSubscriptionTypeTP.DynSubscriptionType subType1 = null;
  String dispNum1 = null;
  DynSubscriptionTypeTP.DynSubscriptionType subType2 = null;
  String dispNum2 = null;
  ListSet portedSNs = new TypedListSet(DispSnDetails.class);
  int numOfPortedSNs = -2147483647;
  int outerIndex = 0;
  int innerIndex = 0;
  String groupingCode = null;
  List msgParams = new TypedList(String.class);
  DispSnDetails outerDispSN = null;
  DispSnDetails innerDispSN = null;
  ListSet snHolders = getSNholdersDisps();
  
  for(Iterator _itr_disp = snHolders.iterator(); _itr_disp.hasNext();){
   DispSnDetails disp = (DispSnDetails)_itr_disp.next();
   // Only selected displays whose ported indicator equals ActConstants.importedNumber take part.
   if(disp.getSelectedIndVal() && disp.getPortedIndVal() == ActConstants.importedNumber){
    portedSNs.add(disp);
   }
  }

  numOfPortedSNs = portedSNs.size();
  if (numOfPortedSNs == -2147483647){
   return ErrorCode.successCN;
  }
  for(;outerIndex < numOfPortedSNs; outerIndex++){
   outerDispSN = (DispSnDetails)portedSNs.get(outerIndex);
   groupingCode = ((DispSnDetails)portedSNs.get(outerIndex)).getGroupingCodeVal();
   // The inner loop scans only the entries after the outer one.
   for(innerIndex = outerIndex + 1; innerIndex < numOfPortedSNs; innerIndex++){
    innerDispSN = (DispSnDetails)portedSNs.get(innerIndex);
    // A null grouping code on the outer entry throws, and the method returns errorCN through the
    // catch.
    if (groupingCode.equals( ((DispSnDetails)portedSNs.get(innerIndex)).getGroupingCodeVal() )){
     if (  (outerDispSN.compareOLOInfo(innerDispSN)) != ErrorCode.successCN ){
      subType1 = ((DispSnDetails)portedSNs.get(outerIndex)).getSubscriptionTypeVal();
      dispNum1 = Utils.strCast(((DispSnDetails)portedSNs.get(outerIndex)).getDispNumberVal());
      subType2 = ((DispSnDetails)portedSNs.get(innerIndex)).getSubscriptionTypeVal();
      dispNum2 = Utils.strCast(((DispSnDetails)portedSNs.get(innerIndex)).getDispNumberVal());
      msgParams.add(subType1 + "_" + dispNum1);
      msgParams.add(subType2 + "_" + dispNum2);
      IlSession.getSession().getMESSAGE_STACKVal().push(1019, msgParams, null, null, null, null, 0);
      return(ErrorCode.errorCN);
     }
     // A matching entry is removed so it is not compared again as an outer entry; count and index
     // step back so the entry shifted into this slot is not skipped. Example: A, B and C share one
     // code; outer A checks B and removes it, then checks C at index 1 and removes it, leaving A
     // alone.
     portedSNs.remove( ((DispSnDetails)portedSNs.get(innerIndex)) );
     numOfPortedSNs--;
     innerIndex--;
    }
   }
  }
  return ErrorCode.successCN;
   }catch(Exception e){
     IlMessage msg = new IlMessage(3009, e, true);
     IlSession.getSession().getMessageStack().push(msg);
     return(ErrorCode.errorCN);
   }
 }

   /**
    * Sets isProvideNew to true when the product's sub-tree has not been created yet and to false
    * otherwise. getOrderAction runs outside the try block, so its exceptions reach the caller; a
    * failure inside the try leaves isProvideNew unchanged.
    */
   protected void setIsProviderNewAcordingToOrdeType(){
            OmOrderActionHolder oaHolder = new OmOrderActionHolder();
            getOrderAction(oaHolder);
            try{
            if ( !getproductRef().getSubTreeCreatedVal() ){
                setisProvideNew(true);
            }else{
                setisProvideNew(false);
            }
            }catch (Exception e){
                IlMessage msg = new IlMessage(3009, e, true);
                IlSession.getSession().getMessageStack().push(msg);
            }

   }
 



}
