/*
 * Closes a main order action as an automatic activity. init runs default setup, item assignment,
 * removal of light constraints, the pre-close hook, activity completion and the post-close hook in
 * that order, and stops with errorCN at the first step that fails. While items are assigned, the
 * session carries the close activity name, and each return path of assignItems clears it again.
 * When assignment reports a pending-order conflict on an unforced run, isPendingOrdersCanBeFixed
 * collects the earlier OR versions, force-runs their close assignments in version order and then
 * realigns version end dates. Failures are reported as messages pushed on the session message
 * stack rather than as thrown exceptions.
 */
package mellano.oms.osact.foundation;

import mellano.bpm.StepInst;
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.OnCreate;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.IdGen;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.ofc.process.ActivityManager;
import mellano.oms.ahi.Assignment;
import mellano.oms.ahi.Base;
import mellano.oms.ahi.NeedsAssignment;
import mellano.oms.alcore.Query;
import mellano.oms.apcore.ApAssociation;
import mellano.oms.apcore.ApContext;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApDatetime;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApObj;
import mellano.oms.apcore.ApObjItem;
import mellano.oms.apcore.ApVersion;
import mellano.oms.apcore.ApVersionHeader;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.epiholders.DateHolder;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilinitializer;
import mellano.oms.infra.OmsSessionData;
import mellano.oms.infra.Uti;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.ActivityNameForConstraintsTP;
import mellano.oms.infra.domains.AssignmentStateTP;
import mellano.oms.infra.domains.dynamic.DescTextTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.oshooks.OmHooks;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Activity used for closing main order actions.
 */
abstract public class CloseOrderAction extends CloseOrderActionOrig implements
	BusinessObject, NeedsAssignment, OnCreate {

	// Name of primary key attribute for BO
	public static final String atch$CloseOrderAction$PrimaryKey = "ObjName";

	// Find the BO
	public static IlEntity find(String pk) {
		// Looks the activity up by its ObjName primary key through the data manager and returns it
		// cast to IlEntity.
		return (IlEntity)DataManagerFactory.get().findByPrimaryKey(
			CloseOrderAction.class, pk);
	}

	// Create the BO
	public static IlEntity create(String pk) throws DataManagerException {
		return (IlEntity)DataManagerFactory.get().create(
			CloseOrderAction.class, pk);
	}

	// Override onCreate so that we can initialize the dependent
        // attributes from this class, if any.

	// This method calls super.onCreate() because that code will initialize
	// the attribute values from ancestors of this class, if any.
	/**
	 *
	 * @ole.method
	 */
	public void onCreate() {
	    super.onCreate();

    // Runs after the ancestors' initialization, so each new instance starts with an empty
    // message-parameter list that initDefaultValues later appends to.
    setm_msgParams( java.util.Collections.EMPTY_LIST );
	}

	/**
	 *
	 * @ole.attribute
	 */
	protected abstract List getm_msgParams();


	/**
	 *
	 * @ole.attribute
	 */
	protected abstract  void setm_msgParams(List value);


	/**
	 * Appends one entry to the message-parameter list; initDefaultValues builds the parameters of
	 * message 29 with it.
	 */
	protected abstract  boolean addm_msgParams(String value);



	/**
	 *
	 * @ole.attribute
	 * @type java.lang.String 
	 */
	public static final Attribute _m_msgParams
		= Utils.requireAttribute( CloseOrderAction.class, "m_msgParams" );
	public static final String atch$m_msgParams$ElementType = "java.lang.String";

	/**
	 *
	 * @ole.method
	 */
	protected ErrorCode init( BooleanHolder ioIsToPromptForm,
			ActivityCompletionStatusHolder oStatus )
	{
		// Each step runs only if the one before returned successCN. initDefaultValues must come
		// first because it sets oStatus.value, which completeActivity later receives.
		try
		{
			// init initializes the general Activity work space.
			if( initDefaultValues( ioIsToPromptForm, oStatus ) != ErrorCode.successCN )
				return ErrorCode.errorCN;

			// Assign Items
			if( assignItems() != ErrorCode.successCN )
				return ErrorCode.errorCN;

			// Delete any light constraints that may exist during
			// the lifecycle of the order.
			if( getOrderAction().removeAllLightConstraints( true ) != ErrorCode.successCN )
	            return ErrorCode.errorCN;

			// The pre-close hook runs after items are assigned and light constraints removed but
			// before completion, so a hook failure leaves the activity uncompleted.
			if( beforeCompletionOperations() != ErrorCode.successCN )
				return ErrorCode.errorCN;
			// completeActivity performs activity completion operations.
			if( completeActivity( oStatus.value ) != ErrorCode.successCN )
				return ErrorCode.errorCN;
			// Runs only after completion succeeded, so a failure here returns errorCN for an
			// activity that is already completed.
			if( afterCompletionOperations() != ErrorCode.successCN )
				return ErrorCode.errorCN;

			return ErrorCode.successCN;
		}
		catch( Exception e )
		{
			// Any exception is wrapped in a message on the session stack and reported as errorCN
			// instead of propagating to the caller.
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 *
	 * @ole.method
	 */
	protected ErrorCode initDefaultValues( BooleanHolder ioIsToPromptForm,
			ActivityCompletionStatusHolder oStatus )
	{
		// Prompting is on and the status is success by default; the later steps in init may still
		// stop the run.
		try
		{
			// Process signalled that the form SHOULD BE PRESENTED!
			ioIsToPromptForm.value = true;

			// All is well so for now the completion status value is success
			oStatus.value = Base.completionStatusSuccessCN;

			//set error message params
			addm_msgParams( null );
			// The first parameter is null and the second is the order action id as text, so
			// message 29 receives the id in the second position.
			addm_msgParams( Utils.strCast( getorderActionId() ) );

			OmOrderActionHolder orderActionRefHolder = new OmOrderActionHolder( getorderActionRef() );

			// getOrderAction may replace the holder's value; the resolved reference is stored back
			// only when the lookup succeeds.
			ErrorCode errorStatus = getOrderAction( orderActionRefHolder );

			if (errorStatus != ErrorCode.successCN)
			{
				IlSession.getSession().getMESSAGE_STACKVal().push(
					29,getm_msgParams(),
					null,null,null,null,0);
				return ErrorCode.errorCN;
			}

			setorderActionRef(orderActionRefHolder.value);
			return ErrorCode.successCN;
		}

		// There was a problem, push the exception on the stack
		catch( Exception e )
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/** @ole.method */
	protected ErrorCode assignItems()
	{
		// First assign all items
		try
		{
			IlSession session = IlSession.getSession();
			OmsSessionData sessionData = (OmsSessionData)session.getSessionData();

			Date lCurDate = null;  // default value
			ErrorCode lReturnStat = null;

            // The current date comes back through a holder; lCurDate is then used both for
            // assignment and for the conflict recovery.
            DateHolder lCurDateH = new DateHolder( lCurDate );

            DateTime.getCurrentDate( lCurDateH );

            lCurDate = lCurDateH.value;

            Assignment myAssignment = null;
            // Stays false when no close-order-action assignment exists for the order unit, so the
            // run is unforced by default.
            boolean isForce = false;

            BooleanHolder isPDConflictedHolder = new BooleanHolder(false);

            ListSetHolder oAssignmentHolder = new ListSetHolder();
            // The session carries the close activity name only while assignment runs; every return
            // below resets it to null.
            sessionData.setActivityNameVal(ActivityNameForConstraintsTP.CL);
			OmOrderAction iOrderAction = getorderActionRef();

			if (iOrderAction == null)
			{
				sessionData.setActivityNameVal(null);
				return ErrorCode.errorCN;
			}

            // Only the first close-order-action assignment of this order unit is consulted, and
            // its forced-run flag decides isForce.
            Query.getAssignmentsByOAIdAndActivityName(iOrderAction.getOrderUnitIdVal(),Utils.strCast(DescTextTP.ACTIVITY_DISP_NAME_AHCLOSE_ORDER_ACTION ), oAssignmentHolder);

            ListSet closeOrderActionAssign = oAssignmentHolder.value;

            if (closeOrderActionAssign != null && !closeOrderActionAssign.isEmpty())
            {
                myAssignment = (Assignment)closeOrderActionAssign.get(0);

                isForce = myAssignment.getmIsForcedRun();
            }


			lReturnStat = ApController.assignItems(getorderActionRef(), lCurDate,isPDConflictedHolder, isForce);
			if( lReturnStat != ErrorCode.successCN )
			{
                // Recovery is attempted only when the controller set the conflict flag on an
                // unforced run; a forced run that fails goes straight to the error path.
                if(isPDConflictedHolder.value && !isForce)
                {
                   lReturnStat = isPendingOrdersCanBeFixed(lCurDate);
                }

				if (lReturnStat != ErrorCode.successCN)
				{
					sessionData.setActivityNameVal(null);
					IlMessage msg = new IlMessage(24,Uti.GetClassNameFromMem(this) + ".assignItems()");
					IlSession.getSession().getMESSAGE_STACKVal().push(msg);

					return ErrorCode.errorCN;

				}

			}
			sessionData.setActivityNameVal(null);

			return ErrorCode.successCN;
		}
		catch( Exception e )
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			((OmsSessionData)IlSession.getSession().getSessionData()).setActivityNameVal(null);
			return ErrorCode.errorCN;
		}
	}
	/**
	 *
	 * @ole.method
	 */
	protected ErrorCode isPendingOrdersCanBeFixed(Date lCurDate)
	{
	   // Rolls forward the orders that block this close. It gathers suspicious versions, finds the
	   // close assignment of each one's order action, and force-runs the assignments that are not
	   // yet completed in version order. It ends by fixing version end dates.
	   OmOrderAction iOrderAction = getorderActionRef();
       ListSetHolder oAssignmentHolder = new ListSetHolder();
       Assignment myAssignment = null;
       ApVersion version = null;
       OmOrderAction oaObj = null;
       ErrorCodeHolder oStatusH = new ErrorCodeHolder();


       // Remembers this order unit's own close assignment so the loop below can run it inline
       // instead of through the activity manager.
       Query.getAssignmentsByOAIdAndActivityName(iOrderAction.getOrderUnitIdVal(),Utils.strCast(DescTextTP.ACTIVITY_DISP_NAME_AHCLOSE_ORDER_ACTION ), oAssignmentHolder);

       ListSet closeOrderActionAssign = oAssignmentHolder.value;

       if (closeOrderActionAssign != null && !closeOrderActionAssign.isEmpty())
       {
           myAssignment = (Assignment)closeOrderActionAssign.get(0);

       }

       // Get the earliest date - if provisioning date exists, use it, otherwise use the current date.
       ApItem mainItem = iOrderAction.getAPITEM_RELVal();
       // The cutoff is the main item's provisioning date when set, otherwise the current time.
       Date iDate = (mainItem.getProvisioningDateVal() != null ? mainItem.getProvisioningDateVal() : ApDatetime.getCurrent());

       // The candidates are the main item's OR versions starting on or before the cutoff, plus the
       // main item itself.
       ListSet suspiciousVersions = getAllOrderedVersionsUpToDate(mainItem.getAPId(), iDate);
       suspiciousVersions.add(mainItem);

       // Move order actions also examine their OR associations, which can point to other orders
       // that must be rolled back.
       if (OaNameGroup.getInstance().isMoveOA(iOrderAction.getOrderTypeNameVal()))
       {
           ListSet allVersionsList = ApController.getAllVersions(iOrderAction, oStatusH);

           ErrorCode oStatus = oStatusH.value;
           if (oStatus != ErrorCode.successCN)
           {
             IlSession.getSession().getMESSAGE_STACKVal().push(381, new TypedList(String.class), null, null, null, null, 0);
             return oStatus;
           }

           ApVersion v;
           ApVersion tempVersion;
           for (Iterator versionIterator=allVersionsList.iterator(); versionIterator.hasNext();)
           {
               v = (ApVersion) versionIterator.next();

               // Only for OR associations
               if ((!(v instanceof ApAssociation)) || (v.getVersionStateVal() != mellano.oms.infra.domains.APStateTP.OR))
                 continue;

               // Each association is checked under a fresh unique context user, and every path out
               // of this iteration resets it.
               ApContext.setUser(IdGen.uniqueId());

               oStatusH = new ErrorCodeHolder(oStatus);
               tempVersion = ApController.getCurrentlyAssignedEntity(v, oStatusH);
               oStatus = oStatusH.value;
               if (oStatus != ErrorCode.successCN)
               {
                 IlSession.getSession().getMESSAGE_STACKVal().push(381, new TypedList(String.class), null, null, null, null, 0);
                 ApContext.resetUser();
                 return oStatus;
               }

               // If the currently assigned entity starts after lCurDate, the association itself is
               // queued for rollback. Otherwise the search moves on to the next version with
               // proposals.
               if (tempVersion != null)
               {
                 // If the next associated order is in the future, we have to include it for rollback.
                 if (DateTime.compare(tempVersion.getStartDateVal(), lCurDate) > 0)
                 {
                   ApContext.resetUser();
                   suspiciousVersions.add(v);
                   continue;
                 }
                 else
                 {
                   // The next OR version could be the same as the current OR version.
                   tempVersion = tempVersion.getNextVersionWithProposals();
                 }
               }
               else
               {
                 // With no assigned entity, the search starts from the association's first
                 // version.
                 tempVersion = v.getFirstVersion();
               }

               // Stepping past v ensures the current OR version is never compared against itself.
               if (tempVersion == v)
               {
                 // In this case, we have the current OR.
                 tempVersion = tempVersion.getNextVersionWithProposals();
               }
               // With no following OR version there is nothing to roll back, so only the context
               // is set on v.
               if ((tempVersion == null) || (tempVersion.getVersionStateVal() != mellano.oms.infra.domains.APStateTP.OR))
               {
                 ApContext.resetUser();
                 v.setContext(iOrderAction, null, false);
                 continue;
               }
               // A following OR version that started before lCurDate is added to the rollback set;
               // a later one only gets the context set on v.
               if (DateTime.compare(tempVersion.getStartDateVal(), lCurDate) < 0)
               {
                 ApContext.resetUser();
                 suspiciousVersions.add(tempVersion);
                 continue;
               }
               ApContext.resetUser();
               v.setContext(iOrderAction, null, false);
           }
       }

           if (suspiciousVersions.isEmpty()) return ErrorCode.errorCN;

           oAssignmentHolder.value = EpiCollections.EMPTY_LISTSET ;
           ListSet assignmentsList = new TypedListSet(Assignment.class);
           Assignment ass;
           for (Iterator it = suspiciousVersions.iterator(); it.hasNext();)
           {
              version = (ApVersion)it.next();
              oaObj = version.getOrderActionVal();

              oAssignmentHolder.value = EpiCollections.EMPTY_LISTSET;
              // Every suspicious version's order action must have a close assignment. Otherwise
              // message 234 with both order unit ids is pushed and the whole recovery fails before
              // anything runs.
              Query.getAssignmentsByOAIdAndActivityName(oaObj.getOrderUnitIdVal(),Utils.strCast(DescTextTP.ACTIVITY_DISP_NAME_AHCLOSE_ORDER_ACTION ), oAssignmentHolder);

              if (oAssignmentHolder.value.isEmpty())
              {
                  java.util.List params = new TypedListSet(String.class);

                  params.add(iOrderAction.getOrderUnitIdVal());
                  params.add(oaObj.getOrderUnitIdVal());

                  IlMessage msg = new IlMessage(234, params);
                  IlSession.getSession().getMESSAGE_STACKVal().push(msg);

                  ApContext.resetUser();
                  return ErrorCode.errorCN;
              }
              else
              {
                  ass = (Assignment)oAssignmentHolder.value.get(0);
                  assignmentsList.add(ass);
              }
          }

           // Sort the assignments by the version order of their main items.
          Collections.sort(assignmentsList, new Comparator()
          {
              public int compare(Object first, Object second)
              {
                  Assignment arg0 = (Assignment)first;
                  Assignment arg1 = (Assignment)second;
                  ApItem apArg0 = arg0.getOrderActionVal().getAPITEM_RELVal();
                  ApItem apArg1 = arg1.getOrderActionVal().getAPITEM_RELVal();
                  return ApVersion.before(apArg0, apArg1);
              }
          });

           for (Iterator it1 = assignmentsList.iterator(); it1.hasNext();)

           {
              Assignment ass1 = (Assignment)it1.next();
              // Assignments already in state CO are skipped; the others are marked as forced runs.
              if (ass1.getAssignmentState() != AssignmentStateTP.CO)
              {
                ass1.setmIsForcedRun(true);
                // This is an identity check against the remembered own assignment; that one is
                // handled by a forced assignItems call instead of a new activity run.
                if (myAssignment == ass1)
                {
                    BooleanHolder isPDConflictedHolder = new BooleanHolder(false);
                    if (ApController.assignItems(iOrderAction, lCurDate,isPDConflictedHolder, true) != ErrorCode.successCN)
                        return ErrorCode.errorCN;
                }
                else
                {
                    ActivityManager.getInstance().runActivity(ass1);
                }
              }
          }

           // Realignment starts at the main item's object and recurses into its sub-items.
           fixVersionDates(mainItem.getObjVal());

           return ErrorCode.successCN;
    }
	/**
	 * Returns the OR versions whose start date is on or before iMaxDate. Under the old versioning
	 * mechanism the base class filters all non-cancelled versions; otherwise only relevant
	 * non-cancelled versions are filtered. An unknown id yields the empty list set.
	 */
	protected ListSet getAllOrderedVersionsUpToDate(String iApID, Date iMaxDate)
	{
	    if (Ilinitializer.isOldVersioningMechanism())
	      return super.getAllOrderedVersionsUpToDate(iApID, iMaxDate);

	    ApVersion version = null;
	    ListSet versions = EpiCollections.EMPTY_LISTSET;
	    ListSet retVersions = new TypedListSet(ApVersion.class);

	    ApObj obj = ApObj.getObjByIdAndType(iApID, "mellano.oms.apcore.ApObjItem");
	    if (obj == null) return EpiCollections.EMPTY_LISTSET;

	    versions = obj.getRelevantNonCancelledVersions();

	    for (Iterator it=versions.iterator(); it.hasNext();)
	    {
	      version = (ApVersion)it.next();
	      if ((ApDatetime.compare(version.getStartDateVal(), iMaxDate) <= 0) &&
	          (version.getVersionStateVal() == mellano.oms.infra.domains.APStateTP.OR))
	        retVersions.add(version);
	    }

	    return retVersions;
	}
	/**
	 * Closes gaps between consecutive AS versions. For example, a previous AS header ending at T1
	 * followed by one starting at T2 gets its version's end date set to T2. Headers in other
	 * states are ignored and do not reset the chain.
	 */
	protected void fixVersionDates(ApObj obj)
	{
        if (Ilinitializer.isOldVersioningMechanism())
        {
          super.fixVersionDates(obj);
          return;
        }

        ApVersionHeader currVersionH = null;
        ApVersionHeader prevVersionH = null;

        // Sorting first makes header iteration follow version order, which the pairwise end-date
        // fix relies on.
        obj.sortVersions();

        Collection versionHeaders = obj.getVersionHeaders();

        for( Iterator versionHeaderIterator = versionHeaders.iterator(); versionHeaderIterator.hasNext(); )
        {
            currVersionH =(ApVersionHeader)versionHeaderIterator.next();
            if( currVersionH.getVersionStateVal() == APStateTP.AS )
            {
                if( prevVersionH != null )
                     if( ! ( prevVersionH.getEndDateVal()).equals(currVersionH.getStartDateVal() ) )
                	{   
                         ApVersion prevVersion =prevVersionH.getVersionVal();
                         prevVersion.setEndDateVal(currVersionH.getStartDateVal()); 
                	}
                prevVersionH = currVersionH;
            }
        }
        // Items recurse into every sub-item so the whole item tree is realigned.
        if( obj instanceof ApObjItem )
        {
            List subItems =((ApObjItem)obj).getSubItems();
            for( Iterator subItemIterator = subItems.iterator(); subItemIterator.hasNext(); )
            {
                fixVersionDates((ApObj)subItemIterator.next());
            }
        }
}
	/**
	 *
	 * @ole.method
	 */
	protected ErrorCode afterCompletionOperations() {
		try
		{
			// Delegates the post-close work to the hook, and the hook's status becomes the result.
			return OmHooks.onOrderActionClosed(getorderActionRef());
		} catch( Exception e )
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * Static entry point that hands a process step to the activity manager to run.
	 */
	public static void run(StepInst step) {
		ActivityManager.getInstance().runActivity(step);
	}	

	/**
	 *
	 * @ole.method
	 */
	protected ErrorCode beforeCompletionOperations() 
	{
		try
		{
			// Delegates the pre-close check to the hook; a non-success result stops init before
			// completion.
			return OmHooks.preOrderActionClosed(getorderActionRef());
		} catch( Exception e )
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
		
	}
	
}
