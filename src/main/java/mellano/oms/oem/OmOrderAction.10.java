package mellano.oms.oem;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.OnLoad;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.AnyObjectHolder;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.epi.util.params.StringHolder;
import mellano.ofc.process.ProcessObject;
import mellano.oms.ahi.Assignment;
import mellano.oms.ahi.AssignmentHolder;
import mellano.oms.alcore.QtAvailStep;
import mellano.oms.alcore.QtGroup;
import mellano.oms.alcore.Query;
import mellano.oms.apcore.ApController;
import mellano.oms.bpaproxy.BxMilestoneRs;
import mellano.oms.bpaproxy.BxMilestoneRsHolder;
import mellano.oms.bpaproxy.OmsBpaCase;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.MilestoneTypeTP;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.infra.domains.dynamic.DynOrderModeTP;
import mellano.oms.oshooks.OmHooks;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public abstract class OmOrderAction extends OmOrderUnit implements ProcessObject, Persistent, OnCreate, OnLoad {
   /**
    * OA_MILESTONES attribute metadata object
    */
   public static final Attribute _OA_MILESTONEs
      = mellano.oms.infra.Utils.requireAttribute(mellano.oms.oem.OmOrderAction.class,"OA_MILESTONEs");
   /**
    * OA_ASSIGNMENTs attribute metadata object
    */
   public static final Attribute _OA_ASSIGNMENTs
      = mellano.oms.infra.Utils.requireAttribute(mellano.oms.oem.OmOrderAction.class,"OA_ASSIGNMENTs");

 /**
 * this method gets amending order action.
 * @param oOrderActions pointer to the amending OAs
 *
 * @access public
 */

   public ErrorCode getAmendingOA(ListSetHolder oOrderActions)
   {
      try
      {
         // Results are appended to whatever the holder already held; it is not emptied first.
         oOrderActions.value = new ProtectableListSet(oOrderActions.value);
         OmOrderAction objOA = null;
         ListSet tempList = new TypedListSet(OmOrderAction.class);
         OmOrderActionHolder objOAH = new OmOrderActionHolder();
         {
            // A quantity OA has no amending OA of its own, so the amending OA of each regular
            // child OA associated with it (parent associate id equal to this unit id) is
            // collected. Any other OA looks up its own amending OA.
            if (getConfigOAVal() == mellano.oms.infra.Ilconstant.quantity)
         {
            ListSetHolder tempListH = new ListSetHolder(tempList);
            getorder().getOMORDER_ACTION_CHILDsVal(false,tempListH);
            tempList = new ProtectableListSet(tempListH.value);
            Iterator oaIterator = tempList.iterator();
            while (oaIterator.hasNext())
            {
               OmOrderAction oa = (OmOrderAction)oaIterator.next();
               if (oa.getConfigOAVal() == mellano.oms.infra.Ilconstant.regular && oa.getParentAssociateIdVal() != null && oa.getParentAssociateIdVal().equals(getOrderUnitIdVal()))
               {
                  // The holder is reset before each lookup so a value from the previous child is
                  // never reused.
                  objOA = null;
                  objOAH.value = objOA;
                  // One failed lookup fails the whole call. OAs added for earlier children stay in
                  // oOrderActions.value.
                  if (findFirstAmendingOA(oa,objOAH) != mellano.oms.infra.ErrorCode.successCN)
                  {
                     return mellano.oms.infra.ErrorCode.errorCN;
                  }
                  else objOA = objOAH.value;

                  oOrderActions.value.add(objOA);

               }
            }
         }
         else
         {
            objOAH.value = objOA;
            if (findFirstAmendingOA(this,objOAH) != mellano.oms.infra.ErrorCode.successCN)
            {
               return mellano.oms.infra.ErrorCode.errorCN;
            }
            else objOA = objOAH.value;

            oOrderActions.value.add(objOA);
         }
         }
         return mellano.oms.infra.ErrorCode.successCN;
      }
      catch (Exception localException)
      {
         // Every caught exception is pushed to the session message stack as message 3009, and the
         // method returns errorCN instead of throwing.
         mellano.oms.infra.IlMessage msg = new IlMessage(3009,localException, true);
         mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
         return mellano.oms.infra.ErrorCode.errorCN;
      }
   }

 /**
 * This method collects the chain of order actions amended by this order action.
 *
 * @param ioOrderActions output argument. List of OmOrderAction objects amended by the current(this) OA
 *
 * @access public

 * @return mellano.oms.infra.ErrorCode (successCN / errorCN)
 */

   public ErrorCode getAmendedOrderActions(ListSetHolder ioOrderActions)
   {
      try
      {
         ioOrderActions.value = new ProtectableListSet(ioOrderActions.value);
         OmOrderUnit oaParent = null;

         if (getParentRelationVal() == mellano.oms.infra.domains.OrderActionParentRelationTP.AM)
         {

            OmOrderUnitHolder oaParentH = new OmOrderUnitHolder(oaParent);
            if (getParentOrderUnit(oaParentH) != mellano.oms.infra.ErrorCode.successCN)
            {
               return mellano.oms.infra.ErrorCode.errorCN; 
            }
            else oaParent = oaParentH.value;

            // Under an AM parent relation a missing parent is an error, not the end of the chain.
            if (oaParent == null)
            {
               return mellano.oms.infra.ErrorCode.errorCN;
            }

            if (oaParent instanceof OmOrderAction)
            {
               OmOrderAction parent = (OmOrderAction) oaParent;
               OrderActionStatusTP.OrderActionStatus oaStatus = parent.getOrderActionStatusVal();
               if (oaStatus == mellano.oms.infra.domains.OrderActionStatusTP.BA ||
                oaStatus == mellano.oms.infra.domains.OrderActionStatusTP.TC ||
                oaStatus == mellano.oms.infra.domains.OrderActionStatusTP.AM
               )
               {
                  ioOrderActions.value.add(parent);
                  // Recursion walks up the amend chain while each parent is in BA, TC or AM
                  // status, so the list ends up nearest parent first. The chain stops with success
                  // at the first parent that is not an OmOrderAction or has any other status.
                  return parent.getAmendedOrderActions(ioOrderActions);
               }
            }
         }
         return mellano.oms.infra.ErrorCode.successCN;
      }
      catch (Exception localException)
      {
         mellano.oms.infra.IlMessage msg = new IlMessage(3009,localException, true);
         mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
         return mellano.oms.infra.ErrorCode.errorCN;
      }
   }

   private ErrorCode findFirstAmendingOA(OmOrderAction iOrderAction, 
                                         OmOrderActionHolder oOrderAction) {
    try
    {
      ListSet childrenOAs = new TypedListSet(OmOrderAction.class);
      // The transaction covers only the fetch of all children. It is ended with true on success
      // and false on failure, and the catch block ends it if it is still active.
      if (mellano.oms.infra.IlSession.startTransaction()==mellano.oms.infra.ErrorCode.errorCN)
         return mellano.oms.infra.ErrorCode.errorCN;
         
      ListSetHolder childrenOAsH = new ListSetHolder(childrenOAs);
      ErrorCode resStatus = iOrderAction.getAllChildren(childrenOAsH,true);
      childrenOAs = new ProtectableListSet(childrenOAsH.value);
      
      if (resStatus != mellano.oms.infra.ErrorCode.successCN)
      {
         mellano.oms.infra.IlSession.getSession().getMESSAGE_STACKVal().push(533, new TypedList(String.class),null,null,null,null,0);
         mellano.oms.infra.IlSession.endTransaction(false);
         return mellano.oms.infra.ErrorCode.errorCN;
      }
      else mellano.oms.infra.IlSession.endTransaction(true);
      
      Iterator childIterator = childrenOAs.iterator();

      while (childIterator.hasNext())
      {
         OmOrderAction child = (OmOrderAction) childIterator.next();
         // The first child in iteration order with an AM parent relation is taken as the amending
         // OA. With no such child the result is errorCN, which also fails getAmendingOA.
         if (child.getParentRelationVal() == mellano.oms.infra.domains.OrderActionParentRelationTP.AM)
         {
            oOrderAction.value = child;
            return mellano.oms.infra.ErrorCode.successCN;
         }
      }
      return mellano.oms.infra.ErrorCode.errorCN;
    }
    catch (Exception localException)
    {
      if (mellano.oms.infra.IlSession.getSession().getTransaction().isActive())
         mellano.oms.infra.IlSession.endTransaction(false);
      mellano.oms.infra.IlMessage msg = new IlMessage(3009,localException, true);
      mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
      return mellano.oms.infra.ErrorCode.errorCN;
    }
  }

 /**
 * This method return the milestone according to milestone type for this OA
 *
 * @param iMilestoneType input parm, type of milestone to return
 * @param oMilestone pointer to the relevant milestone
 *
 * @access public

 * @return mellano.oms.infra.ErrorCode (successCN/errorCN)
 */
    public ErrorCode getOAMilestoneByType(MilestoneTypeTP.MilestoneType iMilestoneType, BxMilestoneRsHolder oMilestone){
        try{
        ListSet oaMilestones = new TypedListSet(BxMilestoneRs.class);
        if (iMilestoneType==null){
            return mellano.oms.infra.ErrorCode.errorCN;
        }
        oaMilestones = new ProtectableListSet(getOA_MILESTONEsVal());

        Iterator milestoneIterator = oaMilestones.iterator();
        while (milestoneIterator.hasNext()) {

          BxMilestoneRs tmpm = (BxMilestoneRs) milestoneIterator.next();

          // The first milestone of the requested type wins; any later ones of the same type are
          // ignored.
          if (tmpm.getMilestoneTypeVal() == iMilestoneType){
            oMilestone.value = tmpm;
                        break;
          }
       }
       // The holder is not cleared on entry, so the caller must pass it with a null value.
       // Otherwise a non-matching search still reports success.
       if (oMilestone.value == null)
        return mellano.oms.infra.ErrorCode.errorCN;
       else return mellano.oms.infra.ErrorCode.successCN;
       }
       catch (Exception localException) {
         mellano.oms.infra.IlMessage msg = new IlMessage(3009,localException, true);
       mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
      return mellano.oms.infra.ErrorCode.errorCN;
      }
    }

 /**
 * moves all the children which belong to iOriginalParent to be the OMORDER_ACTION_CHILDs of "this" which is the formal parent.
 * @param iOriginalParent the OA which it's OMORDER_ACTION_CHILDs should become "this" children
 *
 * @access public

 * @return mellano.oms.infra.ErrorCode (successCN / errorCN)
 */
    public ErrorCode moveChildrenFrom(OmOrderAction iOriginalParent){
        try{
            ListSet originalChildren = new TypedListSet(OmOrderAction.class);
            OmOrderAction movingChild = null;
            if (iOriginalParent == null){
                mellano.oms.infra.IlSession.getSession().getMESSAGE_STACKVal().push(490, EpiCollections.singletonTypedList(String.class, "i_originalParent"),null,null,null,null,0);
                return mellano.oms.infra.ErrorCode.errorCN;
            }

            // The transaction spans only reading the original parent's children. The moves below
            // run after it has ended.
            IlSession.startTransaction();

            ListSetHolder originalChildrenH = new ListSetHolder(originalChildren);
            iOriginalParent.getOMORDER_ACTION_CHILDsVal(false,originalChildrenH);
            originalChildren = new ProtectableListSet(originalChildrenH.value);

            IlSession.endTransaction(true);

            OmOrderActionHolder movingChildH = new OmOrderActionHolder();
                Iterator childOaIterator = originalChildren.iterator();
                while (childOaIterator.hasNext()){
                    OmOrderAction chOa = (OmOrderAction)childOaIterator.next();
                    // This OA itself and children linked by CA or AM relations are not moved; they
                    // stay under the original parent.
                    if (!chOa.getorderUnitId().equals(getorderUnitId()) && chOa.getParentRelationVal()!=mellano.oms.infra.domains.OrderActionParentRelationTP.CA
                          && chOa.getParentRelationVal()!=mellano.oms.infra.domains.OrderActionParentRelationTP.AM)
                    {
                          movingChild = chOa;
                          // The parent id is set before addChild, and the child is removed from
                          // the original parent only after it has been added here. The holder
                          // carries the possibly replaced child from one call to the next.
                          movingChild.setParentOrderUnitIdVal(getorderUnitId());
                          movingChildH.value = movingChild;
                          addChild(movingChildH);
                          movingChild = movingChildH.value;
                          movingChildH.value = movingChild;
                          iOriginalParent.removeChild(movingChildH);
                          movingChild = movingChildH.value;
                    }
                }
                return mellano.oms.infra.ErrorCode.successCN;

        }
        catch (Exception localException) {
            if (mellano.oms.infra.IlSession.getSession().getTransaction().isActive())
               mellano.oms.infra.IlSession.endTransaction(false);

            mellano.oms.infra.IlMessage msg = new IlMessage(3009,localException, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return mellano.oms.infra.ErrorCode.errorCN;
        }
    }

     /**
      * This method removes all constraints of an Order Action
      *
      * @access public

      * @return mellano.oms.infra.ErrorCode (successCN/errorCN)
      */

   public ErrorCode removeConstraints(){
      try
      {
         ListSet milestones = new ProtectableListSet(getOA_MILESTONEsVal());
         // With no milestones the method returns before removeAllLightConstraints, so light
         // constraints are left in place.
         if (milestones.isEmpty()){
            return mellano.oms.infra.ErrorCode.successCN;
         }
         Iterator milestoneIterator = milestones.iterator();
         BxMilestoneRs ms=null;
         while (milestoneIterator.hasNext()){
            ms = (BxMilestoneRs)milestoneIterator.next();
            // A failure stops the loop. Milestones already processed keep their constraints
            // removed, and light constraints are not touched.
            if (ms.removeConstraints() != mellano.oms.infra.ErrorCode.successCN)
            {
               return mellano.oms.infra.ErrorCode.errorCN;
            }
         }
        
         removeAllLightConstraints();
        return mellano.oms.infra.ErrorCode.successCN;
      }
      catch (Exception localException)
      {
         mellano.oms.infra.IlMessage msg = new IlMessage(3009,localException, true);
         mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
         return mellano.oms.infra.ErrorCode.errorCN;
      }
   }

   /**
    * gets the OA's start date.
    *
    * @access public

    * @return the date
    */

   public Date getStartDate(){
      try
      {
         OmsBpaCase mainCase = LoadCaseIntoMemory();
         if (mainCase == null)
         {
            return null;
         }
         // The start date is the creation time of the main case. The result is null when no case
         // loads or an exception is caught.
         return new Date(mainCase.getCreationMillisecs());
      }
      catch (Exception localException)
      {
         mellano.oms.infra.IlMessage msg = new IlMessage(3009,localException, true);
         mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
         return null;
         }
   }


     /**
      * This method adds BxMilestone to OA
      *
      * @param newMilestone new milestone to add
      *
      * @access public

      * @return mellano.oms.infra.ErrorCode (successCN/errorCN)
      */

   public ErrorCode addOAMilestone(BxMilestoneRs newMilestone)
   {
      try
      {
         if (newMilestone == null)
         {
            return mellano.oms.infra.ErrorCode.errorCN;
         }
        // The OA_MILESTONEs attribute is made determined first so the new milestone is added to
        // the loaded list.
        if (!isDetermined(_OA_MILESTONEs)){
               getOA_MILESTONEsVal();
        }
         addOA_MILESTONEs(newMilestone);
         return mellano.oms.infra.ErrorCode.successCN;
      }
      catch (Exception localException)
      {
             mellano.oms.infra.IlMessage msg = new IlMessage(3009,localException, true);
         mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
         return mellano.oms.infra.ErrorCode.errorCN;
         }
   }

   public boolean isInDeliveryMode(){
      try{
         OmOrder order = null;
         DynOrderModeTP.DynOrderMode orderMode = null;

         order = getOrderVal(false);
         if (order == null){
            // A missing order counts as delivery mode, but an exception returns false.
            return true; // return true in case order is null
         }
         orderMode = order.getOrderModeVal();
         // Only the DE and RA order modes count as delivery mode.
         if (orderMode == mellano.oms.infra.domains.dynamic.DynOrderModeTP.DE ||
             orderMode == mellano.oms.infra.domains.dynamic.DynOrderModeTP.RA){
            return true;
         }
         return false;
      }
      catch (Exception localException)
      {
         mellano.oms.infra.IlMessage msg = new IlMessage(3009,localException, true);
         mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
         return false;
         }
   }

  /**
   * This method checks if there is a need to ask the user for confirmation before amending this OA.
   * The customized hook decides whether the check is needed; if it is, the future committed OAs
   * are obtained and, when there are any, a message listing them is returned.
   *
   * @param oMessage optional text message to the user.
   *
   * @access public
   *
   * @returns warningCN to ofc to get user confirmation first or errorCN if there was an error performing this method
   *
   */
   public ErrorCode getUserConfirmationForAmend (StringHolder oMessage)
   {
    try {
        ErrorCode oStatus = null;
        String oaRefNumbers = null;
        List errList = new TypedList(String.class);
        IlMessage newMsg = null;
        boolean checkOptCondition = true;

        oMessage.value = null;

      /**
       * Optimization hook - customized check
       */
        BooleanHolder checkOptConditionH = new BooleanHolder(checkOptCondition);
        StringHolder messageH = new StringHolder(oMessage.value);
        // The hook decides whether confirmation is checked at all and may set the message itself.
        // Any non-success status from it is returned unchanged.
        oStatus = OmHooks.getUserConfirmationForAmendCustomChecks (this,checkOptConditionH,messageH);
        checkOptCondition = checkOptConditionH.value;
        oMessage.value = messageH.value;
        if (oStatus != ErrorCode.successCN) // issue error to ofc
          return oStatus;
        if (checkOptCondition == false) // true - if user confirmation is needed, false - user confirmation is NOT needed
          return ErrorCode.successCN;

        /**
         * End of optimization hook - customized check
         */

        StringHolder oaRefNumbersH = new StringHolder(oaRefNumbers);
        oStatus = ApController.obtainFutureCommittedOAs(this,oaRefNumbersH);
        oaRefNumbers = oaRefNumbersH.value;
        if (oStatus != ErrorCode.successCN) // issue error to ofc
        {
           // When future committed OAs cannot be obtained, message 381 is pushed and errorCN is
           // returned.
           mellano.oms.infra.IlSession.getSession().getMESSAGE_STACKVal().push(381, new TypedList (String.class), null, null, null,null, 0);
           return ErrorCode.errorCN;
        }
        // A null reference string means there are no future committed OAs, so no confirmation is
        // needed.
        if (oaRefNumbers == null)// there is no future committed OAs
        {
           return ErrorCode.successCN;
        }
        // The reference numbers become the single parameter of message 717. warningCN tells the
        // caller to get user confirmation first.
        errList.add(oaRefNumbers);
        newMsg = new IlMessage(717,errList);
        oMessage.value = newMsg.getMsgText();
        return ErrorCode.warningCN;
    }
    catch (Exception localException)
    {
           mellano.oms.infra.IlMessage msg = new IlMessage(3009,localException, true);
           mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
           return ErrorCode.errorCN;
        }
    }
   //////////////////////
   /// Assignments funcs
   

   /**
    * Retrieves an assignment object by its name (displayName).
    * In case no assignment is found with the given name then null is returend.
    *
    * @param iAssignmentName the display name of the assignment which is looked for.
    * @param oAssignment output object parameter. Contains the assignment object which
    * was found by the given name
    * @return ErrorCode
    *
    * @access public
    */
   public ErrorCode getAssignmentByName(String iAssignmentName, AssignmentHolder oAssignment) 
   {
      try 
      { 
         Iterator assignmentIterator = getOA_ASSIGNMENTs().iterator();
         while(assignmentIterator.hasNext()) 
         {
            Assignment a = (Assignment) assignmentIterator.next();
            // The first assignment whose display name equals the given name is returned. When none
            // matches, the holder is set to null and errorCN is returned.
            if(Utils.strCast(a.getDisplayNameVal()).equals(iAssignmentName))
            {
               oAssignment.value = a;
               return mellano.oms.infra.ErrorCode.successCN;                    
            }
         }   
         oAssignment.value = null;
         return mellano.oms.infra.ErrorCode.errorCN;
      } 
      catch (Exception localException) 
      {
         mellano.oms.infra.IlMessage msg = new IlMessage(3009,localException, true);
         mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
         return mellano.oms.infra.ErrorCode.errorCN;
      }   
   }

   /**
    * Retrieves an assignment object by its stepInstanceId. In case no assignment is found  
    * with the given stepInstanceId then null is returend.
    *
    * @param stepInstanceId the stepInstanceId of the assignment which is looked for.
    * @return assignment instance
    *
    * @access public
    */
   public Assignment lookupAssignment(String stepInstanceId) {
      try
      {
         Assignment assignment = null;
      // An already loaded assignment list is searched in memory, and a miss there returns null
      // without a query. Otherwise the assignment is queried by step instance id, and that query's
      // status is not checked.
      if(isDetermined(_OA_ASSIGNMENTs))
      {
         Iterator assignmentIterator = getOA_ASSIGNMENTs().iterator();
         while(assignmentIterator.hasNext())
         {
            Assignment a = (Assignment) assignmentIterator.next();
            if(a.getStepInstanceIdVal().equals(stepInstanceId))
            {
               assignment = a;
               return assignment;
            }
         }
      }
      else
      {
         AssignmentHolder assignmentH = new AssignmentHolder();
         Query.getAssignmentByStepInstanceId(stepInstanceId, assignmentH);
         assignment = assignmentH.value;
         }
         return assignment;
      }
      catch (Exception localException)
      {
         mellano.oms.infra.IlMessage msg = new IlMessage(3009,localException, true);
         mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
         return null;
      } 
   }

      /**
      * This method increate eventCounter with 1 unit
      *
      * @access public

      * @return nothing
      */
  public void raiseEventCounter()
  {
     try
     {
        int temp = geteventCounter();
        temp = temp +1;
        seteventCounter(temp);
     }
     catch (Exception localException)
     {
             mellano.oms.infra.IlMessage msg = new IlMessage(3009,localException, true);
        mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
     }
  }

  //ALQT
  
  public void removeALQTGroups(ListSet groups)
  {
     try
     {
        Iterator groupIterator = groups.iterator();
        while (groupIterator.hasNext())
        {
           QtGroup gr = (QtGroup)groupIterator.next();
           removeALQT_GROUPs(gr);
        }
     }
     catch (Exception localException)
     {
             mellano.oms.infra.IlMessage msg = new IlMessage(3009,localException, true);
        mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
     }
  }

  // deletes the previous groups from db
  public ErrorCode deletePrevALQTGroup(QtGroup group)
  {
     try
     {
        String prevBptStep = null;
        ListSet stepList = new TypedListSet(QtAvailStep.class);
        prevBptStep = group.getPrevBPTStepVal();
        // Without a previous BPT step there is nothing to match, so this is treated as an error.
        if (prevBptStep == null)
           return mellano.oms.infra.ErrorCode.errorCN;
           
        Iterator groupIterator = getALQT_GROUPs().iterator();
        while (groupIterator.hasNext())
        {
           QtGroup gr = (QtGroup)groupIterator.next();
           stepList = new ProtectableListSet(gr.getALQTlistVal());
           Iterator stepIterator = stepList.iterator();
           while (stepIterator.hasNext())
           {
              QtAvailStep s = (QtAvailStep)stepIterator.next();
              // Only the first group containing a step that references the previous BPT step is
              // deleted, and its result is returned. No match means success with nothing deleted.
              if (s.getStepReferenceVal().equals( prevBptStep))
              {
                 return deleteALQTGroup(gr);
              }
           }
        }
        return mellano.oms.infra.ErrorCode.successCN;
     }
     catch (Exception localException)
     {
             mellano.oms.infra.IlMessage msg = new IlMessage(3009,localException, true);
        mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
        return mellano.oms.infra.ErrorCode.errorCN;
     }
  }

  // deletes step by step instance id from the groups of the BPC
  public ErrorCode deleteAlqtStep(String stepInstId)
  {
     try
     {
        ListSet stepList = new TypedListSet(QtAvailStep.class);
        String err = null;
        Iterator groupIterator = getALQT_GROUPs().iterator();
        while (groupIterator.hasNext())
        {
           QtGroup gr = (QtGroup)groupIterator.next();
           stepList = new ProtectableListSet(gr.getALQTlistVal());
           Iterator stepIterator = stepList.iterator();
           while (stepIterator.hasNext())
           {
              QtAvailStep sl = (QtAvailStep)stepIterator.next();
              // Each matching step is removed from the group and from the database, and the group
              // counter drops by one. The group is deleted once its counter falls below 1.
              if (sl.getStepInstanceIdVal().equals(stepInstId))
              {
                 gr.removeALQTfromGroup(sl);

                 StringHolder errH = new StringHolder(err);
                 QtAvailStep.deleteALQTStepInDb(stepInstId,errH);
                 err = errH.value;

                 gr.setCounterVal(gr.getCounterVal() - 1);
              }
              if (gr.getCounterVal() < 1)
              {
                 deleteALQTGroup(gr);
              }
           }
        }
     }
     catch (Exception localException)
     {
             mellano.oms.infra.IlMessage msg = new IlMessage(3009,localException, true);
        mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
        return mellano.oms.infra.ErrorCode.errorCN;
     }
     return mellano.oms.infra.ErrorCode.successCN;
  }

  // deletes a specific group and its steps from db
  public ErrorCode deleteALQTGroup(QtGroup group)
  {
     try
     {
        ListSet stepList = EpiCollections.EMPTY_LISTSET;
        String err = null;
        stepList = new ProtectableListSet(group.getALQTlistVal());
        Iterator stepIterator = stepList.iterator();
        while (stepIterator.hasNext())
        {
           QtAvailStep s = (QtAvailStep)stepIterator.next();
           StringHolder errH = new StringHolder(err);

           // A step delete counts as failed when it returns false or reports error text. The
           // method then stops, leaving earlier steps deleted and the group still attached.
           if (!QtAvailStep.deleteALQTStepInDb(Utils.strCast(s.getStepInstanceIdVal()),errH) ||
                                                           errH.value != null)
           {
              err = errH.value;
              return mellano.oms.infra.ErrorCode.errorCN;
           }
           err = errH.value;

        }
        // The step list is cleared and the group detached from this OA before its own row is
        // deleted.
        group.setALQTlistVal(new TypedListSet(QtAvailStep.class));
        removeALQT_GROUPs(group);
        StringHolder errH = new StringHolder(err);

        // Group deletion fails on a false return or on error text, as for steps.
        if (!QtGroup.deleteALQTGroupInDb(Utils.strCast(group.getGroupIdVal()),errH)||
                                                          errH.value != null)
        {
           err = errH.value;
           return mellano.oms.infra.ErrorCode.errorCN;
         }
         err = errH.value;
     }  
     catch (Exception localException)
     {
             mellano.oms.infra.IlMessage msg = new IlMessage(3009,localException, true);
        mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
        return mellano.oms.infra.ErrorCode.errorCN;
     }
     return mellano.oms.infra.ErrorCode.successCN;
  }

  // deletes a specific group by removing its entities
  public ErrorCode deleteALQTGroupInTransaction(QtGroup group)
  {
     try
     {
        ListSet stepList = EpiCollections.EMPTY_LISTSET;
        stepList = new ProtectableListSet(group.getALQTlistVal());
        Iterator stepIterator = stepList.iterator();
        while (stepIterator.hasNext())
        {
           QtAvailStep s = (QtAvailStep)stepIterator.next();
           // Steps and group are removed as entities, with no direct database calls, so the work
           // belongs to the caller's transaction.
           s.remove();
        }
        
        group.setALQTlistVal(new TypedListSet(QtAvailStep.class));
        removeALQT_GROUPs(group);
        group.remove();
    }
    catch (Exception localException)
    {
             mellano.oms.infra.IlMessage msg = new IlMessage(3009,localException, true);
       mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
       return mellano.oms.infra.ErrorCode.errorCN;
    }
    return mellano.oms.infra.ErrorCode.successCN;
 }

  //initiates the list of the groups that is held at the entity
  public void cleanALQTGroups()
  {
     try
     {
        // This resets only the list held by the entity; no group is deleted.
        setALQT_GROUPs(EpiCollections.EMPTY_LISTSET);
     }
     catch (Exception localException)
     {
             mellano.oms.infra.IlMessage msg = new IlMessage(3009,localException, true);
        mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
     }
  }

  //adds a new group to the entity list
  public void addToALQTGroups(QtGroup newval)
  {
     try
     {
        // The group list is read first so the new group is added to the loaded list.
        getALQT_GROUPs();
        addALQT_GROUPs(newval);
     }
     catch (Exception localException)
     {
             mellano.oms.infra.IlMessage msg = new IlMessage(3009,localException, true);
        mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
     }
  }

  // finds related quantity OA (if oa not quantity or unable to find return null)
  public OmOrderAction getRelatedQuantityOA()
  {
     try
     {
        OmOrderAction obj = null;
        // Only an inQuantity OA has a related quantity OA, looked up by its parent order unit id.
        // In every other case, and when the lookup finds nothing, the result is null.
        if (getConfigOAVal() == mellano.oms.infra.Ilconstant.inQuantity)
        {
           String id = getParentOrderUnitIdVal();
           AnyObjectHolder objH = new AnyObjectHolder(obj);
           IlQuery.getEntityByKey(OmOrderAction.class,Utils.strCast(id),objH);
           obj = (OmOrderAction)objH.value;
        }
        return obj;
     }
     catch (Exception localException)
     {
             mellano.oms.infra.IlMessage msg = new IlMessage(3009,localException, true);
        mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
        return null;
     }
  }
}
