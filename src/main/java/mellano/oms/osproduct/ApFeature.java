/*
 * Abstract persistent feature entity that keeps a feature value, remarks and a value name behind
 * abstract accessors that a subclass supplies. Getters read those accessors, and setters mostly
 * write through setField with the Attribute handles. On an exception, every wrapper pushes message
 * 3009 on the session message stack and, where it has a result, returns null or ErrorCode.errorCN.
 * The feature code is not a stored field: getFeatureCode derives it from the featureCode property
 * through ActivityServices.
 */
package mellano.oms.osproduct;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.Persistent;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.dynamic.DynFeatureCodeTP;
import mellano.oms.infra.domains.dynamic.DynFeatureValueTP;
import mellano.oms.infra.domains.dynamic.DynValueNameTP;
import mellano.oms.osact.general.ActivityServices;

public abstract class ApFeature extends ApFeatureContainer implements Persistent {
	public static final String atch$ApFeature$PrimaryKey = "ObjName";

	/**
	 * Works as the lookup in the other entity classes, but is bound to ApFeature.class; create
	 * lets DataManagerException reach the caller.
	 */
	public static IlEntity find(String pk) {
		return (IlEntity) DataManagerFactory.get().findByPrimaryKey(ApFeature.class, pk);
	}

	public static IlEntity create(String pk) throws DataManagerException {
		return (IlEntity) DataManagerFactory.get().create(ApFeature.class, pk);
	}

	/**
	 * @label Feature Value
	 */
	protected abstract DynFeatureValueTP.DynFeatureValue getfeatureValue();

	protected abstract void setfeatureValue(DynFeatureValueTP.DynFeatureValue value);

	/**
	 * @label Remarks
	 */
	protected abstract String getremarks();

	protected abstract void setremarks(String value);

	/**
	 * @label Feature Value Name
	 */
	protected abstract DynValueNameTP.DynValueName getvalueName();

	protected abstract void setvalueName(DynValueNameTP.DynValueName value);

	/**
	 * Handles resolved by property name at class initialisation and passed to setField by the
	 * setters.
	 */
	public static final Attribute _featureValue = Utils.requireAttribute(ApFeature.class, "featureValue");

	public static final Attribute _remarks = Utils.requireAttribute(ApFeature.class, "remarks");

	public static final Attribute _valueName = Utils.requireAttribute(ApFeature.class, "valueName");

	public DynValueNameTP.DynValueName getValueNameVal() {
		try {
			return getvalueName();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * Unlike the other setters, this writes through setvalueName directly and returns nothing, so
	 * a caller learns of a failure only from message 3009 on the session message stack.
	 */
	public void setValueNameVal(DynValueNameTP.DynValueName newval) {
		try {
			setvalueName(newval);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	public DynFeatureCodeTP.DynFeatureCode getFeatureCode() {
		try {
			// Reads the featureCode property value and looks it up as a DynFeatureCode code; an
			// exception in either step yields null and message 3009.
			return (DynFeatureCodeTP.DynFeatureCode) DynFeatureCodeTP.def.findByCode(ActivityServices.getPropertyValue(this, "featureCode"));
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	public DynFeatureValueTP.DynFeatureValue getFeatureValueVal() {
		try {
			return getfeatureValue();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	public ErrorCode setFeatureValueVal(DynFeatureValueTP.DynFeatureValue newval) {
		try {
			return setField(_featureValue, newval);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * A null return can mean either that there are no remarks or that the read failed and pushed
	 * message 3009.
	 */
	public String getFeatureRemarks() {
		try {
			return getremarks();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	public ErrorCode setFeatureRemarks(String newval) {
		try {
			return setField(_remarks, newval);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}
}
