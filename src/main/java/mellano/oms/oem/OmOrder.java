/*
 * Models a customer order as a persistent entity whose children are OmOrderAction objects. Most
 * lowercase abstract get/set pairs hold stored attributes, and the capitalised ...Val methods wrap
 * them so callers get null, false, NaN or errorCN instead of an exception, with the failure pushed
 * onto the session message stack. calculateStatus counts the statuses of the child order actions
 * and derives an order status. That status goes through setOrderStatusVal, which also updates the
 * active flag and may call OmHooks.onOrderStatusChanged. The is.../doIsValidFor... checks combine
 * order status, child order actions, the session's sales channel and OmHooks custom checks, and
 * getValidActions packs their answers into one flag string. The task history kept for the
 * ProcessObjectGroup role is filtered and sorted once per instance, before its first read or
 * append.
 */
package mellano.oms.oem;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.lock.LockManagerFactory;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.UniqueList;
import mellano.epi.util.params.AnyObjectHolder;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.ofc.process.ProcessObject;
import mellano.ofc.process.ProcessObjectGroup;
import mellano.ofc.process.ProcessObjectGroupStatus;
import mellano.ofc.process.ProcessStatus;
import mellano.ofc.process.ProcessTask;
import mellano.oms.ahi.Assignment;
import mellano.oms.ahi.ahsynch.SyncGroup;
import mellano.oms.ahi.ahsynch.SyncStep;
import mellano.oms.apbiz.ApOffer;
import mellano.oms.apbiz.CalculatedDeposit;
import mellano.oms.apcore.ApAssociation;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApManager;
import mellano.oms.apcore.ApObj;
import mellano.oms.apcore.ApVersion;
import mellano.oms.bgp.exporder.ExpiredOrderService;
import mellano.oms.bpaproxy.OmsBpaStep;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlMessageStack;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilinitializer;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.ActivityCategoryTP;
import mellano.oms.infra.domains.AssignmentStateTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.HandOverIndTP;
import mellano.oms.infra.domains.NegModeTP;
import mellano.oms.infra.domains.OrderActionParentRelationTP;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.infra.domains.OrderStatusTP;
import mellano.oms.infra.domains.OrderUnitTypeTP;
import mellano.oms.infra.domains.dynamic.DynOrderModeTP;
import mellano.oms.infra.domains.dynamic.DynProposalOrderModeTP;
import mellano.oms.infra.domains.dynamic.ValidValuesCb;
import mellano.oms.oqs.CollapsedTree;
import mellano.oms.osact.foundation.DuplicateOrder;
import mellano.oms.osact.foundation.HandOverRulesRef;
import mellano.oms.osact.foundation.OmsalesChannelRef;
import mellano.oms.osact.foundation.SalesChannelBehaviorRef;
import mellano.oms.oshooks.OmHooks;
import mellano.oms.osmancust.OmOrderAddition;
import mellano.oms.pc.PcProcessDefinition;
import mellano.oms.pc.PcProductDefinition;
import mellano.oms.pc.Queryagent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Abstract entity: every lowercase get/set pair declared abstract here is supplied by a concrete
 * subclass. The capitalised wrappers catch any Exception, push an IlMessage with code 3009 and the
 * exception onto the session message stack, and return a neutral value. A caller must therefore
 * test the returned ErrorCode, or test for null, rather than expect an exception. Some methods
 * near the end, such as the hand-over checks, have no try/catch and let exceptions reach the
 * caller.
 */
public abstract class OmOrder extends OmOrderUnit implements ProcessObjectGroup, Persistent, OnCreate, ValidValuesCb {

	public static final String atch$OmOrder$CacheManagedClass = "Yes";
	public static final String atch$OmOrder$Propagate = "CacheManagedClass";
	public static final String atch$OmOrder$PublishChange = "Yes";
	public static final String atch$OmOrder$PrimaryKey = "ObjName";
	/**
	 * Logger used only by getLastHistoryEntries, to warn when a synchronised group's history
	 * entries do not match its step count.
	 */
	private static final Log _log = LogManagerFactory.get().find(OmOrder.class);

    /**
     * Reads a process-wide locking setting from Ilinitializer; it does not depend on any order
     * instance.
     */
    public static boolean getIsOrderLocking() {
        return Ilinitializer.getisOrderLocking();
    }
    
	/**
	 * Looks up the entity through the data manager by primary key, typed as OmOrder.class, and
	 * casts the result to IlEntity.
	 */
	public static IlEntity find(String pk) {
		return (IlEntity) DataManagerFactory.get().findByPrimaryKey(OmOrder.class, pk);
	}

	/**
	 * Unlike the ...Val wrappers, this lets DataManagerException reach the caller instead of
	 * converting it to a message.
	 */
	public static IlEntity create(String pk) throws DataManagerException {
		return (IlEntity) DataManagerFactory.get().create(OmOrder.class, pk);
	}

	/**
	 * super.onCreate runs first so the inherited defaults are in place before this class clears
	 * its own attributes. totalPrice starts as NaN, the same value getTotalPriceVal returns on
	 * failure, so a NaN price means either never set or unreadable. consolidatedAssignments and
	 * taskHistory start as the shared empty collections from EpiCollections and Collections.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		setgroupId((String) null);
		setprojectName((String) null);
		setopportunityId(null);	
		setoperatorPortingIndicator(false);
		setORDER_ADDITION(null);	
		setconsolidatedAssignments(EpiCollections.EMPTY_LISTSET);
		settotalPrice(Double.NaN);
		setdealerCode(null);
		setisCreatedAnonymous(false);
		setpreviousMode(null);
		settaskHistory(Collections.EMPTY_LIST);
	}

	/**
	 * Returns the value of Order source. 
	 * @return  The value of sourceOrder.
	 */
	public abstract String getsourceOrder();

	/**
	 * Sets the value of the sourceOrder.
	 */
	public abstract void setsourceOrder(java.lang.String sourceOrder);

	public abstract String getdepositID();

	public abstract void setdepositID(java.lang.String depositID);

	public abstract CalculatedDeposit getcalculatedDeposit();

	public abstract void setcalculatedDeposit(CalculatedDeposit calculatedDeposit);

	/**
	 * Aliases for four DynOrderModeTP values, kept so other code can refer to the modes through
	 * this class.
	 */
	public static final DynOrderModeTP.DynOrderMode retroActiveModeCN = DynOrderModeTP.RA;
	public static final DynOrderModeTP.DynOrderMode deliveryModeCN = DynOrderModeTP.DE;
	public static final DynOrderModeTP.DynOrderMode proposalModeCN = DynOrderModeTP.PR;
	public static final DynOrderModeTP.DynOrderMode feasibilityAssesmentModeCN = DynOrderModeTP.FA;

    public abstract DynOrderModeTP.DynOrderMode getorderMode();

    public abstract void setorderMode(DynOrderModeTP.DynOrderMode orderMode);

    public abstract DynOrderModeTP.DynOrderMode getpreviousMode();

    public abstract void setpreviousMode(DynOrderModeTP.DynOrderMode previousMode);

    public abstract java.util.Date getchangedModeDate();

    public abstract void setchangedModeDate(java.util.Date changedModeDate);

    public abstract boolean getisSaved();

    public abstract void setisSaved(boolean isSaved);

    /**
	 * Returns the value of orderRetrievalCriteria.
	 * @return  The value of orderRetrievalCriteria.
	 */

	public abstract ListSet getorderRetrievalCriteria();

	/**
	 * Sets the value of the orderRetrievalCriteria.
	 */
	public abstract void setorderRetrievalCriteria(
			mellano.epi.util.ListSet orderRetrievalCriteria);

	/**
	 * Adds a new value to the current orderRetrievalCriteria.
	 */
	public abstract boolean addorderRetrievalCriteria(
			OrderRetrievalCriteria orderRetrievalCriteria);

	/**
	 * Returns the value of proposalName.
	 * @return  The value of proposalName.
	 */
	public abstract java.lang.String getproposalName();

	/**
	 * Sets the value of the proposalName.
	 */
	public abstract void setproposalName(java.lang.String proposalName);

	/**
	 * Returns the value of proposalExpiryDate.
	 * @return  The value of proposalExpiryDate.
	 */
	public abstract java.util.Date getproposalExpiryDate();

	/**
	 * Sets the value of the proposalExpiryDate.
	 */
	public abstract void setproposalExpiryDate(java.util.Date proposalExpiryDate);



	public abstract OrderStatusTP.OrderStatus getorderStatus();

	public abstract void setorderStatus(OrderStatusTP.OrderStatus orderStatus);

	/**
	 * Returns the value of groupId.	 
	 */
	public abstract String getgroupId();

	/**
	 * Sets the value of the groupId.
	 */
	public abstract void setgroupId(java.lang.String groupId);

	/**
	 * Returns the value of projectName.	 
	 */
	public abstract String getprojectName();

	/**
	 * Sets the value of the projectName.
	 */
	public abstract void setprojectName(java.lang.String projectName);

	/**
		 * Returns the value of addressId.
		 * @return  The value of addressId.	 
		 */
	public abstract java.lang.String getaddressId();

	/**
	 * Sets the value of the addressId.
	 */
	public abstract void setaddressId(java.lang.String addressId);

	/**
	 * Returns the value of operatorPortingIndicator.
	 * @return  The value of operatorPortingIndicator.
	 */
	public abstract boolean getoperatorPortingIndicator();

	/**
	 * Sets the value of the operatorPortingIndicator.
	 */
	public abstract void setoperatorPortingIndicator(boolean operatorPortingIndicator);

	/**
	 * Returns the value of {@link #ORDER_ADDITION }.
	 */
	public abstract OmOrderAddition getORDER_ADDITION();

	/**
	 * Sets the value of the {@link #ORDER_ADDITION }.
	 */
	public abstract void setORDER_ADDITION(
		mellano.oms.osmancust.OmOrderAddition ORDER_ADDITION);

	protected abstract ListSet getconsolidatedAssignments();

	protected abstract void setconsolidatedAssignments(
		mellano.epi.util.ListSet consolidatedAssignments);

	/**
	 * Adds a new value to the current consolidatedAssignments.
	 */
	protected abstract boolean addconsolidatedAssignments(Assignment consolidatedAssignment);


	protected abstract double gettotalPrice();

	protected abstract void settotalPrice(double val);

	public abstract String getopportunityId();

	public abstract void setopportunityId(String val);

	public abstract String getdealerCode();
	public abstract void setdealerCode(String val);

	public abstract String getrootCustomerId();

	public abstract void setrootCustomerId(String val);

	protected abstract String getclfyOrderId();

	protected abstract void setclfyOrderId(String val);

	public abstract boolean getisCreatedAnonymous();

	public abstract void setisCreatedAnonymous(boolean val);

	public abstract String getmassFileId();

	public abstract void setmassFileId(String val);

	/**
	 * calculateStatus already turns its own exceptions into errorCN with a message, so this mainly
	 * forwards that result to the inherited status-update entry point.
	 */
	@Override
	public ErrorCode updateStatusByChildren() {
		try {
			return calculateStatus();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return mellano.oms.infra.ErrorCode.errorCN;
		}
	}

	/**
	 * This is the first of the simple getter wrappers. On any exception it records message 3009 in
	 * the session stack and returns null, so a null address id can mean either unset or
	 * unreadable.
	 */
	public java.lang.String getAddressIdVal() {
		try {
			return getaddressId();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}; 

	/**
	 * Setter wrapper: returns successCN after storing, or errorCN after pushing message 3009 if
	 * the store throws.
	 */
	public ErrorCode setAddressIdVal(java.lang.String newval) {
		try {
			setaddressId(newval);
			return mellano.oms.infra.ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return mellano.oms.infra.ErrorCode.errorCN;
		}
	}; // end of setAddressId

	public DynOrderModeTP.DynOrderMode getOrderModeVal() {
		try {
			return getorderMode();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	};

	public ErrorCode setOrderModeVal(DynOrderModeTP.DynOrderMode newval) {
		try {
			setorderMode(newval);
			return mellano.oms.infra.ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return mellano.oms.infra.ErrorCode.errorCN;
		}
	}; // end of setOrderMode

	public DynOrderModeTP.DynOrderMode getPreviousModeVal() {
		try {
			return getpreviousMode();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}; 

	public ErrorCode setPreviousModeVal(DynOrderModeTP.DynOrderMode newval) {
		try {
			setpreviousMode(newval);
			return mellano.oms.infra.ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return mellano.oms.infra.ErrorCode.errorCN;
		}
	}; // end of setPreviousMode

	public java.util.Date getChangedModeDateVal() {
		try {
			return getchangedModeDate();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}; 

	public ErrorCode setChangedModeDateVal(java.util.Date newval) {
		try {
			setchangedModeDate(newval);
			return mellano.oms.infra.ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return mellano.oms.infra.ErrorCode.errorCN;
		}
	}; // end of setChangedModeDate

	public String getSourceOrderVal() {
		try {
			return getsourceOrder();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}; 

	public ErrorCode setSourceOrderVal(String newval) {
		try {
			setsourceOrder(newval);
			return mellano.oms.infra.ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return mellano.oms.infra.ErrorCode.errorCN;
		}
	}; 

	public OrderStatusTP.OrderStatus getOrderStatusVal() {
		try {
			return getorderStatus();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}; 

	public boolean getOperatorPortingIndicatorVal() {
		try {
			return getoperatorPortingIndicator();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}; 

	public void setOperatorPortingIndicatorVal(boolean newval) {
		try {
			setoperatorPortingIndicator(newval);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}; 

	/**
	 * currentVal is read before the write so the hook decision below can compare the old and new
	 * status. The new status is stored first. A later failure in setIsActiveVal returns errorCN
	 * but leaves the new status in place.
	 */
	public ErrorCode setOrderStatusVal(OrderStatusTP.OrderStatus newval) {
		try {
			OrderStatusTP.OrderStatus currentVal = getOrderStatusVal();
			setorderStatus(newval);
			// IN, EX and SB mark the order active. Any other status marks it inactive only when
			// getAllChildren returns no children. If any children remain, the active flag is left
			// as it was.
			if (newval == OrderStatusTP.IN || newval == OrderStatusTP.EX || newval == OrderStatusTP.SB || newval == OrderStatusTP.SB) {
				if(setIsActiveVal(BooleanValTP._1) != mellano.oms.infra.ErrorCode.successCN) {
						return mellano.oms.infra.ErrorCode.errorCN;
					}

			} else {

				// No active OA ==> Order Is Not Active
				UniqueList activeOAs = new UniqueList();
				mellano.epi.util.params.ListSetHolder activeOAsH = new mellano.epi.util.params.ListSetHolder(activeOAs);
				this.getAllChildren(activeOAsH, true);

				if (activeOAsH.value == null || activeOAsH.value.isEmpty()) {
					if(setIsActiveVal(BooleanValTP._0) != mellano.oms.infra.ErrorCode.successCN) {
						return mellano.oms.infra.ErrorCode.errorCN;
					}
				}
			}
			// The status-change hook is skipped for two transitions: from IN to anything but EX,
			// and from SB to EX. Examples: IN to DO skips the hook; IN to EX calls it; SB to EX
			// skips it; DO to CA calls it. When the hook runs, its ErrorCode becomes this method's
			// result.
			if (!(currentVal == OrderStatusTP.IN && newval != OrderStatusTP.EX) &&
				!(currentVal == OrderStatusTP.SB && newval == OrderStatusTP.EX)) {

				return OmHooks.onOrderStatusChanged(this);
			}
			return mellano.oms.infra.ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return mellano.oms.infra.ErrorCode.errorCN;
		}
	}; 

	public java.util.Date getProposalExpiryDateVal() {
		try {
			return getproposalExpiryDate();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}; // end of getProposalExpiryDate

	public ErrorCode setProposalExpiryDateVal(java.util.Date newval) {
		try {
			setproposalExpiryDate(newval);
			return mellano.oms.infra.ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return mellano.oms.infra.ErrorCode.errorCN;
		}
	}; // end of setProposalExpiryDate

	public java.lang.String getProposalNameVal() {
		try {
			return getproposalName();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}; // end of getProposalName

	public ErrorCode setProposalNameVal(java.lang.String newval) {
		try {
			setproposalName(newval);
			return mellano.oms.infra.ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return mellano.oms.infra.ErrorCode.errorCN;
		}
	}; // end of setProposalName

	/**
	 * Resolves the project name lazily. A stored name is returned as is. Otherwise the order group
	 * is fetched, and queried by group id if needed, and its name is copied into projectName so
	 * later calls read the stored value. With no group found the result is null and nothing is
	 * stored.
	 */
	public java.lang.String getProjectNameVal() {
		try {
			String projectName = getprojectName();
			if (projectName != null) {
				return projectName;
			}
			OmOrderGroup group = null;
			group = getOrderGroupVal();
			if (group == null) {
				// getOrderGroupVal has already tried this query and stored its result, so this
				// second query by group id runs only when that one also produced no group.
				AnyObjectHolder groupH = new AnyObjectHolder(group);  
				IlQuery.getEntityByKey(OmOrderGroup.class, Utils.strCast(getGroupIdVal()), groupH);
				group = (OmOrderGroup) groupH.value;
				setOrderGroupVal(group);
			}
			if (group != null) {
				projectName = group.getNameVal();
				setProjectNameVal(projectName);
				return projectName;
			}
			return null;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}; // end of getProjectName 

	/**
	 * After the inherited load, this fills projectName from the order group. The return value is
	 * ignored; any failure ends up only on the message stack.
	 */
	@Override
	public void onLoad() {
		super.onLoad();
		getProjectNameVal();
	}

	public ErrorCode setProjectNameVal(java.lang.String newval) {
		try {
			setprojectName(newval);
			return mellano.oms.infra.ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return mellano.oms.infra.ErrorCode.errorCN;
		}
	}; 

	/**
	 * Callback for the ValidValuesCb interface. It forwards to getOrderModeValidValues, and its
	 * failure path pushes to getIlMessageStack rather than getMessageStack.
	 */
	public boolean getValidValuesCb(
		mellano.epi.util.params.ListSetHolder ioValidValues,
		java.lang.String dummy) {
		try {
			return getOrderModeValidValues(ioValidValues, dummy);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getIlMessageStack().push(msg);
			return false;
		}
	}

	/**
	 * The holder's value is replaced by a ProtectableListSet built from the current values, and
	 * every valid DynOrderModeTP value is added to that new set. The caller reads the result back
	 * from the holder. The dummy argument is not used.
	 */
	public boolean getOrderModeValidValues(
		mellano.epi.util.params.ListSetHolder ioValidValues,
		java.lang.String dummy) {
		try {
			// wrap the current values in a protectable set
			ioValidValues.value = new ProtectableListSet(ioValidValues.value);

			// adds the additional types
			ioValidValues.value.addAll(DynOrderModeTP.def.getValidValues());

			return true;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}

	public java.lang.String getOpportunityIdVal() {
		try {
			return getopportunityId();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}; 

	public ErrorCode setOpportunityIdVal(java.lang.String newval) {
		try {
			setopportunityId(newval);
			return mellano.oms.infra.ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return mellano.oms.infra.ErrorCode.errorCN;
		}
	}; // end of setOpportunityId

	public java.lang.String getGroupIdVal() {
		try {
			return getgroupId();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}; // end of getGroupId

	public ErrorCode setGroupIdVal(java.lang.String newval) {
		try {
			setgroupId(newval);
			return mellano.oms.infra.ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return mellano.oms.infra.ErrorCode.errorCN;
		}
	}; // end of setGroupId

	/**
	 * The dealer code, root customer id and clfy order id wrappers below follow the same pattern.
	 * Their setters return void, so a failed store can be seen only on the message stack.
	 */
	public java.lang.String getdealerCodeVal() {
		try {
			return getdealerCode();
		} catch (Exception e) {
			IlMessage msg =
				new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	} // end of getdealerCode
	; 

	public void setdealerCodeVal(java.lang.String val) {
		try {
			setdealerCode(val);
		} catch (Exception e) {
			IlMessage msg =
				new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	} // end of setdealerCode

	public java.lang.String getrootCustomerIdVal() {
		try {
			return getrootCustomerId();
		} catch (Exception e) {
			IlMessage msg =
				new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	} // end of getrootCustomerIdVal
	; 

	public void setrootCustomerIdVal(java.lang.String val) {
		try {
			setrootCustomerId(val);
		} catch (Exception e) {
			IlMessage msg =
				new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	} // end of setrootCustomerIdVal

	public java.lang.String getclfyOrderIdVal() {
		try {
			return getclfyOrderId();
		} catch (Exception e) {
			IlMessage msg =
				new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	} // end of getclfyOrderIdVal
	; 

	public void setclfyOrderIdVal(java.lang.String val) {
		try {
			setclfyOrderId(val);
		} catch (Exception e) {
			IlMessage msg =
				new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	} // end of setclfyOrderIdVal

	/**
	 * Element-type strings naming the class held in each list attribute, plus a signature string
	 * for doIsValidForCancel, all in the atch$member$Key naming form.
	 */
	public static final String atch$orderRetrievalCriteria$ElementType =
		"mellano.oms.oem.OrderRetrievalCriteria";
	public static final String atch$consolidatedAssignments$ElementType = "mellano.oms.ahi.Assignment";

	public static final String atch$doIsValidForCancel$Signature =
		"boolean doIsValidForCancel( mellano.oms.oem.OmOrderAction[], boolean, mellano.oms.oem.OmOrderUnit)";
	public static final String atch$taskHistory$ElementType = "mellano.oms.ahi.Assignment";

	/**
	 * Checks run in a fixed order and stop at the first refusal. First come this class's own
	 * checks (executeChecksForCancel, which pushes no message of its own), then the inherited
	 * check, then the custom hook with true as its last argument. The inherited check and the hook
	 * each push message 510 with the order unit id when they refuse. The hook may write back into
	 * the holder, which is then read into lCheckOptCondition.
	 */
	@Override
	public boolean doIsValidForCancel(
		ListSetHolder ioOrderActionsForCancel,
		boolean iSetCancelReason,
		mellano.oms.oem.OmOrderUnit iOriginalCancelledOrderUnit) {

		try{
			boolean lCheckOptCondition = true;
			boolean lSetCancelReason = false;
			lSetCancelReason = iSetCancelReason;
			if (!executeChecksForCancel()) {
				return false;
			}
			if (!super.doIsValidForCancel(
					ioOrderActionsForCancel,
					lSetCancelReason,
					iOriginalCancelledOrderUnit)) {
				IlMessage msg = new IlMessage(510, getorderUnitId());
				IlSession.getSession().getMESSAGE_STACKVal().push(msg);
				return false;
			}
						
			BooleanHolder lCheckOptConditionH = new BooleanHolder(lCheckOptCondition);
			
			if (OmHooks.isValidForCancelOrderCustomChecks(this, lCheckOptConditionH, true) != ErrorCode.successCN) {
				IlMessage msg = new IlMessage(510, getorderUnitId());
				IlSession.getSession().getMESSAGE_STACKVal().push(msg);
				return false;
			};
			lCheckOptCondition = lCheckOptConditionH.value;
			return true;
		}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}

	}
	; 
	
	/**
	 * Three conditions must all hold. The user's sales channel must currently own the order. An
	 * order whose active flag is _0 is still editable, but only while its status is TC. No lock
	 * holder may have write ownership of this order. Example: an inactive order in status TC
	 * passes to the lock check, while an inactive order in status DO is refused.
	 */
	public boolean isEditDetailsAllowed() {
		try {
			if(!isAllowedBySalesChannel())
			{
				return false;
			}
			
			if((getIsActiveVal() == BooleanValTP._0) && (getOrderStatusVal() != OrderStatusTP.TC) ){
				return false;
			
			}
			return (LockManagerFactory.get().getWriteOwner(this) == null);

		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}; 

	/**
	 * True when the order is currently owned by a sales channel other than the user's one.
	 */
	public boolean isLockedForUserChannel(){
		// Compares the session's sales channel with the order's current sales channel and returns
		// true when they differ. Any exception, such as a null session channel, yields false after
		// pushing message 3009.
		try {
			return !IlSession.getSession().getsalesChannel().equals(this.getCurrentSalesChannelVal());
		}catch(Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}
	
	
	/**
	 * Partial cancel is offered only while the active flag is _1. It returns true as soon as one
	 * child order action allows cancel when asked with true. No children, or none allowing it,
	 * gives false.
	 */
	public boolean isCancelPartialAllowed() {
		try {
			if (getIsActiveVal()==BooleanValTP._1) { // we are in order level so if the order is not Active there is no partial cancel
				ListSet allOAs  = new mellano.epi.util.TypedListSet(OmOrderAction.class);
				mellano.epi.util.params.ListSetHolder allOAsH = new mellano.epi.util.params.ListSetHolder(allOAs); 
				this.getAllChildren(allOAsH,true);
				allOAs=allOAsH.value;
				Iterator allOAsIterator = allOAs.iterator();
				while(allOAsIterator.hasNext()) {
					OmOrderAction oa=(OmOrderAction)allOAsIterator.next();
					if (oa.isCancelAllowed(true)) {
				         return true;
					}
				}				
			}
			return false;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}
	
	/**
	 * The checks are ordered. Channel ownership is required first. Status TC then allows
	 * withdrawal whatever the active flag is. An inactive order is refused. Otherwise one child
	 * order action that allows withdrawal is enough.
	 */
	public boolean isWithdrawCancelAllowed(){
		try{
			
			// In HandOver scenario: Current channel should be equal to user channel !!!!
			if(!isAllowedBySalesChannel())
			{
				return false;
			}
			
			// We allow withdraw of an order when order status is TC
			if(getOrderStatusVal() == OrderStatusTP.TC){
				return true;
			}
			
			// if all OA's are closed
			if(this.getIsActiveVal() == BooleanValTP._0){
				return false;
			}
			ListSet allOAs  = new mellano.epi.util.TypedListSet(OmOrderAction.class);
			mellano.epi.util.params.ListSetHolder allOAsH = new mellano.epi.util.params.ListSetHolder(allOAs); 
			this.getAllChildren(allOAsH,true);
			allOAs=allOAsH.value;
			Iterator allOAsIterator = allOAs.iterator();
			while(allOAsIterator.hasNext()) {
				OmOrderAction oa=(OmOrderAction)allOAsIterator.next();
				if(oa.isWithdrawCancelAllowed()){
					return true;
					
				}
			}
			// no OA has withdraw
			return false;
		}  catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}; 

	/**
	 * Used by getValidActions. It runs the shared cancel checks, then the custom hook with false
	 * as its last argument. It never calls the inherited check, unlike doIsValidForCancel. Message
	 * 510 is pushed only when the hook refuses.
	 */
	public boolean isCancelAllowd(){
		try{
			BooleanHolder checkOptConditionHolder = null;
	
			if (!executeChecksForCancel()) {
				return false;
			}
			checkOptConditionHolder = new BooleanHolder(true);
			if (OmHooks.isValidForCancelOrderCustomChecks(this, checkOptConditionHolder, false) == ErrorCode.successCN) {
				return true;
			}
			IlMessage msg =new IlMessage (510, getorderUnitId());
			IlSession.getSession().getMESSAGE_STACKVal().push(msg);
			return false;
		}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}



	/**
	 * <BL>check the validity of this order,to make sure is valid for cancellation</BL>
	 */

	public boolean executeChecksForCancel(){
		// Full cancel needs every child order action to allow cancel when asked with false. This
		// is stricter than isCancelPartialAllowed, which needs just one, asked with true. An
		// active order with no children passes, since the loop has nothing to refuse.
		try{
			
			// In HandOver scenario: Current channel should be equal to user channel !!!!
			if(!isAllowedBySalesChannel())
			{
				return false;
			}
			if(this.getIsActiveVal() == BooleanValTP._0){
				return false;
			}
			if(this.getOrderStatusVal() == OrderStatusTP.TC){

				return false;
			}
			ListSet allOAs  = new mellano.epi.util.TypedListSet(OmOrderAction.class);
			mellano.epi.util.params.ListSetHolder allOAsH = new mellano.epi.util.params.ListSetHolder(allOAs); 
			this.getAllChildren(allOAsH,true);
			allOAs=allOAsH.value;
			Iterator allOAsIterator = allOAs.iterator();
			while(allOAsIterator.hasNext()){
				OmOrderAction oa=(OmOrderAction)allOAsIterator.next();
				if(!oa.isCancelAllowed(false)){
					return false;
				}
			}
			return true;
		}      catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}; 


	/**
	 * Statuses CA, DO and DC block discontinuing. Otherwise one child order action that allows it
	 * is enough, and no children means false.
	 */
	@Override
	public boolean isDiscontinueAllowed (){
		try{
			
			
			// In HandOver scenario: Current channel should be equal to user channel !!!!
			if(!isAllowedBySalesChannel())
			{
				return false;
			}
			if (getOrderStatusVal()==OrderStatusTP.CA ||getOrderStatusVal()==OrderStatusTP.DO || getOrderStatusVal()==OrderStatusTP.DC)
			{
				return false;
			}
			ListSet childOAs  = new mellano.epi.util.TypedListSet(OmOrderAction.class);
			mellano.epi.util.params.ListSetHolder childOAsH = new mellano.epi.util.params.ListSetHolder(childOAs); 
			this.getAllChildren(childOAsH,true);
			childOAs=childOAsH.value;
			Iterator iter =  childOAs.iterator();
			while(iter.hasNext()){
				OmOrderAction element = (OmOrderAction)iter.next();
				if(element.isDiscontinueAllowed()){
					return true;
				}
			}
			return false;
		}catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}; 


	/**
	 * Only status FU blocks reassignment in the built-in check. The custom hook then decides,
	 * called with false here and with true in doIsValidForReassign, which also reads back the
	 * holder.
	 */
	@Override
	public boolean isValidForReassign() {
		try {

			BooleanHolder checkOptConditionHolder = null;

			if (!executeChecksForReassign()) {
				return false;
			}
			checkOptConditionHolder = new BooleanHolder(true);
			if (OmHooks.isValidForReassignCustomChecks(this, checkOptConditionHolder, false) == ErrorCode.successCN) {
				return true;
			}
			return false;
		}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}

	@Override
	public boolean doIsValidForReassign() {
		boolean checkOptCondition = true;
		BooleanHolder checkOptConditionHolder = null;
		try {
			if (!executeChecksForReassign()) {
				return false;
			}

			checkOptConditionHolder = new BooleanHolder(checkOptCondition);
			if (OmHooks.isValidForReassignCustomChecks(this, checkOptConditionHolder, true) != ErrorCode.successCN) {

				return false;
			}
			checkOptCondition = checkOptConditionHolder.value;
			return true;
		}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}

	/**
	 * Uses the raw getorderStatus rather than the wrapper, so a failure is caught here and
	 * reported once as message 3009 with false.
	 */
	public boolean executeChecksForReassign() {
		try {
			if (getorderStatus() != OrderStatusTP.FU) {
				return true;
			}
			return false;
		}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}

	/**
	 * Both show-action flags are constant true in this class; getValidActions reports them at
	 * fixed positions.
	 */
	public boolean isShowChangeModeAction (){
		return true;
	}; 

	public boolean isShowDuplicateOrderAction(){
		return true;
	}

	/**
	 * Derives the order status from the direct child order actions. Each child is placed into
	 * counters by its own status, its active flag and its descendant flag bits. The counters are
	 * then matched against an ordered list of rules, and the first match wins. The new status is
	 * written through setOrderStatusVal, so the active flag and the hook logic run too. A failure
	 * reading any child's descendant flags aborts with errorCN before any status is written.
	 */
	public ErrorCode calculateStatus() {

		try {
			OrderStatusTP.OrderStatus newOrderStatus = null;//returns the new generated status
			OrderActionStatusTP.OrderActionStatus oaStatus=null;
			int oaDescFlags=0;
			int countAllOrderActions = 0;
			int countDiscontinuedOrderActions=0;
			int tmpCountAllOrderActions=0;
			int countInitialize = 0, countActive=0, countEx=0, countDone=0, countToBeCancelled=0, countCancelled=0, countReject=0, countHold = 0,countFuture=0,countDelivery=0;
			mellano.epi.util.params.IntegerHolder flagSetH=new mellano.epi.util.params.IntegerHolder(oaDescFlags);
			ListSet childrenOAs  = new mellano.epi.util.TypedListSet(OmOrderAction.class);
			mellano.epi.util.params.ListSetHolder childrenOAsH = new mellano.epi.util.params.ListSetHolder(childrenOAs); 
			// Only the direct children are read here, with false as the first argument. Deeper
			// order actions affect the result only through each child's descendant flags and the
			// AM chain walk below.
			this.getOMORDER_ACTION_CHILDsVal(false, childrenOAsH);
		
			childrenOAs=childrenOAsH.value;

			// The total including discontinued actions is kept, because countAllOrderActions is
			// later reduced by the DC count and the all-discontinued rule must compare against the
			// full number.
			countAllOrderActions = childrenOAs.size();
			tmpCountAllOrderActions = countAllOrderActions;
						
			// calculate the new order status from Order action descendant statuses			
			OmOrderAction oa;
			Iterator oaIterator;	
			for (oaIterator = childrenOAs.iterator(); oaIterator.hasNext();) {  

				oa = (OmOrderAction)oaIterator.next();
				oaStatus = oa.getOrderActionStatusVal();
				// A discontinued action is counted only for the DC rule and is left out of every
				// other counter.
				if(oaStatus == OrderActionStatusTP.DC){
					countDiscontinuedOrderActions++;
					continue;
				}

				if(oa.getDescendantsFlagsVal(flagSetH) !=mellano.oms.infra.ErrorCode.successCN ){
					return mellano.oms.infra.ErrorCode.errorCN;
				}
				oaDescFlags=flagSetH.value;

				// This branch takes actions whose active flag is _0 and whose flag bit 1 is clear.
				// Each status goes to one counter, except TC, which counts as both to-be-cancelled
				// and active. An AM action counts as done unless flag bit 2 is set, in which case
				// it counts as cancelled. Any other status adds to no counter here but still
				// counts in the total.
				if (oa.getIsActiveVal() == BooleanValTP._0 && ((oaDescFlags&1)==0) ){  
					// inactive order action without active descendants
					if(oaStatus == OrderActionStatusTP.DO){
						countDone++;
						continue;
					}
					if(oaStatus == OrderActionStatusTP.RE){
						countReject++;
						continue;
					}
					if(oaStatus == OrderActionStatusTP.OH){
						countHold++;
						continue;
					}
					if(oaStatus == OrderActionStatusTP.FU){
						countFuture++;
						continue;
					}

					if(oaStatus == OrderActionStatusTP.CA){
						countCancelled++;
						continue;
					}
					if(oaStatus == OrderActionStatusTP.TC){                  
						countToBeCancelled++;
						countActive++;
						continue;
					}
					if(oaStatus == OrderActionStatusTP.AM){
						if((oaDescFlags&2)==0)
														countDone++;
						else {
							countCancelled++;
						}
						continue;
					}
					continue;
				 }else {

					// Every action reaching this branch counts as active, whatever else it is
					// counted as.
					countActive++;
					if(oaStatus == OrderActionStatusTP.IN){
						countInitialize++;
						continue;
					}
					if(oaStatus == OrderActionStatusTP.DE || oaStatus == OrderActionStatusTP.NO){
						countDelivery++;
						continue;
					}
					if(oaStatus == OrderActionStatusTP.NE || oaStatus == OrderActionStatusTP.BA){
						countEx++;
						continue;
					}

					// For an active AM action, the status of an active descendant stands in for
					// its own. Each pass loads the children of orderAction and moves orderAction
					// to the first active child, or to the last child if none is active. Passes
					// continue until orderAction is active. If the AM action has no children and
					// is itself active, the loop stops after one pass with childStatus null.
					if(oaStatus == OrderActionStatusTP.AM){
						ListSet childrenOAs4Parent  = new mellano.epi.util.TypedListSet(OmOrderAction.class);
						mellano.epi.util.params.ListSetHolder childrenOAsH4Parent = new mellano.epi.util.params.ListSetHolder(childrenOAs4Parent); 
						OrderActionStatusTP.OrderActionStatus childStatus = null;
						OmOrderAction orderAction = oa;

						do{
							childrenOAsH4Parent.value  = new mellano.epi.util.TypedListSet(OmOrderAction.class);
							orderAction.getOMORDER_ACTION_CHILDsVal(false, childrenOAsH4Parent);
							childrenOAs4Parent = childrenOAsH4Parent.value;
							if  (childrenOAs4Parent != null && !childrenOAs4Parent.isEmpty()){
								for (int i=0; i<childrenOAs4Parent.size(); i++) {
									orderAction=(OmOrderAction)childrenOAs4Parent.get(i);
									if (orderAction.isActive()){
										childStatus=orderAction.getOrderActionStatusVal();
										break;
									} 
								}
							}	
						}
						while(!orderAction.isActive());//While has active child

						// A flag value of exactly 2 (bit 1 clear, bit 2 set) counts the AM action
						// as to-be-cancelled. Otherwise the active descendant's status picks the
						// counter. An unmatched descendant status counts only as active.
						if (oaDescFlags==2){
							countToBeCancelled++;
							continue;
						}
						if(childStatus == OrderActionStatusTP.IN){                  
							countInitialize++;
							continue;
						}
						if(childStatus == OrderActionStatusTP.DE || childStatus == OrderActionStatusTP.NO){
							countDelivery++;
							continue;
						}
						if (childStatus == OrderActionStatusTP.NE){
							countEx++;
							continue;
						}
					}

					if(oaStatus == OrderActionStatusTP.TC ){
						ListSet childrenOAs4Parent  = new mellano.epi.util.TypedListSet(OmOrderAction.class);
						mellano.epi.util.params.ListSetHolder childrenOAsH4Parent = new mellano.epi.util.params.ListSetHolder(childrenOAs4Parent); 
						oa.getOMORDER_ACTION_CHILDsVal(false, childrenOAsH4Parent);
						childrenOAs4Parent = childrenOAsH4Parent.value;
						// Only the first child's status is read, so an active TC action must have
						// at least one child here. A DE or NO child also counts toward delivery,
						// and the action is counted as to-be-cancelled either way.
						OrderActionStatusTP.OrderActionStatus childStatus = ((OmOrderAction)childrenOAs4Parent.get(0)).getOrderActionStatusVal();
						if(childStatus == OrderActionStatusTP.DE ||  childStatus == OrderActionStatusTP.NO){					
							countDelivery++;
						}
						countToBeCancelled++;
						continue;

					}
				}  
				//end else (for active OA)

			} 
			// Rule order matters; the first match wins. Example: three children, two active IN and
			// one DC. Then tmp=3, countDiscontinued=1, countAll=2, countInitialize=2, so the
			// result is IN. An order with no children has countDiscontinued 0 equal to tmp 0, and
			// so gets DC.
			countAllOrderActions -= countDiscontinuedOrderActions;
			if(countDiscontinuedOrderActions == tmpCountAllOrderActions){
				newOrderStatus = OrderStatusTP.DC;
			}else
				if (countInitialize == countAllOrderActions) {
					newOrderStatus = OrderStatusTP.IN;
				}
				else if (countToBeCancelled > 0 && countToBeCancelled == countActive && 
					(countInitialize==0 && countEx==0 && countDone==0)){
						newOrderStatus = OrderStatusTP.TC;
					}
					else if (countDelivery == countAllOrderActions || (countDelivery != 0 &&countDelivery == countActive)){
						newOrderStatus = OrderStatusTP.SB;
					}
					else if ( countDone > 0 && countActive == 0){
						if (countHold > 0 ) {
							newOrderStatus = OrderStatusTP.EX;
						}
						else {
							newOrderStatus = OrderStatusTP.DO;
						}
					}
					else if (countCancelled == countAllOrderActions) {
						if(ExpiredOrderService.isInExpiryProcess(this)) {
							newOrderStatus = OrderStatusTP.EP;	//in Expiry process
						} else {
							newOrderStatus = OrderStatusTP.CA;
						}
					}
					else if (countReject == countAllOrderActions ) {
						newOrderStatus = OrderStatusTP.RE;
					}
					else if (countFuture == countAllOrderActions ) {
						newOrderStatus = OrderStatusTP.FU;
					}
					else {
						newOrderStatus = OrderStatusTP.EX;
					}
			if (newOrderStatus != null) {
				// TC is written again even when unchanged, so setOrderStatusVal re-runs its
				// active-flag update and hook decision. Any other status is written only when it
				// differs from the current one; otherwise successCN is returned without side
				// effects.
				if (newOrderStatus == OrderStatusTP.TC || (getOrderStatusVal() != newOrderStatus)) {
					return(setOrderStatusVal(newOrderStatus));
				}		
			}
			return(mellano.oms.infra.ErrorCode.successCN);


		}catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return mellano.oms.infra.ErrorCode.errorCN;
		}
	}; // end of calculateStatus

	/**
	 * An order that is not active can still resume when its status is TC, EX or SB. It then needs
	 * at least one child order action valid for negotiation. An order with no children cannot
	 * resume.
	 */
	public boolean isValidForResume(){
		try{

			if (!this.isActive() && this.getOrderStatusVal()!=OrderStatusTP.TC  && this.getOrderStatusVal()!=OrderStatusTP.EX  && this.getOrderStatusVal()!=OrderStatusTP.SB){
				return false;
			}
			ListSet allOAs  = new mellano.epi.util.TypedListSet(OmOrderAction.class);
			mellano.epi.util.params.ListSetHolder allOAsH = new mellano.epi.util.params.ListSetHolder(allOAs); 
			this.getAllChildren(allOAsH,true);
			allOAs=allOAsH.value;
			if(allOAs.isEmpty()){
				return false;
			}
			Iterator allOAsIterator = allOAs.iterator();
			while(allOAsIterator.hasNext()) {
				OmOrderAction oa=(OmOrderAction)allOAsIterator.next();
				if(oa.isValidForNegotiation()){
					return true;
				}
			}
			// no Order Action is valid for negotiation
			return false;
		}catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}

	/**
	 * Runs the built-in negotiation checks, then the custom hook with false.
	 * doIsValidForNegotiation below does the same with true.
	 */
	public boolean isValidForNegotiation(){
		BooleanHolder checkOptConditionHolder=null;
		try{
			if (!executeChecksForNegotiation()) {
				return false;
			}
			checkOptConditionHolder = new BooleanHolder(true);
			if(OmHooks.isValidForNegotiation(this,  checkOptConditionHolder, false ) == ErrorCode.successCN){
				return true;
			}
			return false;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}; 

	@Override
	public boolean doIsValidForNegotiation(){
		boolean checkOptCondition=true;
		BooleanHolder checkOptConditionHolder=null;
		try{
			if (!executeChecksForNegotiation()) {
				return false;
			}
			checkOptConditionHolder = new BooleanHolder(checkOptCondition);
			if(OmHooks.isValidForNegotiation(this,  checkOptConditionHolder, true ) == ErrorCode.successCN){
				return true;
			}
			return false;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}; 

	/**
	 * Refuses an order in status FU, an order without children, and an order not owned by the
	 * user's sales channel, in that order. It then needs one child order action valid for
	 * negotiation. bResult stays false unless that loop finds one.
	 */
	public boolean executeChecksForNegotiation() {
		try {
			boolean bResult = false;
			if (getOrderStatusVal() == OrderStatusTP.FU) {
				return bResult;
			}
			ListSet allOAs = new mellano.epi.util.TypedListSet(OmOrderAction.class);
			mellano.epi.util.params.ListSetHolder allOAsH = new mellano.epi.util.params.ListSetHolder(allOAs);
			this.getAllChildren(allOAsH, true);
			allOAs = allOAsH.value;
			if (allOAs == null || allOAs.isEmpty()) {
				return bResult;
			}

			if (! isAllowedBySalesChannel())
				return bResult;
			Iterator allOAsIterator = allOAs.iterator();
			while (allOAsIterator.hasNext()) {
				OmOrderAction oa = (OmOrderAction) allOAsIterator.next();
				if (oa.isValidForNegotiation()) {
					bResult = true;
					break;
				}
			}
			return bResult;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}

	/**
	 * Unlike doIsValidForProvide, this passes the hook a null holder and false, and reads nothing
	 * back from it.
	 */
	public boolean isValidForProvide() {
		try {

			BooleanHolder checkOptConditionHolder = null;

			if (!executeChecksForProvide()) {
				return false;
			}
			if (OmHooks.isValidForProvide(this, checkOptConditionHolder, false) == ErrorCode.successCN) {
				return true;
			}

			return false;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}

	public boolean doIsValidForProvide() {
		try {

			BooleanHolder checkOptConditionHolder = null;
			boolean checkOptCondition = true;
			if (!executeChecksForProvide()) {
				return false;
			}
			checkOptConditionHolder = new BooleanHolder(checkOptCondition);
			if (OmHooks.isValidForProvide(this, checkOptConditionHolder, true) != ErrorCode.successCN) {
				return false;
			}
			checkOptCondition = checkOptConditionHolder.value;
			return true;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}

	public boolean executeChecksForProvide() {
		try {
			// Not valid when to be cancelled, cancelled, done, future, discontinued or a group member
			if (getorderStatus() == OrderStatusTP.TC || getorderStatus() == OrderStatusTP.CA || getorderStatus() == OrderStatusTP.DO || getorderStatus() == OrderStatusTP.FU || getorderUnitType() == OrderUnitTypeTP.C || getorderStatus()==OrderStatusTP.DC) {  
				return false;
			}
			return true;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}

	/**
	 * Looks the order up by unit id, accepting only an active order. A failed lookup has already
	 * pushed message 3034 inside getOrderByUnitId and gives false. Otherwise the answer comes from
	 * doIsValidForProvide, hook included.
	 */
	public static boolean isOrderValidForProvide(String iOrderUnitId) {
		try{
			OmOrder order = null;
			OmOrderHolder orderH = new OmOrderHolder(order);
			ErrorCode status;

			status = OmOrder.getOrderByUnitId(iOrderUnitId, true, orderH);
			if (status != mellano.oms.infra.ErrorCode.successCN) {
				order = orderH.value;
				return false;
			} else {
				order = orderH.value;
				return order.doIsValidForProvide();
			}
		}      catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}


	/**
	 * The current mode must be a proposal mode, matched by code in isTypeOfProposal. If not,
	 * message 3082 is pushed with the mode decoded in the session locale. The order then counts as
	 * active for any active value other than BooleanValTP.FALSE, including null. Otherwise message
	 * 3083 is pushed with an empty parameter list.
	 */
	protected boolean isValidForChangeMode() {

		java.util.List msgParams = new mellano.epi.util.TypedList(String.class);  
		try{
			if(!isTypeOfProposal(getOrderModeVal())) {
				msgParams.add(getOrderModeVal().getDecode(IlSession.getCurrentSession().getLocale()));
				IlSession.getSession().getMESSAGE_STACKVal().push(3082,msgParams,null,null,null,null,0);
				return false;
			}
			/* check if order is active  */
			if(this.getIsActiveVal() != BooleanValTP.FALSE ){
				return true;
			}   
			else{  
				IlSession.getSession().getMESSAGE_STACKVal().push(3083,msgParams,null,null,null,null,0);
				return false;
			}       
		}      catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	} ; // end of isValidForChangeMode

	/**
	 * The built-in mode checks push their own messages. A hook refusal gives false with no further
	 * message from this method.
	 */
	public boolean doIsValidForChangeMode(){
		boolean checkOptCondition = true;

		try{
			if(!isValidForChangeMode()) {
				return false;
			}
			BooleanHolder checkOptConditionH = new BooleanHolder(checkOptCondition);
			if (OmHooks.isValidForChangeMode(this, checkOptConditionH) != ErrorCode.successCN ){
				checkOptCondition = checkOptConditionH.value;
				return false;
			}else{
				checkOptCondition = checkOptConditionH.value;
				return true;
			}
		}      catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	} ; // end of doIsValidForChangeMode

	/**
	 * An empty allowed-modes list from DuplicateOrder means every mode is allowed; otherwise the
	 * current mode must be listed, or message 3089 is pushed. Every child order action must be a
	 * provide action by its type name, or message 3090 is pushed. Finally the order must be active
	 * in the same sense as isValidForChangeMode, or message 3088 is pushed.
	 */
	protected boolean isValidForDuplicateOrder() {
		try{
			java.util.List msgParams = new mellano.epi.util.TypedList(String.class);
			ListSet orderActions  = new mellano.epi.util.TypedListSet(OmOrderAction.class);
			// The holder starts without a set; getAllChildren fills it before the loop below reads
			// it.
			mellano.epi.util.params.ListSetHolder orderActionsH = new mellano.epi.util.params.ListSetHolder();

			OmOrderAction oa = null;

			// If Order Mode not allowed for Duplicate action
			if(!DuplicateOrder.getallowedOrderModesForDuplicateOrder().isEmpty() &&
					!DuplicateOrder.getallowedOrderModesForDuplicateOrder().contains(this.getOrderModeVal())){
				msgParams.add(getOrderModeVal().getDecode(IlSession.getCurrentSession().getLocale()));
				IlSession.getSession().getMESSAGE_STACKVal().push(
						3089,msgParams,
						null,null,null,null,0);
				return false;

			}


			/* get the orderActions */
			this.getAllChildren(orderActionsH,true);
			orderActions  = orderActionsH.value;

			// Check that all order actions are only Provides
			for (Iterator oaIterator = orderActions.iterator(); oaIterator.hasNext();) {  
				oa = (OmOrderAction)oaIterator.next();
				if(!ApController.isProvideOA((oa).getOrderTypeNameVal())){
					msgParams.clear();
					IlSession.getSession().getMESSAGE_STACKVal().push(
							3090,msgParams,
							null,null,null,null,0);
					return false;
				}
			}

			/* check if order is active  */
			if(this.getIsActiveVal() != BooleanValTP.FALSE ){

				return true;
			}
			else{  
				msgParams.clear();
				IlSession.getSession().getMESSAGE_STACKVal().push(
						3088,msgParams,
						null,null,null,null,0);
				return false;
			}

		}       catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}; // end of isValidForDuplicateOrder

	public boolean doIsValidForDuplicateOrder(){

		boolean checkOptCondition = true;

		try{
			if(!isValidForDuplicateOrder()) {
				return false;
			}
			BooleanHolder checkOptConditionH = new BooleanHolder(checkOptCondition);
			if (OmHooks.isValidForDuplicateOrder(this, checkOptConditionH) != ErrorCode.successCN ){
				// Hook cannot allow to duplicate Order
				checkOptCondition = checkOptConditionH.value;
				return false;
			}else{
				checkOptCondition = checkOptConditionH.value;
				return true;
			}
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}

	}

	/* The method checks if this OmOrder is valid for open SB (Submitted to back log order)*/
	public boolean isValidForOpenSB(){
		// True only for an order unit of type C whose status is not DO.
		try{
			if (getOrderUnitTypeVal() == OrderUnitTypeTP.C && getOrderStatusVal() !=  OrderStatusTP.DO ){
				return true;
			}
			return false;
		}      catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}; 


	/**
	 * Looks the order up by unit id. With iGetActive true, an order whose active flag is exactly
	 * _0 is treated as not found. Any not-found case leaves oOrder.value null, pushes message 3034
	 * with the id, and returns errorCN. Callers can therefore rely on a non-null order exactly
	 * when successCN is returned.
	 */
	public static mellano.oms.infra.ErrorCode getOrderByUnitId(String iOrderUnitId,
		boolean iGetActive, OmOrderHolder oOrder) {

		/* In case that iGetActive=true the method gets only active orders. */
		try{

			mellano.epi.util.params.AnyObjectHolder oOrder_valueH =
				new mellano.epi.util.params.AnyObjectHolder(oOrder.value);

			IlQuery.getEntityByKey(OmOrder.class, iOrderUnitId, oOrder_valueH);
			oOrder.value = (OmOrder) oOrder_valueH.value;

			if((iGetActive) && (oOrder.value != null) && (oOrder.value.getisActive()==BooleanValTP._0)){
				oOrder.value = null;

			}
			if(oOrder.value != null){				
				return mellano.oms.infra.ErrorCode.successCN;
			}
			else {								
				IlMessage msg = new IlMessage(3034,iOrderUnitId);
				IlSession.getSession().getMessageStack().push(msg);
				return mellano.oms.infra.ErrorCode.errorCN;
			}
		}      catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return mellano.oms.infra.ErrorCode.errorCN;
		}
	}
	; // end of getOrderByUnitId

	public mellano.oms.osmancust.OmOrderAddition getORDER_ADDITIONVal() {
		try {
			return getORDER_ADDITION();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}; // end of getORDER_ADDITIONVal

	public ErrorCode setORDER_ADDITIONVal(
		mellano.oms.osmancust.OmOrderAddition newval) {
		try {
			setORDER_ADDITION(newval);
			return mellano.oms.infra.ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return mellano.oms.infra.ErrorCode.errorCN;
		}
	}; // end of setORDER_ADDITIONVal

	/**
	 *<Br> get the apObj Catalog Items related to the OA of that order
	 * @return the related ApObj objects
	 */
	public ListSet getRelatedObjects() { 

		// Collects the catalog object behind each direct child order action, with true as the
		// first argument. Actions without an item, or whose item has no object, are skipped. The
		// unbraced inner if runs only when apItem is non-null. On error the shared empty set is
		// returned.
		try {
			ListSet apObjs = new TypedListSet(ApObj.class);
			ApItem apItem=null;
			ApObj apObj=null;
			ListSet orderActions = new TypedListSet(OmOrderAction.class);

			mellano.epi.util.params.ListSetHolder orderActionsH = new mellano.epi.util.params.ListSetHolder(orderActions);
			this.getOMORDER_ACTION_CHILDsVal(true, orderActionsH);				
			orderActions = orderActionsH.value; 					
			Iterator oaIterator = orderActions.iterator();

			while (oaIterator.hasNext()) {
				OmOrderAction oa = (OmOrderAction) oaIterator.next();
				apItem=oa.getAPITEM_RELVal();
				if(apItem!=null)

				if ((apObj=apItem.getObjVal())!=null)
				{
					apObjs.add(apObj);
				}
			}

			return apObjs;

		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return EpiCollections.EMPTY_LISTSET;
		}

	}

	/**
	 * Hands out a ProtectableListSet wrapper built from the stored set, not the stored set itself.
	 * Changes to the stored list should go through setConsolidatedAssignmentsVal or
	 * addConsolidatedAssignment.
	 */
	public ErrorCode getConsolidatedAssignmentsVal(
			//returns a copy of the consolidated Assignments of this order
			mellano.epi.util.params.ListSetHolder oAssignments) {
			try {

			oAssignments.value = new ProtectableListSet(getconsolidatedAssignments());
			return mellano.oms.infra.ErrorCode.successCN;

		}catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return mellano.oms.infra.ErrorCode.errorCN;

		}
	}

	public ErrorCode setConsolidatedAssignmentsVal(
			ListSet Assignments){
		try {

			setconsolidatedAssignments(Assignments);
			return mellano.oms.infra.ErrorCode.successCN;

		}catch (Exception e) {

			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return mellano.oms.infra.ErrorCode.errorCN;
		}
	}

	public ErrorCode addConsolidatedAssignment(Assignment iAssignment){
		try {

			addconsolidatedAssignments(iAssignment );
			return mellano.oms.infra.ErrorCode.successCN;

		}catch (Exception e) {

			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return mellano.oms.infra.ErrorCode.errorCN;
		}
	}

	/**
	 * Linear search returning the first assignment whose step implementation function equals
	 * implFunc, or null when none matches. A null implFunc never matches, since equals(null) is
	 * false. A candidate whose function is null makes the call throw, which ends the search with
	 * message 3009 and null.
	 */
	public Assignment lookupConsolidatedAssignment(String implFunc){
		try {
			Assignment assignment = null;
			Iterator assignmentIterator = getconsolidatedAssignments().iterator();
			while(assignmentIterator.hasNext()){
				Assignment candidate = (Assignment)assignmentIterator.next();
				if(candidate.getStepImplementationFunctionVal().equals(implFunc)){
					assignment = candidate;
					break;
				}
			}
			return assignment;
		}catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}


	/**
	 * Returns the allowed actions as '^' separated flags ("1" allowed, "0" not allowed).
	 */
	@Override
	public java.lang.String getValidActions() {

		// Each flag's position is part of the result's meaning, so reordering, inserting or
		// removing an entry shifts every later position for the reader. There are 24 flags; fixed
		// false entries hold positions with no check behind them. Each check runs in full and may
		// push its own messages, for example 510 from isCancelAllowd.
		try {
			StringBuffer retVal = new StringBuffer();

			char delimiter = '^'; 

			List actions = new TypedList(Boolean.class);
			actions.add(new Boolean(isValidForNegotiation()));
			actions.add(new Boolean(isValidForProvide()));
			actions.add(new Boolean(isCancelAllowd()));
			actions.add(new Boolean(false));
			
			actions.add(new Boolean(false));
			
			actions.add(new Boolean(false));
			actions.add(new Boolean(false));
			actions.add(new Boolean(false));
			actions.add(new Boolean(isValidForOpenSB()));
			actions.add(new Boolean(isValidForReassign()));
			actions.add(new Boolean(false));
			actions.add(new Boolean(isWizardAllowd()));
			actions.add(new Boolean(isManualAllowd()));
			actions.add(new Boolean(false));
			actions.add(new Boolean(true));
			actions.add(new Boolean(isShowChangeModeAction()));
			actions.add(new Boolean(isShowDuplicateOrderAction()));
			actions.add(new Boolean(isDiscontinueAllowed()));

			actions.add(new Boolean(isEditDetailsAllowed()));
			actions.add(new Boolean(isWithdrawCancelAllowed()));
			actions.add(new Boolean(false));
			
			actions.add(new Boolean(isTakeOverAllowedNew()));
			actions.add(new Boolean(isRelinquishAllowed()));
			actions.add(new Boolean(isCancelPartialAllowed()));

			Iterator actionIterator = actions.iterator();

			// Each flag is written with a leading '^'; the substring then drops the first
			// delimiter. Example: true, false, true is built as "^1^0^1" and returned as "1^0^1".
			while(actionIterator.hasNext()) {
				boolean allowed = ((Boolean) actionIterator.next()).booleanValue();
				retVal.append(delimiter);
				if(allowed) {
					retVal.append("1");
				} else {
					retVal.append("0");
				}
			}

			return retVal.substring((delimiter + "").length());
		}      catch (Exception e) {

			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;

		}

	}

	/**
	 * NaN is both the onCreate default and the error result, so callers should test with
	 * Double.isNaN rather than ==.
	 */
	public double getTotalPriceVal(){
		try {
			return gettotalPrice();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return Double.NaN;
		}
	}

	public ErrorCode setTotalPriceVal(double iPrice){
		try {
			settotalPrice(iPrice );
			return mellano.oms.infra.ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return mellano.oms.infra.ErrorCode.errorCN;
		}
	}


	/**
	 * Returns the reference number of the order, or the given id
	 * when no order is found.
	 */
	public static String getIdentifierForDisplay(String orderId) {
		// Looks the order up without the active filter. When nothing is found the raw id is
		// returned, but getOrderByUnitId has still pushed message 3034 onto the stack.
		OmOrderHolder h = new OmOrderHolder(); 
		getOrderByUnitId(orderId, false, h);
		OmOrder order = h.value;
		String orderRef;
		if (order != null) {
			orderRef = order.getReferenceNumberVal();
		} else {
			orderRef = orderId;
		}

		return orderRef;
	}



	/**	
	 * Check if there is a proposal expiry date and whether it has expired
	 */
	protected boolean isProposalExpired() {
		// No expiry date means not expired. Otherwise the order is expired only when the current
		// date is strictly after the expiry date. An exception counts as expired (true), the
		// opposite of most wrappers in this class.
		java.util.Date currentDate = null;
			currentDate = DateTime.getDate();
		try{
			return (getProposalExpiryDateVal() == null ? false : currentDate.after(
						getProposalExpiryDateVal()));
		}catch (Exception e) {
			
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return true;
		} 
	}

	/* custom method to check if proposal is expired
	 */
	public boolean doIsProposalExpired(){
		// The built-in date check wins. If it says not expired, the custom hook decides, and any
		// non-success result from it counts as expired. Exceptions also count as expired.
		boolean checkOptCondition = true;
		BooleanHolder checkOptConditionH=null;

		try{
							
			if(isProposalExpired()){
				return true;
			}

			checkOptConditionH = new BooleanHolder(checkOptCondition);
			if (OmHooks.isProposalExpired(getProposalExpiryDateVal(),checkOptConditionH) != ErrorCode.successCN ){
				checkOptCondition = checkOptConditionH.value;
				return true;
			}else{
				checkOptCondition = checkOptConditionH.value;
				return false;
			}
		}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return true;
		} 
		}; 


	/**	
	 * Check that the given order mode is a proposal mode
	 */
	public static boolean isTypeOfProposal(DynOrderModeTP.DynOrderMode orderMode) {
		// Compares by code, because the proposal values are DynProposalOrderMode objects while the
		// argument is a DynOrderMode. A null mode throws inside the loop, which gives false with
		// message 3009. An empty proposal list also gives false.
		Set validValues = null;
		try{
			validValues = DynProposalOrderModeTP.def.getValidValues();
			Iterator validValueIterator = validValues.iterator();
			while(validValueIterator.hasNext()) {
				DynProposalOrderModeTP.DynProposalOrderMode val = (DynProposalOrderModeTP.DynProposalOrderMode) validValueIterator.next();
				if (val.getCode().equals(orderMode.getCode())) {
					return true;
				}
			}
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		} 
		return false;
	};


	/**
	 * The result set is replaced first, so anything already in the holder is dropped. For each
	 * child order action and each of its milestones, the milestone's own dependencies are added,
	 * then those of each enabling milestone returned by getEnablingMilestones(false). One holder
	 * is reused, and each getDEPENDENCYsVal call refills it before its contents are added.
	 */
	public ErrorCode getAllDependencies(mellano.epi.util.params.ListSetHolder dependencies) {

		ErrorCode ret = mellano.oms.infra.ErrorCode.successCN;
		mellano.oms.bpaproxy.BxMilestoneRs tmpMilestone = null;
		mellano.oms.bpaproxy.BxMilestoneRs milestone = null;
		ListSet milestones = new mellano.epi.util.TypedListSet(mellano.oms.bpaproxy.BxMilestoneRs.class);
		ListSet tmpMilestones = new mellano.epi.util.TypedListSet(mellano.oms.bpaproxy.BxMilestoneRs.class);
		mellano.oms.oem.OmOrderAction orderAction = null;
		ListSet OAs = new mellano.epi.util.TypedListSet(mellano.oms.oem.OmOrderAction.class);
		mellano.epi.util.params.ListSetHolder OAsHolder = new mellano.epi.util.params.ListSetHolder();
		mellano.epi.util.params.ListSetHolder dependenciesHolder = new mellano.epi.util.params.ListSetHolder();

		try {
			dependencies.value = new mellano.epi.util.TypedListSet(mellano.oms.bpaproxy.BxDependency.class);

			this.getAllChildren(OAsHolder, true);
			OAs = OAsHolder.value;
			for (Iterator oaIterator = OAs.iterator(); oaIterator.hasNext();) {
				orderAction = (mellano.oms.oem.OmOrderAction) oaIterator.next();
				milestones = orderAction.getOA_MILESTONEsVal();
				for (Iterator milestoneIterator = milestones.iterator(); milestoneIterator.hasNext();) {
					milestone = (mellano.oms.bpaproxy.BxMilestoneRs) milestoneIterator.next();
					milestone.getDEPENDENCYsVal(dependenciesHolder);
					dependencies.value.addAll(dependenciesHolder.value);
					tmpMilestones = milestone.getEnablingMilestones(false);
					for (Iterator tmpMilestoneIterator = tmpMilestones.iterator(); tmpMilestoneIterator.hasNext();) {
						tmpMilestone = (mellano.oms.bpaproxy.BxMilestoneRs) tmpMilestoneIterator.next();
						tmpMilestone.getDEPENDENCYsVal(dependenciesHolder);
						dependencies.value.addAll(dependenciesHolder.value);
					}
				}
			}
			return ret;

		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return mellano.oms.infra.ErrorCode.errorCN;
		}
	}

	/**
	 * Adds one rendezvous per milestone of every child order action, refilling the same holder
	 * each time. The result set is recreated first, so earlier contents of the holder are dropped.
	 */
	public ErrorCode getAllRendezvous(mellano.epi.util.params.ListSetHolder rendezvous) {

		ErrorCode ret = mellano.oms.infra.ErrorCode.successCN;
		mellano.oms.bpaproxy.BxMilestoneRs milestone = null;
		ListSet milestones = new mellano.epi.util.TypedListSet(mellano.oms.bpaproxy.BxMilestoneRs.class);
		mellano.oms.oem.OmOrderAction orderAction = null;
		ListSet OAs = new mellano.epi.util.TypedListSet(mellano.oms.oem.OmOrderAction.class);
		mellano.epi.util.params.ListSetHolder OAsHolder = new mellano.epi.util.params.ListSetHolder();
		mellano.oms.bpaproxy.BxRendezvousHolder rendezvousHolder = new mellano.oms.bpaproxy.BxRendezvousHolder();

		try {
			rendezvous.value = new mellano.epi.util.TypedListSet(mellano.oms.bpaproxy.BxRendezvous.class);
			this.getAllChildren(OAsHolder, true);
			OAs = OAsHolder.value;
			for (Iterator oaIterator = OAs.iterator(); oaIterator.hasNext();) {
				orderAction = (mellano.oms.oem.OmOrderAction) oaIterator.next();
				milestones = orderAction.getOA_MILESTONEsVal();
				for (Iterator milestoneIterator = milestones.iterator(); milestoneIterator.hasNext();) {
					milestone = (mellano.oms.bpaproxy.BxMilestoneRs) milestoneIterator.next();
					milestone.getRENDEZVOUSVal(rendezvousHolder);
					rendezvous.value.add(rendezvousHolder.value);
				}
			}
			return ret;

		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return mellano.oms.infra.ErrorCode.errorCN;
		}
	}


	/**
	 * Queries the orders of this order's customer and returns in ordersH only
	 * those whose source order is this order.
	 * @param iGetActive whether to take all orders or only active ones
	 */
	public ErrorCode getDuplicatedOrders(
		mellano.epi.util.params.ListSetHolder ordersH, boolean iGetActive) {
		// ordersH serves as both the query output and the final result. On a query error it
		// returns with whatever the query left there. Every order of the same customer is loaded
		// without the active filter. Any single failed load aborts the scan and returns that
		// error.
		ErrorCode ret = mellano.oms.infra.ErrorCode.successCN;
		ListSet orders = (ListSet) EpiCollections.EMPTY_LISTSET;
		ListSet dupOrders = new TypedListSet(OmOrder.class);
		String customerId = null;
		OmOrder order = null;
		OmOrderHolder orderH = new OmOrderHolder();
		CollapsedTree ct = null;
		try{
			customerId = this.getCustomerIdVal();
			ret = CollapsedTree.queryByCustomerId(customerId, ordersH);
			if (ret != mellano.oms.infra.ErrorCode.successCN) {
				return ret;
			} else {
				orders = (ListSet) ordersH.value;
			}
			for (Iterator orderIterator = orders.iterator(); orderIterator.hasNext();) {
				ct = (CollapsedTree) orderIterator.next();
				ret =
					OmOrder.getOrderByUnitId(ct.getOrderUnitIdVal(), false, orderH);
				if (ret != mellano.oms.infra.ErrorCode.successCN) {
					return ret;
				} else {
					order = orderH.value;
					// Example with this order's id A: order B with source A is kept; order A with
					// source A is skipped as self-linked; order C with no source is skipped. With
					// iGetActive true, B must also have the active value TRUE.
					if (    (order != null)
							&& (order.getSourceOrderVal()!=null)
							&& ( (!iGetActive)
									|| ( ( (iGetActive) && (order.getIsActiveVal() == BooleanValTP.TRUE)))) && 
									// skip an order linked to itself
									!order.getSourceOrderVal().equals(order.getorderUnitId())&&
									// only orders whose source order is this order
									order.getSourceOrderVal().equals(this.getorderUnitId()))                 
										dupOrders.add(order); 
				}
			}
			ordersH.value = dupOrders;
			return ret;
		}       catch(Exception e){
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return mellano.oms.infra.ErrorCode.errorCN;
		}
	}

	// returns the active associations that are illegal for the new order mode
	public ListSet getIllegalAssociations(DynOrderModeTP.DynOrderMode newOrderMode){

		// Looks at the active RE associations of each child order action's item. An association is
		// illegal when its subordinate item belongs to a different order, the new mode is a
		// delivery mode, and the subordinate's own mode is not. Example: switching to delivery
		// while a related item in another order is still in a proposal mode flags that
		// association. On error the shared empty set is returned.
		OmOrderAction oa = null;
		java.util.List assTypes = new mellano.epi.util.TypedList(mellano.oms.infra.domains.AssociationTypeTP.AssociationType.class);
		ListSet orderActions  = (ListSet) EpiCollections.EMPTY_LISTSET;
		mellano.epi.util.params.ListSetHolder orderActionsH = new mellano.epi.util.params.ListSetHolder();
		ApItem item=null, subItem = null;
		ApAssociation assoc = null;
		// the retval will contain all assocs which are not valid for the new order mode because the target oa stays in the source order
		ListSet illegalAssociations = new TypedListSet(ApAssociation.class); 
		ListSet associations  = new TypedListSet(ApAssociation.class); 
		String itemOUId = null, subItemOUId = null;
		try{
			itemOUId = this.getOrderUnitIdVal();

			this.getAllChildren(orderActionsH,true);
			orderActions = orderActionsH.value;
			for (Iterator oaIterator = orderActions.iterator(); oaIterator.hasNext();) {  
				oa = (OmOrderAction)oaIterator.next();
				item = oa.getAPITEM_RELVal();
				assTypes.add(mellano.oms.infra.domains.AssociationTypeTP.RE);
				associations = item.getAssociations(true,
						assTypes,        
						new TypedList(mellano.oms.infra.domains.RoleTP.Role.class),         
						new TypedList(mellano.oms.infra.domains.CatalogItemTypeTP.CatalogItemType.class),
						null, mellano.oms.infra.domains.APStatusTP.AC);
				for (Iterator iter = associations.iterator(); iter.hasNext();) {
					assoc = (ApAssociation)iter.next();
					subItem = assoc.getSubordinateItem();
					if(subItem != null){
						subItemOUId = subItem.getOrderAction().getorder().getOrderUnitIdVal();

						if(	 !itemOUId.equals(subItemOUId) && // different order
								ApVersion.thisIsDeliveryMode(newOrderMode) && //mode is delivery
								!ApVersion.thisIsDeliveryMode(subItem.getOrderModeVal()) // subordinate is not delivery
						){
							illegalAssociations.add(assoc);
						}
					}             
				}
			}
		}catch (Exception e) {

			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return (ListSet) EpiCollections.EMPTY_LISTSET;
		}
		return illegalAssociations;
	}; 


	/**
	 * @return true if the consolidated order has only one order action
	 */
	public static boolean isConsolidatedOrderHasOneOA(String orderId) {
		// The order must exist and be active. The order actions are counted through
		// getAllChildrenForConsolidatedOrdering rather than getAllChildren, and exactly one gives
		// true; zero or several give false.
		try{
			OmOrder order = null;
			ListSet OAs = new mellano.epi.util.TypedListSet(mellano.oms.oem.OmOrderAction.class);
			OmOrderHolder orderH = new OmOrderHolder(order);
			mellano.epi.util.params.ListSetHolder OAsH = new mellano.epi.util.params.ListSetHolder(OAs);
			ErrorCode errorCode;

			errorCode = OmOrder.getOrderByUnitId(orderId, true, orderH);
			if (errorCode != mellano.oms.infra.ErrorCode.successCN) {
				return false;
			} else {
				order = orderH.value;
			}
			if (order == null){
				return false;
			}
			order.getAllChildrenForConsolidatedOrdering(OAsH, true);
			OAs = OAsH.value;
			if (OAs.size()!=1){
				return false;
			}
			else{
				return true;
			}

		}     catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}; 

	// implements ProcessObjectGroup
	public ProcessTask getConsolidatedTask(String startFunc){
		// ProcessObjectGroup lookup by start function. It casts the matching Assignment to
		// ProcessTask, and a null result passes through unchanged.
		return (ProcessTask)lookupConsolidatedAssignment(startFunc);
	}

	// implements ProcessObject

	public void cancel() {
		// Goes through setOrderStatusVal, so the active flag and the status hook are handled as
		// for any CA transition. The returned ErrorCode is discarded.
		setOrderStatusVal(OrderStatusTP.CA);
	}

	public java.lang.String getCreator() {
		// This method, setCreator, getProcessStatus and setProcessStatus throw
		// UnsupportedOperationException, so callers reaching an order through the process
		// interfaces must not use them.
		throw new java.lang.UnsupportedOperationException();
	}

	public boolean isActive(){
		// Only BooleanValTP.TRUE counts as active here; any other value, including null, does not.
		return (getIsActiveVal() == BooleanValTP.TRUE);
	}

	@Override
	public boolean isActiveForCancel(){
		return (isActive() && getOrderStatusVal()!=OrderStatusTP.FU);
	}

	public boolean isAutoMode() {
		// Inactive children are ignored. One active child that is not in auto mode makes the order
		// not auto, and no children at all gives true.
		Iterator i = getChildProcessObjects().iterator();
		while(i.hasNext()){
			ProcessObject po = (ProcessObject)i.next(); 
			if( po.isActive() && !po.isAutoMode()){
				return false;
			}
		}
		return true;
	}

	@Override
	public boolean isDone() {
		return getOrderStatusVal() == OrderStatusTP.DO;	
	}

	public void setCreator(java.lang.String creator){
		throw new java.lang.UnsupportedOperationException();
	}

	// implements ProcessObjectGroup

	public java.util.List getConsolidatedTasks() {
		// Returns the wrapper produced by getConsolidatedAssignmentsVal; the ErrorCode of that
		// call is not checked.
		mellano.epi.util.params.ListSetHolder h =
			new mellano.epi.util.params.ListSetHolder();
		this.getConsolidatedAssignmentsVal(h);
		return h.value;
	}


	public ProcessObjectGroupStatus getProcessGroupStatus() {
		// Both casts require the order status type to implement ProcessObjectGroupStatus; the
		// setter goes through setOrderStatusVal, with all its side effects.
		return (ProcessObjectGroupStatus) getOrderStatusVal();
	}

	public ErrorCode setProcessGroupStatus(ProcessObjectGroupStatus status) {
		return setOrderStatusVal((OrderStatusTP.OrderStatus) status);
	}

	public ProcessStatus getProcessStatus() {

		throw new java.lang.UnsupportedOperationException();
	}

	@Override
	public ErrorCode setProcessStatus(ProcessStatus status) {
		throw new java.lang.UnsupportedOperationException();
	}


	public abstract mellano.oms.oem.OmOrderGroup getorderGroup();
	public abstract void setorderGroup(OmOrderGroup orderGroup);

	/**
	 * Resolves the group lazily by group id and stores the result. A group that is not found is
	 * stored as null, so the next call queries again.
	 */
	public OmOrderGroup getOrderGroupVal() {
		try {
			OmOrderGroup group = getorderGroup();
			if (group == null) {
				AnyObjectHolder groupH = new AnyObjectHolder(group);   
				IlQuery.getEntityByKey(OmOrderGroup.class, Utils.strCast(getGroupIdVal()), groupH);
				group = (OmOrderGroup) groupH.value;
				setOrderGroupVal(group);
			}
			return group;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	public ErrorCode setOrderGroupVal(OmOrderGroup newval) {
		try {
			setorderGroup(newval);
			return mellano.oms.infra.ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return mellano.oms.infra.ErrorCode.errorCN;
		}
	}; 

	/**
	 * Finds an active OmOrder by OmOrderID
	 */
	public static OmOrder findOrderByOrderID(String orderID)
	{
		// Active orders only. Returns null when the order is missing or inactive; message 3034 has
		// already been pushed by getOrderByUnitId.
		OmOrderHolder orderH = new OmOrderHolder(null);
		ErrorCode status = ErrorCode.successCN;

		status = OmOrder.getOrderByUnitId(orderID, true, orderH);
		if(status != ErrorCode.successCN)
		{
			return null;
		}
		return (orderH.value);
	}

	/**
	 * Finds a OmOrder with a given <code>orderRefNum</code>.
	 * @param orderRefNum order reference number
	 * @return the order or null if an order with <code>orderRefNum</code> 
     * was not found
	 */
	public static OmOrder getOrderByOrderRefNum(String orderRefNum) {
		// Queries on the inherited _referenceNumber attribute and returns the first match when
		// there are several. With no match, message 451 is pushed with the reference number and
		// null is returned.
		try{
			java.util.List objList = new java.util.ArrayList();
			mellano.oms.infra.IlQuery.getEntityBySingleAttr(OmOrder.class, _referenceNumber, 
                                                orderRefNum, objList);
			if (objList.size() > 0)
				return (OmOrder) objList.get(0);
            
			else {
				IlMessageStack msgStack = IlSession.getSession().getMESSAGE_STACKVal();
				java.util.List msgParams = new TypedList(String.class);
				msgParams.add(orderRefNum);
				msgStack.push(451,msgParams,null,null,null,null,0);
				return null;
	        }
		} catch (Exception e) {
			IlMessage msg =
				new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		} 
	}


    protected abstract List gettaskHistory();
    protected abstract void settaskHistory(List taskHistory);
    protected abstract boolean addtaskHistory(Assignment task);
    protected abstract boolean removetaskHistory(Assignment task);
    // ~ Assignment history management =========================================
    private boolean isTaskHistorySorted = false;
    /**
     * isTaskHistorySorted is a plain instance field, false for each new object and set true after
     * the first filter and sort. Nothing in this class resets it, so tasks added afterwards are
     * appended at the end without another sort. Every reader below repeats this filter-then-sort
     * step before using the list.
     */
    public void addToTaskHistory(ProcessTask task) {
        if (!isTaskHistorySorted) {
            this.filterTaskHistory();
            this.sortTaskHistory();
            this.isTaskHistorySorted = true;
        }
        this.addtaskHistory((Assignment) task);
    }
    public ProcessTask getLastHistoryEntry() {
        // The emptiness test runs before filtering. The num > 0 check below covers a filter pass
        // that leaves no entries.
        if (gettaskHistory().isEmpty()) {
            return null;
        }
        if (!isTaskHistorySorted) {
            this.filterTaskHistory();
            this.sortTaskHistory();
            isTaskHistorySorted = true;
        }
        int num = gettaskHistory().size();
        Assignment ass = null;
        if (num > 0) {
            ass = (Assignment) gettaskHistory().get(num - 1);
        }
        return ass;
    }
    /**
     * Returns the newest history entry, plus earlier entries of the same synchronised group,
     * newest first. It returns null when the history is empty or the newest entry has no step. It
     * returns just that one entry when its step is not synchronisable, has no SyncStep record, or
     * belongs to no group or a group with one step.
     */
    public List getLastHistoryEntries() {
        if (gettaskHistory().isEmpty()) {
            return null;
        }
        if (!isTaskHistorySorted) {
            this.filterTaskHistory();
            this.sortTaskHistory();
            isTaskHistorySorted = true;
        }
        List<Assignment> lastHistory = new ArrayList<Assignment>();
        int num = gettaskHistory().size();
        Assignment lastAss = null;
        OmsBpaStep lastStep = null;
        if (num > 0) {
            lastAss = (Assignment) gettaskHistory().get(num - 1);
            lastStep = (OmsBpaStep) lastAss.getStep();
            if (lastStep == null) {
                return null;
            }
            lastHistory.add(lastAss);
            if (!lastStep.isSynchronizable()) {
                return lastHistory;
            }
            AnyObjectHolder syncStepH = new AnyObjectHolder();
            IlQuery.getEntityByKey(SyncStep.class, lastAss.getStepInstanceId(), syncStepH);
            SyncStep syncStep = (SyncStep) syncStepH.value;
            if (syncStep == null) {
                return lastHistory;
            }
            SyncGroup syncGroup = syncStep.getContainingSyncGroup();
            if (syncGroup != null && syncGroup.getSteps().size() != 1) {
                // Walks backward from the second-newest entry down to index 0, stopping at the
                // first step that is not synchronisable or that belongs to another group, compared
                // by reference. Example: history [X, S1, S2, S3], with S1 to S3 in one three-step
                // group, gives [S3, S2, S1].
                for (int i = num - 1; i > 0; i--) {
                    Assignment prevAss = (Assignment) gettaskHistory().get(i - 1);
                    OmsBpaStep prevStep = (OmsBpaStep) prevAss.getStep();
                    if (!prevStep.isSynchronizable()) { break; }
                    syncStepH = new AnyObjectHolder();
                    IlQuery.getEntityByKey(SyncStep.class, prevAss.getStepInstanceId(), syncStepH);
                    syncStep = (SyncStep) syncStepH.value;
                    if (syncGroup != syncStep.getContainingSyncGroup()) { break; }
                    lastHistory.add(prevAss);
                }
                // A mismatch only logs a warning; the partial list is still returned.
                if (lastHistory.size() != syncGroup.getSteps().size()) {
                    _log.warning("The number of last assignment history entries doesn't match the number of synchronyzed steps");
                }
                return lastHistory;
            } else {
                return lastHistory;
            }
        } else {
            return null;
        }
    }
    public void removeLastHistoryEntry() {
        // Uses getLastHistoryEntry, so the one-time filter and sort may run before the removal.
        Assignment ass = (Assignment) getLastHistoryEntry();
        if (ass != null) {
            this.removetaskHistory(ass);
        }
    }
    public void removeHistoryEntry(ProcessTask task) {
        // Works on a UniqueList built from the history and stores it back only when the task was
        // actually removed; otherwise the stored list is untouched.
        UniqueList hTask = new UniqueList(gettaskHistory());
        boolean wasRemoved = hTask.remove(task);
        if (wasRemoved) {
            this.settaskHistory(hTask);
        }
    }
    public synchronized Collection getHistory() {
        // Returns the stored list itself after the one-time filter and sort, not a separate
        // collection.
        if (!isTaskHistorySorted) {
            this.filterTaskHistory();
            this.sortTaskHistory();
            isTaskHistorySorted = true;
        }
        return gettaskHistory();
    }
    /**
     * Sorts the history list.
     */
    public void sortTaskHistory() {
        // Copies the history into an ArrayList, orders it with the inherited sortAssignments, and
        // stores the result. Lists of zero or one entry are left alone.
        if (gettaskHistory().size() > 1) {
            List history = new ArrayList(gettaskHistory());
            sortAssignments(history);

            this.settaskHistory(history);
        }
    }
    /**
     * Filter task history to remove all tasks,
     * which are not completed (CO) or active (AC)
     */
    protected void filterTaskHistory() {
        // Runs only when there are at least two entries, so a single entry stays whatever its
        // state. Entries are kept only in state CO, or in state AC when applied. The two removal
        // tests cannot both fire for one entry, because the second needs state AC, which the first
        // lets through.
        List history = new ArrayList(gettaskHistory());

        if (history.size() > 1) {
            Iterator iter = history.iterator();

            while (iter.hasNext()) {
                ProcessTask task = (ProcessTask) iter.next();
                mellano.oms.infra.domains.AssignmentStateTP.AssignmentState state =
                    task.getTaskState();

                // The task state can be a CO (Completed) or
                // AC (Active, and Applied). Remove all other tasks.
                if (state != mellano.oms.infra.domains.AssignmentStateTP.AC &&
                        state != mellano.oms.infra.domains.AssignmentStateTP.CO) {
                    iter.remove();
                }

                if (state == mellano.oms.infra.domains.AssignmentStateTP.AC &&
                        !task.isApplied()) {
                    iter.remove();
                }
            }

            this.settaskHistory(history);
        }
    }

	/**
	 * Scans the history from newest to oldest for a step the user can go back to, skipping
	 * currentAss itself. Reaching an assignment in state SU ends the search with null.
	 */
	public ProcessTask getPreviousTaskAvailableForBack(Assignment currentAss){
		Collection assignmentHistory = getHistory();
		
		if (assignmentHistory.isEmpty())
			return null;
		
		Object[] assignmentHistoryArray = assignmentHistory.toArray();
		Assignment previousAss = null;
		for(int i = assignmentHistoryArray.length-1; i >=0; i--){			
			previousAss = (Assignment)assignmentHistoryArray[i];
			if( previousAss.getAssignmentState() == AssignmentStateTP.SU ){  
				//no more choices for Back re-entry from here
				return null;				
			}
			if (previousAss != currentAss){
				// A candidate must not be marked skip-if-completed or skip-on-back, must prompt a
				// form, and must belong to an active order action.
				if( !previousAss.getSkipIfCompleted() && !previousAss.getSkipOnBack() &&
						previousAss.getPromptForm()	&& previousAss.getOrderActionVal().isActive()){
					//Check if step is synchronized and if so, make sure all other steps in the group are still active
					AnyObjectHolder syncStepH = new AnyObjectHolder();
					IlQuery.getEntityByKey(SyncStep.class, previousAss.getStepInstanceId(), syncStepH);
					SyncStep syncStep = (SyncStep) syncStepH.value;
					// For a synchronised step in a group of more than one step, every step's order
					// action must still exist and be active; otherwise going back is refused with
					// null.
					if(syncStep != null)
					{
						//Determine if any other steps in the group is NOT active. If this is the case, the user
						//cannot back over this step.
						SyncGroup syncGroup = syncStep.getContainingSyncGroup();
						if(syncGroup != null)
						{
							List syncSteps = syncGroup.getSteps();
							if(syncSteps.size() > 1)
							{
								Iterator it = syncSteps.iterator();
								while(it.hasNext())
								{
									SyncStep s = (SyncStep)it.next();									
									String oaID = s.getProcessObjectIdVal();
									OmOrderAction oa = OmOrderAction.findOrderActionByID(oaID);
									if(oa == null || !oa.isActive())
										return null;
								}
							}
						}
					}

					// Only a candidate in activity category PN is returned; any other candidate is
					// passed over and the scan continues.
					if (previousAss.getActivityCategory() == ActivityCategoryTP.PN){
						return previousAss;
					}
				}
				else{
					//Keep on looking for an assignment to back to. Unless this task
					//does not allow REDO, in which case we cannot back over this task. 
					if( !previousAss.getRedoAllowed() ){
						// A step that cannot be a target may still be stepped over. It blocks
						// going back only when it forbids redo, or is skip-if-completed without
						// back allowed.
						return null;
					}else
							if(previousAss.getSkipIfCompleted() && !previousAss.getBackAllowed())
									return null;
				}
			}	
		}
		//dead-end... not found
		return null;
	}

	public abstract String getcurrentSalesChannel();
	
	public abstract void setcurrentSalesChannel(java.lang.String currentSalesChannel);
	
	@Override
	public String getCurrentSalesChannelVal(){
		try {
			return getcurrentSalesChannel();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}; 

	public ErrorCode setCurrentSalesChannelVal(String newval){
		try {
			setcurrentSalesChannel(newval);
			return mellano.oms.infra.ErrorCode.successCN; 
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return mellano.oms.infra.ErrorCode.errorCN;
		}
	}; 
	/**
	 * Decides if take over is allowed according to order status, order actions status
	 * ,order actions sales channel.
	 * @return True if take over allowed.
	 */
	public boolean isTakeOverAllowed(){
		//The order is already owned by the user salesChannel. 
		if(getCurrentSalesChannelVal().equals(IlSession.getSession().getsalesChannel()))
			return false;

		// No try/catch: a null current sales channel throws to the caller. The order must be owned
		// by a channel other than the user's, and then the status and order-action rules decide.
		return isHandOverAllowedByStatusAndOAs();
	}
	
	public boolean isTakeOverAllowedNew(){
		//The order is already owned by the user salesChannel. 
		if(getCurrentSalesChannelVal().equals(IlSession.getSession().getsalesChannel()))
			return false;
		
		// Same as isTakeOverAllowed, but it also applies the hand-over rules and process-map
		// checks, with the user's sales channel as the target.
		return isHandOverAllowedByStatusAndOAsAndTargetChannel(OmsalesChannelRef.getChannelObj(IlSession.getSession().getsalesChannel()));
	}
	/**
	 * Decides if relinquish is allowed o the current Channel.
	 * Current channel is equal to the user channel &
	 * and current channel not equal to order sales channel
	 * @return True if relinquish allowed
	 */
	public boolean isRelinquishAllowed(){
		// the user channel must own the order, and the order must not be in the channel that created it
		if( !getCurrentSalesChannelVal().equals(IlSession.getSession().getsalesChannel()) ||
				getCurrentSalesChannelVal().equals(getSalesChannelVal()))
			return false;
		
		// The user's channel must own the order, and that channel must differ from the order's
		// original sales channel, so an order can only be handed back from a channel it was passed
		// to.
		return isHandOverAllowedByStatusAndOAs();
	}
	/**
	 * Decides if relinquish is allowed o the current Channel.
	 * Current channel is equal to the user channel &
	 * and current channel not equal to targetChannel
	 * @return True if relinquish allowed
	 */
	public boolean isRelinquishAllowed(OmsalesChannelRef targetChannel){
		// the user channel must own the order
		if(!getCurrentSalesChannelVal().equals(IlSession.getSession().getsalesChannel()))
			return false;
		
		// The target is compared by reference with the channel object looked up for the current
		// channel, so relinquishing to the owning channel is refused.
		if(targetChannel == OmsalesChannelRef.getChannelObj(getCurrentSalesChannelVal()))
			return false;
		
		return isHandOverAllowedByStatusAndOAsAndTargetChannel(targetChannel);			
	}
	
	/**Decides if handover (take over or relinquish) is allowed
	 * according to order status, the hand over rules between the channels
	 * and the order actions.
	 * @param targetChannel the channel to hand the order over to.
	 * @return boolean
	 */
	protected boolean isHandOverAllowedByStatusAndOAsAndTargetChannel(OmsalesChannelRef targetChannel){
		// Checks run in this order: order status, then the hand-over indicator for the current and
		// target channels, then each order action in status IN, NE or AM. NotAllowed always
		// refuses. Original allows hand-over only when the target is the order's original sales
		// channel.
		if(! isHandOverAllowedByOrderStatus())
			return false;
		
		OmsalesChannelRef srcChannel = OmsalesChannelRef.getChannelObj(getCurrentSalesChannelVal());
		
		HandOverIndTP.HandOverInd handOverInd = 
			HandOverRulesRef.getHandOverAllowedInd(srcChannel, targetChannel);
		if(handOverInd == HandOverIndTP.NotAllowed ||
				(handOverInd == HandOverIndTP.Original && 
						!targetChannel.getSalesChannelCode().equals(this.getSalesChannelVal())))
			return false;
		// Below we check Order actions parameters
		
		List activeOAs = getActiveOAs();
		OmOrderAction oa;
		
		for (Iterator it = activeOAs.iterator(); it.hasNext();) {
			oa = (OmOrderAction) it.next();

			ActionTypeTP.ActionType orderActionType = null;
			orderActionType = oa.getOrderTypeNameVal();
			
			//1.	A Stateless Order Capturing target channel cannot take submitted,
			//      fictitious, cancelled or amended order actions
			NegModeTP.NegMode negMode = null;
			negMode = SalesChannelBehaviorRef.getNegModeBySalesChannel( 
					targetChannel.getSalesChannelCode());
			
			// The target channel's negotiation mode is looked up once per order action. A
			// StatelessOrderCapturing target refuses if the order is in SB, or if the action's
			// item is fictitious, has a cancel process, or is an amend with value _1.
			if (negMode == NegModeTP.StatelessOrderCapturing &&
				(getOrderStatusVal() == OrderStatusTP.SB ||
				 oa.getAPITEM_RELVal().isFictitious() ||
				 oa.isCancelProcessExists() ||
				 oa.isAmend() == BooleanValTP._1)) 
				
				return false;

			//2.	Order actions with an initial case can be handed over only to channels
			//      that process INITIAL in the same process map
			if(oa.getinitialCaseId() != null){
				// An action with an initial case needs the target channel to have an initial
				// process definition for the same action type and line of business, with the same
				// process map name as the source definition.
				PcProcessDefinition initProcDefSrc = oa.getInitialProcessDefinition();
				PcProcessDefinition initProcDefTgt = Queryagent.getPCQueryAgentObject().getInitialProcessDefinition(
						orderActionType, targetChannel.getSalesChannelCode(), initProcDefSrc.getlineOfBusiness());
				
				if(initProcDefTgt == null ||
						!initProcDefSrc.getProcessMapNameVal().equals(
						initProcDefTgt.getProcessMapNameVal()))
					return false;
			}
			
			//3.	The target channel must handle the order action in the same process map
						
			if(!oa.getAPITEM_RELVal().isFictitious())
			{
				// For a non-fictitious item, the business process definitions for the source and
				// target channels must share a process map name. Both use the same product, action
				// type and cancel flag, and the cancel flag is _1 only when the parent relation is
				// CA.
				PcProductDefinition productDefinition =	oa.getAPITEM_RELVal().getProductDefinition();
				BooleanValTP.BooleanVal isCancel = null;
				if(oa.getParentRelationVal() == OrderActionParentRelationTP.CA)
				{
					isCancel = BooleanValTP._1;
				}
				else
				{
					isCancel = BooleanValTP._0;
				}
				PcProcessDefinition	processDefSource	=	ApManager.getBusinessProcessDefinition(											
											productDefinition,
											orderActionType,
											OmsalesChannelRef.getChannelObj(
													srcChannel.getSalesChannelCode()),
											isCancel
											);
				PcProcessDefinition processDefTarget = 
					ApManager.getBusinessProcessDefinition(
							productDefinition,
							orderActionType,
							targetChannel,
							isCancel,
							false);
				
				if(processDefTarget == null ||
					!processDefSource.getProcessMapNameVal().equals(
					processDefTarget.getProcessMapNameVal()))
					return false;
			}
		}
		
		return true;
		
	} 


	/**
	 * Collects offspring order actions in status IN, NE or AM, passing null as the second filter
	 * argument.
	 */
	private List getActiveOAs() {
		List activeOAs = new ArrayList();
		List oaStatuses = new ArrayList();
		
		oaStatuses.add(OrderActionStatusTP.IN);
		oaStatuses.add(OrderActionStatusTP.NE);
		oaStatuses.add(OrderActionStatusTP.AM);
		getAllOffspringOrderActionsByStatus(oaStatuses, null, activeOAs);
		return activeOAs;
	}
	/**
	 * Decides if hand over is allowed according to order 
	 * status and order action status, and sales channel.
	 * @return true if hand over allowed
	 */
	protected boolean isHandOverAllowedByStatusAndOAs(){
		//according to order status
		if(! isHandOverAllowedByOrderStatus())
			return false;

		// Every order action in status IN, NE or AM must have the order's own sales channel. All
		// PR actions with an item must share a single offer, compared by reference. Example: two
		// PR actions on offers O1 and O1 pass, while O1 and O2 refuse.
		ApOffer offer = null;
        List activeOAs = getActiveOAs();
		
		for (Iterator it = activeOAs.iterator(); it.hasNext();) {
			OmOrderAction oa = (OmOrderAction) it.next();
			if( !oa.getSalesChannelVal().equals(this.getSalesChannelVal()) )
				return false;

			if(oa.getOrderTypeNameVal() == ActionTypeTP.PR && 
					oa.getAPITEM_RELVal() != null){
				ApOffer curOffer = oa.getAPITEM_RELVal().getOffer(); 
				if(offer != null && offer != curOffer)
					return false;
				offer = curOffer;
			}
		}
		return true;
	}
	/**
	 * Decides if hand over is allowed according to order status.
	 * @return true if hand over allowed
	 */
	private boolean isHandOverAllowedByOrderStatus() {
		// Hand-over is possible only in statuses EX, SB, IN and TC.
		boolean isHandOverAllowed = true;
		// The Order Status must be EX, SB, IN, TC (TobeCancelled).
		if(this.getOrderStatusVal() != OrderStatusTP.EX &&
				this.getOrderStatusVal() !=  OrderStatusTP.SB &&
				this.getOrderStatusVal() !=  OrderStatusTP.IN &&
				this.getOrderStatusVal() !=  OrderStatusTP.TC){
			isHandOverAllowed = false;
		}
		return isHandOverAllowed;
	}


	/**
	 * True when the order is currently owned by the user's sales channel.
	 */
	public boolean isAllowedBySalesChannel() {
		// No try/catch: a null current sales channel throws here. Callers such as
		// isEditDetailsAllowed catch that and answer false.
		if(getCurrentSalesChannelVal().equals(IlSession.getSession().getsalesChannel()))
			{
				return true;
			} 
		return false;
	}

	/**
	 * Sets the order's application date to the earliest application date among its children; on a
	 * tie the first one found is kept. A failed child lookup returns that status unchanged. No
	 * children leaves the date as it was. An exception returns errorCN without pushing a message.
	 */
	public ErrorCode recalculateApplicationDate()
	{
		mellano.epi.util.params.ListSetHolder childrenH = new mellano.epi.util.params.ListSetHolder();
		Collection children = null;
		ErrorCode status = this.getAllChildren(childrenH, true);
		Date minimalApplicationDate = null;
		
		if(status != ErrorCode.successCN)
		{
			return status;
		}
		else
		{
			children = (Collection)childrenH.value;
		}
		try
		{
			for(Iterator orderActionIterator = children.iterator(); orderActionIterator.hasNext();)
			{
				OmOrderAction oa = (OmOrderAction)orderActionIterator.next();
				if(oa != null && (minimalApplicationDate == null || minimalApplicationDate.after(oa.getApplicationDateVal())))
				{
					minimalApplicationDate = oa.getApplicationDateVal();
				}
			}
			if(minimalApplicationDate != null)
			{
				this.setApplicationDateVal(minimalApplicationDate);
			}
		}
		catch (Exception e)
		{
            status = mellano.oms.infra.ErrorCode.errorCN;
		}
		return status;
	}
	/**
	 * Same as recalculateApplicationDate, using each child's service required date.
	 */
	public ErrorCode recalculateServiceRequiredDate()
	{
		mellano.epi.util.params.ListSetHolder childrenH = new mellano.epi.util.params.ListSetHolder();
		Collection children = null;
		ErrorCode status = this.getAllChildren(childrenH, true);
		Date minimalServiceRequiredDate = null;
		
		if(status != ErrorCode.successCN)
		{
			return status;
		}
		else
		{
			children = (Collection)childrenH.value;
		}
		try
		{
			for(Iterator orderActionIterator = children.iterator(); orderActionIterator.hasNext();)
			{
				OmOrderAction oa = (OmOrderAction)orderActionIterator.next();
				if(oa != null && (minimalServiceRequiredDate == null || minimalServiceRequiredDate.after(oa.getServiceRequiredDateVal())))
				{
					minimalServiceRequiredDate = oa.getServiceRequiredDateVal();
				}
			}
			if(minimalServiceRequiredDate != null)
			{
				this.setServiceRequiredDateVal(minimalServiceRequiredDate);
			}
		}
		catch (Exception e)
		{
            status = mellano.oms.infra.ErrorCode.errorCN;
		}
		return status;
	}
	
	/**
	 * Mass file id wrappers follow the usual pattern: the setter returns errorCN and the getter
	 * returns null on failure, with message 3009 pushed.
	 */
	public mellano.oms.infra.ErrorCode setMassFileIdVal(String newval) {
		try {
			setmassFileId(newval);
			return mellano.oms.infra.ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return mellano.oms.infra.ErrorCode.errorCN;
		}
	} // end of setMassFileId
	
	public java.lang.String getMassFileIdVal() {
		try {
			return getmassFileId();
		} catch (Exception e) {
			IlMessage msg =
				new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	} // end of getMassFileId
	;
	
	/**
	 * Returns the sales channel to be used for billing according to the hand over rules.
	 * @return sales channel for billing 
	 */
	public String getSalesChannelForBilling(){
		// No try/catch. When the original and current channels match, the original is returned.
		// Otherwise the hand-over rule for the pair (original, current) gives the billing channel,
		// and a missing rule makes the call throw.
		String originalSalesChannel = this.getSalesChannelVal();
		String currentSalesChannel = this.getCurrentSalesChannelVal();
		if (originalSalesChannel.equals(currentSalesChannel))
			return originalSalesChannel;		
		HandOverRulesRef handOverRulesRef = HandOverRulesRef.getHandOverRulesRefByKey(originalSalesChannel, 
																			   currentSalesChannel);
		return handOverRulesRef.getSalesChannelForBilling();
			
	}	
}
