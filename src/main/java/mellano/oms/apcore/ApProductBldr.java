/*
 * Keeps the state a product build works from: order unit, product definition, root relation,
 * action type, customer proxy, main items, main order action, quantities, flags and a list of
 * objects to lock. Subclasses store the values behind the abstract accessors, and onCreate fills
 * in defaults when a record is created. Each public Val or is method wraps one raw accessor. On
 * any exception it pushes an IlMessage with code 3009 onto the session's message stack and returns
 * a fallback (null, false, an empty collection or -2147483647) instead of throwing.
 */
package mellano.oms.apcore;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.oms.customizeproxies.ApCustomerProxy;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.OrderActionParentRelationTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderUnit;
import mellano.oms.pc.PcProductDefinition;
import mellano.oms.pc.Relation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public abstract class ApProductBldr extends IlEntity implements BusinessObject,
		NonTransactional, OnCreate {

	/**
	 * Class settings as name/value strings; the ElementType entries give the element class of the
	 * objectsToLock list and of the mainItems set.
	 */
	public static final String atch$ApProductBldr$NoTransaction = "yes";
	public static final String atch$ApProductBldr$CacheManagedClass = "Yes";
	public static final String atch$ApProductBldr$PrimaryKey = "ObjName";
	public static final String atch$objectsToLock$ElementType = "java.lang.String";
	public static final String atch$mainItems$ElementType = "mellano.oms.apcore.ApItem";

	/**
	 * Looks up an existing builder by primary key through the current DataManager and casts the
	 * result to IlEntity.
	 */
	public static IlEntity find(String pk) {
		return (IlEntity) DataManagerFactory.get().findByPrimaryKey(
				ApProductBldr.class, pk);
	}

	/**
	 * Creation failures propagate as DataManagerException; onCreate then supplies the defaults.
	 */
	public static IlEntity create(String pk) throws DataManagerException {
		return (IlEntity) DataManagerFactory.get().create(ApProductBldr.class,
				pk);
	}

	@Override
	public void onCreate() {

		// The superclass runs first, so the defaults below are written after it and win over
		// anything it sets for the same fields.
		super.onCreate();
		// Default values
		this.setcreateNewOA(true);
		this.setcreateSubTree(true);
		// Quantity starts at 1; bulkQuantity, mainItem, mode and the reference fields get no
		// default here.
		this.setquantity(1);
		this.setbulkIndicator(false);
		// lockObj starts true, so isLocked reports true until unlockObj or setLockObjVal(false) is
		// called.
		this.setlockObj(true);
		// The shared EpiCollections.EMPTY_LISTSET instance is stored, so every new builder starts
		// with the same empty set object.
		this.setmainItems(EpiCollections.EMPTY_LISTSET);
		this.setisMigrateOA(false);
		this.setisReplaceOfferOA(false);
	}

	/**
	 * isProvide has no Val wrapper, so exceptions from these accessors reach the caller.
	 */
	public abstract boolean getisProvide();

	public abstract void setisProvide(boolean isProvide);

	/* Attributes */

	protected abstract OmOrderUnit getorderUnit();

	protected abstract void setorderUnit(OmOrderUnit orderUnit);

	protected abstract PcProductDefinition getproductDefinition();

	protected abstract void setproductDefinition(
			PcProductDefinition productDefinition);

	protected abstract Relation getrootRelation();

	protected abstract void setrootRelation(Relation rootRelation);

	protected abstract ActionTypeTP.ActionType getorderActionType();

	protected abstract void setorderActionType(
			ActionTypeTP.ActionType orderActionType);

	protected abstract ApCustomerProxy getcustomerProxy();

	protected abstract void setcustomerProxy(ApCustomerProxy customerProxy);

	protected abstract boolean getcreateNewOA();

	protected abstract void setcreateNewOA(boolean createNewOA);

	protected abstract boolean getcreateSubTree();

	protected abstract void setcreateSubTree(boolean createSubTree);

	protected abstract int getquantity();

	protected abstract void setquantity(int quantity);

	protected abstract boolean getbulkIndicator();

	protected abstract void setbulkIndicator(boolean bulkIndicator);

	protected abstract int getbulkQuantity();

	protected abstract void setbulkQuantity(int bulkQuantity);

	protected abstract ApItem getmainItem();

	protected abstract void setmainItem(ApItem mainItem);

	protected abstract OrderActionParentRelationTP.OrderActionParentRelation getmode();

	protected abstract void setmode(
			OrderActionParentRelationTP.OrderActionParentRelation mode);

	protected abstract OmOrderAction getmainOrderAction();

	protected abstract void setmainOrderAction(OmOrderAction mainOrderAction);

	protected abstract boolean getlockObj();

	protected abstract void setlockObj(boolean lockObj);

	protected abstract List getobjectsToLock();

	protected abstract void setobjectsToLock(List objectsToLock);

	/**
	 * Single-element add supplied by the subclass; addObjectsToLock does not use it and instead
	 * replaces the whole list.
	 */
	protected abstract boolean addobjectsToLock(String objectToLock);

	protected abstract Date getcurrentDate();

	protected abstract void setcurrentDate(Date currentDate);

	public abstract ListSet getmainItems();

	public abstract void setmainItems(ListSet value);

	/*
	 * Indicates if the process is migrate OA process. It is set to false by
	 * default.
	 */
	public abstract boolean getisMigrateOA();

	public abstract void setisMigrateOA(boolean value);

	/*
	 * Indicates if the OA build by OM is due to replace offer operation.
	 */
	public abstract boolean getisReplaceOfferOA();

	public abstract void setisReplaceOfferOA(boolean value);

	/**
	 * Falls back to the shared empty ListSet, so an empty result can mean either no main items or
	 * a failed read.
	 */
	public ListSet getMainItemsVal() {

		try {
			return this.getmainItems();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(
					3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return EpiCollections.EMPTY_LISTSET;
	}
	
	public void setMainItemsVal(ListSet newMainItems) {

		try {
			this.setmainItems(newMainItems);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(
					3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}	
	}

	public Date getCurrentDateVal() {

		try {
			return this.getcurrentDate();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(
					3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
	}

	public void setCurrentDateVal(Date newval) {

		try {
			this.setcurrentDate(newval);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(
					3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	public boolean getLockObjVal() {
		try {
			return this.getlockObj();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(
					3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return false;
	}

	/**
	 * Reads the same flag as getLockObjVal; a failed read returns false, which looks the same as
	 * unlocked.
	 */
	public boolean isLocked() {
		try {
			return this.getlockObj();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(
					3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return false;
	}

	public void setLockObjVal(boolean newval) {
		try {
			this.setlockObj(newval);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(
					3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	/**
	 * Clears the lock flag through setLockObjVal, which pushes its own message if the write fails.
	 */
	public void unlockObj() {
		try {
			this.setLockObjVal(false);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(
					3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	/**
	 * The fallback Collections.EMPTY_LIST is immutable, so adding to the returned list after a
	 * failed read throws UnsupportedOperationException.
	 */
	public List getObjectsToLockVal() {
		try {
			return this.getobjectsToLock();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(
					3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}

		return Collections.EMPTY_LIST;
	}

	/**
	 * Appends by copying. The current list is copied into a new ArrayList, the given objects are
	 * added at the end with duplicates kept, and the copy is stored back. For example, [A, B] plus
	 * [B, C] stores [A, B, B, C]. A null current list or a null argument throws inside the try, is
	 * reported as a 3009 message, and nothing is stored.
	 */
	public void addObjectsToLock(List iObjects) {
		try {
			List objectsToLock = new ArrayList(this.getobjectsToLock());
			objectsToLock.addAll(iObjects);
			this.setobjectsToLock(objectsToLock);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(
					3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	// END - Object Locking

	public OmOrderAction getMainOrderActionVal() {
		// null here means either no main order action or a failed read; only the message stack
		// tells them apart.
		try {
			return this.getmainOrderAction();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(
					3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
	}

	public void setMainOrderActionVal(OmOrderAction newval) {
		try {
			this.setmainOrderAction(newval);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(
					3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	public OmOrderUnit getOrderUnitVal() {
		try {
			return this.getorderUnit();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(
					3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
	}

	public void setOrderUnitVal(OmOrderUnit newval) {
		try {
			this.setorderUnit(newval);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(
					3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	public PcProductDefinition getProductDefinitionVal() {
		try {
			return this.getproductDefinition();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(
					3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
	}

	public void setProductDefinitionVal(PcProductDefinition newval) {
		try {
			this.setproductDefinition(newval);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(
					3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	public Relation getRootRelationVal() {
		try {
			return this.getrootRelation();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(
					3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
	}

	public void setRootRelationVal(Relation newval) {
		try {
			this.setrootRelation(newval);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(
					3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	public ActionTypeTP.ActionType getOrderActionTypeVal() {
		try {
			return this.getorderActionType();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(
					3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
	}

	public void setOrderActionTypeVal(ActionTypeTP.ActionType newval) {
		try {
			this.setorderActionType(newval);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(
					3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	public ApCustomerProxy getCustomerProxyVal() {
		try {
			return this.getcustomerProxy();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(
					3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
	}

	public void setCustomerProxyVal(ApCustomerProxy newval) {
		try {
			this.setcustomerProxy(newval);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(
					3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	/**
	 * onCreate sets this flag to true, so false means it was cleared or the read failed.
	 */
	public boolean getCreateNewOAVal() {
		try {
			return this.getcreateNewOA();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(
					3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return false;
	}

	/**
	 * Boolean reader for createSubTree, which is written through setCreateSubTreeVal; it returns
	 * false if the read fails.
	 */
	public boolean isCreateSubTree() {
		try {
			return this.getcreateSubTree();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(
					3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return false;
	}

	public void setCreateNewOAVal(boolean newval) {
		try {
			this.setcreateNewOA(newval);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(
					3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	public void setCreateSubTreeVal(boolean newval) {
		try {
			this.setcreateSubTree(newval);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(
					3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	/**
	 * A failed read returns -2147483647, one above Integer.MIN_VALUE, which keeps it apart from
	 * the default of 1 set in onCreate and from any non-negative count.
	 */
	public int getQuantityVal() {
		try {
			return this.getquantity();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(
					3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return -2147483647;
	}

	public void setQuantityVal(int newval) {
		try {
			this.setquantity(newval);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(
					3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	/**
	 * Goes through getBulkIndicatorVal, which already catches failures and returns false, so false
	 * here covers both a non-bulk builder and a failed read.
	 */
	public boolean isBulk() {
		try {
			return this.getBulkIndicatorVal();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(
					3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return false;
	}

	/**
	 * Same -2147483647 fallback as getQuantityVal; onCreate gives bulkQuantity no value.
	 */
	public int getBulkQuantityVal() {
		try {
			return this.getbulkQuantity();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(
					3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return -2147483647;
	}

	public void setBulkQuantityVal(int iQuantity) {
		try {
			this.setbulkQuantity(iQuantity);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(
					3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	public boolean getBulkIndicatorVal() {
		try {
			return this.getbulkIndicator();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(
					3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return false;
	}

	public void setBulkIndicatorVal(boolean newval) {
		try {
			this.setbulkIndicator(newval);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(
					3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	/**
	 * Single main item, kept separately from the mainItems set; returns null if the read fails.
	 */
	public ApItem getMainItemVal() {
		try {
			return this.getmainItem();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(
					3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
	}

	public void setMainItemVal(ApItem newval) {
		try {
			this.setmainItem(newval);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(
					3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	/**
	 * A null mode may mean a failed read that was reported on the message stack.
	 */
	public OrderActionParentRelationTP.OrderActionParentRelation getModeVal() {

		try {
			return this.getmode();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(
					3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
	}

	public void setModeVal(
			OrderActionParentRelationTP.OrderActionParentRelation newval) {

		try {
			this.setmode(newval);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(
					3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}
}
