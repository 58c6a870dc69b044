/*
 * Persistent entity holding caller, subscriber and order-flag attributes, using the same
 * guarded-accessor pattern as AlRootSet. Each attribute has a protected abstract get/set pair that
 * a subclass implements. The public *Val methods wrap one of those calls each. On any Exception
 * they push an IlMessage built from code 3009 and the exception onto the session's message stack,
 * then return false for boolean getters, null for String getters, or ErrorCode.errorCN for
 * setters, while successful setters return ErrorCode.successCN. find and create go through the
 * shared data manager keyed on CrmRootSet.class, and AlRootSet links to an instance through its
 * crmRootSet accessors.
 */
package mellano.oms.rootset;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.AbstractBusinessObject;
import mellano.epi.reflect.Persistent;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;

/** 
rootset
parent: IlEntity
Persistent: true
*/
public abstract class CrmRootSet extends IlEntity
	implements AbstractBusinessObject, Persistent
{
	/**
	 * Lookup through the shared data manager under CrmRootSet.class. Exceptions are not caught
	 * here, unlike the *Val wrappers.
	 */
	public static CrmRootSet find(String pk)
	{
		return (CrmRootSet) mellano.epi.datamanager.DataManagerFactory.get().findByPrimaryKey(CrmRootSet.class, pk);
	}

	/**
	 * DataManagerException from the data manager reaches the caller directly instead of being
	 * pushed onto the message stack.
	 */
	public static CrmRootSet create(String pk) throws DataManagerException
	{
		return (CrmRootSet) DataManagerFactory.get().create(CrmRootSet.class, pk);
	}

	/**
	 * Seeds no attribute, so a new instance holds whatever values the implementing subclass starts
	 * with.
	 */
	public void onCreate() {
	}

    /**
     * Raw per-attribute accessors implemented by a subclass; the public *Val wrappers below call
     * the ones they cover and catch their exceptions.
     */
    protected abstract boolean getisRestartMode();

	protected abstract void setisRestartMode(boolean p0);

	protected abstract String getcallerFirstName();

	protected abstract void setcallerFirstName(String p0);

	protected abstract String getcallerLastName();

	protected abstract void setcallerLastName(String p0);

	protected abstract String getsubscriberFName();

	protected abstract void setsubscriberFName(String p0);

	protected abstract String getsubscriberLName();

	protected abstract void setsubscriberLName(String p0);

	protected abstract boolean getisRestartable();

	protected abstract void setisRestartable(boolean p0);

	protected abstract boolean getisSvcRequired();

	protected abstract void setisSvcRequired(boolean p0);

	protected abstract boolean getisImmediateOrder();

	protected abstract void setisImmediateOrder(boolean p0);

	protected abstract String getcallerAccountId();

	protected abstract void setcallerAccountId(String p0);

	protected abstract String getcallerAccountName();

	protected abstract void setcallerAccountName(String p0);

	protected abstract String getcallerContactId();

	protected abstract void setcallerContactId(String p0);

	protected abstract String getcallerAddressId();

	protected abstract void setcallerAddressId(String p0);

	protected abstract String getsubscriberContactId();

	protected abstract void setsubscriberContactId(String p0);

	protected abstract String getsubscriberAddressId();

	protected abstract void setsubscriberAddressId(String p0);

	protected abstract String getsubscriberId();

	protected abstract void setsubscriberId(String p0);

	protected abstract String getsubscriberAccountId();

	protected abstract void setsubscriberAccountId(String p0);

	protected abstract String getsubscriptionAdditionalName();

	protected abstract void setsubscriptionAdditionalName(String p0);

	protected abstract boolean getsubscriptionUseAccountName();

	protected abstract void setsubscriptionUseAccountName(boolean p0);
	
	protected abstract String getcustomerId();

	protected abstract void setcustomerId(String p0);

	/**
	 * A false result can be either a stored false or a caught failure; only the pushed message
	 * tells them apart.
	 */
	public boolean getIsRestartModeVal() {
		try {
			return getisRestartMode();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}

	/**
	 * Failure is reported as errorCN rather than thrown, so callers must check the returned code
	 * to know whether the flag was stored.
	 */
	public ErrorCode setIsRestartModeVal(boolean newVal) {
		try {
			setisRestartMode(newVal);
			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * A null result can be either an unset name or a caught failure.
	 */
	public String getCallerFirstNameVal() {
		try {
			return getcallerFirstName();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}

	}

	/**
	 * Stores the value as given; nothing here checks for null or trims it.
	 */
	public ErrorCode setCallerFirstNameVal(String newVal) {
		try {
			setcallerFirstName(newVal);
			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * The caller's last name is stored apart from the first name, and nothing here combines the
	 * two.
	 */
	public String getCallerLastNameVal() {
		try {
			return getcallerLastName();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}

	}

	public ErrorCode setCallerLastNameVal(String newVal) {
		try {
			setcallerLastName(newVal);
			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * The subscriber name pair is separate from the caller name pair, and setting one copies
	 * nothing into the other.
	 */
	public String getSubscriberFNameVal() {
		try {
			return getsubscriberFName();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}

	}

	public ErrorCode setSubscriberFNameVal(String newVal) {
		try {
			setsubscriberFName(newVal);
			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * A null result can be either an unset name or a caught failure.
	 */
	public String getSubscriberLNameVal() {
		try {
			return getsubscriberLName();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}

	}

	/**
	 * Stores only the last-name part; the first name keeps its value.
	 */
	public ErrorCode setSubscriberLNameVal(String newVal) {
		try {
			setsubscriberLName(newVal);
			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}

	}

	/**
	 * This flag is separate from the restart-mode flag read by getIsRestartModeVal, and neither
	 * setter changes the other.
	 */
	public boolean getIsRestartableVal() {
		try {
			return getisRestartable();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}

	}

	/**
	 * Returns errorCN on failure, with the cause left on the message stack.
	 */
	public ErrorCode setIsRestartableVal(boolean newVal) {
		try {
			setisRestartable(newVal);
			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * A false result can be either a stored false or a caught failure.
	 */
	public boolean getIsSvcRequiredVal() {
		try {
			return getisSvcRequired();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}

	}

	/**
	 * Changes only this flag; no other attribute is touched.
	 */
	public ErrorCode setIsSvcRequiredVal(boolean newVal) {
		try {
			setisSvcRequired(newVal);
			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * A false result can be either a stored false or a caught failure; only the pushed message
	 * tells them apart.
	 */
	public boolean getIsImmediateOrderVal() {
		try {
			return getisImmediateOrder();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}

	}

	/**
	 * Failure is reported as errorCN rather than thrown, so callers must check the returned code.
	 */
	public ErrorCode setIsImmediateOrderVal(boolean newVal) {
		try {
			setisImmediateOrder(newVal);
			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * The caller account id and account name are separate attributes; setting one does not update
	 * the other.
	 */
	public String getCallerAccountIdVal() {
		try {
			return getcallerAccountId();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}

	}

	/**
	 * Stores the id as given, with no lookup to confirm that the account exists.
	 */
	public ErrorCode setCallerAccountIdVal(String newVal) {
		try {
			setcallerAccountId(newVal);
			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}

	}

	/**
	 * A null result can be either an unset name or a caught failure.
	 */
	public String getCallerAccountNameVal() {
		try {
			return getcallerAccountName();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}

	}

	/**
	 * Changes only the stored name; the caller account id keeps its value.
	 */
	public ErrorCode setCallerAccountNameVal(String newVal) {
		try {
			setcallerAccountName(newVal);
			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}

	}

	/**
	 * A null result can be either an unset id or a caught failure.
	 */
	public String getCallerContactIdVal() {
		try {
			return getcallerContactId();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * Stores the id as given; nothing here relates it to the caller account id.
	 */
	public ErrorCode setCallerContactIdVal(String newVal) {
		try {
			setcallerContactId(newVal);
			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}

	}

	/**
	 * A null result can be either an unset id or a caught failure.
	 */
	public String getCallerAddressIdVal() {
		try {
			return getcallerAddressId();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}

	}

	/**
	 * Changes only the caller address id; the subscriber address id is a separate attribute.
	 */
	public ErrorCode setCallerAddressIdVal(String newVal) {
		try {
			setcallerAddressId(newVal);
			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}

	}

	/**
	 * The subscriber contact id is stored apart from the caller contact id; neither accessor reads
	 * the other.
	 */
	public String getSubscriberContactIdVal() {
		try {
			return getsubscriberContactId();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}

	}

	/**
	 * Returns errorCN on failure, with the cause left on the message stack.
	 */
	public ErrorCode setSubscriberContactIdVal(String newVal) {
		try {
			setsubscriberContactId(newVal);
			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}

	}
	
	/**
	 * A null result can be either an unset id or a caught failure.
	 */
	public String getSubscriberAddressIdVal() {
		try {
			return getsubscriberAddressId();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}

	}

	/**
	 * Stores the id as given, with no lookup to confirm that the address exists.
	 */
	public ErrorCode setSubscriberAddressIdVal(String newVal) {
		try {
			setsubscriberAddressId(newVal);
			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}

	}

	/**
	 * A null result can be either an unset id or a caught failure.
	 */
	public String getSubscriberIdVal() {
		try {
			return getsubscriberId();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}

	}

	/**
	 * Changes only the subscriber id; the subscriber's account, contact and address ids keep their
	 * values.
	 */
	public ErrorCode setSubscriberIdVal(String newVal) {
		try {
			setsubscriberId(newVal);
			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}

	}

	/**
	 * A null result can be either an unset id or a caught failure.
	 */
	public String getSubscriberAccountIdVal() {
		try {
			return getsubscriberAccountId();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * Failure is reported as errorCN rather than thrown, so callers must check the returned code
	 * to know whether the id was stored.
	 */
	public ErrorCode setSubscriberAccountIdVal(String newVal) {
		try {
			setsubscriberAccountId(newVal);
			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}

	}
}
