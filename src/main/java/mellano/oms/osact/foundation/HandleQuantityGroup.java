/*
 * Runs a quantity-split activity for one order action. init finds the order action, either from
 * the stored id or from the assignment, checks that its product, service type, action type and
 * status are present, and has the split utility load DispInquantityOas rows into dispOAs.
 * checkEntityData and editEntityData then pass those rows back to the same utility to check and
 * save them. splitUtility is created in onCreate and qOrderAction is set only in init, so both
 * must run before the check and edit steps. The public Val accessors wrap the abstract accessors:
 * when one throws, they push a 3009 message holding the exception onto the session message stack
 * and return a fallback value instead of throwing.
 */
package mellano.oms.osact.foundation;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.UniqueList;
import mellano.epi.util.params.AnyObjectHolder;
import mellano.epi.util.params.BooleanHolder;
import mellano.ofc.act.SplitQuantityProcess;
import mellano.ofc.process.NegotiationAdHoc;
import mellano.oms.ahi.Assignment;
import mellano.oms.ahi.AssignmentHolder;
import mellano.oms.ahi.NeedsAssignment;
import mellano.oms.ahi.NegotiableActivity;
import mellano.oms.apcore.ApItem;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.infra.domains.dynamic.DynServiceTypeTP;
import mellano.oms.oem.OmOrderAction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class HandleQuantityGroup extends NegotiableActivity implements BusinessObject, NeedsAssignment, NonTransactional, OnCreate, NegotiationAdHoc
{
	public static final String atch$HandleQuantityGroup$NoTransaction = "Yes";
	public static final String atch$HandleQuantityGroup$PrimaryKey = "ObjName";

	/**
	 * Find method.
	 * @param pk instance ID
	 * @return IlEntity instance of HandleQuantityGroup
	 */
	public static IlEntity find(String pk)
	{
		return ((IlEntity)(DataManagerFactory.get().findByPrimaryKey(HandleQuantityGroup.class, pk)));
	}

	/**
	 * Unlike the Val accessors, this lets DataManagerException reach the caller.
	 */
	public static IlEntity create(String pk) throws DataManagerException
	{
		return ((IlEntity)(DataManagerFactory.get().create(HandleQuantityGroup.class, pk)));
	}

	/**
	 * super.onCreate runs first, then moreSplits is reset. A new split utility is created here
	 * because init, checkEntityData and editEntityData all call it and have no null guard of their
	 * own.
	 */
	public void onCreate()
	{
		super.onCreate();
		setmoreSplits(false);
		splitUtility = (SplitQuantityProcess)Factory.CreateAnon(SplitQuantityProcess.class);
	}

	public abstract ListSet getdispOAs();

	public abstract void setdispOAs(ListSet dispOAs);

	public abstract boolean adddispOAs(DispInquantityOas dispOA);

	public abstract DynServiceTypeTP.DynServiceType getserviceType();

	public abstract void setserviceType(DynServiceTypeTP.DynServiceType serviceType);

	public abstract ActionTypeTP.ActionType getactionType();

	public abstract void setactionType(ActionTypeTP.ActionType actionType);

	public abstract OrderActionStatusTP.OrderActionStatus getoaStatus();

	public abstract void setoaStatus(OrderActionStatusTP.OrderActionStatus oaStatus);

	public abstract String getorder();

	public abstract void setorder(String order);

	protected abstract boolean getmoreSplits();

	protected abstract void setmoreSplits(boolean moreSplits);

	/**
	 * Resolved once, when the class loads, through Utils.requireAttribute. Each name has to match
	 * a property behind the abstract accessors above.
	 */
	public static final Attribute _dispOAs = Utils.requireAttribute(HandleQuantityGroup.class, "dispOAs");
	public static final Attribute _serviceType = Utils.requireAttribute(HandleQuantityGroup.class, "serviceType");
	public static final Attribute _actionType = Utils.requireAttribute(HandleQuantityGroup.class, "actionType");
	public static final Attribute _oaStatus = Utils.requireAttribute(HandleQuantityGroup.class, "oaStatus");
	public static final Attribute _order = Utils.requireAttribute(HandleQuantityGroup.class, "order");
	public static final Attribute _moreSplits = Utils.requireAttribute(HandleQuantityGroup.class, "moreSplits");
	/**
	 * Element type of the dispOAs collection. It matches the class that init passes to
	 * splitUtility.load.
	 */
	public static final String atch$dispOAs$ElementType = "mellano.oms.osact.foundation.DispInquantityOas";
	public static final String atch$getDispOAsVal$Signature = "mellano.oms.osact.foundation.DispInquantityOas[] getDispOAsVal( )";
	/**
	 * If the abstract getter throws, this returns false, so a failed read looks the same as "no
	 * more splits". Only the pushed 3009 message tells the two apart.
	 */
	public boolean getMoreSplitsVal()
	{
		try
		{
			return getmoreSplits();
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}
	public void setMoreSplitsVal(boolean newval)
	{
		try
		{
			setmoreSplits(newval);
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}
	public String getActDisplayNameVal()
	{
		return "ACTIVITY_DISP_NAME_acActSplitQuantityGroup";
	}
	public String getActDescriptionVal()
	{
		return "ACTIVITY_DESCRIPTION_acActSplitQuantityGroup";
	}

	/**
	 * Set in onCreate. init uses it to load the rows, checkEntityData to check them and
	 * editEntityData to save them.
	 */
	private SplitQuantityProcess splitUtility;

	/**
	 * Loaded by key in init and passed unchanged to splitUtility.check in checkEntityData.
	 */
	private OmOrderAction qOrderAction;

	public static final String atch$DispOAsVal$ExportAsMethod = null;

	/**
	 * On failure this returns the shared empty ListSet rather than null, so callers can iterate
	 * the result without a null check.
	 */
	public ListSet getDispOAsVal()
	{
		try
		{
			return getdispOAs();
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return EpiCollections.EMPTY_LISTSET;
		}
	}

	public void setDispOAsVal(ListSet newval)
	{
		try
		{
			setdispOAs(newval);
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	/**
	 * This and the other object getters below return null after pushing the message. init treats a
	 * null from them as missing data.
	 */
	public DynServiceTypeTP.DynServiceType getServiceTypeVal()
	{
		try
		{
			return getserviceType();
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	public void setServiceTypeVal(DynServiceTypeTP.DynServiceType newval)
	{
		try
		{
			setserviceType(newval);
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	public ActionTypeTP.ActionType getActionTypeVal()
	{
		try
		{
			return getactionType();
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	public void setActionTypeVal(ActionTypeTP.ActionType newval)
	{
		try
		{
			setactionType(newval);
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	public OrderActionStatusTP.OrderActionStatus getOaStatusVal()
	{
		try
		{
			return getoaStatus();
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	public void setOrderVal(String newval)
	{
		try
		{
			setorder(newval);
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	public String getOrderVal()
	{
		try
		{
			return getorder();
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	public void setOaStatusVal(OrderActionStatusTP.OrderActionStatus newval)
	{
		try
		{
			setoaStatus(newval);
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	/**
	 * Runs the checks in a fixed order: order action id, order action, product, service type,
	 * action type, status, and then the row load. The first one that fails returns errorCN, so
	 * later fields keep whatever values they had before.
	 */
	protected ErrorCode init(BooleanHolder ioIsToPromptForm, ActivityCompletionStatusHolder oStatus)
	{
		try
		{
			ErrorCode stat;

			setglobalRemarksFlag(false);

			// When no order action id is stored yet, it is taken from the assignment. An errorCN
			// from getAssignment or a null assignment pushes message 28 and stops.
			if (getorderActionId() == null)
			{
				AssignmentHolder assignmentH = new AssignmentHolder();
				stat = getAssignment(assignmentH);
				Assignment assignment = assignmentH.value;
				if (stat == ErrorCode.errorCN || assignment == null)
				{
					IlMessage msg = new IlMessage(28);
					IlSession.getSession().getMESSAGE_STACKVal().push(msg);
					return ErrorCode.errorCN;
				}

				setorderActionId(assignment.getOrderActionIdVal());
			}

			AnyObjectHolder qOrderActionH = new AnyObjectHolder();
			// The stored id goes through Utils.strCast before the key lookup. A null result in the
			// holder means the order action was not found.
			IlQuery.getEntityByKey(OmOrderAction.class, Utils.strCast(getorderActionId()), qOrderActionH);
			qOrderAction = (OmOrderAction)qOrderActionH.value;
			if (qOrderAction == null)
			{
				IlMessage msg = new IlMessage(490, "Order Action");
				IlSession.getSession().getMESSAGE_STACKVal().push(msg);
				oStatus.value = ActivityCompletionStatusTP.Failure;
				return ErrorCode.errorCN;
			}

			
			// Each of the four lookups that follow pushes a 490 message naming the missing item,
			// sets oStatus to Failure and returns errorCN.
			ApItem item = qOrderAction.getAPITEM_RELVal();
			if (item == null)
			{
				IlMessage msg = new IlMessage(490, "Product");
				IlSession.getSession().getMESSAGE_STACKVal().push(msg);
				oStatus.value = ActivityCompletionStatusTP.Failure;
				return ErrorCode.errorCN;
			}
			setServiceTypeVal(item.getServiceTypeVal());

			// The check reads the stored attribute back rather than testing the product's value
			// directly.
			if (getserviceType() == null)
			{
				IlMessage msg = new IlMessage(490, "Service Type");
				IlSession.getSession().getMESSAGE_STACKVal().push(msg);
				oStatus.value = ActivityCompletionStatusTP.Failure;
				return ErrorCode.errorCN;
			}

			setActionTypeVal(qOrderAction.getOrderTypeNameVal());

			if (getactionType() == null)
			{
				IlMessage msg = new IlMessage(490, "Action Type");
				IlSession.getSession().getMESSAGE_STACKVal().push(msg);
				oStatus.value = ActivityCompletionStatusTP.Failure;
				return ErrorCode.errorCN;
			}

			setOaStatusVal(qOrderAction.getOrderActionStatusVal());

			if (getoaStatus() == null)
			{
				IlMessage msg = new IlMessage(490, "Order Action Status");
				IlSession.getSession().getMESSAGE_STACKVal().push(msg);
				oStatus.value = ActivityCompletionStatusTP.Failure;
				return ErrorCode.errorCN;
			}

			// load fills this fresh UniqueList and may update ioIsToPromptForm. On a non-success
			// result init returns errorCN without pushing a message itself, and dispOAs is left
			// unchanged.
			ListSet activityDispSet = new UniqueList();
			ErrorCode ret = splitUtility.load(qOrderAction, DispInquantityOas.class, activityDispSet, ioIsToPromptForm);
			if (ret != ErrorCode.successCN)
			{
				return ErrorCode.errorCN;
			}

			// These settings are made only after a successful load: the rows are stored, redo and
			// back are disabled, and moreSplits is reset.
			setdispOAs(activityDispSet);
			setRedoAllowedVal(false);
			setBackAllowedVal(false);
			setmoreSplits(false);

			oStatus.value = ActivityCompletionStatusTP.Success;
			return ErrorCode.successCN;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * A non-success result from check is returned as is, so a warning code also passes through,
	 * and oStatus is left untouched. Success is set only when check returns successCN.
	 */
	public ErrorCode checkEntityData(ActivityCompletionStatusHolder oStatus)
	{
		try
		{
			ErrorCode ret = splitUtility.check(getdispOAs(), qOrderAction);
			if (ret != ErrorCode.successCN)
			{
				return ret;
			}

			oStatus.value = ActivityCompletionStatusTP.Success;
			return ErrorCode.successCN;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	public boolean getIsApplyAllowedVal()
	{
		return false;
	}

	/**
	 * Only after a successful save are the role and performer of the assignment, if there is one,
	 * cleared to null. Any other code is returned with the assignment unchanged.
	 */
	public ErrorCode editEntityData(ActivityCompletionStatusHolder oStatus)
	{
		try
		{
			ErrorCode ret = splitUtility.save(getdispOAs(), oStatus);
			if (ret != ErrorCode.successCN)
			{
				return ret;
			}

			Assignment assignment = getassignmentRef();
			if (assignment != null)
			{
				assignment.setRoleIdVal(null);
				assignment.setPerformerIdVal(null);
			}

			return ErrorCode.successCN;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * Copies the rows to a list, sorts them by sequence number in ascending order and stores them
	 * back in a new UniqueList. Collections.sort is stable, so rows with equal numbers keep their
	 * order: sequence numbers 5, 3a, 3b become 3a, 3b, 5.
	 */
	public ErrorCode sortDispsByIndex()
	{
		try
		{
			List dispOAs = new ArrayList(getdispOAs());
			Collections.sort(dispOAs, new Comparator()
			{
				public int compare(Object o1, Object o2)
				{
					return compareByIndex((DispInquantityOas)o1, (DispInquantityOas)o2);
				}
			}
				);
			setdispOAs(new UniqueList(dispOAs));
			return ErrorCode.successCN;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}
	/**
	 * Compares by getSeqNumVal. For example, 3 vs 5 gives -1, 5 vs 3 gives 1,
	 * and 4 vs 4 gives 0.
	 */
	private static int compareByIndex(DispInquantityOas obj1, DispInquantityOas obj2)
	{
		try
		{
			int num1 = -2147483647;
			int num2 = -2147483647;
			num1 = obj1.getSeqNumVal();
			num2 = obj2.getSeqNumVal();
			if (num1 < num2)
				return -1;
			else if (num1 == num2)
				return 0;
			else
				return 1;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return -2147483647;
		}
	}

	public String getConfirmationButtons()
	{
		return "2,0,1,1";
	}
}
