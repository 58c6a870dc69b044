/*
 * Defines an abstract, persistent, non-transactional order search-result entity whose attribute
 * storage is left to a concrete subclass through abstract get/set pairs. Static find and create
 * look up or make an instance by String primary key through the data manager from
 * DataManagerFactory, and cast the result to IlEntity. Each Val method calls one abstract
 * accessor. If that accessor throws any Exception, the method pushes an IlMessage with code 3009
 * and the cause onto the current IlSession's message stack instead of rethrowing, and the getters
 * then yield null. The String constants pair attribute names with table-qualified column
 * expressions.
 */
package mellano.oms.oqs;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.Persistent;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.TitleTP;

import java.util.Date;

public abstract class SearchResultOrderBase extends SearchResultBase implements Persistent, NonTransactional {

	/**
	 * Constants named atch$<attribute>$PersistentAtrName give the column expression paired with
	 * the attribute between the dollar signs. The prefixes ORD, ORDGR and CUST qualify each column
	 * by table alias.
	 */
	public static final String atch$customerId$PersistentAtrName = "ORD.CUSTOMER_ID";

	public static final String atch$orderReferenceNumber$PersistentAtrName = "ORD.REFERENCE_NUMBER";

	public static final String atch$m_projectName$PersistentAtrName = "ORDGR.NAME";

	public static final String atch$organizationOwnerId$PersistentAtrName = "ORD.ORG_OWNER_ID";

	public static final String atch$creationDate$PersistentAtrName = "ORD.APPLICATION_DATE ";

	public static final String atch$orderUnitId$PersistentAtrName = "ORD.ORDER_UNIT_ID";

	/**
	 * The customer name is not a single column but the SQL concatenation of last name and first
	 * name, with no separator between them.
	 */
	public static final String atch$os_customerName$PersistentAtrName = "CUST.LAST_NAME || CUST.FIRST_NAME";

	public static final String atch$customerTitle$PersistentAtrName = "CUST.TITLE";

	public static final String atch$os_extOrderRef$PersistentAtrName = "ORD.EXT_REF_NUM";

	public static final String atch$os_receptionDate$PersistentAtrName = "ORD.CTDB_CRE_DATETIME";

	/**
	 * Declares no-transaction mode as an attribute setting, alongside the NonTransactional marker
	 * interface.
	 */
	public static final String atch$SearchResultOrderBase$NoTransaction = "yes";

	/**
	 * Names ObjName as the primary-key attribute.
	 */
	public static final String atch$SearchResultOrderBase$PrimaryKey = "ObjName";

	/**
	 * Looks the entity up by primary key through the factory's current data manager, using this
	 * abstract class as the type. The result is cast, so a return that is not an IlEntity fails
	 * with ClassCastException.
	 */
	public static IlEntity find(String pk) {
		return (IlEntity) DataManagerFactory.get().findByPrimaryKey(SearchResultOrderBase.class, pk);
	}

	/**
	 * Unlike the Val wrappers, a DataManagerException from creation propagates to the caller
	 * rather than going to the message stack.
	 */
	public static IlEntity create(String pk) throws DataManagerException {
		return (IlEntity) DataManagerFactory.get().create(SearchResultOrderBase.class, pk);
	}

	/**
	 * The raw accessors are implemented by the concrete subclass. Within this class they are
	 * reached only through the matching Val wrapper below.
	 */
	public abstract String getcustomerId();

	public abstract void setcustomerId(String value);

	public abstract String getorderReferenceNumber();

	public abstract void setorderReferenceNumber(String value);

	public abstract String getm_projectName();

	public abstract void setm_projectName(String value);

	public abstract String getorganizationOwnerId();

	public abstract void setorganizationOwnerId(String value);

	public abstract Date getcreationDate();

	public abstract void setcreationDate(Date value);

	public abstract String getorderUnitId();

	public abstract void setorderUnitId(String value);

	public abstract String getos_customerName();

	public abstract void setos_customerName(String value);

	public abstract TitleTP.Title getcustomerTitle();

	public abstract void setcustomerTitle(TitleTP.Title value);

	public abstract String getos_extOrderRef();

	public abstract void setos_extOrderRef(String value);

	public abstract Date getos_receptionDate();

	public abstract void setos_receptionDate(Date value);

	/**
	 * A null return means either a stored null or a failed read. Callers that must tell these
	 * apart have to inspect the session message stack, where the caught exception is pushed.
	 */
	public String getOrderReferenceNumberVal() {
		try {

			return getorderReferenceNumber();
		} catch (Exception e) {

			// Every wrapper in this class pushes the same code 3009, so the message carries the
			// cause but not which attribute failed.
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;

		}
	}

	/**
	 * A failure is swallowed after being reported, so the caller continues as if the value were
	 * set. Nothing here restores the previous value.
	 */
	public void setOrderReferenceNumberVal(String newval) {
		try {

			setorderReferenceNumber(newval);
		} catch (Exception e) {

			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);

		}
	}

	public String getOrderUnitIdVal() {
		try {

			return getorderUnitId();
		} catch (Exception e) {

			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;

		}
	}

	public void setOrderUnitIdVal(String newval) {
		try {

			setorderUnitId(newval);
		} catch (Exception e) {

			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);

		}
	}

	public String getProjectNameVal() {
		try {

			return getm_projectName();
		} catch (Exception e) {

			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;

		}
	}

	public void setProjectNameVal(String newval) {
		try {

			setm_projectName(newval);
		} catch (Exception e) {

			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);

		}
	}

	public String getOrganizationOwnerIdVal() {
		try {

			return getorganizationOwnerId();
		} catch (Exception e) {

			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;

		}
	}

	public void setOrganizationOwnerIdVal(String newval) {
		try {

			setorganizationOwnerId(newval);
		} catch (Exception e) {

			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);

		}
	}

	public Date getCreationDateVal() {
		try {

			return getcreationDate();
		} catch (Exception e) {

			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;

		}
	}

	public void setCreationDateVal(Date newval) {
		try {

			setcreationDate(newval);
		} catch (Exception e) {

			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);

		}
	}

	public String getCustomerIdVal() {
		try {

			return getcustomerId();
		} catch (Exception e) {

			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;

		}
	}

	public void setCustomerIdVal(String newval) {
		try {

			setcustomerId(newval);
		} catch (Exception e) {

			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);

		}
	}

	public void setOs_CustomerNameVal(String newval) {
		try {

			setos_customerName(newval);
		} catch (Exception e) {

			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);

		}
	}

	public String getOs_CustomerNameVal() {
		try {

			return getos_customerName();
		} catch (Exception e) {

			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;

		}
	}

	/**
	 * Title values are TitleTP.Title instances. The wrapper adds no check of its own, so null is
	 * passed straight to setcustomerTitle.
	 */
	public void setCustomerTitleVal(TitleTP.Title newval) {
		try {

			setcustomerTitle(newval);
		} catch (Exception e) {

			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);

		}
	}

	public TitleTP.Title getCustomerTitleVal() {
		try {

			return getcustomerTitle();
		} catch (Exception e) {

			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;

		}
	}

	public void setOs_extOrderRefVal(String newval) {
		try {

			setos_extOrderRef(newval);
		} catch (Exception e) {

			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);

		}
	}

	public String getOs_extOrderRefVal() {
		try {

			return getos_extOrderRef();
		} catch (Exception e) {

			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;

		}
	}

	/**
	 * Reception date and creation date are separate attributes, paired with different ORD columns.
	 */
	public void setOs_receptionDateVal(Date newval) {
		try {

			setos_receptionDate(newval);
		} catch (Exception e) {

			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);

		}
	}

	public Date getOs_receptionDateVal() {
		try {

			return getos_receptionDate();
		} catch (Exception e) {

			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;

		}
	}

}
