/*
 * Holds the state of a CPE stock tab and checks whether a negotiated CPE can be supplied on its
 * service required date (SRD). init must run first: it caches the AHI, the order action and the
 * CPE, copies the SRD and inventory number, and sets retroactive mode from the order. checkStock
 * is the main validation path: it validates the bulk quantity, decides whether an availability
 * check applies, asks CpeInventoryInterface about availability, then may create a new CPE version
 * and push an edited SRD back to the order action, rescheduling its due date if needed. Methods
 * catch every exception, push it onto the session message stack and return errorCN, null, false or
 * the -2147483647 sentinel instead of throwing.
 */
package mellano.oms.osact.cpe;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.DoubleHolder;
import mellano.epi.util.params.IntegerHolder;
import mellano.oms.apcore.ApController;
import mellano.oms.epiholders.DateHolder;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;
import mellano.oms.infra.domains.InventoryStatusTP;
import mellano.oms.infra.domains.StringTranslationTP;
import mellano.oms.infra.domains.dynamic.DynInventoryNumberTP;
import mellano.oms.infra.domains.dynamic.DynOrderModeTP;
import mellano.oms.infra.domains.dynamic.DynStockAvailabilityIndicatorTP;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.osact.foundation.FoundationServices;
import mellano.oms.osact.general.ActivityServices;
import mellano.oms.osmediation.CpeInventoryInterface;
import mellano.oms.osproduct.ApCpe;

import java.util.Date;
import java.util.List;

/**
 * Declared abstract because all state is reached through abstract accessor pairs; instances come
 * from find and create through DataManagerFactory, not from a constructor.
 */
public abstract class CpeStockTab extends mellano.oms.ahi.DisplayBase implements Persistent {
    
    /**
     * Looks up an existing tab by its primary key, the ObjName attribute named in
     * atch$CpeStockTab$PrimaryKey, and casts the result to IlEntity.
     */
    public static IlEntity find(String pk)
    {
        return (IlEntity) DataManagerFactory.get().findByPrimaryKey(CpeStockTab.class, pk);
    }

    /**
     * Creates a persistent tab under the given key; DataManagerException propagates to the caller,
     * unlike the other methods here, which catch everything themselves.
     */
    public static IlEntity create(String pk)
            throws DataManagerException
    {
        return (IlEntity) DataManagerFactory.get().create(CpeStockTab.class, pk);
    }


    /**
     * Attribute handles are resolved by name when the class is initialised and passed to getField
     * or setField by the ...Val accessors; renaming a property means changing these strings too.
     */
    public static final Attribute _bulkQuantity =
            Utils.requireAttribute(CpeStockTab.class, "bulkQuantity");
    public static final Attribute _serviceRequiredDate =
            Utils.requireAttribute(CpeStockTab.class, "serviceRequiredDate");
    /**
     * AHI cached by initActivityAttributes; checkValidDate, checkStock and
     * setDisplayFieldInformationVal reach the order action and CPE through it, so init must have
     * run before them.
     */
    public abstract NegotiateCpeAttrsAndFeatures getahi();

    public abstract void setahi(NegotiateCpeAttrsAndFeatures ahi);

    public abstract int getbulkQuantity();

    public abstract void setbulkQuantity(int bulkQuantity);

    public abstract Date getserviceRequiredDate();

    public abstract void setserviceRequiredDate(Date serviceRequiredDate);
    public static final Attribute _m_requiredDate =
            Utils.requireAttribute(CpeStockTab.class, "m_requiredDate");
    protected abstract Date getm_requiredDate();

    protected abstract void setm_requiredDate(Date requiredDate);
    public static final Attribute _availableDate =
            Utils.requireAttribute(CpeStockTab.class, "availableDate");
    public abstract Date getavailableDate();

    public abstract void setavailableDate(Date availableDate);
    public static final Attribute _availableQuantity =
            Utils.requireAttribute(CpeStockTab.class, "availableQuantity");
    public abstract int getavailableQuantity();

    public abstract void setavailableQuantity(int availableQuantity);
    /**
     * CPE under negotiation, copied from getahi().getCpe() during init; the bulk defaults, the
     * availability-check conditions and isCpeChanged all read it.
     */
    protected abstract mellano.oms.osproduct.ApCpe getm_NegCpe();

    protected abstract void setm_NegCpe(mellano.oms.osproduct.ApCpe negCpe);
    public static final Attribute _inventoryNumber =
            Utils.requireAttribute(CpeStockTab.class, "inventoryNumber");
    protected abstract DynInventoryNumberTP.DynInventoryNumber getinventoryNumber();

    protected abstract void setinventoryNumber(DynInventoryNumberTP.DynInventoryNumber inventoryNumber);
    protected abstract InventoryStatusTP.InventoryStatus getinventoryStatus();

    protected abstract void setinventoryStatus(InventoryStatusTP.InventoryStatus inventoryStatus);
    public static final String atch$responseInfo$ElementType = "mellano.oms.infra.IlEntity";

    public abstract ListSet getresponseInfo();

    public abstract void setresponseInfo(ListSet responseInfo);
    public static final String atch$CpeStockTab$PrimaryKey = "ObjName";
    /**
     * Set by setOrderMode from the order's mode; when true, isToPerformAvilabilityCheck skips the
     * stock check and checkValidDate passes it on to getMinMaxSRDdate.
     */
    protected abstract boolean getm_isRetroactiveMode();

    protected abstract void setm_isRetroactiveMode(boolean isRetroactiveMode);
    protected abstract mellano.oms.oem.OmOrderAction getm_orderAction();

    protected abstract void setm_orderAction(mellano.oms.oem.OmOrderAction orderAction);
    public static final Attribute _sumBulkQuantity =
            Utils.requireAttribute(CpeStockTab.class, "sumBulkQuantity");
    public static final Attribute _quantityServiceRequiredDate =
            Utils.requireAttribute(CpeStockTab.class, "quantityServiceRequiredDate");
    
    /**
     * Writes through setField, boxing the int, and returns setField's own ErrorCode; any exception
     * becomes a pushed message and errorCN.
     */
    public ErrorCode setSumBulkQuantityVal ( int newVal ) {
    	try {
    		return setField(_sumBulkQuantity, new Integer (newVal));
    	}
    	catch (Exception e) {
    		IlMessage msg = new IlMessage(3009, e, true);
    		IlSession.getSession().getMessageStack().push(msg);
    		return ErrorCode.errorCN;
    	}
    }
    
    /**
     * getField is called first and its result discarded; the value comes from the abstract getter.
     * On an exception the -2147483647 sentinel is returned instead of a quantity.
     */
    public int getSumBulkQuantityVal ( ) {
    	try {
    		getField(_sumBulkQuantity);
    		return getsumBulkQuantity();
    	}
    	catch (Exception e) {
    		IlMessage msg = new IlMessage(3009, e, true);
    		IlSession.getSession().getMessageStack().push(msg);
    		return -2147483647;
    	}
    }
    
    public Date getQuantityServiceRequiredDateVal() {
		try {
			getField (_quantityServiceRequiredDate);
			return getquantityServiceRequiredDate();
		}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
    }    
    
    /**
     * Unlike the quantity setters this bypasses setField and calls the abstract setter directly,
     * reporting success whenever no exception is thrown.
     */
    public ErrorCode setQuantityServiceRequiredDateVal(Date newval) {
		try {
			setquantityServiceRequiredDate(newval);
			return ErrorCode.successCN;
		}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
    }    
    
    protected abstract int getsumBulkQuantity ( );
	
	protected abstract void setsumBulkQuantity ( int a_val );
	
	protected abstract Date getquantityServiceRequiredDate ( );
	
	protected abstract void setquantityServiceRequiredDate ( Date a_val );
	
	/**
	 * Static, so one value is shared by every tab; it starts at the -2147483647 sentinel, and
	 * isShortTermDelivery fails with message 618 until setworkDaysToCheckAvilableCpe assigns a
	 * real threshold.
	 */
	private static int workDaysToCheckAvilableCpe = -2147483647;
	
	
	public static int getworkDaysToCheckAvilableCpe () 
	{
		return workDaysToCheckAvilableCpe;
	}
	
	public static void setworkDaysToCheckAvilableCpe(int newval) 
	{
		workDaysToCheckAvilableCpe = newval;
	}
	
	
	/**
	 * Returns -2147483647 on failure; checkBulkQuantity and isCpeChanged compare against that
	 * exact value.
	 */
	public int getBulkQuantityVal() {
		try {
			getField(_bulkQuantity);
			return getbulkQuantity();
		}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return -2147483647;
		}
	}

	public mellano.oms.infra.ErrorCode setBulkQuantityVal(int newVal) {
		try {
			return setField(_bulkQuantity, new Integer(newVal));
		}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}
    
	public DynInventoryNumberTP.DynInventoryNumber getInventoryNumberVal() {
		try {
			getField(_inventoryNumber);
			return getinventoryNumber();
		}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}
	
	public mellano.oms.infra.ErrorCode setInventoryNumberVal(DynInventoryNumberTP.DynInventoryNumber newVal) {
		try {
			return setField(_inventoryNumber, newVal);
		}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}
	
	/**
	 * GUI entry point that discards the ErrorCode of setBulkQuantityVal, so a failure shows only
	 * as a message on the session stack.
	 */
	public void setBulkQuantityForGui(int newval) {
		try {
			setBulkQuantityVal(newval);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}
	
	
	//Attributes
	public Date getServiceRequiredDateVal() {
		try {
			getField(_serviceRequiredDate);
			return getserviceRequiredDate();
		}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	public ErrorCode setServiceRequiredDateVal(Date newval) {
		try {
			setserviceRequiredDate(newval);
			return ErrorCode.successCN;
		}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * The required date is what the availability request is made for: the current time for
	 * short-term delivery, the SRD otherwise, or null for a quantity-only check.
	 */
	public Date getRequiredDate() {
		try {
				getField(_m_requiredDate);
				return getm_requiredDate();
		}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}


	public ErrorCode setRequiredDate(Date newval) {
		try {
				setm_requiredDate(newval);
				return ErrorCode.successCN;
		}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	
	public void setServiceRequiredDateForGui(Date newval){
		try {
			setServiceRequiredDateVal(newval);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	public ErrorCode setAvailableDateVal(Date newval) {
		try {
			setavailableDate(newval);
			return ErrorCode.successCN;
		}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	public Date getAvailableDateVal() {
		try {
			getField(_availableDate);
			return getavailableDate();
		}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	public int getAvailableQuantityVal() {
		try {
			getField(_availableQuantity);
			return getavailableQuantity();
		}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return -2147483647;
		}
	}

	public ErrorCode setAvailableQuantityVal(int newVal) {
		try {
			return setField(_availableQuantity, new Integer(newVal));
		}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}
	
	// Attributes
	public boolean getIsRetroactiveMode() {
		try {
			return getm_isRetroactiveMode();
		}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}


	public void setIsRetroactiveMode(boolean newval) {
		try {
			setm_isRetroactiveMode(newval);
		}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}
	
	
	/**
	 * Chooses the starting bulk quantity from the CPE: a bulk CPE with quantity 5 gives 5, a bulk
	 * CPE with quantity 0 gives 1, and a non-bulk CPE always gives 1. A bulk CPE whose quantity is
	 * the sentinel is copied as is, and checkBulkQuantity rejects it later.
	 */
	protected ErrorCode initBulkInformation ()
	{
		try 
		{
			if ( getm_NegCpe().getBulkIndicatorVal() == true ) 
			{
				if  ( getm_NegCpe().getBulkQuantityVal() != 0 ) 
					setBulkQuantityVal( getm_NegCpe().getBulkQuantityVal() );
				else
					setBulkQuantityVal(1 );
			} 
			else
			{
				setBulkQuantityVal(1);
			}
			
			return ErrorCode.successCN;
		}
		catch (Exception e) 
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	
	/**
	 * Reads the ICS flag of the current IlSession; an exception yields false, which lets the
	 * availability check proceed as far as this condition goes.
	 */
	protected boolean isICSMode()
	{
		try 
		{
			boolean isIcs = false;
			isIcs = IlSession.getSession().isIcsSession();
			return isIcs;
		}
		catch (Exception e) 
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
		
		
	}

	
	/**
	 * Only order mode RA, compared by identity, sets retroactive mode; every other mode clears it.
	 */
	protected void setRetrocativeMode( OmOrder iCurrentOrder )
	{
		try {
			if( iCurrentOrder.getOrderModeVal() == DynOrderModeTP.RA)
					setm_isRetroactiveMode(true);
			else
					setm_isRetroactiveMode(false);
		}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}


	/**
	 * Needs m_orderAction to be set already; when it has no order, message 611 is pushed and the
	 * retroactive flag is left unchanged.
	 */
	protected ErrorCode setOrderMode()
	{
		try 
		{
			mellano.oms.oem.OmOrder currentOrder = null;
			currentOrder = getm_orderAction().getOrderVal(false);
			if(currentOrder == null)
			{
				IlSession.getSession().getMESSAGE_STACKVal().push(611,new TypedList(String.class),null,null,null,null,0);
				return ErrorCode.errorCN;
			}
			else
			{
				setRetrocativeMode(currentOrder);
				return ErrorCode.successCN;
			}
		}
		catch (Exception e) 
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * This method performs the initializations
	 * 
	 */
	protected ErrorCode initActivityAttributes() 
	{
		try	
		{ 
			ErrorCode localStatus = null;

			// Must come first: every later step reaches the order action and the CPE through
			// getahi().
			setahi( (NegotiateCpeAttrsAndFeatures) getAhi() );
			
			//get its order action
			mellano.oms.oem.OmOrderActionHolder orderActionH = new mellano.oms.oem.OmOrderActionHolder(getm_orderAction());
			// The holder is seeded with the current order action and getOrderAction writes its
			// result into value; the field is updated before the status is checked, so it changes
			// even when the call fails.
			localStatus = getahi().getOrderAction(orderActionH);
			setm_orderAction(orderActionH.value);
			if(localStatus != ErrorCode.successCN)
			{
				return ErrorCode.errorCN;
			}
			setm_NegCpe ( getahi().getCpe());

			// initiate the SRD attribute from the orderAction
			setServiceRequiredDateVal(getm_orderAction().getServiceRequiredDateVal());
			// Cleared here; checkAvailableOnDate or checkAvailableOfQuantity assign it before each
			// availability call.
			setm_requiredDate(null);
			// initiate the inventory number
			setinventoryNumber(getm_NegCpe().getInventoryNumber());
			// Runs last because setOrderMode reads the m_orderAction stored above.
			localStatus = setOrderMode();
			if(localStatus != ErrorCode.successCN)
			{
				return ErrorCode.errorCN;
			}
			return ErrorCode.successCN;
		}
		catch (Exception e) 
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}


	/**
	 * This method performs the initializations upon entering the GUI
	 * 
	 */
	public ErrorCode init()
	{
		try 
		{
			ErrorCode stat = null;
			
			// Read the attributes
			stat = initActivityAttributes ();
			if (stat != ErrorCode.successCN) {
			    return ErrorCode.errorCN; 
			}
			// Must follow initActivityAttributes because initBulkInformation reads m_NegCpe, which
			// that step sets.
			stat = initBulkInformation ();
			if (stat != ErrorCode.successCN) {
			    return ErrorCode.errorCN; 
			}
		
			return ErrorCode.successCN;
		}
		 catch (Exception e) 
		 {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}


	/**
	 * Hook for preparing the interface call parameters; currently sets nothing
	 *
	 */
	protected ErrorCode setInterfaceAttributes() {
		try	{

			TypedListSet oParams = new TypedListSet(NegotiateCpeAttrsAndFeatures.class);


			return ErrorCode.successCN;
		}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}


	/**
	 * This method verifies the availability of the CPE on the given day
	 *
	 */
	protected ErrorCode checkAvailableOnDate () {
		try {
			ErrorCode localStatus = null;
			boolean isShortTerm = false;
			Date currentTime = null;

			// The holders carry output values back from isShortTermDelivery; the local variables
			// are refreshed from them right after the call.
			BooleanHolder isShortTermH = new BooleanHolder ( isShortTerm );
			// Check if is short term
			DateHolder currentTimeH = new DateHolder ( currentTime );
			// The holders are read back before the status is checked, so a failed call still
			// overwrites isShortTerm and currentTime, but the method then returns errorCN without
			// using them.
			localStatus = isShortTermDelivery(isShortTermH, currentTimeH);
			isShortTerm = isShortTermH.value;
			currentTime = currentTimeH.value;
			
			if (localStatus != ErrorCode.successCN) {
				return ErrorCode.errorCN;
			}

			// Short-term delivery asks for stock as of now; otherwise the request is for the SRD
			// held in this tab.
			if (isShortTerm) {
				setRequiredDate (currentTime);
			}
			else {
				setRequiredDate (getserviceRequiredDate());
			}
			
			// Set parameters for interface function
			localStatus = setInterfaceAttributes ();
			if (localStatus != ErrorCode.successCN ) {
				return ErrorCode.errorCN;
			}

			// The inventory interface receives this tab as both arguments, and its ErrorCode is
			// returned unchanged.
			localStatus = ((CpeInventoryInterface) CpeInventoryInterface.getInstance()).cpeCheckAvailability(this, this);
			
			return localStatus;
		}
		
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}


	/**
	 * This method verifies the available quantity of the CPE, with no required date
	 *
	 */
	protected ErrorCode checkAvailableOfQuantity () 
	{
		try 
		{
			ErrorCode localStatus = null;
			// A null required date marks the request as quantity-only, with no target day.
			setRequiredDate(null);
			
			localStatus = ((CpeInventoryInterface) CpeInventoryInterface.getInstance()).cpeCheckAvailability(this, this);
		
			return localStatus;
		}
		catch (Exception e) 
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * The check runs only when the CPE's stock indicator is Yes, the CPE is main, the order is not
	 * retroactive and the session is not ICS; if any one fails, false is returned.
	 */
	protected boolean isToPerformAvilabilityCheck ()
	{
		try 
		{
			DynStockAvailabilityIndicatorTP.DynStockAvailabilityIndicator stockAvailabilityIndicator = null;
			
			stockAvailabilityIndicator = getm_NegCpe().getStockAvailabilityIndicator();
			if ( 	
					! ( (stockAvailabilityIndicator == DynStockAvailabilityIndicatorTP.Yes )
					&& (getm_NegCpe().isMain())
					&& (! getm_isRetroactiveMode()) 
					&& (!isICSMode()) 
				))

			{
				return false;
			}
			return true;
		} 
		catch (Exception e) {
			// An exception also yields false, so checkStock then treats the check as not required
			// and reports success.
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}

	protected ErrorCode checkBulkQuantity () 
	{
		try 
		{
			int quantity = 0;
			quantity = getBulkQuantityVal();
			// Rejects both the failure sentinel and any quantity of 0 or less with message 619;
			// for example 0 or -3 fail while 1 passes.
			if ((quantity == -2147483647) || (quantity <= 0)) 
			{
				IlMessage msg = new IlMessage (619, new TypedList(String.class));
				IlSession.getSession().getMessageStack().push(msg);
				return ErrorCode.errorCN;
			}
		return ErrorCode.successCN;
		}
		catch (Exception e) 
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	
	/**
	 * Decides short-term delivery by the day gap between the SRD and the current date, also
	 * returning that current date through oCurrentTime.
	 */
	protected ErrorCode isShortTermDelivery (BooleanHolder oIsShortTerm,
											 DateHolder oCurrentTime) 
	{
		try 
		{
			Date srdDate = null;
			double diffDay = 0.0;
			ErrorCode stat = null;
		
			// Get the requested SRD date
			srdDate = getServiceRequiredDateVal();
			
			// Get the current date
			DateHolder currentTimeCopyH = new DateHolder (oCurrentTime.value);	
			// The current date is fetched into a copy holder and then copied into oCurrentTime, so
			// the caller receives it even if the day comparison fails afterwards.
			DateTime.getCurrentDate (currentTimeCopyH);
			oCurrentTime.value = currentTimeCopyH.value;
				
			// Check the difference, in days
			DoubleHolder diffDayH = new DoubleHolder (diffDay);
			stat = DateTime.getDiffInDays(srdDate, oCurrentTime.value, diffDayH);
			diffDay = diffDayH.value;
			// Only errorCN counts as failure here; any other status from getDiffInDays lets the
			// comparison go on.
			if (stat == ErrorCode.errorCN) {
				return ErrorCode.errorCN;
			}

			// An unset static threshold makes every short-term check fail with message 618.
			if (workDaysToCheckAvilableCpe == -2147483647) 
			{
					IlMessage msg = new IlMessage (618, new TypedList(String.class));
					IlSession.getSession().getMessageStack().push(msg);
					return ErrorCode.errorCN;
			}			

			// The comparison is strict: with a threshold of 5, gaps of 3.0 or 5.0 days count as
			// short term and a gap of 7.5 days does not.
			if (diffDay > workDaysToCheckAvilableCpe) 
			{
				oIsShortTerm.value = false;
			}
			else 
			{
				oIsShortTerm.value = true;
			}

			return ErrorCode.successCN;	
		}
		
		catch (Exception e) 
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}
	
	/**
	 * Validates the tab before the activity completes: bulk quantity, then optional stock
	 * availability on the required date, then a new CPE version for a changed bulk quantity, then
	 * propagation of an edited SRD. oStatus becomes Failure only on the availability and inventory
	 * failures and Success only at the end.
	 */
	public ErrorCode checkStock(mellano.oms.infra.domains.ActivityCompletionStatusHolder oStatus) {
	
		try 
		{
			List msgParams = new TypedList (String.class);
			ErrorCode localStatus = null;
			String strSRD = null;

			// Check bulk quantity
			localStatus = checkBulkQuantity();
			if (localStatus != ErrorCode.successCN) {
				return ErrorCode.errorCN;
			}

			//1  - If the availability check is not required, do not check CPE availability
			if (!isToPerformAvilabilityCheck()) 
			{
			// Returning here leaves oStatus untouched and also skips the CPE-version and
			// SRD-update steps below.
			return ErrorCode.successCN;
			}

			// 2 - Interface for a known SRD, (for short term delivery, with no time).
			localStatus = checkAvailableOnDate ();			

		
			if (localStatus != ErrorCode.successCN) 
			{
				oStatus.value = ActivityCompletionStatusTP.Failure;
				return ErrorCode.errorCN;
			}

			// The inventory status is read after cpeCheckAvailability, which was given this tab;
			// anything other than OK pushes message 617 with the bulk quantity and the
			// GUI-formatted SRD.
			if( getinventoryStatus() != InventoryStatusTP.OK) {				
				strSRD = DateTime.toGUIDateFormat(getserviceRequiredDate());
				msgParams.add(Utils.strCast(getbulkQuantity()));
				msgParams.add(strSRD);
				IlMessage msg = new IlMessage (617, msgParams);
				IlSession.getSession().getMessageStack().push(msg);
				oStatus.value = ActivityCompletionStatusTP.Failure;
				return ErrorCode.errorCN;  // Failure, no CPE on SRD
			}
			
			

			// check if CPE changed
			// 3- if the CPE changed create a new CPE version.
			if (getm_NegCpe().getBulkIndicatorVal() == true ) 
			{
		   
				boolean indCpeChanged = isCpeChanged ();

				if (indCpeChanged == true) {
					// A bulk quantity changed on the tab replaces the AHI's CPE with the version
					// returned by getVersionForChange and copies the tab's quantity onto it;
					// m_NegCpe is not reassigned.
					getahi().setCpe((ApCpe)getahi().getCpe().getVersionForChange());
					getahi().getCpe().setBulkQuantityVal ( getBulkQuantityVal () );
				} 
			} 
		
		
			// 4- If the SRD has been change on the screen need to update that and
			//    all correspond fields, as the due date of the activity.
			Date oaSrd = getm_orderAction().getServiceRequiredDateVal();
			Date tabSrd = getserviceRequiredDate();
			// Null-safe equality on millisecond values: both null counts as unchanged, one null
			// counts as changed, otherwise getTime values are compared, so any difference even
			// within the same day triggers the update.
			if (oaSrd == null ? tabSrd != null
					: (tabSrd == null || oaSrd.getTime() != tabSrd.getTime())) 
			{
				// set the SRD
				getm_orderAction().setServiceRequiredDateVal(getserviceRequiredDate());
					
				// update the activity due date accordingly
				if(updateServiceRequiredDate() != ErrorCode.successCN)
				{
					return ErrorCode.errorCN;
				}
			}	

		
			oStatus.value = ActivityCompletionStatusTP.Success;
			return ErrorCode.successCN;
		}
		catch (Exception e) 
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}
	
	/**
	 * Only the -2147483647 sentinel is rejected, with message 619; any other value, including 0,
	 * goes straight on to a quantity-only availability check.
	 */
	public ErrorCode checkAvailableDate(int iBulkQuantity) {
		
		try 
		{
			List msgParams = new TypedList(String.class);
			ErrorCode localStatus = null;
			
			if (iBulkQuantity == -2147483647) 
			{
				IlMessage msg = new IlMessage (619, new TypedList(String.class));
				IlSession.getSession().getMessageStack().push(msg);
				return ErrorCode.errorCN;
			}
						
			

			// get available date
			localStatus = checkAvailableOfQuantity();
			if (localStatus != ErrorCode.successCN) {
				return ErrorCode.errorCN;
			}
			
		return ErrorCode.successCN;
			
		}

		catch (Exception e) 
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	
	/**
	 * Picks the new due date from the SRD and reschedules the order action when that differs from
	 * its current due date. compareDate results are read as -1, 0 or 1; a failed comparison pushes
	 * message 596 and returns errorCN.
	 */
	public ErrorCode updateServiceRequiredDate() {
		try {
			// 1. Verify the serviceRequiredDate is valid
			int validateDate = -2147483647;
			Date originalDueDate = null;
			Date dueDate = null;
			// need to check that the order is valid and the srd is lower or bigger than the due date
			dueDate = getm_orderAction().getDueDateVal();
			IntegerHolder validateDateH = new IntegerHolder ( validateDate );
			if (DateTime.compareDate (getserviceRequiredDate(),
						dueDate, validateDateH) != ErrorCode.successCN) {
		        validateDate = validateDateH.value;
				IlMessage msg = new IlMessage (596, new TypedList(String.class));
				IlSession.getSession().getMessageStack().push(msg);
				return ErrorCode.errorCN;
			} else {
		        validateDate = validateDateH.value;
				// A result of 0 or 1, which the comment below reads as the SRD not being earlier
				// than the due date, makes the SRD the new due date.
				if (validateDate >= 0) {
					dueDate = getserviceRequiredDate();
				}
			}		
		
			// For an SRD earlier than the current due date, the SRD is compared with the original
			// due date from setOriginalDueDate: 0 or 1 chooses the SRD, -1 chooses the original
			// due date, so the due date never falls before application date plus durations.
			if (validateDate == -1) {
				// The SRD date is less than the due date, we need to
				// check with the original due date
			DateHolder originalDueDateH = new DateHolder (originalDueDate);
				if (setOriginalDueDate(originalDueDateH) != ErrorCode.successCN) {
			    originalDueDate = originalDueDateH.value;
					IlMessage msg = new IlMessage (596, new TypedList(String.class));
					IlSession.getSession().getMessageStack().push(msg);
					return ErrorCode.errorCN;
				} 
			originalDueDate = originalDueDateH.value;
				validateDateH = new IntegerHolder (validateDate);
				if (DateTime.compareDate ( getserviceRequiredDate(), originalDueDate, validateDateH )
					 != ErrorCode.successCN) {
			        validateDate = validateDateH.value;
					IlMessage msg = new IlMessage (596, new TypedList(String.class));
					IlSession.getSession().getMessageStack().push(msg);
					return ErrorCode.errorCN;
				} else {
			        validateDate = validateDateH.value;
					if (validateDate == 1 || validateDate == 0) {
						dueDate = getserviceRequiredDate();
					}
					if (validateDate == -1) {
						dueDate = originalDueDate;
					}
				}
			}
	
			validateDateH = new IntegerHolder (validateDate);
			// The current due date is compared with the chosen one; with a due date of the 10th
			// and a chosen date of the 14th the result is nonzero and the order action is
			// rescheduled to the 14th, while equal dates give 0 and no reschedule.
			if (DateTime.compareDate (getm_orderAction().getDueDateVal(),
								dueDate, validateDateH) != ErrorCode.successCN) {
		        validateDate = validateDateH.value;
				IlMessage msg = new IlMessage (596, new TypedList(String.class));
				IlSession.getSession().getMessageStack().push(msg);
				return ErrorCode.errorCN;
		    }
	
		    // If validateDate IS < or > 0 then we need to reschedule the 
		    // activity to the new due date 
		    validateDate = validateDateH.value;
			if (validateDate != 0) {
				if (ActivityServices.getInstance().rescheduleOrderAction (getm_orderAction(),
							dueDate)
							!= ErrorCode.successCN)  {
					// fault
					return ErrorCode.errorCN;
				}
			}
			
			
			
		return ErrorCode.successCN;
			
		}

		catch (Exception e) 
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}

	}


	/**
	 * Reads the market segment of the customer owning the negotiated CPE; any null along that
	 * chain ends in the catch block and errorCN.
	 */
	protected ErrorCode getCustomerInfo( mellano.oms.infra.domains.MarketSegmentHolder oCustomerType ){
		try{
			mellano.oms.osmediation.MlCustomer customer;
			customer = getm_NegCpe().getOwner().getCustomer();
			oCustomerType.value=customer.getMarketSegmentVal();
			return ErrorCode.successCN;
		}
		catch (Exception e) 
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
		
	}



	/**
	 * This method checks that the new SRD is valid or not
	 * 
	 */
	public ErrorCode checkValidDate (Date newServiceRequiredDate) {
		
		// Checks a proposed SRD against the minimum and maximum dates from FoundationServices for
		// this order action, its application date and the retroactive mode.
		try 
		{
			Date minDate = null;
			Date maxDate = null;
			Date oMaxSRDDateForCease = null;
			OmOrderAction orderAction = null; 
			List msgParams = new TypedList(String.class);
			String maxStrDate = null;
			String minStrDate = null;
			StringTranslationTP.StringTranslation stringToTranslate = null;
			String translatedStr = null;
			ErrorCode localStatus = null;

			// check basic parameter
			if (newServiceRequiredDate == null) {
				// A null date is rejected with message 612 before any lookup is made.
				IlMessage msg = new IlMessage (612, new TypedList(String.class));
				IlSession.getSession().getMessageStack().push(msg);
				return ErrorCode.errorCN;
			}

			// get the order action
			OmOrderActionHolder orderActionH = new OmOrderActionHolder (orderAction);
			localStatus = getahi().getOrderAction(orderActionH);
			orderAction = orderActionH.value;
			if(localStatus != ErrorCode.successCN)
			{
				return ErrorCode.errorCN;
			}

			// Set parameters
			Date aplicationDate = orderAction.getApplicationDateVal();
			DateHolder minDateH = new DateHolder (minDate);
			DateHolder maxDateH = new DateHolder (maxDate);
			DateHolder oMaxSRDDateForCeaseH = new DateHolder (oMaxSRDDateForCease);
			// Check min and max for service required dates 
			if (FoundationServices.getInstance().getMinMaxSRDdate(minDateH, maxDateH,
					oMaxSRDDateForCeaseH,
					orderAction, aplicationDate, getm_isRetroactiveMode())
					!= ErrorCode.successCN) {
		        minDate = minDateH.value;
		        maxDate = maxDateH.value;
		        oMaxSRDDateForCease = oMaxSRDDateForCeaseH.value;
				IlMessage msg = new IlMessage (612, new TypedList(String.class));
				IlSession.getSession().getMessageStack().push(msg);
				return ErrorCode.errorCN;
			}
	
		    minDate = minDateH.value;
		    maxDate = maxDateH.value;
		    oMaxSRDDateForCease = oMaxSRDDateForCeaseH.value;
			// after and before are strict, so a date exactly equal to the maximum or minimum is
			// accepted; a later date pushes message 785 and an earlier one message 784, each with
			// the translated SRD label and the limit date.
			if (newServiceRequiredDate.after (maxDate)) { 
				// New SRD value is not enabled
	
				// get SRD name
				stringToTranslate = StringTranslationTP.SRD;
				translatedStr = ApController.getDecodeByValidValue (stringToTranslate);
				msgParams.add(translatedStr);
				maxStrDate = DateTime.toGUIDateFormat(maxDate);
				msgParams.add(maxStrDate);
				IlMessage msg = new IlMessage (785, msgParams);
				IlSession.getSession().getMessageStack().push(msg);
				return ErrorCode.errorCN;
			
			}

			if (newServiceRequiredDate.before(minDate)) { 
				// New SRD value is not enabled
	
				// get SRD name
				stringToTranslate = StringTranslationTP.SRD;
				translatedStr = ApController.getDecodeByValidValue (stringToTranslate);
				msgParams.add(translatedStr);
				minStrDate = DateTime.toGUIDateFormat(minDate);
				msgParams.add(minStrDate);
				IlMessage msg = new IlMessage (784, msgParams);
				IlSession.getSession().getMessageStack().push(msg);
				return ErrorCode.errorCN;
			}
	
		return ErrorCode.successCN;
			
		}
		
		catch (Exception e) 
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
		
	}




	/**
	 * Compares the tab's bulk quantity with the CPE's and returns true whenever they differ,
	 * including when only one is the sentinel; for example 4 against 3 is true, and 4 against 4 is
	 * false.
	 */
	public boolean isCpeChanged() {
		
		try {
			int bQ1 = getBulkQuantityVal();
			int bQ2 = getm_NegCpe().getBulkQuantityVal();
			if (	(bQ2 == -2147483647 && 
					bQ1 != -2147483647) || 
					(bQ1 != bQ2) || 
					(bQ1 == -2147483647 &&
					bQ2 != -2147483647)) {
				return true;
			}
			return false;
		}
		catch (Exception e) 
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}


    /**
     * Empty hook called from setDisplayFieldInformationVal after the bulk-quantity rule, for
     * subclasses to adjust more fields.
     */
    protected void setAdditioanlAttrDisply()
    {
    	
    }

    public ErrorCode setDisplayFieldInformationVal()
    {
    	try 
    	{
    		/** enable bulk quantity only if the CPE is bulk product */
    		if(getahi().getCpe().getBulkIndicatorVal()==false)
    		{
    			// The bulkQuantity field is disabled for a non-bulk CPE; for a bulk CPE its
    			// enabled state is left unchanged.
    			setEnabled("bulkQuantity",false);
    		}
    		setAdditioanlAttrDisply();
    		return ErrorCode.successCN;
    	}
    	catch (Exception e) {
    		IlMessage msg = new IlMessage(3009, e, true);
    		IlSession.getSession().getMessageStack().push(msg);
    		return ErrorCode.errorCN;
    	}
    	
    }

	/**
	 * The sentinel -2147483647 from the order action becomes 0, so an unset duration adds no days
	 * to the original due date.
	 */
	protected ErrorCode getNegDuration( IntegerHolder oNegotiateDuration ){
		try{
				oNegotiateDuration.value = getm_orderAction().getNegotiationDurationVal(); 
				if (oNegotiateDuration.value == -2147483647) 
				{
					oNegotiateDuration.value = 0;
				}
				return ErrorCode.successCN;
			}
			catch (Exception e) 
			{
				IlMessage msg = new IlMessage(3009, e, true);
				IlSession.getSession().getMessageStack().push(msg);
				return ErrorCode.errorCN;
			}
	}

	/**
	 * Same sentinel-to-0 rule as getNegDuration, applied to the delivery duration.
	 */
	protected ErrorCode getDelDuration( IntegerHolder oDeliveryDuration ){
		try{
				oDeliveryDuration.value = getm_orderAction().getDeliveryDurationVal(); 
				if (oDeliveryDuration.value == -2147483647) 
				{
					oDeliveryDuration.value = 0;
				}
				return ErrorCode.successCN;
			}
			catch (Exception e) 
			{
				IlMessage msg = new IlMessage(3009, e, true);
				IlSession.getSession().getMessageStack().push(msg);
				return ErrorCode.errorCN;
			}
	}


	/**
	 * Computes the original due date as the application date plus the negotiation and delivery
	 * durations in working days, returning it through the holder.
	 */
	public ErrorCode setOriginalDueDate (DateHolder o_originalDueDate) {
	
		try {
			Date appDate = null;
			int negotiateDuration = -2147483647;
			int deliveryDuration = -2147483647;
			int needAdd = 0;
			ErrorCode localStatus = null;

			// A missing order action or application date returns errorCN without pushing a
			// message, leaving the holder unchanged.
			if (getm_orderAction() == null) {
				return ErrorCode.errorCN;
			}
			appDate = getm_orderAction().getApplicationDateVal();
			if (appDate == null) {
				return ErrorCode.errorCN;
			}

			// set the original due date based on application date
			IntegerHolder negotiateDurationH = new IntegerHolder (negotiateDuration);
			localStatus = getNegDuration(negotiateDurationH);
			negotiateDuration = negotiateDurationH.value;
			if (localStatus != ErrorCode.successCN) {
				return ErrorCode.errorCN;
			}
			IntegerHolder deliveryDurationH = new IntegerHolder (deliveryDuration);
			localStatus = getDelDuration(deliveryDurationH);
			deliveryDuration = deliveryDurationH.value;
			if (localStatus != ErrorCode.successCN) {
				return ErrorCode.errorCN;
			}

			// For example, a negotiation duration of 2 and a delivery duration of 3 add 5 working
			// days; with the negotiation duration unset only the 3 delivery days are added.
			needAdd = negotiateDuration + deliveryDuration;
			DateHolder appDateH = new DateHolder (appDate);
			// A failure here pushes message 596 and leaves o_originalDueDate unchanged, so callers
			// must check the ErrorCode before reading it.
			if (DateTime.addWorkingDays (appDateH, needAdd) != ErrorCode.successCN) {
		        appDate = appDateH.value;
				IlMessage msg = new IlMessage (596, new TypedList(String.class));
				IlSession.getSession().getMessageStack().push(msg);
				return ErrorCode.errorCN;
			}
	    	appDate = appDateH.value;
			o_originalDueDate.value = appDate;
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
