/*
 * Runs as an automatic workflow activity that cancels the parent order action of the order action
 * it is attached to. init first checks that termination is allowed. It then resolves the order
 * action, its parent order unit and a new CancelOrderAction into persistent references, and
 * assigns items at the current time. Finally it performs an immediate cancellation and logs the
 * event. performCancellation reads the two references filled in by initActivityAtr, so that order
 * of calls is required, and failures become session messages and error codes rather than
 * exceptions.
 */
package mellano.oms.osact.foundation;

import mellano.bpm.StepInst;
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.util.TypedList;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.ofc.process.ActivityManager;
import mellano.oms.ahi.AutomaticActivity;
import mellano.oms.ahi.Base;
import mellano.oms.ahi.NeedsAssignment;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApDatetime;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApVersionInterface;
import mellano.oms.apcore.ApObj;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;
import mellano.oms.infra.domains.EventTypeTP;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.ocs.CancelOrderAction;
import mellano.oms.ocs.CancelOrderActionHolder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.oem.OmOrderUnitHolder;
import mellano.oms.oshooks.OmHooks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public abstract class TerminateOrderAction extends AutomaticActivity implements BusinessObject,
		NeedsAssignment, OnCreate, NonTransactional
{
	
	public static final String atch$TerminateOrderAction$NoTransaction = "yes";
	public static final String atch$TerminateOrderAction$PrimaryKey = "ObjName";

	/**
	 * Looks up a stored instance by primary key through the data manager and returns it as an
	 * IlEntity.
	 */
	public static IlEntity find(String pk)
	{
		return (IlEntity)DataManagerFactory.get().findByPrimaryKey(TerminateOrderAction.class, pk);
	}
	/**
	 * Creates a new stored instance under the given primary key; data manager failures propagate
	 * as DataManagerException.
	 */
	public static IlEntity create(String pk) throws DataManagerException
	{
		return (IlEntity)DataManagerFactory.get().create(TerminateOrderAction.class, pk);
	}
	public TerminateOrderAction()
	{

	}
	/**
	 * @see OnCreate
	 */
	@Override
	public void onCreate()
	{
		// Both references start as null and stay so until initActivityAtr resolves them.
		super.onCreate();
		this.setm_originalOrderAction(null);
		this.setm_cancelService(null);
	}
	protected abstract OmOrderAction getm_originalOrderAction();
	protected abstract void setm_originalOrderAction(OmOrderAction pm_originalOrderAction);
	protected abstract CancelOrderAction getm_cancelService();
	protected abstract void setm_cancelService(CancelOrderAction pm_cancelService);
	
	/**
	 * Attribute metadata for the two references, resolved once when the class is loaded.
	 */
	public final static Attribute _m_originalOrderAction = Utils.requireAttribute(TerminateOrderAction.class,
			"m_originalOrderAction");
	public final static Attribute _m_cancelService = Utils.requireAttribute(TerminateOrderAction.class, "m_cancelService");

	/***************************************************************************
	 * This is Terminate (Cancel) Order Activity: Configured to run as Automated
	 * activity.
	 **************************************************************************/
	@Override
	protected ErrorCode init(BooleanHolder ioIsToPromptForm, ActivityCompletionStatusHolder oStatus)
	{
		try
		{
			ErrorCode lReturnValue = null;
			// Set the initial value to failure. In case of any error occurred,
			// set the value complete with error
			oStatus.value = Base.completionStatusFailureCN;
			// /////////////////////////////////////////////////////
			// Gets the Order Action object (The functional OA)
			// /////////////////////////////////////////////////////
			OmOrderAction thisOA = getorderActionRef();
			// ////////////////////////////////////////////////
			// the Reftive BP should only be run as functional
			// ////////////////////////////////////////////////
			if(!validateTerminateOA(thisOA))
			{
				// A null order action, a missing parent, or a parent whose main item has other
				// versions not in CA ends the activity here with the status still at failure.
				return ErrorCode.errorCN;
			}
			// Must run before performCancellation, because it fills in m_originalOrderAction and
			// m_cancelService, which the cancellation reads.
			lReturnValue = initActivityAtr();
			if(lReturnValue != ErrorCode.successCN)
			{
				return ErrorCode.errorCN;
			}
			// Items of the order action are assigned as of the current date before anything is
			// cancelled; a failure stops the activity before cancelling.
			Date lCurrDate = ApDatetime.getCurrent();
			lReturnValue = ApController.assignItems(getorderActionRef(), lCurrDate, new BooleanHolder(), false);
			if(lReturnValue != ErrorCode.successCN)
			{
				return ErrorCode.errorCN;
			}
			lReturnValue = performCancellation();
			// The cancellation event is written before the result is checked, so it is logged
			// whether or not performCancellation succeeded.
			writeOrderLog(EventTypeTP.Order_Action_Cancelled);
			if(lReturnValue != ErrorCode.successCN)
			{
				return ErrorCode.errorCN;
			}
			// Only this path completes the activity with success; every early return leaves
			// oStatus at failure.
			lReturnValue = completeActivity(ActivityCompletionStatusTP.Success);
			return lReturnValue;
		}
		catch(Exception e)
		{
			// Any unexpected exception becomes message 3009 on the session stack and an error
			// code.
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * Returns false for a null order action or one without a parent. Returns true at once when the
	 * parent's order type is not a provide type. Otherwise every other version of the main item
	 * must be in state CA. Example: versions v1 (the item's own), v2 in CA and v3 in another state
	 * give false because of v3.
	 */
	protected boolean validateTerminateOA(OmOrderAction oa)
	{
		
		//Skip-Fallout
		if (oa == null)
			return false;
		
		OmOrderAction parentOA = (OmOrderAction) oa.getParent();
		if (parentOA == null)
		{
			return false;
		}
		
		if (!OmHooks.isProvideOaType(parentOA.getOrderTypeNameVal()))
		{
			return true;
		}
		
		// validate all other OA (main item version)
		ApItem main = oa.getAPITEM_REL();
		ApObj obj = main.getObjVal();
		// the old versioning mechanism keeps the versions themselves where the new one keeps their headers
		Iterator<ApVersionInterface> versionIterator = obj.getAllVersionHeaders().iterator();
		while (versionIterator.hasNext()) 
		{
			ApVersionInterface mainVersion = versionIterator.next();
			
			// The item's own version is skipped, matched by identity either as its header or as
			// the item itself.
			if (mainVersion == main.getVersionHeader() || mainVersion == main) 
			{
				continue;
			}
			
			if (mainVersion.getVersionStateVal() != APStateTP.CA) 
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Requests an immediate cancellation of the original order action with target status CA and
	 * lCancelProduct passed as true; a non-success result or an exception maps to an error code.
	 */
	protected ErrorCode performCancellation()
	{
		try
		{
			boolean lCancelProduct = true;
			if(getm_cancelService().doImmediateCancel(OrderActionStatusTP.CA, getm_originalOrderAction(),
					false, lCancelProduct) != ErrorCode.successCN)
			{
				return ErrorCode.errorCN;
			}
			return ErrorCode.successCN;
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * Resolves three references in order: the order action itself, its parent order unit as the
	 * original order action, then a newly created CancelOrderAction. Each holder is written back
	 * even on failure, so a partial result can remain set.
	 */
	protected ErrorCode initActivityAtr()
	{
		try
		{
			// //////////////////////////////////////
			// Lets get the Order Action reference
			// //////////////////////////////////////
			List msgParams = new TypedList(String.class);
			OmOrderActionHolder orderActionHolder = new OmOrderActionHolder(getorderActionRef());
			if(getOrderAction(orderActionHolder) != ErrorCode.successCN)
			{
				setorderActionRef(orderActionHolder.value);
				// Message 29 is pushed with an empty parameter list.
				IlSession.getSession().getMESSAGE_STACKVal().push(29,
						msgParams, null, null, null, null, 0);
				return ErrorCode.errorCN;
			}
			setorderActionRef(orderActionHolder.value);
			// ///////////////////////////////////////////////////////
			// From the Order Action, Lets navigate to the parent OA
			// ///////////////////////////////////////////////////////
			OmOrderUnitHolder originalOrderActionHolder = new OmOrderUnitHolder(getm_originalOrderAction());
			getorderActionRef().getParentOrderUnit(originalOrderActionHolder);
			this.setm_originalOrderAction((OmOrderAction) originalOrderActionHolder.value);
			if(getm_originalOrderAction() == null)
			{
				// Message 451 carries the order action's unit ID as its only parameter.
				msgParams.add(getorderActionRef().getOrderUnitIdVal());
				IlSession.getSession().getMESSAGE_STACKVal().push(451,
						msgParams, null, null, null, null, 0);
				return ErrorCode.errorCN;
			}
			CancelOrderActionHolder cancelServiceHolder = new CancelOrderActionHolder(getm_cancelService());
			if(CancelOrderAction.createObject(cancelServiceHolder) != ErrorCode.successCN)
			{
				setm_cancelService(cancelServiceHolder.value);
				return ErrorCode.errorCN;
			}
			setm_cancelService(cancelServiceHolder.value);
			return ErrorCode.successCN;
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * Builds the lock set from the base class's order actions plus getAllOrderActionsToLock, then
	 * sorts it by each entity's toString. The sort gives every caller the same acquisition order
	 * for the same set. The comparison is by characters, so keys "OA-9" and "OA-10" sort as
	 * "OA-10", "OA-9".
	 */
	@Override
	protected ErrorCode getOrderActionsToLock(ListSetHolder io_setOA)
	{
		try
		{
			if(super.getOrderActionsToLock(io_setOA) != ErrorCode.successCN)
			{
				return ErrorCode.errorCN;
			}
			if(getAllOrderActionsToLock(io_setOA) != ErrorCode.successCN)
			{
				return ErrorCode.errorCN;
			}

			List sortedObjs = new ArrayList(io_setOA.value);
			Collections.sort(sortedObjs, new Comparator<IlEntity>()
			{
				@Override
				public int compare(IlEntity o1, IlEntity o2) 
				{
					String key1 = o1.toString();
					String key2 = o2.toString();
					return key1.compareTo(key2);
				}
			});

			// The same collection object is emptied and refilled in sorted order, so callers
			// holding it see the new order.
			io_setOA.value.clear();
			io_setOA.value.addAll(sortedObjs);
			
			return ErrorCode.successCN;
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	// End of Operations implementation
	/**
	 * register activity
	 */
	public static void run(StepInst step)
	{
		// Entry point for the workflow step: the activity manager runs this activity for the given
		// step instance.
		ActivityManager.getInstance().runActivity(step);
	}
}
