/*
 * Persistent deposit entity whose attribute storage sits behind abstract get/set pairs, with
 * static helpers to create, look up and query deposits. A new deposit gets its ID through
 * createNewObj(oStatus): it takes the next value from the DepositIDService sequence, then calls
 * createNewObj(depositID, oStatus), which builds the entity through Factory. Failures there push
 * an IlMessage on the session message stack and return null instead of throwing, so callers must
 * check for null. clone links the original to its copy in both directions. The *Val setters then
 * follow the copiedTo link so the same change reaches every copy further down the chain.
 */
package mellano.oms.apbiz;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.error.ReadOnlyAttributeException;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.HasMacroLock;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.Persistent;
import mellano.oms.infra.DatabaseNameService;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.AllowedOverrideTypeTP;
import mellano.oms.infra.domains.CurrencyTP;
import mellano.oms.infra.domains.OverrideAmountTypeTP;
import mellano.oms.infra.domains.OverrideReasonTP;
import mellano.oms.omsinterface.ChargeInfo;

import java.util.ArrayList;
import java.util.List;

public abstract class CalculatedDeposit extends IlEntity implements Persistent, OnCreate, HasMacroLock {
    public static final String atch$CalculatedDeposit$PrimaryKey = "ObjName";
    /**
     * Attribute handles are resolved once when the class loads. customerID and level are the query
     * keys in getAllCustomerDeposits, and externalID is the key in
     * getCalculatedDepositsByExternalID.
     */
    public static final Attribute _customerID = Utils.requireAttribute(CalculatedDeposit.class, "customerID");
    public static final Attribute _level = Utils.requireAttribute(CalculatedDeposit.class, "level");
    public static final Attribute _externalID = Utils.requireAttribute(CalculatedDeposit.class, "externalID");
    public static final Attribute _actualAmount = Utils.requireAttribute(CalculatedDeposit.class, "actualAmount");
    public static final Attribute _originalAmount = Utils.requireAttribute(CalculatedDeposit.class, "originalAmount");
    public static final Attribute _overrideReason = Utils.requireAttribute(CalculatedDeposit.class, "overrideReason");

    public abstract double getactualAmount();

    public abstract void setactualAmount(double actualAmount);

    public abstract String getassociatedItemID();

    public abstract void setassociatedItemID(String associatedItemID);

    public abstract String getcreationReason();

    public abstract void setcreationReason(String creationReason);

    public abstract String getdepositID();

    public abstract void setdepositID(String depositID) throws ReadOnlyAttributeException;

    public abstract String getexternalID();

    public abstract void setexternalID(String externalID);

    /**
     * Sets the value here and then recurses into the copiedTo deposit, so in a chain A→B→C a call
     * on A updates all three. Calling setexternalID directly changes only this deposit. The
     * recursion stops at the first deposit with no copy.
     */
    public void setExternalIDVal(String externalID) {
        this.setexternalID(externalID);
        CalculatedDeposit toDep = this.getCopiedToDeposit();
        if(toDep != null) {
            toDep.setExternalIDVal(externalID);
        }

    }

    public abstract String getinvoiceNumber();

    public abstract void setinvoiceNumber(String invoiceNumber);

    /**
     * Propagates down the copy chain in the same way as setExternalIDVal.
     */
    public void setInvoiceNumberVal(String invoiceNumber) {
        this.setinvoiceNumber(invoiceNumber);
        CalculatedDeposit toDep = this.getCopiedToDeposit();
        if(toDep != null) {
            toDep.setInvoiceNumberVal(invoiceNumber);
        }

    }

    public abstract DepositLevelEnum getlevel();

    public abstract void setlevel(DepositLevelEnum level);

    public abstract String getorderActionID();

    public abstract void setorderActionID(String orderActionID);

    public abstract String getorderID();

    public abstract void setorderID(String orderID);

    public abstract double getoriginalAmount();

    public abstract void setoriginalAmount(double originalAmount);

    public abstract boolean isreturnedInd();

    public abstract void setreturnedInd(boolean returnedInd);

    /**
     * Propagates down the copy chain in the same way as setExternalIDVal.
     */
    public void setReturnedIndVal(boolean returnedInd) {
        this.setreturnedInd(returnedInd);
        CalculatedDeposit toDep = this.getCopiedToDeposit();
        if(toDep != null) {
            toDep.setReturnedIndVal(returnedInd);
        }

    }

    public abstract DepositStatusEnum getstatus();

    public abstract void setstatus(DepositStatusEnum status);

    /**
     * Propagates down the copy chain in the same way as setExternalIDVal.
     */
    public void setStatusVal(DepositStatusEnum status) {
        this.setstatus(status);
        CalculatedDeposit toDep = this.getCopiedToDeposit();
        if(toDep != null) {
            toDep.setStatusVal(status);
        }

    }

    public abstract String getcustomerID();

    public abstract void setcustomerID(String customerID);

    public abstract OverrideReasonTP.OverrideReason getoverrideReason();

    public abstract void setoverrideReason(OverrideReasonTP.OverrideReason overrideReason);

    public abstract String getoverrideReasonFreeText();

    public abstract void setoverrideReasonFreeText(String overrideReasonFreeText);

    public abstract boolean isacceptInd();

    public abstract void setacceptInd(boolean acceptInd);

    public abstract CurrencyTP.Currency getcurrency();

    public abstract void setcurrency(CurrencyTP.Currency currency);

    public abstract AllowedOverrideTypeTP.AllowedOverrideType getallowedOverrideType();

    public abstract void setallowedOverrideType(AllowedOverrideTypeTP.AllowedOverrideType allowedOverrideType);

    public abstract OverrideAmountTypeTP.OverrideAmountType getoverrideAmountType();

    public abstract void setoverrideAmountType(OverrideAmountTypeTP.OverrideAmountType overrideAmountType);

    public abstract String getCancelReason();

    public abstract void setCancelReason(String cancelReason);

    /**
     * Propagates down the copy chain in the same way as setExternalIDVal.
     */
    public void setCancelReasonVal(String cancelationReason) {
        this.setCancelReason(cancelationReason);
        CalculatedDeposit toDep = this.getCopiedToDeposit();
        if(toDep != null) {
            toDep.setCancelReasonVal(cancelationReason);
        }

    }

    public abstract CalculatedDeposit getCopiedFromDeposit();

    public abstract void setCopiedFromDeposit(CalculatedDeposit copiedFromDeposit);

    public abstract CalculatedDeposit getCopiedToDeposit();

    public abstract void setCopiedToDeposit(CalculatedDeposit copiedToDeposit);

    public boolean isOverriden() {
        // A null override type counts as not overridden, and so does OverrideAmountTypeTP.None,
        // compared by reference.
        return this.getoverrideAmountType() != null && this.getoverrideAmountType() != OverrideAmountTypeTP.None;
    }

    public static CalculatedDeposit create(String pk) throws DataManagerException {
        return (CalculatedDeposit)DataManagerFactory.get().create(CalculatedDeposit.class, pk);
    }

    public static CalculatedDeposit find(String pk) {
        return (CalculatedDeposit)DataManagerFactory.get().findByPrimaryKey(CalculatedDeposit.class, pk);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        //initializing string fields with null (not empty strings)
        setexternalID(null);
        // actualAmount starts at zero, the same value updateByChargeInfo(null) writes.
        setactualAmount(0);
        setcreationReason(null);
    }

    public static String getNewDepositID()
	{
		try
		{
			// The sequence value is converted to a String. Any exception, including a lookup
			// failure for the service, is reported as message 3009 and makes the method return
			// null.
			return Utils.strCast( ( DatabaseNameService.find("DepositIDService").getNextId() ) );
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage((short)3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
	}


    public static CalculatedDeposit createNewObj(String depositID, ErrorCodeHolder oStatus) {
        try {
            CalculatedDeposit newObj = null;
            // The holder starts out wrapping null, and Factory.createEntity puts the created
            // object into it while returning a status code.
            IlEntityHolder newObjH = new IlEntityHolder(newObj);
            oStatus.value = Factory.createEntity("mellano.oms.apbiz.CalculatedDeposit", depositID, newObjH);
            newObj = (CalculatedDeposit)newObjH.value;
            // Either a non-success code or an empty holder counts as failure. oStatus keeps
            // whatever the factory returned, so a success code can come back with a null result;
            // clone therefore checks both.
            if(oStatus.value != ErrorCode.successCN || newObj == null) {
                IlMessage msg = new IlMessage((short)381);
                IlSession.getSession().getMessageStack().push(msg);
                return null;
            }
            // setdepositID may throw ReadOnlyAttributeException. The catch below turns that into
            // message 3009 and a null result, even though oStatus already holds the factory's
            // success code.
            newObj.setdepositID(depositID);
            return newObj;
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage((short)3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
	}


	public static CalculatedDeposit createNewObj(ErrorCodeHolder oStatus)
	{
        try
		{
			String depositID = getNewDepositID();
    		// A null ID or the literal "unknown" from the sequence is rejected before any entity
    		// is created. oStatus is left untouched in that case.
    		if(depositID==null || depositID.equals("unknown")) 
			{
    	        IlMessage msg = new IlMessage((short)381);
        	    IlSession.getSession().getMessageStack().push(msg);
				return null;
        	}
			return createNewObj(depositID, oStatus);
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage((short)3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}

		return null;
	}


    public static List<CalculatedDeposit> getAllCustomerDeposits(String customerID) {
        // attr and objs are parallel arrays, so attribute i is matched against value i. Fixing
        // level to CU restricts the result to customer-level deposits for that customer.
        Attribute[] attr = new Attribute[]{_customerID, _level};
        Object[] objs = new Object[]{customerID, DepositLevelEnum.CU};
        // A fresh list is made on each call, and IlQuery fills it in place.
        List<CalculatedDeposit> deposits = new ArrayList();
        IlQuery.getEntityByMultipleAttr(CalculatedDeposit.class, attr, objs, deposits);
        return deposits;
    }

    public void updateByChargeInfo(ChargeInfo chargeInfo) {
        if(chargeInfo != null) {
            // Each coded ChargeInfo field is mapped to its domain value through that domain's
            // findByCode. The amounts are taken as doubles.
            AllowedOverrideTypeTP.AllowedOverrideType allowedOverrideType = (AllowedOverrideTypeTP.AllowedOverrideType)AllowedOverrideTypeTP.def.findByCode(chargeInfo.getallowedOverrideType());
            this.setallowedOverrideType(allowedOverrideType);
            this.setactualAmount(chargeInfo.getactualPriceAsDouble());
            this.setoriginalAmount(chargeInfo.getoriginalPriceAsDouble());
            OverrideAmountTypeTP.OverrideAmountType overrideAmountType = (OverrideAmountTypeTP.OverrideAmountType)OverrideAmountTypeTP.def.findByCode(chargeInfo.getoverrideAmountType());
            this.setoverrideAmountType(overrideAmountType);
            OverrideReasonTP.OverrideReason overrideReason = (OverrideReasonTP.OverrideReason)OverrideReasonTP.def.findByCode(chargeInfo.getoverrideReason());
            this.setoverrideReason(overrideReason);
            this.setoverrideReasonFreeText(chargeInfo.getoverrideReasonFreeText());
            this.setcurrency((CurrencyTP.Currency)CurrencyTP.def.findByCode(chargeInfo.getcurrency()));
        } else {
            // With no ChargeInfo, the override fields are cleared and both amounts are zeroed.
            // Currency is not touched, so it keeps its previous value.
            this.setallowedOverrideType((AllowedOverrideTypeTP.AllowedOverrideType)null);
            this.setactualAmount(0.0D);
            this.setoriginalAmount(0.0D);
            this.setoverrideAmountType((OverrideAmountTypeTP.OverrideAmountType)null);
            this.setoverrideReason((OverrideReasonTP.OverrideReason)null);
            this.setoverrideReasonFreeText((String)null);
        }

    }

    // Creates a new persistent deposit with a fresh ID and links it to this one as its copy.
    @Override
    public CalculatedDeposit clone() {
        // The copy is created through createNewObj, so it gets a new deposit ID from the sequence.
        // The fields below are copied with the plain setters. depositID, associatedItemID, orderID
        // and orderActionID are not copied.
        ErrorCodeHolder oStatus = new ErrorCodeHolder();
        CalculatedDeposit calcDep = createNewObj(oStatus);
        if(oStatus.value == ErrorCode.successCN && calcDep != null) {
            calcDep.setacceptInd(this.isacceptInd());
            calcDep.setactualAmount(this.getactualAmount());
            calcDep.setallowedOverrideType(this.getallowedOverrideType());
            calcDep.setCancelReason(this.getCancelReason());
            calcDep.setcreationReason(this.getcreationReason());
            calcDep.setcurrency(this.getcurrency());
            calcDep.setcustomerID(this.getcustomerID());
            calcDep.setexternalID(this.getexternalID());
            calcDep.setinvoiceNumber(this.getinvoiceNumber());
            calcDep.setlevel(this.getlevel());
            calcDep.setoriginalAmount(this.getoriginalAmount());
            calcDep.setoverrideAmountType(this.getoverrideAmountType());
            calcDep.setoverrideReason(this.getoverrideReason());
            calcDep.setoverrideReasonFreeText(this.getoverrideReasonFreeText());
            calcDep.setreturnedInd(this.isreturnedInd());
            calcDep.setstatus(this.getstatus());
            // Both links are set so that the *Val setters on this deposit reach the copy. If this
            // deposit already had a copy, setCopiedToDeposit replaces that link, and later
            // propagation then goes only to the newest copy.
            calcDep.setCopiedFromDeposit(this);
            this.setCopiedToDeposit(calcDep);
            return calcDep;
        } else {
            // On failure the reason is already on the session message stack, and no link is
            // changed.
            return null;
        }
    }


    public static List<CalculatedDeposit> getCalculatedDepositsByExternalID
        (String externalID)
    {
        // The list starts empty and IlQuery adds every deposit whose externalID matches the
        // argument.
        List<CalculatedDeposit> calcDepsList=new ArrayList();
        IlQuery.getEntityBySingleAttr(CalculatedDeposit.class,
            _externalID,externalID,calcDepsList);
        return calcDepsList;
    }

}
