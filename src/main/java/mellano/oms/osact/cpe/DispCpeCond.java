package mellano.oms.osact.cpe;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.CpeConditionTP;
import mellano.oms.infra.domains.PenaltyResolutionTP;
import mellano.oms.infra.domains.dynamic.DynCPEDeliveryMethodTP;
import mellano.oms.osact.general.DispBase;

import java.util.Date;

/**
 * DispCpeCond Business Object
 * <br>
 * Base class for CPE Condition Disputes. This DO contains the generic definitions for the product name,
 * delivery method, return date, serial number of the CPE and the cpe condition.
 * 
 */
public abstract class DispCpeCond extends DispBase
    implements BusinessObject, NonTransactional {
    // Static Fields
    public static final String atch$DispCpeCond$NoTransaction = "yes";
    /**
     * find and create take this key value as their pk argument.
     */
    public static final String atch$DispCpeCond$PrimaryKey = "ObjName";

	/**
	 * Fields
	 */
    
    public static final Attribute _productName = Utils.requireAttribute(DispCpeCond.class, "productName"); 
    /**
     * Each handle is resolved once, when the class is initialised, and is passed to setField by
     * the matching setter below. No handle is declared for the penalty resolution, investment
     * account, TBS payment, final price, BAN or payment agreement fields.
     */
    public static final Attribute _deliveryMethod = Utils.requireAttribute(DispCpeCond.class, "deliveryMethod"); 
	public static final Attribute _serialNumber = Utils.requireAttribute(DispCpeCond.class, "serialNumber"); 
	public static final Attribute _returnDate = Utils.requireAttribute(DispCpeCond.class, "returnDate"); 
	public static final Attribute _cpeCondition = Utils.requireAttribute(DispCpeCond.class, "cpeCondition"); 
	public static final Attribute _otherCpe = Utils.requireAttribute(DispCpeCond.class, "otherCpe"); 
	
	
    
    // Static Methods

    /**
     * Find
     * 
     * @param pk
     *            String
     * @return IlEntity
     */
    public static IlEntity find(String pk)
    {
        // The lookup goes through whichever data manager DataManagerFactory returns at call time.
        // The result is cast to IlEntity, so the stored object must implement it.
        return (IlEntity) DataManagerFactory.get().findByPrimaryKey(
            DispCpeCond.class, pk);
    }

    /**
     * Create
     * 
     * @param pk
     *            String
     * @throws DataManagerException
     * @return IlEntity
     */
    public static IlEntity create(String pk) throws DataManagerException
    {
        // A DataManagerException from create propagates to the caller. It is not pushed onto the
        // message stack the way the value methods below report errors.
        return (IlEntity) DataManagerFactory.get().create(DispCpeCond.class, pk);
    }

    // Members

    /**
     * Get/Set Product Name
     */
    public abstract String getproductName();
    public abstract void setproductName(String p0);

    /**
     * Get/Set Serial Number (CPE)
     * 
     */
    public abstract String getserialNumber();
    public abstract void setserialNumber(String p0);
    
    /**
     * Get/Set Delivery Method
     * 
     */
    public abstract DynCPEDeliveryMethodTP.DynCPEDeliveryMethod getdeliveryMethod();
    public abstract void setdeliveryMethod(DynCPEDeliveryMethodTP.DynCPEDeliveryMethod p0);

    /**
     * Get/Set Return Date (CPE)
     * 
     */
    public abstract Date getreturnDate();
    public abstract void setreturnDate(Date p0);

    /**
     * Get/Set CPE Condition
     * 
     */
    public abstract CpeConditionTP.CpeCondition getcpeCondition();
    public abstract void setcpeCondition(CpeConditionTP.CpeCondition p0);

    /**
     * Get/Set Other CPE if cpeCondition is Other
     * 
     */
    public abstract String getotherCpe();
    public abstract void setotherCpe(String p0);
    
    /**
     * Get/Set Penalty Resolution for fine
     * 
     */
    public abstract PenaltyResolutionTP.PenaltyResolution getpenaltyResolution();
    public abstract void setpenaltyResolution(PenaltyResolutionTP.PenaltyResolution p0);
    
    /**
     * Get/Set Investment Account Field
     * 
     */
    public abstract String getinvestmentAccount();
    public abstract void setinvestmentAccount(String p0);
    
    /**
     * Get/Set Fine Paid in TBS 
     * 
     */
    public abstract boolean getPaymentInTBS();
    public abstract void setPaymentInTBS(boolean p0);
    
    
    /**
     * Get/Set Final Price for the Commitment fine 
     * 
     */
    public abstract double getfinalPrice();
    public abstract void setfinalPrice(double p0);
    
    /**
     * Get/Set BAN
     */
    public abstract String getban();
    public abstract void setban(String p0);
    
    /**
     * Get/Set Payment Agreement Number.
     */
    public abstract String getpaymentAgreement();
    public abstract void setpaymentAgreement(String p0);
    
	/********************************************************************************
	 *                        Get and Set Value Methods
	 ********************************************************************************/
    
    /**
     * Product Name
     * 
     * @return String product name
     */
    public String getProductNameVal()
    {
        // Stays null if the read throws, so a null result can mean either no stored value or a
        // failed read. Only a 3009 message on the session message stack tells the two apart.
        String value = null;
        try
        {
            value = getproductName();
        }
        catch (Exception e)
        {
            // The exception goes to the session message stack and is not rethrown, so callers must
            // check the stack to see a failure. The same pattern is used by every Val method in
            // this class.
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        
        return value;
    }
    
    /**
     * Set Entity Product Name
     * 
     * @param newval
     *            String
     * 
     * @return Error Code
     */
    public ErrorCode setProductNameVal(String newval)
    {
        try
        {
            // Writes through the generic setField with the attribute handle, not through
            // setproductName. The ErrorCode from setField is returned unchanged.
            return setField(_productName, newval);
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            
            // Any exception becomes errorCN, so callers cannot tell from the return value alone
            // which failure occurred.
            return ErrorCode.errorCN;
        }
    }
	
    /**
     * Delivery Method
     * 
     * @return DynCPEDeliveryMethodTP.DynCPEDeliveryMethod delivery method
     */
    public DynCPEDeliveryMethodTP.DynCPEDeliveryMethod getDeliveryMethodVal()
    {
        // Stays null if the read throws. A null here is ambiguous in the same way as the product
        // name getter.
        DynCPEDeliveryMethodTP.DynCPEDeliveryMethod value = null;
        try
        {
            value = getdeliveryMethod();
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        
        return value;
    }
    
    /**
     * Set Entity Delivery Method
     * 
     * @param newval
     *            DynCPEDeliveryMethodTP.DynCPEDeliveryMethod
     * 
     * @return Error Code
     */
    public ErrorCode setDeliveryMethodVal(DynCPEDeliveryMethodTP.DynCPEDeliveryMethod newval)
    {
        try
        {
            return setField(_deliveryMethod, newval);
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            
            return ErrorCode.errorCN;
        }
    }
    
	/**
     * Get Serial Number
     * 
     * @return String serial number
     */
    public String getSerialNumberVal()
    {
        String value = null;
        try
        {
            value = getserialNumber();
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        
        return value;
    }
    
    /**
     * Set Entity CPE Serial Number
     * 
     * @param newval
     *            String
     * 
     * @return Error Code
     */
    public ErrorCode setSerialNumberVal(String newval)
    {
        try
        {
            return setField(_serialNumber, newval);
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            
            return ErrorCode.errorCN;
        }
    }
    
    /**
     * Get ReturnDate
     * 
     * @return Date return date
     */
    public Date getReturnDateVal()
    {
        // Stays null if the read throws, so callers must not treat null as meaning no return date
        // was ever recorded.
        Date value = null;
        try
        {
            value = getreturnDate();
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        
        return value;
    }
    
    /**
     * Set Entity ReturnDate
     * 
     * @param newval
     *            Date
     * 
     * @return Error Code
     */
    public ErrorCode setReturnDateVal(Date newval)
    {
        try
        {
            return setField(_returnDate, newval);
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            
            return ErrorCode.errorCN;
        }
    }
    
    /**
     * Set CPE Condition
     * Function will set CpeCondition
     * 
     * @param newval
     *            - New value to set CpeCondition, Type: CpeCondition
     * 
     * @return Error Code
     */
    public ErrorCode setCpeConditionVal(CpeConditionTP.CpeCondition newval)
    {
        try
        {
            // Like the other setters with a handle, this goes through setField. Setting the
            // condition does not clear or check otherCpe.
            return setField(_cpeCondition, newval);
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            
            return ErrorCode.errorCN;
        }
    }
    
    /**
     * Get CPE Condition
     * 
     * @return CpeCondition cpe condition
     */
    public CpeConditionTP.CpeCondition getCpeConditionVal()
    {
        CpeConditionTP.CpeCondition value = null;
        try
        {
            value = getcpeCondition();
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        
        return value;
    }
    
    /**
     * Set Other CPE
     * Function will set OtherCpe
     * 
     * @param newval
     *            - New value to set OtherCpe, Type: String
     * 
     * @return Error Code
     */
    public ErrorCode setOtherCpeVal(String newval)
    {
        try
        {
            // Written independently of cpeCondition, so the two fields can disagree unless the
            // caller keeps them in step.
            return setField(_otherCpe, newval);
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            
            return ErrorCode.errorCN;
        }
    }
    
    /**
     * Get Other CPE
     * 
     * @return String other CPE
     */
    public String getOtherCpeVal()
    {
    	String value = null;
        try
        {
            value = getotherCpe();
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        
        return value;
    }
    
    /**
     * Get PenaltyResolution
     * 
     * @return PenaltyResolution penalty resolution
     */
    public PenaltyResolutionTP.PenaltyResolution getPenaltyResolutionVal()
    {
    	PenaltyResolutionTP.PenaltyResolution value = null;
        try
        {
            value = getpenaltyResolution();
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        
        return value;
    }
    
    /**
     * Set PenaltyResolution
     * Function will set PenaltyResolution
     * 
     * @param newval
     *            - New value to set PenaltyResolution, Type: PenaltyResolution
     * 
     * @return Error Code
     */
    public ErrorCode setPenaltyResolutionVal(PenaltyResolutionTP.PenaltyResolution newval)
    {
        try
        {
            // There is no attribute handle for this field, so the abstract setter is called
            // directly instead of setField.
            setpenaltyResolution(newval);
            // successCN is returned whenever the setter does not throw. Unlike the setField-based
            // setters, no other ErrorCode can come back from this method.
            return ErrorCode.successCN;
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            
            return ErrorCode.errorCN;
        }
    }
    
}
