package mellano.oms.apcore;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.IdGen;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.epi.util.params.StringHolder;
import mellano.oms.epiholders.DateHolder;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.OmsSessionData;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.ActivityNameForConstraintsTP;
import mellano.oms.infra.domains.MilestoneTypeTP;
import mellano.oms.infra.domains.dynamic.DynServiceTypeTP;
import mellano.oms.oem.OmOaMsDd;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.osact.foundation.DisplayPendingOrder;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

//----------------------------------------------------------------------------
public abstract class ApResolveService
       extends    ApResolveServiceOrig
       implements BusinessObject
                , NonTransactional
                , OnCreate
{
//----------------------------------------------------------------------------
//Business Methods
//----------------------------------------------------------------------------
/**
     * Returns true if the given DisplayPendingOrder is to be cancelled
     *
     * @param iPendingOA - The DisplayPendingOrder to be checked
     *
     * @return an boolean value indicates if the order is to be cancelled
     */
    public boolean isToBeCancelledOA(DisplayPendingOrder iPendingOA)
    {
       try
       {
           ListSet tBCSolution = EpiCollections.EMPTY_LISTSET;
           ListSet childOAs = new TypedListSet(OmOrderAction.class);
           OmOrderAction chOA = null;
           
           tBCSolution = new ProtectableListSet(this.getResolvedSolutionsByType(ApDependencySolution.ResolveActionType.resolveCreateConstraintWithTbcProductCN));
           // The status is checked after the lookup, so a fatal status set during retrieval also
           // yields false.
           if (this.getperformStatus() == ErrorCode.fatalCN)
           {
               return false;
           }
           
           for(Object _itr_tbc : tBCSolution)
           {
               ApDependencySolution tbc = (ApDependencySolution)_itr_tbc;
               
               ListSetHolder childOAsH = new ListSetHolder(childOAs);
               
               // The holder is filled with this solution's children, which replace the previous
               // list rather than being added to it.
               tbc.getOrderActionVal().getOMORDER_ACTION_CHILDsVal(true,childOAsH);
                               
               //replace the child list with the retrieved children instead of accumulating them
               childOAs = new ProtectableListSet (childOAsH.value); 

               for(Object _itr_chOA : childOAs)
               {
                   chOA = (OmOrderAction)_itr_chOA;
                  
                   // Only children whose parent relation prints as "CA" count. The pending OA is
                   // matched by identity, not by equality.
                   if (chOA.getParentRelationVal().toString().equals("CA"))
                   {
                       if (chOA == iPendingOA.getPendingOAVal())
                       {
                           return true ;
                       }
                   }
               }
           }
           
           return false;
       }
       catch (Exception e)
       {
           // Any exception is reported as message 3009 and turned into false, so a false result
           // can also mean failure.
           IlMessage msg = new IlMessage(3009, e, true);
           IlSession.getSession().getMessageStack().push(msg);
           return false;
       }
    }
  
    /**
     * Check if there is one solution to cancel the given OrderAction
     *
     * @param iOA The OrderAction to check
     * 
     * @return boolean indicates if there is solution to cancel the OrderAction
     */
    public boolean isExistSolutionToCancelOA(OmOrderAction iOA)
    {
        try
        {            
           ListSet cancelSolutions = new TypedListSet(ApDependencySolution.class);
           List<ApDependencySolution.ResolveActionType> complexCancelType = new ArrayList();

           OmsSessionData sessionData = (OmsSessionData)IlSession.getSession().getSessionData(); 
           
           // A null order action or a fatal perform status gives false without checking any
           // solutions.
           if (iOA == null || this.getperformStatus() == ErrorCode.fatalCN)
           {
               return false;
           }

           //Prepare the list of resolve type that can be used to identify cancel solutions
           complexCancelType.add(ApDependencySolution.ResolveActionType.resolveCancelPendingOrderCN);
           complexCancelType.add(ApDependencySolution.ResolveActionType.resolveCancelPendingOrderForAssociatedProductCN);
           complexCancelType.add(ApDependencySolution.ResolveActionType.resolveRemoveConstraintsAndCancelPendingOrderCN);
           complexCancelType.add(ApDependencySolution.ResolveActionType.resolveCreateConstraintWithTbcProductCN);
           
           // A solution of any of the four types counts as a cancel solution.
           cancelSolutions= new ProtectableListSet(this.getResolvedSolutionsByType(complexCancelType));
            
           //For each cancel solution, check if it will cancel the OA iOA
           for(Object _itr_cpo : cancelSolutions)
           {
                ApDependencySolution cpo = (ApDependencySolution)_itr_cpo;
                 
                // Matches if the solution acts on this exact order action instance or constrains
                // it.
                if (cpo.getOrderActionVal() == iOA || cpo.isConstraintedOA(iOA))
                {
                    return true;
                }
            }
            
            // The version check runs under a fresh unique user id, which is reset on both
            // returning paths below.
            ApContext.setUser(IdGen.uniqueId());
            
            if (sessionData.isVersionToBeCancelled(iOA.getAPITEM_RELVal()))
            {
                ApContext.resetUser();
                
                return true;
            }
            ApContext.resetUser();

            return false;
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

   /**
    * Update some relevant ApDependencySolution info (selected OrderAction,
    * updated dueDates, rescheduleRemoveOA, selected rescheduleRemoveOA)
    * according to the given iProposedSolution's info.
    *
    * @param iProposedSolution The proposed solution provide the info to be set
    * @param oExplain Holds out the explanation to the update operation
    * @param oStatus status Holds out the status to the update operation
    *
    * @return boolean indicates success of update
    */
   public boolean updateAssignSolutions(ApDependencySolution iProposedSolution,
                                                                          StringHolder oExplain,
                                                                          ErrorCodeHolder oStatus)
   {
      try {

         // With no resolved solutions the loop does nothing, and the result is true with a success
         // status.
         oStatus.value = ErrorCode.successCN;
         for(Object _itr_rs : this.getresolvedSolutions())
         {
            ApDependencySolution rs = (ApDependencySolution)_itr_rs;

            //update the solution info according to the proposed solution
            StringHolder oExplain_valueH = new StringHolder(oExplain.value);
            ErrorCodeHolder oStatus_valueH = new ErrorCodeHolder(oStatus.value);        
             
            if (!rs.updateSolution(iProposedSolution,
                                                                                    oExplain_valueH,
                                                                                    oStatus_valueH))
   
            {
               oExplain.value = oExplain_valueH.value;
               oStatus.value = oStatus_valueH.value;
                  
               // Message 258 is pushed only when the status shows an error. A failed update with a
               // success status returns false without a message.
               if (oStatus.value!=ErrorCode.successCN)
               {
                  IlSession.getSession().getMESSAGE_STACKVal().push(258,
                     new TypedList(String.class),
                     null,
                     null,
                     null,
                     null,
                     0);
                 }
               
               // Stops at the first solution whose update fails. Solutions updated before it keep
               // their changes.
               return false;   //break operation if failed
            }
            
            oExplain.value = oExplain_valueH.value;
            oStatus.value = oStatus_valueH.value;
         }

         return true;
      }
      catch (Exception e)
      {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return false;
      }
   }
   
  /**
   * Assign proposed solution.
   *
   * @param iValidOrderActionCode The selected order action code
   * @param io_oPropSol The proposed solution to be assigned
   * @param oStatus Holds out the status of handling operation 
   */
   public boolean assignProposedSolution(ActionTypeTP.ActionType iValidOrderActionCode,
                                         ApDependencySolutionHolder io_oPropSol,
                                         ErrorCodeHolder oStatus)
   {
      try {
        ListSet solutions = EpiCollections.EMPTY_LISTSET;
        Date tempDateRemovalOA=null; 
        // Must start as true: the handlers only enter their constraint loop while this flag is
        // set. Each call gets a new holder, so changes they make to it are not seen here.
        boolean recalculate=true;
        String errorMessage = io_oPropSol.value.getErrorMessageByIndex(0);

        oStatus.value = ErrorCode.successCN;
        solutions = new ProtectableListSet(this.getResolvedSolutionsVal());

        StringHolder errorMessageH = new StringHolder(errorMessage);
        //Check if there is special prohibition constraint
        if(this.isExistSpecialProhibition(io_oPropSol.value.getRemovedItemVal(),io_oPropSol.value.getDependingItemVal(),io_oPropSol.value.getResolveTypeVal(),io_oPropSol.value.getProposedOrderActionTypesVal(),errorMessageH,io_oPropSol))
        {
              // A special prohibition returns false while oStatus is still success.
              errorMessage = errorMessageH.value;
              return false;
       }else{
             errorMessage = errorMessageH.value;

             // This has to come before the switch, because handleCreateOAForAssocProduct reads the
             // selected order action type back from the solution as the enabling OA type.
             if (io_oPropSol.value.getResolveTypeVal() == ApDependencySolution.ResolveActionType.resolveCreateOrderActionCN || io_oPropSol.value.getResolveTypeVal() == ApDependencySolution.ResolveActionType.resolveCreateOaForAssociatedProductCN)
             {
                  io_oPropSol.value.setSelectedOrderActionTypeVal(iValidOrderActionCode);
             }

            // Resolve types not listed here are added below without any handling.
            switch (io_oPropSol.value.getResolveTypeVal())
            {
                case resolveCreateConstraintWithTbcProductCN:
                    // The handler gets a new null date holder, so any date it writes back is
                    // dropped.
                    if (!handleCreateConstraintWithReschedule(io_oPropSol,new DateHolder(tempDateRemovalOA),oStatus))
                    {
                        return false;
                    }
                    break;

               case resolveCancelPendingOrderCN:
               case resolveRemoveConstraintsAndCancelPendingOrderCN:
               case resolveCancelPendingOrderForAssociatedProductCN:

                    if (!handleScheduleRemovalOA(io_oPropSol, iValidOrderActionCode ,new BooleanHolder(recalculate),oStatus))
                    {
                        return false;
                    }
                   break;


                case resolveCreateConstraintCN:
             case resolveCreateConstraintWithRescheduleCN:
                   if (!handleCreateConstraint(io_oPropSol,new BooleanHolder(recalculate),oStatus))
                    {
                        return false;
                    }
                   
                   //calculate the proposed SRD and set it in solution
                   calculateProposedSRD(null,io_oPropSol.value);                   
                    break;

               case resolveCreateOrderActionCN:
               case resolveCreateOaForAssociatedProductCN:
                   if (!handleCreateOAForAssocProduct(io_oPropSol,iValidOrderActionCode,new BooleanHolder(recalculate),oStatus))
                    {
                        return false;
                    }

                  //calculate the proposed SRD and set it in solution
                  calculateProposedSRD(iValidOrderActionCode,io_oPropSol.value);
                  break;
            }

            // The solution is registered only after its handler succeeded. Every failed case
            // returns before this line.
            this.addResolvedSolutionByCSR(io_oPropSol.value);
          }

          return true;
      }
      catch (Exception e)
      {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return false;
      }
   }
   
   
  /**
   * This private helper method will be used by handleCreateOAForAssocProduct and it will reduce complexity of
   * handleCreateOAForAssocProduct method
   *   
   * @param msIterator
   * @param apConstraint
   * @param tempDateRemovalOA
   * @param propSol
   * @param ioFlagReschedule
   * @param ioRecalculate
   * @param oStatus
   * @param oShouldBreakOuterLoop holds out value to identify if it should break the outer loop
   * @param oShouldReturn holds out value to identify if the caller should return false
   */
   private void handleCreateOAForAssocProductHelper(Iterator msIterator , ApOaConstraint apConstraint  , Date tempDateRemovalOA , ApDependencySolution propSol , BooleanHolder ioFlagReschedule ,BooleanHolder ioRecalculate,ErrorCodeHolder oStatus , BooleanHolder oShouldBreakOuterLoop , BooleanHolder oShouldReturn)
   {
        oShouldBreakOuterLoop.value = false;
        oShouldReturn.value = false;
        // A constraint with no enabling milestone type cannot be matched, so it is reported as
        // error 381.
        MilestoneTypeTP.MilestoneType apMSType = apConstraint.getenablingMSType();
        
        if (apMSType == null)
        {
            IlMessage msg = new IlMessage(381);
            IlSession.getSession().getMESSAGE_STACKVal().push(msg);
            oStatus.value = ErrorCode.errorCN;
            return;
        }
      
        setCorrespondingDispForRemovalRescheduling(propSol.getDispOwnerVal());
      
      
        // Only the first milestone whose type matches the enabling type is used. The break after
        // the branch stops the scan.
        while (msIterator.hasNext())
        {
            OmOaMsDd ms = (OmOaMsDd)msIterator.next();
            if(apMSType.equals(ms.getMilestoneTypeVal()))
            {
                // A negative result moves the removal OA's depending milestone to this enabling
                // milestone's due date and marks a reschedule. A positive result moves the
                // proposed solution's enabling milestone to the removal date. Equal dates change
                // nothing.
                int checkResult = DateTime.compare(tempDateRemovalOA,ms.getDueDateVal());

                if(checkResult < 0)
                {
                    // A failed update with a success status is not an error. It sets
                    // oShouldReturn, so the caller returns false without pushing a message.
                    if (!setDueDateByMSType(apConstraint.getdependingMSType(),apConstraint.getoaConstraintType(),ms.getDueDateVal(), ioRecalculate ,oStatus))
                    {
                        if (oStatus.value != ErrorCode.successCN)
                        {
                            IlMessage msg = new IlMessage(381);
                            IlSession.getSession().getMESSAGE_STACKVal().push(msg);
                            oStatus.value = ErrorCode.errorCN;

                            return;
                        }

                        oShouldReturn.value = true;
                        return;
                    }

                    // Only this branch sets the reschedule flag. A positive result never sets it,
                    // so futureScheduleOAs is not triggered from that branch.
                    ioFlagReschedule.value = true;

                    // Recalculation was requested, so the caller abandons the current constraint
                    // pass and starts again with the updated due dates.
                    if (ioRecalculate.value)
                    {
                        //recalculation is needed, so restart the constraint loop
                        oShouldBreakOuterLoop.value = true;
                        return;
                    }
                }
                else if (checkResult > 0)
                {
                    if (!propSol.setDueDateByMSType(ms.getMilestoneTypeVal(),tempDateRemovalOA, ioRecalculate , oStatus))
                    {
                        if (oStatus.value != ErrorCode.successCN)
                        {
                            IlMessage msg = new IlMessage(381);
                            IlSession.getSession().getMESSAGE_STACKVal().push(msg);
                            oStatus.value = ErrorCode.errorCN;

                            return;
                        }

                        oShouldReturn.value = true;
                        return;
                    }
                }
                
                //we proceed to next enabling constraint and do not check other enabling MS
                break;
            }
        }
   }
   
  /**
   * This method performs actions related to activities on order actions for the case of creating an order action
   * for associated product. A dependency constraint should be set between removedOA and tbcOA and we should update
   * creating time of removal OA if it is needed.
   *
   * @param ioPropSol - The proposed solution to be handled
   * @param iValidOrderActionCode The selected order action code
   * @param ioRecalculate A BooleanHolder to identify if scheduler should calculate the
   * order due dates again.
   * @param oStatus Holds out the status of handling operation
   * 
   * @return boolean indicates success of handling.
   */
   @SuppressWarnings("unchecked")
   protected boolean handleCreateOAForAssocProduct(ApDependencySolutionHolder ioPropSol,
                                                   ActionTypeTP.ActionType iValidOrderActionCode,
                                                   BooleanHolder ioRecalculate,
                                                   ErrorCodeHolder oStatus)
   {
     try {
        String businessName = null;
        ListSet msDuedates = new TypedListSet(OmOaMsDd.class);
        ListSet tempDuedates = new TypedListSet(OmOaMsDd.class);
        boolean includeMe = false;
        ActionTypeTP.ActionType removalOAType = null;
        ActionTypeTP.ActionType enablingOAType = null;
        List allConstraints = new ArrayList();
        DynServiceTypeTP.DynServiceType removalServiceType = null;
        DynServiceTypeTP.DynServiceType enablingServiceType = null;
        ActivityNameForConstraintsTP.ActivityNameForConstraints activityName = ActivityNameForConstraintsTP.RD;
        boolean isRegularConstraintsExist = false;
        boolean flagReschedule = false;
        Date tempDateRemovalOA = null;

        int checkResult = -2147483647;

        StringHolder businessNameH = new StringHolder(businessName);
        oStatus.value = ApResolveService.getBusinessProcessNameByAction(ioPropSol.value.getDependingItemVal(),iValidOrderActionCode,businessNameH);
        businessName = businessNameH.value;

        // A success status with no business name is still treated as a failure.
        if( oStatus.value != ErrorCode.successCN || businessName == null)
        {
            IlSession.getSession().getMESSAGE_STACKVal().push(164,new TypedList(String.class),null,null,null,null,0);
            oStatus.value = ErrorCode.errorCN;
            return false;
        }

        ListSetHolder msDuedatesH = new ListSetHolder(msDuedates);
        oStatus.value = OmOrderAction.getMilestonesDueDateByBusinessProcessName(businessName,null,msDuedatesH);
        msDuedates = new ProtectableListSet (msDuedatesH.value);

        if(oStatus.value != ErrorCode.successCN)
        {
           IlSession.getSession().getMESSAGE_STACKVal().push(381,new TypedList(String.class),null,null,null,null,0);
           return false;
        }

        //Perform check prohibition constraint and update due dates of proposed solutions
        msDuedatesH = new ListSetHolder(msDuedates);   //ListSet: both input and ouput
        // The list is both input and output. It is corrected against the resolved
        // cancel-pending-order solutions.
        if ( ioPropSol.value.msDueDatesPendingOrdersCorrection(this.getResolvedSolutionsByType(ApDependencySolution.ResolveActionType.resolveCancelPendingOrderCN),msDuedatesH) != ErrorCode.successCN)
        {
            msDuedates = new ProtectableListSet (msDuedatesH.value);
            IlSession.getSession().getMESSAGE_STACKVal().push(164,new TypedList(String.class),null,null,null,null,0);
            oStatus.value = ErrorCode.errorCN;
            return false;
        }
        msDuedates = new ProtectableListSet (msDuedatesH.value);

        //handle the rounding up of due dates
        msDuedatesH = new ListSetHolder(msDuedates);
        // The first correction pass (false) gives the values stored as base due dates. The second
        // pass (true) applies only to the working copy on the solution, so the base dates keep the
        // first-pass values.
        dueDateCorrection(msDuedatesH ,false);
        msDuedates = new ProtectableListSet (msDuedatesH.value);

        //set base due date as the origin ms due dates
        ioPropSol.value.setBaseDueDatesVal(msDuedates);
        
        //set msdue dates that could be affected and update it
        ioPropSol.value.setMSDueDatesVal(msDuedates);
        
        // Re-read from the solution so the second correction works on what the solution now holds.
        tempDuedates = new ProtectableListSet (ioPropSol.value.getMSDueDatesVal());

        //handle the rounding up of due dates on selected milestones for constraint creation
        ListSetHolder tempDuedatesH = new ListSetHolder(tempDuedates);
        dueDateCorrection(tempDuedatesH ,true) ;
        tempDuedates = new ProtectableListSet (tempDuedatesH.value);
      
        //reset the ms due date parameter list construction for updates.
        ioPropSol.value.setMSDueDatesVal(tempDuedates);

        //Check if we need to perform constraint creating operations
        ErrorCodeHolder oStatus_valueH = new ErrorCodeHolder(oStatus.value);
        includeMe = ioPropSol.value.getDispOwnerVal().isConstraintForAssocProductRequired(oStatus_valueH);
        oStatus.value = oStatus_valueH.value;

        if (oStatus.value != ErrorCode.successCN)
        {
            IlSession.getSession().getMESSAGE_STACKVal().push(381,
                                                              new TypedList(String.class),
                                                              null,
                                                              null,
                                                              null,
                                                              null,
                                                              0);
            return false;
        }

       // Create-order-action solutions always go on to constraint generation. Other types go on
       // only when the disp owner requires a constraint for the associated product.
       if (ioPropSol.value.getResolveTypeVal() != ApDependencySolution.ResolveActionType.resolveCreateOrderActionCN && includeMe == false )
       {
            return true;    //we have nothing to do for constraint generation
       }

       //retrieve the enabling and removal order action types,
       //the enabling and removal service types for which the search should be done.
       removalOAType = this.getremovalOrderAction().getOrderTypeNameVal();
       enablingOAType = ioPropSol.value.getSelectedOrderActionTypeVal();
       removalServiceType = this.getremovalOrderAction().getAPITEM_RELVal().getServiceTypeVal();
       enablingServiceType = ioPropSol.value.getDependingItemVal().getServiceTypeVal();

       oStatus_valueH = new ErrorCodeHolder(oStatus.value);
       allConstraints = ApOaConstraintList.getMostAppropriateConstraints(removalOAType,enablingOAType,removalServiceType,enablingServiceType,activityName,oStatus_valueH);
       oStatus.value = oStatus_valueH.value;

       if(oStatus.value != ErrorCode.successCN)
       {
         IlSession.getSession().getMESSAGE_STACKVal().push(164,new TypedList(String.class),null,null,null,null,0);
         return false;
       }

               //constraints are only processed if any were found
               isRegularConstraintsExist = (allConstraints!=null && !allConstraints.isEmpty());

      // Runs only while recalculation is requested, so the caller must pass true for any
      // constraint work to happen. Each pass clears the flag, and setDueDateByMSType may set it
      // again. A constraint that moves a removal due date then restarts the pass from the first
      // constraint, and the loop ends after a pass in which no constraint asked for recalculation.
      while(isRegularConstraintsExist && ioRecalculate.value)
      {
        ioRecalculate.value=false;
        //foreach enabling constraint
        for (Object _itr_apConstraint : allConstraints)
        {
            ApOaConstraint apConstraint = (ApOaConstraint)_itr_apConstraint;

            //when we look for the due dates of removal OA MS we should search for depending MS
            tempDateRemovalOA = this.getDueDateByMSType(apConstraint.getdependingMSType());

            //Get the ms dd corresponding to the enabling MS
            //foreach ms due date of the enabling OA
            Iterator _itr_ms = msDuedates.iterator();

            //Flag to break the outer loop
            BooleanHolder oShouldBreakOuterLoop = new BooleanHolder();
            //Flag to indicate that we should return
            BooleanHolder oShouldReturn = new BooleanHolder();

            BooleanHolder ioFlagReschedule = new BooleanHolder(flagReschedule);
            handleCreateOAForAssocProductHelper(_itr_ms, apConstraint , tempDateRemovalOA,ioPropSol.value, ioFlagReschedule ,
                                                ioRecalculate, oStatus, oShouldBreakOuterLoop, oShouldReturn);

            // The status is checked before oShouldReturn. This way error paths, which push message
            // 381 in the helper, and silent failures both end in false.
            if (oStatus.value != ErrorCode.successCN)
            {
                return false;
            }
            flagReschedule = ioFlagReschedule.value;

            if (oShouldReturn.value)
            {
                return false;
            }

            // Leaves the for loop so the while loop can restart from the first constraint.
            if (oShouldBreakOuterLoop.value)
            {
                break;
            }
        }
       }

      //correct the due dates of the new oa
      dueDateCorrectionOfNewOA(ioPropSol,oStatus.value);

      if ( oStatus.value != ErrorCode.successCN)
      {
        IlSession.getSession().getMESSAGE_STACKVal().push(381,new TypedList(String.class),null,null,null,null,0);
        return false;
      }

      oStatus_valueH = new ErrorCodeHolder(oStatus.value);
      // futureScheduleOAs runs only if at least one constraint moved a removal due date.
      if (flagReschedule && !this.futureScheduleOAs(ioPropSol,oStatus_valueH))
      {
         oStatus.value = oStatus_valueH.value;

         if (oStatus.value!=ErrorCode.successCN)
         {
             IlSession.getSession().getMESSAGE_STACKVal().push(381,new TypedList(String.class),null,null,null,null,0);
          }

         return false;
      }
      oStatus.value = oStatus_valueH.value;

      return true;
   }
   catch (Exception e)
   {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
        return false;
   }
  }

}

// end ApResolveService
