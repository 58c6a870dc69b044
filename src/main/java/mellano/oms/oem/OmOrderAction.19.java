package mellano.oms.oem;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.OnLoad;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.ListSet;
import mellano.epi.util.UniqueList;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.ofc.process.ProcessObject;
import mellano.ofc.process.SynchronizationManager;
import mellano.oms.ahi.Assignment;
import mellano.oms.ahi.AssignmentHistory;
import mellano.oms.ahi.AssignmentLog;
import mellano.oms.ahi.AssignmentLogHistory;
import mellano.oms.ahi.NegotiableActivity;
import mellano.oms.apbiz.ApOffer;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.bpaproxy.OmsBpaStep;
import mellano.oms.bpaproxy.SynchronizationMode;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilinitializer;
import mellano.oms.infra.Uti;
import mellano.oms.infra.domains.AHModeTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.OrderActionParentRelationTP;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.infra.domains.dynamic.DynOrderModeTP;
import mellano.oms.ocs.CalculateSubsetOfROGroupForCancel;
import mellano.oms.osact.foundation.SelectOfferBase;
import mellano.oms.oshooks.OmHooks;
import mellano.oms.pc.QuickAction;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class OmOrderAction extends OmOrderUnit implements
    ProcessObject, Persistent ,OnCreate,OnLoad{


  private boolean isToCancelOrderOnOACancellation;


  /**
   * This method checks if the current OA, being part of a replace offer,
   * can be cancelled.
   *
   */

  public boolean isCancelReplaceOfferAllowed(){
  // Only OAs in a replace offer can be cancelled here. NE allows cancel at once, before the
  // cancelling-OA, activity and hook checks; NO refuses at once.
  OrderActionStatusTP.OrderActionStatus oaStatus = null;
  BooleanHolder checkOptConditionHolder = null;
  boolean isReplaceOffer = isPartOfReplaceOffer();
  if(isReplaceOffer){
    //get the oa status 
    oaStatus = getOrderActionStatusVal();
    if(oaStatus==OrderActionStatusTP.NE){
      return true;
    }else if(oaStatus==OrderActionStatusTP.NO){
      return false;
    }
    //check if any cancelling OA exists for current OA 
    ListSetHolder oCancellingOAs = new ListSetHolder();
    // Any existing cancelling OA blocks a second cancel, whatever this OA's status is.
    getAllCancellingOrderActions(oCancellingOAs);
    ListSet cancellingOAs = oCancellingOAs.value;
    if(cancellingOAs != null && !cancellingOAs.isEmpty()){
      return false;
    }
    if(oaStatus==OrderActionStatusTP.CA || oaStatus==OrderActionStatusTP.DO ||
      oaStatus==OrderActionStatusTP.BA || oaStatus==OrderActionStatusTP.DC ||
      oaStatus==OrderActionStatusTP.TC ){
      return false;
    }
    if (!isActive())
      return false;
    //call into custom hook
    // Setting default value as true
    checkOptConditionHolder = new BooleanHolder(true);
    if (OmHooks.isValidForCancelOACustomChecks(this, checkOptConditionHolder, getOriginatingOAVal(), false) != ErrorCode.successCN) {
      // A failed custom check leaves message 509 with this OA's order unit id on the session
      // stack, so the caller can report why cancel was refused.
      IlSession.getSession().getMessageStack().push(
          new IlMessage(509, getorderUnitId()));
      return false;
    }
    return true;
  } else
    return false;
  }

  /**
   * Returns the list of OmOrderAction instances having the input name/value pair,
   * belonging to the same order as the current oa, excluding the current oa itself.
   * @param iValue The value of a text attribute on which the search is done
   * @param iAttribute An attribute of the entity on which the search is based.
   *        If this parameter is null, then the primary collection attribute is
   *        used.
   * @return
   *                           	List
   *
   */
   public List<OmOrderAction> getOrderActionsByAttributeExcludeMe(
      String iValue, Attribute iAttribute) {

    // Copied into a new list so that the removals below never touch the collection returned by the
    // lookup.
    List<OmOrderAction> orderActions = new ArrayList<OmOrderAction>(getOrderActionByAttributeValue(iValue, iAttribute));
    if(orderActions.isEmpty()) return orderActions;

    for(Iterator<OmOrderAction> _itr_oai = orderActions.iterator(); _itr_oai.hasNext(); ) {
      OmOrderAction oa = _itr_oai.next();

      String currentOrderActionId = this.getOrderUnitIdVal();
      String currentOrderId = this.getorder().getOrderUnitIdVal();
      String itOrderId = oa.getorder().getOrderUnitIdVal();
      // Orders and OAs are matched by order unit id string, not by object identity.
      if(!itOrderId.equals(currentOrderId)) {
        _itr_oai.remove();
        continue;
      }
      if(oa.getOrderUnitIdVal().equals(currentOrderActionId))
        _itr_oai.remove();
    }
    return orderActions;
  }

 /**
	* Checks whether this OA or one of its active child OAs is a cancel.
	* @return boolean
	* 
	***/ 
 public boolean isCancelProcessExists(){
	// This OA counts as a cancel even when inactive; child OAs count only while active.
	if(isCancel() == BooleanValTP._1)
	 return true;
	Iterator it;
	List childOas = getChildProcessObjects();
	if(childOas!=null && !childOas.isEmpty()){
	 it = childOas.iterator();
	 while(it.hasNext()){
	  // Child process objects must be OmOrderAction instances, or this cast throws.
	  OmOrderAction childOa = (OmOrderAction)it.next();
	  if(childOa.isCancel() == BooleanValTP._1 && childOa.isActive()){
	   return true;
	  }
	 }
	}
	return false;
 }

  /**
   * set applicationDate = serviceRequiredDate in case of RetroActive
   */
  public void updateApplicationDateForRetroactive() {
    // Applies only to retroactive orders, and only when the application date is later than the
    // service required date; equal dates are left as they are.
    if (getorder().getOrderModeVal() == DynOrderModeTP.RA &&
        DateTime.compareDate(getapplicationDate(),
        getserviceRequiredDate()) > 0) {
      //set application date to service required date
      setApplicationDateVal(getserviceRequiredDate());
    }
  }

  @Override
  public String getCurrentSalesChannelVal(){
    // The sales channel always comes from the owning order, never from the OA.
    String sChannel = getorder().getCurrentSalesChannelVal();
    return sChannel;
  }


  /**
   * Iterate over all assignments of the OA, and search for any item that is "Configure Offer Item".
   * If such exists - return "false",
   * In any other events return "true"
   * @return
   * 			    boolean
   *
   */
  public boolean isConfigurationNeeded() {
    String className = null;
    ListSetHolder oAssignments = new ListSetHolder();
    Assignment ass;
    getAssignments(oAssignments);
    for (Iterator it = oAssignments.value.iterator(); it.hasNext(); ) {
      ass = (Assignment) it.next();
      //get the implementation function
      className = ass.getStepImplementationFunctionVal();
      // Assignments with no implementation function cannot be the configure item and are skipped.
      if (className == null || className.length() <= 0)
        continue;

      // If this assignment implements SelectOfferBase and its mode is FUL its means it is the configure item
      try {
        // Class.forName loads and initialises the named class. Names that cannot be resolved are
        // ignored, and the next assignment is tried.
        Class c = Class.forName(className);
        if (SelectOfferBase.class.isAssignableFrom(c) && ass.getModeVal() == AHModeTP.FUL) 
          {
            return false;
          }
      } catch (ClassNotFoundException e) {}//if there is a problem try next assignment.

    }
    return true;
  }

  //Fetch the main item associated with the fictitious amendment item implemented in an assignment
  //This method should be called only on a fictitious OA
  /**
   * @return
   * 			    ApItem
   *
   */
  public ApItem getImpItemOfFictitiousOA() {
    ApItem mainItem = null;
    List implementedItemsList = getimplementedItems();
    String implementedItedId = null;
    if (implementedItemsList.isEmpty()) {         
      IlSession.getSession().getMessageStack().push(new IlMessage(175,
          getReferenceNumberVal()));
      return null;
    }
    // Only the first implemented item is used.
    implementedItedId = (String)implementedItemsList.get(0);
    //get the valid date for item
    ErrorCodeHolder oStatusH = new ErrorCodeHolder();
    ErrorCode oStatus = null;
    // The maximum date selects the item as it stands at the latest time.
    Date iDate = DateTime.getMaxTime(); //get the max date
    mainItem = ApController.getItemByDate(implementedItedId, iDate, oStatusH);
    oStatus = oStatusH.value;
    // Both an empty item list and a failed lookup push message 175 with the reference number and
    // return null.
    if (oStatus != ErrorCode.successCN) {
      // push error message  to session message stack with reference Number of OA
      IlSession.getSession().getMessageStack().push(new IlMessage(175,
                                                                  getReferenceNumberVal()));
      return null;
    }
    return mainItem;
  }

  /**
   * Return if the order action is a member of a group
   *
   * @return
   */
  public boolean isPartOfGroup() {
    // Group membership is the same as replace offer membership.
    return isPartOfReplaceOffer();
  }

  protected List<OmOrderAction> getAllReferencedByMoving(OmOrderAction oa) {
    List<OmOrderAction> refOAs = new ArrayList<OmOrderAction>();

    getAPITEM_REL().getService_Move().getCounterpartMoveOARecursively(oa,
         refOAs);

    // The replace offer subset is added only outside offer hierarchy mode and only for OAs that
    // are not pure provide OAs.
    if (!Ilinitializer.isOfferHierarchyMode() && oa.isPartOfReplaceOffer() &&
        !OaNameGroup.getInstance().isPureProvideOA(oa.getorderTypeName())) // if part of replace offer, add the subset of the replace offer group to cancel
    {
      CalculateSubsetOfROGroupForCancel calcSubset =
          (CalculateSubsetOfROGroupForCancel) Factory.CreateAnon(CalculateSubsetOfROGroupForCancel.class);

      calcSubset.setOaToCancel(oa);
      // Both hooks wrap only execute(), so subclasses see the OA to cancel already set.
      preCalculateSubsetOfROGroupForCancelHook();
      calcSubset.execute();
      postCalculateSubsetOfROGroupForCancelHook();

      refOAs.addAll(calcSubset.getSubsetOfROGroupToCancel());
    }

    return refOAs;
  }

  protected void postCalculateSubsetOfROGroupForCancelHook() {
  }

  protected void preCalculateSubsetOfROGroupForCancelHook() {
  }

  public boolean shouldCreateConstraintForOA() {
    OaNameGroup oaNameGroup = OaNameGroup.getInstance();
    ActionTypeTP.ActionType actionType = getOrderTypeNameVal();
    // Checked before the cease test, so a cease OA that is part of a move gets no constraint.
    if (oaNameGroup.isCeasePartOfMoveOA(actionType)) {
      return false;
    }

    if (oaNameGroup.isCeaseOA(actionType)) {
      return true;
    }

    return false;
  }

  ///// this attribute is set for the new OA after REPLACE HO Offer
  ///// it holds the oa ID of the OA before REPLACE HO Offer

  public abstract String getOrderActionIDBeforeReplaceOffer();

  public abstract void setOrderActionIDBeforeReplaceOffer(String OrderActionIDBeforeReplaceOffer);

  public String getOrderActionIDBeforeReplaceOfferVal() {
    try {
      // Any exception becomes message 3009 on the session stack. A null result can therefore mean
      // either no value or a failed read.
      return getOrderActionIDBeforeReplaceOffer();
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    } 
    return null;
  }

  public void setOrderActionIDBeforeReplaceOfferVal(String val) {
    try {
      // Exceptions are reported as message 3009 and not rethrown, so a failed write does not stop
      // the caller.
      setOrderActionIDBeforeReplaceOffer(val);
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }

  /**
   * @return Returns the isToCancelOrderOnOACancellation.
   */
  public boolean isToCancelOrderOnOACancellation() {
    return isToCancelOrderOnOACancellation;
  }

  /**
   * @param isToCancelOrderOnOACancellation The isToCancelOrderOnOACancellation to set.
   */
  public void setCancelOrderOnOACancellation(boolean isToCancelOrderOnOACancellation) {
    this.isToCancelOrderOnOACancellation = isToCancelOrderOnOACancellation;
  }
  


  /**
   * Whether this OA has passed PONR.
   */
  private boolean isPassedPONR = false;

  public boolean isPassedPONR() {
    return isPassedPONR;
  }

  public void setIsPassedPONR(boolean isPassedPONR) {
    this.isPassedPONR = isPassedPONR;
  }

  /**
   * The time at which PONR was checked.
   */
  private long ponrCheckedAt = 0;

  public long getPONRCheckedAt() {
    return ponrCheckedAt;
  }

  public void setPONRCheckedAt(long ponrCheckedAt) {
    this.ponrCheckedAt = ponrCheckedAt;
  }

  public abstract boolean getisToSkipMRO();
  /**
   * set whether to skip MRO
   * @param isToSkipMRO
   *
   */
  public abstract void  setisToSkipMRO (boolean isToSkipMRO);
  
    private boolean isAssignmentListSorted=false;
 

  public boolean isAssignmentListSorted() {
    return isAssignmentListSorted;
  }
 
  public void setAssignmentListSorted(boolean isAssignmentListSorted) {
    this.isAssignmentListSorted = isAssignmentListSorted;
  }

  public boolean isConfigureOfferAllowed() {
    ApOffer offer = getAPITEM_RELVal().getOffer();

    // Configuring is possible only for hierarchy bundle offers.
    if (offer != null && offer.isHierarchyBundle()) {
      if (! isChangesOnOfferAllowed()) {
        return false;
      }

      return true;
    }

    return false;
  }

  public boolean isChangeAdvisorAllowed() {
    return isChangesOnOfferAllowed();
  }

  private boolean isChangesOnOfferAllowed() {
    // Order matters. Mode, activity and cancel/amend state come first. A cease OA that is part of
    // a move is then allowed without any session activity.
    if (!Ilinitializer.isOfferHierarchyMode()) {
      return false;
    }
    if (!isActive() || isCancel() == BooleanValTP.TRUE
        || isAmend() == BooleanValTP.TRUE) {
      return false;
    }
    if (OaNameGroup.getInstance().isCeasePartOfMoveOA(
        getOrderTypeNameVal())) {
      return true;
    }
    NegotiableActivity activity = (NegotiableActivity) IlSession.getSession().
        getActivityVal();
    if (activity != null) {
      SynchronizationMode synchronizationMode =
          activity.getStep().getSynchronizationMode();
      // With selection-based synchronisation, the synchronised activity for this OA is used
      // instead of the session one.
      if (synchronizationMode == SynchronizationMode.singleSelectionCN ||
          synchronizationMode == SynchronizationMode.multiSelectionCN) {
        activity = (NegotiableActivity) SynchronizationManager.getInstance().
            getSyncActivityByProcessObject(activity, this);
      } else if (synchronizationMode == SynchronizationMode.noSelectionCN) {
        // Without selection, the session activity applies only if this OA is among its
        // synchronised objects.
        if (!activity.getSynchronizedProcessObjects().contains(this)) {
          activity = null;
        }
      } else {
        // Otherwise the activity must belong to this very OA.
        if (activity.getorderActionRef() != this) {
          activity = null;
        }
      }
    }

    if (activity == null) {
      return false;
    }

    // The step of the resolved activity must be an OmsBpaStep, or this cast throws.
    boolean allowReplaceOffer = ((OmsBpaStep) activity.getStep()).
        getAllowReplaceOffer();

    if (!allowReplaceOffer) {
      return false;
    }
    return true;

  }
  
  
   /**
  * Method that handles archiving of order process data.
  */
 public void moveAssignmentsToHistory() {
                
    //get all assignments
    ListSetHolder assignmentsHolder = new ListSetHolder();
    // Each assignment is copied into a new history object and then removed, with its logs handled
    // the same way.
    getAssignments(assignmentsHolder);
    List<Assignment> assignments1 = assignmentsHolder.value;
                
    //create a new collection for assignment history
    ListSet assignmentsHistory = new UniqueList();


   for (Assignment assg : assignments1){
             //create a new assignment history object
                    AssignmentHistory historyObj = null;
                    IlEntityHolder  holder = new IlEntityHolder(historyObj);
                    Factory.createEntity(mellano.oms.ahi.AssignmentHistory.class, holder);
                    historyObj = (AssignmentHistory)holder.value;
                    //make sure all attributes loaded
                    Uti.ObtainMemAtrs(assg);
                    //copy all memory attributes to history object
                    Uti.copyMem(historyObj, assg);
                    //move logs to history
                    for (AssignmentLog myLog : (List<AssignmentLog>)assg.getLogs()){
                        //create a new assignment log history object
                        AssignmentLogHistory logH = null;
                        IlEntityHolder  holder2 = new IlEntityHolder(logH);
                        Factory.createEntity(AssignmentLogHistory.class, holder2);
                        logH = (AssignmentLogHistory)holder2.value;

                        //make sure all attributes loaded
                        Uti.ObtainMemAtrs(myLog);
                        //copy all memory attributes to history object
                        Uti.copyMem(logH, myLog);
                        //remove assignment log
                        myLog.remove();
                    }

                    //remove assignment
                    assg.remove();
                    
                    //add to assignments history collection
                    assignmentsHistory.add(historyObj);
    }

    //then set history ASGs
    setOA_ASSIGNMENT_HISTORYs(assignmentsHistory);

    //Check if adding to history an assignment of a child OA, which has a parent
    if(getParentRelationVal() == OrderActionParentRelationTP.NA)
      return;
    // A child OA also archives its parent, whose own call climbs further, so the whole ancestor
    // chain is processed.
    OmOrderActionHolder parentOAH = new OmOrderActionHolder();
    if(getParentOrderAction(parentOAH) && parentOAH.value!=null){
      OmOrderAction parentOA = parentOAH.value;
      //call recursive for assignments of parent also
      parentOA.moveAssignmentsToHistory();

    }

  }

  /**
   * Retrieve the dynamic attributes as a map.
   * @return All dynamic attributes, null if not exists
   * @see getDynamicAttributeValue(String)
   */
  protected abstract Map<String, String> getDynamicAttributesMap();
  protected abstract void setDynamicAttributesMap(Map<String, String> dynamicAttributes);
  public abstract String getDynamicAttributesStr();
  protected abstract void setDynamicAttributesStr(String dynamicAttributesStr);
   
   /**
    * Returns the in quick action mode flag.
    * @return 
    */
   public abstract boolean isInQuickActionMode();
   
   /**
    * Set the in quick action mode flag.
    * @param inQuickActionMode If to set this OA in quick action mode
    */
   public abstract void setInQuickActionMode(boolean inQuickActionMode);

   /**
    * Set quick action
    * @param action 
    */
   public void setQuickActionVal(QuickAction action){
        setQuickAction(action);
        // The mode flag follows whether an action was given: null leaves quick action mode,
        // non-null enters it.
        setInQuickActionMode(action != null);
   }

   /**
    * Returns the QuickAction instance if it's in quick action mode, else null.
    * @return 
    */
   public QuickAction getQuickActionVal() {
       // A stored action is hidden unless the OA is in quick action mode.
       return isInQuickActionMode() ? getQuickAction() : null;
   }

   protected abstract QuickAction getQuickAction();
   protected abstract void setQuickAction(final QuickAction quickAction);

   /**
    * Return the dynamic attributes, but not the internal map. This has been done to
    * enforce user to use setDynamicAttributes in order to change the dynamic attributes.
    * The null will be returned if no attributes exists for this OA.
    * @return Instance of the dynamic attributes, null if not exists.
    */
   public Map<String, String> retrieveDynamicAttributes(){
       Map<String, String> dynAttrs = getDynamicAttributesMap();
       if (dynAttrs != null) {
           // A copy is returned, so edits by callers do not change the OA. Null means no dynamic
           // attributes.
           dynAttrs = new HashMap<String, String>(dynAttrs);
       }
       return dynAttrs;
   }
   
   /**
    * Set the dynamic attributes, both map and string will be filled.
    * @param dynAttrs 
    */
   public void setDynamicAttributes(final Map<String, String> dynAttrs){
        // The map and its string form are always set together so that they stay in step.
        setDynamicAttributesMap(dynAttrs);
        setDynamicAttributesStr(OmFilter.dynamicAttributes2string(dynAttrs));
   }
   
   /**
    * Returns the value of dynamic attribute by the key as String.
    * @param key Key name
    * @return The value of the dynamic attribute as String, null if it doesn't exists
    * @see getDynamicAttributesMap
    */
   public String getDynamicAttributeValue(final String key){
       String value = null;
       final Map<String, String> dynAttrs = getDynamicAttributesMap(); 
       if (dynAttrs != null) {
          value = dynAttrs.get(key);
       }
       return value;
   }
 
   /**
    * Removes dynamic attribute if it exists for this OA.
    * @param key Key name
    * @return Value of the attribute, if exists. null otherwise
    */
   public String removeDynamicAttribute(final String key) {
       String value = null;
       Map<String, String> dynAttrs = getDynamicAttributesMap(); 
       // When the key is absent, neither the map nor the string is rewritten.
       if (dynAttrs != null && dynAttrs.containsKey(key)) {
            // Copy-on-write: the stored map is never changed in place; a changed copy replaces it.
            dynAttrs = new HashMap<String, String>(dynAttrs);
            value = dynAttrs.remove(key);
            setDynamicAttributesMap(dynAttrs);
            setDynamicAttributesStr(OmFilter.dynamicAttributes2string(dynAttrs));
       }
       return value;
   }
   
   /**
    * Add dynamic attribute key-value pair. If it already exists than the value will
    * be overwritten by the new value.
    * @param key Key name
    * @param value Value of the key attribute
    */
   public void addDynamicAttribute(final String key, final String value){
       Map<String, String> dynAttrs = getDynamicAttributesMap(); 
       if (dynAttrs != null) {
          dynAttrs = new HashMap<String, String>(dynAttrs);
       }
       else{
          // The first attribute creates the map. An existing key is overwritten.
          dynAttrs = new HashMap<String, String>();
       }
       dynAttrs.put(key, value);
       setDynamicAttributesMap(dynAttrs);
       setDynamicAttributesStr(OmFilter.dynamicAttributes2string(dynAttrs));
   }
   
   /**
    * The version on which the quick action was loaded.
    */
   public abstract int getQuickActionVersionID();
    
    /**
    * Saves the version id of the quick action.
    * @param versionID 
    */
   public abstract void setQuickActionVersionID(final int versionID);

   private void updateFailureIndicator() {
       Map sessionLocalStorage =  IlSession.getSession().getSessionLocalStorage();
       // The flag is kept in the session's local storage, so it outlives this OA object within the
       // session.
       sessionLocalStorage.put("IsOAAPVersionsFailedToLoad", true);
   }
 
}
