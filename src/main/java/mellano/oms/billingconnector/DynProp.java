/*
 * Defines an abstract persistent entity holding four string properties (element id, element type,
 * property name and value), with static lookup and creation through the data manager returned by
 * DataManagerFactory.get(), keyed by a primary key string. Each property has abstract raw
 * accessors plus a "Val" wrapper pair that never throws. Instead, the wrapper pushes an IlMessage
 * onto the current IlSession's message stack and returns null or ErrorCode.errorCN, so callers
 * must check the return value and then read the stack.
 */
package mellano.oms.billingconnector;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;

public abstract class DynProp extends IlEntity implements BusinessObject, NonTransactional {

	public static final String atch$DynProp$PrimaryKey = "ObjName";

	/**
	 * Asks the factory for its data manager on every call and casts the result to IlEntity.
	 */
	public static IlEntity find(String pk) {
		return (IlEntity) DataManagerFactory.get().findByPrimaryKey(DynProp.class, pk);
	}

	/**
	 * Unlike the Val wrappers, failures here reach the caller as DataManagerException and nothing
	 * is pushed onto the message stack.
	 */
	public static IlEntity create(String pk) throws DataManagerException {
		return (IlEntity) DataManagerFactory.get().create(DynProp.class, pk);
	}

	public abstract String getelementId();

	public abstract void setelementId(String value);

	/**
	 * Any exception from getelementId becomes message 3009 on the session stack and a null return.
	 * Null is also a possible stored value, so after a null the stack is the only way to tell a
	 * failure apart.
	 */
	public String getElementIdVal() {
		try {
			return getelementId();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * Returns successCN only if setelementId completed; any exception yields errorCN after the
	 * message is pushed.
	 */
	public ErrorCode setElementIdVal(String val) {
		try {
			setelementId(val);
			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	public abstract String getelementType();

	public abstract void setelementType(String value);

	/**
	 * Follows the same catch-and-push pattern as getElementIdVal, here for the element type.
	 */
	public String getElementTypeVal() {
		try {
			return getelementType();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	public ErrorCode setElementTypeVal(String val) {
		try {
			setelementType(val);
			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	public abstract String getpropertyName();

	public abstract void setpropertyName(String value);

	/**
	 * Follows the same catch-and-push pattern for the property name; a null return is ambiguous in
	 * the same way.
	 */
	public String getPropertyNameVal() {
		try {
			return getpropertyName();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	public ErrorCode setPropertyNameVal(String val) {
		try {
			setpropertyName(val);
			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	public abstract String getvalue();

	public abstract void setvalue(String value);

	public String getValueVal() {
		try {
			return getvalue();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * Returns errorCN, with the message pushed, whenever setvalue throws.
	 */
	public ErrorCode setValueVal(String val) {
		try {
			setvalue(val);
			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

}
