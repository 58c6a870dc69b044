package mellano.oms.apcore;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.IdGen;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableList;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.ListHolder;
import mellano.epi.util.params.StringHolder;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.MilestoneTypeTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.osact.foundation.DisplayDependingComponent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public abstract class ApResolveService extends ApResolveServiceOrig  implements BusinessObject, NonTransactional, OnCreate
{



	/**
	 * Reschedules the removal order action for a proposed solution. Returns false on any failure,
	 * and the reason goes to the session message stack. The validity check runs first, so the
	 * constrained order action is updated only when the Completed due date is valid.
	 */
	protected boolean futureScheduleOAs(ApDependencySolutionHolder  io_oPropSol,
										ErrorCodeHolder oStatusH)
	{
		try
		{
			ApDependencySolution remOAsolution= getScheduleRemOASolution();
			// No schedule solution exists: report message 381 and set the status to error.
			if (remOAsolution == null)
			{

				IlSession.getSession().getMESSAGE_STACKVal().push(381, new TypedList(String.class), null,null,null,null,0);
				oStatusH.value = ErrorCode.errorCN;
				return false;
			}
			if (!(checkValidityOfSchedulingOA(getproduct(), remOAsolution.getDueDateByMSType(MilestoneTypeTP.Completed))) ||
					(updateSolutionToScheduleConstraintedOA(remOAsolution.getOrderActionVal())  != ErrorCode.successCN))
			{
				// Both the solution and its display owner, when one exists, get the same not-valid
				// text, so the CSR sees it wherever the solution is shown.
				List messageParams = new TypedList(String.class);
				io_oPropSol.value.setErrorMessage(ApDependencySolution.getTextFromErrorMessage("AHReschedulingOAIsNotValid", messageParams), messageParams, true);
				DisplayDependingComponent dispOwner= io_oPropSol.value.getDispOwnerVal();
				if (dispOwner != null)
				{
					dispOwner.setErrorMessageVal(ApDependencySolution.getTextFromErrorMessage("AHReschedulingOAIsNotValid", messageParams));
				}
				IlSession.getSession().getMESSAGE_STACKVal().push(774, messageParams, null,null,null,null,0);
				oStatusH.value = ErrorCode.errorCN;
				return false;
			}
			// No milestone due dates means nothing is rescheduled, which counts as success.
			if (remOAsolution.getMSDueDatesVal().isEmpty())
				return true;
			ApDependencySolutionHolder remOAsolutionH = new ApDependencySolutionHolder(remOAsolution);
			if (updateSolution(remOAsolutionH, io_oPropSol, oStatusH))
				return true;
			else
				return false;
		}
		catch (Exception e)
		{
			// Exceptions are reported as message 3009 rather than thrown. Every method here does
			// the same and returns its failure value.
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}

	}

	/**
	 * Applies the removal order action solution and builds its message for the CSR. True only if
	 * it was applied and no special prohibition exists.
	 */
	protected boolean updateSolution(		ApDependencySolutionHolder  ioRemOAsolution,
											ApDependencySolutionHolder  io_oPropSol,
											ErrorCodeHolder oStatus)
	{
		try
		{
			String explainInf = null;
			List messageParams = new TypedList(String.class);
			String msDatesForConfirmation = null;
			ActionTypeTP.ActionType action= null;
			Date tempDate = null;
			ApItem tempItem = null;
			String contextId = null;
			String strProductName = "";
			String strServiceId = "";
			mellano.oms.infra.IlMessage msg = null;

			// Snapshot taken before updateAssignSolutions, so a refused update can be rolled back
			// by restoreSolutions.
			copySolutions();

			StringHolder explainInfH = new StringHolder(explainInf);
			ErrorCodeHolder oStatus_valueH = new ErrorCodeHolder(oStatus.value);
			if (!updateAssignSolutions(ioRemOAsolution.value, explainInfH, oStatus_valueH))
			{
				explainInf = explainInfH.value;
				oStatus.value = oStatus_valueH.value;
				// A non-success status is a hard error and returns without restoring. With a
				// success status, the failure is a refusal, so the snapshot is restored and the
				// reason goes on the proposed solution.
				if (oStatus.value != ErrorCode.successCN)
				{
					IlSession.getSession().getMESSAGE_STACKVal().push(381, new TypedList(String.class), null,null,null,null,0);
					return false;
				}

				restoreSolutions();
				io_oPropSol.value.deleteErrorMessages();
				if (explainInf != null)
				{
					messageParams.add(Utils.strCast(io_oPropSol.value.getOrderActionVal().getReferenceNumberVal()));
					messageParams.add(explainInf);
					io_oPropSol.value.setErrorMessage(ApDependencySolution.getTextFromErrorMessage("AHCanNotRescheduleRemovalOA", messageParams) ,messageParams, true);
					return false;
				}
				else
				{
					msg = new mellano.oms.infra.IlMessage(281);
					io_oPropSol.value.setErrorMessage(msg.getMsgText(), java.util.Collections.EMPTY_LIST ,true);
					return false;
				}
			}
			else
			{
				explainInf= explainInfH.value;
				oStatus.value = oStatus_valueH.value;
			}

			ioRemOAsolution.value.deleteErrorMessages();
			if ((io_oPropSol.value.getResolveTypeVal() == ApDependencySolution.ResolveActionType.resolveCreateOrderActionCN) ||
					(io_oPropSol.value.getResolveTypeVal() == ApDependencySolution.ResolveActionType.resolveCreateOaForAssociatedProductCN))
			{
				action =  io_oPropSol.value.getSelectedOrderActionTypeVal();
				messageParams.add(action.getDecode(IlSession.getSession().getLocale()));
				// The depending item is read under a unique context bound to the removal order
				// action. resetUser must follow so that context does not outlive the name lookup.
				contextId = IdGen.uniqueId();
				ApContext.setUser(contextId);
				tempItem = io_oPropSol.value.getDependingItemVal();
				tempItem.setContext(getremovalOrderAction(), null,false);
				tempItem =  io_oPropSol.value.getDependingItemVal().getMainItem();
				if (tempItem != null)
				{
					strProductName = Utils.strCast(tempItem.getProductDefinition().getNameByPurpose(null).getNameTextVal());
					strServiceId = Utils.strCast(tempItem.getServiceIdVal());
					// The service id "unknown" is shown as blank.
					if (strServiceId.equals("unknown"))
						strServiceId = "";
				}
				ApContext.resetUser();
				messageParams.add(strProductName + " " + strServiceId);
				msDatesForConfirmation = ioRemOAsolution.value.getMSDateForErrorMessage();
				boolean confirm;
				// Milestone dates that need showing make the message unconfirmed (false), so
				// getAssignedSolutionForConfirmation will return it for the CSR to confirm.
				if (msDatesForConfirmation != null)
					confirm = false;
				else
					confirm = true;
				messageParams.add(msDatesForConfirmation);
				ioRemOAsolution.value.setErrorMessage("AHRemovalOrderActionShouldBeReschedule", messageParams, confirm);
			}
			else
			{
				messageParams.add(io_oPropSol.value.getOrderActionVal().getReferenceNumberVal());
				tempDate = ioRemOAsolution.value.getDueDateByMSType(MilestoneTypeTP.Completed);
				// Without a Completed due date the message cannot be built, so report 164 and
				// fail.
				if (tempDate == null)
				{
					IlSession.getSession().getMESSAGE_STACKVal().push(164, new TypedList(String.class), null,null,null,null,0);
					return false;
				}
				messageParams.add(DateTime.toGUIDateFormat(tempDate));
				boolean confirm = false;
				ioRemOAsolution.value.setErrorMessage("AHRemovalOA_MSShouldBeReschedule", messageParams, confirm);
			}
			// get explain if harmonized oa should be reschedule
			explainInfH = new StringHolder(explainInf);
			// A prohibition found here rejects the solution even though its message was already
			// set.
			if (isExistSpecialProhibition(io_oPropSol.value.getRemovedItemVal(), io_oPropSol.value.getDependingItemVal(),
					ioRemOAsolution.value.getResolveTypeVal(), Collections.EMPTY_LIST, explainInfH, ioRemOAsolution))
			{
				explainInf = explainInfH.value;
				return false;
			}
			else
			{
				explainInf = explainInfH.value;
				return true;
			}

		}
		catch (Exception e)
		{
			mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e , true);
			mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
			return false;
		}

	}

	/**
	 * Resolve types whose solutions may hold messages awaiting CSR confirmation. Returns an empty
	 * list on failure.
	 */
	public List getActionsForConfirmation()
	{
		try
		{
			List actionsForConfrmation = new TypedList(ApDependencySolution.ResolveActionType.class);
			actionsForConfrmation.add(ApDependencySolution.ResolveActionType.resolveCreateConstraintWithRescheduleCN);
			actionsForConfrmation.add(ApDependencySolution.ResolveActionType.resolveCreateOrderActionCN);
			actionsForConfrmation.add(ApDependencySolution.ResolveActionType.resolveCreateOaForAssociatedProductCN);
			actionsForConfrmation.add(ApDependencySolution.ResolveActionType.resolveCancelPendingOrderCN);
			actionsForConfrmation.add(ApDependencySolution.ResolveActionType.resolveCancelPendingOrderForAssociatedProductCN);
			actionsForConfrmation.add(ApDependencySolution.ResolveActionType.resolveRemoveConstraintsAndCancelPendingOrderCN);
			actionsForConfrmation.add(ApDependencySolution.ResolveActionType.resolveScheduleRemovalOrderActionCN);
			actionsForConfrmation.add(ApDependencySolution.ResolveActionType.resolveScheduleDependentOasCN);
			actionsForConfrmation.add(ApDependencySolution.ResolveActionType.resolveCreateConstraintCN);
			return actionsForConfrmation;
		}
		catch (Exception e)
		{
			mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e , true);
			mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
			return Collections.EMPTY_LIST;
		}
	}

	/**
	 * Returns, through the holders, the first message not yet confirmed. The holders are left
	 * untouched when none is found.
	 */
	public void getAssignedSolutionForConfirmation(StringHolder oErrorMessage, ListHolder oErrorParameters)
	{
		try
		{
			List actionsForConfrmation = getActionsForConfirmation();
			int i = 0;
			List confirmations = new TypedList(Boolean.class);
			ErrorCode solutionPerformStatus = null;
			if (actionsForConfrmation.isEmpty())
				return;
			for (Iterator resolvedIt= getresolvedSolutions().iterator(); resolvedIt.hasNext(); )
			{

				ApDependencySolution solution = (ApDependencySolution)resolvedIt.next();
				solutionPerformStatus = solution.getPerformStatusVal();
				// Only solutions not yet processed (null status) or successful ones are examined.
				if ((solutionPerformStatus != null) && (solutionPerformStatus != ErrorCode.successCN))
					continue;
				// Marked fatal before the type check, so this solution is skipped on later calls
				// whether or not it matched.
				solution.setPerformStatusVal(ErrorCode.fatalCN);
				for (Iterator actionIt= actionsForConfrmation.iterator(); actionIt.hasNext(); )
				{

					ApDependencySolution.ResolveActionType ac = (ApDependencySolution.ResolveActionType) actionIt.next();
					if (ac != solution.getResolveTypeVal())
						continue;
					i = 0;
					// Confirmation flags line up by index with error messages and parameters. For
					// example, flags [true, false] return message 1.
					confirmations = new ProtectableList(solution.getConfirmedByCSRVal());

					for (Iterator confirmIt= confirmations.iterator(); confirmIt.hasNext(); )
					{
						boolean confirm = (Boolean) confirmIt.next();
						if (!confirm)
						{
							oErrorParameters.value = new ProtectableList(solution.getErrorParametersByIndex(i));
							oErrorMessage.value = solution.getErrorMessageByIndex(i);
							return;
						}
						i++;
					}
				}
			}
			return;
		}
		catch (Exception e)
		{
			mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e , true);
			mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
			return;
		}
	}

	/**
	 * Looks for a solution by exact parameters first, then among solutions of types that replace
	 * iResolveType. True means a match was found and oSolStatus holds its status.
	 */
	public boolean isAssignSolutionByCSR(ApItem  iRemComponent,
										 ApItem  iDepComponent,
										 ApDependencySolution.ResolveActionType  iResolveType,
										 OmOrderAction  iOA,
										 ApOaConstraint  iConstraint,
										 List  iOaTypes,
										 ErrorCodeHolder oSolStatus)
	{
		try
		{
			for (Iterator solutionIt= getresolvedSolutions().iterator(); solutionIt.hasNext(); )
			{
				ApDependencySolution solution = (ApDependencySolution) solutionIt.next();
				if (solution.isSuitableSolution(iRemComponent, iDepComponent, iResolveType, iOA,
						iConstraint, iOaTypes))
				{
					oSolStatus.value = solution.getPerformStatusVal();
					return true;
				}
			}

			List redefinedTypes = ApDependencySolution.getReplacedTypes(iResolveType);
			// A move order action whose removed and depending items belong to different customers
			// may also be covered by a light constraint.
			if(!redefinedTypes.contains(ApDependencySolution.ResolveActionType.resolveCreateLightConstraintCN) &&
					OaNameGroup.getInstance().isMoveOA(getRemovalOrderActionVal().getOrderTypeNameVal()) &&
					!iRemComponent.getMainItem().getCustomerIdVal().equals(iDepComponent.getMainItem().getCustomerIdVal()))
			{
				redefinedTypes.add(ApDependencySolution.ResolveActionType.resolveCreateLightConstraintCN);
			}
			List redefinedSolutions = getResolvedSolutionsByType(redefinedTypes);
			if ((redefinedSolutions == null) || (redefinedSolutions.isEmpty()))
				return false;

			for (Iterator redefinedIt = redefinedSolutions.iterator(); redefinedIt.hasNext();)
			{
				ApDependencySolution redefinedSolution = (ApDependencySolution)redefinedIt.next();
				// The candidate's own type is passed, so a solution of any replacing type can
				// match.
				if (redefinedSolution.isSuitableSolution(iRemComponent, iDepComponent,
						redefinedSolution.getResolveTypeVal(), iOA, iConstraint, iOaTypes))
				{
					oSolStatus.value = redefinedSolution.getPerformStatusVal();
					DisplayDependingComponent dispOwner = null;
					// With no display owner the result is false, even though oSolStatus was
					// already set.
					if ((dispOwner = reSetDispOwnerForAssignedSolution(redefinedSolution)) == null)
						return false;
					dispOwner.setProposedSolutionVal(redefinedSolution);
					dispOwner.setAllowContinueVal(true);
					return true;
				}
			}
			return false;
		}
		catch (Exception e)
		{
			mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e , true);
			mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}
	public boolean isAssignSolutionByCSR(ApItem  iRemComponent,
										 ApItem  iDepComponent,
										 ResolveActionType  iResolveType,
										 OmOrderAction  iOA,
										 ApOaConstraint  iConstraint,
										 List  iOaTypes,
										 ErrorCodeHolder oSolStatus)
	{
		// Unwraps the holder and delegates.
		return isAssignSolutionByCSR (iRemComponent, iDepComponent, iResolveType.value, iOA, iConstraint, iOaTypes, oSolStatus);
	}
	public ListSet getResolvedSolutionsByParameters(ApItem  iRemComponent,
													ApItem  iDepComponent,
													ResolveActionType  iResolveType,
													OmOrderAction  iOA,
													ApOaConstraint  iConstraint,
													List  iOaTypes)
	{
		List types = new ArrayList();
		types.add(iResolveType.value);
		return getResolvedSolutionsByParameters (iRemComponent, iDepComponent, types, iOA, iConstraint, iOaTypes);
	}
	/**
	 * Collects solutions that fit the parameters for any of the given types. A null or empty type
	 * list gives an empty set.
	 */
	public ListSet getResolvedSolutionsByParameters(ApItem  iRemComponent,
													ApItem  iDepComponent,
													List<ApDependencySolution.ResolveActionType>  types,
													OmOrderAction  iOA,
													ApOaConstraint  iConstraint,
													List  iOaTypes)
	{
		try
		{
			ListSet foundSolutions = new TypedListSet(ApDependencySolution.class);
			if  (types == null || types.isEmpty())
			{
				return foundSolutions;
			}
			for (Iterator solutionIt= getresolvedSolutions().iterator(); solutionIt.hasNext(); )
			{
				ApDependencySolution solution = (ApDependencySolution) solutionIt.next();
				for (ApDependencySolution.ResolveActionType t : types)
				{
					if  ((solution.isSuitableSolution(iRemComponent, iDepComponent, t, iOA, iConstraint, iOaTypes)))
					{
						foundSolutions.add(solution);
						// Stops at the first matching type, so each solution is added once.
						break;
					}
				}
			}
			return foundSolutions;
		}
		catch (Exception e)
		{
			mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e , true);
			mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
			return EpiCollections.EMPTY_LISTSET;
		}
	}
	/**
	 * First solution whose removed and depending item AP ids both match. Null when none matches or
	 * on failure.
	 */
	public ApDependencySolution getResolvedSolutionsByApIDs(String remComponentID, String depComponentID)
	{
		try
		{
			for (Iterator solutionIt= getresolvedSolutions().iterator(); solutionIt.hasNext(); )
			{
				ApDependencySolution solution = (ApDependencySolution) solutionIt.next();
				if (solution.getRemovedItemVal().getAPId().equals(remComponentID) &&
						solution.getDependingItemVal().getAPId().equals(depComponentID))

					return solution;
			}
			return null;
		}
		catch (Exception e)
		{
			mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e , true);
			mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * Removes only constraint solutions, with or without reschedule, whose order action is the
	 * same object as iOA.
	 */
	public void deleteCorrespondingAssignedSolutions(OmOrderAction  iOA)
	{
		try
		{
			for (Iterator solutionIt= getresolvedSolutions().iterator(); solutionIt.hasNext(); )
			{
				ApDependencySolution solution = (ApDependencySolution) solutionIt.next();
				if ((solution.getResolveTypeVal() == ApDependencySolution.ResolveActionType.resolveCreateConstraintCN ||
						solution.getResolveTypeVal() == ApDependencySolution.ResolveActionType.resolveCreateConstraintWithRescheduleCN)
						&& (solution.getOrderActionVal() == iOA))
				{
					removeresolvedSolutions(solution);
				}
			}
			return;
		}
		catch (Exception e)
		{
			mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e , true);
			mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
			return;
		}
	}














}
