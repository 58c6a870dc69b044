/*
 * Builds, for a resolve service that handles a removal order action, one display record per
 * removed item. Each record holds the item's status, service id and catalog name, plus lists of
 * the components that depend on or associate with the item. factoryRemovedComponents picks the
 * items to show, from the removed item's final status or from getNotCeasedSuspentItems, then adds
 * hook-supplied extras and hands them to handleRemovedComp. handleRemovedComp creates a record per
 * item through create and fills it with formatDRC twice, dependencies first, then associations.
 * formatDRC loads the lists through retreiveDependingComponent and reports whether the item is
 * referenced, and handleRemovedComp ORs these flags into the caller's holders. Failures reach
 * callers as ErrorCode values and pushed tech messages rather than as exceptions.
 */
package mellano.oms.osact.foundation;

import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedListSet;
import mellano.oms.apcore.ApContext;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApResolveService;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oshooks.OmHooks;

import java.util.ArrayList;
import java.util.List;

public abstract class DisplayRemovedComponent extends mellano.oms.infra.IlEntity implements BusinessObject, NonTransactional, OnCreate {
  public static final String atch$DisplayRemovedComponent$NoTransaction = "Yes";
  public static final String atch$DisplayRemovedComponent$PrimaryKey = "ObjName";

  @SuppressWarnings("unchecked")
  public static mellano.oms.infra.IlEntity find(String pk) {
    // Looks the instance up by primary key through the data manager that DataManagerFactory.get()
    // returns, and casts the result to IlEntity.
    return (mellano.oms.infra.IlEntity)DataManagerFactory.get().findByPrimaryKey(DisplayRemovedComponent.class, pk);
  }

  public static mellano.oms.infra.IlEntity create(String pk) throws mellano.epi.datamanager.DataManagerException {
    return (mellano.oms.infra.IlEntity)DataManagerFactory.get().create(DisplayRemovedComponent.class, pk);
  }

  /**
   * Starts every new record with both reference lists set to the shared empty set, no resolve
   * service and visible set to true, so the getters never return null before formatDRC has run.
   */
  public void onCreate() {
    super.onCreate();
    setDISPLAY_DEPENDING_COMPONENTs((mellano.epi.util.ListSet)EpiCollections.EMPTY_LISTSET);
    setDISPLAY_ASSOCIATING_COMPONENTs((mellano.epi.util.ListSet)EpiCollections.EMPTY_LISTSET);
    setresolveService((mellano.oms.apcore.ApResolveService)null);
    setisVisible(true );
  }

  public static final String atch$DISPLAY_DEPENDING_COMPONENTs$ElementType = "mellano.oms.osact.foundation.DisplayDependingComponent";

  public abstract mellano.epi.util.ListSet getDISPLAY_DEPENDING_COMPONENTs();

  public abstract void setDISPLAY_DEPENDING_COMPONENTs(mellano.epi.util.ListSet newval);

  public abstract boolean addDISPLAY_DEPENDING_COMPONENTs( DisplayDependingComponent component );

  public static final String atch$DISPLAY_ASSOCIATING_COMPONENTs$ElementType = "mellano.oms.osact.foundation.DisplayDependingComponent";

  public abstract mellano.epi.util.ListSet getDISPLAY_ASSOCIATING_COMPONENTs();

  public abstract void setDISPLAY_ASSOCIATING_COMPONENTs(mellano.epi.util.ListSet newval);

  public abstract boolean addDISPLAY_ASSOCIATING_COMPONENTs( DisplayDependingComponent component );

  protected abstract mellano.oms.apcore.ApItem getactualRemovedItem();

  protected abstract void setactualRemovedItem(mellano.oms.apcore.ApItem newval);

  public abstract String getcatalogName();

  public abstract void setcatalogName(String newval);

  public abstract mellano.oms.infra.domains.APStatusTP.APStatus getitemStatus();

  public abstract void setitemStatus(mellano.oms.infra.domains.APStatusTP.APStatus newval);

  public abstract String getserviceId();

  public abstract void setserviceId(String newval);

  public abstract mellano.oms.apcore.ApResolveService getresolveService();

  public abstract void setresolveService(mellano.oms.apcore.ApResolveService newval);

  public abstract mellano.oms.oem.OmOrderAction getRemovalOrderAction();

  public abstract void setRemovalOrderAction(mellano.oms.oem.OmOrderAction newval);

  public abstract boolean getisVisible();

  public abstract void setisVisible(boolean newval);


  /**
   * Static, so it is shared by every instance: getClassName returns it and
   * retreiveDependingComponent passes it to the depending-component factory.
   */
  private static String m_className = "mellano.oms.osact.foundation.DisplayDependingComponent";

  public static String getm_className() {
    return m_className;
  }

  /**
   * Changing this affects all instances at once, including records that are being filled at the
   * time of the call.
   */
  public static void setm_className(String clsName) {
    m_className = clsName;
  }

  /**
   * Creates the entity by class name through Factory.createEntity, using an IlEntityHolder as the
   * out parameter. The result is then copied back into oObj, cast to DisplayRemovedComponent.
   */
  public static mellano.oms.infra.ErrorCode create(String iClassName,
                                                      DisplayRemovedComponentHolder oObj) {
    try {
      mellano.oms.infra.ErrorCode retStatus = null;
      mellano.oms.infra.IlEntityHolder oObj_valueH = new mellano.oms.infra.IlEntityHolder(oObj.value);
      retStatus = mellano.oms.infra.Factory.createEntity(iClassName, oObj_valueH);
      oObj.value = (DisplayRemovedComponent)oObj_valueH.value;
      // Success needs both a success code and a non-null object, so a factory that reports success
      // but produces nothing still counts as an error (tech message 691).
      if(retStatus != mellano.oms.infra.ErrorCode.successCN ||
                  oObj.value == null) {
        DependenciesManager.pushTechMessage(691);
        return mellano.oms.infra.ErrorCode.errorCN;
      }
      return mellano.oms.infra.ErrorCode.successCN;
    }
     catch(java.lang.Exception e) {
      mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
      mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
    }
    // Reached after an exception, for example when the created entity is not a
    // DisplayRemovedComponent and the cast fails. Callers compare the result against successCN, so
    // this null counts as a failure.
    return null;
  }

  public String getClassName() {
    try {
      return m_className;
    }
     catch(java.lang.Exception e) {
      mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
      mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
    }
    return null;
  }

  /**
   * The new list goes through a ListSetHolder out parameter because factoryDependingComponents
   * fills the holder. The holder's content is wrapped in a ProtectableListSet before it is stored.
   */
  public mellano.oms.infra.ErrorCode retreiveDependingComponent(mellano.oms.infra.domains.APTabNameTP.APTabName iRefType) {
    try {
      mellano.oms.infra.ErrorCode retStatus = null;
      ListSet referencedComponents = (ListSet) new TypedListSet(DisplayDependingComponent.class);
      mellano.epi.util.params.ListSetHolder referencedComponentsH = new mellano.epi.util.params.ListSetHolder(referencedComponents);
      retStatus = DisplayDependingComponent.factoryDependingComponents(this, getClassName(), iRefType, referencedComponentsH);
      referencedComponents = new ProtectableListSet( (ListSet)referencedComponentsH.value );
      if(retStatus != mellano.oms.infra.ErrorCode.successCN) {
        DependenciesManager.pushTechMessage(381);
        return retStatus;
      }
      // Only DP goes to the depending list; every other tab name, AS included, goes to the
      // associating list. On failure neither list is changed.
      if(iRefType == mellano.oms.infra.domains.APTabNameTP.DP) {
        setDISPLAY_DEPENDING_COMPONENTs(referencedComponents  );
      }
      else {
        setDISPLAY_ASSOCIATING_COMPONENTs(referencedComponents  );
      }
      return retStatus;
    }
     catch(java.lang.Exception e) {
      mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
      mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
    }
    return mellano.oms.infra.ErrorCode.errorCN;
  }

  /**
   * Collects the items to show when the removed item itself is neither ceased nor suspended. These
   * are the ceased and suspended items of the removal order action; the removed item and its
   * active components when the service reports a non-removal action; and, for Reestablish/Resume
   * actions, an earlier version with its active components.
   */
  public static mellano.epi.util.ListSet getNotCeasedSuspentItems(mellano.oms.apcore.ApResolveService iResolveService,
                                                                                  mellano.oms.apcore.ApItem iRemovedItem
                                                                                  ,mellano.oms.infra.ErrorCodeHolder oStatus) {
    try {
      ListSet remItems = null;
      OmOrderAction removalOrderAction = iResolveService.getRemovalOrderActionVal();
      remItems = (ListSet) new TypedListSet(ApItem.class);
      // oStatus.value is passed by value to getNotActiveItemsByOA, and the check at the end of
      // this method reads oStatus.value as the method found it.
      remItems.addAll(ApController.getNotActiveItemsByOA(removalOrderAction,mellano.oms.infra.domains.APStatusTP.CE,oStatus.value) );
      remItems.addAll(ApController.getNotActiveItemsByOA(removalOrderAction,mellano.oms.infra.domains.APStatusTP.SU,oStatus.value) );
      // Ceased and suspended items are collected first, so the removed item and its active
      // components follow them in the set's order.
      if(iResolveService.isNotRemovalOrderAction(removalOrderAction) ) {
        remItems.add(iRemovedItem);
        remItems.addAll(iRemovedItem.getAllComponents( mellano.oms.infra.domains.APStatusTP.AC) );
      }
      mellano.oms.infra.domains.ActionTypeTP.ActionType removalOAType = removalOrderAction.getOrderTypeNameVal();
      java.util.List iGroupNames = (java.util.List) new mellano.epi.util.TypedList(String.class);
      iGroupNames.add("Reestablish");
      iGroupNames.add("Resume");
      // For Reestablish or Resume, the version to show is an earlier one rather than the removed
      // item, because the action brings back a previous state.
      if(mellano.oms.apcore.OaNameGroup.getInstance().isOATypeInGroup(iGroupNames, removalOAType)) {
        ApItem preItem;
        // If the removed item has no previous version, suitableItem is null, the loop condition
        // dereferences it, and the catch returns the empty set.
        ApItem suitableItem = (ApItem)iRemovedItem.getPreviousVersion();
        
        // walk back to the latest active version, or the oldest one if none is active
        while (suitableItem.getFinalStatusVal() != mellano.oms.infra.domains.APStatusTP.AC) {
            preItem = suitableItem;
            suitableItem = (ApItem)suitableItem.getPreviousVersion();
            if (suitableItem == null) {
                suitableItem = preItem;
                break;
            }
        }
        
        // An AS version state gets a context with no order action, dated at the version's own
        // start date. Any other state gets the context of the version's own order action.
        if(suitableItem.getVersionStateVal() == mellano.oms.infra.domains.APStateTP.AS) {
          suitableItem.setContext((OmOrderAction) null, suitableItem.getStartDateVal(),  true  ); 
        } else {
          suitableItem.setContext(suitableItem.getOrderAction(), null, false);
        }
        remItems.add(suitableItem);
        remItems.addAll(suitableItem.getAllComponents( mellano.oms.infra.domains.APStatusTP.AC) );
      }
      // Returning the empty set on failure means the caller builds no records for these items.
      if(oStatus.value == mellano.oms.infra.ErrorCode.successCN) {
        return remItems  ;
      }
      else {
        DependenciesManager.pushTechMessage(258);
        return (ListSet)EpiCollections.EMPTY_LISTSET;
      }
    }
     catch(java.lang.Exception e) {
      mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
      mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
    }
    return (ListSet)EpiCollections.EMPTY_LISTSET;
  }

  /**
   * The caller must supply initialised oIsDependent and oIsAssociated holders. They are only ever
   * set to true here, so across all items they end up as a logical OR of the per-item flags. The
   * created records are also added to iResolveService as they are built, so a failure part way
   * through leaves earlier records attached to the service, while the caller gets an empty set.
   */
  public static mellano.epi.util.ListSet handleRemovedComp(mellano.epi.util.ListSet remItems,
                                                                              String iClassName,
                                                                              mellano.oms.apcore.ApResolveService iResolveService
                                                                              ,mellano.oms.infra.ErrorCodeHolder oStatus
                                                                              ,mellano.epi.util.params.BooleanHolder oIsDependent
                                                                              ,mellano.epi.util.params.BooleanHolder oIsAssociated) {
    // Tracks whether this method has set the ApContext user and not yet reset it, so the finally
    // block resets it only in that case.
    boolean isUserSet = false;
    try {
      OmOrderAction removalOrderAction = iResolveService.getRemovalOrderActionVal();
      ActionTypeTP.ActionType removalOAType = removalOrderAction.getOrderTypeNameVal();
      java.util.List iGroupNames = (java.util.List) new mellano.epi.util.TypedList(String.class);
      iGroupNames.add("Reestablish");
      iGroupNames.add("Resume");
      OaNameGroup oang = OaNameGroup.getInstance();
      DisplayRemovedComponentHolder dispRCH = new DisplayRemovedComponentHolder();
      mellano.epi.util.params.BooleanHolder boolH =new mellano.epi.util.params.BooleanHolder();
      DisplayRemovedComponent dispRC = null;
      ListSet remComponentsSet = (ListSet) new TypedListSet(DisplayRemovedComponent.class);
      for (java.util.Iterator _itr_ri = remItems.iterator(); _itr_ri.hasNext() ; ) {
        ApItem ri = (ApItem)_itr_ri.next();
        // The user is set per item and reset after the association pass. Each early return or
        // exception between these two points leaves it set until the finally block runs.
        ApContext.setUser("factoryRemovedComponents");
        isUserSet = true;
        // Reestablish/Resume items are read in the removal order action's context. All other items
        // use their default context.
        if(oang.isOATypeInGroup(iGroupNames, removalOAType)) {
          ri.setContext(removalOrderAction, null, false);
        } else {
          ri.setDefaultContext();
        }
        // The holder is reused across iterations, so it is cleared first; otherwise create would
        // receive the previous item's record in oObj.value.
        dispRCH.value = null;
        if(create(iClassName, dispRCH) != mellano.oms.infra.ErrorCode.successCN) {
          DependenciesManager.pushTechMessage(381);
          return (ListSet)EpiCollections.EMPTY_LISTSET;
        }
        dispRC = dispRCH.value;
        // The resolve service must be set before formatDRC, because the DP pass reads it through
        // getResolveServiceVal to check action groups.
        dispRC.setResolveServiceVal(iResolveService  );
        dispRC.setRemovalOrderAction(removalOrderAction  );
        iResolveService.addDISPLAY_REMOVED_COMPONENTs(dispRC);
        
        // handle dependencies
        boolH.value = false;
        dispRC.formatDRC(ri, mellano.oms.infra.domains.APTabNameTP.DP, boolH, oStatus);
        if(oStatus.value != mellano.oms.infra.ErrorCode.successCN) {
          DependenciesManager.pushTechMessage(381);
          oStatus.value = mellano.oms.infra.ErrorCode.errorCN;
          return (ListSet)EpiCollections.EMPTY_LISTSET;
        }
        if(boolH.value) {
          oIsDependent.value = true;
        }

        // handle association
        boolH.value = false;
        dispRC.formatDRC(ri, mellano.oms.infra.domains.APTabNameTP.AS, boolH, oStatus);
        if(oStatus.value != mellano.oms.infra.ErrorCode.successCN) {
          DependenciesManager.pushTechMessage(381);
          oStatus.value = mellano.oms.infra.ErrorCode.errorCN;
          return (ListSet)EpiCollections.EMPTY_LISTSET;
        }
        ApContext.resetUser();
        isUserSet = false;
        if(boolH.value) {
          oIsAssociated.value = true;
        }
        remComponentsSet.add(dispRC);
      }
      return remComponentsSet  ;
    }
     catch(java.lang.Exception e) {
      mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
      mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
      oStatus.value = mellano.oms.infra.ErrorCode.errorCN;
    }
    finally {
      // Only a context user set by this method is reset, on every early exit.
      if(isUserSet) {
        ApContext.resetUser();
      }
    }
    // Reached only after an exception; oStatus has already been set to errorCN in the catch.
    return (ListSet)EpiCollections.EMPTY_LISTSET;
  }

  /**
   * Picks the items to display from the removed item's final status. CE gives the item, its active
   * components and its suspended components. SU gives the item and its active components only. Any
   * other status defers to getNotCeasedSuspentItems.
   */
  public static mellano.epi.util.ListSet factoryRemovedComponents(mellano.oms.apcore.ApItem iRemovedItem
                                                            ,mellano.epi.util.params.BooleanHolder oIsDependent
                                                            ,mellano.epi.util.params.BooleanHolder oIsAssociated
                                                            ,ApResolveService iResolveService
                                                            ,String iClassName
                                                            ,ErrorCodeHolder oStatus) {
    try {
      ListSet remItems = (ListSet) new TypedListSet(ApItem.class);
      APStatusTP.APStatus finalStatus = iRemovedItem.getFinalStatusVal();
      ListSet extraItems = (ListSet) new TypedListSet(ApItem.class);
      // The flags are cleared here because handleRemovedComp only ever sets them to true.
      oIsDependent.value = false;
      oIsAssociated.value = false;
      if(finalStatus == mellano.oms.infra.domains.APStatusTP.CE || finalStatus == mellano.oms.infra.domains.APStatusTP.SU) {
        remItems.add(iRemovedItem);
        remItems.addAll(iRemovedItem.getAllComponents(mellano.oms.infra.domains.APStatusTP.AC) );
        if(finalStatus == mellano.oms.infra.domains.APStatusTP.CE) {
          remItems.addAll(iRemovedItem.getAllComponents(mellano.oms.infra.domains.APStatusTP.SU) );
        }
      }
      else {
        remItems = getNotCeasedSuspentItems(iResolveService, iRemovedItem, oStatus);
      }
      
      // The hook may return null or an empty set; extras are appended only when there are some,
      // after the status-based items.
      extraItems = OmHooks.getExtraComponents(iRemovedItem, iResolveService);
      if (extraItems != null && ! extraItems.isEmpty()) {
          remItems.addAll(extraItems);
      }
      return handleRemovedComp(remItems, iClassName, iResolveService, oStatus, oIsDependent, oIsAssociated)  ;
    }
     catch(java.lang.Exception e) {
      mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
      mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
    }
    return (ListSet)EpiCollections.EMPTY_LISTSET;
  }

  /**
   * Fills this record from one removed item for one reference type. oIsReferenced is written only
   * on success: for AS it is true when the associating list is not empty, and for DP it follows
   * the rule in the loop below. Because the record keeps the last item passed, calling it for DP
   * and then AS on the same item fills both lists.
   */
  protected void formatDRC(mellano.oms.apcore.ApItem iRemovedItem
                                                            ,mellano.oms.infra.domains.APTabNameTP.APTabName iRefType
                                                            ,mellano.epi.util.params.BooleanHolder oIsReferenced
                                                            ,ErrorCodeHolder oStatus) {
    try {
      mellano.oms.pc.PcName retName = null ;
      setactualRemovedItem(iRemovedItem  );
      oStatus.value = setItemStatusVal( getactualRemovedItem().getItemStatusVal()  );
      oStatus.value = setServiceIdVal(getactualRemovedItem().getServiceIdVal()  );
      if(oStatus.value != mellano.oms.infra.ErrorCode.successCN) {
        DependenciesManager.pushTechMessage(381);
        oStatus.value = mellano.oms.infra.ErrorCode.errorCN;
        return ;
      }
      // getNameByPurpose(null) supplies the catalog name. When it returns no name, the placeholder
      // "NoName" is stored, so catalogName is never left unset after this step.
      retName = iRemovedItem.getCatalogItem().getNameByPurpose( null );
      if(retName != null) {
        setcatalogName(Utils.strCast(retName.getNameTextVal())  );
      }
      else {
        setcatalogName("NoName"  );
      }
      oStatus.value = retreiveDependingComponent(iRefType);
      if(oStatus.value != mellano.oms.infra.ErrorCode.successCN) {
        DependenciesManager.pushTechMessage(381);
        return ;
      }
      if(iRefType == mellano.oms.infra.domains.APTabNameTP.AS) {
        if(getDISPLAY_ASSOCIATING_COMPONENTs().isEmpty() || getDISPLAY_ASSOCIATING_COMPONENTs().size() <= 0) {
          oIsReferenced.value = false;
        }
        else {
          oIsReferenced.value = true;
        }
      }
      if(iRefType == mellano.oms.infra.domains.APTabNameTP.DP) {
        // Cleared first, so an empty depending list, or one where every component is skipped,
        // reports not referenced.
        oIsReferenced.value = false;
        if(!getDISPLAY_DEPENDING_COMPONENTs().isEmpty() && getDISPLAY_DEPENDING_COMPONENTs().size() > 0) {
          mellano.oms.infra.domains.PerformedActionTypeTP.PerformedActionType action = null;
          java.util.List groups = (java.util.List) new java.util.ArrayList();
          groups.add(DependenciesManager.ActionsGroup.Access);
          groups.add(DependenciesManager.ActionsGroup.Unary);
          // a depending component counts as referencing unless it allows continuing and its last saved action is outside these groups
          for (java.util.Iterator _itr_dc = getDISPLAY_DEPENDING_COMPONENTs().iterator(); _itr_dc.hasNext(); ) {
            DisplayDependingComponent dc = (DisplayDependingComponent)_itr_dc.next();
            if((dc.getAllowContinueVal() == true)) {
              // A component that allows continuing and has no last saved action is skipped. One
              // that does not allow continuing always marks the item as referenced. Only the first
              // such component is needed, hence the break.
              if((action = dc.getLastSavedAction()) == null) {
                continue;
              }
              if((getResolveServiceVal().getDependenciesManager().isBelongToActionsGroup(action, groups) == false)) {
                continue;
              }
            }
            oIsReferenced.value = true;
            break;
          }
        }
      }
      oStatus.value = mellano.oms.infra.ErrorCode.successCN;
      return ;
    }
     catch(java.lang.Exception e) {
      mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
      mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
      oStatus.value = mellano.oms.infra.ErrorCode.errorCN;
    }
    return ;
  }

  public static final String atch$DISPLAY_ASSOCIATING_COMPONENTsVal$ExportAsMethod = null;
  public static final String atch$getDISPLAY_ASSOCIATING_COMPONENTsVal$Signature = "mellano.oms.osact.foundation.DisplayDependingComponent[] getDISPLAY_ASSOCIATING_COMPONENTsVal( )";

  /**
   * Like the other *Val accessors below, this wraps the abstract property accessor. Any exception
   * is pushed as message 3009 and a fallback is returned instead: the empty set, null or false.
   */
  public mellano.epi.util.ListSet getDISPLAY_ASSOCIATING_COMPONENTsVal() {
    try {
      return getDISPLAY_ASSOCIATING_COMPONENTs();
    }
     catch(java.lang.Exception e) {
      mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
      mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
    }
    return (ListSet)EpiCollections.EMPTY_LISTSET;
  }

  public void setDISPLAY_ASSOCIATING_COMPONENTsVal(mellano.epi.util.ListSet newval) {
    try {
      setDISPLAY_ASSOCIATING_COMPONENTs(newval);
    }
     catch(java.lang.Exception e) {
      mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
      mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
    }
  }

  public mellano.oms.apcore.ApItem getActualRemovedItemVal() {
    try {
      return getactualRemovedItem();
    }
     catch(java.lang.Exception e) {
      mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
      mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
    }
    return null;
  }

  public static final String atch$DISPLAY_DEPENDING_COMPONENTsVal$ExportAsMethod = null;
  public static final String atch$getDISPLAY_DEPENDING_COMPONENTsVal$Signature = "mellano.oms.osact.foundation.DisplayDependingComponent[] getDISPLAY_DEPENDING_COMPONENTsVal( )";

  public mellano.epi.util.ListSet getDISPLAY_DEPENDING_COMPONENTsVal() {
    try {
      return getDISPLAY_DEPENDING_COMPONENTs();
    }
     catch(java.lang.Exception e) {
      mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
      mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
    }
    return (ListSet)EpiCollections.EMPTY_LISTSET;
  }

  public void setDISPLAY_DEPENDING_COMPONENTsVal(mellano.epi.util.ListSet newval) {
    try {
      setDISPLAY_DEPENDING_COMPONENTs(newval);
    }
     catch(java.lang.Exception e) {
      mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
      mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
    }
  }

  public mellano.oms.infra.ErrorCode setItemStatusVal(mellano.oms.infra.domains.APStatusTP.APStatus iStatus) {
    try {
      setitemStatus(iStatus)  ;
      return mellano.oms.infra.ErrorCode.successCN;
    }
     catch(java.lang.Exception e) {
      mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
      mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
    }
    return mellano.oms.infra.ErrorCode.errorCN;
  }

  public mellano.oms.infra.ErrorCode setServiceIdVal(String iServiceId) {
    try {
      setserviceId(iServiceId)  ;
      return mellano.oms.infra.ErrorCode.successCN;
    }
     catch(java.lang.Exception e) {
      mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
      mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
    }
    return mellano.oms.infra.ErrorCode.errorCN;
  }

  public String getServiceIdVal() {
    try {
      return getserviceId();
    }
     catch(java.lang.Exception e) {
      mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
      mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
    }
    return null;
  }

  public mellano.oms.infra.domains.APStatusTP.APStatus getItemStatusVal() {
    try {
      return getitemStatus();
    }
     catch(java.lang.Exception e) {
      mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
      mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
    }
    return null;
  }

  public String getCatalogNameVal() {
    try {
      return getcatalogName();
    }
     catch(java.lang.Exception e) {
      mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
      mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
    }
    return null;
  }

  public void setActualRemovedItemVal(mellano.oms.apcore.ApItem newval) {
    try {
      setactualRemovedItem(newval)  ;
    }
     catch(java.lang.Exception e) {
      mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
      mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
    }
  }

  public mellano.oms.apcore.ApResolveService getResolveServiceVal() {
    try {
      return getresolveService();
    }
     catch(java.lang.Exception e) {
      mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
      mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
    }
    return null;
  }

  public void setResolveServiceVal(mellano.oms.apcore.ApResolveService newval) {
    try {
      setresolveService(newval)  ;
    }
     catch(java.lang.Exception e) {
      mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
      mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
    }
  }

  /**
   * The fallback false hides the record in the same way an explicit false would.
   */
  public boolean getIsVisibleVal() {
    try {
      return getisVisible();
    }
     catch(java.lang.Exception e) {
      mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
      mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
    }
    return false ;
  }
  
  /**
   * Returns null, not an empty list, when both lists are null or empty, so callers must check for
   * null. Otherwise depending components come first, followed by associating ones.
   */
  public List<DisplayDependingComponent> getAllReferencedComponents() {
      boolean isDependentsExist = getDISPLAY_DEPENDING_COMPONENTs() != null && 
                                  !getDISPLAY_DEPENDING_COMPONENTs().isEmpty();
      
      boolean isAssocatingsExist = getDISPLAY_ASSOCIATING_COMPONENTsVal() != null &&
                                   !getDISPLAY_ASSOCIATING_COMPONENTsVal().isEmpty();
      
      if (!isDependentsExist && !isAssocatingsExist) {
          return null;
      }
      List all = new ArrayList();
      
      if (isDependentsExist) {
          all.addAll(getDISPLAY_DEPENDING_COMPONENTs());
      }
      
      if (isAssocatingsExist) {
          all.addAll(getDISPLAY_ASSOCIATING_COMPONENTsVal());
      }
      
      return all;
  }
  
  /**
   * Searches depending components before associating ones, so a match in the depending list wins.
   * A null dependingItemID never matches, because equals(null) is false, and the method then
   * returns null.
   */
  public DisplayDependingComponent getDependingComponentByItemID(String dependingItemID) {
      List<DisplayDependingComponent> allReferenced = getAllReferencedComponents();
      if (allReferenced == null || allReferenced.isEmpty()) {
          return null;
      }
      
      for (DisplayDependingComponent dc : allReferenced) {
          if (dc.getDependingItemVal().getAPId().equals(dependingItemID)) {
              return dc;
          }
      }
      
      return null;
  }
}
