/*
 * Defines a persistent rule entity that is looked up or created by primary key through the data
 * manager. Its stored fields cover one order action type and a set of them, product status, change
 * flags for status, address and owner, mandatory flags, sales channel, role, relation ID, and
 * resolution and user-message settings. The values are read and written through abstract protected
 * accessors. Each public getter ending in Val wraps one protected getter and turns any exception
 * into message 3009 on the session message stack plus a fallback value. Setters get no such
 * wrapper and stay protected.
 */
package mellano.oms.apcore;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.Persistent;
import mellano.epi.reflect.UsesCachePermanentObjectCache;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.infra.domains.RoleTP;
import mellano.oms.infra.domains.SalesChannelTP;

abstract public class ProductDependencyRule extends IlEntity implements Persistent,NonTransactional, UsesCachePermanentObjectCache {
	/**
	 * Names the field used as primary key; find and create pass the key string to the data manager
	 * for this class.
	 */
	public final static String atch$ProductDependencyRule$PrimaryKey = "ObjName";


	/**
	 * Returns whatever the data manager finds for the key, cast to IlEntity.
	 */
	public static IlEntity find(String pk) {
		return (IlEntity) DataManagerFactory.get().findByPrimaryKey(
				ProductDependencyRule.class, pk);
	}

	/**
	 * Unlike the getters, a failed create propagates as DataManagerException to the caller.
	 */
	public static IlEntity create(String pk) throws DataManagerException {
		return (IlEntity) DataManagerFactory.get().create(
				ProductDependencyRule.class, pk);
	}

	/**
	 * Each pair of abstract accessors reads and writes one stored field; implementations supply
	 * the storage.
	 */
	abstract protected long getdepRuleID();

	abstract protected void setdepRuleID(long depRuleID);

	abstract protected ActionTypeTP.ActionType getorderActionType();

	abstract protected void setorderActionType(ActionTypeTP.ActionType orderActionType);

	abstract protected boolean getchangedStatus();

	abstract protected void setchangedStatus(boolean changedStatus);

	abstract protected OrderActionStatusTP.OrderActionStatus getproductStatus();

	abstract protected void setproductStatus(OrderActionStatusTP.OrderActionStatus productStatus);

	abstract protected boolean getchangedAddress();

	abstract protected void setchangedAddress(boolean changedAddress);

	abstract protected boolean getchangedOwner();

	abstract protected void setchangedOwner(boolean changedOwner);

	abstract protected boolean getmandatory();

	abstract protected void setmandatory(boolean mandatory);

	abstract protected boolean getmandatoryForRef();

	abstract protected void setmandatoryForRef(boolean mandatoryForRef);

	abstract protected SalesChannelTP.SalesChannel getsalesChannel();

	abstract protected void setsalesChannel(SalesChannelTP.SalesChannel salesChannel);

	abstract protected boolean getmode();

	abstract protected void setmode(boolean mode);

	abstract protected RoleTP.Role getrole();

	abstract protected void setrole(RoleTP.Role role);

	abstract protected String getrelationID();

	abstract protected void setrelationID(String relationID);

	abstract protected boolean getmustResolve();

	abstract protected void setmustResolve(boolean mustResolve);

	/**
	 * Holds several order action types, alongside the single type kept by getorderActionType.
	 */
	abstract protected ListSet getorderActionTypes();

	abstract protected void setorderActionTypes(ListSet orderActionTypes);

	abstract protected boolean getautomaticManual();

	abstract protected void setautomaticManual(boolean automaticManual);

	abstract protected boolean getinformUser();

	abstract protected void setinformUser(boolean informUser);

	abstract protected String getmessage();

	abstract protected void setmessage(String message);

	/**
	 * Exception-less getter method for the saved values of the primitive
	 * (not value-holder based) properties of the entity.
	 */
	public long getDepRuleID() {
		// A failure yields -1, which callers cannot tell apart from a stored -1 without checking
		// the message stack.
		try {
			return getdepRuleID();
		} catch(Exception e) {
			// Passes the caught exception and true along with message 3009; every getter below
			// repeats this same pattern.
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);

			return -1;
		}
	}

	public RoleTP.Role getRoleVal() {
		try {
			// Object-valued getters fall back to null on failure.
			return getrole();
		} catch(Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);

			return null;
		}
	}

	public ActionTypeTP.ActionType getOrderActionTypeVal() {
		try {
			return getorderActionType();
		} catch(Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);

			return null;
		}
	}

	public boolean getChangedStatusVal() {
		try {
			// Boolean getters fall back to false, the same value as a stored false, so callers
			// that must tell them apart check the message stack.
			return getchangedStatus();
		} catch(Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);

			return false;
		}
	}

	public OrderActionStatusTP.OrderActionStatus getProductStatusVal() {
		try {
			return getproductStatus();
		} catch(Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);

			return null;
		}
	}

	public boolean getChangedAddressVal() {
		try {
			return getchangedAddress();
		} catch(Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);

			return false;
		}
	}

	public boolean getChangedOwnerVal() {
		try {
			return getchangedOwner();
		} catch(Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);

			return false;
		}
	}

	public boolean getMandatoryVal() {
		try {
			return getmandatory();
		} catch(Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);

			return false;
		}
	}

	public boolean getMandatoryForRefVal() {
		try {
			return getmandatoryForRef();
		} catch(Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);

			return false;
		}
	}

	public SalesChannelTP.SalesChannel getSalesChannelVal() {
		try {
			return getsalesChannel();
		} catch(Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);

			return null;
		}
	}

	public boolean getModeVal() {
		try {
			return getmode();
		} catch(Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);

			return false;
		}
	}

	public String getRelationIDVal() {
		try {
			return getrelationID();
		} catch(Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);

			return null;
		}
	}

	public boolean getMustResolveVal() {
		try {
			return getmustResolve();
		} catch(Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);

			return false;
		}
	}

	public ListSet getOrderActionTypesVal() {
		try {
			// Falls back to the shared EpiCollections.EMPTY_LISTSET rather than null.
			return getorderActionTypes();
		} catch(Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);

			return EpiCollections.EMPTY_LISTSET;
		}
	}

	public boolean getAutomaticManualVal() {
		try {
			return getautomaticManual();
		} catch(Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);

			return false;
		}
	}

	public boolean getInformUserVal() {
		try {
			return getinformUser();
		} catch(Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);

			return false;
		}
	}

	public String getMessageVal() {
		try {
			// As with the other object getters, a null result may mean either no stored message or
			// a failed read.
			return getmessage();
		} catch(Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);

			return null;
		}
	}
}
