package mellano.oms.osact.cpe;

import mellano.bpm.StepInst;
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.util.TypedList;
import mellano.epi.util.params.BooleanHolder;
import mellano.ofc.process.ActivityManager;
import mellano.oms.ahi.DisplayBase;
import mellano.oms.ahi.DisplayBaseHolder;
import mellano.oms.ahi.NeedsAssignment;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApItemHolder;
import mellano.oms.ics.Service;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.RoleTP;
import mellano.oms.infra.domains.dynamic.DynOrderModeTP;
import mellano.oms.infra.domains.dynamic.DynStockAvailabilityIndicatorTP;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.osact.osswitch.NegotiateSubComponent;
import mellano.oms.osproduct.ApCpe;

/**
* <p>Handles the negotiation of CPE attributes and features.</p>
* @see NegotiateSubComponent
*/
public abstract class NegotiateCpeAttrsAndFeatures
    extends NegotiateSubComponent
    implements BusinessObject, NeedsAssignment
{
	/**
    * <p>Name of primary key for this business object</p>
    */
    public final static String atch$NegotiateCpeAttrsAndFeatures$PrimaryKey = "ObjName";
	// Attribute handles for simple member attributes
	/**
	* <p>Handle for simple member attribute NegotiateCpeAttrsAndFeatures.m_cpeAttrTab</p>
	*/
	public static final Attribute _m_cpeAttrTab =
		Utils.requireAttribute(NegotiateCpeAttrsAndFeatures.class,
		                       "m_cpeAttrTab");
	/**
	* <p>Handle for simple member attribute NegotiateCpeAttrsAndFeatures.m_cpeCompTab</p>
	*/
	public static final Attribute _m_cpeCompTab =
		Utils.requireAttribute(NegotiateCpeAttrsAndFeatures.class,
		                       "m_cpeCompTab");
	/**
	* <p>Handle for simple member attribute NegotiateCpeAttrsAndFeatures.m_cpeStockTab</p>
	*/
	public static final Attribute _m_cpeStockTab =
		Utils.requireAttribute(NegotiateCpeAttrsAndFeatures.class,
		                       "m_cpeStockTab");
	/**
	* <p>Handle for simple member attribute NegotiateCpeAttrsAndFeatures.m_isStockTabEnable</p>
	*/
	public static final Attribute _m_isStockTabEnable =
		Utils.requireAttribute(NegotiateCpeAttrsAndFeatures.class,
		                       "m_isStockTabEnable");
	/**
	* <p>Handle for simple member attribute NegotiateCpeAttrsAndFeatures.m_isBulkQuantityEnable</p>
	*/
	public static final Attribute _m_isBulkQuantityEnable =
		Utils.requireAttribute(NegotiateCpeAttrsAndFeatures.class,
		                       "m_isBulkQuantityEnable");
	/**
	* <p>Handle for simple member attribute NegotiateCpeAttrsAndFeatures.m_cpe</p>
	*/
	public static final Attribute _m_cpe =
		Utils.requireAttribute(NegotiateCpeAttrsAndFeatures.class,
		                       "m_cpe");
	/**
	* <p>Handle for simple member attribute NegotiateCpeAttrsAndFeatures.m_isChangeMode</p>
	*/
	public static final Attribute _m_isChangeMode =
		Utils.requireAttribute(NegotiateCpeAttrsAndFeatures.class,
		                       "m_isChangeMode");
	/**
	* <p>Handle for simple member attribute NegotiateCpeAttrsAndFeatures.m_isRetroactiveMode</p>
	*/
	public static final Attribute _m_isRetroactiveMode =
		Utils.requireAttribute(NegotiateCpeAttrsAndFeatures.class,
		                       "m_isRetroactiveMode");
	/**
	* <p>Handle for simple member attribute NegotiateCpeAttrsAndFeatures.m_orderActionType</p>
	*/
	public static final Attribute _m_orderActionType =
		Utils.requireAttribute(NegotiateCpeAttrsAndFeatures.class,
		                       "m_orderActionType");

	/**
	* <p>General purpose locator method for NegotiateCpeAttrsAndFeatures</p>
	* @param epipk A String containing the value of the primary key to locate the business object.
	*/
	public static IlEntity find(String epipk)
	{
		// The lookup uses the ObjName primary key named in the constant above.
		return (IlEntity) DataManagerFactory.get().findByPrimaryKey(NegotiateCpeAttrsAndFeatures.class, epipk);
	}

	/**
	* <p>General purpose factory method for NegotiateCpeAttrsAndFeatures</p>
	* @param epipk A String containing the value of the primary key to locate the business object.
	* @throws DataManagerException
	*/
	public static IlEntity create(String epipk) throws DataManagerException
	{
		return (IlEntity) DataManagerFactory.get().create(NegotiateCpeAttrsAndFeatures.class, epipk);
	}

	/**
	* <p>Accessor method for member m_cpeAttrTab</p>
	*/
	protected abstract CpeAttributesTab getm_cpeAttrTab();

	/**
	* <p>Accessor method for member m_cpeAttrTab</p>
	*/
	protected abstract void setm_cpeAttrTab(CpeAttributesTab val);

	/**
	* <p>Accessor method for member m_cpeCompTab</p>
	*/
	protected abstract CpeComponentTab getm_cpeCompTab();

	/**
	* <p>Accessor method for member m_cpeCompTab</p>
	*/
	protected abstract void setm_cpeCompTab(CpeComponentTab val);

	/**
	* <p>Accessor method for member m_cpeStockTab</p>
	*/
	protected abstract CpeStockTab getm_cpeStockTab();

	/**
	* <p>Accessor method for member m_cpeStockTab</p>
	*/
	protected abstract void setm_cpeStockTab(CpeStockTab val);

	/**
	* <p>Accessor method for member m_isStockTabEnable</p>
	*/
	public abstract boolean getm_isStockTabEnable();

	/**
	* <p>Accessor method for member m_isStockTabEnable</p>
	*/
	public abstract void setm_isStockTabEnable(boolean val);

	/**
	* <p>Accessor method for member m_isBulkQuantityEnable</p>
	*/
	public abstract boolean getm_isBulkQuantityEnable();

	/**
	* <p>Accessor method for member m_isBulkQuantityEnable</p>
	*/
	public abstract void setm_isBulkQuantityEnable(boolean val);

	/**
	* <p>Accessor method for member m_cpe</p>
	*/
	protected abstract ApCpe getm_cpe();

	/**
	* <p>Accessor method for member m_cpe</p>
	*/
	protected abstract void setm_cpe(ApCpe val);

	/**
	* <p>Accessor method for member m_isChangeMode</p>
	*/
	public abstract boolean getm_isChangeMode();

	/**
	* <p>Accessor method for member m_isChangeMode</p>
	*/
	public abstract void setm_isChangeMode(boolean val);

	/**
	* <p>Accessor method for member m_isRetroactiveMode</p>
	*/
	public abstract boolean getm_isRetroactiveMode();

	/**
	* <p>Accessor method for member m_isRetroactiveMode</p>
	*/
	public abstract void setm_isRetroactiveMode(boolean val);

	/**
	* <p>Accessor method for member m_orderActionType</p>
	*/
	protected abstract ActionTypeTP.ActionType getm_orderActionType();

	/**
	* <p>Accessor method for member m_orderActionType</p>
	*/
	protected abstract void setm_orderActionType(ActionTypeTP.ActionType val);
	/** <p>Name of exported custom method</p> */
	public static final String atch$IsRetroactiveMode$ExportAsMethod = null;

	/**
	 * <p>Method to get attribute value</p>
	 * @return boolean value
	 */
	public boolean getIsRetroactiveMode()
	{
		try
		{
			// The value returned comes from the accessor, not from getField, whose result is
			// discarded. The same pattern is used by every getter below.
			getField(_m_isRetroactiveMode);
			return getm_isRetroactiveMode();
		}
		catch (Exception ex)
		{
			// Error retrieving attribute
			IlMessage logMessage =
				new IlMessage(3009, ex, true);
			IlSession.getSession().getMessageStack().push(logMessage);
			// On failure, a 3009 message is pushed and false is returned. This cannot be told
			// apart from a stored false, except by the message stack.
			return false;
		}
	}

	/**
	 * <p>Method to set attribute value</p>
	 * @param newval
	 */
	public void setIsRetroactiveMode(boolean newval)
	{
		try
		{
			// The flag is passed as Boolean.TRUE or Boolean.FALSE. Failures are pushed as 3009 and
			// not reported to the caller.
			setField(_m_isRetroactiveMode, newval ? Boolean.TRUE : Boolean.FALSE);
		}
		catch (Exception ex)
		{
			IlMessage logMessage =
				new IlMessage(3009, ex, true);	
			IlSession.getSession().getMessageStack().push(logMessage);         
		}
	}
	/** <p>Name of exported custom method</p> */
	public static final String atch$IsChangeMode$ExportAsMethod = null;

	/**
	 * <p>Method to get attribute value</p>
	 * @return boolean value
	 */
	public boolean getIsChangeMode()
	{
		try
		{
			getField(_m_isChangeMode);
			return getm_isChangeMode();
		}
		catch (Exception ex)
		{
			// Error retrieving attribute
			IlMessage logMessage =
				new IlMessage(3009, ex, true);
			IlSession.getSession().getMessageStack().push(logMessage);
			return false;
		}
	}

	/**
	 * <p>Method to set attribute value</p>
	 * @param newval
	 */
	public void setIsChangeMode(boolean newval)
	{
		try
		{
			setField(_m_isChangeMode, newval ? Boolean.TRUE : Boolean.FALSE);
		}
		catch (Exception ex)
		{
			IlMessage logMessage =
				new IlMessage(3009, ex, true);	
			IlSession.getSession().getMessageStack().push(logMessage);         
		}
	}
	/** <p>Name of exported custom method</p> */
	public static final String atch$IsStockTabEnable$ExportAsMethod = null;

	/**
	 * <p>Method to get attribute value</p>
	 * @return boolean value
	 */
	public boolean getIsStockTabEnable()
	{
		try
		{
			getField(_m_isStockTabEnable);
			return getm_isStockTabEnable();
		}
		catch (Exception ex)
		{
			// Error retrieving attribute
			IlMessage logMessage =
				new IlMessage(3009, ex, true);
			IlSession.getSession().getMessageStack().push(logMessage);
			return false;
		}
	}

	/**
	 * <p>Method to set attribute value</p>
	 * @param newval
	 */
	public void setIsStockTabEnable(boolean newval)
	{
		try
		{
			setField(_m_isStockTabEnable, newval ? Boolean.TRUE : Boolean.FALSE);
		}
		catch (Exception ex)
		{
			IlMessage logMessage =
				new IlMessage(3009, ex, true);	
			IlSession.getSession().getMessageStack().push(logMessage);         
		}
	}
	/** <p>Name of exported custom method</p> */
	public static final String atch$IsBulkQuantityEnable$ExportAsMethod = null;

	/**
	 * <p>Method to get attribute value</p>
	 * @return boolean value
	 */
	public boolean getIsBulkQuantityEnable()
	{
		try
		{
			getField(_m_isBulkQuantityEnable);
			return getm_isBulkQuantityEnable();
		}
		catch (Exception ex)
		{
			// Error retrieving attribute
			IlMessage logMessage =
				new IlMessage(3009, ex, true);
			IlSession.getSession().getMessageStack().push(logMessage);
			return false;
		}
	}

	/**
	 * <p>Method to set attribute value</p>
	 * @param newval
	 */
	public void setIsBulkQuantityEnable(boolean newval)
	{
		try
		{
			setField(_m_isBulkQuantityEnable, newval ? Boolean.TRUE : Boolean.FALSE);
		}
		catch (Exception ex)
		{
			IlMessage logMessage =
				new IlMessage(3009, ex, true);	
			IlSession.getSession().getMessageStack().push(logMessage);         
		}
	}
	/**
	 * <p>Method to get attribute value</p>
	 * @return ApCpe value
	 */
	public ApCpe getCpe()
	{
		try
		{
			getField(_m_cpe);
			return getm_cpe();
		}
		catch (Exception ex)
		{
			// Error retrieving attribute
			IlMessage logMessage =
				new IlMessage(3009, ex, true);
			IlSession.getSession().getMessageStack().push(logMessage);
			// Null is returned both when no CPE is set and when the read fails. Only the message
			// stack tells the two apart.
			return null;
		}
	}

	/**
	 * <p>Method to set attribute value</p>
	 * @param newval
	 * @return ErrorCode
	 */
	public ErrorCode setCpe(ApCpe newval)
	{
		// Unlike the boolean setters, this reports a failure through its return code as well as
		// the message stack.
		try
		{
			setField(_m_cpe, newval);
			return ErrorCode.successCN;
		}
		catch (Exception ex)
		{
			IlMessage logMessage = new IlMessage(
				3009,
				ex,
				true);	
			IlSession.getSession().getMessageStack().push(logMessage);        
         
			return ErrorCode.errorCN;
		}
	}
    
    /**
    * Check Order Action type and set mode
    */
    protected void checkOrderActionType()
    {
    	try{
	        // Any action type other than CH, including null, clears change mode.
	        if (getm_orderActionType() == ActionTypeTP.CH)
	        {
	            setm_isChangeMode(true);
	        }
	        else
	        {
	            setm_isChangeMode(false);
	        }
	        // This runs after the change flag has been updated, so it sees the new value for the
	        // current order action type.
	        setIsProviderNewAcordingToOrdeType();
		}catch(Exception ex)
		{
			IlMessage logMessage =
				new IlMessage(3009, ex, true);
			IlSession.getSession().getMessageStack().push(logMessage);
		}
    }
    
    /**
    * Set retroactive mode according to the order mode
    */
    protected void setRetrocativeMode(OmOrder iCurrentOrder)
    {
    	try{
	        // A null order throws here. The exception is logged as 3009 and the retroactive flag
	        // is left unchanged.
	        if (iCurrentOrder.getOrderModeVal() == DynOrderModeTP.RA)
	        {
	            setm_isRetroactiveMode(true);
	        }
	        else
	        {
	            setm_isRetroactiveMode(false);
	        }
		}catch(Exception ex)
		{
			IlMessage logMessage =
				new IlMessage(3009, ex, true);
			IlSession.getSession().getMessageStack().push(logMessage);
		}
    }

    /**
    * <p>Initializing the the current activity execution-specific variables from the activity</p>
    */
    protected ErrorCode setActivityAttributes()
    {
    	try{
	    	OmOrderAction currentOrderAction = null;
	
	        ErrorCode retStatus = null;
	
	        OmOrder currentOrder = null;
	        OmOrderActionHolder currentOrderActionH = new OmOrderActionHolder(currentOrderAction);
	        retStatus = ErrorCode.errorCN;
	        // Any non-success code from getOrderAction ends initialisation with errorCN. The
	        // action type is stored before the order is fetched.
	        retStatus = getOrderAction(currentOrderActionH);
	        currentOrderAction = currentOrderActionH.value;
	        if (retStatus != ErrorCode.successCN)
	        {
	            return ErrorCode.errorCN;
	        }
	        //set order action type
	        setm_orderActionType(currentOrderAction.getOrderTypeNameVal());
	
	        // get current order from OMS
	        currentOrder = currentOrderAction.getOrderVal(false);
	        // Message 611 is pushed when the order action has no order, and neither mode flag is
	        // updated.
	        if (currentOrder == null)
	        {
	            IlSession.getSession().getMESSAGE_STACKVal().push(611, new TypedList(String.class), null, null, null, null, 0);
	            return ErrorCode.errorCN;
	        }
	        // Retroactive mode is set before change mode. If the order lookup fails, both flags
	        // keep their previous values.
	        setRetrocativeMode(currentOrder);
	        checkOrderActionType();
	        return ErrorCode.successCN;
		}catch(Exception ex)
		{
			IlMessage logMessage =
				new IlMessage(3009, ex, true);
			IlSession.getSession().getMessageStack().push(logMessage);
			return ErrorCode.errorCN;
		}
    }
    
    protected void setDisplayForm(BooleanHolder ioIsToPromptForm)
    {
	    try{
	        // The form is always prompted here, whatever value the caller passed in.
	        ioIsToPromptForm.value = true;
		}catch(Exception ex)
		{
			IlMessage logMessage =
				new IlMessage(3009, ex, true);
			IlSession.getSession().getMessageStack().push(logMessage);
		}
    }

    /**
    * <p>Enables the stock tab and bulk quantity according to the CPE and the order mode</p>
    */
    protected void setStockTabIndicators()
    {
     	try{
	        // The stock tab is enabled only when the CPE is main, its stock availability indicator
	        // is Yes, and the order is not retroactive. Bulk quantity follows the CPE bulk
	        // indicator only when the stock tab is enabled; otherwise both flags are false. If no
	        // CPE is stored, the exception is logged as 3009 and both flags keep their previous
	        // values.
	        if ((getm_cpe().isMain())
	             && getm_cpe().getStockAvailabilityIndicator() == DynStockAvailabilityIndicatorTP.Yes
	             && !getm_isRetroactiveMode())
	        {
	            setm_isStockTabEnable(true);
	            if (!getm_cpe().getBulkIndicatorVal())
	            {
	                setm_isBulkQuantityEnable(false);
	            }
	            else
	            {
	                setm_isBulkQuantityEnable(true);
	            }
	        }
	        else
	        {
	            setm_isStockTabEnable(false);
	            setm_isBulkQuantityEnable(false);
	        }
		}catch(Exception ex)
		{
			IlMessage logMessage =
				new IlMessage(3009, ex, true);
			IlSession.getSession().getMessageStack().push(logMessage);
		}
    }
    
    protected ErrorCode commonInit(BooleanHolder ioIsToPromptForm, ActivityCompletionStatusHolder oStatus)
    {
    	try{
	        ErrorCode retStatus = null;
	
	        ApItem product = null;
	        ApItemHolder productH = new ApItemHolder(product);
	        retStatus = ErrorCode.errorCN;
	        retStatus = getProduct(productH);
	        product = productH.value;
	
	        // Only errorCN from getProduct, or a null product, is rejected with message 596. Other
	        // non-success codes pass when a product is returned.
	        if (retStatus == ErrorCode.errorCN || product == null)
	        {
	            IlSession.getSession().getMESSAGE_STACKVal().push(596, new TypedList(String.class), null, null, null, null, 0);
	            return ErrorCode.errorCN;
	        }
	        // Message 597 carries the product itself, so the reported item is the one that is not
	        // a CPE.
	        if (!(product instanceof ApCpe))
	        {
	            IlSession.getSession().getMESSAGE_STACKVal().push(597, new TypedList(String.class), product, null, null, null, 0);
	            return ErrorCode.errorCN;
	        }
	
	        setm_cpe((ApCpe) product);
	
	        // The CPE must be stored before this call and before setStockTabIndicators, which
	        // reads it. Activity attributes must be set before the stock indicators, because the
	        // stock tab depends on the retroactive flag set here.
	        retStatus = setActivityAttributes();
	        if (retStatus != ErrorCode.successCN)
	        {
	            return retStatus;
	        }
	        setStockTabIndicators();
	        
	        // setDisplayForm writes into a copy. If it throws before writing, the caller's flag is
	        // left as it was.
	        BooleanHolder ioIsToPromptFormValueH = new BooleanHolder(ioIsToPromptForm.value);
	        setDisplayForm(ioIsToPromptFormValueH);
	        ioIsToPromptForm.value = ioIsToPromptFormValueH.value;
	
	        //we dont want to show apply
	        setIsApplyAllowedVal(false);
	        return ErrorCode.successCN;
		}catch(Exception ex)
		{
			IlMessage logMessage =
				new IlMessage(3009, ex, true);
			IlSession.getSession().getMessageStack().push(logMessage);
			return ErrorCode.errorCN;
		}
    }

    /**
    * <p>Initializes the activity</p>
    * @param ioIsToPromptForm    whether the form is to be prompted
    * @param oStatus    activity completion status
    */
    @Override
    protected ErrorCode init(BooleanHolder ioIsToPromptForm, ActivityCompletionStatusHolder oStatus)
    {
    	try{
	
	        ErrorCode retStatus = null;
	        // Holders are copied back even when commonInit fails, so the caller sees any changes
	        // made before the failure.
	        BooleanHolder ioIsToPromptFormValueH = new  BooleanHolder(ioIsToPromptForm.value);
	        ActivityCompletionStatusHolder oStatusValueH = new ActivityCompletionStatusHolder(oStatus.value);
	        retStatus = ErrorCode.errorCN;
	        retStatus = commonInit(ioIsToPromptFormValueH, oStatusValueH);
	        ioIsToPromptForm.value = ioIsToPromptFormValueH.value;
	        oStatus.value = oStatusValueH.value;
	        if (retStatus != ErrorCode.successCN)
	        {
	            return retStatus;
	        }
	        
	        return ErrorCode.successCN;
		}catch(Exception ex)
		{
			IlMessage logMessage =
				new IlMessage(3009, ex, true);
			IlSession.getSession().getMessageStack().push(logMessage);
			return ErrorCode.errorCN;
		}
    }

    /**
    * <p>Performs Activity DB change</p>
    * @param oStatus    activity completion status
    */
    @Override
    public ErrorCode  editEntityData(ActivityCompletionStatusHolder oStatus)
    {
        try
        {
			// No data is changed. The activity always reports Success unless setting the status
			// throws.
			oStatus.value = ActivityCompletionStatusTP.Success;
			return ErrorCode.successCN;
		}catch(Exception ex)
		{
			IlMessage logMessage =
				new IlMessage(3009, ex, true);
			IlSession.getSession().getMessageStack().push(logMessage);
			return ErrorCode.errorCN;
		}
    }

    /**
    * <p>Validates the attributes, components and, when enabled, stock tabs</p>
    * @param oStatus    activity completion status
    */
    @Override
    public ErrorCode checkEntityData(ActivityCompletionStatusHolder oStatus)
    {

    	try{
	        ErrorCode stat = null;
	
	        // Tabs are created on first use. The checks run in the order attributes, components,
	        // stock, and stop at the first check that does not return success.
	        if (getm_cpeAttrTab() == null)
	        {
	            getCpeAttrTab(true);
	        }
	        ActivityCompletionStatusHolder oStatusValueH = new  ActivityCompletionStatusHolder(oStatus.value);
	        stat = ErrorCode.errorCN;     
	        stat = getm_cpeAttrTab().checkAttr(oStatusValueH);
	        // The status is copied back after each check, so a failing check still reports its
	        // status to the caller.
	        oStatus.value = oStatusValueH.value;
	        if (stat != ErrorCode.successCN)
	        {
	            return stat;
	        }
	        if (getm_cpeCompTab() == null)
	        {
	            getCpeCompTab(true);
	        }
	        oStatusValueH = new ActivityCompletionStatusHolder(oStatus.value);
	        stat = ErrorCode.errorCN;
	        stat = getm_cpeCompTab().checkComp(oStatusValueH);
	        oStatus.value = oStatusValueH.value;
	        if (stat != ErrorCode.successCN)
	        {
	            return stat;
	        }
	        // The stock tab is checked only when setStockTabIndicators enabled it. Attributes and
	        // components are always checked first.
	        if (!getm_isStockTabEnable())
	        {
	            return ErrorCode.successCN;
	        }
	        if (getm_cpeStockTab() == null)
	        {
	            getCpeStockTab(true);
	        }
	        oStatusValueH = new ActivityCompletionStatusHolder(oStatus.value);
	        stat = ErrorCode.errorCN;
	        stat = getm_cpeStockTab().checkStock(oStatusValueH);
	        oStatus.value = oStatusValueH.value;
	        // Only errorCN from the stock check stops here; any other status from it still ends in
	        // success.
	        if (stat ==  ErrorCode.errorCN)
	        {
	            return stat;
	        }   
	        return ErrorCode.successCN;
		}catch(Exception ex)
		{
			IlMessage logMessage =
				new IlMessage(3009, ex, true);
			IlSession.getSession().getMessageStack().push(logMessage);
			return ErrorCode.errorCN;
		}
    }


	/**
    * <p>IL method is Rules related</p>
    */
    @Override
    public boolean isRulesAllowed()
    {
        return true;
    }
    
    /**
    * <p>Set Business rules item types and relation roles
    */
    @Override
    public ErrorCode setRulesAttributeHook()
    {
    	try{
	        ErrorCode stat = null;
	        // The parent's rules setup must run first. Only errorCN aborts; other codes continue.
	        stat = super.setRulesAttributeHook();
	        if (stat == ErrorCode.errorCN)
	        {
	            return ErrorCode.errorCN;
	        }
	        CatalogItemTypeTP.CatalogItemType logItemType = null;
	        RoleTP.Role logRelationRole = null;
	
	        //additional item types
	        logItemType = CatalogItemTypeTP.CO;
	        // CO item types and EQ and FE relation roles are added on top of those set by the
	        // parent.
	        this.additemTypes(logItemType);
	        
	        //additional relationRoles
	        logRelationRole = RoleTP.EQ;
	        this.addrelationRoles(logRelationRole);
	        logRelationRole = RoleTP.FE;
	        this.addrelationRoles(logRelationRole);
	        return ErrorCode.successCN; 
		}catch(Exception ex)
		{
			IlMessage logMessage =
				new IlMessage(3009, ex, true);
			IlSession.getSession().getMessageStack().push(logMessage);
			return ErrorCode.errorCN;
		}
    }

	/**
	* <p>General purpose locator or factory method for handling NegotiateCpeAttrsAndFeatures.getCpeAttrTab</p>
	* @param create flag to indicate that a new child is to be created if one is not found
	*/
	public CpeAttributesTab getCpeAttrTab(boolean create)
	{
		try
		{
			// A tab is created only when none exists and create is true. With create false, the
			// current value is returned, which may be null.
			if ((getm_cpeAttrTab() == null) && create)
			{
				DisplayBaseHolder cpeAttrTabH = new DisplayBaseHolder();
				// The new tab is made with this activity as parent and with the attribute handle
				// that holds it.
				ErrorCode retCode = DisplayBase.New(CpeAttributesTab.class.getName(), this, _m_cpeAttrTab, cpeAttrTabH);
				// Null is returned if creation fails, and nothing is stored.
				if (retCode != ErrorCode.successCN) return null;
				setm_cpeAttrTab((CpeAttributesTab) cpeAttrTabH.value);
			}

			return getm_cpeAttrTab();
		}catch(Exception ex)
		{
			IlMessage logMessage =
				new IlMessage(3009, ex, true);
			IlSession.getSession().getMessageStack().push(logMessage);
			return null;
		}
	}

	/**
	* <p>General purpose locator or factory method for handling NegotiateCpeAttrsAndFeatures.getCpeCompTab</p>
	* @param create flag to indicate that a new child is to be created if one is not found
	*/
	public CpeComponentTab getCpeCompTab(boolean create)
	{
		try
		{
			if ((getm_cpeCompTab() == null) && create)
			{
				DisplayBaseHolder cpeCompTabH = new DisplayBaseHolder();
				ErrorCode retCode = DisplayBase.New(CpeComponentTab.class.getName(), this, _m_cpeCompTab, cpeCompTabH);
				if (retCode != ErrorCode.successCN) return null;
				setm_cpeCompTab((CpeComponentTab) cpeCompTabH.value);
			}

			return getm_cpeCompTab();
		}catch(Exception ex)
		{
			IlMessage logMessage =
				new IlMessage(3009, ex, true);
			IlSession.getSession().getMessageStack().push(logMessage);
			return null;
		}
	}

	/**
	* <p>General purpose locator or factory method for handling NegotiateCpeAttrsAndFeatures.getCpeStockTab</p>
	* @param iCreate flag to indicate that a new child is to be created if one is not found
	*/
	public CpeStockTab getCpeStockTab(boolean iCreate)
	{
		try
		{
			if ((getm_cpeStockTab() == null) && iCreate)
			{
				// The holder is seeded with the current value, which is always null inside this
				// branch.
				DisplayBaseHolder cpeStockTabH = new DisplayBaseHolder(getm_cpeStockTab());
				ErrorCode retCode =
					DisplayBase.New(CpeStockTab.class.getName(), this, _m_cpeStockTab, cpeStockTabH);
				if (retCode != ErrorCode.successCN) return null;
				setm_cpeStockTab((CpeStockTab) cpeStockTabH.value);
			}

			return getm_cpeStockTab();
		}catch(Exception ex)
		{
			IlMessage logMessage =
				new IlMessage(3009, ex, true);
			IlSession.getSession().getMessageStack().push(logMessage);
			return null;
		}
	}

	/**
	* <p>Initialization of all settable values with the current values, so that if they are not changed in the form,
	* it will retain its values on toolbar command
	*/
	public void setDefaultValues()
	{
		try
		{
			ApItem product = null;
			ApItemHolder productH = new ApItemHolder(product);

			ErrorCode retStatus = getProduct(productH);
			product = productH.value;

			// These are the same product checks as in commonInit. On either failure, m_cpe keeps
			// its previous value.
			if (retStatus == ErrorCode.errorCN || product == null)
			{
				IlMessage message =
					new IlMessage(596, new TypedList(String.class));

				IlSession.getSession().getMessageStack().push(message);
				return;
			}

			if (!(product instanceof ApCpe))
			{
				IlMessage message =
					new IlMessage(
						597,
						new TypedList(String.class),
						product);

				IlSession.getSession().getMessageStack().push(message);                 
				return;
			}

			// Only the CPE is refreshed here; the mode and stock flags are not recomputed.
			setm_cpe((ApCpe) product);
		}catch(Exception ex)
		{
			IlMessage logMessage =
				new IlMessage(3009, ex, true);               
			IlSession.getSession().getMessageStack().push(logMessage);                 
		}
	}

    /**
    * <p>Returns the AIC confirmation buttons modes</p>
    */
    public String getConfirmationButtons()
    {
        // A fixed string is returned regardless of the activity state.
        return "2,0,1,1";
    }
    /**
    * Performs all operations after the service is mapped.
    * @param     iService      service instance
    * @return    success or error code
    */
    @Override
    public ErrorCode postMapping(Service iService)
    {
        // This method has no catch block, so exceptions reach the caller. Any non-success code
        // from the parent becomes errorCN.
        ErrorCode stat = null;
        stat = super.postMapping(iService);
        if (stat != ErrorCode.successCN)
        {
            return ErrorCode.errorCN;
        }             
        if (getm_cpeAttrTab() == null)
        {
            getCpeAttrTab(true);
        }
        // The attribute tab is created if absent before the confirm-delivery flag is set on it.
        getm_cpeAttrTab().setConfirmDeliveryFlag1(true);
        return ErrorCode.successCN;    
    }
    /**
    * Performs all operations before the service is mapped.
    * @param     iService      service instance
    * @return    success or error code
    */
    @Override
    public ErrorCode preMapping(Service iService)
    {
        ErrorCode stat = null;
        stat = super.preMapping(iService);
        if (stat != ErrorCode.successCN)
        {
            return ErrorCode.errorCN;
        }
        // The attribute tab is created before mapping, so it exists when postMapping and
        // checkEntityData use it.
        if (getm_cpeAttrTab() == null)
        {
            getCpeAttrTab(true);
        }
        return ErrorCode.successCN;
          
    }
    
    /**
    * Syncronously executes the given activity.
    *
    * @param step
    *            StepInst of the activity
    */
    public static void run(StepInst step) {

        // This runs the activity synchronously through the shared ActivityManager instance.
        ActivityManager.getInstance().runActivity(step);
    }
}
