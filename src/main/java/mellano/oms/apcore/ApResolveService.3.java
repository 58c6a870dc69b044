package mellano.oms.apcore;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.epi.util.params.StringHolder;
import mellano.oms.bpaproxy.BxMilestoneRs;
import mellano.oms.bpaproxy.BxMilestoneRsHolder;
import mellano.oms.epiholders.DateHolder;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilinitializer;
import mellano.oms.infra.OmsSessionData;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.ActivityNameForConstraintsTP;
import mellano.oms.infra.domains.ConstraintTypeTP;
import mellano.oms.infra.domains.MilestoneStatusTP;
import mellano.oms.infra.domains.MilestoneTypeTP;
import mellano.oms.infra.domains.dynamic.DynServiceTypeTP;
import mellano.oms.oem.OmOaMsDd;
import mellano.oms.oem.OmOrderAction;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public abstract class ApResolveService extends ApResolveServiceOrig implements BusinessObject, NonTransactional, OnCreate
{
	/*=== IL operations ===*/

	/*
		Handles the creation of a constraint between the removal OA and the
		order action of the proposed solution:
		- The most appropriate constraints for the pair of action types and
		  service types are looked up.
		- For every constraint whose enabling and depending milestones are both IN,
		  the due dates of the two milestones are compared and aligned.
		- If anything was rescheduled, the affected OAs are future-scheduled and
		  added to the new OAs.
	*/
	protected boolean handleCreateConstraint(ApDependencySolutionHolder io_oPropSol,
						 BooleanHolder ioRecalculate,
						 ErrorCodeHolder oStatus)
	{
		try
		{
			ActionTypeTP.ActionType removalOAType	= null;
			ActionTypeTP.ActionType enablingOAType	= null;
			List allConstraints			= new ArrayList();
			DynServiceTypeTP.DynServiceType removalServiceType	= null;
			DynServiceTypeTP.DynServiceType enablingServiceType	= null;
			ActivityNameForConstraintsTP.ActivityNameForConstraints activityName
									= ActivityNameForConstraintsTP.RD;

			boolean			regularConstraint	= false;
			boolean			flagReschedule		= false;
			BxMilestoneRs	enablingMS			= null;
			BxMilestoneRs	dependingMS			= null;
			Date			tempDateRemovalOA	= null;
			Date			tempDateSolutionOA	= null;
			// This start value is never read; checkResult is always assigned by the date
			// comparison before either branch tests it.
			int				checkResult			= -2147483647;
			String			explainInf			= null;
			ApOaConstraint	apConstraint		= null;
			
			removalOAType = (getremovalOrderAction()).getOrderTypeNameVal();
			enablingOAType = (io_oPropSol.value.getOrderActionVal()).getOrderTypeNameVal();
	
			removalServiceType =
				getremovalOrderAction().getAPITEM_RELVal().getServiceTypeVal();
			enablingServiceType =
				(io_oPropSol.value.getDependingItemVal()).getServiceTypeVal();
			
			// Callees write results into holders, so each status is passed in a fresh holder and
			// copied back into oStatus afterwards.
			ErrorCodeHolder oStatus_valueH = new ErrorCodeHolder(oStatus.value);
			allConstraints =
				ApOaConstraintList.getMostAppropriateConstraints(removalOAType,enablingOAType,removalServiceType,
							enablingServiceType,activityName,
							oStatus_valueH);
			oStatus.value = oStatus_valueH.value;
			if (oStatus.value != ErrorCode.successCN)
			{
				IlSession.getSession().getMESSAGE_STACKVal().push(164,
										  new TypedList(String.class),
										  null,
										  null,
										  null,
										  null,
										  0);
				return false;
			}
			else
					regularConstraint =
						allConstraints!=null && !allConstraints.isEmpty();
					
			// With no regular constraint and the force flag off, the loop below is skipped,
			// nothing is rescheduled and the method returns true.
			if ((!regularConstraint) && Ilinitializer.getIsProductDependencies_ForceConstraint())
			{
				IlSession.getSession().getMESSAGE_STACKVal().push(216,
										  new TypedList(String.class),
										  null,
										  null,
										  null,
										  null,
										  0);
				oStatus.value = ErrorCode.errorCN;
				return false;
			}
	
			flagReschedule = false;
			// Nothing is checked unless the caller passes ioRecalculate as true. Each pass clears
			// the flag. A callee that sets it again ends the current pass early, and the whole
			// constraint list is scanned again from the start with the new dates.
			while (regularConstraint && ioRecalculate.value)
			{
				ioRecalculate.value = false;
				//we must search on all relevant constraint for current pair
	 			for (Iterator _itr_apConstraint = allConstraints.iterator(); _itr_apConstraint.hasNext();)
				{ //for_1
					apConstraint = (ApOaConstraint) _itr_apConstraint.next();

					//Get MilestoneBx for enabling milestone
					BxMilestoneRsHolder enablingMSH = new BxMilestoneRsHolder(enablingMS);
					oStatus.value =
						(io_oPropSol.value.getOrderActionVal()).getOAMilestoneByType(apConstraint.
															 getenablingMSType(),
										enablingMSH);
					enablingMS = enablingMSH.value;
					if (oStatus.value != ErrorCode.successCN || enablingMS == null)
					{
						IlSession.getSession().getMESSAGE_STACKVal().push(164,
												  new TypedList(String.class),
												  null,
												  null,
												  null,
												  null,
												  0);
						return false;
					}
	
					//Get MilestoneBx for depending milestone
					BxMilestoneRsHolder dependingMSH = new BxMilestoneRsHolder(dependingMS);
					oStatus.value =
						(io_oPropSol.value.getOrderActionVal()).getOAMilestoneByType(apConstraint.
															 getdependingMSType(),
										dependingMSH);
					dependingMS = dependingMSH.value;
					if (oStatus.value != ErrorCode.successCN || dependingMS == null)
					{
						IlSession.getSession().getMESSAGE_STACKVal().push(164,
												  new TypedList(String.class),
												  null,
												  null,
												  null,
												  null,
												  0);
						return false;
					}

					// Constraints are aligned only when both milestones are IN; any other status
					// leaves the dates as they are.
					if (enablingMS.getMilestoneStatusVal() == MilestoneStatusTP.IN &&
						dependingMS.getMilestoneStatusVal() == MilestoneStatusTP.IN)
					{
						// The dates are crossed on purpose: this removal OA's depending milestone
						// is compared with the solution's enabling milestone.
						tempDateRemovalOA = getDueDateByMSType(apConstraint.getdependingMSType());
						tempDateSolutionOA =
							io_oPropSol.value.getDueDateByMSType(apConstraint.
															  getenablingMSType());						
						checkResult = DateTime.compare(tempDateRemovalOA,
											tempDateSolutionOA);	
						// The removal milestone is due earlier, so it is moved to the solution's
						// date. For example, removal on day 10 and solution on day 12 gives a
						// negative result, and the removal milestone moves to day 12.
						if (checkResult < 0)
						{
							//Depending milestone date is earlier => reschedule
							BooleanHolder ioRecalculate_valueH = new BooleanHolder(ioRecalculate.value);
							oStatus_valueH = new ErrorCodeHolder(oStatus.value);
							// The solution's own milestone is re-set to its current date first.
							// Any recalculation this triggers is reported through the holder
							// before the removal OA is touched.
							if (!io_oPropSol.value.setDueDateByMSType(
								apConstraint.getenablingMSType(), 
								tempDateSolutionOA,
								ioRecalculate_valueH, 
								oStatus_valueH))
							{
								ioRecalculate.value = ioRecalculate_valueH.value;
								oStatus.value = oStatus_valueH.value;
								if (oStatus.value != ErrorCode.successCN)
								{
									IlSession.getSession()
										.getMESSAGE_STACKVal()
										.push(381, new TypedList(String.class), null, null, null, null, 0);
								}
								return false;
							}
							else
							{
								ioRecalculate.value = ioRecalculate_valueH.value;
								oStatus.value = oStatus_valueH.value;
							}
	
							ioRecalculate_valueH = new BooleanHolder(ioRecalculate.value);
							oStatus_valueH = new ErrorCodeHolder(oStatus.value);
							// The disposition owner must be taken from the solution before the
							// removal OA is rescheduled.
							setCorrespondingDispForRemovalRescheduling(
											io_oPropSol.value.getDispOwnerVal());
							if (!setDueDateByMSType(
								apConstraint.getdependingMSType(), 
								apConstraint.getoaConstraintType(),
								tempDateSolutionOA, 
								ioRecalculate_valueH,
								oStatus_valueH))
							{
								ioRecalculate.value = ioRecalculate_valueH.value;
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
								}
								return false;
							}
							else
							{
								ioRecalculate.value = ioRecalculate_valueH.value;
								oStatus.value = oStatus_valueH.value;
							}
							// The flag records that a reschedule happened, so that future
							// scheduling and the new-OA bookkeeping run after the loop.
							flagReschedule = true;
		
							// Breaking out restarts the scan, because the due dates read for the
							// remaining constraints may now be stale.
							if (ioRecalculate.value)
								break;
						} //checkResult < 0

						// Equal dates match neither branch and need no change. A later removal
						// date is pushed onto the solution through its rendezvous milestone
						// instead.
						if (checkResult > 0)
						{
							//Depending milestone date is later => update the rendezvous date
								BooleanHolder ioRecalculate_valueH = new BooleanHolder(ioRecalculate.value);
								StringHolder explainInfH = new StringHolder(explainInf);
								oStatus_valueH = new ErrorCodeHolder(oStatus.value);
								if (!io_oPropSol.value
									.updateRendezvouzMSDate(
									apConstraint, 
									tempDateRemovalOA,
									ioRecalculate_valueH, 
									explainInfH,
									oStatus_valueH))
								{
									ioRecalculate.value = ioRecalculate_valueH.value;
									explainInf = explainInfH.value;
									oStatus.value = oStatus_valueH.value;
									if (oStatus.value != ErrorCode.successCN)
									{
										IlSession.getSession()
											.getMESSAGE_STACKVal().push(258,
													  new TypedList(String.class),
													  null,
													  null,
													  null,
													  null,
													  0);
									}
									return false;
								}
								else
								{
									ioRecalculate.value = ioRecalculate_valueH.value;
									explainInf  = explainInfH.value;
									oStatus.value = oStatus_valueH.value;
								}
	
							if (ioRecalculate.value)
								break;
						}
					} //both milestones IN
				} //for_1
			} //While
			
			ApDependencySolutionHolder io_oPropSol_valueH = new ApDependencySolutionHolder(io_oPropSol.value);
			oStatus_valueH = new ErrorCodeHolder(oStatus.value);
			// Short-circuit: futureScheduleOAs runs only if something was rescheduled. Without a
			// reschedule, the else branch just copies back the unchanged holders.
			if (flagReschedule && !futureScheduleOAs(io_oPropSol_valueH,
									oStatus_valueH))
			{
				io_oPropSol.value = io_oPropSol_valueH.value;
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
				}
				return false;
			}
			else
			{
				io_oPropSol.value = io_oPropSol_valueH.value;
				oStatus.value = oStatus_valueH.value;
				// The OA and every OA constrained to it with the same due date are added to the
				// new OAs only after a successful future scheduling.
				if (flagReschedule)
				{
					// addOA to new OAs. 
					addNewOAs(io_oPropSol.value.getOrderActionVal());
					
					// add all oas which are constrained to it with the same due date.
					addAllConstraintedOAsWithSameDueDateToNewOAs(io_oPropSol.value.getOrderActionVal());
				}
			}
			return true;
		}
		catch (Exception e)
		{
			IlMessage msg =
				new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return false;
	} //handleCreateConstraint
	/************************************************************************/
	/*********************************************************************/
	// Finds the latest Completed milestone due date among the child OAs of the
	// solution's order action that are in a cancel ("CA") relation to it.
	/*********************************************************************/
	protected boolean handleCreateConstraintWithReschedule(
		ApDependencySolutionHolder ioPropSol,
		DateHolder ioTempDateRemovalOA,
		ErrorCodeHolder oStatus)
	{
		try
		{
			ListSet childOAs 		= new TypedListSet(OmOrderAction.class);
			OmOrderAction oa 		= null;

			BxMilestoneRs	cancelMS			= null;

			// go over all child OAs, and check only the cancelling ones.
			ListSetHolder childOAsH = new ListSetHolder(childOAs);
			ioPropSol.value.getOrderActionVal().getOMORDER_ACTION_CHILDsVal(true, childOAsH);
			childOAs = new ProtectableListSet(childOAsH.value);

			// The maximum starts at null and stays null when no child OA has relation CA.
			ioTempDateRemovalOA.value = null;

			for (Iterator _itr_oa = childOAs.iterator(); _itr_oa.hasNext();)
			{
				oa = (OmOrderAction) _itr_oa.next();
				if (oa.getParentRelationVal().toString().equals("CA"))
				{
					BxMilestoneRsHolder cancelMSH = new BxMilestoneRsHolder(cancelMS);
					oStatus.value = oa.getOAMilestoneByType(MilestoneTypeTP.Completed, cancelMSH);
					cancelMS = cancelMSH.value;
					// A single CA child without a Completed milestone aborts the search. The
					// holder then keeps the latest date found up to that point.
					if (oStatus.value != ErrorCode.successCN || cancelMS == null)
					{
						IlSession.getSession().getMESSAGE_STACKVal().push(258,
												  new TypedList(String.class),
												  null,
												  null,
												  null,
												  null,
												  0);
						return false;
					}
					
					// Only a strictly later date replaces the current maximum, so among equal
					// dates the first one found is kept.
					if (DateTime.compare(cancelMS.getDueDateVal(),ioTempDateRemovalOA.value) > 0)
						ioTempDateRemovalOA.value = cancelMS.getDueDateVal();
				}
			}
			return true;
		}
		catch (Exception e)
		{
			IlMessage msg =
				new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return false;
	} //handleCreateConstraintWithReschedule
	
	/********************************************************/
	/* We handling here the operation of scheduling the removal
	   OA not before the completion date of the solution's business process*/
	/********************************************************/
	protected boolean handleScheduleRemovalOA(
		ApDependencySolutionHolder ioPropSol,
		ActionTypeTP.ActionType iValidOrderActionCode,
		BooleanHolder ioRecalculate,
		ErrorCodeHolder oStatus)
	{
		try
		{
			ListSet 		cancelOAs 		= new TypedListSet(OmOrderAction.class);
			OmOrderAction 	cOA 			= null;
			String			explainInf		= null;
			IlSession 		sessionObj 		= null;
			ListSet			versionsToBeCancelled =
				new TypedListSet(ApVersion.class);
			List			messageParams	= new TypedList(String.class);
			String			businessName	= null;
			ListSet			msDuedates		= new TypedListSet(OmOaMsDd.class);
			OmOaMsDd 		ms 				= null;
			Date			tempDateSolutionOA	= null;
			Date			tempDateRemovalOA	= null;

			// The disposition owner is set for every resolve type, before the type check.
			setCorrespondingDispForRemovalRescheduling(ioPropSol.value.getDispOwnerVal());

			// For the cancel pending order resolve types, the constrained OAs of the
			// solution are cancelled and the completion date of the business process
			// is looked up.
			if (ioPropSol.value.getResolveTypeVal()
					== ApDependencySolution.ResolveActionType.resolveCancelPendingOrderForAssociatedProductCN
				|| ioPropSol.value.getResolveTypeVal()
					== ApDependencySolution.ResolveActionType.resolveCancelPendingOrderCN
				|| ioPropSol.value.getResolveTypeVal()
					== ApDependencySolution.ResolveActionType.resolveRemoveConstraintsAndCancelPendingOrderCN)
			{
					cancelOAs =
						new ProtectableListSet(ioPropSol.value.getConstraintedOAsVal());
					if (!cancelOAs.isEmpty())
					{
						// Mark the versions of all constrained oas to be cancelled
						explainInf = "";
						sessionObj = IlSession.getSession();
						OmsSessionData sessionData = (OmsSessionData) sessionObj.getSessionData();
						// The session's set of versions to cancel is extended here and written
						// back after the loop.
						versionsToBeCancelled =
							new ProtectableListSet(sessionData.getVersionsToBeCancelledVal());
	
						for (Iterator _itr_cOA = cancelOAs.iterator(); _itr_cOA.hasNext();)
						{
							cOA = (OmOrderAction) _itr_cOA.next();
	
							if (!(explainInf.equals("")))
								explainInf = explainInf + ",";
							explainInf =
								explainInf + Utils.strCast(cOA.getReferenceNumberVal());
								
							// The OA's related item is what gets marked for cancellation, not the
							// OA itself.
							versionsToBeCancelled.add(
								cOA.getAPITEM_RELVal());
								
							 // delete relevant assigned solutions
							deleteCorrespondingAssignedSolutions(cOA);							
						}
						
						sessionData.setVersionsToBeCancelledVal(versionsToBeCancelled);
						messageParams.add(explainInf);
						// The solution OA's reference number is the second parameter, after the
						// list of cancelled references.
						messageParams.add( Utils.strCast(ioPropSol.value.getOrderActionVal().getReferenceNumberVal()));
						ioPropSol.value.setErrorMessage("AHCancelConstraintedOrderActions",
									messageParams, false);			
   						
					} //cancelOAs not empty

					StringHolder businessNameH = new StringHolder(businessName);
					oStatus.value =
						getBusinessProcessNameByAction(ioPropSol.value
															   .getDependingItemVal(),
												   iValidOrderActionCode,
												   businessNameH);
					businessName = businessNameH.value;
					// A null business name is treated as a failure even when the lookup reports
					// success, so the status is forced to errorCN.
					if (oStatus.value != ErrorCode.successCN || businessName == null)
					{
						IlSession.getSession().getMESSAGE_STACKVal().push(164,
												  new TypedList(String.class),
												  null,
												  null,
												  null,
												  null,
												  0);
						oStatus.value = ErrorCode.errorCN;
						return false;
					}
	
					ListSetHolder msDuedatesH = new ListSetHolder(msDuedates);
					oStatus.value =
						OmOrderAction.getMilestonesDueDateByBusinessProcessName(businessName,
												 null,
												 msDuedatesH);
					msDuedates = new ProtectableListSet(msDuedatesH.value);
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
	
					tempDateRemovalOA =
						getDueDateByMSType(MilestoneTypeTP.Completed);
					// The first Completed milestone in the business process wins. Without one, the
					// solution date stays null.
					for (Iterator _itr_ms = msDuedates.iterator(); _itr_ms.hasNext();)
					{
						ms = (OmOaMsDd) _itr_ms.next();
						if ((ms.getMilestoneTypeVal()).equals(MilestoneTypeTP.Completed))
						{
							tempDateSolutionOA = ms.getDueDateVal();
							break;
						}
					}
			} //cancel pending order types

			// Only a strictly later removal date is left alone. Equal or earlier dates move the
			// removal's Completed milestone to the solution date, using constraint type DP.
			if (DateTime.compare(tempDateRemovalOA, tempDateSolutionOA) > 0)
				// removal oa planned after scheduled completed date.
				// nothing to do
				return true;
			else
			{
				//Removal oa planned before scheduled completed date.
				//we need to syncronize
				BooleanHolder ioRecalculate_valueH = new BooleanHolder(ioRecalculate.value);
				ErrorCodeHolder oStatus_valueH = new ErrorCodeHolder(oStatus.value);
				if (!setDueDateByMSType(MilestoneTypeTP.Completed,
										ConstraintTypeTP.DP,
										tempDateSolutionOA,
										ioRecalculate_valueH, oStatus_valueH))
				{
					ioRecalculate.value = ioRecalculate_valueH.value;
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
					}
					return false;
				}
				else
				{
					ioRecalculate.value = ioRecalculate_valueH.value;
					oStatus.value = oStatus_valueH.value;
				}
			}
			
			ApDependencySolutionHolder ioPropSol_valueH = new ApDependencySolutionHolder(ioPropSol.value);
			ErrorCodeHolder oStatus_valueH = new ErrorCodeHolder(oStatus.value);
			// Unlike handleCreateConstraint, future scheduling always runs here once the dates
			// were synchronised.
			if (futureScheduleOAs(ioPropSol_valueH, oStatus_valueH))
			{
				ioPropSol.value = ioPropSol_valueH.value;
				oStatus.value = oStatus_valueH.value;
				return true;
			}
			else
			{
				ioPropSol.value = ioPropSol_valueH.value;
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
				}
				return false;
			}
			
		}
		catch (Exception e)
		{
			IlMessage msg =
				new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return false;
	} // handleScheduleRemovalOA

	protected boolean checkValidityOfSchedulingOA(
		ApItem iProduct,
		Date iDate)
	{
		try		
		{
			ApVersion prevVersion = null;
			ApVersion nextVersion = null;
			OmOrderAction nextOA1 = null;
			OmOrderAction prevOA2 = null;
			OmOrderAction nextOA2 = null;
			OmOrderAction currOA = null;
			OaStateTransition stateTransObj = null;
			APStatusTP.APStatus nextStatus = null;
			ApItem tempItem = null;
	
			currOA= iProduct.getOrderAction();
			
			// get next version.
			nextVersion = ApOaValidityCheck.getNextVersionConsiderResDep(iProduct, true);
			
			// if no next version, then no problem
			if ( nextVersion == null )
				return true;
			
			// take next order action
			nextOA1 = nextVersion.getOrderAction();
			// get previous version
			prevVersion = ApOaValidityCheck.getPreviousVersionConsiderResDep(iProduct, true);
				
			// stateTransObj is always null at this point, so the transition object is always
			// fetched.
			if ( stateTransObj == null )
				stateTransObj = OaStateTransition.getOaStateTransition();
			// calculate previous oa (according to iDate)
			while ( nextVersion != null)
			{
				if (DateTime.compare(iDate, nextVersion.getStartDateVal())  > 0)
				{		
					prevOA2 = nextVersion.getOrderAction();
					nextVersion = ApOaValidityCheck.getNextVersionConsiderResDep(nextVersion, true);
				}
				else
					break;
			}
				
			// no previous oa, no problem
			if ( prevOA2 == null )
				return true;

			if ( !ApOaValidityCheck.isOwnershipValid(prevOA2, currOA, false))
			{
				return false;
			}

			tempItem = (ApItem)prevVersion;                                
			// checkValidity of transition from the previous version to nextOA1
			if (nextOA1 != null)
			{
				nextStatus = stateTransObj.getNextState(tempItem.getFinalStatusVal(),
	        		                tempItem.getService_Misc().calculateFinalSubStatus(),
	                				nextOA1.getOrderTypeNameVal());    		
			}
			// A null next state means the transition is not allowed. It also results when nextOA1
			// is null, so a next version without an order action is rejected.
			if (nextStatus == null)
				return false;
				
			// checkValidity of transition from the item of prevOA2 to cur oa
			tempItem = prevOA2.getAPITEM_RELVal();
			if (currOA != null)
			{
		    	nextStatus = stateTransObj.getNextState(tempItem.getFinalStatusVal(),
	                		        tempItem.getService_Misc().calculateFinalSubStatus(),
	                        		currOA.getOrderTypeNameVal());	
			}
			if (nextStatus == null)
					return false;
		    	    	
				// if no next version, then no problem
				if ( nextVersion == null )
				{
		    			return true;
				}
			
			// checkValidity of transition from the product to the oa of the next version
				if (nextVersion.getOrderAction() != null)
				{
		    	    	// This last transition starts from this service's own product, not from
		    	    	// iProduct.
		    	    	nextStatus = stateTransObj.getNextState(getproduct().getFinalStatusVal(),
		        	        		        getproduct().getService_Misc().calculateFinalSubStatus(),
		                	        		nextVersion.getOrderAction().getOrderTypeNameVal());	
				}
				if (nextStatus == null)
						return false;

				return true;				
		}
		catch (Exception e )
		{
			// Any exception is reported as message 3009, and the scheduling is treated as invalid.
			IlMessage msg = new IlMessage(3009, e, true);					
			IlSession.getSession().getMessageStack().push(msg);			
		}
		
		return false;
	}
	
	
} //ApResolveService
