/*
 * Extends the payer-reference record of ApPayerReference with an investment BAN and third-party
 * payer fields. Field storage sits behind protected abstract accessors that a concrete subclass
 * supplies. The public Val methods read through those accessors and write through the inherited
 * setField with the static Attribute handles. Each Val method catches any exception, pushes it as
 * an IlMessage on the current IlSession's message stack, and returns null or ErrorCode.errorCN
 * instead of throwing. Instances come from the static find and create, which pass this class and
 * the key to the DataManagerFactory's data manager; onCreate then resets the fields.
 */
package mellano.oms.osproduct;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.OnCreate;
import mellano.oms.apcore.ApPayerReference;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.BooleanValTP;

public abstract class ApPayerReferenceInv extends ApPayerReference implements BusinessObject, OnCreate
{
	public static final String atch$ApPayerReferenceInv$PrimaryKey = "ObjName" ;

	/**
	 * The result is cast to IlEntity, so a found object of another type throws ClassCastException
	 * here.
	 */
	public static IlEntity find(String pk) {
		return (IlEntity)DataManagerFactory.get().findByPrimaryKey(ApPayerReferenceInv.class, pk);
	}

	/**
	 * Unlike the Val methods below, a DataManagerException from creation reaches the caller.
	 */
	public static IlEntity create(String pk) throws DataManagerException {
		return (IlEntity)DataManagerFactory.get().create(ApPayerReferenceInv.class, pk);
	}
	
	/**
	 * Runs the parent's initialisation first, then clears the BAN, contract number and VAT number
	 * and sets the third-party flag to BooleanValTP._0. paymentAgreement, TPLfreeText and TPLname
	 * are left as the parent step and the storage leave them.
	 */
	public void onCreate() {
		super.onCreate();
		setinvestmentBan(null);
		setTPLcontractNumber(null);
		setTPLvatNum(null);
		setisTPLpayer(BooleanValTP._0);
	}

	/**
	 * These raw storage accessors are protected, so outside code goes through the Val wrappers and
	 * gets their exception handling.
	 */
	protected abstract String getinvestmentBan();
	protected abstract void setinvestmentBan(String val);
	
	/**
	 * Contract Number with third party.
	 */
	protected abstract String getTPLcontractNumber();
	protected abstract void setTPLcontractNumber(String val);
	
	/**
	 * VAT Number of the Third-party.
	 */
	protected abstract String getTPLvatNum();
	protected abstract void setTPLvatNum(String val);
	
	/**
	 * A flag that indicates whether the payment agreement is between the investor client and a third party (True)
	 * or between the investor client and the operator (False).
	 */
	protected abstract BooleanValTP.BooleanVal getisTPLpayer();
	protected abstract void setisTPLpayer(BooleanValTP.BooleanVal val);
	
	/**
	 * Customer Payment Agreement
	 */
	protected abstract String getpaymentAgreement();
	protected abstract void setpaymentAgreement(String val);
	
	/**
	 * Free text used as ID of the third party.
	 */
	protected abstract String getTPLfreeText();
	protected abstract void setTPLfreeText(String val);
	
	/**
	 * Name of the Third Party payer
	 */
	protected abstract String getTPLname();
	protected abstract void setTPLname(String val);
	
	/**
	 * Attribute handles are resolved once at class initialisation by field name. Each string
	 * matches the suffix of its abstract accessor pair, and the setters below pass the handle to
	 * setField to name the field being written.
	 */
	public static final Attribute _investmentBan =
		Utils.requireAttribute(ApPayerReferenceInv.class, "investmentBan");
	
	public static final Attribute _TPLcontractNumber =
		Utils.requireAttribute(ApPayerReferenceInv.class, "TPLcontractNumber");
	
	public static final Attribute _TPLvatNum =
		Utils.requireAttribute(ApPayerReferenceInv.class, "TPLvatNum");

	public static final Attribute _isTPLpayer =
		Utils.requireAttribute(ApPayerReferenceInv.class, "isTPLpayer");

	public static final Attribute _paymentAgreement =
		Utils.requireAttribute(ApPayerReferenceInv.class, "paymentAgreement");

	public static final Attribute _TPLfreeText =
		Utils.requireAttribute(ApPayerReferenceInv.class, "TPLfreeText");

	public static final Attribute _TPLname =
		Utils.requireAttribute(ApPayerReferenceInv.class, "TPLname");
	
	public ApPayerReferenceInv() {
		super();
	}

	/**
	 * Returns "Investment BAN"
	 */
	public String getInvestmentBanVal() {
		// Reads straight through the abstract getter. On any exception the failure is recorded on
		// the session's message stack and null is returned, so null means either an unset value or
		// a failed read.
		try {
			return(getinvestmentBan());
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return (null);
		}
	}

	/**
	 * Set "Investment BAN"
	 */
	 public ErrorCode setInvestmentBanVal(String newval) {
		try {
			// Returns setField's ErrorCode unchanged; errorCN is also what a thrown exception
			// becomes below.
			return(setField(_investmentBan, newval));
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return (ErrorCode.errorCN);
		}
	}

	 public ErrorCode setTPLcontractNumberVal(String newval) {
		try {
			return(setField(_TPLcontractNumber, newval));
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return (ErrorCode.errorCN);
		}
	}
	 
	public String getTPLcontractNumberVal() {
		try {
			return(getTPLcontractNumber());
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return (null);
		}
	}

	public ErrorCode setPaymentAgreementVal(String newval) {
		try {
			return(setField(_paymentAgreement, newval));
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return (ErrorCode.errorCN);
		}
	}
	
	public String getPaymentAgreementVal() {
		try {
			return(getpaymentAgreement());
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return (null);
		}
	}	

	 public ErrorCode setTPLvatNumVal(String newval) {
		try {
			return(setField(_TPLvatNum, newval));
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return (ErrorCode.errorCN);
		}
	}

	public String getTPLvatNumVal() {
		try {
			return(getTPLvatNum());
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return (null);
		}
	}
	
	/**
	 * Takes a BooleanValTP.BooleanVal rather than a Java boolean, so the flag is set with
	 * constants such as the BooleanValTP._0 used by onCreate.
	 */
	public ErrorCode setIsTPLpayerVal(BooleanValTP.BooleanVal newval) {
		try {
			return(setField(_isTPLpayer, newval));
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return (ErrorCode.errorCN);
		}
	}

	public BooleanValTP.BooleanVal getIsTPLpayerVal() {
		try {
			return(getisTPLpayer());
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return (null);
		}
	}
	
	public ErrorCode setTPLnameVal(String newval) {
		try {
			return(setField(_TPLname, newval));
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return (ErrorCode.errorCN);
		}
	}

	public String getTPLnameVal() {
		try {
			return(getTPLname());
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return (null);
		}
	}
	
	public ErrorCode setTPLfreeTextVal(String newval) {
		try {
			return(setField(_TPLfreeText, newval));
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return (ErrorCode.errorCN);
		}
	}

	/**
	 * Like the other wrappers it catches Exception only, so an Error thrown by the accessor still
	 * propagates.
	 */
	public String getTPLfreeTextVal() {
		try {
			return(getTPLfreeText());
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return (null);
		}
	}

}
