package mellano.oms.apcore;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.HasMacroLock;
import mellano.epi.reflect.ModifiableConstraints;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.OnLoad;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.ahi.ahsynch.Sync;
import mellano.oms.apbiz.ApChargeInfo;
import mellano.oms.apcore.rule_services.rules.FormatRuleDebugMessInterface;
import mellano.oms.apcore.rule_services.rules.RuleAuxInterface;
import mellano.oms.apcore.rule_services.rules.RuleAuxMethodsInterface;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.Validvalue;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.CorrectedTP;
import mellano.oms.infra.domains.OptionalComponentActionTP;
import mellano.oms.infra.domains.RoleTP;
import mellano.oms.infra.domains.TitleTP;
import mellano.oms.infra.domains.dynamic.ValidValuesCb;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmtrackingApplication;
import mellano.oms.omsinterface.Component;
import mellano.oms.osact.foundation.DispChargeInfo;
import mellano.oms.osmediation.Address;
import mellano.oms.pc.DdsDynamicDomain;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcItemProperty;
import mellano.oms.pc.Relation;
import mellano.oms.pc.RelationProperty;

import com.mellano.ordering.rules.CrossDiscountRulesItemIfc;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Abstract base for ordered items. Nearly every method hands its work to a service object from a
 * getService_ accessor, so the behaviour lives there. This class fixes the public signatures and
 * the defaults passed for omitted arguments. The property accessors wrap generated field access
 * and never throw: any exception becomes message 3009 on the session message stack, and a fallback
 * value is returned.
 */
public abstract class ApItem extends ApVersion implements
    BusinessObject,
    OnCreate,
    OnLoad,
    ValidValuesCb,
    Payable,
    RuleAuxInterface,
    CrossDiscountRulesItemIfc,
    RuleAuxMethodsInterface,
    FormatRuleDebugMessInterface,
    DisplayInfo,
    ApItemInterface,
    HasMacroLock,
    ModifiableConstraints {

  /**
   * Static, so it can be called without an item receiver. newItem is passed explicitly, and every
   * check happens in ApService_Attributes.
   */
  public static boolean isValidForCopyOnRelation(ApItem newItem, Object newAttrVal, RelationProperty currentCatalogProp, boolean doCopyInvalidVV) {
    return ApService_Attributes.isValidForCopyOnRelation(newItem, newAttrVal, currentCatalogProp, doCopyInvalidVV);
  }

    /********************** ATTRIBUTES ***************************************/

  // Properties
  //************************************************************

  public static final Attribute _secretIndicator = Utils.requireAttribute(ApItem.class, "secretIndicator");
  /**
   * Together with _secretIndicator above, these handles are looked up by field name when the class
   * loads. The setters below write through them with setField, so renaming one of these fields
   * also means changing its string here.
   */
  public static final Attribute _correctedAP = Utils.requireAttribute(ApItem.class, "correctedAP");
  public static final Attribute _temporaryInd = Utils.requireAttribute(ApItem.class, "temporaryInd");

  //---------------------------------------------------------------------------------------------------------------------------------
    //-----------------------------------------------------------------------------------------------------------------------------------
  // OM Code

  /*******************************
  * Replacement for list
  * ListSet ia = omAPItem.getxxx() - by omAPItem.getItemAttributeList()
  * omAPItem.setxxx(ia) - by omAPItem.setItemAttributeList(ia)
  */
  public void cloneDynAttributes (ListSet iExistingAtrs, String iContext)
  {
    getService_Attributes().cloneDynAttributes (iExistingAtrs, iContext);
  }
  /**********************************************************************
  Create and Add (to internal list) item dynamic attribute.
  created for use in PCRules of rootComponent in getAssociation
  *
  @param iDynProperty      PcitemProperty corresponding to constant value
  @param oStatus  error code if not succeed to find corresponding dynamic value
  @return                  dynamic attribute
  ***********************************************************************/
  public Apattribute createAndAddItemAttribute (PcItemProperty iDynProperty, ErrorCodeHolder oStatus)
  {
      return getService_Attributes().createAndAddItemAttribute (iDynProperty, oStatus);
  }
  /**********************************************************************
  Create and Add (to internal list) relation dynamic attribute.
  created for use in PCRules of rootComponent in getAssociation
  *
  @param iDynProperty      RelationProperty corresponding to constant value
  @return                  dynamic attribute
  ***********************************************************************/
  public Apattribute createAndAddRelationAttribute (RelationProperty iDynProperty)
  {
      return getService_Attributes().createAndAddRelationAttribute (iDynProperty);
  }

  //==================================================================

  @Override
  public ListSet getItemAttributeList() {
        // On any failure this reports message 3009 and returns an empty set, so callers see "no
        // attributes" rather than an exception. Only the message stack tells the two cases apart.
        // The empty set is a shared static instance, so callers must not add to what comes back on
        // this path.
        try
        {
          return getm_itemAtrs();
        }
        catch(Exception e)
        {
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
          return EpiCollections.EMPTY_LISTSET;
        }
    }

  @Override
  public ListSet getRelationAttributeList() {
        // Same fallback as getItemAttributeList: message 3009 and the shared empty set when the
        // read fails.
        try
        {
          return getm_relationAtrs();
        }
        catch(Exception e)
        {
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
          return EpiCollections.EMPTY_LISTSET;
        }
      }

  /*******************************
   * Set list - replacement for dao item_attr, relation_attr
  /**********************************************************************
  Set the member ListSet m_itemAtrs (attributes of the item)
  *
  @param set of Apattribute
  ***********************************************************************/
  @Override
  public void setItemAttributeList(ListSet newVal)
  {
        try
        {
          // The list is stored before the updated flag is raised. If storing throws, the flag
          // keeps its old value, so a failed set is not marked as needing to be saved.
          setm_itemAtrs(newVal);
          setm_isAtrUpdated(true);
        }
        catch(Exception e)
        {
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
        }
  }

  /**********************************************************************
  Set the member ListSet m_relationAtrs (attributes of the item)
  *
  @param set of Apattribute
  ***********************************************************************/
  @Override
  public void setRelationAttributeList(ListSet newVal)
  {
        try
        {
          // Same order for relation attributes: m_isRelAtrUpdated is raised only after
          // m_relationAtrs has been stored.
          setm_relationAtrs(newVal);
          setm_isRelAtrUpdated(true);
        }
        catch(Exception e)
        {
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
        }
  }

  /**********************************************************************
  Sets True - if have to save ListSet of item attributes in DB (dao).
  Sets False - if not have to save ListSet of item attributes in DB (dao),
    because will (inside OM for example) set itemAtrList for each attribute.
  *
  @param set of Apattribute
  ***********************************************************************/
  @Override
  public void setIsAtrListUpdated(boolean newVal)
  {
        try
        {
             // Pass false when the attributes will be saved one by one, so the whole list is not
             // written again. Note that every call to setItemAttributeList sets this flag back to
             // true.
             setm_isAtrUpdated(newVal);
        }
        catch(Exception e)
        {
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
        }
  }

  /**********************************************************************
  Sets True - if have to save ListSet of relation attributes in DB (dao).
  Sets False - if not have to save ListSet of relation attributes in DB (dao),
    because will (inside OM for example) set relAtrList for each attribute.
  *
  @param set of Apattribute
  ***********************************************************************/
  @Override
  public void setIsRelAtrListUpdated(boolean newVal)
  {
        try
        {
             // Relation-attribute counterpart of setIsAtrListUpdated. Every call to
             // setRelationAttributeList sets this flag back to true.
             setm_isRelAtrUpdated(newVal);
        }
        catch(Exception e)
        {
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
        }
  }

  //==============================================================

  public List getNonDynamicPropertiesNames()
  {
      return getService_PC().getNonDynamicPropertiesNames();
  }

  /**************************************************************************
Find all relations that must be added for this item where some of the sources are of the given types.
*
@param catalogItemTypes one of CatalogTypeSet && !=null
**************************************************************************/
  public ListSet getRelevantRelationsForComponent(Relation iRootRelation, Relation iPreviousRelation, List catalogItemTypes,
      BooleanValTP.BooleanVal isMandatory, List roles, List chargeEventListet, List AssociationTypeLst, ErrorCodeHolder oStatus)
  {
    // catalogItemTypes must be non-null. The remaining filters and the status holder go to the
    // service unchanged.
    return getService_PC().getRelevantRelationsForComponent(iRootRelation, iPreviousRelation, catalogItemTypes, isMandatory, roles, chargeEventListet, AssociationTypeLst, oStatus);
  }

  public ListSet getAllAttributes()
  {
    return getService_Attributes().getAllAttributes();
  }

  public ListSet getStaticAttributes()
  {
    return getService_Attributes().getStaticAttributes();
  }

  public ListSet getForcedRefAssociations(boolean asDominant, List i_compTypes, List i_relTypes, Boolean i_isMandatory, APStatusTP.APStatus i_status,
    ListSetHolder oRefAssocs, boolean getFutureReferences)
  {
    // The six-argument overload below leaves getFutureReferences out, and the service then applies
    // its own default.
    return getService_CorrespondingItems().getForcedRefAssociations(asDominant, i_compTypes, i_relTypes, i_isMandatory, i_status, oRefAssocs, getFutureReferences);
  }

  public ListSet getForcedRefAssociations(boolean asDominant, List i_compTypes, List i_relTypes, Boolean i_isMandatory, APStatusTP.APStatus i_status, ListSetHolder oRefAssocs)
  {
    return getService_CorrespondingItems().getForcedRefAssociations(asDominant, i_compTypes, i_relTypes, i_isMandatory, i_status, oRefAssocs);
  }

  @Override
  public ErrorCode cancelVersion(Date iDate)
  {
    // Always passes false for callCancelVersionFromSuperClass. To pass true, use the two-argument
    // overload.
    return getService_Cancel().cancelVersion(iDate, false);
  }

  @Override
  public ErrorCode cancelVersion(Date iDate, boolean callCancelVersionFromSuperClass) {
    return getService_Cancel().cancelVersion(iDate, callCancelVersionFromSuperClass);
  }

  /* Create's an Optional Service in Status 'POT' with the specified parent
     *
     * @param iRelation - the relation that this subordinate item has to be added to
     * @param iCreateOptionalItems - if new potentials must be created (iCreateOptionalItems==true), to isert them into result list, or not.
     * @return ApItem - Optional subordinate.
     */
  public ApItem createDefaultOptionalSubordinate (Relation iRelation, List iComponentTypes, List iRelationRoles, List iChargeEventsList,
		List iAssociationTypes, boolean iOneLevelSubTree, BooleanValTP.BooleanVal iCreateOptionalItems, ErrorCodeHolder oStatus)
  {
    return getService_Create().createDefaultOptionalSubordinate(iRelation, iComponentTypes, iRelationRoles,
		iChargeEventsList, iAssociationTypes, iOneLevelSubTree, iCreateOptionalItems, oStatus);
  }

  public ErrorCode createNewSubTreeVersions(OmOrderAction iOrderAction)
  {
    // All the optional context is passed as null: order action type, product, existing trees and
    // the held dominant, subordinate and parent references. createNewSubTreeVersions_New is the
    // form that supplies them.
    return getService_PcChangesSupport().bringInCorrespondenceWithPC(iOrderAction, null, null,null, null,null, null);
  }

  public ErrorCode createNewSubTreeVersions_New(OmOrderAction iOrderAction, ActionTypeTP.ActionType oaType, Component iProduct,
      Map existingTrees, Map holdDomRef, Map holdSubRef, Map refParents)
  {
    return getService_PcChangesSupport().bringInCorrespondenceWithPC(iOrderAction, oaType, iProduct, existingTrees, holdDomRef, holdSubRef, refParents);
  }

  public ErrorCode handleRemovedComp(ApVersion a)
  {
    return getService_Remove().handleRemovedComp(a);
  }

  /**************************************
   * For given Relation (for example: "MYCO_CN_LINE_TYPE-SUBWAY_CHANNEL-MW")
   * depending of item's Referential Rule (000 or 220 etc.) returns a set of suitable for the relation
   * existing associations (associations with suitable statuses and mandatory).
   * Returned OM-AP index associations set can be in any state YELLOW_1\YELLOW_2\GREEN_1\GREEN_2.
   * @param i_newRelation  - relation (for example: XMC-DSL DRIVER HOLDER-DSL CARD) to find suitable association for
   * @return Pair of OM-AP index associations
   */
  public ListSet getSuitableAssociationsByRelation(Relation i_newRelation,
      ListSet i_preReferedSet, ListSet i_referedSet, Boolean is_Mandatory)
  {
    return getService_CorrespondingItems().getSuitableAssociationsByRelation(i_newRelation, i_preReferedSet, i_referedSet, is_Mandatory);
  }
  /**
  * To be used with MigrCompVerAction (low-level op) *
  @return ErrorCode
  */
  protected ErrorCode deleteAttrsAfterClone()
  {
    return getService_Attributes().deleteAttrsAfterClone();
  }

  protected void handleAttrsAfterClone()
  {
    getService_Attributes().handleAttrsAfterClone();
  }

  /*********************************************************************
  Specifies whether changes from PC metaphor, which occurred in entity related to PC need to be applied to OM
    *
  @param CatalogItemType iType
  @return boolean: True/ False
  **********************************************************************/
  public boolean isCreateNewBusinessItemVersions(CatalogItemTypeTP.CatalogItemType iType)
  {
    return getService_Indicators().isCreateNewBusinessItemVersions(iType);
  }
  /**********************************************************************
  *  Is Ceased allowed in migration or  not
  ***********************************************************************/
  public boolean isCeasedAllowedInMigrate()
  {
    return getService_Migrate().isCeasedAllowedInMigrate();
  }
   /**********************************************************************
  * Returns sub component by Role
  *
  @param iComponent
  @param iRole
  @return PcCatalogItem
  ***********************************************************************/
  public PcCatalogItem getSubComponentByRole(String iComponent, RoleTP.Role iRole )
  {
    return getService_PC().getSubComponentByRole(iComponent, iRole );
  }
/**
*  Check service required new association version creation.
This is a case when the invoker needs to check if the way in which the service will
interpret the attribute is always valid.

  * @param OmOrderAction iOrderAction
  * @return  boolean
*/
  public boolean isNewAssociationVersionRequired(OmOrderAction iOrderAction)
  {
    return getService_Indicators().isNewAssociationVersionRequired(iOrderAction);
  }
  /************************************************************************
    *  info for message wanted to be sent to user
  *
  @return  String
  ************************************************************************/
  @Override
  public String getNameForMessage()
  {
      return getService_Misc().getNameForMessage();
  }
  /**
   * Returns product or component's name.
   *
   * @return String
   *************************************************/
  public String getProductName()
 {
    return getService_PC().getProductName();
 }

  public void hookStopRecursion(boolean flag)
 {
   getService_Misc().hookStopRecursion(flag);
 }

  /**********************************************************************
    *  Is Check Required For Schedule
  @param ActionType iCurrentOAType
  @param actionType iNextOAType
  ***********************************************************************/
  public boolean isRequiredPCVerCheckForSchedule(ActionTypeTP.ActionType iCurrentOAType, ActionTypeTP.ActionType iNextOAType)
  {
    return getService_Indicators().isRequiredPCVerCheckForSchedule(iCurrentOAType,iNextOAType);
  }
  /////////////////////////////////////////////////////////////////
    /******************************************************************
    * For all inheritances, if suitable catalog is not found,
    * the default version is returned.
    *
    @param iReqPCVersion
    @return int
    *******************************************************************/
  public int getSuitableEffectivePCVersion(int iReqPCVersion )
  {
    // The default returns the requested version unchanged, so a request for version 5 gives 5.
    // Subclasses that pick a catalog version of their own override this.
    return iReqPCVersion;
  }


/**********************************************************************

  Property SecretIndicator

**********************************************************************/
    public String getSecretIndicatorVal()
    {
        try
        {
          // Returns null on any exception after pushing message 3009, so a null result can also
          // mean the read failed.
          return getsecretIndicator();
        }
              catch(Exception e)
        {
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
          return null;
        }
    }
    public ErrorCode setSecretIndicatorVal(String newval)
    {
              try
              {
                // The code returned by setField is not passed on here. successCN is returned
                // whenever no exception is thrown, whereas setCorrectedAPVal returns setField's
                // own code.
                setField(_secretIndicator, newval);
                return ErrorCode.successCN;
              }
                 catch(Exception e)
              {
              IlMessage msg = new IlMessage(3009, e, true);
              IlSession.getSession().getMessageStack().push(msg);
              return ErrorCode.errorCN;
              }
    }
/**********************************************************************

  Property connectTitle

**********************************************************************/
    public TitleTP.Title getConnectTitleVal()
    {
        try
        {
              // Returns null on failure, as the other property getters here do.
              return getconnectTitle();
        }
              catch(Exception e)
        {
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
          return null;
        }
    }
    public ErrorCode setConnectTitleVal(TitleTP.Title newval)
    {
              try
              {
            // Failure surfaces only as an exception, which becomes errorCN plus message 3009.
            setconnectTitle(newval);
            return ErrorCode.successCN;
              }
                 catch(Exception e)
              {
              IlMessage msg = new IlMessage(3009, e, true);
              IlSession.getSession().getMessageStack().push(msg);
              return ErrorCode.errorCN;
              }
    }
/**********************************************************************

  Property connectFirstName

**********************************************************************/
    public String getConnectFirstNameVal()
    {
        try
        {
              // Returns null on failure, after pushing message 3009.
              return getconnectFirstName();
        }
              catch(Exception e)
        {
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
          return null;
        }
    }
    public ErrorCode setConnectFirstNameVal(String newval)
    {
              try
              {
            // Failure surfaces only as an exception, which becomes errorCN plus message 3009.
            setconnectFirstName(newval);
            return ErrorCode.successCN;
              }
                 catch(Exception e)
              {
              IlMessage msg = new IlMessage(3009, e, true);
              IlSession.getSession().getMessageStack().push(msg);
              return ErrorCode.errorCN;
              }
    }
/**********************************************************************

  Property connectLastName

**********************************************************************/
    public String getConnectLastNameVal()
    {
        try
        {
              // Returns null on failure, after pushing message 3009.
              return getconnectLastName();
        }
              catch(Exception e)
        {
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
          return null;
        }
    }
    public ErrorCode setConnectLastNameVal(String newval)
    {
              try
              {
            // Failure surfaces only as an exception, which becomes errorCN plus message 3009.
            setconnectLastName(newval);
            return ErrorCode.successCN;
              }
                 catch(Exception e)
              {
              IlMessage msg = new IlMessage(3009, e, true);
              IlSession.getSession().getMessageStack().push(msg);
              return ErrorCode.errorCN;
              }
    }
    /**********************************************************************
     * Evaluates whether the specified item should be synchronized into CRM.
     *
     * @param activity the operation performed
     * @return boolean
     ***********************************************************************/
    public boolean shouldBeSynchronized(Sync activity)
    {
        return getService_Indicators().shouldBeSynchronized(activity);
    }
    public boolean isBelongToGroup(String iGroupName)
    {
        return getService_Indicators().isBelongToGroup(iGroupName);
    }
  /********************************************************
  Check that action for optional component is valid or not.
    *
  @param OptionalComponentAction iActAction (domain value)
  @param Date iDate
  @param BooleanHolder oResult
  @return  ErrorCode
  ********************************************************/
  public ErrorCode checkActionValidityGeneral(OptionalComponentActionTP.OptionalComponentAction iActAction, Date iDate, BooleanHolder oResult)
  {
    return getService_Validate().checkActionValidityGeneral(iActAction, iDate, oResult);
  }
  /**
  *  Enables Item types manipulation by appropriate service
  *
  @param OptionalComponentAction iActAction
  @return boolean
  */
    public boolean isToCheckComponentHook(OptionalComponentActionTP.OptionalComponentAction iActAction)
    {
        return getService_Indicators().isToCheckComponentHook(iActAction);
    }
  /*******************************************************************
  Returns item which is identical  or temporal Version for Change Operations
    *
  @return ApItem
  **********************************************************************/
  @Override
  public ApVersion getVersionForChange()
  {
      return getService_Misc().getVersionForChange();
  }
/**
   * Changes the status of the item.
   *
   * @param iStatus  the new status
   * @return ApVersion instanceof the new status version.
   **********************************************************************************/
  @Override
  public ApVersion changeItemStatus(APStatusTP.APStatus iStatus, OmOrderAction iOA, ErrorCodeHolder oStatus)
  {
      return getService_Misc().changeItemStatus(iStatus, iOA, oStatus);
  }
  /**********************************************************************
  String presentation of the subClass  -  for audit in synchronization.
  */
  public String getClassName()
  {
      return getService_Misc().getClassName();
  }
  /**
   * Add new (MAIN or additional) tracking application for this Item.
   *
   * @param tracking app
   * @param orderAction
   * @param boolean isMainAp
   **********************************************************************************/
  public ErrorCode addTrackingApplication(String iTrackingApplication, OmOrderAction iOrderAction, BooleanValTP.BooleanVal iMainTrackingApplication)
  {
      return getService_Misc().addTrackingApplication(iTrackingApplication, iOrderAction, iMainTrackingApplication);
  }

  protected OmtrackingApplication findMainTrackingApp()
  {
      return getService_Misc().findMainTrackingApp();
  }
  /**
   * get ListSet trackingApplications
  /**
  * @return ListSet of OmtrackingApplication
  */

  public ListSet getTrackingApplications()
  {
        try
        {
          // Same fallback as the attribute lists: message 3009 and the shared empty set, which
          // must not be modified.
          return getm_trackingApp();
        }
              catch(Exception e)
        {
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
          return EpiCollections.EMPTY_LISTSET;
        }
    }
    /**********************************************************************
    Property correctedAP
    *
    @return CorrectedTP.Corrected
    **********************************************************************/
    public CorrectedTP.Corrected getCorrectedAPVal()
    {
        try
        {
          // Returns null on failure, so a missing value and a failed read look the same to the
          // caller.
          return getcorrectedAP();
        }
              catch(Exception e)
        {
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);

          return null;
        }
    }
     /**********************************************************************
    Property correctedAP
    @param CorrectedTP.Corrected newval
    @return ErrorCode
    ***********************************************************************/
    public ErrorCode setCorrectedAPVal(CorrectedTP.Corrected newval)
    {
              try
              {
           // Returns setField's own code, so a non-success result from setField reaches the caller
           // unchanged. errorCN is used only when an exception is thrown.
           return setField(_correctedAP, newval);
              }
                 catch(Exception e)
              {
              IlMessage msg = new IlMessage(3009, e, true);
              IlSession.getSession().getMessageStack().push(msg);
              return ErrorCode.errorCN;
              }
    }
    /**********************************************************************
    Property temporaryInd
    *
    @return boolean
    **********************************************************************/
    public boolean getTemporaryIndVal()
    {
        try
        {
          // Returns false on failure, which cannot be told apart from a stored false without
          // checking the message stack.
          return gettemporaryInd();
        }
              catch(Exception e)
        {
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
          return false;
        }
    }
    /**********************************************************************
    Property temporaryInd
    *
    @param boolean newval
    @return ErrorCode
    ***********************************************************************/
    public ErrorCode setTemporaryIndVal(boolean newval)
    {
              try
              {
           // The primitive is passed as one of the shared Boolean constants because setField takes
           // an object value.
           return setField(_temporaryInd, newval? Boolean.TRUE : Boolean.FALSE);
              }
       catch(Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
    }
    /**********************************************************************
    Property getTemporaryID
    * @return String
    */
    public String getTemporaryIdVal()
    {
        try
        {
          // Returns null on failure, after pushing message 3009.
          return getTemporaryID();
        }
              catch(Exception e)
        {
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
          return null;
        }
    }
    /**
    * Property setTemporaryID
    * @param val
    */
    public void setTemporaryIdVal(String val)
    {
        try
        {
          // Returns nothing, so a failed set is visible only as message 3009 on the session
          // message stack.
          setTemporaryID(val);
        }
              catch(Exception e)
        {
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
        }
    }
/**********************************************************************
  *  Has item some address
  ***********************************************************************/
  public boolean hasAddress()
  {
    return getService_Misc().hasAddress();
  }
  /**********************************************************************
  * Return Address of the item
  *
  @return Address
  ***********************************************************************/
  public Address getAddress()
  {
    return getService_Misc().getAddress();
  }

  //==================================================================

  /****************************************************************************
   * Check, if item is unsalable
   *
   * @param item item to be checked
   * @param oStatusH status of the check
   * @return boolean
   ****************************************************************************/
  public boolean isItemUnSalable(ApItem item, ErrorCodeHolder oStatusH)
  {
    return getService_Indicators().isItemUnSalable(item, oStatusH);
  }
/**********************************************************************
    Iterates over extensions of the oldRelation to determine a candidate for replacement of oldRelation
    *
@param i_oldRelation oldRelation - may be null
@param i_mandatory mandatory indicator
@param item a reference to the item
@return     new Relation if found, else null
  ***********************************************************************/
    protected Relation getSuitableRelation(Relation i_oldRelation, BooleanValTP.BooleanVal i_mandatory, ApVersion item)
    {
        // This protected overload lets the caller name the item the relation is checked against;
        // the public overload always passes this. Both pass null for the last two service
        // arguments.
        return getService_PcChangesSupport().getSuitableRelation(i_oldRelation, i_mandatory, item, null, null);
    }
/**********************************************************************
    Iterates over extensions of the oldRelation to determine a candidate for replacement of oldRelation
    *
@param i_oldRelation oldRelation - may be null
@param i_mandatory mandatory indicator
@return     new Relation if found, else null
***********************************************************************/

  public Relation getSuitableRelation(Relation i_oldRelation, BooleanValTP.BooleanVal i_mandatory)
  {
    // Checks against this item itself, with null for the last two service arguments.
    return getService_PcChangesSupport().getSuitableRelation(i_oldRelation, i_mandatory, this, null, null);
  }
   /**********************************************************************
    * @param i_oldRelation
    * @param i_mandatory
    * @param itemTypes
    * @param assocTypes
    * @return Relation
    *********************************************************************/
  public Relation getSuitableRelationByTypes(Relation i_oldRelation, BooleanValTP.BooleanVal i_mandatory,
                            List itemTypes, List assocTypes)
  {
    // Uses eCare false and no root or previous relation. The seven-argument overload below
    // supplies those values.
    return getService_PC().getSuitableRelationByTypes(i_oldRelation, i_mandatory, itemTypes,
                                         assocTypes, false, null, null);
  }
  /**********************************************************************
    * @param i_oldRelation
    * @param i_mandatory
    * @param itemTypes
    * @param assocTypes
    * @param eCare
    * @return Relation
    ***********************************************************************/

    public Relation getSuitableRelationByTypes(Relation i_oldRelation, BooleanValTP.BooleanVal i_mandatory, List itemTypes,
                          List assocTypes, boolean eCare, Relation iRootRelation, Relation iPrvRelation)
    {
        return getService_PC().getSuitableRelationByTypes(i_oldRelation, i_mandatory, itemTypes, assocTypes, eCare, iRootRelation, iPrvRelation);
    }

   /**************************************
    * Finds the suitable/valid relation from all possible relations.
    * Return null in case there is no relation for item type or relation for item type is not valid
    * @param i_oldRelation - current relation on this sub item
    * @param allRelations -  List of all relations
    * @param itemType
    * @return Relation - valid relation or null
    **************************************/
  protected Relation getSuitableRelationFromRelationsList(Relation i_oldRelation,
                                      List allRelations, CatalogItemTypeTP.CatalogItemType itemType)
  {
        // Returns null when itemType has no relation in allRelations or when the one found is not
        // valid.
        return getService_PC().getSuitableRelationFromRelationsList(i_oldRelation, allRelations, itemType);
  }
/***************************************************************************************************************
   *  Returns the sum of the values of an attribute
   *
   *  @param iTemplate iTemplate name of the component, as it should be in the matrix
	 *  @param iAttribute name of the attribute, regarding which the sum is calculated
   *  @param asDominant   is referential rule is 200 or not
   *  @return double with the sum of value of given attribute ( iAttribute )
   ***************************************************************************************************************/
    public double sumAtrValByCompTypeAndAtrName(String iTemplate, String iAttribute, boolean asDominant)
    {
    return getService_CompRules().sumAtrValByCompTypeAndAtrName(iTemplate, iAttribute, asDominant);
    }

/***************************************************************************************************************
   *  Returns the sum of the values of an attribute
   *  @param iCaption
   *  @param iAttribute
   *  @param asDominant is referential rule is 200 or not
   *  @return double with the sum of value of given attribute ( iAttribute ) for
 * given itemList ( iCaption )
   ***************************************************************************************************************/
  public double sumAtrValByCompNameAndAtrName(String iCaption, String iAttribute, boolean asDominant)
  {
    return getService_CompRules().sumAtrValByCompNameAndAtrName(iCaption, iAttribute, asDominant);
  }
    /***********************************************************************************
    *  Checks whether PCItem was derived from pctemplate in case PC refinement
  * it will return true even if this item was derived from
  * another item, which was derived from pctemplate
    *
    @param iTemplate
    @return boolean
    **********************************************************************************/
    @Override
    public boolean isFromTemplateType(String iTemplate)
      {
          return getService_Indicators().isFromTemplateType(iTemplate);
      }
    @Override
    public boolean isNewItem()
    {
      return getService_Indicators().isNewItem();
    }
    @Override
    public boolean isRemoved()
    {
      return getService_Indicators().isRemoved();
    }
    @Override
    public boolean isRemovedInActivity()
    {
      return getService_Indicators().isRemovedInActivity();
    }
    public boolean isThisOrParentsNotSelected()
    {
      return getService_Indicators().isThisOrParentsNotSelected();
    }
    /**************************************************************************************************************
    *  checks whether same constant exists in list
    ***************************************************************/
    public boolean isConstantExistInList(ListSet iListToSearch, boolean considerVersion)
    {
      return getService_Constants().isConstantExistInList(iListToSearch, considerVersion);
    }
  public boolean isCheckProvDateRequired()
  {
    return getService_Indicators().isCheckProvDateRequired();
  }
  /**
 * Return list of attached order object's attachments.
 *
 * @return set of attachments
 */
  public ListSet getAttachments()
  {
    return getService_RemAttach().getAttachments();
  }
  /*********************************************************************************************
  Return order action type, taken from the main item when there is no order action
  *
  @return ActionType
  **********************************************************************************************/
  @Override
  public ActionTypeTP.ActionType getOrderActionType()
  {
    // The item's own order action takes precedence. Only when it is missing is the main item
    // consulted. The result is null when there is neither an order action nor a main item.
    OmOrderAction orderAction = getOrderAction();
    ActionTypeTP.ActionType oaType = null;
    if(orderAction != null)
    {
      oaType = getOrderAction().getOrderTypeNameVal();
    }
    else
    {
      ApItem mainItem = getMainItem();
      // The main item's action type is not reused as it is. Its code is looked up again in
      // ActionTypeTP.def and the result is cast, so both sides must use the same codes.
      if(mainItem != null)
        oaType = (ActionTypeTP.ActionType)ActionTypeTP.def.findByCode(mainItem.getActionTypeVal().getCode());
    }
    return oaType;
  }

    @Override
    public ActionTypeTP.ActionType getCurrentOAType()
    {
        return getService_Misc().getCurrentOAType();
    }

    public boolean isMinimumQuantityOK()
    {
      return getService_Indicators().isMinimumQuantityOK();
    }

    public Validvalue getAdditionalValidValue(String iPropertyName)
    {
      return getService_PC().getAdditionalValidValue(iPropertyName);
    }

    public String getDecodeOfPropertyCode(PcItemProperty iProperty, String iCurPropVal)
    {
      return getService_PC().getDecodeOfPropertyCode(iProperty, iCurPropVal);
    }

    protected Validvalue getAdditionalDiscreteValidValue(String iPropertyName, DdsDynamicDomain curDomain)
    {
      return getService_PC().getAdditionalDiscreteValidValue(iPropertyName, curDomain);
    }

    protected Validvalue getAdditionalRangeValidValue(String iPropertyName, DdsDynamicDomain curDomain)
    {
      return getService_PC().getAdditionalRangeValidValue(iPropertyName, curDomain);
    }

/**
* Return list of mapped billing parameters
*
@return List
**/
    public List getMappedBillingParameters()
    {
      return getService_Pricing().getMappedBillingParameters();
    }

    @Override
    public List getAllPricePlans(APStatusTP.APStatus iStatus)
  {
    return getService_Pricing().getAllPricePlans(iStatus);
  }
/**
* Method getPricePlans
* @param iStatus
* @return ListSet
*/
  public ListSet getPricePlans(APStatusTP.APStatus iStatus)
  {
    return getService_Pricing().getPricePlans(iStatus);
  }

  public ApChargeInfo createNewChargeInfo(DispChargeInfo dispChargeInfo, OmOrderAction orderAction, ErrorCodeHolder oStatus)
  {
    return getService_Pricing().createNewChargeInfo(dispChargeInfo, orderAction, oStatus);
  }
}
