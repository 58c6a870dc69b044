/*
 * Describes the attributes of a search result row. Each of the ten attributes has three parts: an
 * abstract lower-case get/set pair, a PersistentAtrName constant naming the column expression it
 * maps to, and a capitalised Val accessor pair that wraps the abstract one. The Val accessors
 * catch any exception, push message 3009 onto the session message stack, and return null from
 * getters and nothing from setters, so exceptions never reach their callers. The atch$ constants
 * carry the entity's settings as attachments: it is non-transactional, keyed by ObjName, and six
 * of its getters carry an ExportAsMethod marker.
 */
package mellano.oms.apqs;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.Persistent;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.TitleTP;
import mellano.oms.infra.domains.dynamic.DynServiceTypeTP;
import mellano.oms.oqs.SearchResultBase;

public abstract class SearchResultApBase
	extends SearchResultBase
	implements Persistent, NonTransactional
 {
	/* $attribute Persistency start */
	public static final String atch$apId$PersistentAtrName = "AI_V.AP_ID";

	/**
	 * Each PersistentAtrName constant maps one attribute to a column expression qualified by a
	 * table alias such as AI_V, AI, CUST_R, CUST, N or APTCH; the apId mapping sits just above.
	 */
	public static final String atch$customerId$PersistentAtrName =
		"CUST_R.CUSTOMER_ID";

	public static final String atch$serviceType$PersistentAtrName =
		"AI.SERVICE_TYPE";

	public static final String atch$serviceId$PersistentAtrName =
		"AI.SERVICE_ID";

	public static final String atch$productStatus$PersistentAtrName =
		"AI_V.STATUS";

	public static final String atch$itemCaption$PersistentAtrName =
		"N.NAME_TEXT";

	public static final String atch$installationAddressId$PersistentAtrName =
		"AI.INSTAL_ADDRESS_ID";

	/**
	 * custName is not a single column: the expression joins last name and first name with the SQL
	 * || operator and no separator, so last name "Ab" and first name "Cd" read as "AbCd".
	 */
	public static final String atch$custName$PersistentAtrName =
		"CUST.LAST_NAME || CUST.FIRST_NAME";

	public static final String atch$customerTitle$PersistentAtrName =
		"CUST.TITLE";

	/**
	 * secretIndicator is the only attribute read through the APTCH alias.
	 */
	public static final String atch$secretIndicator$PersistentAtrName =
		"APTCH.SECRET_IND";

	/* $attribute Persistency end */
	/* $entity NonTransactional flag starts */
	public static final String atch$SearchResultApBase$NoTransaction = "yes";
	/* $entity NonTransactional flag ends */
	/* $entity PrimaryKey starts */
	public static final String atch$SearchResultApBase$PrimaryKey = "ObjName";
	/* $entity PrimaryKey ends */
	//BEGIN_JAVA.GENERIO
	/** Generated Find method, using Primary Key */
	public static IlEntity find(String pk) {
		// Looks the row up by its ObjName primary key; unlike the Val accessors, this method and
		// create below do not catch failures, and create lets DataManagerException reach the
		// caller.
		return (IlEntity) DataManagerFactory.get().findByPrimaryKey(
			SearchResultApBase.class,
			pk);
	}
	/** Generated Create method, using Primary Key */
	public static IlEntity create(String pk) throws DataManagerException {
		return (IlEntity) DataManagerFactory.get().create(
			SearchResultApBase.class,
			pk);
	}
	//END_JAVA.GENERIO
	public abstract String getapId();
	/**
	 * The abstract get/set pairs declared here are called in this class only by the Val wrappers
	 * further down, which add the error handling.
	 */
	public abstract void setapId(String newValue);
	public abstract String getcustomerId();
	public abstract void setcustomerId(String newValue);
	public abstract DynServiceTypeTP.DynServiceType getserviceType();
	public abstract void setserviceType(
		DynServiceTypeTP.DynServiceType newValue);
	public abstract String getserviceId();
	public abstract void setserviceId(String newValue);
	public abstract APStatusTP.APStatus getproductStatus();
	public abstract void setproductStatus(APStatusTP.APStatus newValue);
	public abstract String getitemCaption();
	public abstract void setitemCaption(String newValue);
	public abstract String getinstallationAddressId();
	public abstract void setinstallationAddressId(String newValue);
	public abstract String getcustName();
	public abstract void setcustName(String newValue);
	public abstract TitleTP.Title getcustomerTitle();
	public abstract void setcustomerTitle(TitleTP.Title newValue);

	public abstract String getsecretIndicator();
	public abstract void setsecretIndicator(String newValue);

	/**
	 * Returns the stored AP id, or null after pushing message 3009 if the read throws, so a null
	 * result means either an unset value or a failure, and only the message stack tells the two
	 * apart.
	 */
	public java.lang.String getApIdVal() {
		try {
			return getapId();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
	}
	/* $ExportAsMethod */ public static final String atch$ApIdVal$ExportAsMethod =
		null;

	/**
	 * Setters return nothing, so a failed write shows up only as message 3009 on the session
	 * stack.
	 */
	public void setApIdVal(java.lang.String newval) {
		try {
			setapId(newval);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	public mellano.oms.infra.domains.dynamic.DynServiceTypeTP.DynServiceType getServiceTypeVal() {
		try {
			return getserviceType();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
	}
	/* $ExportAsMethod */ public static final String atch$ServiceTypeVal$ExportAsMethod =
		null;

	public void setServiceTypeVal(mellano.oms.infra.domains.dynamic.DynServiceTypeTP.DynServiceType newval) {
		try {
			setserviceType(newval);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	public java.lang.String getServiceIdVal() {
		try {
			return getserviceId();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
	}
	/* $ExportAsMethod */ public static final String atch$ServiceIdVal$ExportAsMethod =
		null;

	public void setServiceIdVal(java.lang.String newval) {
		try {
			setserviceId(newval);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	/**
	 * The status arrives as an APStatus domain value mapped from the AI_V.STATUS column.
	 */
	public mellano.oms.infra.domains.APStatusTP.APStatus getProductStatusVal() {
		try {
			return getproductStatus();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
	}
	/* $ExportAsMethod */ public static final String atch$ProductStatusVal$ExportAsMethod =
		null;

	public void setProductStatusVal(mellano.oms.infra.domains.APStatusTP.APStatus newval) {
		try {
			setproductStatus(newval);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	public java.lang.String getItemCaptionVal() {
		try {
			return getitemCaption();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
	}
	/* $ExportAsMethod */ public static final String atch$ItemCaptionVal$ExportAsMethod =
		null;

	public void setItemCaptionVal(java.lang.String newval) {
		try {
			setitemCaption(newval);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	public java.lang.String getCustomerIdVal() {
		try {
			return getcustomerId();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
	}
	/* $ExportAsMethod */ public static final String atch$CustomerIdVal$ExportAsMethod =
		null;

	public void setCustomerIdVal(java.lang.String newval) {
		try {
			setcustomerId(newval);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	/**
	 * From here on the getters carry no ExportAsMethod constant; only the six getters above (ApId,
	 * ServiceType, ServiceId, ProductStatus, ItemCaption and CustomerId) have one.
	 */
	public java.lang.String getInstallationAddressIdVal() {
		try {
			return getinstallationAddressId();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
	}

	public void setInstallationAddressIdVal(java.lang.String newval) {
		try {
			setinstallationAddressId(newval);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	/**
	 * Returns the combined last-plus-first-name value produced by the custName column expression.
	 */
	public java.lang.String getCustNameVal() {
		try {
			return getcustName();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
	}

	public void setCustNameVal(java.lang.String newval) {
		try {
			setcustName(newval);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	public mellano.oms.infra.domains.TitleTP.Title getCustomerTitleVal() {
		try {
			return getcustomerTitle();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
	}

	public void setCustomerTitleVal(mellano.oms.infra.domains.TitleTP.Title newval) {
		try {
			setcustomerTitle(newval);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	/**
	 * The secret indicator is held as a plain String rather than a typed domain value, unlike
	 * status, service type and title.
	 */
	public java.lang.String getSecretIndicatorVal() {
		try {
			return getsecretIndicator();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
	}

	/**
	 * This setter follows the same pattern as the other setters: it has no return value, and a
	 * failure surfaces only as message 3009.
	 */
	public void setSecretIndicatorVal(java.lang.String newval) {
		try {
			setsecretIndicator(newval);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}
}
