package mellano.oms.osact.foundation;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.ahi.Displayable;
import mellano.oms.apcore.ApAssociation;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApItemHolder;
import mellano.oms.apcore.ApManager;
import mellano.oms.apcore.ApOaConstraintList;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.ActivityNameForConstraintsTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.PerformedActionTypeTP;
import mellano.oms.infra.domains.dynamic.DynSelectedOptionTP;
import mellano.oms.infra.domains.dynamic.DynServiceTypeTP;
import mellano.oms.infra.domains.dynamic.ValidValuesCb;
import mellano.oms.oem.LightConstraint;
import mellano.oms.oem.OmOrderAction;
import java.util.Iterator;
import java.util.List;

/**
 * Base for association components. Every handle method returns an ErrorCode and uses oStopHandle
 * to tell the activity whether to stop.
 */
public abstract class DispAssociatedComponent extends Displayable  implements BusinessObject,NonTransactional,OnCreate,ValidValuesCb {
/**
 * When set, handleKnownCurrent leaves the parent's associated item in place instead of removing
 * it.
 */
protected ApAssociation REMOVED_ASSOCIATION;

    public ErrorCode handleKnownCurrent(DispApProduct iCurrent,
                                      ApItemHolder ioCurrentItem,
                                      BooleanHolder oStopHandle
                                      )  {
      try{
        ApItem               chosenItem=null;
        ErrorCode            oStatus=null;
        boolean              isOAHandled=false;

        // oStopHandle starts as true, and every early return leaves it that way. It is cleared
        // only when iCurrent is null or the method reaches its end.
        oStopHandle.value = true;
        if (iCurrent == null) {
          //This isn't suppose to happen
          oStopHandle.value = false;
          return ErrorCode.successCN;
        }

        
        // The previously associated item takes precedence over the one currently associated with
        // iCurrent.
        if (getm_previousAssociated() != null) {
          ioCurrentItem.value = getm_previousAssociated();
        } else {
          ioCurrentItem.value = iCurrent.getAssociatedItem();
        }
       
        // checking if previous association exist
        if (getm_previousAssociated() != null && (!isRequired() || getselectedOption() != DynSelectedOptionTP.UC)) {
          if(getselectedOption() == DynSelectedOptionTP.UE)
          {
            ErrorCodeHolder oStatusH = new ErrorCodeHolder(oStatus);
            chosenItem = associateExistingItem(oStatusH);
            oStatus = oStatusH.value;
            // Under UE, picking the same main item again means nothing changed, so the method
            // returns before anything is removed, with oStopHandle left true.
            if(ioCurrentItem.value.getMainItem() == chosenItem.getMainItem())//checking that the association was changed
            {
              //there was no change on the association
              return ErrorCode.successCN;
            }
          }


          getAssociateProductService().addm_removedFromItems(getm_previousAssociated());
          List children = getPRODUCT().getOrderAction().getOMORDER_ACTION_CHILDs();
          // The previous item's provide order action is cancelled only if it is a child of this
          // product's order action, is a provide type and is in state OR.
          if (children.contains(ioCurrentItem.value.getOrderAction()) &&
              OaNameGroup.getInstance().isProvideOA(ioCurrentItem.value.getOrderAction().getorderTypeName()) &&
              ioCurrentItem.value.getVersionStateVal() == APStateTP.OR) {
            oStatus = cancelProvidedOA(ioCurrentItem.value);
            if (oStatus != ErrorCode.successCN) {
              IlSession.getSession().getMESSAGE_STACKVal().push(381, new TypedList(String.class), null, null, null, null, 0);
              return oStatus;
            }
          }
          oStatus = removeAdditionalConstraint(getPRODUCT(),iCurrent);
          if (oStatus != ErrorCode.successCN) {
            IlSession.getSession().getMESSAGE_STACKVal().push(381, new TypedList(String.class), null, null, null, null, 0);
            return oStatus;
          }
          // Records that cancellation and constraint removal are done, so the optional-component
          // branch below does not repeat them.
          isOAHandled = true;
        }
        

        if (isRequired() == false) {
          // When REMOVED_ASSOCIATION is set, the parent's associated item is not removed here. If
          // the order action was already handled, the method ends with oStopHandle still true.
          if(REMOVED_ASSOCIATION == null){
             oStatus = getPARENT_COMPONENT().removeAssociatedItem(ioCurrentItem.value);
          }
          else if(isOAHandled){
            oStopHandle.value= true;
            return ErrorCode.successCN;
          }
          if (oStatus != ErrorCode.successCN) {
            IlSession.getSession().getMESSAGE_STACKVal().push(381, new TypedList(String.class), null, null, null, null, 0);
            return oStatus;
          }
          if (!isOAHandled) {
            cancelProvidedOA(ioCurrentItem.value);
            oStatus = removeAdditionalConstraint(getPRODUCT(),iCurrent);
            if (oStatus != ErrorCode.successCN) {
              IlSession.getSession().getMESSAGE_STACKVal().push(381, new TypedList(String.class), null, null, null, null, 0);
              return oStatus;
            }
            isOAHandled = true;
            oStopHandle.value= true;
            return ErrorCode.successCN;
          }
        }
        oStopHandle.value=false;
        return ErrorCode.successCN;
     } catch (Exception e) {
         IlMessage msg = new IlMessage(3009,e,true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
     }
  }

    
  public ErrorCode handleUseCurrent(DispApProduct  iCurrent,
                                    ApItem iCurrentItem,
                                    BooleanHolder oStopHandle)  {
  try {

    ApItem               chosenItem=null;
    String               constraintDescription=null;
    ErrorCode            oStatus=null;
    ActivityNameForConstraintsTP.ActivityNameForConstraints activityName = ActivityNameForConstraintsTP.HA;
    ApItem               prevNegItem=null;
    boolean              isCreateConstraint=true;

    oStopHandle.value=true;

    // The suitable item is preferred; the passed item is used only when there is none.
    // handleChange may then replace it through the holder.
    chosenItem=iCurrent.getSuitableItemVal();
    if(chosenItem== null)
      chosenItem=iCurrentItem;

    ApItemHolder chosenItemH=new ApItemHolder(chosenItem);
    oStatus=handleChange(chosenItemH);
    chosenItem=chosenItemH.value;
  if (oStatus!=ErrorCode.successCN)
  {
    IlMessage msg = new IlMessage(258);
    IlSession.getSession().getMessageStack().push(msg);
    return oStatus;
  }

    if(iCurrent.getm_doCreateNewAssocVersion() == true)
    {
      setCURRENT_ASSOCIATION ( (ApAssociation)getCURRENT_ASSOCIATION().getVersionForChange());
      getCURRENT_ASSOCIATION().setSubordinateItem(chosenItem);
      // When the status is already AC, a value change for itemStatus is recorded explicitly
      // instead of setting the same value again.
      if(getCURRENT_ASSOCIATION().getItemStatusVal() == APStatusTP.AC)
        getCURRENT_ASSOCIATION().doCreateValueChange("itemStatus");
      else
        getCURRENT_ASSOCIATION().setItemStatusVal(APStatusTP.AC);

    }

    if(!getACTIVITY().isInRedoMode())
    {
      isCreateConstraint=true;
      boolean includeMe = false;
      BooleanHolder includeMeH = new BooleanHolder(includeMe);
      // Items in state AS never get a constraint. Any other item must have an order action, or the
      // method fails with 381.
      if( chosenItem.getVersionStateVal() != APStateTP.AS )
      {

        OmOrderAction chosenItemOA1 = chosenItem.getOrderAction();
        if (chosenItemOA1 == null)
          {
          IlMessage msg = new IlMessage(381);
          IlSession.getSession().getMessageStack().push(msg);
          return ErrorCode.errorCN;
        }
        // Walks back through earlier versions while they are in state OR, collecting every order
        // action they are constrained with. If the chosen item's order action is among them, no
        // new constraint is created.
        prevNegItem=(ApItem)getPARENT_COMPONENT().getPreviousVersionWithProposals();
        ListSetHolder ohs = new ListSetHolder();
        while(prevNegItem!=null && prevNegItem.getVersionStateVal()==APStateTP.OR)
        {
           if (prevNegItem.getOrderAction().getAllConstraintedOrderActions(ohs, includeMeH, true) != ErrorCode.successCN)
           {
             IlMessage msg = new IlMessage(381);
             IlSession.getSession().getMessageStack().push(msg);
             return ErrorCode.errorCN;
           }
           prevNegItem= (ApItem) prevNegItem.getPreviousVersionWithProposals();
        }
        for(Iterator _itr_oa = ohs.value.iterator(); _itr_oa.hasNext();)
        {
          OmOrderAction cos = (OmOrderAction)_itr_oa.next();
          if (cos == chosenItemOA1)
          {
            isCreateConstraint = false;
            break;
          }
        }
        
        OmOrderAction caller = getACTIVITY().getOrderAction();
        // An existing light constraint for this association on the calling order action also
        // suppresses creation, which keeps a repeated call from adding a duplicate.
        LightConstraint lightConstraint = caller.getLightConstraintByAssociation(getCURRENT_ASSOCIATION().getAPId());
        if(lightConstraint != null)
        {
              isCreateConstraint=false;
        }
      } else {
        isCreateConstraint = false;
      }

      List constraints = null;
      ApItem parentComponent = getPARENT_COMPONENT();
      ErrorCodeHolder oStatusH = new ErrorCodeHolder(oStatus);
      constraints = ApOaConstraintList.getMostAppropriateConstraints(
              iCurrentItem.getMainItem().getOrderActionType(),
              parentComponent.getMainItem().getOrderActionType(),
              iCurrentItem.getserviceType(),
              parentComponent.getserviceType(),
              activityName,
              oStatusH);

      boolean isOldStyleConstraintExist = (constraints != null && !constraints.isEmpty());
      // The hook can force creation even when the checks above turned it off. The default hook
      // never does.
      if(isCreateConstraint ||//no constraint exists yet, or the hook is forcing creation of the constraint
         hookForceCreateConstraint(iCurrentItem.getMainItem().getOrderActionType(),
                                   parentComponent.getMainItem().getOrderActionType(),
                                   iCurrentItem.getserviceType(),
                                   parentComponent.getserviceType(),
                                   activityName,
                                   constraints)
         )
      {
         OmOrderAction dependentOA=getPARENT_COMPONENT().getContextOrderAction();
         OmOrderAction enablingOA=chosenItem.getOrderAction();

         oStatus = isCreateConstraintPermitted(dependentOA, enablingOA);
         if (oStatus != ErrorCode.successCN)
         {
           IlMessage msg = new IlMessage(381);
           IlSession.getSession().getMessageStack().push(msg);
           oStatus = ErrorCode.errorCN;
           return oStatus;
         }

         boolean isMandatory = getCATALOG_RELATION().getIsMandatoryVal() == BooleanValTP.TRUE;
         // The light constraint is created whenever this block runs. Old-style constraints are
         // added only if the catalog lookup returned at least one.
         if(getAssociateProductService().getDependenciesManager().createLightConstraint(dependentOA,true,enablingOA,false,getCURRENT_ASSOCIATION().getAPId(),chosenItem.getAPId(),null,PerformedActionTypeTP.AUE,isMandatory) != ErrorCode.successCN)
           return ErrorCode.errorCN;

         if(isOldStyleConstraintExist)
         {
           constraintDescription = getDescription(getPARENT_COMPONENT(),chosenItem,oStatusH);
           oStatus = oStatusH.value;

           if (oStatus!=ErrorCode.successCN)
           {
             IlMessage msg = new IlMessage(768);
             IlSession.getSession().getMessageStack().push(msg);
             oStatus = ErrorCode.errorCN;
             return oStatus;
           }
           oStatus = ApManager.createConstraintsWithConditions(getPARENT_COMPONENT(),chosenItem,constraintDescription,activityName,true,true);
           if (oStatus!=ErrorCode.successCN)
           {
             IlMessage msg = new IlMessage(381);
             IlSession.getSession().getMessageStack().push(msg);
             return oStatus;
           }

           // The key joins both order actions with "+". For example, order actions rendered as "A"
           // and "B" give "A+B".
           getAssociateProductService().addRequiredConstraint(Utils.strCast(getPARENT_COMPONENT().getOrderAction()) + "+" + Utils.strCast(chosenItem.getOrderAction()));

           oStatus = ApController.setLastSchedulingDateForConfiguration(chosenItem,getPARENT_COMPONENT());
           if (oStatus!=ErrorCode.successCN)
           {
             IlMessage msg = new IlMessage(381);
             IlSession.getSession().getMessageStack().push(msg);
             return oStatus;
           }
         }

      }//end if(isCreateConstraint)
    }//end if(!getACTIVITY().isInRedoMode())


    // For a refinement of a required component, the chosen item is detached from the parent and
    // re-attached through a new association, which is then marked selected.
    if(getisRefinment()&&isRequired())
    {
      oStatus=getPARENT_COMPONENT().removeAssociatedItem(chosenItem);
      if (oStatus!=ErrorCode.successCN)
      {
        IlMessage msg = new IlMessage(381);
        IlSession.getSession().getMessageStack().push(msg);
        return oStatus;
      }

      ErrorCodeHolder oStatusH = new ErrorCodeHolder(oStatus);
      setCURRENT_ASSOCIATIONVal(getPARENT_COMPONENT().createNewAssociation(getCATALOG_RELATION(), chosenItem, oStatusH));
      oStatus = oStatusH.value;

      if(oStatus!=ErrorCode.successCN)
      {
        IlMessage msg = new IlMessage(381);
        IlSession.getSession().getMESSAGE_STACKVal().push(msg);
        return oStatus;
      }
      getCURRENT_ASSOCIATION().setSelectedVal( true);
    }

    // Only reached on success. NEW_ASSOCIATION always ends up as the association in effect after
    // the steps above.
    setNEW_ASSOCIATION( getCURRENT_ASSOCIATION());
    oStopHandle.value=false;
    return ErrorCode.successCN;
  } catch (Exception e) {
        IlMessage msg = new IlMessage(3009,e,true);
        IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN;

  }

}
 
 /**
  * public method to manipulate execution conditions for creation of constraints
  * @param iDepOAType type of dispending order action for constraint
  * @param iEnabOAType type of enabling order action for constraint
  * @param iDepST type of dispending service type for constraint
  * @param iEnabST type of enabling service type for constraint
  * @param iActivityName type of activity for constraint
  * @param iConstraints list of objepcts returned from ApOaConstraintList.getMostAppropriateConstraints(..)
  * @return true/fales indocation whether or not should wwe create a constraint according to conditions on execution 
  */
 public boolean hookForceCreateConstraint(ActionTypeTP.ActionType iDepOAType, 
                                           ActionTypeTP.ActionType iEnabOAType, 
                                           DynServiceTypeTP.DynServiceType iDepST,
                                           DynServiceTypeTP.DynServiceType iEnabST,
                                           ActivityNameForConstraintsTP.ActivityNameForConstraints iActivityName,
                                           java.util.List iConstraints)
 {
   // Default: never force creation. Subclasses override this to add their own conditions.
   return false;
 }

  public ErrorCode handleProvideNew(BooleanHolder oStopHandle){
    // Defaults to also setting the last scheduling date for the configuration.
    return handleProvideNew(oStopHandle,true);
  }

  /*
   * Parameters: oStopHandle - flag to know in Activity stop handle or not   
   *             doSetLastSchedulingDateForCongiguration: a flag to know if activity calls for schedualer
   */
  public ErrorCode handleProvideNew(BooleanHolder oStopHandle, boolean doSetLastSchedulingDateForCongiguration)
   {
    try
    {
      ListSet              chosenItems=new TypedListSet(ApItem.class);
      int          count=0;
      int                  i=0;
      String               parentOAId=getPRODUCT().getOrderAction().getOrderUnitIdVal();
      ApItem               currItem=null;
      ActivityNameForConstraintsTP.ActivityNameForConstraints activityName = ActivityNameForConstraintsTP.HA;
      List                 constraints=null;
      ApItem               tmpItem=null;
      ErrorCode            oStatus=null;
      String               constraintDescription = null;


      oStopHandle.value=true;

      // In redo mode with a required quantity above 1, the previous item is never reused and every
      // chosen item gets a fresh association.
      boolean useNewAssociationInRedoMode = (getACTIVITY().isInRedoMode() && getrequiredQuantity() > 1);
      if(getm_previousAssociated() != null&& !useNewAssociationInRedoMode)
      {
        getCURRENT_ASSOCIATION().setContext(getPRODUCT().getOrderAction(),  null, false);

        setCURRENT_ASSOCIATIONVal( (ApAssociation)getCURRENT_ASSOCIATION().getVersionForChange());

        // In redo mode the association is detached from its old sub item before a new subordinate
        // is set.
        if(getACTIVITY().isInRedoMode())
        {
          oStatus=getCURRENT_ASSOCIATION().removeAssociationFromSubItem();
          if (oStatus!=ErrorCode.successCN)
          {
            IlMessage msg = new IlMessage(381);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
          }
        }

        oStatus=getCURRENT_ASSOCIATION().setSubordinateItem(getm_previousAssociated());
        if (oStatus!=ErrorCode.successCN)
        {
          IlMessage msg = new IlMessage(381);
          IlSession.getSession().getMessageStack().push(msg);
          return oStatus;
        }
        // reusing the previously associated item - clear the not compliant rule and the fictitious associations
        getCURRENT_ASSOCIATION().setNotCompliantRuleVal(null);
        // Resetting to the shared empty set drops the fictitious associations without deleting
        // them. The other branch deletes them.
        setfictitiousAssociation(EpiCollections.EMPTY_LISTSET);
        setNEW_ASSOCIATION(getCURRENT_ASSOCIATION());

      }
      else
      {
        deleteFictitiousAssociation();
        deleteFictitiousItem();
      }

      ErrorCodeHolder oStatusH = new ErrorCodeHolder(oStatus);
      chosenItems = new ProtectableListSet(createNewAssociatedItem(oStatusH));
      oStatus = oStatusH.value;

      // Only errorCN aborts here. Any other status, including none, goes on to the chosen items.
      if (oStatus==ErrorCode.errorCN)
      {
        IlMessage msg = new IlMessage(381);
        IlSession.getSession().getMessageStack().push(msg);
        return oStatus;
      }

      count = chosenItems.size();
      for( i=0; i < count; i++){

        currItem = (ApItem)chosenItems.get(i);

        // Each new item's order action is tagged with the parent's order unit id.
        currItem.getOrderAction().setParentAssociateIdVal(parentOAId);

        // The first item reuses the current association only while CURRENT_ASSOCIATIONs is empty;
        // once it is added, the list is non-empty, so every later item gets a new association. For
        // example, three items with an existing current association become one reused association
        // and two new ones.
        if(useNewAssociationInRedoMode || getCURRENT_ASSOCIATION() == null || !getCURRENT_ASSOCIATIONs().isEmpty())
        {
          ErrorCodeHolder STATUS_OH = new ErrorCodeHolder(oStatus);
          setCURRENT_ASSOCIATIONVal(getPARENT_COMPONENT().createNewAssociation(getCATALOG_RELATION(),currItem, STATUS_OH));
          oStatus = STATUS_OH.value;

          if(oStatus != ErrorCode.successCN)
          {
            IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(381));
            return oStatus;
          }

          getCURRENT_ASSOCIATION().setSelectedVal(true);

          addCURRENT_ASSOCIATIONs(getCURRENT_ASSOCIATION());
        }
        else // "ordinary" flow
        {
          // the current association exists - reuse it
          getCURRENT_ASSOCIATION().setContext(getPRODUCT().getOrderAction(),  null, false);

          setCURRENT_ASSOCIATIONVal( (ApAssociation)getCURRENT_ASSOCIATION().getVersionForChange());

          if(getACTIVITY().isInRedoMode())
          {
            oStatus=getCURRENT_ASSOCIATION().removeAssociationFromSubItem();
            if (oStatus!=ErrorCode.successCN)
            {
              IlMessage msg = new IlMessage(381);
              IlSession.getSession().getMessageStack().push(msg);
              return ErrorCode.errorCN;
            }
          }

          oStatus=getCURRENT_ASSOCIATION().setSubordinateItem(currItem);
          addCURRENT_ASSOCIATIONs(getCURRENT_ASSOCIATION());
        }


        if(doSetLastSchedulingDateForCongiguration == true)
        {
          oStatus = ApController.setLastSchedulingDateForConfiguration(currItem,getPARENT_COMPONENT());
          if(oStatus != ErrorCode.successCN)
          {
            IlMessage msg = new IlMessage(381);
            IlSession.getSession().getMessageStack().push(msg);
            return oStatus;
          }
        }
      }// end for( i=0; i < count; i++)
      //set the value of NEW_ASSOCIATION to the first new Association created
      if(this.getCURRENT_ASSOCIATIONs() != null && !this.getCURRENT_ASSOCIATIONs().isEmpty())
        setNEW_ASSOCIATION((ApAssociation)this.getCURRENT_ASSOCIATIONs().get(0));

      // The context order action must be set before the loop below, which reads its service type
      // for every item.
      if(getPARENT_COMPONENT().getContextOrderAction() == null)
        getPARENT_COMPONENT().setOrderActionContext(getPARENT_COMPONENT().getMainItem().getOrderActionVal());

      // The second pass builds constraints only after every chosen item has its association.
      for(Iterator it = chosenItems.iterator(); it.hasNext();)
      {
        ApItem l_item = (ApItem)it.next();
        ErrorCodeHolder oStatusH1 = new ErrorCodeHolder(oStatus);
        OmOrderAction dependentContextOA1 = getPARENT_COMPONENT().getContextOrderAction();
        OmOrderAction enablingOA = l_item.getOrderAction();
        DynServiceTypeTP.DynServiceType dependingServiceType1 = dependentContextOA1.getAPITEM_RELVal().getServiceTypeVal();
        DynServiceTypeTP.DynServiceType enablingServiceType1 = enablingOA.getAPITEM_RELVal().getServiceTypeVal();

        oStatus = isCreateConstraintPermitted(dependentContextOA1, enablingOA);
        if (oStatus != ErrorCode.successCN)
        {
          IlMessage msg = new IlMessage(381);
          IlSession.getSession().getMessageStack().push(msg);
          oStatus = ErrorCode.errorCN;
          return oStatus;
        }

        boolean isMandatory = getCATALOG_RELATION().getIsMandatoryVal() == BooleanValTP.TRUE;
        if(getAssociateProductService().getDependenciesManager().createLightConstraint(dependentContextOA1,true,enablingOA,false,getCURRENT_ASSOCIATION().getAPId(),l_item.getAPId(),dependentContextOA1,PerformedActionTypeTP.PRV,isMandatory) != ErrorCode.successCN)
            return ErrorCode.errorCN;

        constraints = ApOaConstraintList.getMostAppropriateConstraints(dependentContextOA1.getOrderTypeNameVal(),
                                                                       enablingOA.getOrderTypeNameVal(),
                                                                       dependingServiceType1,
                                                                       enablingServiceType1,
                                                                       activityName,
                                                                       oStatusH1);

        boolean isOldStyleConstraintExist = (constraints != null && !constraints.isEmpty());
        if(isOldStyleConstraintExist)
        {
          constraintDescription = getDescription(getPARENT_COMPONENT(),l_item,oStatusH1);
          oStatus = oStatusH1.value;

          if (oStatus!=ErrorCode.successCN)
          {
            IlMessage msg = new IlMessage(768);
            IlSession.getSession().getMessageStack().push(msg);
            oStatus = ErrorCode.errorCN;
            return oStatus;
          }
          oStatus = ApManager.createConstraintsWithConditions(getPARENT_COMPONENT(),l_item,constraintDescription,activityName,true,true);
          if (oStatus!=ErrorCode.successCN)
          {
            IlMessage msg = new IlMessage(381);
            IlSession.getSession().getMessageStack().push(msg);
            return oStatus;
          }

          getAssociateProductService().addRequiredConstraint(Utils.strCast(getPARENT_COMPONENT().getOrderAction()) + "+" + Utils.strCast(l_item.getOrderAction()));
        }

        tmpItem = l_item;
        // The parent's last scheduling date is forced onto the item before the optional
        // configuration scheduling.
        tmpItem.setForcedLastSchedulingDate(getPARENT_COMPONENT().getLastSchedulingDateVal());
        if(doSetLastSchedulingDateForCongiguration == true)
        {
          oStatus = ApController.setLastSchedulingDateForConfiguration(tmpItem,getPARENT_COMPONENT());
          if(oStatus != ErrorCode.successCN)
          {
            IlMessage msg = new IlMessage(381);
            IlSession.getSession().getMessageStack().push(msg);
            return oStatus;
          }
        }
      }
      // The activity continues only after every chosen item has been associated and constrained.
      oStopHandle.value = false;
      return ErrorCode.successCN;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

}
