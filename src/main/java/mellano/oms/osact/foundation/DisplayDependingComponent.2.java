package mellano.oms.osact.foundation;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.ListSetHolder;
import mellano.epi.util.params.StringHolder;
import mellano.oms.apcore.ApAssociation;
import mellano.oms.apcore.ApDependencySolution;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApResolveService;
import mellano.oms.apcore.ApVersion;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.customizeproxies.ApCustomerProxy;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.APTabNameTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.AssociationTypeTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.PerformedActionTypeTP;
import mellano.oms.infra.domains.RoleTP;
import mellano.oms.infra.domains.dynamic.ValidValuesCb;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oshooks.OmHooks;
import mellano.oms.pc.PcName;
import java.util.Iterator;
import java.util.List;

/**
 * Abstract display component for one dependency or association of a removed item. formatDDC fills
 * it and decides whether the user may continue without resolving it.
 */
public abstract class DisplayDependingComponent extends DisplayDependingComponentOrig implements BusinessObject, NonTransactional, OnCreate, ValidValuesCb

{
  /**
   * Set only in the NOA branch of formatDDC, and only when order actions were created by the
   * dependency. Otherwise it keeps its previous value.
   */
  protected boolean isGlobalMoveOA;
  /**
   * Set in formatDDC before any continue decision and read only by the change ownership branch
   * there.
   */
  private boolean isTheSameCustomer;

  /**
   * Factory for creation of dependent items and adding them to container and display tree items.
   * Dependent items that have been already migrated to new item are not added to parent display component.
   * ALSO FORMATS user Dependency component, so user can choose action to be
   * performed on each of the dependency.
   *
   * @param iRemovedDispComponent - Display Removed Component item, container object for dependent and displayTreeItem.
   * @param iClassName - name of the class to be created (DisplayDependingComponent or DisplayAssociationComponent) can be replaced by other derived class.
   * @param iRefType  - Type of Dependency - Dominant or Relation depending on execution context.
   * @param oReferenced - Reference to the list of generated dependent items, assigned inside this method.
   *
   * @return Error or success (as ErrorCode)
   */
   public static ErrorCode factoryDependingComponents(DisplayRemovedComponent iRemovedDispComponent,
                                                     String iClassName,
                                                     APTabNameTP.APTabName iRefType,
                                       ListSetHolder oReferenced)
  {
      if (iRemovedDispComponent == null)
      {
          // A null container is reported as message 258 and returned as an error. Nothing is
          // created.
          DependenciesManager.pushTechMessage(258);
          return ErrorCode.errorCN;
      }
      try
      {
          OmOrderAction orderAction = iRemovedDispComponent.getRemovalOrderAction();

          ApItem iRemovedItem = iRemovedDispComponent.getActualRemovedItemVal();

          ErrorCodeHolder oStatusH = new ErrorCodeHolder();
          ListSet refItems = null;
          if (iRefType == APTabNameTP.DP)
          {
              // Cleared first so that a callee which never assigns the status counts as a failure,
              // because only successCN passes the check below.
              oStatusH.value = null;
              refItems = getActualDominants(iRemovedItem, iRemovedDispComponent, oStatusH);
              if (oStatusH.value != ErrorCode.successCN)
              {
                  DependenciesManager.pushTechMessage(381);
                  return ErrorCode.errorCN;
              }
          }
          else
          {
              // Relation branch: only RE associations are taken, with empty role and catalog item
              // type filters.
              refItems = iRemovedItem.getSubordinates(EpiCollections.singletonTypedList(AssociationTypeTP.AssociationType.class, AssociationTypeTP.RE),
                                                  new TypedList(RoleTP.Role.class),
                                                  new TypedList(CatalogItemTypeTP.CatalogItemType.class),
                                                  null, null);
          }

          ListSetHolder refItemsH =  new ListSetHolder(refItems);
          // The correction may replace the list through the holder, so the result is read back
          // from refItemsH afterwards.
          if (iRemovedDispComponent.getResolveServiceVal().changeOwnerShipCorrection(iRemovedItem, refItemsH) != ErrorCode.successCN)
          {
              DependenciesManager.pushTechMessage(258);
              return ErrorCode.errorCN;
          }

          refItems = refItemsH.value;
          ListSet relItems = new TypedListSet(ApItem.class);
          DisplayDependingComponentHolder dispDCH = new DisplayDependingComponentHolder();
          DisplayDependingComponent dispDC = null;

          // Irrelevant items are removed from refItems itself, not just skipped.
          Iterator<ApItem> _itr_ri = refItems.iterator();
          while(_itr_ri.hasNext()) {
            ApItem ri = _itr_ri.next();
            if (!isRelevantAssociation(iRemovedItem, ri, orderAction))
            {
                _itr_ri.remove();
                continue;
            }

            // items already migrated to another item get no display component
            if (!ri.isMigratedToItem())
            {
                // Reset so a component from the previous iteration is never reused if create does
                // not assign one.
                dispDCH.value = null;


                if (create(iClassName, dispDCH) != ErrorCode.successCN)
                {
                    DependenciesManager.pushTechMessage(381);
                    return ErrorCode.errorCN;
                }

                dispDC = dispDCH.value;
                dispDC.setRefTypeVal(iRefType);
                dispDC.setParentDisplayRemovedCompVal(iRemovedDispComponent);
                dispDC.setRemovalOrderAction(orderAction);
                dispDC.setResolveServiceVal(iRemovedDispComponent.getResolveServiceVal());
                // Added before formatting. If a later step fails, components already added stay in
                // oReferenced and in the parent.
                oReferenced.value.add(dispDC);

                // use the last version that is not cancelled, falling back to the item itself
                ApItem suitableRefItem = (ApItem)dispDC.getLastSuitableNotCancelledVersion(ri, false, oStatusH.value);
                if (suitableRefItem == null) {
                  suitableRefItem = ri;
                }
                relItems.add(suitableRefItem);

                // Dominant references go to the depending list. Every other type goes to the
                // associating list.
                if (iRefType == APTabNameTP.DP)
                {
                  iRemovedDispComponent.addDISPLAY_DEPENDING_COMPONENTs(dispDC);
                }
                else
                {
                  iRemovedDispComponent.addDISPLAY_ASSOCIATING_COMPONENTs(dispDC);
                }
            }
          }

          int indRelItems = 0;
          PerformedActionTypeTP.PerformedActionType pa = null;
          Iterator<DisplayDependingComponent> _itr_di = oReferenced.value.iterator();
          while (_itr_di.hasNext())
          {
              DisplayDependingComponent di = _itr_di.next();
              // Reset for each component so a stale success from the previous one cannot hide a
              // failure.
              oStatusH.value = null;
              di.formatDDC(iRemovedItem, (ApItem)relItems.get(indRelItems++), oStatusH);
              if (oStatusH.value != ErrorCode.successCN)
              {
                  DependenciesManager.pushTechMessage(381);
                  // Returns the component's own status, not a generic errorCN.
                  return oStatusH.value;
              }

              // Association components may continue when no solution is assigned and the last
              // saved action is not a valid one, except for restore order actions
              if ((di.getRefTypeVal() == APTabNameTP.AS) &&
                  (!ApResolveService.isRestoreOA(orderAction)) &&
                  (!di.getDependenciesManager().isExistsAssignedSolution(di.getAssociationRef().getAPId())) &&
                  (((pa = di.getLastSavedAction()) == null) ||
                   !DependenciesManager.isBelongToRDValidAction(pa)) )
              {
                  di.setAllowContinueVal(true);
              }
          }
      }
      catch (Exception e)
      {
          // Any exception becomes message 3009 and an error. Work done before it is not undone.
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);

          return ErrorCode.errorCN;
      }

      return ErrorCode.successCN;
  }

  /**
   * Checks whether the association between the removed and the referenced item is relevant.
   * For resume order actions a cancelled association is not relevant.
   * @param removedItem
   * @param refItem
   * @param orderAction
   * @return false if the association is not relevant, otherwise true
   */
  private static boolean isRelevantAssociation(ApItem removedItem, ApItem refItem, OmOrderAction orderAction)
  {
    // Only resume order actions filter out cancelled (CE) associations. For every other type each
    // association is relevant.
    if (OaNameGroup.getInstance().isResumeOA(orderAction.getOrderTypeNameVal())) {
      ApAssociation assoc = (ApAssociation)removedItem.getAssociation(refItem);
      if ((assoc != null) && (assoc.getItemStatusVal() == APStatusTP.CE)) {
        return false;
      }
    }

    return true;
  }


  /**
   * The method returns component name.
   *
   * @param   iItem (instance of depending component)
   *
   * @return  componentName
   */
  protected String getCompCatalogName(ApItem iItem)
  {
    try
    {
      PcName retName = null;
      String catalogName = null;

      // Main items are named from their product definition, other items from their catalog item.
      if (iItem.isMain())
      {
        retName = iItem.getProductDefinition().getNameByPurpose(null);
      }
      else
      {
        retName = iItem.getCatalogItem().getNameByPurpose(null);
      }

      if (retName != null)
      {
        catalogName = Utils.strCast(retName.getNameTextVal());
      }
      else
      {
        // Without a name the component shows "NoName". A null return happens only after an
        // exception.
        catalogName = "NoName";
      }

      return catalogName;
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }


  /**
   * Finds the association between the removed item and the depending item.
   * For dominant references the last association is used.
   * @param iRemovedItem
   * @param iDependingItem
   * @return version of the dependency (ApAssociation)
   */

  public ApVersion getDependingAssoc(ApItem iRemovedItem, ApItem iDependingItem, ErrorCodeHolder oStatus)
  {
    try
    {
      ApVersion assoc = null;

      // find relationship version
      if (getRefTypeVal() == APTabNameTP.DP )
      {
        assoc = getAssociationRefLast(iRemovedItem, iDependingItem);
      }
      else {
          assoc = iRemovedItem.getAssociation(iDependingItem);
      }

      if (assoc == null)
      {
        // Message 177 names the depending item. The caller receives null and an error status.
        IlSession.getSession().getMESSAGE_STACKVal().push(177, new TypedList(String.class), iDependingItem, null, null, null, 0);
        oStatus.value = ErrorCode.errorCN;

        return null;
      }

      oStatus.value = ErrorCode.successCN;
      return assoc;
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }

  /**
   * Checks whether the dependency still exists.
   * For restore order actions the reverse check is used and the component is hidden
   * when no dependency exists.
   * @param oStatus set to error when the check gives no result
   * @return whether the dependency exists, or null on failure
   */
   public Boolean checkDepndencyExistance( ErrorCodeHolder oStatus)

   {
      try
      {
        Boolean s = null;

        OmOrderAction orderAction = getRemovalOrderAction();

        // Restore order actions use the reverse check, which never yields null here. A false
        // result also hides the component.
        if (ApResolveService.isRestoreOA(orderAction))
        {
            s = reverseCheckIfDependencyExist() ? Boolean.TRUE : Boolean.FALSE;

            if (!s)
            {
                setisVisible(false);
            }
        }
        else
        {
            // A null result here is the only non-exceptional path to message 381 and an error
            // status.
            s = checkIfDependencyExist();
        }

        if (s != null)
        {
            return s;
        }

        DependenciesManager.pushTechMessage(381);

        oStatus.value = ErrorCode.errorCN;
        return null;
      }
      catch (Exception e)
      {
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
          return null;
      }
   }


  /**
   * Fills the component from the removed and depending item and decides whether
   * the user may continue without resolving the dependency.
   */
  protected void formatDDC(ApItem iRemovedItem, ApItem iDependingItem, ErrorCodeHolder status)
    {
      try
      {
        ApVersion assoc = null;
        ApCustomerProxy tempCustomerProxy = null;
        String custName = null;
        setdependingItem(iDependingItem);
        setremovedItem(iRemovedItem);
        status.value = setItemStateVal(getdependingItem().getVersionStateVal());
        status.value = setServiceIdVal(getdependingItem().getServiceIdVal());
        setProductServiceIdVal(getdependingItem().getMainItem().getServiceIdVal());
        tempCustomerProxy = getdependingItem().getCustomerProxy();

        if(tempCustomerProxy != null)
        {
          custName = tempCustomerProxy.getCustomerName();
          setCustomerNameVal(custName);
        }
        if(getdependingItem().isMain())
        {
          status.value = setServiceTypeVal(getdependingItem().getServiceTypeVal());
        }
        else
        {
          setserviceType(null);
        }

        setcatalogName(getCompCatalogName(getdependingItem()));
        setproductCatalogName(getCompCatalogName(getdependingItem().getMainItem()));
        // The status from this lookup is what the caller sees if the association is missing.
        assoc = getDependingAssoc(iRemovedItem, iDependingItem, status);
        if (assoc == null)
        {
          return;
        }

        // The context is set before the association is stored, so later calls on it use the
        // removal order action.
        assoc.setOrderActionContext(getRemovalOrderAction());
        setAssociationRef((ApAssociation) assoc);
        setIsMandatoryRelationVal(assoc.isMandatory());

        // Computed before the decisions below. The final branch copies this value into
        // allowContinue.
        setIsEnabledAllowContinueVal();
        retreivePendingOrders( status);
        if (status.value != ErrorCode.successCN)
        {
            DependenciesManager.pushTechMessage(258);
            status.value = ErrorCode.errorCN;
            return;
        }

        if (getDISPLAY_PENDING_ORDERs().isEmpty() && !(getDISPLAY_PENDING_ORDERs().size() > 0))
        {
          sethasPendingOrders(false);
        }
        else
        {
          sethasPendingOrders(true);
        }

        isTheSameCustomer = (getRemovalOrderAction().getCustomerIdVal().equals(getDependingItemVal().getMainItem().getCustomerIdVal()));
        ApDependencySolution currentNotSavedSolution = getResolveServiceVal().getResolvedSolutionsByApIDs(getRemovedItemVal().getAPId(),getDependingItemVal().getAPId());

        //last saved action of the association
        PerformedActionTypeTP.PerformedActionType lca = null;
        // The action cached in the dependencies manager wins, but it does not overwrite a last
        // saved action already set on this component.
        if ((lca = getDependenciesManager().getSavedAction(getAssociationRef().getAPId())) != null && getLastSavedAction() == null)
        {
            setLastSavedAction(lca);
        }
        // Only when there is neither a cached action nor an unsaved solution is the order action
        // asked. Its answer is then cached in the manager.
        if (lca == null && currentNotSavedSolution == null)
        {
            ApAssociation association = (ApAssociation)getDependingAssoc(getRemovedItemVal(), getDependingItemVal(), status);
            if (association == null || status.value != ErrorCode.successCN)
            {
                DependenciesManager.pushTechMessage(258);
                return;
            }

            lca = getRemovalOrderAction().getLastActionByLightConstraint(association.getAPId(), true, false);
            if (lca != null)
            {
                getDependenciesManager().setSavedAction(getAssociationRef().getAPId(), lca);
                setLastSavedAction(lca);
                // An earlier "ignore" is replayed: new actions are started, the ignore solution is
                // assigned, and the user may continue without the existence check.
                if (getLastSavedAction() == PerformedActionTypeTP.IGN)
                {
                    getDependenciesManager().startNewActions(getAssociationRef().getAPId());
                    if (getResolveDependenciesService().assignIgnoreDependencySolution(assoc.getAPId(), this) == ErrorCode.errorCN)
                    {
                          DependenciesManager.pushTechMessage(258);
                          status.value = ErrorCode.errorCN;
                          return;
                    }
                    setallowContinue(true);
                    status.value = ErrorCode.successCN;
                    return;
                }
            }

            // NOP marks "looked up, nothing found", so a later call does not treat the action as
            // unknown.
            if (getLastSavedAction() == null)
            {
                setLastSavedAction(PerformedActionTypeTP.NOP);
            }
        }

        //if last action was remove and current flow is first time - in this case it is possible to continue
        if (getLastSavedAction() == PerformedActionTypeTP.REM  && currentNotSavedSolution == null)
        {
            setallowContinue(true);
            status.value = ErrorCode.successCN;
            return;
        }
        else
        {
            //if last action was NOA and current flow is first time - in this case it is possible to continue
            if ((getLastSavedAction() == PerformedActionTypeTP.NOA) && (currentNotSavedSolution == null))
            {
                List<OmOrderAction> oas = getRemovalOrderAction().getOAsCreatedByLightConstraintDependency();
                if (oas != null && !oas.isEmpty())
                {
                    // Only the first created order action decides isGlobalMoveOA.
                    ActionTypeTP.ActionType oaType = (oas.get(0)).getOrderTypeNameVal();
                    isGlobalMoveOA = OaNameGroup.getInstance().isMoveOA(oaType) && OaNameGroup.getInstance().isGlobalOnAPOA(oaType);
                }
                setallowContinue(true);
                status.value = ErrorCode.successCN;
                return;
            }
        }

        Boolean dependencyExists = checkDepndencyExistance(status);
        // Null means the failure was already reported and the status set by
        // checkDepndencyExistance.
        if (dependencyExists == null)
        {
            return;
        }

        // Change ownership with a proposed solution: only a cross customer association that the
        // hook rejects disables continuing.
        if ( (OaNameGroup.getInstance().isChangeOwnershipOA(getRemovalOrderAction().getOrderTypeNameVal())) &&
             (getProposedSolutionVal() != null) )
        { // Change ownership: enabled unless a cross customer association is not allowed
            if ((!isTheSameCustomer) &&
            (!OmHooks.isCrossCustomerAssociationAllowed(getAssociationRef().getPCRelation(), getRemovalOrderAction())))
            {
                setisEnabledAllowContinue(false);
            }
            else
            {
                setisEnabledAllowContinue(true);
            }

            setallowContinue(getisEnabledAllowContinue());
        }
        else
        {
            // A move solution across addresses that the hook rejects blocks continuing, even when
            // the dependency no longer exists.
            if ((getIsSolutionForMove()) && (!OmHooks.isCrossAddressConnectionAllowed(getremovedItem(), getdependingItem())))
            {
                setallowContinue(false);
            }
            else if (!dependencyExists)
            {
               setallowContinue(true);
            }
            else
            {
               setallowContinue(getisEnabledAllowContinue());
            }
        }

        setProposedOrderActionTypesVal();
        // Extra information is gathered only when no error message is set and the last action is
        // in the Access group. A failure there marks the status as an error.
        if ((getErrorMessageVal() == null) && DependenciesManager.isBelongToActionsGroup(getLastSavedAction(), DependenciesManager.ActionsGroup.Access))
        {
            StringHolder informMessage = new StringHolder();
            if (getAdditionalInformationAboutProposedSolutions(getProposedOrderActionTypesVal(), getdependingItem(), getRefTypeVal(), false, informMessage) != ErrorCode.successCN)
            {
                status.value = ErrorCode.errorCN;
                return;
            }
        }

        status.value = ErrorCode.successCN;
        return;
      }
      catch (Exception e)
      {
        // After an exception the status keeps whatever value was last assigned above.
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
        return;
      }
    }
}
