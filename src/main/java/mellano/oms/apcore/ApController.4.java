package mellano.oms.apcore;
import mellano.bpm.Dependency;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.epi.util.params.StringHolder;
import mellano.ofc.process.AbstractActivity;
import mellano.ofc.process.ActivityManager;
import mellano.oms.bpaproxy.BxMilestoneRs;
import mellano.oms.bpaproxy.BxMilestoneRsHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilinitializer;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.MilestoneTypeTP;
import mellano.oms.infra.domains.OrderActionParentRelationTP;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.infra.domains.OrderStatusTP;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderUnit;
import mellano.oms.oem.OmOrderUnitHolder;
import mellano.oms.osact.foundation.CloseOrderAction;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * <p>
 * Description: The generic Apcontroller handle all the cases with reference to
 * all pair items only, in all side effects
 * </p>
 */

public class ApController extends ApControllerOrig
{

	/**
	 * Sets oOccured to true if commits had occured between the start date of iChangeOrderAction and
	 * iCommitDate.
	 * 
	 * Under the new versioning mechanism, the other committed versions of the main item are checked:
	 * if one of them was committed after the start date and before iCommitDate, oOccured is set to true.
	 * Under the old versioning mechanism the original implementation is used.
	 * 
	 * @param iChangeOrderAction
	 * @param iCommitDate
	 * @param oOccured
	 * @return
	 */
	public static ErrorCode checkIfCommitsOccured(OmOrderAction iChangeOrderAction, Date iCommitDate, BooleanHolder oOccured)
	{
		// Under the old versioning mechanism the inherited implementation is used as is;
		// everything below applies only to the new mechanism.
		if (Ilinitializer.isOldVersioningMechanism())
			return ApControllerOrig.checkIfCommitsOccured(iChangeOrderAction, iCommitDate, oOccured);

		try
		{
			ApVersion av;
			ErrorCode oStatus = null;
			Date oaStartDate = iChangeOrderAction.getStartDate();
			ApItem mainItem = null;
			ListSet allMainVersions = new TypedListSet(ApVersion.class);
			OmOrderAction orderAction = null;
			MilestoneTypeTP.MilestoneType milestoneType = MilestoneTypeTP.Committed;
			BxMilestoneRs comMilestone = null;
			Date verCommitDate = null;
			List msgParams = new TypedList(String.class);

			// Reset before any other exit, so no return below can leave a stale true from the
			// caller.
			oOccured.value = false;
			mainItem = getMainItem(iChangeOrderAction);
			if (mainItem != null && mainItem.isMain())
			{
				allMainVersions = new ProtectableListSet(mainItem.getObjVal().getRelevantVersions());

				if (allMainVersions.isEmpty())
				{
					IlSession.getSession().getMESSAGE_STACKVal().push(175, new TypedList(String.class), null, null, null, null, 0);
					return oStatus;
				}

				// A single relevant version is taken to be iChangeOrderAction's own, so no other
				// commit can have occurred.
				if (allMainVersions.size() == 1) // this must be the iChangeOrderAction
				{
					oOccured.value = false;
					return ErrorCode.successCN;
				}

				Iterator versionIterator = allMainVersions.iterator();
				while (versionIterator.hasNext())
				{
					av = (ApVersion) versionIterator.next();
					orderAction = av.getOrderAction();

					// Only committed versions belonging to some other order action can count.
					// Versions without an OA are skipped.
					if (orderAction != null && orderAction != iChangeOrderAction && ((ApItem) av).isCommitted()) // this must be a commited version
					{
						BxMilestoneRsHolder comMilestoneH = new BxMilestoneRsHolder(comMilestone);
						oStatus = orderAction.getOAMilestoneByType(milestoneType, comMilestoneH);
						comMilestone = comMilestoneH.value;
						// A committed version with no Committed milestone is an error, reported as
						// message 535 with that OA's order unit id.
						if (oStatus != ErrorCode.successCN || comMilestone == null)
						{
							msgParams.add(orderAction.getOrderUnitIdVal());
							IlSession.getSession().getMESSAGE_STACKVal().push(535, msgParams, null, null, null, null, 0);
							return ErrorCode.errorCN;
						}

						verCommitDate = comMilestone.getReachingDateVal();
						// Both bounds are strict, and the results are compared with exactly -1 and
						// 1, so this relies on ApDatetime.compare returning those values. For
						// example, with a start date of 10:00 and iCommitDate of 12:00, a version
						// committed at 11:00 counts, but one committed at exactly 10:00 or 12:00
						// does not.
						if (ApDatetime.compare(oaStartDate, verCommitDate) == -1 && ApDatetime.compare(iCommitDate, verCommitDate) == 1)
						{
							// The first matching version ends the scan.
							oOccured.value = true;
							return ErrorCode.successCN;
						}
					}
				}
			}
			else
			{
				IlSession.getSession().getMESSAGE_STACKVal().push(175, new TypedList(String.class), iChangeOrderAction, null, null, null, 0);
				return ErrorCode.errorCN;
			}

			oOccured.value = false;
			return ErrorCode.successCN;
		}
		catch (Exception e)
		{
			// get the message from the IlMessage given the msgCode and add it to the stack
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * Returns true only when the order actions of both items are among the synchronized process
	 * objects of the session's current activity. It returns false for a null other item, no
	 * activity, or an empty list. i_mainItem is dereferenced without a check, so it must be
	 * non-null.
	 */
	public static boolean isSyncronizedItems(ApItem i_mainItem, ApItem i_otherItem)
	{
		AbstractActivity sessionAct = null;
		boolean retval = false;
		List syncObjects;

		if (i_otherItem == null)
			return retval;

		sessionAct = (AbstractActivity) IlSession.getSession().getActivityVal();
		if (sessionAct == null)
			return retval;

		syncObjects = sessionAct.getSynchronizedProcessObjects();

		if (syncObjects == null || syncObjects.isEmpty())
		{
			return retval;
		}

		if (syncObjects.contains(i_mainItem.getOrderAction()) && syncObjects.contains(i_otherItem.getOrderAction()))
		{
			retval = true;
		}

		return retval;
	}

	/**
	 * Sets oIsPermitted to true if commit is permitted, meaning no earlier non-AS version
	 * is uncommitted or belongs to a committed order action that is being cancelled.
	 * 
	 * @param iChangeOrderAction
	 * @param oIsPermitted
	 * @return
	 */
	public static ErrorCode checkIfCommitPermitted(OmOrderAction iChangeOrderAction, BooleanHolder oIsPermitted)
	{
		try {
			ApItem mainItem = null, otherItem = null;
			OmOrderAction orderAction = null;
			String allOrderActionsStr = "", currentOrderActionStr = null;
			boolean isPermitted = true, isCancellingOrderAction = false;

			// Stays false until the whole walk has finished, so an exception leaves the caller
			// with "not permitted".
			oIsPermitted.value = false;

			// And which ApObj has changed (mainItem)
			mainItem = getMainItem(iChangeOrderAction);

			if (mainItem == null || !mainItem.isMain())
			{
				// Unable to continue, we do not know who fired the ChangeMain
				IlMessage msg = new IlMessage(175);
				IlSession.getSession().getMESSAGE_STACKVal().push(msg);
				return ErrorCode.errorCN;
			}

			otherItem = (ApItem) (ApItem) mainItem.getPreviousVersionWithProposals();

			// In synchronized mode the previous version's order action is closed before this one,
			// so no earlier versions are checked.
			if (isSyncronizedItems(mainItem, otherItem))
			{
				// will create dependency between 'future' OA and 'current' OA
				Dependency dependency = ActivityManager.getInstance().createDependencyBetweenStepInstances(otherItem.getOrderAction(),
						CloseOrderAction.class, mainItem.getOrderAction(), CloseOrderAction.class);
				// A null dependency is returned as an error without this method pushing a message.
				if (dependency == null)
				{
					return ErrorCode.errorCN;
				}
				// Clearing otherItem skips the backward walk, so commit stays permitted.
				otherItem = null;
			}
			// The walk goes backwards and stops at the first AS version or at the start of the
			// chain. Versions older than an AS version are never inspected.
			while ((otherItem != null) && (otherItem.getVersionStateVal() != APStateTP.AS))
			{
				// 1. uncommitted OAs
				// 2. Cancelled Committed OAs
				if ((!otherItem.isCommitted()) || (otherItem.isCommitted() && otherItem.getOrderAction().getStatus() == OrderActionStatusTP.TC))
				{
					orderAction = otherItem.getOrderAction();

					// The first listed reference number gets a leading space and later ones a ", "
					// separator, e.g. " 101, 102".
					if (currentOrderActionStr == null)
						currentOrderActionStr = " ";
					else
						currentOrderActionStr = ", ";

					if (orderAction != null)
					{
						currentOrderActionStr += Utils.strCast(orderAction.getReferenceNumberVal());
						allOrderActionsStr += currentOrderActionStr;
					}

					// if one of failed OAs is cancelling OA, different message is sent
					if (!otherItem.isCommitted() && orderAction.getStatus() == OrderActionStatusTP.TC)
						isCancellingOrderAction = true;
					isPermitted = false;
				}

				otherItem = (ApItem) (ApItem) otherItem.getPreviousVersionWithProposals();
			}
			// Success is returned whether or not commit is permitted, so callers must read
			// oIsPermitted rather than the error code. The message is pushed only when the result
			// is false.
			oIsPermitted.value = isPermitted;

			if (!oIsPermitted.value)
			{
				// Message 229 is used when a blocking uncommitted version belongs to an OA in TC
				// status; otherwise message 715 is used.
				if (isCancellingOrderAction == true)
					IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(229, allOrderActionsStr, iChangeOrderAction));
				else
					IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(715, allOrderActionsStr, iChangeOrderAction));
			}

			return ErrorCode.successCN;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true); // get the message from the IlMessage given the msgCode and add it to the
																				// stack
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * Obtains the future OAs of iChangeOrderAction: committed ones, uncommitted ones, or both when
	 * iCommitted is null. oOrderActions receives their reference numbers, or null if there are none.
	 * 
	 * @param iChangeOrderAction
	 * @param iCommitted
	 * @param oOrderActions
	 * @param oFutureOAs
	 * @return
	 */
	public static ErrorCode obtainFutureOAs(OmOrderAction iChangeOrderAction, Boolean iCommitted, StringHolder oOrderActions, ListSetHolder oFutureOAs)
	{
	    try{
		// The holder is rebound to a new ProtectableListSet built from its current value, and
		// results are added to that set. Callers must read oFutureOAs.value after the call and not
		// keep the earlier reference.
		oFutureOAs.value = new ProtectableListSet(oFutureOAs.value);
		ErrorCode oStatus = null;
		ApItem mainItem = null, otherItem = null;
		OmOrderAction orderAction = null;
		int result = Integer.MIN_VALUE + 1;

		oOrderActions.value = "";

		ListSet amendingOAs = new TypedListSet(OmOrderAction.class);
		ListSetHolder amendingOAsH = null;
		// And which ApObj has changed (mainItem)
		mainItem = getMainItem(iChangeOrderAction);
		if (mainItem == null || !mainItem.isMain())
		{
			IlSession.getSession().getMESSAGE_STACKVal().push(175, new TypedList(String.class), iChangeOrderAction, null, null, null, 0);
			return ErrorCode.errorCN;
		}
		else
		{
			// In case the request is of Back-Dating type, start from the item version at the due date
			// of iChangeOrderAction
			if (iChangeOrderAction.getStatus() == OrderActionStatusTP.BA)
			{
				ErrorCodeHolder oStatusH = new ErrorCodeHolder(oStatus);
				otherItem = getItemByDate(iChangeOrderAction.getAPITEM_RELVal().getAPId(), iChangeOrderAction.getDueDateVal(), oStatusH);
				oStatus = oStatusH.value;
				// A version found at the due date that is not main is an error, reported as
				// message 175 with the OA's reference number.
				if (oStatus != ErrorCode.successCN || ((otherItem != null) && !otherItem.isMain()))
				{

					TypedList tl = new TypedList(String.class);
					tl.add(0, iChangeOrderAction.getReferenceNumberVal());
					IlSession.getSession().getMESSAGE_STACKVal().push(175, tl, iChangeOrderAction, null, null, null, 0);
					return ErrorCode.errorCN;
				}
				// With no version at the due date, the scan starts from the first version, which
				// must itself be main.
				if (otherItem == null)
				{
					// no version at the due date: start with the first version.
					otherItem = (ApItem) iChangeOrderAction.getAPITEM_RELVal().getFirstVersion();
					if (otherItem == null || !otherItem.isMain())
					{
						TypedList tl = new TypedList(String.class);
						tl.add(0, iChangeOrderAction.getReferenceNumberVal());
						IlSession.getSession().getMESSAGE_STACKVal().push(175, tl, iChangeOrderAction, null, null, null, 0);
						return ErrorCode.errorCN;
					}
				}
				// If the due date is after the start date of otherItem (or equal to it for an AS version),
				// the future versions start with the next one.
				result = ApDatetime.compare(iChangeOrderAction.getDueDateVal(), otherItem.getStartDateVal());
				// A later due date skips otherItem, and so does an equal one when otherItem is an
				// AS version. For example, a due date equal to the start date of a non-AS version
				// keeps that version among the future ones.
				if (result > 0 || ((result == 0) && (otherItem.getVersionStateVal() == APStateTP.AS)))
					otherItem = (ApItem) (ApItem) otherItem.getNextVersionWithProposals();

				// Amending OAs are collected only for back-dated requests. Otherwise amendingOAsH
				// stays null and the skip loop below filters on OR state alone.
				amendingOAsH = new ListSetHolder(amendingOAs);
				iChangeOrderAction.getAmendingOA(amendingOAsH);

			}
			else
				otherItem = (ApItem) (ApItem) mainItem.getNextVersionWithProposals();
		}

		// Skip versions that are not in OR state and versions of amending order actions.
		while ((otherItem != null) && ((otherItem.getVersionStateExt() != APStateTP.OR)
				|| (amendingOAsH != null) && amendingOAsH.value.contains(otherItem.getOrderActionVal())))
			otherItem = (ApItem) (ApItem) otherItem.getNextVersionWithProposals();

		// Only the first remaining future version is tested for synchronization. If it is
		// synchronized with the main item, no future OAs are reported at all.
		if (isSyncronizedItems(mainItem, otherItem))
		{
			otherItem = null;
		}

		while (otherItem != null)
		{
			orderAction = otherItem.getOrderAction();

			// OAs in IN status are excluded from both branches. When iCommitted is null, committed
			// and uncommitted versions are both collected. Reference numbers are space separated
			// with a trailing space, e.g. "101 102 ".
			if (((iCommitted == null) || (iCommitted == true)) && (orderAction != null) && (orderAction.getOrderActionStatusVal() != OrderActionStatusTP.IN))
			{
				if (otherItem.isCommitted())
				{
					oOrderActions.value += orderAction.getReferenceNumberVal();
					oOrderActions.value += " ";
					oFutureOAs.value.add(orderAction);
				}
			}

			if (((iCommitted == null) || (iCommitted == false)) && (orderAction != null) && (orderAction.getOrderActionStatusVal() != OrderActionStatusTP.IN))
			{
				if (!otherItem.isCommitted())
				{
					oOrderActions.value += orderAction.getReferenceNumberVal() + " ";
					oFutureOAs.value.add(orderAction);
				}
			}

			otherItem = (ApItem) (ApItem) otherItem.getNextVersionWithProposals();
		}

		// No matches yields null rather than an empty string, so callers test for null to mean
		// "none".
		if (oOrderActions.value.equals(""))
			oOrderActions.value = null;
		return ErrorCode.successCN;
	    }
	    catch (Exception e)
	    {
        	// get the message from the IlMessage given the msgCode and add it to the stack
            IlMessage msg = new IlMessage(3009, e, true); 
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
	    }
    }

	/**
	 * Returns the reference numbers of all future committed order actions of the given one,
	 * or null if there are none.
	 * 
	 * @param iChangeOrderAction
	 * @param oOrderActions
	 * @return
	 */
	public static ErrorCode obtainFutureCommittedOAs(OmOrderAction iChangeOrderAction, StringHolder oOrderActions)
    {
        try{
		ErrorCode oStatus = null;
		ApItem mainItem = null, otherItem = null;
		OmOrderAction orderAction = null;

		oOrderActions.value = "";

		// And which ApObj has changed (mainItem)
		mainItem = getMainItem(iChangeOrderAction);
		if (mainItem == null || !mainItem.isMain())
		{
			IlSession.getSession().getMESSAGE_STACKVal().push(175, new TypedList(String.class), iChangeOrderAction, null, null, null, 0);
			return ErrorCode.errorCN;
		}
		else
		{
			// Unlike obtainFutureOAs, this walks getNextVersion and applies no OR-state,
			// synchronization or IN-status filter.
			otherItem = (ApItem) (ApItem) mainItem.getNextVersion();
		}
		

		while (otherItem != null)
		{
			if (otherItem.isCommitted())
			{
				orderAction = otherItem.getOrderAction();
				if (orderAction != null)
				{
					oOrderActions.value += orderAction.getReferenceNumberVal() + " ";
				}
			}

			otherItem = (ApItem) (ApItem) otherItem.getNextVersion();
		}

		if (oOrderActions.value.equals(""))
			oOrderActions.value = null;
		return ErrorCode.successCN;
        }
        catch (Exception e)
        {
        	// get the message from the IlMessage given the msgCode and add it to the stack
            IlMessage msg = new IlMessage(3009, e, true); 
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * Returns true if an order action can be a parent OA for a migrate order action
     *
     * @param iOrderActionType the order action Type
     * @return
     */
    static public boolean isParentMigrateOA(ActionTypeTP.ActionType iOrderActionType)
	{
    	try
		{
			// On an exception, message 3009 is pushed and false is returned, so false can also
			// mean the lookup failed.
			OaNameGroup nameGroup = OaNameGroup.getInstance();
			return nameGroup.isMigrateParentOA(iOrderActionType);
    	}
    	catch (Exception e)
		{
			// get the message from the IlMessage given the msgCode and add it to the stack
			IlMessage msg = new IlMessage(3009, e, true); 
			IlSession.getSession().getMessageStack().push(msg);
		}
		return false;
	}

    /**
     * Returns true if an order action can be a child OA for a migrate order action
     *
     * @param iOrderAction the order action
     * @return
     */
    static public boolean isChildMigrateOA(OmOrderAction iOrderAction)
    {
    	try
    	{
			ActionTypeTP.ActionType orderActionType = iOrderAction.getOrderTypeNameVal();
			OmOrderUnitHolder oParentOrderUnit;
	        OmOrderUnit ou;
	        OmOrderAction parentOrderAction = null;
			OaNameGroup nameGroup = OaNameGroup.getInstance();
			// A matching own type is enough. Otherwise the parent order unit must be an order
			// action whose type qualifies as a migrate parent.
			if (nameGroup.isMigrateChildOA(orderActionType))
			{
				return true;
			}

			oParentOrderUnit = new OmOrderUnitHolder();
			iOrderAction.getParentOrderUnit(oParentOrderUnit);
			ou = oParentOrderUnit.value;
	        // A parent order unit that is not an OmOrderAction, including a null one, yields
	        // false.
	        if (ou instanceof OmOrderAction)
	        {
	        	parentOrderAction = (OmOrderAction)ou;
	        }
	        else
	        {
	        	return false;
	        }
	        return isParentMigrateOA(parentOrderAction.getOrderTypeNameVal());
		}
		catch (Exception e)
		{
		    IlMessage msg = new IlMessage(3009, e, true); // get the message from the IlMessage given the msgCode and add it to the stack
		    IlSession.getSession().getMessageStack().push(msg);
		}
		return false;
	}

    /**
     * The function scans the supplied orderactions and, for the migrated items among their versions,
     * finds the oa that created the source item. Such an oa that is an amendment is replaced by
     * its parent.
     * The function returns a list containing all these migrated-oas.
     * In case none of the supplied orderactions is a destination migrate OA, the function returns
     * an empty collection.
     * @param iOrderActions
     * @return
     */
    public static ListSet getSourceMigrateOAs(ListSet iOrderActions)
    {
    	try
		{
    		 ListSet versions = new TypedListSet(ApVersion.class);
             ApVersion version = null;
             OmOrderAction migratedOA = null;
             ListSet migratedOAs = new TypedListSet(OmOrderAction.class);

             boolean foundRelevantOA = false;

             Iterator orderActionIterator = iOrderActions.iterator();
         
             // The first pass only decides whether any destination migrate OA is present. The
             // second pass then scans the versions of every supplied OA, not only the destination
             // ones.
             while (orderActionIterator.hasNext())
             {
                     OmOrderAction oa = (OmOrderAction)orderActionIterator.next();
                     if (isDestinationMigrateOA(oa))
                     {
                             foundRelevantOA = true;
                     }
             }

             if (foundRelevantOA == false)
             {
                     return EpiCollections.EMPTY_LISTSET;
             }

             orderActionIterator = iOrderActions.iterator();

             while (orderActionIterator.hasNext())
             {
                     OmOrderAction oa = (OmOrderAction)orderActionIterator.next();
                     versions = new ProtectableListSet(oa.getAP_VERSIONsVal());

                     Iterator versionIterator = versions.iterator();
                     while (versionIterator.hasNext())
                     {
                             ApVersion v = (ApVersion)versionIterator.next();
                             if (v instanceof ApItem)

                             {
                                     version = ((ApItem)v).getMIGRATED_ITEMVal();
                             }
                             if (version != null)
                             {
                            	 /* 
                            	  * If this is the current version we will get the prev one
                            	  * since this one pointing to destination item within itself
                            	  * and not to src item
                            	  */
                            	 
                            	 if (((ApItem)version).hasChangedAttr("MIGRATED_TO_ITEM"))
                            	 {
                            		 version = version.getPreviousVersion();
                            	 }
                            	 if (version != null)
                            	 {
	                            	 migratedOA = version.getOrderAction();
	                            	 // An amending OA is replaced by its parent order unit, which
	                            	 // the cast requires to be an OmOrderAction.
	                            	 if ((migratedOA != null) && (migratedOA.getParentRelationVal() == OrderActionParentRelationTP.AM))
	                            	 {
	                            		 OmOrderUnitHolder migratedOAH = new OmOrderUnitHolder(migratedOA);
	                            		 migratedOA.getParentOrderUnit(migratedOAH);
	                            		 migratedOA = (OmOrderAction)migratedOAH.value;
	                            	 }
	                                 migratedOAs.add(migratedOA);
                            	 }
                             }
                     }
             }

             return migratedOAs;
    	}
    	catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true); // get the message from the IlMessage given the msgCode and add it to
																				// the stack
			IlSession.getSession().getMessageStack().push(msg);
		}
		return EpiCollections.EMPTY_LISTSET;
	}

    /**
     * Checks if an orederaction has ever been migrated,
     * i.e. if all its items has same source
     * @param iOA
     * @return
     */
    public static boolean isMigratedOrderAction(OmOrderAction iOA)
    {
    	try
    	{
    		ListSet apObjs = new TypedListSet(ApObj.class);
			ListSet versions = new TypedListSet(ApVersion.class);
			ApItem preversion = null;
			OmOrderAction migratedOA = null;
			// For a CA child, the versions examined are those of its parent order unit rather than
			// its own.
			if (iOA.getParentRelationVal() == OrderActionParentRelationTP.CA)
			{
				OmOrderUnitHolder migratedOAH = new OmOrderUnitHolder(migratedOA);
				iOA.getParentOrderUnit(migratedOAH);
				migratedOA = (OmOrderAction)migratedOAH.value;
			}
			// If we have parent main oa (in case of cancel order),
			// we should check all versions that this oa is responsible
			if (migratedOA != null) 
			{
				versions = new ProtectableListSet(migratedOA.getAP_VERSIONsVal());
			}
			else 
			{
				versions = new ProtectableListSet(iOA.getAP_VERSIONsVal());
			}
			Iterator versionIterator = versions.iterator();
			while (versionIterator.hasNext())
			{
				ApVersion v = (ApVersion)versionIterator.next();
				if (v instanceof ApItem)
				{
					// apObjs is not cleared between versions, so migrated-to objects from earlier
					// versions also count toward its size.
					apObjs.add(((ApItem)v).getMIGRATED_TO_ITEMObj());
					preversion = (ApItem)v.getPreviousVersion();
					if (preversion != null)
					{
						apObjs.add(preversion.getMIGRATED_TO_ITEMObj());
					}
					if (apObjs.size() == 1)
					{
						return true;
					}
				}
			}
			return false;
    	}
    	catch (Exception e)
		{
        	// get the message from the IlMessage given the msgCode and add it to the stack
            IlMessage msg = new IlMessage(3009, e, true); 
            IlSession.getSession().getMessageStack().push(msg);
		}
		return false;

	}

    // 1. If the order is in state done, then the OA is not valid for creating a new order action.
    // 2. If the order action is in state canceling or cancel, or it is a CA child,
    //    and the order action of the first version from the cancelled one is in state canceling or cancel,
    //    a new OA can not be created.
    public static boolean isValidForOACreation(OmOrderAction iOrderAction, ActionTypeTP.ActionType iOrderActionType)
    {
	try
	{

        OrderActionStatusTP.OrderActionStatus currentStatus = null;
       	OrderActionStatusTP.OrderActionStatus provideStatus = null;
       	String decodeValue = null;
       	String referenceNum = null;
           
        ApVersion version = null;
        ApItem apMainItem = null;
        List msgParams = new TypedList(String.class);
        OmOrder order = iOrderAction.getOrderVal(false);
        OmOrderAction oa = null;
        // An order in DO status blocks creation with message 3069, whatever the order action's own
        // state.
        if(order.getOrderStatusVal() == OrderStatusTP.DO) { 
          	IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(3069));
          	return false;
	       }
    	   currentStatus = iOrderAction.getOrderActionStatusVal();
    	   // Only cancelled or cancelling OAs and CA children need the first-version check; every
    	   // other OA is valid.
    	   if (currentStatus == OrderActionStatusTP.CA || currentStatus == OrderActionStatusTP.TC || iOrderAction.getParentRelationVal() == OrderActionParentRelationTP.CA)
    	   {
               // Find the main order action
               apMainItem = getMainItem(iOrderAction);
               if (apMainItem == null || !apMainItem.isMain())
               {
                   IlSession.getSession().getMESSAGE_STACKVal().push(175, new TypedList(String.class), iOrderAction, null, null, null, 0);                   
    			   return false;
               }

               //get the first version from the cancelled one
               version = apMainItem.getFirstVersionFromCancelled();
               
               // An AS first version, or one without an order action, leaves creation valid.
               if (version.getVersionStateVal() == APStateTP.AS)
               {
            	   return true;
               }
               
               oa = version.getOrderAction();
               if(oa == null) {
                   return true;     
               }
               
    		   provideStatus = oa.getOrderActionStatusVal();
    		   if( provideStatus == OrderActionStatusTP.CA || provideStatus == OrderActionStatusTP.TC )
    		   {
	            	// A null action type blocks creation without pushing a message.
	            	if (iOrderActionType == null){
	    				return false;
	    			}
	            	referenceNum = oa.getReferenceNumberVal();
	            	decodeValue = iOrderActionType.getDecode(IlSession.getSession().getLocale());
	                msgParams.add(decodeValue);
	                msgParams.add(referenceNum);
	            	// Message 200 carries the action type decoded in the session locale and the
	            	// blocking OA's reference number.
	            	IlSession.getSession().getMESSAGE_STACKVal().push(200, msgParams, null, null, null, null, 0);
	                return false;
    		   }
    		}
    		return true;
	    }
	    catch (Exception e)
	    {
        	// get the message from the IlMessage given the msgCode and add it to the stack
            IlMessage msg = new IlMessage(3009, e, true); 
            IlSession.getSession().getMessageStack().push(msg);
	    }
	    return false;
    }

}
