package mellano.oms.apcore;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.util.IdGen;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableList;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.bpaproxy.BxMilestoneRs;
import mellano.oms.bpaproxy.BxMilestoneRsHolder;
import mellano.oms.bpaproxy.BxRendezvous;
import mellano.oms.bpaproxy.BxRendezvousHolder;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.OrderStatusTP;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderUnit;
import mellano.oms.oem.OmOrderUnitHolder;
import mellano.oms.osact.foundation.DependenciesManager;
import mellano.oms.osact.foundation.DisplayDependingComponentHolder;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public abstract class ApResolveService
extends ApResolveServiceOrig
implements BusinessObject, NonTransactional, OnCreate
{
	protected List<OmOrder> newOrders;

	public ErrorCode changeOwnerShipCorrection(ApItem iRemovedItem, ListSetHolder ioRefItems) {
		try {
			// The holder now refers to a ProtectableListSet built from its value. The removals
			// below act on that set, and the caller sees the result through the holder.
			ioRefItems.value = new ProtectableListSet(ioRefItems.value);
			String newOwnerId = null, depOwnerId = null;
			ApItem prevItem = null, mainRemItem = null;

			// Constant items need no correction, but the holder has already been replaced.
			if (iRemovedItem.isConstant())
				return ErrorCode.successCN;

			mainRemItem = iRemovedItem.getMainItem();
			// correct the ownerShip of the dependent Accounts
			if (OaNameGroup.getInstance().isChangeOwnershipOA(this.getremovalOrderAction().getOrderTypeNameVal())) {
				newOwnerId = mainRemItem.getCustomerIdVal();
				for (Iterator riIterator = ioRefItems.value.iterator(); riIterator.hasNext();) {
					ApItem ri = (ApItem)riIterator.next();
					depOwnerId = ri.getMainItem().getCustomerIdVal();
					if (depOwnerId.equals(newOwnerId)) {
						riIterator.remove();
						continue;
					}
					// in case the reference item will be restored with different ownerShip
					ApContext.setUser(IdGen.uniqueId());
					// The lookup is on the removed item, not on ri, so it yields the same answer
					// for every reference item. It is reached only once an item with a different
					// owner is found, and having no previous version aborts with message 164.
					if ((prevItem = (ApItem)mainRemItem.getPreviousVersionWithProposals()) == null) {
						IlSession.getSession().getMESSAGE_STACKVal().push(164, new TypedList(String.class), null, null, null, null, 0);
						ApContext.resetUser();
						return ErrorCode.errorCN;
					} else if (!depOwnerId.equals(prevItem.getCustomerIdVal()))
						riIterator.remove();
					ApContext.resetUser();
				}
			}
			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	public ErrorCode doReassignActivity(ErrorCode iStatus) {
		try {
			setisReassignActivity(true);
			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	public boolean isParentOfNegOA(ApVersion iVersion, BooleanHolder oForcedSolution) {
		try {
			OmOrderUnit parent = null;
			ApItem mainItem = null, otherItem = null;
			boolean canceledComp = false;

			if (iVersion instanceof mellano.oms.apcore.ApAssociation)
				mainItem = ((mellano.oms.apcore.ApAssociation)iVersion).getMainOfDominant();
			else if (iVersion instanceof mellano.oms.apcore.ApItem) {
				mainItem = ((mellano.oms.apcore.ApItem)iVersion).getMainItem();
			}

			// check if a cancel solution exists for the order action of the referenced item
			if (isOACreatedByReferenced(mainItem)) {
				ListSet cancelSolutions = getResolvedSolutionsByType(mellano.oms.apcore.ApDependencySolution.ResolveActionType.resolveRemoveConstraintsAndCancelPendingOrderCN);
				if (cancelSolutions == null || cancelSolutions.isEmpty()) {
					oForcedSolution.value = false;
					return true;
				}
				for (Iterator solutionIterator = cancelSolutions.iterator(); solutionIterator.hasNext();) {
					ApDependencySolution s = (ApDependencySolution)solutionIterator.next();
					// Order actions are compared by identity, not by equality.
					if (s.getOrderActionVal() == mainItem.getOrderActionVal()) {
						oForcedSolution.value = false;
						return false;
					}
				}
				oForcedSolution.value = false;
				return true;
			}

			OmOrderUnitHolder parentH = new OmOrderUnitHolder(parent);
			if (getremovalOrderAction().getParentOrderUnit(parentH) == ErrorCode.successCN && parentH.value != null && parentH.value instanceof mellano.oms.oem.OmOrderAction)
				if (parentH.value == mainItem.getOrderAction()) {
					parent = parentH.value;
					// When the removal OA's item finally ends in CE and the main item in AC, no
					// resolution is needed.
					if (getRemovalOrderActionVal().getAPITEM_RELVal().getfinalStatus() == mellano.oms.infra.domains.APStatusTP.CE && mainItem.getfinalStatus() == mellano.oms.infra.domains.APStatusTP.AC) {
						oForcedSolution.value = false;
						return false;
					}
					oForcedSolution.value = false;
					return true;
				}

			parent = parentH.value;
			otherItem = getRemovalOrderActionVal().getAPITEM_RELVal();
			// The forced flag is set only by isResolveOaExist. Every other path here leaves it
			// false.
			canceledComp = isResolveOaExist(mainItem, otherItem, oForcedSolution);
			return canceledComp;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}

	public boolean isCorrespondingNotRemovalOA(ApVersion iVersion) {
		try {
			boolean created = false;
			OmOrderUnit parent = null;
			ApItem mainItem = null;
			mellano.oms.infra.domains.ActionTypeTP.ActionType removalOAType = null;
			OmOrderAction correspOA = null, removalOA = this.getRemovalOrderActionVal();
			String customerId = null;

			if (removalOA == null)
				return false;

			if (iVersion instanceof mellano.oms.apcore.ApAssociation)
				mainItem = ((mellano.oms.apcore.ApAssociation)iVersion).getMainOfDominant();
			else if (iVersion instanceof mellano.oms.apcore.ApItem)
				mainItem = ((mellano.oms.apcore.ApItem)iVersion).getMainItem();

			correspOA = mainItem.getOrderAction();
			if (correspOA != null)
				customerId = correspOA.getCustomerIdVal();
			else
				customerId = mainItem.getCustomerIdVal();

			removalOAType = removalOA.getOrderTypeNameVal();
			// Returns true only for a change-ownership removal whose customer equals the customer
			// of the item's OA, or of the item itself when it has no OA.
			if (!(OaNameGroup.getInstance().isChangeOwnershipOA(removalOAType) && customerId.equals(removalOA.getCustomerIdVal())))
				return false;
			return true;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}

	}

	public ErrorCode addAllConstraintedOAsWithSameDueDateToNewOAs(OmOrderAction iSourceOA) {
		try {
			BxRendezvous rendezvous = null;
			ListSet constraintedMSs = new TypedListSet(BxMilestoneRs.class);
			BxMilestoneRs sourceMS = null, dms, rms;
			Date sourceDueDate = iSourceOA.getDueDateVal();
			new TypedListSet(OmOrderAction.class);
			ErrorCode errStatus = null;
			BxMilestoneRsHolder sourceMSH = new BxMilestoneRsHolder(sourceMS);
			errStatus = iSourceOA.getOAMilestoneByType(mellano.oms.infra.domains.MilestoneTypeTP.Completed, sourceMSH);
			sourceMS = sourceMSH.value;
			if (errStatus != ErrorCode.successCN)
				return errStatus;

			// get all the dependent milestones documents which should be resolved
			ListSetHolder constraintedMSsH = new ListSetHolder(constraintedMSs);
			errStatus = sourceMS.getDependentMilestones(true, constraintedMSsH);
			constraintedMSs = new ProtectableListSet(constraintedMSsH.value);
			if (errStatus != ErrorCode.successCN)
				return errStatus;

			// get all the enabling milestones documents which should be resolved
			constraintedMSs.addAll(sourceMS.getEnablingMilestones(true));
			for (Iterator dmsIterator = constraintedMSs.iterator(); dmsIterator.hasNext();) {
				dms = (BxMilestoneRs)dmsIterator.next();
				// Dependent and enabling milestones count only when their due date equals the
				// source's.
				if (DateTime.compare(sourceDueDate, dms.getDueDateVal()) == 0)
					addNewOAs(dms.getOrderActionVal());
			}

			// get rendezvous of the document which should be resolved and take its depended milestones on the rendezvous
			BxRendezvousHolder rendezvousH = new BxRendezvousHolder(rendezvous);
			sourceMS.getRENDEZVOUSVal(rendezvousH);
			rendezvous = rendezvousH.value;
			// Every milestone on the rendezvous is added, whatever its due date.
			if (rendezvous != null) {
				constraintedMSs = new ProtectableListSet(rendezvous.getMilestonesVal());
				for (Iterator rmsIterator = constraintedMSs.iterator(); rmsIterator.hasNext();) {
					rms = (BxMilestoneRs)rmsIterator.next();
					addNewOAs(rms.getOrderActionVal());
				}
			}
			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	public boolean isNewAssociationVersionMustBeCreated() {
		try {
			if (!(isRestoreOA(getremovalOrderAction())))
				return false;
			return true;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}

	}

	public boolean isResolveOaExist(ApVersion iVersion, ApItem iOtherItem, BooleanHolder oForcedSolution) {
		try {
			OmOrderAction removalOA = this.getRemovalOrderActionVal(), versionOA = null, otherItemOA = null, checkOA = null;
			ApItem checkItem = null, checkMainItem = null;
			boolean resolveOaExist = false;
			mellano.oms.infra.domains.ActionTypeTP.ActionType removalOATypeName = removalOA.getOrderTypeNameVal();
			ApItem versionMain = null, otherMain = null;
			OmOrderUnit parent = null;
			mellano.oms.infra.domains.ChargeEventTP.ChargeEvent chargeEvent = null;
			OmOrderUnitHolder parentH = new OmOrderUnitHolder(parent);
			// A solution already forced is returned as true at once, without checking again.
			if (oForcedSolution.value)
				return oForcedSolution.value;
			oForcedSolution.value = false;

			versionMain = ((ApItem)iVersion).getMainItem();
			if (versionMain != null && versionMain.getVersionStateVal() == mellano.oms.infra.domains.APStateTP.OR)
				versionOA = versionMain.getOrderAction();
			otherMain = iOtherItem.getMainItem();
			if (otherMain != null && otherMain.getVersionStateVal() == mellano.oms.infra.domains.APStateTP.OR)
				otherItemOA = otherMain.getOrderAction();

			// checkOA is the OA on the other side, and is set only when one side belongs to the
			// removal OA. Otherwise it stays null and the method returns false below.
			if ((versionOA != null) && (removalOA == versionOA))
				checkOA = otherItemOA;
			else if ((otherItemOA != null) && (removalOA == otherItemOA))
				checkOA = versionOA;

			if (checkOA != null) {
				// A child of the removal OA with no solution to cancel it counts as existing, but
				// does not force a solution.
				if (checkOA.getParentOrderUnit(parentH) == ErrorCode.successCN)
					if ((parentH.value != null && parentH.value instanceof mellano.oms.oem.OmOrderAction) && (parentH.value == removalOA))
						if (isExistSolutionToCancelOA(checkOA) == false)
							return true;

				checkItem = checkOA.getAPITEM_RELVal();
				checkMainItem = checkItem.getMainItem();
				if (checkMainItem != null)
					checkMainItem = (ApItem)checkMainItem.getLastVersion();
			}

			if (!(OaNameGroup.getInstance().isChangeOwnershipOA(removalOATypeName)) || checkMainItem == null)
				return false;

			// Walks back from the last version until a version in state OR is found whose charge
			// event code maps to a change-ownership action type.
			while (checkMainItem != null) {
				chargeEvent = checkMainItem.getActionTypeVal();
				if (OaNameGroup.getInstance().isChangeOwnershipOA((mellano.oms.infra.domains.ActionTypeTP.ActionType)mellano.oms.infra.domains.ActionTypeTP.def.findByCode(chargeEvent.getCode())) && checkMainItem.getVersionStateVal() == mellano.oms.infra.domains.APStateTP.OR) {
					checkMainItem = null;
					resolveOaExist = true;
				} else
					checkMainItem = (ApItem)checkMainItem.getPreviousVersionWithProposals();
			}

			if (!resolveOaExist)
				return false;

			// Only this path sets the forced flag.
			oForcedSolution.value = true;
			return true;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}

	public void filterConfirmationMessagesBySeverity() {
		try {
			// A severity of 0 or lower never raises the maximum.
			int maxSeverity = 0;
			List actionsForConfrmation = this.getActionsForConfirmation();
			ApDependencySolution rs;
			Iterator actionIterator, resolvedIterator;
			ApDependencySolution.ResolveActionType ac;
			int i = 0;
			List confirmations = new TypedList(Boolean.class); // will contain list of agreements / denials to ask according confirmation
			Iterator confirmIterator;
			boolean confirm;

			if (actionsForConfrmation.isEmpty())
				return;

			// find max severity
			for (resolvedIterator = this.getresolvedSolutions().iterator(); resolvedIterator.hasNext();) {
				rs = (ApDependencySolution)resolvedIterator.next();
				for (actionIterator = actionsForConfrmation.iterator(); actionIterator.hasNext();) {
					ac = (ApDependencySolution.ResolveActionType)actionIterator.next();
					if (ac == rs.getResolveTypeVal()) {
						// take list as copy
						confirmations = new ProtectableList(rs.getConfirmedByCSRVal());
						for (confirmIterator = confirmations.iterator(); confirmIterator.hasNext();) {
							confirm = ((Boolean)confirmIterator.next()).booleanValue();
							if (!confirm)
								if (rs.getSeverityVal() > maxSeverity)
									maxSeverity = rs.getSeverityVal();
						}
						// Each solution is handled once, even if its type appears more than once
						// in the action list.
						break;
					}
				}
			}

			// if an unconfirmed solution has severity 5 or higher
			if (maxSeverity >= 5) {
				// confirm all unconfirmed solutions with lower severity
				for (resolvedIterator = this.getresolvedSolutions().iterator(); resolvedIterator.hasNext();) {
					rs = (ApDependencySolution)resolvedIterator.next();
					for (actionIterator = actionsForConfrmation.iterator(); actionIterator.hasNext();) {
						ac = (ApDependencySolution.ResolveActionType)actionIterator.next();
						if (ac == rs.getResolveTypeVal()) {
							// take list as copy
							confirmations = new ProtectableList(rs.getConfirmedByCSRVal());
							// i indexes the solution's own list, so the matching entry is set
							// while the copy is read.
							i = 0;
							for (confirmIterator = confirmations.iterator(); confirmIterator.hasNext();) {
								confirm = ((Boolean)confirmIterator.next()).booleanValue();
								if (!confirm)
									if (rs.getSeverityVal() < 5)
										rs.setConfirmedByCSRByIndex(i, true); // means agreed (small severity)
								i++;
							}
							break;
						}
					}
				}
			}

			return;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return;
		}
	}

	public boolean runConfirmationFunction() {
		try {
			List actionsForConfrmation = this.getActionsForConfirmation();
			ApDependencySolution rs;
			Iterator actionIterator, resolvedIterator;
			ApDependencySolution.ResolveActionType ac;
			int i = 0, confirmIndex = 0; // confirmIndex will contain index of agreement to ask according confirmation
			boolean confirm;
			ErrorCode solutionPerformStatus = ErrorCode.successCN;

			Iterator confirmIterator;
			List confirmations = new TypedList(Boolean.class); // will contain list of agreements / denials to ask according confirmation

			if (actionsForConfrmation.isEmpty())
				return false;

			for (resolvedIterator = this.getresolvedSolutions().iterator(); resolvedIterator.hasNext();) {
				rs = (ApDependencySolution)resolvedIterator.next();
				for (actionIterator = actionsForConfrmation.iterator(); actionIterator.hasNext();) {
					ac = (ApDependencySolution.ResolveActionType)actionIterator.next();
					if (ac == rs.getResolveTypeVal()) {
						// take list as copy
						confirmations = new ProtectableList(rs.getConfirmedByCSRVal());
						confirmIndex = 0;
						for (confirmIterator = confirmations.iterator(); confirmIterator.hasNext();) {
							confirm = ((Boolean)confirmIterator.next()).booleanValue();
							String methodName = rs.getFuncNameVal();
							// Entries with no function name are only counted. confirmIndex tracks
							// the position in the solution's own list, so the right entry is
							// marked.
							if (!confirm && methodName != null) {
								// look up the confirmation function by name and run it
								Class resolveClass = mellano.oms.apcore.ApResolveService.class;
								Method resolveMethod = null;
								// getMethods covers only public methods, inherited ones included,
								// and the first one whose name matches is taken whatever its
								// parameters are. It is invoked with no arguments, so a match that
								// takes parameters throws, and the catch returns false.
								Method[] methods = resolveClass.getMethods();
								for (int methodIndex = 0; methodIndex < methods.length; methodIndex++) {
									if (methods[methodIndex].getName().equals(methodName)) {
										resolveMethod = methods[methodIndex];
										break;
									}
								}
								if (resolveMethod == null) {
									IlSession.getSession().getMESSAGE_STACKVal().push(381, new TypedList(String.class), null, null, null, null, 0);
									return false;
								}
								// Only one confirmation function runs per call: the first
								// unconfirmed entry of the first matching solution. The entry is
								// then marked confirmed and true is returned.
								resolveMethod.invoke(this, (Object[])null);
								rs.setConfirmedByCSRByIndex(confirmIndex, true);
								// A solution that does not permit continuing blocks the flow after
								// its function has run.
								if (!rs.getIsPermitContinueVal()) {
									setisBlockFlow(true);
								}
								return true;
							} else
								confirmIndex++;
						}
						break;
					}
				}
			}
			return false;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}

	public boolean isMoreStrongConstraintExists(ApOaConstraint i_constraint, OmOrderAction i_depOA, OmOrderAction i_enOA,
		ErrorCodeHolder io_errStatus) {
		io_errStatus.value = ErrorCode.successCN;
		// Never reports a stronger constraint. The status is always success.
		return false;
	}

	public void checkDependedCompAdditionalDependency(ApItem removedItem,
		DisplayDependingComponentHolder io_dc, BooleanHolder io_fatalDependency) {
	}

	/**
	 * Description - searching for full order that can receive the new line according to the customer Id
	 * 
	 * @param customerID customer ID to match
	 * @return the order unit ID of the order which belongs to that customer and is not done yet
	 */
	public String getOrderId(String customerID) {
		/**
		 * 1. Find a order that is of the required customer, and is not done. If more then one order are possible than choose on first matched.
		 * 2. If order was found, return the order unit ID
		 * 3. If no order was found, create a new order with the matching customer
		 */
		OmOrder order = null;
		OmOrderAction oa = getRemovalOrderActionVal();
		List<OmOrder> orders = getNewOrders();
		// find order for associated OA
		if (!orders.isEmpty()) {
			for (Iterator ordersIterator = orders.iterator(); ordersIterator.hasNext();) {
				order = (OmOrder)ordersIterator.next();
				// Cancelled orders of the customer are dropped from the list, and the first one
				// that is not done is reused.
				if (order.getCustomerIdVal().equals(customerID))
					if (order.getOrderStatusVal() == OrderStatusTP.CA) {
						ordersIterator.remove();
						continue;
					} else if (!order.isDone()) {
						return order.getOrderUnitIdVal();
					}
			}
		}
		// create new order
		DependenciesManager.NewOrderBuilder nob = getDependenciesManager().getNewOrderBuilderInstance();
		nob.srd = oa.getServiceRequiredDateVal();
		nob.applicationDate = oa.getApplicationDateVal();
		nob.salesChannel = oa.getSalesChannelVal();
		nob.expiryDate = oa.getorder().getProposalExpiryDateVal();
		nob.orderMode = oa.getorder().getorderMode().getCode();
		nob.proposalName = oa.getorder().getProposalNameVal();

		nob.externalRefNum = null;
		nob.customerRefNum = null;
		nob.rootCustomerID = customerID;
		nob.customerID = customerID;
		nob.contactID = null;
		nob.isAnonymous = false;

		order = getDependenciesManager().createOrder(nob);

		// newOrders must exist before addNewOrders is called.
		if (newOrders == null)
			newOrders = new ArrayList<OmOrder>();
		addNewOrders(order);
		return order.getOrderUnitIdVal();
	}

}
