/*
 * Builds and keeps the display model of charges for one order action. The model is a list of
 * DispBillingCharge rows grouped per charge-origin item id in ChargeCollector entries, plus a
 * DispTotal with one-time and recurring sums, payer names and a title. Rows come either from
 * stored ApChargeInfo records, through the static create methods and the lazy getters, or from a
 * quotation: doQuote gathers DispChargeInfo and DispPricePlanInfo inputs, calls the quote service
 * and feeds the answer through analyseDCI and analyseDPI into suitChargeInfoForDisplaying. Waive
 * overrides are kept per item id in an override map and applied by override and removeOverride,
 * which also move the one-time total. A sorted flag decides whether a read sorts the cached rows,
 * and updateCharges writes quoted results back as new ApChargeInfo records only after a quotation
 * has been analysed.
 */
package mellano.oms.osact.foundation;

import mellano.epi.error.ReadOnlyAttributeException;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.util.ListSet;
import mellano.epi.util.UniqueList;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.ahi.ButtonStatus;
import mellano.oms.apbiz.ApChargeCode;
import mellano.oms.apbiz.ApChargeInfo;
import mellano.oms.apbiz.ApPricePlan;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApPayerReference;
import mellano.oms.gui.GuiString;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilconstant;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.AllowedOverrideTypeTP;
import mellano.oms.infra.domains.ChargeCodeTypeTP;
import mellano.oms.infra.domains.ChargeEventTP;
import mellano.oms.infra.domains.ChargeFrequencyTP;
import mellano.oms.infra.domains.OverrideAmountTypeTP;
import mellano.oms.infra.domains.OverrideReasonTP;
import mellano.oms.infra.domains.PayingPurposeTP;
import mellano.oms.infra.domains.StringTranslationTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.osact.general.ActivityServices;
import mellano.oms.osmediation.MlCustomer;
import mellano.oms.osproduct.ApTech;
import mellano.oms.osproduct.Services;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The class is abstract, so every instance in this class is obtained through Factory.CreateAnon in
 * the static create methods; ObjName, the declared primary key, has abstract accessors.
 */
public abstract class DispOrderActionCharges 
	implements BusinessObject, NonTransactional
{
    /**
     * These three positions match the layout of each String[] that
     * createNewDispWithOtherFrequenciesByApIDs reads with literal indices: item id, pay channel
     * id, pay channel description.
     */
    private static final int AP_ITEM_ID	 = 0;
    private static final int PCN_ID 	 = 1;
    private static final int PCN_DESCRIPTION 	 = 2;

	public static final String atch$m_dispBillingCharges$ElementType = "mellano.oms.osact.foundation.DispBillingCharge";
	public static final String atch$DispOrderActionCharges$PrimaryKey = "ObjName";

	/**
	 * Charge infos from the last analysed quotation. prepare4Analyse clears it before each
	 * analysis, and updateApChargeInfosByDispChargeInfos turns its entries into ApChargeInfo
	 * records.
	 */
	private List m_dispChargeInfos;

	public void setm_dispChargeInfos(List val)
	{
		m_dispChargeInfos = val;
	}
	public List getm_dispChargeInfos()
	{
		return m_dispChargeInfos;
	}
	
    public abstract java.lang.String getObjName();
    public abstract void setObjName(java.lang.String p0)
        throws mellano.epi.error.ReadOnlyAttributeException;
    /**
	 BR section started:
	 Description: Creates new 'DispOrderActionCharges'.
	 	          Must be called only with components, representing one-line order action.
		 		  The 'DispOrderActionCharges' will contain all the AP related fields.
	 Parameters:
		 		  iOrderAction - parent for this action disp billings
	                       - has AP Item relation (main component)
    */
    
    static public DispOrderActionCharges createDispOrderActionCharges (OmOrderAction iOrderAction)
    {
    	try
		{
			// Only the total, the order action and the main component are set; every list and map
			// stays null, so getm_dispBillingCharges returns an empty list and
			// getm_dispBillChargesForTreeViews returns null until something fills them.
			DispOrderActionCharges newDisp = null; 
			newDisp = (DispOrderActionCharges) Factory.CreateAnon(DispOrderActionCharges.class);
			newDisp.m_dispTotal = DispTotal.createDisp();
			newDisp.m_orderAction = iOrderAction;
			// The main component is the order action's AP item relation; initDispWithPCNs, the
			// title and the quotation code all read payer, id and charges from it.
			newDisp.m_mainComponent = iOrderAction.getAPITEM_RELVal();
			
			return newDisp;
		}
		catch (Exception e)
		{
			// Any exception, including a null order action, is reported as a message on the
			// session stack and yields null instead of propagating.
			IlMessage msg = new IlMessage(3009,
			                       e, true);
			IlSession.getSession().getMessageStack().push (msg);
			return null;
		}
    }
    
    /**
     * Rows currently shown. The static builders and lazy getters fill it, and
     * prepare4DispBillingChargeCreations empties it into the pool before a rebuild.
     */
    private List m_dispBillingCharges = null;
    /**
     * Recurring rows whose frequency differs from the total's default frequency; filled lazily
     * from m_apChargeInfosOtherFrequencies or during quotation analysis.
     */
    private List m_dispBillingChargesOtherFrequencies = null;
    /**
     * Rows kept from the previous build for reuse: prepare4DispBillingChargeCreations appends the
     * current rows here and suitChargeInfoForDisplaying takes them from the head before creating
     * new ones.
     */
    private LinkedList m_dispBillingChargesPool = null;
    
    /**
     * Sums shown for the rows; its frequency is read as the default frequency when splitting
     * recurring charges into default and other.
     */
    private DispTotal m_dispTotal;
    private String m_dispTitle = null;
    private String m_mainPcnID = null;
    private String m_mainPcnDescription = null;
    private String m_oneTimePcnID = null;
    private String m_oneTimePcnDescription = null;
    private String m_usagePcnID = null;
    private String m_usagePcnDescription = null;
    /**
     * Only read and written through its accessors in this class; nothing here derives it.
     */
    private Boolean m_isPcnVisible = null;
    /**
     * When true, reads return the cached rows as they are; the static builders set it to the
     * inverse of their doSortDisp argument, and suitChargeInfoForDisplaying resets it to false.
     */
    private boolean m_isDispBillingChargesSorted = false;
    /**
     * Set to true by override and removeOverride and never reset in this class, so it tells
     * whether a waive was ever toggled on this disp.
     */
    private boolean m_isDispBillingChargesUpdated = false;
    private String m_currency = null;
    // List of charge infos related to the current component
    private List m_apChargeInfos = null;
    // List of charge infos with other frequencies related to the current component
    private List m_apChargeInfosOtherFrequencies = null;
    // Map which every element contains list of disp charge related to the AP Item Id
    private HashMap  m_collectorsMap = null;
    // Map which every element contains DispBillingCharge which is already created based
    // on ApChargeInfo  
    private HashMap m_apChargeInfo2DispMap = null;
    /**
     * Keyed by charge-origin id with that collector's overridable rows as value; override and
     * removeOverride maintain it and updateWaivedCharges pushes each listed row back with
     * updateOverrideApCI.
     */
    private HashMap	m_updatedBillingCharges = null;
    private ApItem m_mainComponent = null;
    private OmOrderAction m_orderAction = null;
    /**
     * Keyed by item id; keeps the DispChargeInfo sent to the quote service so repeated doQuote
     * calls reuse and update the same objects. doQuote creates it lazily.
     */
    private Map m_dispChargeInfo4QuoteMap = null;
    /**
     * Same caching as the charge-info map, but for DispPricePlanInfo objects of price plans, keyed
     * by price plan id.
     */
    private Map m_dispPricePlanInfo4QuoteMap = null;
    /**
     * Item id to OverrideInfo for items whose charges are waived; read by the quotation code to
     * carry waives into new quotes.
     */
    private Map m_overridenItemsMap = null;
    
    /**
     * Loaded lazily by doQuote from the order action's customer id and passed to the quote
     * service.
     */
    private MlCustomer m_customer = null;
    
    // Decimal format for amount fields
    private DecimalFormat m_priceFormat = null;
    // semi private boolean represents the fact that quotation
    // was called.
    
    private boolean m_isQuotationCalled = false;
    
    /**
     * Set by analyseQuotationResponse and cleared by updateApChargeInfosByDispChargeInfos, so
     * stored charge infos are rewritten at most once per analysed quotation.
     */
    private boolean createApChargeinfos = false;
    
	/**
	 * Holds the same GUI string id that showWaiveInfoLink passes as a literal for the waive link
	 * text.
	 */
	static public final String VIEW_GUI_STRING_ID = "1059";

	public boolean getm_isDispBillingChargesUpdated()
	{
		return m_isDispBillingChargesUpdated;
	}
	
	/**
	 * Returns one initialized disp per order action: one per child for a quantity order action,
	 * otherwise a single one. Children whose disp cannot be built are skipped, so the list may be
	 * shorter than the child list or empty; a null argument or an exception gives null.
	 */
	public static List createAllInitializedOADisp (OmOrderAction iOrderAction)
	{
		try
		{
			List dispOAChargesList = new ArrayList();
			if (iOrderAction == null)
			{
				IlMessage msg = new IlMessage(396,
						                       " order action ");
				IlSession.getSession().getMessageStack().push (msg);
				return null;
			}
			
			// The currency is looked up once from the parent's customer and set on every disp, so
			// getm_currency on a child returns it without resolving its own customer.
			String customerCurrency = getCustomerCurrency(iOrderAction);
			// handle case when the OA is a quantity OA
			if (iOrderAction.getConfigOAVal() == Ilconstant.quantity)
			{
				ListSet orderActionChilds = new UniqueList();
				List quantityOAChilds = new ArrayList();
				ListSetHolder orderActionsH = new ListSetHolder(orderActionChilds);
				// Children are gathered into a UniqueList through the holder, so a child appearing
				// twice yields one disp.
				iOrderAction.getOMORDER_ACTION_CHILDsVal(false , orderActionsH);
				quantityOAChilds = orderActionsH.value;
				
				for(Iterator _itr_quantityOA = quantityOAChilds.iterator(); _itr_quantityOA.hasNext();)
				{
					OmOrderAction quantityOA = (OmOrderAction)_itr_quantityOA.next();
					DispOrderActionCharges dispOACharges = createInitializedOADisp(quantityOA);
					if (dispOACharges != null)
					{
						dispOAChargesList.add(dispOACharges);
						dispOACharges.setm_currency(customerCurrency);
					}
				}
				return dispOAChargesList;
			}
			else  // handle case when a OA is an AP Item OA
			{
				//create new DispOA
				DispOrderActionCharges dispOACharges = createInitializedOADisp(iOrderAction);
				if (dispOACharges != null)
				{
					dispOAChargesList.add(dispOACharges);
					dispOACharges.setm_currency(customerCurrency);
				}
				return dispOAChargesList;
				}
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009,
					e, true);
			IlSession.getSession().getMessageStack().push (msg);
			return null;
			}
	}
	
	/**
	 * Delegates with isNeg false, so rows come from getm_dispBillChargesForTreeViews with waive
	 * controls hidden.
	 */
	public static  DispOrderActionCharges createInitializedOADisp(OmOrderAction iOrderAction)
    {
    	return createInitializedOADisp(iOrderAction, false);
	   
    }


	
	/**
	 * Builds a disp from the main item's charge infos for the order action. When that lookup does
	 * not return successCN, null comes back with no message. A non-empty list goes through
	 * createDispByApChargeInfos with totals and sorting on; an empty list yields a bare disp whose
	 * total is hidden. PCN fields, waive links and title are then filled, and their failures only
	 * push a message.
	 */
	public static  DispOrderActionCharges createInitializedOADisp(OmOrderAction iOrderAction, boolean isNeg)
    {
		try
		{
			DispOrderActionCharges newDisp = null; 
			ErrorCode status = null;
			List chargeInfosNotRelated = new ArrayList();
			List pricePlans = new ArrayList();
			List allChargeInfos = new ArrayList();
			// The lookup fills three output lists; only allChargeInfos drives the build below.
			status = iOrderAction.getAPITEM_RELVal()
					.getAllChargeInfosAndPricePlansByOA(allChargeInfos, chargeInfosNotRelated, pricePlans, iOrderAction);
			if (status == ErrorCode.successCN)
			{
				if (!allChargeInfos.isEmpty())
				{
					// create DispOrderActionCharges by list of existing ApChargeInfos
					newDisp = createDispByApChargeInfos(iOrderAction
								,allChargeInfos
								, true		// update totals
								, null		// title
								, true);	// do sort

					// get disp charge info of the DispOrderActionCharges
					if (isNeg)
						newDisp.getm_dispBillingCharges();// get values - for neg
					else
						newDisp.getm_dispBillChargesForTreeViews();// get values - for positive
					
				}
				else	// charge Infos list is empty.
				{
					newDisp = createDispOrderActionCharges(iOrderAction);
					// With no charge infos there is nothing to total, so the total is marked
					// without other frequencies and hidden.
					newDisp.getm_dispTotal().setm_otherFrequencies(false);
					newDisp.getm_dispTotal().setm_isVisible(false);
				}
				
				// Passing false keeps PCN data off the rows; an error here only pushes a message
				// and the disp is still returned.
				status = newDisp.initDispWithPCNs(false);
				if (status == ErrorCode.errorCN)
				{
					IlSession.getSession().getMESSAGE_STACKVal().push (new IlMessage(257));										
				}
				// show waive info links
				status = newDisp.showWaiveInfoLink();
				if (status == ErrorCode.errorCN)
				{
					IlSession.getSession().getMESSAGE_STACKVal().push (new IlMessage(257));										
				}
				
				// prepare m_title:
				newDisp.getm_dispTitle();
			}
			return newDisp;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009,
			                       e, true);
			IlSession.getSession().getMessageStack().push (msg);
			return null;
		}
    }
    /**
	 * Initializes main Disp fields (this is BR) and returns ErrorCode
	 */
    
    public ErrorCode initDispWithPCNs(boolean i_innerDispWithPCNInfo)
    {
    	try
		{
    		if (m_mainComponent != null)
    		{	
    			ApPayerReference mainPayer = m_mainComponent.getAssignedPayer(PayingPurposeTP.MN);
    			ApPayerReference ocPayer;
    			ApPayerReference ucPayer;
    			// A group-level item without a main payer still gets its one-time and usage payers
    			// read; only the main PCN fields stay null.
    			if ((mainPayer != null) || (m_mainComponent.isGroupLevel()))
    			{       				
	    			if (mainPayer!=null)
	    			{
	    				m_mainPcnDescription = mainPayer.getNameVal(); 
	    				m_mainPcnID = mainPayer.getBanVal();
	    			}
	    			
	    			ocPayer = m_mainComponent.getAssignedPayer(PayingPurposeTP.OC);
	    			ucPayer = m_mainComponent.getAssignedPayer(PayingPurposeTP.UC);
	    		
	        		if (ocPayer != null)
	        		{
	        			m_oneTimePcnDescription = ocPayer.getNameVal(); 
	        			m_oneTimePcnID = ocPayer.getBanVal();
	        		}
	        		
	        		if (ucPayer != null)
	        		{
	        			m_usagePcnDescription = ucPayer.getNameVal();
	        			m_usagePcnID = ucPayer.getBanVal();
	        		}
	        		
	        		if (i_innerDispWithPCNInfo)
	        		{
	        			ErrorCode initInnerDispStatus = null;
	        			// A null row list is allowed here and simply skips the per-row step.
	        			if (m_dispBillingCharges != null)
	        				for(Iterator it = m_dispBillingCharges.iterator(); it.hasNext();)
	        				{
	        					DispBillingCharge dispBC = (DispBillingCharge)it.next();
		        				initInnerDispStatus = dispBC.initDispWithPCNs(mainPayer, ocPayer);
		        				if (initInnerDispStatus == ErrorCode.errorCN) 
		        				{
		        					IlSession.getSession().getMESSAGE_STACKVal().push (new IlMessage(257));
		        			        return ErrorCode.errorCN;
		        				}
	        				}
	        		}
        		}	
    		}
		    else // m_mainComponent == null
    		{
    			// Without a main component there is no payer to read, so an error message is
    			// pushed and errorCN returned.
    			IlSession.getSession().getMESSAGE_STACKVal().push (new IlMessage(257));
    			return ErrorCode.errorCN;
    		}

    		return ErrorCode.successCN;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009,
			                       e, true);
			IlSession.getSession().getMessageStack().push (msg);
			return ErrorCode.errorCN;
		}
    }
    
    /**
     * Marks every row as showing the override view link and gives waived rows the link text. An
     * exception returns errorCN without pushing a message, unlike most methods here.
     */
    public  ErrorCode showWaiveInfoLink()
    {
    	try
		{
	    	if ( (m_dispBillingCharges != null) && (!m_dispBillingCharges.isEmpty()) )
			{
				for(Iterator it = m_dispBillingCharges.iterator(); it.hasNext();)
				{
					DispBillingCharge dispBC = (DispBillingCharge)it.next();
					dispBC.setm_isOverrideViewLinkShown(true);
					if (dispBC.getm_isWaived())
						dispBC.setm_waiveInfoLink(GuiString.getStringByID("1059"));
				}
			} 
	    	return ErrorCode.successCN;
		}
		catch (Exception e)
		{
			return ErrorCode.errorCN;
		}
    } // end of showWaiveInfoLink()
	
	
    // ***********************************************************************
	// public methods section started
	// ***********************************************************************
      
    public OmOrderAction getm_orderAction ()
    {
    	return m_orderAction;
    }    
    /**
		BR section started:
		Description: cannot set from the proxy
    */
    public void setm_orderAction (OmOrderAction val)
    	throws mellano.epi.error.ReadOnlyAttributeException
    {
    	throw new mellano.epi.error.ReadOnlyAttributeException(this.getClass(), "m_orderAction");
    }    

    /**
     * Bypasses the read-only setter; the title and currency are cached separately and are not
     * rebuilt when this changes.
     */
    public void forceSetOrderAction (OmOrderAction val)
    {
    	m_orderAction = val;
    }
    /**
		BR section started:
		Description: returns the main order action component.
    */
    public ApItem getm_mainComponent ()
    {
    	return m_mainComponent;
    }    
    /**
		BR section started:
		Description: cannot set from proxy
    */
    public void setm_mainComponent (ApItem val)
    	throws mellano.epi.error.ReadOnlyAttributeException
    {
    	throw new mellano.epi.error.ReadOnlyAttributeException(this.getClass(), "setm_mainComponent");
    }
    

    public void forceSetMainComponent(ApItem val)
    {
    	 m_mainComponent = val;
    }
    
    
	/**
		BR section started:
		Description: Creates new 'DispOrderActionCharges' object and initialize it by other 
						pre created disp objects.
	*/
	static public DispOrderActionCharges createDispByDispBillingCharges (
									OmOrderAction		iOrderAction,
									List                iBillingCharges,
									boolean				iDoUpdateTotal,
									String              iTitle,
									boolean             doSortDisp)
	{
    	
		try
		{
			DispOrderActionCharges newDisp = null; 
			ApItem mainComponent = null;
			// Unlike createDispOrderActionCharges, a null from the factory is checked and reported
			// before any field is set.
			newDisp = (DispOrderActionCharges) Factory.CreateAnon(DispOrderActionCharges.class);
			if (newDisp == null)
		    {
				//	Error constructing object Error msg 602.
				IlMessage msg = new IlMessage(602,
						                      DispOrderActionCharges.class);
				IlSession.getSession().getMessageStack().push (msg);
				return null;
		    }
			newDisp.m_orderAction = iOrderAction;
			mainComponent = iOrderAction.getAPITEM_RELVal();
			newDisp.m_mainComponent = mainComponent;
			newDisp.m_dispBillingCharges	= new ArrayList(iBillingCharges);
			newDisp.m_apChargeInfos = new ArrayList();
			newDisp.m_apChargeInfosOtherFrequencies = new ArrayList();
			newDisp.m_apChargeInfo2DispMap = new HashMap();
			newDisp.m_collectorsMap = new HashMap();
			// The flag is the inverse of doSortDisp: false sets it to true so the rows keep the
			// caller's order, while true leaves it false so the first read sorts them.
			newDisp.m_isDispBillingChargesSorted = !(doSortDisp);
			DispTotal newDispTotal = DispTotal.createDisp();
			// default
			ChargeFrequencyTP.ChargeFrequency defChargeFrequency = newDispTotal.getm_frequency();
			
			if (iDoUpdateTotal)
			{
				
				newDispTotal.setm_frequency(defChargeFrequency );
				double oneTimeCharges = 0.0;
				double reccuringCharges = 0.0;
				Iterator it = null;
				boolean hasOtherFrequencies = false;
				// Totals are summed from the rows' formatted amount strings: one-time from
				// amountOC, recurring from amountRC only at the default frequency; any other
				// frequency just sets hasOtherFrequencies. Example: one-time "10.00" and a text
				// that is not a number, plus recurring "5.50" at the default frequency, give 10.0
				// and 5.5.
				for (it = iBillingCharges.iterator(); it.hasNext();)
				{
					DispBillingCharge dispBC = (DispBillingCharge)it.next();
					if (dispBC.getType() == ChargeCodeTypeTP.OneTime)
					{
						try
						{
							// A non-numeric amount text throws NumberFormatException and is left
							// out of the sum instead of failing the build.
							oneTimeCharges += Double.parseDouble(dispBC.getm_amountOC());
						}
						catch (NumberFormatException e) 
						{
							// this price can be Na.
						}
					}
					else if (dispBC.getType() == ChargeCodeTypeTP.Recurring)
					{
						if (dispBC.getChargeFrequency() == defChargeFrequency )
						{
							try
							{
								reccuringCharges += Double.parseDouble(dispBC.getm_amountRC());
							}
							catch (NumberFormatException e) 
							{
								// this price can be Na.
							}
						}
						else // charery for other frequency
						{
							hasOtherFrequencies = true;
						}
					}
				}
				newDispTotal.setm_oneTimeCharges(oneTimeCharges);
				newDispTotal.setm_recurringCharges (reccuringCharges);
				newDispTotal.setm_otherFrequencies (hasOtherFrequencies);
			}
			
			newDisp.m_dispTotal = newDispTotal;
			newDisp.m_dispTitle = iTitle;
			
			return newDisp;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009,
			                       e, true);
			IlSession.getSession().getMessageStack().push (msg);
			return null;
		}
	} // end of createDispByDispBillingCharges()
	
	/**
	 * Builds a disp from stored ApChargeInfo records. Rows are not created here; they are built
	 * lazily from the copied list by the getters. With iDoUpdateTotal, totals are computed from
	 * the actual prices, overridden one-time prices go to a separate overridden sum, and recurring
	 * charges that are overridden or at another frequency are set aside in the other-frequency
	 * list.
	 */
	static public DispOrderActionCharges createDispByApChargeInfos (
											OmOrderAction		iOrderAction,
									        List                iapCharges,
									        boolean				iDoUpdateTotal,
									        String              iTitle,
									        boolean 			doSortDisp)
	{
		try
		{
			Double actualPrice = null;
			DispOrderActionCharges newDisp = null; 
			double oneTimeCharges = 0.0;
			double reccuringCharges = 0.0;
			double overridedOCs	=	0.0;
			Iterator it = null;
			newDisp = (DispOrderActionCharges) Factory.CreateAnon(DispOrderActionCharges.class);
			if (newDisp == null)
		    {
				//	Error constructing object Error msg 602.
				IlMessage msg = new IlMessage(602,
						                      DispOrderActionCharges.class);
				IlSession.getSession().getMessageStack().push (msg);
				return null;
		    }
			newDisp.m_orderAction	= iOrderAction;
			newDisp.m_mainComponent	= iOrderAction.getAPITEM_RELVal();
			newDisp.m_dispBillingCharges 	= new ArrayList();
			// The input list is copied, so the caller may reuse or change it afterwards.
			newDisp.m_apChargeInfos	= new ArrayList(iapCharges);
			newDisp.m_apChargeInfosOtherFrequencies = new ArrayList();
			newDisp.m_apChargeInfo2DispMap = new HashMap();
			newDisp.m_collectorsMap = new HashMap();
			newDisp.m_isDispBillingChargesSorted = !(doSortDisp);
			// Created eagerly here, unlike the other builder, so override bookkeeping can start
			// without a null check.
			newDisp.m_updatedBillingCharges = new HashMap();
			DispTotal newDispTotal = DispTotal.createDisp();
			ChargeFrequencyTP.ChargeFrequency defChargeFrequency = newDispTotal.getm_frequency();
			if (iDoUpdateTotal)
			{
				boolean isOverriden = false;
				for (it = iapCharges.iterator(); it.hasNext();)
				{
					ApChargeInfo chargeInfo = (ApChargeInfo)it.next();
					OverrideAmountTypeTP.OverrideAmountType overrideType	= chargeInfo.getOverrideAmountTypeVal();
					// A charge counts as overridden when it carries any override amount type other
					// than None; a null type means no override.
					isOverriden = ( (overrideType != null) && (overrideType != OverrideAmountTypeTP.None));
					// Example: one-time 20 not overridden, one-time 5 overridden, recurring 30 at
					// the default frequency and recurring 12 at another give one-time 20,
					// overridden 5, recurring 30 and one entry in the other-frequency list.
					if (chargeInfo.getChargeTypeVal() == ChargeCodeTypeTP.OneTime)
					{
						actualPrice = chargeInfo.getActualPriceVal();
						// A null actual price adds nothing, so a charge still waiting for its
						// price leaves the sums unchanged.
						if (!isOverriden)
						{
							if (actualPrice != null)
								oneTimeCharges += actualPrice.doubleValue();
						}
						else
						{
							if (actualPrice != null)
								overridedOCs	+= actualPrice.doubleValue();
						}
					}
					else if (chargeInfo.getChargeTypeVal() == ChargeCodeTypeTP.Recurring)
					{
						// An overridden recurring charge is set aside even at the default
						// frequency, so its price never enters the recurring sum.
						if ( (!isOverriden) && (chargeInfo.getFrequencyVal() == defChargeFrequency ))
						{
							actualPrice = chargeInfo.getActualPriceVal();
							if (actualPrice != null)
								reccuringCharges += actualPrice.doubleValue();
						}
						else // charery for other frequency or overriden IC can not be added to PC's total
						{
							newDisp.m_apChargeInfosOtherFrequencies.add(chargeInfo);
						}
					}
				}
				// The other-frequency flag follows whether anything was set aside, so the total
				// can offer the extra view only when there is something to show.
				newDispTotal.setChargesAttr(oneTimeCharges, reccuringCharges);
				newDispTotal.setm_overridedOCAmmount(overridedOCs);
				newDispTotal.setm_otherFrequencies(! newDisp.m_apChargeInfosOtherFrequencies.isEmpty());
			}
			else
			{
				// Without totals, only recurring charges at another frequency are set aside;
				// overridden default-frequency charges stay with the main rows, unlike the totals
				// branch.
				for (it = iapCharges.iterator(); it.hasNext();)
				{
					ApChargeInfo chargeInfo = (ApChargeInfo)it.next();
					if ( (chargeInfo.getChargeTypeVal() == ChargeCodeTypeTP.Recurring)
							&& (chargeInfo.getFrequencyVal() != defChargeFrequency) )
					{
						newDisp.m_apChargeInfosOtherFrequencies.add(chargeInfo);
					}
				}
			}
			newDisp.m_dispTotal = newDispTotal;
			newDisp.m_dispTitle = iTitle;
			return newDisp;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009,
			                       e, true);
			IlSession.getSession().getMessageStack().push (msg);
			return null;
		}
	} // end of createDispByApChargeInfos()
	
	/**
	 * check visibility of the price plan.
	 *  if passed parameter is null we return false. 
	 * @param iPP - ApPricePlan
	 * @return if price plan is visible
	 */
	
	protected boolean isPricePlanVisible(ApPricePlan iPP)
	{
		if (iPP==null)
		{
			return false;		
		}
		return iPP.getIsVisible();
	}

	public static final String atch$m_dispBillingCharges$ExportAsMethod = null;
	public static final String atch$getm_dispBillingCharges$Signature = "mellano.oms.osact.foundation.DispBillingCharge[] getm_dispBillingCharges()";
	public static final String atch$getm_dispBillChargesForTreeViews$Signature = "mellano.oms.osact.foundation.DispBillingCharge[] getm_dispBillChargesForTreeViews()";
	public static final String atch$createNewDispWithOtherFrequencies$Signature = "mellano.oms.osact.foundation.DispBillingCharge createNewDispWithOtherFrequencies()";
	
	/**
		BR section started:
		Description: Returns all related billing disp charges.
    */
    public List getm_dispBillingCharges ()
    {
    	return getForceCreateDispBillingCharges(false);
    } // end of getDispBillingCharges ()
    
    /**
	 * like getm_dispBillingCharges() but added boolean parameter.
	 * If doForceCreate is true, the DispBillings are rebuilt from scratch
	 * and the totals are updated.
	 * @return List of DispBillingCharges
	 */
	public List getForceCreateDispBillingCharges (boolean doForceCreate)
	{
		DispBillingCharge dispBC = null;
    	ChargeCollector chargeCollector = null;
		DispChargeInfo dci = null;
		// A forced rebuild drops rows, id map and collectors; the other-frequency list and the
		// pool are left as they are.
		if (doForceCreate)
		{
			m_dispBillingCharges = new ArrayList();
			m_apChargeInfo2DispMap = new HashMap();
			m_collectorsMap = new HashMap();
			m_isDispBillingChargesSorted = false;
		}
		if ( (m_dispBillingCharges !=null) && (!m_dispBillingCharges.isEmpty()) )
		{
			if (!m_isDispBillingChargesSorted)
			{
				sortDispBillingCharges();
			}
			return m_dispBillingCharges;
		}
		else if( (m_dispChargeInfos != null) && (!m_dispChargeInfos.isEmpty()) )
		{
			ErrorCode res = ErrorCode.successCN;
			// This also clears the total, so suitChargeInfoForDisplaying re-adds every price and
			// the total matches the rebuilt rows.
			res = prepare4DispBillingChargeCreations();
			if (res!= ErrorCode.successCN)
			{
				return null;
			}
			for(Iterator it = m_dispChargeInfos.iterator(); it.hasNext();)
			{
				dci = (DispChargeInfo)it.next();
				String sID	= dci.getassociateitemidVal();
				// "0" stands for the main item
				if (sID.compareTo("0") == 0)
				{
					sID	= m_mainComponent.getAPId();
				}
				ApItem item = dci.getitemVal();
				if ( (item != null) && (item instanceof ApPricePlan) )
				{
					ApPricePlan appp = (ApPricePlan)item;
					// Charges of a hidden price plan get no row and add nothing to the totals.
					if (!isPricePlanVisible(appp))
					{
						continue;
					}
				}
				
				res = suitChargeInfoForDisplaying (dci, sID);
				if (res != ErrorCode.successCN)
				{
					// The first row that cannot be suited aborts with null; rows added so far stay
					// in m_dispBillingCharges.
					return null;
				}
			}
			sortDispBillingCharges();
			if (doForceCreate)
			{
				updateTotal();
			}
			return m_dispBillingCharges;
		}
		else if (m_isQuotationCalled)
		{
			// After a quotation without results, stored charge infos are not shown even when
			// present.
			return java.util.Collections.EMPTY_LIST;
		}
		else if ( (m_apChargeInfos!=null) && (!m_apChargeInfos.isEmpty()) )
		{          
			DispBillingCharge overrideDisp = null;
			List overridableDispBillingCharges = null;
			// Groups consecutive charge infos by item id. Whenever the id changes, the override
			// info from the run just finished is stored under that run's id; for items A, A, B the
			// switch at B stores the override of the two A charges under A.
			String preApId = ((ApChargeInfo)m_apChargeInfos.get(0)).getItemVal().getAPId();
			ArrayList chargeList = new ArrayList();
			m_overridenItemsMap = new HashMap();
			for(Iterator it = m_apChargeInfos.iterator(); it.hasNext();)
			{
				ApChargeInfo chargeInfo = (ApChargeInfo)it.next();
				String apId = chargeInfo.getItemVal().getAPId();
				if (apId.equals(preApId))
				{
					chargeList.add(chargeInfo);
				}
				else
				{
					OverrideInfo overrideInfo = extractOverrideInfo(chargeList, ApChargeInfo.class);
					m_overridenItemsMap.put(preApId, overrideInfo);
					preApId = apId;
					chargeList = new ArrayList();
					chargeList.add(chargeInfo);
				}
			}
			
			
			for(Iterator it = m_apChargeInfos.iterator(); it.hasNext();)
			{
				ApChargeInfo chargeInfo = (ApChargeInfo)it.next();
				String apId = chargeInfo.getAPId();
				String chargeOriginId = chargeInfo.getItemVal().getAPId();
				// Rows are keyed by the charge info's own id, while collectors are keyed by the id
				// of the item the charge belongs to, so several rows share one collector.
				dispBC = (DispBillingCharge)m_apChargeInfo2DispMap.get(apId);
				if (dispBC == null)
				{
					dispBC = DispBillingCharge.createDispBillingCharge(chargeInfo, this, m_isDispBillingChargesSorted, false); 
					if (dispBC != null)
					{
						chargeCollector = (ChargeCollector)m_collectorsMap.get(chargeOriginId);
						if (chargeCollector == null)
						{  
							chargeCollector = new ChargeCollector(chargeOriginId);
							m_collectorsMap.put(chargeOriginId, chargeCollector);
						}
						// Registering the row stops later calls from building a second row for the
						// same charge info.
						m_apChargeInfo2DispMap.put(apId, dispBC);
					}
				}
				if (dispBC != null)
				{
					if (chargeCollector == null)
					{
						chargeCollector = (ChargeCollector)m_collectorsMap.get(chargeOriginId);
					}
					// Waivable charges of one item share one override row. The first such charge
					// creates it from its own data; later ones are added to it. Every waivable row
					// also joins the collector's overridable list, which override and
					// removeOverride walk.
					if (chargeInfo.getallowedoverrideType()  == AllowedOverrideTypeTP.Waive )
					{
						overrideDisp = chargeCollector.getm_overrideDisp();
						if (overrideDisp !=null)
						{
							overrideDisp.addOverridableDisp(dispBC);
						}
						else
						{
							overrideDisp = DispBillingCharge.createDispBillingCharge(chargeInfo, this, true, true);
							chargeCollector.setm_overrideDisp(overrideDisp);
						}
						
						overridableDispBillingCharges = chargeCollector.getm_overridableDispBillingCharges();
						if (overridableDispBillingCharges == null)
						{
							overridableDispBillingCharges = new ArrayList();
							chargeCollector.setm_overridableDispBillingCharges(overridableDispBillingCharges);
						}
						overridableDispBillingCharges.add(dispBC);
					}
					m_dispBillingCharges.add(dispBC);
				}
				
			}
			if ((m_dispBillingCharges != null) && (!m_dispBillingCharges.isEmpty()))
			{
				if (!m_isDispBillingChargesSorted)
				{	
					sortDispBillingCharges();
				}
			}
			// updateTotal recomputes only the one-time sums; recurring sums keep their earlier
			// values.
			if (doForceCreate)
			{
				updateTotal();
			}
			return m_dispBillingCharges;
		}
		return java.util.Collections.EMPTY_LIST;	
	}
	/**
		BR section started:
		Description: Returns all related billing disp charges for the tree views.
    */
    public List getm_dispBillChargesForTreeViews ()
    {
     	if (	(m_dispBillingCharges !=null) 
    			&& (!m_dispBillingCharges.isEmpty()) )
    	{
    		if (!m_isDispBillingChargesSorted)
    		{
    			sortDispBillingCharges();
    		}
    		return m_dispBillingCharges;
    	}
    			 
    	DispBillingCharge dispBC = null;
    	if ( (m_apChargeInfos!=null) && (!m_apChargeInfos.isEmpty()) )
    	{			 
    		for(Iterator it = m_apChargeInfos.iterator(); it.hasNext();)
    		{
    			ApChargeInfo chargeInfo = (ApChargeInfo)it.next();
    			String apId = chargeInfo.getAPId();
    		
    			dispBC = (DispBillingCharge)m_apChargeInfo2DispMap.get(apId);
    			if (dispBC == null)
    			{
    				dispBC = DispBillingCharge.createDispBillingCharge(chargeInfo, this, m_isDispBillingChargesSorted, false); 
    				if (dispBC != null)
    				{
    					// required by specification
    					dispBC.setm_isVisibleForWaive(false);
    					dispBC.setm_waiveStatus(ButtonStatus.notVisibleCN);
    					m_apChargeInfo2DispMap.put(apId, dispBC);
    					m_dispBillingCharges.add(dispBC);
    				}
    			}
    		}
    	}
    	if ( m_dispBillingCharges != null && !m_dispBillingCharges.isEmpty())
    	{
    		if (!m_isDispBillingChargesSorted)
    		{	
    			sortDispBillingCharges();
    		}
    	}
    	return m_dispBillingCharges;
    }
    
    
    /**
     * Builds and caches the other-frequency rows once; a non-empty cache is returned directly.
     * Null comes back when no other-frequency charge infos were ever collected, and rows already
     * created for a charge info are reused through the id map.
     */
    private List getDispBillingChargesOtherFrequencies ()
    {
    	DispBillingCharge dispBC = null;
    	if (m_dispBillingChargesOtherFrequencies == null)
    	{
    		m_dispBillingChargesOtherFrequencies = new ArrayList();
    	}
    	
    	if (! m_dispBillingChargesOtherFrequencies.isEmpty())
    	{
    		return m_dispBillingChargesOtherFrequencies;
    	}
    	if (m_apChargeInfosOtherFrequencies == null)
    		return null;
    	for(Iterator it = m_apChargeInfosOtherFrequencies.iterator(); it.hasNext();)
    	{
    		ApChargeInfo chargeInfo = (ApChargeInfo)it.next();
    		
    		dispBC = (DispBillingCharge)m_apChargeInfo2DispMap.get(chargeInfo.getAPId());
            if (dispBC == null)
            {
                dispBC = DispBillingCharge.createDispBillingCharge(chargeInfo, this, m_isDispBillingChargesSorted, false);
                if (dispBC != null)
                {
                	m_apChargeInfo2DispMap.put(chargeInfo.getAPId(), dispBC);
                }
            }
            if (dispBC != null)
            {
            	m_dispBillingChargesOtherFrequencies.add(dispBC);
            }
    	}
    	return m_dispBillingChargesOtherFrequencies;
    } // end of getDispBillingChargesOtherFrequencies ()
    
	/**
		BR section started:
		Description: Creates new Disp Order Entry (AP Charges) object which is contains
						all charge occurence related to "other frequency" billing charges
    */
    public DispOrderActionCharges createNewDispWithOtherFrequencies ()
    {
    	List billingCharges = null;
    	DispOrderActionCharges newDisp = null; 
    	
    	billingCharges = getDispBillingChargesOtherFrequencies();
    	if ( (billingCharges == null) || (billingCharges.isEmpty()) )
    	{
    		return null;
    	}
    	newDisp = createDispByDispBillingCharges (m_orderAction,
		                   						  billingCharges,
		                   						  false, // false==don't update totals in created disp
		                   						  m_dispTitle,
		                   						  false);
    	newDisp.setm_currency(getm_currency());
		return newDisp;
    } // end of createNewDispWithOtherFrequencies ()

	
	/**
	 * Returns freshly created rows for one item: default-frequency rows first, then
	 * other-frequency rows. The collector's two lists are filled from m_apChargeInfos only while
	 * empty, so after the first call they stay as cached; the rows themselves are built anew on
	 * each call and are not registered in the id map.
	 */
	public List getDispBillingChargesByApId (String ID)
	{
		DispBillingCharge dispBC = null;
		List billingCharges = null;
		
		// get Default Charge Frequency.
		ChargeFrequencyTP.ChargeFrequency defChargeFrequency = getm_dispTotal().getm_frequency();
		
    	// A missing collector is created with two empty lists, so the fill below always has lists
    	// to add to.
    	ChargeCollector chargeCollector = (ChargeCollector) m_collectorsMap.get(ID);
        if (chargeCollector == null)
        {
            chargeCollector = new ChargeCollector(ID);
            m_collectorsMap.put(ID, chargeCollector);
        }
    	List chargesOtherFrequencies = chargeCollector.getm_apChargesOtherFrequencies();
        List chargesDefaultFrequency = chargeCollector.getm_apChargesDefaultFrequency();
		
		boolean isChargesDefaultFrequencyEmpty = ((chargesDefaultFrequency == null) || (chargesDefaultFrequency.isEmpty()));
		boolean isChargesOtherFrequenciesEmpty = ((chargesOtherFrequencies == null) || (chargesOtherFrequencies.isEmpty()));
		if (isChargesDefaultFrequencyEmpty || isChargesOtherFrequenciesEmpty)
		{
			for(Iterator it = m_apChargeInfos.iterator(); it.hasNext();)
			{	
				ApChargeInfo chargeInfo = (ApChargeInfo)it.next();
				if (chargeInfo.getItemVal().getAPId().equals(ID))
				{
					// For OneTime Charges or for Recurring Charges 
					if ( isChargesDefaultFrequencyEmpty && ( (chargeInfo.getChargeTypeVal() == ChargeCodeTypeTP.OneTime)
						|| (chargeInfo.getFrequencyVal() == defChargeFrequency) ) )
					{
						chargesDefaultFrequency.add(chargeInfo);
					}
					// For Recurring Charges with OtherFrequency
					else if ( isChargesOtherFrequenciesEmpty && (chargeInfo.getChargeTypeVal() == ChargeCodeTypeTP.Recurring)
						&& (chargeInfo.getFrequencyVal() != defChargeFrequency) )
					{
						chargesOtherFrequencies.add(chargeInfo);
					}
				}
			}
		}
	        
        // Packs the Default Frequencies ApChargeInfos to DispBillingCharges.
        billingCharges =  new ArrayList();
		for(Iterator it = chargesDefaultFrequency.iterator(); it.hasNext();)
		{
	        ApChargeInfo chargeInfo = (ApChargeInfo)it.next();
	        dispBC = DispBillingCharge.createDispBillingCharge(chargeInfo, this, m_isDispBillingChargesSorted, false);
	        if (dispBC != null)
	        {
	            billingCharges.add(dispBC);
	        }
        }
		// Packs the OtherFrequencies ApChargeInfos to DispBillingCharges.
		for(Iterator it = chargesOtherFrequencies.iterator(); it.hasNext();)
		{
	        ApChargeInfo chargeInfo = (ApChargeInfo)it.next();
	        dispBC = DispBillingCharge.createDispBillingCharge(chargeInfo, this, m_isDispBillingChargesSorted, false);
	        if (dispBC != null)
	        {
	            billingCharges.add(dispBC);
        	}
        }
        return billingCharges;
	}
	
	/**
	 * Same lazy fill as getDispBillingChargesByApId but for other-frequency recurring charges
	 * only, again creating new rows on each call.
	 */
	private List getdispBillingChargesOtherFrequenciesByApId (String ID)
	{
		List billingCharges = null;
		ChargeCollector chargeCollector = (ChargeCollector) m_collectorsMap.get(ID);
		ChargeFrequencyTP.ChargeFrequency defChargeFrequency = getm_dispTotal().getm_frequency();
		
		if (chargeCollector == null)
        {
            chargeCollector = new ChargeCollector(ID);
            m_collectorsMap.put(ID, chargeCollector);
        }
		List chargesOtherFrequencies = chargeCollector.getm_apChargesOtherFrequencies();
		
		if ( (chargesOtherFrequencies == null) || (chargesOtherFrequencies.isEmpty()) )
		{
			for(Iterator it = m_apChargeInfos.iterator(); it.hasNext();)
			{	
				ApChargeInfo chargeInfo = (ApChargeInfo)it.next();
				if ( (chargeInfo.getItemVal().getAPId().equals(ID)) &&
						(chargeInfo.getChargeTypeVal() == ChargeCodeTypeTP.Recurring) &&
						(chargeInfo.getFrequencyVal() != defChargeFrequency) )
				{
					chargesOtherFrequencies.add(chargeInfo);
				}
			}
		}
		
		// Packs the OtherFrequencies ApChargeInfos to DispBillingCharges.
		billingCharges =  new ArrayList();
		DispBillingCharge dispBC = null;
		for(Iterator it = chargesOtherFrequencies.iterator(); it.hasNext();)
		{
	        ApChargeInfo chargeInfo = (ApChargeInfo)it.next();
	        dispBC = DispBillingCharge.createDispBillingCharge(chargeInfo, this, m_isDispBillingChargesSorted, false);
	        if (dispBC != null)
	        {
	            billingCharges.add(dispBC);
        	}
        }
        return billingCharges;
	}
	
	
    /**
     * Each element is a String[] of item id, pay channel id and pay channel description. Items
     * without other-frequency charges are skipped. The result disp is created even when no rows
     * were found, without totals and in the gathered order.
     */
    public DispOrderActionCharges createNewDispWithOtherFrequenciesByApIDs (List strList)
    {
    	List allBillingChargesOtherFrequenciesWithIDs = new ArrayList();
    	
    	for(Iterator it1 = strList.iterator(); it1.hasNext();)
    	{
    		String[] s = (String[])it1.next();
    		List billingCharges = getdispBillingChargesOtherFrequenciesByApId(s[0]);
    		if ( (billingCharges == null) || (billingCharges.isEmpty()) ) 
    			continue;
    		for(Iterator it = billingCharges.iterator(); it.hasNext();)
    		{
    		DispBillingCharge dispBC = (DispBillingCharge)it.next();
    		// The rows are freshly created per call, so stamping the pay channel does not alter
    		// rows held elsewhere in this disp.
    		dispBC.setm_payChannelID(s[1]);
    		dispBC.setm_payChannelDescription(s[2]);
    		}
    		allBillingChargesOtherFrequenciesWithIDs.addAll(billingCharges);
    	}
    	return createDispByDispBillingCharges (m_orderAction,
                allBillingChargesOtherFrequenciesWithIDs,
                false, // false==don't update totals in created disp
                m_dispTitle,
                false);
    } // end of createNewDispWithOtherFrequenciesByApIDs()
	    
    
	/**
	 * Replaces the rows without touching the sorted flag or the id and collector maps.
	 */
	public void setm_dispBillingCharges(List val)
	{
		m_dispBillingCharges = val;
	}

	public static final String atch$m_dispTotal$ExportAsMethod = null;
	public static final String atch$getm_dispTotal$Signature = "mellano.oms.osact.foundation.DispTotal getm_dispTotal()";

    public DispTotal getm_dispTotal ()
    {
    	return m_dispTotal;
    }    

    public void setm_dispTotal (DispTotal val)
    {
    	m_dispTotal = val;
    }    
    /**
		BR section started:
		Description: Returns title, which built using main order
						action component object properties and order action object properties.
						Inner logic:
						If at least one of order Action or main component is null, we try to fill one according to second,
						if ok, we fill the title and return it.
    */
    public String getm_dispTitle ()
    {
    	try
		{
    		if (m_dispTitle == null)
    		{
				if ( (m_orderAction == null) || (m_mainComponent == null) ) 
				{
					// When only one of order action and main component is known, the other is
					// derived from it before building the title.
					if ( (m_orderAction != null) || (m_mainComponent != null) )
					{
						if (m_orderAction==null)  //not null mainComp
							m_orderAction = m_mainComponent.getOrderAction();
						else if (m_mainComponent== null)  //not null orderAction
							m_mainComponent = m_orderAction.getAPITEM_RELVal();
					} 
					// If neither can be resolved, a message is pushed and null returned; the title
					// stays null, so the next call tries again.
					if ((m_orderAction == null) || (m_mainComponent == null))
					{
						IlSession.getSession().getMESSAGE_STACKVal().push
								(new IlMessage(258));
						return null;
					}
				}
				// set the title:
   		 
				List listParams = new ArrayList();

				listParams.add(m_mainComponent.getNameForMessage());
				listParams.add(m_orderAction.getOrderUnitIdVal() + " " );
				listParams.add(m_orderAction.getOrderTypeNameVal().getDecode(IlSession.getSession().getLocale()));
				{
					IlMessage titleMsg;
					titleMsg = new IlMessage (3167, listParams);
					setm_dispTitle(titleMsg.getMsgText());
				}
    		}
    	
    		return m_dispTitle;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009,
			                       e, true);
			IlSession.getSession().getMessageStack().push (msg);
			return null;
		}
    } // end of getm_dispTitle ()

	/**
		BR section started:
		Description: Set the title
    */
    public void setm_dispTitle (String val)
    {
    	m_dispTitle = val;
    }    
    
	/**
		BR section started:
		Description:returns the main pcn ID.
    */
    public String getm_mainPcnID ()
    {
    	return m_mainPcnID;
    }    

    public void setm_mainPcnID (String val)
    {
    	m_mainPcnID = val;
    }    

	/**
		BR section started:
		Description: returns the main pcn description.
    */
    public String getm_mainPcnDescription ()
    {
    	return m_mainPcnDescription;
    }    

    public void setm_mainPcnDescription (String val)
    {
    	m_mainPcnDescription = val;
    }    

	/**
		BR section started:
		Description: returns the one time pcn Id.
    */
    public String getm_oneTimePcnID ()
    {
    	return m_oneTimePcnID;
    }    

    public void setm_oneTimePcnID (String val)
    {
    	m_oneTimePcnID = val;
    }    

	/**
		BR section started:
		Description: returns the one time pcn description
    */
    public String getm_oneTimePcnDescription ()
    {
    	return m_oneTimePcnDescription;
    }    

    public void setm_oneTimePcnDescription (String val)
    {
    	m_oneTimePcnDescription = val;
    }    

	/**
		BR section started:
		Description: returns the usage pcn Id
    */
    public String getm_usagePcnID ()
    {
    	return m_usagePcnID;
    }    

    public void setm_usagePcnID (String val)
    {
    	m_usagePcnID = val;
    }    

	/**
		BR section started:
		Description:returns the usage pcn description
    */
    public String getm_usagePcnDescription ()
    {
    	return m_usagePcnDescription;
    }    

    public void setm_usagePcnDescription (String val)
    {
    	m_usagePcnDescription = val;
    }    

    public Boolean getm_isPcnVisible ()
    {
    	return m_isPcnVisible;
    }    

    public void setm_isPcnVisible (Boolean val)
    {
    	m_isPcnVisible = val;
    }  
    
    public List getm_apChargeInfos ()
    {
    	return m_apChargeInfos;
    }    

		public void setm_apChargeInfos(List val)
		{
			m_apChargeInfos = val;
		}
    public List getm_apChargeInfosOtherFrequencies ()
    {
    	return m_apChargeInfosOtherFrequencies;
    }    

		public void setm_apChargeInfosOtherFrequencies(List val)
		{
			m_apChargeInfosOtherFrequencies = val;
		}
    public HashMap getm_collectorsMap ()
    {
    	return m_collectorsMap;
    }    

		public void setm_collectorsMap(HashMap val)
		{
			m_collectorsMap = val;
		}
    public HashMap getm_apChargeInfo2DispMap ()
    {
    	return m_apChargeInfo2DispMap;
    }    

		public void setm_apChargeInfo2DispMap(HashMap val)
		{
			m_apChargeInfo2DispMap = val;
		}

	
	/**
		BR section started:
		Description: currency of the pc.
    */
    public String getm_currency ()
    {
    	try
		{
    		if (m_currency == null)
    		{
    			OmOrderAction orderAction = null;    
        		orderAction = m_mainComponent.getOrderAction();
    			if (orderAction == null)
    			{
    				//Error: Order action not found.
    				IlSession.getSession().getMESSAGE_STACKVal().push
    									(new IlMessage(258));
    				return null;
    			}
    			MlCustomer customer = MlCustomer.GetCustomerByCustomerId(orderAction.getCustomerIdVal());
    			if (customer == null)
    		 {
		            String lTranslatedStr = StringTranslationTP.customer.getDecode(
		    			 IlSession.getSession().getLocale());
		        List lMsgParams = new ArrayList();
		        lMsgParams.add( lTranslatedStr);
		        IlSession.getSession().getMESSAGE_STACKVal().push (
							new IlMessage(153, lMsgParams));    		 	
		        return null;
		 	}       			
    			setm_currency(customer.getCurrencyVal());
  
    		}
			return m_currency;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009,
			                       e, true);
			IlSession.getSession().getMessageStack().push (msg);
			return null;
		}
   
    
    } // end of getm_currency ()

	/**
		BR section started:
		Description: Returns customer ccy by the given order action.
		Parameters: OmOrderAction i_orderAction
    */
    static public String getCustomerCurrency (OmOrderAction i_orderAction)
    {
    	try
		{
			if (i_orderAction == null)
			{
				IlSession.getSession().getMESSAGE_STACKVal().push
									(new IlMessage(258));
				return null;
			}
			MlCustomer customer = MlCustomer.GetCustomerByCustomerId (i_orderAction.getCustomerIdVal());
			if (customer == null)
			{
		        String lTranslatedStr = StringTranslationTP.customer.getDecode(
		    			 IlSession.getSession().getLocale());
		        List lMsgParams = new ArrayList();
		        lMsgParams.add( lTranslatedStr);
		        IlSession.getSession().getMESSAGE_STACKVal().push (
							new IlMessage(153, lMsgParams));    		 	
		        return null;
		 	}
			return customer.getCurrencyVal();
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009,
			                       e, true);
			IlSession.getSession().getMessageStack().push (msg);
			return null;
		}
	}    
  

	/**
		BR section started:
		Description: Set the currency
    */
    public void setm_currency (String val)
    {
    	m_currency = val;
    }    
    
    /**
     * Sorts in place by tree level and charge origin name through DispBillingCharge's comparator.
     * On failure, including a null list, a message is pushed and the flag stays false, so the next
     * read tries again.
     */
    public void sortDispBillingCharges ()
    {
		try
		{
			java.util.Collections.sort(m_dispBillingCharges, new Comparator()
												{
													public int compare (Object o1, Object o2)
													{
														return DispBillingCharge.sortByTreeLevalAndChargeOriginName((DispBillingCharge)o1,(DispBillingCharge)o2);
													}
												});
			m_isDispBillingChargesSorted = true;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009,
			                       e, true);
			IlSession.getSession().getMessageStack().push (msg);
		}
    }
    
    /**
     * Waives every overridable row of the passed row's charge origin: a waive OverrideInfo with
     * fixed amount 0.0 is stored for the origin id and copied onto each row and its charge info.
     * Without a collector for that id the exception branch returns null, although the updated flag
     * and the override map were already changed.
     */
    public DispOrderActionCharges override (DispBillingCharge iOverrideDisp)
	{
    	try
		{
		    String id =	null;
		   	m_isDispBillingChargesUpdated = true;
		   	boolean isChangeTotal = false;
			OverrideInfo overrideInfo = new OverrideInfo(AllowedOverrideTypeTP.Waive,
									OverrideAmountTypeTP.FixAmount,
									iOverrideDisp.getm_overrideReason(),
									0.0,
									iOverrideDisp.getm_overrideReasonFreeText());
			DispBillingCharge dbc = null;
			// The charge-origin id keys the override map and the collector map, so the waive
			// applies to the whole item and not just the passed row.
			id = iOverrideDisp.getm_chargeOriginID();
			if (m_updatedBillingCharges == null)
			{
				m_updatedBillingCharges = new HashMap();
			}
			if (m_overridenItemsMap == null)
			{
				m_overridenItemsMap = new HashMap();
			}	
			m_overridenItemsMap.put(id, overrideInfo);
			
			ChargeCollector cc = (ChargeCollector)m_collectorsMap.get(id);
			List overridables = cc.getm_overridableDispBillingCharges();
			for(Iterator it = overridables.iterator(); it.hasNext();)
			{
				dbc = (DispBillingCharge)it.next();
				// The flag is reassigned on each pass, so after the loop it holds whether the last
				// row in the list was not yet waived.
				isChangeTotal = !dbc.getm_isWaived();
				if (dbc.getm_dispChargeInfo() != null)
				{
					updateOverrideInfo(dbc.getm_dispChargeInfo(), overrideInfo);
				}
				updateOverrideInfo(dbc, overrideInfo);
				dbc.setm_isWaived(true);
				if ( m_updatedBillingCharges.get(id)== null)
				{
					m_updatedBillingCharges.put(id, overridables);
				}
				else
				{
					m_updatedBillingCharges.remove(id);
				}
			}
			// The one-time total drops by the passed row's actual amount; a null amount leaves the
			// total unchanged.
			if ( isChangeTotal && (iOverrideDisp.getm_actualAmount()!= null) )
			{
				m_dispTotal.decreaseOneTimeCharges(iOverrideDisp.getm_actualAmount().doubleValue());
			}
				
			return this;

		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009,
			                       e, true);
			IlSession.getSession().getMessageStack().push (msg);
			return null;
		}
	} // end of override ()
    
    /**
     * Pushes the override state of every row recorded in m_updatedBillingCharges back through
     * updateOverrideApCI. A null map or any failure pushes a message and returns errorCN.
     */
    public ErrorCode updateWaivedCharges ()
    {
    	try
		{
			Map.Entry entry = null;
			List waiveableCharges = null;
		  	for(Iterator it = m_updatedBillingCharges.entrySet().iterator(); it.hasNext();)
		  	{
		  		entry = (Map.Entry)it.next();
		  		waiveableCharges = (List)entry.getValue();
		  		Iterator inner_it = waiveableCharges.iterator();  
		  		while(inner_it.hasNext())
	  			{
					DispBillingCharge dispBC = (DispBillingCharge)inner_it.next();
					dispBC.updateOverrideApCI();
	  			}
		  	}
			
			return ErrorCode.successCN;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009,
			                       e, true);
			IlSession.getSession().getMessageStack().push (msg);
			return ErrorCode.errorCN;
		}
    } // end of updateWaivedCharges()
    
    
    /**
     * Undoes override for the row's charge origin: the origin id leaves the override map, each
     * overridable row is unwaived and gets its amount text back, and the total rises by the passed
     * row's actual amount. A missing override map or collector ends in the exception branch with
     * null.
     */
    public DispOrderActionCharges removeOverride (DispBillingCharge iOverrideDips)
	{
    	try
		{
    		String id =	null;
    		boolean isChangeTotal = false;
    		m_isDispBillingChargesUpdated = true;
			id = iOverrideDips.getm_chargeOriginID();
			m_overridenItemsMap.remove(id);
			ChargeCollector cc = (ChargeCollector)m_collectorsMap.get(id);
			DispChargeInfo dCI = null;
			List overridables = cc.getm_overridableDispBillingCharges();

			for(Iterator it = overridables.iterator(); it.hasNext();)
				{
				DispBillingCharge dbc = (DispBillingCharge)it.next();
				// As in override, the flag after the loop reflects only the last row, here whether
				// it was waived before the reset.
				isChangeTotal = dbc.getm_isWaived();
				dbc.setm_isWaived(false);
				dCI = dbc.getm_dispChargeInfo();
				if (dCI != null)
				{
					updateOverrideInfo(dbc.getm_dispChargeInfo(), null);
				}
				updateOverrideInfo(dbc, null);
			}
			if ( isChangeTotal && (iOverrideDips.getm_actualAmount()!= null) )
			{
				m_dispTotal.increaseOneTimeCharges(iOverrideDips.getm_actualAmount().doubleValue());
			}
			
			if (m_updatedBillingCharges == null)
			{
				m_updatedBillingCharges = new HashMap();
			}
			if ( m_updatedBillingCharges.get(id)== null)
			{
				m_updatedBillingCharges.put(id, overridables);
			}
			else
			{
				m_updatedBillingCharges.remove(id);
			}
			return this;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009,
			                       e, true);
			IlSession.getSession().getMessageStack().push (msg);
			return null;
		}
	} // end of removeOverride ()
    
    /**
     * Returns the shared override row of the charge's origin; an origin without a collector ends
     * in the exception branch with null.
     */
    public DispBillingCharge getOverrideDisp (DispBillingCharge iBillingCharge)
	{
    	try
		{
			ChargeCollector chargeCollector = (ChargeCollector)m_collectorsMap.get(iBillingCharge.getm_chargeOriginID());
			return chargeCollector.getm_overrideDisp();
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009,
			                       e, true);
			IlSession.getSession().getMessageStack().push (msg);
			return null;
		}
	} // end of getOverrideDisp ()
    
    /**
     * Per-item bucket keyed by charge-origin id, holding that item's charge infos split by
     * frequency, the waivable rows and the single override row that stands for them. Being an
     * inner class, it is created only through an instance of the enclosing class.
     */
    public class ChargeCollector
    {
        private String m_apId = null;
        private List m_apChargesOtherFrequencies = null;//Ap charges with non-default frequency
        private List m_apChargesDefaultFrequency = null;//Ap charges with default frequency
        /**
         * Null until the first waivable row of the item is added;
         * prepare4DispBillingChargeCreations empties it but keeps the list object.
         */
        private List m_overridableDispBillingCharges = null;
        private DispBillingCharge m_overrideDisp = null;
        private DispPricePlanInfo m_dispPricePlanInfo = null;
        
        public ChargeCollector(String ID)
        {
            m_apId= ID;
            m_apChargesDefaultFrequency = new ArrayList();
            m_apChargesOtherFrequencies = new ArrayList();
        }
        
        public String getm_apId()
        {
            return m_apId;
        }
        public List getm_apChargesOtherFrequencies()
        {
            return m_apChargesOtherFrequencies;
        }

    		public void setm_apChargesOtherFrequencies(List val)
    		{
    			m_apChargesOtherFrequencies = val;
    		}
    		
        public List getm_apChargesDefaultFrequency()
        {
            return m_apChargesDefaultFrequency;
        }

    		public void setm_apChargesDefaultFrequency(List val)
    		{
    			m_apChargesDefaultFrequency = val;
    		}
        public DispBillingCharge getm_overrideDisp()
        {
            return m_overrideDisp;
        }
        public void setm_overrideDisp(DispBillingCharge val)
        {
            m_overrideDisp = val;
        }
        public DispPricePlanInfo getm_dispPricePlanInfos()
        {
            return m_dispPricePlanInfo;
        }
        public void setm_dispPricePlanInfos(DispPricePlanInfo val)
        {
            m_dispPricePlanInfo = val;
        }
        public List getm_overridableDispBillingCharges()
        {
            return m_overridableDispBillingCharges;
        }
        public void setm_overridableDispBillingCharges(List iVal)
        {
            m_overridableDispBillingCharges = iVal;
        }
    } // end of ChargeCollector
    
    /**
     * Value holder for one waive as stored in the override map and copied onto rows and charge
     * infos by updateOverrideInfo.
     */
    public class OverrideInfo
    {
    	private AllowedOverrideTypeTP.AllowedOverrideType m_allowedType	= null;
        private OverrideAmountTypeTP.OverrideAmountType m_type	= null;
        private OverrideReasonTP.OverrideReason m_reason = null;
        private String m_reasonText;
        /**
         * Only filled by extractOverrideInfo from the source charge; the updateOverrideInfo
         * methods do not read it and always write 0.0.
         */
        private double m_amount	= 0.0;

        public OverrideInfo( AllowedOverrideTypeTP.AllowedOverrideType iAllowedType
							,OverrideAmountTypeTP.OverrideAmountType iType
							,OverrideReasonTP.OverrideReason iReason
							,double iAmount
							,String iReasonText
							)
        {
        	m_allowedType = iAllowedType;
            m_type	 = iType;
            m_reason	 = iReason;
            m_amount	 = iAmount;
            m_reasonText = iReasonText;
        }
        public AllowedOverrideTypeTP.AllowedOverrideType getm_allowedType()
        {
        	return m_allowedType;
        }
        public void setm_allowedType( AllowedOverrideTypeTP.AllowedOverrideType type)
        {
        	m_allowedType = type;
        }

        public double getm_amount()
        {
            return m_amount;
        }
        public void setm_amount(double m_amount)
        {
            this.m_amount = m_amount;
        }

        public OverrideReasonTP.OverrideReason getm_reason()
        {
            return m_reason;
        }
        public void setm_reason(OverrideReasonTP.OverrideReason m_reason)
        {
            this.m_reason = m_reason;
        }
        
        public String getm_reasonText()
        {
            return m_reasonText;
        }
        public void setm_reasonText(String text)
        {
        	m_reasonText = text;
        }

        public OverrideAmountTypeTP.OverrideAmountType getm_type()
        {
            return m_type;
        }
        public void setm_type(OverrideAmountTypeTP.OverrideAmountType m_type)
        {
            this.m_type = m_type;
        }
    } // end of OverrideInfo ()

    /**
     * Runs the analysis in a fixed order: reset the lists (and, when creating rows, move the
     * current rows to the pool and clear the total), then charge infos with waive checks, then
     * price plans. Setting createApChargeinfos lets the next updateCharges rewrite stored charge
     * infos.
     */
    protected ErrorCode analyseQuotationResponse (boolean createBillingDisps, List iChargeInfos, List iPricePlanInfos)
    {
    	try
		{
			ErrorCode res = ErrorCode.successCN;

			res = prepare4Analyse(createBillingDisps);

			if (res != ErrorCode.successCN)
			{
				return res;
			}
			
			res = analyseDCI(createBillingDisps, iChargeInfos, true);
			
			if (res != ErrorCode.successCN)
			{
				return res;
			}
			
			res = analyseDPI(createBillingDisps, iPricePlanInfos);

			createApChargeinfos = true;			
			return ErrorCode.successCN;

		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009,
			                       e, true);
			IlSession.getSession().getMessageStack().push (msg);
			return ErrorCode.errorCN;
		} 
    } // end of analyseQuotationResponse ()
    
    /**
     * After an analysed quotation, removes each stored charge info record, then creates one per
     * quoted charge info on its item and clears the flag. Without a pending quotation it returns
     * successCN at once; an exception returns null rather than errorCN.
     */
    public ErrorCode updateApChargeInfosByDispChargeInfos()
    {
    	try
		{
			if (!createApChargeinfos)
			{
				return ErrorCode.successCN;
			}
    		ApChargeInfo apCI = null;
    		DispChargeInfo dispCI = null;
    		ErrorCode oStatus = ErrorCode.successCN;
    		ErrorCodeHolder oStatusH = new ErrorCodeHolder(oStatus);
    		ApItem item = null;
    		if (m_apChargeInfos != null)
    		{
	    		for(Iterator itr = m_apChargeInfos.iterator(); itr.hasNext();)
	    		{
	    			apCI = (ApChargeInfo)itr.next();
	    			// Each record is removed through actualRemove before the iterator drops it, so
	    			// the list never holds a removed record.
	    			apCI.actualRemove();
	    			itr.remove();
	    		}
    		}
    		// m_dispChargeInfos is non-null here, because the flag is only set after
    		// prepare4Analyse created or cleared it.
    		for(Iterator itD=m_dispChargeInfos.iterator(); itD.hasNext();)
    		{
    			dispCI = (DispChargeInfo)itD.next();
    			item = dispCI.getitemVal();
    			// A charge info with no item but associated id "0" belongs to the main component.
    			if ((item==null) && (dispCI.getassociateitemidVal().compareTo("0") == 0))
    			{
    				item = getm_mainComponent();
    			}
    			apCI = item.createNewChargeInfo(dispCI, m_orderAction, oStatusH);
    			if (m_apChargeInfos == null)
    				m_apChargeInfos = new ArrayList();
    			m_apChargeInfos.add(apCI); 
    		}
    		createApChargeinfos = false;
    		return ErrorCode.successCN;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009,
			                       e, true);
			IlSession.getSession().getMessageStack().push (msg);
			return null;
		}
    }
    
    /**
     * Writes a waive onto a charge info with the override amount forced to 0.0; a null
     * OverrideInfo resets the type to None and the reason to null but leaves the free text as it
     * was.
     */
    protected void updateOverrideInfo (DispChargeInfo disp, OverrideInfo overrideInfo)
    {
    	try
		{
			if (overrideInfo!=null)
			{
				disp.setoverrideAmountTypeVal(overrideInfo.getm_type());
				disp.setoverrideReasonVal(overrideInfo.getm_reason());
				disp.setOverrideReasonFreeTextVal(overrideInfo.getm_reasonText());
				disp.setoverrideAmount(0.0);
			}
			else
			{
				disp.setoverrideAmountTypeVal(OverrideAmountTypeTP.None);
				disp.setoverrideAmount(0.0);
				disp.setoverrideReasonVal(null);
			}
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009,
			                       e, true);
			IlSession.getSession().getMessageStack().push (msg);
		} 
    }
    
    /**
     * Sets a row's amount text for waived or restored state. A waive replaces the one-time or
     * recurring amount with a fixed GUI string and copies the reasons; restoring formats the
     * actual amount, for example 12.5 as "12.50", falls back to another GUI string when no amount
     * is known, and clears both reasons.
     */
    protected void updateOverrideInfo (DispBillingCharge disp, OverrideInfo overrideInfo)
    {
    	try
		{
			if (overrideInfo!=null)
			{
				if (disp.getType()== ChargeCodeTypeTP.OneTime)
	            {
	              disp.setm_amountOC(
	                      	GuiString.getStringByID("18326"));
	            }
	            else if (disp.getType()== ChargeCodeTypeTP.Recurring)
	            {
	               disp.setm_amountRC(
	                     	GuiString.getStringByID("18326"));
	            }
				disp.setm_overrideReason(overrideInfo.getm_reason());
				disp.setm_overrideReasonFreeText(overrideInfo.getm_reasonText());
			}
			else //overrideInfo == null
			{
				Double actualPrice = disp.getm_actualAmount();
				if (disp.getType()== ChargeCodeTypeTP.OneTime)
	            {
					if (actualPrice != null)
	            		disp.setm_amountOC(getm_priceFormat().format(actualPrice));
					else
	            		disp.setm_amountOC(GuiString.getStringByID("2322"));
	            }
	            else if (disp.getType()== ChargeCodeTypeTP.Recurring)
	            {
	            	if (actualPrice != null)
	            		disp.setm_amountRC(getm_priceFormat().format(actualPrice));
	            	else
	            		disp.setm_amountRC(GuiString.getStringByID("2322"));
	            }
				
				disp.setm_overrideReason(null);
				disp.setm_overrideReasonFreeText(null);
			}
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009,
			                       e, true);
			IlSession.getSession().getMessageStack().push (msg);
		}
    }
    
    /**
     * Applies the waive only to the price plan's waivable one-time charge infos; other charges of
     * the plan keep their override state.
     */
    protected void updateOverrideInfo (DispPricePlanInfo disp, OverrideInfo overrideInfo)
    {
    	try
		{
    		List chargeInfos = disp.getm_chargeInfosVal();
    		DispChargeInfo chargeInfo = null;
    		if (chargeInfos != null)
    		{
    			for(Iterator it = chargeInfos.iterator(); it.hasNext();)
        		{
        			chargeInfo = (DispChargeInfo)it.next();
        			if ( (chargeInfo.getallowedOverrideTypeVal() == AllowedOverrideTypeTP.Waive)
        					&& (chargeInfo.gettypeVal() == ChargeCodeTypeTP.OneTime))
        			{
        				updateOverrideInfo(chargeInfo, overrideInfo);
        			}
        		}
    		}
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009,
			                       e, true);
			IlSession.getSession().getMessageStack().push (msg);
		}
    }
    
    /**
     * Returns the override of the first waivable charge that carries an override type other than
     * None, or null. chargeClass selects how the list elements are read; any class other than the
     * two shown yields null.
     */
    protected OverrideInfo extractOverrideInfo (List charges, Class chargeClass)
    {
    	OverrideInfo overrideInfo = null;
    	DispChargeInfo dci = null;
    	ApChargeInfo apCI = null;
    	if ((charges != null) && (!charges.isEmpty()))
    	{
    		if (chargeClass == DispChargeInfo.class)
    		{
    			for(Iterator it = charges.iterator(); it.hasNext();)
        		{
        			dci = (DispChargeInfo)it.next();
        			if ( (dci.getallowedOverrideTypeVal() == AllowedOverrideTypeTP.Waive)
        					&& (dci.getoverrideAmountType()!= null)
        					&& (dci.getoverrideAmountType() != OverrideAmountTypeTP.None))
        			{
        				overrideInfo = new OverrideInfo(
        						dci.getallowedOverrideTypeVal(),
        						dci.getoverrideAmountTypeVal(),
        						dci.getoverrideReasonVal(),
        						dci.getoverrideAmountVal(),
        						dci.getOverrideReasonFreeTextVal()
        						);
        				return overrideInfo;
        			}
        		}
    		}
    		else if (chargeClass == ApChargeInfo.class)
    		{
    			for(Iterator it = charges.iterator(); it.hasNext();)
        		{
        			apCI = (ApChargeInfo)it.next();
        			if ( (apCI.getAllowedOverrideTypeVal() == AllowedOverrideTypeTP.Waive)
        					&& (apCI.getoverrideAmountType() != null)
        					&& (apCI.getoverrideAmountType() != OverrideAmountTypeTP.None))
        			{
        				overrideInfo = new OverrideInfo(
        						apCI.getAllowedOverrideTypeVal(),
        						apCI.getOverrideAmountTypeVal(),
        						apCI.getOverrideReasonVal(),
        						apCI.getOverrideAmountVal(),
        						apCI.getOverrideReasonFreeTextVal()
        						);
        				return overrideInfo;
        			}
        		}
    		}
    		
    	}
    	return null;
    }
    
    // get the DCIs united from the main item and his codes and their relevant chargeinfos.
    protected List getDispChargeInfos4Quote ()
    {
    	try
		{
			List resDispCIs = new ArrayList();
			List apChargeCodes = m_mainComponent.getChargesByOA(m_orderAction.getOrderUnitIdVal(), true);
			DispChargeInfo dispCI = null;
			OverrideInfo overrideInfo = null;
			String apID = null;
			List apCharges = null;
			boolean tryRetrieveOverrideInfoFromApCIs = false;
			
			// Removed or cancelled codes are filtered out; a null result skips the loop but the
			// main item is still added.
			apChargeCodes = trackRemovedItems(apChargeCodes);
			
			if (apChargeCodes != null)
			{
				for(Iterator it = apChargeCodes.iterator(); it.hasNext();)
				{
					ApChargeCode apCC = (ApChargeCode)it.next();
					// Codes that are not selected, or whose charge event is not among the item's
					// current events, are not quoted.
					if ( (apCC.isThisOrParentsNotSelected())  || (!isChargeEventRelevant(apCC)) )
					{
						continue;
					}
					apID = apCC.getAPId();
					
					dispCI = (DispChargeInfo)m_dispChargeInfo4QuoteMap.get(apID);
					
					if ( dispCI == null )
					{
						dispCI = DispChargeInfo.createDispByApChargeCode(apCC);
						m_dispChargeInfo4QuoteMap.put(apID, dispCI);
						// Stored charge infos are loaded into m_apChargeInfos only when the cached
						// entry is first created, so a repeated quote does not append them twice.
						apCharges = apCC.getRelevantChargeInfos();
						if ( (apCharges!=null) && (!apCharges.isEmpty()))
						{
							tryRetrieveOverrideInfoFromApCIs = true;
							if (m_apChargeInfos == null)
								m_apChargeInfos = new ArrayList();
							m_apChargeInfos.addAll(apCharges);
						}

					}
					
					overrideInfo = (OverrideInfo)m_overridenItemsMap.get(apID);
					if (overrideInfo!=null)
					{
						if ( (dispCI.getallowedOverrideTypeVal() == AllowedOverrideTypeTP.Waive) 
								&& (dispCI.gettypeVal() == ChargeCodeTypeTP.OneTime))
						{
							updateOverrideInfo(dispCI, overrideInfo);
						}
					}
					else if (tryRetrieveOverrideInfoFromApCIs)
					{
						overrideInfo = extractOverrideInfo(apCharges, ApChargeInfo.class);
						if (overrideInfo != null)
						{
							updateOverrideInfo(dispCI, overrideInfo);
							m_overridenItemsMap.put(apID, overrideInfo);
							tryRetrieveOverrideInfoFromApCIs = false;
						}
					}
					else if ( (dispCI.getallowedOverrideTypeVal() == AllowedOverrideTypeTP.Waive)
							&& (dispCI.getoverrideAmountTypeVal() != null)
							&& (dispCI.getoverrideAmountTypeVal() != OverrideAmountTypeTP.None) )
					{
						updateOverrideInfo(dispCI, (OverrideInfo)null);
					}
					// analyseDCI skips every charge info still carrying this flag, so only entries
					// whose flag was cleared take part in the analysis.
					dispCI.setisRemovedByQuotation(true);
					resDispCIs.add(dispCI);
					
				}
			}
			// The main item gets the same treatment, but its entry is built from the order action
			// instead of a charge code.
			apID = m_mainComponent.getAPId();
			dispCI = (DispChargeInfo)m_dispChargeInfo4QuoteMap.get(apID);
			if (dispCI == null)
			{
				dispCI = DispChargeInfo.createByOmOrderAction(m_orderAction);
				m_dispChargeInfo4QuoteMap.put(apID, dispCI);
				apCharges = m_mainComponent.getRelevantChargeInfos();
				if ( (apCharges!=null) && (!apCharges.isEmpty()) )
				{
					tryRetrieveOverrideInfoFromApCIs = true;
					if (m_apChargeInfos == null)
						m_apChargeInfos = new ArrayList();
					m_apChargeInfos.addAll(apCharges);
				}
			}
			
			overrideInfo = (OverrideInfo)m_overridenItemsMap.get(apID);
			if (overrideInfo!=null)
			{
				if ( (dispCI.getallowedOverrideTypeVal() == AllowedOverrideTypeTP.Waive) 
						&& (dispCI.gettypeVal() == ChargeCodeTypeTP.OneTime))
				{
					updateOverrideInfo(dispCI, overrideInfo);
				}
			}
			else if (tryRetrieveOverrideInfoFromApCIs)
			{
				overrideInfo = extractOverrideInfo(apCharges, ApChargeInfo.class);
				if (overrideInfo != null)
				{
					updateOverrideInfo(dispCI, overrideInfo);
					m_overridenItemsMap.put(apID, overrideInfo);
					tryRetrieveOverrideInfoFromApCIs = false;
				}
			}
			else if ( (dispCI.getallowedOverrideTypeVal() == AllowedOverrideTypeTP.Waive)
					&& (dispCI.getoverrideAmountTypeVal() != null)
					&& (dispCI.getoverrideAmountTypeVal() != OverrideAmountTypeTP.None) )
			{
				updateOverrideInfo(dispCI, (OverrideInfo)null);
			}
			dispCI.setisRemovedByQuotation(true);
			resDispCIs.add(dispCI);
			return resDispCIs;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009,
			                       e, true);
			IlSession.getSession().getMessageStack().push (msg);
			return null;
		} 
    } // end of getDispChargeInfos4Quote ()
    
	/**
	 * Filters items that a quote should skip: new first-version items that are writable and not
	 * selected, and any item in state CA. A null or empty input gives null; an exception pushes a
	 * message and gives null.
	 */
	protected List trackRemovedItems (List iItems)
	{
		try
		{
			List resList = null;
			if ( (iItems != null) && (!iItems.isEmpty()) )
			{
				resList = new ArrayList();
				
				for(Iterator it = iItems.iterator(); it.hasNext();)
				{
					ApItem item = (ApItem)it.next();
					if (! ( ((item.isFirstVersion()) && (item.isWritable()) && (item.isThisOrParentsNotSelected())) 
							|| (item.getVersionStateVal()==APStateTP.CA))
					)
					{
						resList.add(item);						
					}
				}
			}
			return resList;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009,
			                       e, true);
			IlSession.getSession().getMessageStack().push (msg);
			return null;
		}
	} // end of trackRemovedItems ()
	
    // retrive the removed pp-s and their chargeinfos.
    protected List getDispPricePlanInfos4Quote ()
    {
       
    	try
		{
    		
    		List resDispPPIs = new ArrayList();
    		ActivityServices as = ActivityServices.getInstance();
    		List apPricePlans = as.getAllActiveAndRemovedPricePlansAccordingProductAndOredrAction(m_mainComponent, m_orderAction);
    		DispPricePlanInfo dispPPI = null;
			OverrideInfo overrideInfo = null;
			String apID = null;
			List charges = null;
			DispChargeInfo dispCHI = null;
			List apCharges = null;
			boolean tryRetrieveOverrideInfoFromDCIs = false;
			
			apPricePlans = trackRemovedItems(apPricePlans);
			
    		if (apPricePlans != null)
    		{
    			for(Iterator it = apPricePlans.iterator(); it.hasNext();)
        		{
    				// Reset for each plan, so stored charges are loaded and scanned only for plans
    				// seen for the first time.
    				tryRetrieveOverrideInfoFromDCIs = false;
        			ApPricePlan apPP = (ApPricePlan)it.next();
        			apID = apPP.getAPId();
        			dispPPI = (DispPricePlanInfo)m_dispPricePlanInfo4QuoteMap.get(apID);
        			if (dispPPI==null)
        			{
        				dispPPI = DispPricePlanInfo.createDisp(apPP);
        				m_dispPricePlanInfo4QuoteMap.put(apID, dispPPI);
        				tryRetrieveOverrideInfoFromDCIs = true;
        			}
        			else
        			{
        				// A cached plan is refreshed from its item instead of being rebuilt,
        				// keeping identity across quotes.
        				dispPPI.updateBillingRelatedAttributes();
        			}
        			charges	= dispPPI.getm_chargeInfosVal();
        			overrideInfo = (OverrideInfo)m_overridenItemsMap.get(apID);
        			if (overrideInfo!=null)
        			{
        				updateOverrideInfo(dispPPI, overrideInfo);
        			}
        			if ( (charges!=null) && (!charges.isEmpty()))
        			{
        				for(Iterator chIt = charges.iterator(); chIt.hasNext();)
        				{
        				    dispCHI = (DispChargeInfo)chIt.next();
        				    dispCHI.setisRemovedByQuotation(true);
        				}
        				if (tryRetrieveOverrideInfoFromDCIs)
        				{
        					apCharges = apPP.getRelevantChargeInfos();
        					if ( (apCharges!=null) && (!apCharges.isEmpty()))
    						{
    							if (m_apChargeInfos == null)
    								m_apChargeInfos = new ArrayList();
    							m_apChargeInfos.addAll(apCharges);
    							overrideInfo = extractOverrideInfo(apCharges, ApChargeInfo.class);
    							if (overrideInfo != null)
    							{
    								m_overridenItemsMap.put(apID, overrideInfo);
    								
    							}
    						}
        				}
        			}
        			resDispPPIs.add(dispPPI);
        		}
    		}
    		return resDispPPIs;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009,
			                       e, true);
			IlSession.getSession().getMessageStack().push (msg);
			return null;
		} 
    	

    } // end of getDispPricePlanInfos4Quote ()

    /**
     * Runs a quotation for this disp: creates the quote and override maps when missing, gathers
     * inputs, loads the customer once and calls the quote service. Success passes the returned
     * charge infos and the price-plan inputs to the analysis; failure pushes a message and returns
     * the service's status.
     */
    public ErrorCode doQuote (IlEntity billingInfo, boolean doCreateDisps)
    {
    	// Set before the quote, so even a failed quote turns off the fallback to stored charge
    	// infos in getForceCreateDispBillingCharges.
    	m_isQuotationCalled = true;
    	if (m_dispChargeInfo4QuoteMap == null)
    	{
    		m_dispChargeInfo4QuoteMap = new HashMap();
    	}
    	if (m_dispPricePlanInfo4QuoteMap == null)
    	{
    		m_dispPricePlanInfo4QuoteMap = new HashMap();
    	}
    	if (m_overridenItemsMap == null)
    	{
    		m_overridenItemsMap = new HashMap();
    	}
    	
    	List dispCIs = getDispChargeInfos4Quote();
    	List dispPPIs = getDispPricePlanInfos4Quote();
    	ErrorCode retStatus = ErrorCode.successCN;
    	ActivityServices as = ActivityServices.getInstance(); 
    	if (m_customer == null)
    		m_customer = MlCustomer.GetCustomerByCustomerId(m_orderAction.getCustomerIdVal());
    	List dispCIsOut = new ArrayList();
    	retStatus = as.getQuote(billingInfo, m_orderAction, m_customer, (ApTech)m_mainComponent, dispCIs, dispPPIs, dispCIsOut);
    	if (retStatus == ErrorCode.successCN)
    	{
    		retStatus = analyseQuotationResponse(doCreateDisps, dispCIsOut, dispPPIs);
    	}
    	else
    	{
    		IlMessage msg = new IlMessage(3191);
    		IlSession.getSession().getMessageStack().push (msg);
    	}
    	
    	return retStatus;
    } // end of doQuote ()
    
    /**
     * Empties the quotation charge-info list, reusing the list object. Row preparation runs only
     * when rows will be created, so an analysis without rows leaves the current rows and totals
     * untouched.
     */
    protected ErrorCode prepare4Analyse (boolean doCreateDisp)
    {
    	try
		{
			ErrorCode res = ErrorCode.successCN;
			
			if (m_dispChargeInfos == null)
			{
				m_dispChargeInfos = new ArrayList();
			}
			else
			{
				m_dispChargeInfos.clear();
			}
			if (!doCreateDisp)
			{
				return res;
			}
			
			res = prepare4DispBillingChargeCreations();
			
			return res;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009,
			                       e, true);
			IlSession.getSession().getMessageStack().push (msg);
			return null;
		}
    }
    
    /**
     * Readies a row rebuild: creates missing containers, appends the current rows to the pool for
     * reuse, empties the row lists, resets each collector's override row to hidden with zero
     * amounts, empties the overridable lists and clears the total.
     */
    protected ErrorCode prepare4DispBillingChargeCreations()
    {
    	try
		{
			
			ErrorCode res = ErrorCode.successCN;
			
			if (m_dispBillingChargesPool  == null)
			{
				m_dispBillingChargesPool = new LinkedList();
			}
			if (m_dispBillingCharges == null)
			{
				m_dispBillingCharges = new ArrayList();
			}
			if (m_dispBillingChargesOtherFrequencies == null)
			{
				m_dispBillingChargesOtherFrequencies = new ArrayList();
			}
			if (m_collectorsMap == null)
			{
				m_collectorsMap = new HashMap();
			}
			// Rows are appended, so rows still in the pool from an earlier build stay at its head
			// and are reused first.
			m_dispBillingChargesPool.addAll(m_dispBillingCharges);
			m_dispBillingCharges.clear();
			m_dispBillingChargesOtherFrequencies.clear();
			Set collectorSet = m_collectorsMap.entrySet();
			
			for(Iterator it = collectorSet.iterator(); it.hasNext();)
			{
				Map.Entry ent = (Map.Entry)it.next();
				ChargeCollector cc = (ChargeCollector)ent.getValue();
				DispBillingCharge overrideDisp = cc.getm_overrideDisp();
				if (overrideDisp != null)
				{
					overrideDisp.changeVisibilityForWaive(false) ;
					overrideDisp.setm_actualAmount(new Double(0.0));
					overrideDisp.setm_originalAmount(new Double(0.0));
					List overridables = cc.getm_overridableDispBillingCharges();
					if ( (overridables != null) && (!overridables.isEmpty()) )
					{
						overridables.clear();
					}
				}
			}
			// Clearing the total here is what lets suitChargeInfoForDisplaying add every price
			// from zero.
			m_dispTotal.clear();
			return res;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009,
			                       e, true);
			IlSession.getSession().getMessageStack().push (msg);
			return ErrorCode.errorCN;
		}
    }
    
    /**
     * Binds each quoted charge info to its item, optionally carries waive state over, adds it to
     * m_dispChargeInfos and optionally creates its row. Charge infos flagged as removed or of a
     * type other than one-time and recurring are skipped. A failed item lookup returns that
     * status; rows created before it remain.
     */
    protected ErrorCode analyseDCI (boolean doCreateDisp, List chargeInfos, boolean doCheckWaive)
    {
		try
		{ 
			OverrideInfo overrideInfo = null;
			DispChargeInfo dispCI = null;
			String sID = null;
			ErrorCode res = ErrorCode.successCN;
			ErrorCodeHolder errH = new ErrorCodeHolder(res);
			Iterator it = chargeInfos.iterator(); 
			while(it.hasNext())
			{
				dispCI = (DispChargeInfo)it.next();
				if ( ( dispCI.getisRemovedByQuotation() )
						||(
								(dispCI.gettypeVal() != ChargeCodeTypeTP.OneTime) 
								&& (dispCI.gettypeVal() != ChargeCodeTypeTP.Recurring) 
						)
					)
				{
					continue;
				}
				sID	= dispCI.getassociateitemidVal();
				// Associated id "0" means the main item; its id replaces "0" so collectors and
				// override entries are keyed by the real item id.
				if (sID.compareTo("0") == 0)
				{
					sID	=	m_mainComponent.getAPId();
					dispCI.setitemVal(m_mainComponent);
				}
				else if (dispCI.getitemVal() == null)
				{
					// Items not bound yet are looked up by id within the order action; the status
					// comes back through the holder.
					ApItem item = ApController.getItemByOA(sID, m_orderAction, errH);
					res = errH.value;
					if (res!=ErrorCode.successCN)
					{
						return res;
					}
					
					dispCI.setitemVal(item);
				}
				dispCI.updateDispByItem (dispCI.getitemVal());
				if (doCheckWaive)
				{
					// The allowed override type from the quote is copied back onto the cached
					// input, so the next quote starts from it.
					DispChargeInfo dispCIinmap = (DispChargeInfo)m_dispChargeInfo4QuoteMap.get(sID);
					if(dispCIinmap!=null)
						dispCIinmap.setallowedOverrideTypeVal(dispCI.getallowedOverrideTypeVal());
					overrideInfo = (OverrideInfo)m_overridenItemsMap.get(sID);
					// A stored waive is applied only to waivable one-time charges; recurring
					// charges keep the quoted values.
					if ((overrideInfo != null) 
							&& (dispCI.getallowedOverrideTypeVal()==AllowedOverrideTypeTP.Waive)
							&& (dispCI.gettypeVal() == ChargeCodeTypeTP.OneTime) )
					{
							updateOverrideInfo(dispCI, overrideInfo);
					}
				}
										
				m_dispChargeInfos.add(dispCI);						
				if (doCreateDisp)
				{
					suitChargeInfoForDisplaying (dispCI, sID);
				}
	
		 	}
			return res;

		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009,
			                       e, true);
			IlSession.getSession().getMessageStack().push (msg);
			return null;
		}


    } // end of analyseDCI ()
 
    /**
     * Creates or reuses the row for one quoted charge info and adds its price to the total.
     * Recurring charges at the default frequency add to the recurring sum, other frequencies go to
     * the other list and set the flag, and one-time charges add unless waived. Waivable charges
     * join their item's collector as in the stored-charge path.
     */
    protected ErrorCode suitChargeInfoForDisplaying (DispChargeInfo dispCI, String apID)
    {
    	try
		{
    	    ChargeCollector chargeCollector = null;
    	    DispBillingCharge dispBillingCharge = null;
    	    DispBillingCharge overrideDisp = null;
    	    List overridableDispBillingCharges = null;
			Double actualPrice = null;
			// Adding a row breaks any previous order, so the next read sorts again.
			m_isDispBillingChargesSorted = false;
			ChargeFrequencyTP.ChargeFrequency defFrequency = m_dispTotal.getm_frequency();
    	    chargeCollector = (ChargeCollector)m_collectorsMap.get(apID);
    	    if (chargeCollector == null)
    	    {
    	        chargeCollector = new ChargeCollector(apID);
    	        m_collectorsMap.put(apID, chargeCollector);
    	    }
    	    if (!m_dispBillingChargesPool.isEmpty())
    	    {
    	        // The pool head is reused and only removed after a successful update; a failed
    	        // update returns errorCN and leaves it in the pool.
    	        dispBillingCharge = (DispBillingCharge)m_dispBillingChargesPool.getFirst();
    	        dispBillingCharge.changeVisibilityForWaive(false) ;
    	        if (dispBillingCharge.update (dispCI, false) != ErrorCode.successCN)
    	        	return ErrorCode.errorCN;
    	        m_dispBillingChargesPool.removeFirst();
    	    }
    	    else
    	    {
    	        dispBillingCharge = DispBillingCharge.createDispBillingCharge(dispCI, this, false);
    	    }
    	    m_dispBillingCharges.add(dispBillingCharge);
    	    if (dispCI.gettypeVal() == ChargeCodeTypeTP.Recurring)
    	    {
    	    	if ( dispCI.getfrequencyVal() != defFrequency )
    	    	{
	    	    	m_dispBillingChargesOtherFrequencies.add(dispBillingCharge);
					m_dispTotal.setm_otherFrequencies (true);
    	    	}
    	    	else
    	    	{
					actualPrice = dispCI.getactualPriceVal();
					if (actualPrice != null)
						m_dispTotal.increaseRecurringCharges(actualPrice.doubleValue());
    	    	}
    	    }
    	    else if (dispCI.gettypeVal() == ChargeCodeTypeTP.OneTime)
    	    {
    	    	actualPrice = dispCI.getactualPriceVal();
    	    	// A charge counts as waived when its override is a fixed amount of exactly 0.0.
    	    	// Example: one-time 40 with override FixAmount 0.0 adds nothing; with override
    	    	// None it adds 40.
    	    	boolean isWaived	= ((dispCI.getoverrideAmountTypeVal() == OverrideAmountTypeTP.FixAmount)
				    			 	&& (dispCI.getoverrideAmountVal() == 0.0));
				if ((actualPrice != null) && (! isWaived ))
					m_dispTotal.increaseOneTimeCharges(actualPrice.doubleValue());
				
    	    }
			else
			{
				// Other charge types return null after the row was appended; callers comparing
				// with successCN treat that as failure.
				return null;
			}
    	    if (dispCI.getallowedOverrideTypeVal() == AllowedOverrideTypeTP.Waive)
    	    {
    	        overrideDisp = chargeCollector.getm_overrideDisp();
    	        if (overrideDisp !=null)
    	        {
    	            overrideDisp.addOverridableDisp(dispBillingCharge);
    	        }
    	        else
    	        {
    	            overrideDisp = DispBillingCharge.createDispBillingCharge(dispCI, this, true);
    	            chargeCollector.setm_overrideDisp(overrideDisp);
    	        }

    	        overridableDispBillingCharges = chargeCollector.getm_overridableDispBillingCharges();
    	        if (overridableDispBillingCharges == null)
    	        {
    	            overridableDispBillingCharges = new ArrayList();
    	            chargeCollector.setm_overridableDispBillingCharges(overridableDispBillingCharges);
    	        }
    	       
    	        overridableDispBillingCharges.add(dispBillingCharge);
    	    }
    	    return ErrorCode.successCN;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009,
			                       e, true);
			IlSession.getSession().getMessageStack().push (msg);
			return null;
		}
    }// end of suitChargeInfoForDisplaying ()
    
    
    
    
    /**
     * For each quoted price plan, keeps only charge infos not flagged as removed, binds them to
     * the plan, applies the plan's stored waive and analyses them without waive checks. Rows are
     * created only when requested and the plan is visible; the first failing plan returns its
     * status.
     */
    protected ErrorCode analyseDPI (boolean doCreateDisp, List pricePlanInfos)
    {
    	try
		{
    		DispPricePlanInfo dispPPI = null;
    		DispChargeInfo dispCI = null;
    		ErrorCode retStatus = ErrorCode.successCN;
    		ApPricePlan apPP = null;
    		List relevantCIs = null;
    		Iterator itPP = pricePlanInfos.iterator();
    		Iterator itCI = null;
    		List chargeInfos = null;
    		OverrideInfo overrideInfo = null;
    		boolean isCreateDisp = false;
    		while(itPP.hasNext())
    		{
    			dispPPI = (DispPricePlanInfo)itPP.next();
    			apPP = dispPPI.getm_pricePlanVal();
    			isCreateDisp = doCreateDisp;
    		    if (!isPricePlanVisible(apPP))
    		    {
    		    	isCreateDisp = false;
    		    }
    			relevantCIs = new ArrayList();
      			chargeInfos = dispPPI.getm_chargeInfosVal();
      			if (chargeInfos != null)
      			{
      				for( itCI = chargeInfos.iterator(); itCI.hasNext();)
        			{
        				dispCI = (DispChargeInfo)itCI.next();
        				
        				if (! dispCI.getisRemovedByQuotationVal()) 
        				{
        					// The plan's id and item replace whatever association the quote
        					// returned, so the rows group under the price plan.
        					dispCI.setassociateitemidVal(dispPPI.getm_apIDVal());
        					dispCI.setitemVal(dispPPI.getm_pricePlan());
        					relevantCIs.add(dispCI);
        				}
        			}
      			}
    			
				// The plan's list is replaced by the filtered one, so flagged charge infos are
				// dropped from it.
				dispPPI.setm_chargeInfosVal(relevantCIs);
    			overrideInfo = (OverrideInfo)m_overridenItemsMap.get(dispPPI.getm_apIDVal());
    			if (overrideInfo != null)
    			{
    				updateOverrideInfo (dispPPI, overrideInfo);
    				
    			}
    			retStatus = analyseDCI(isCreateDisp ,relevantCIs, false);
    			if (retStatus != ErrorCode.successCN)
    			{
    				return retStatus;
    			}
    		}
    		return ErrorCode.successCN;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009,
			                       e, true);
			IlSession.getSession().getMessageStack().push (msg);
			return null;
		}
    }// end of analyseDPI ()

    /**
				BR section started:
				Description: returns the decimal format for prices
		*/
		public DecimalFormat getm_priceFormat()
		{	
			try
			{
	            if (m_priceFormat == null)
	            {
					m_priceFormat = (DecimalFormat)DecimalFormat.getNumberInstance();
					
					m_priceFormat.applyPattern("#0.00");
	            }
					
					return m_priceFormat;
			}
			catch (Exception e)
			{
				IlMessage msg = new IlMessage(3009,
				                       e, true);
				IlSession.getSession().getMessageStack().push (msg);
				return null;
			}
		}
		
		
		/**
		 * Computes the charge events of the code's item from an empty starting list and reports
		 * whether the code's own event is among them; the first match returns true.
		 */
		protected boolean isChargeEventRelevant (ApChargeCode cc)
		{
			List charges = Services.calculateChargeEvents(Collections.EMPTY_LIST, cc.getItemVal());
			Iterator iter = charges.iterator();
			ChargeEventTP.ChargeEvent charge;
			while(iter.hasNext())
			{
				charge = (ChargeEventTP.ChargeEvent)iter.next();
				if (cc.getChargeEventVal().equals(charge))
				{
					return true;
				}
			}
			return false;
		}

		/**
				BR section started:
				Description: returns the m_customer.
		*/
		public MlCustomer getm_customer()
		{
			return m_customer;
		}
		/**
				BR section started:
				Description: sets the m_customer.
		*/
		public void setm_customer(MlCustomer m_customer)
		{
			this.m_customer = m_customer;
		}

    /**
     * These protected accessors read and write the raw fields without the lazy loading or
     * read-only checks of the public getm_ methods; for example getM_currency returns null until
     * getm_currency or a setter has filled the field.
     */
    protected HashMap getM_apChargeInfo2DispMap() {
		return m_apChargeInfo2DispMap;
	}



	protected void setM_apChargeInfo2DispMap(HashMap chargeInfo2DispMap) {
		m_apChargeInfo2DispMap = chargeInfo2DispMap;
	}



	protected List getM_apChargeInfos() {
		return m_apChargeInfos;
	}



	protected void setM_apChargeInfos(List chargeInfos) {
		m_apChargeInfos = chargeInfos;
	}



	protected List getM_apChargeInfosOtherFrequencies() {
		return m_apChargeInfosOtherFrequencies;
	}



	protected void setM_apChargeInfosOtherFrequencies(
			List chargeInfosOtherFrequencies) {
		m_apChargeInfosOtherFrequencies = chargeInfosOtherFrequencies;
	}



	protected HashMap getM_collectorsMap() {
		return m_collectorsMap;
	}



	protected void setM_collectorsMap(HashMap map) {
		m_collectorsMap = map;
	}



	protected String getM_currency() {
		return m_currency;
	}



	protected void setM_currency(String m_currency) {
		this.m_currency = m_currency;
	}



	protected MlCustomer getM_customer() {
		return m_customer;
	}



	protected void setM_customer(MlCustomer m_customer) {
		this.m_customer = m_customer;
	}



	protected List getM_dispBillingCharges() {
		return m_dispBillingCharges;
	}



	protected void setM_dispBillingCharges(List billingCharges) {
		m_dispBillingCharges = billingCharges;
	}



	protected List getM_dispBillingChargesOtherFrequencies() {
		return m_dispBillingChargesOtherFrequencies;
	}



	protected void setM_dispBillingChargesOtherFrequencies(
			List billingChargesOtherFrequencies) {
		m_dispBillingChargesOtherFrequencies = billingChargesOtherFrequencies;
	}



	protected LinkedList getM_dispBillingChargesPool() {
		return m_dispBillingChargesPool;
	}



	protected void setM_dispBillingChargesPool(LinkedList billingChargesPool) {
		m_dispBillingChargesPool = billingChargesPool;
	}



	protected Map getM_dispChargeInfo4QuoteMap() {
		return m_dispChargeInfo4QuoteMap;
	}



	protected void setM_dispChargeInfo4QuoteMap(Map chargeInfo4QuoteMap) {
		m_dispChargeInfo4QuoteMap = chargeInfo4QuoteMap;
	}



	protected List getM_dispChargeInfos() {
		return m_dispChargeInfos;
	}



	protected void setM_dispChargeInfos(List chargeInfos) {
		m_dispChargeInfos = chargeInfos;
	}



	protected Map getM_dispPricePlanInfo4QuoteMap() {
		return m_dispPricePlanInfo4QuoteMap;
	}



	protected void setM_dispPricePlanInfo4QuoteMap(Map pricePlanInfo4QuoteMap) {
		m_dispPricePlanInfo4QuoteMap = pricePlanInfo4QuoteMap;
	}



	protected String getM_dispTitle() {
		return m_dispTitle;
	}



	protected void setM_dispTitle(String title) {
		m_dispTitle = title;
	}



	protected DispTotal getM_dispTotal() {
		return m_dispTotal;
	}



	protected void setM_dispTotal(DispTotal total) {
		m_dispTotal = total;
	}



	protected boolean isM_isDispBillingChargesSorted() {
		return m_isDispBillingChargesSorted;
	}



	protected void setM_isDispBillingChargesSorted(
			boolean dispBillingChargesSorted) {
		m_isDispBillingChargesSorted = dispBillingChargesSorted;
	}



	protected boolean isM_isDispBillingChargesUpdated() {
		return m_isDispBillingChargesUpdated;
	}



	protected void setM_isDispBillingChargesUpdated(
			boolean dispBillingChargesUpdated) {
		m_isDispBillingChargesUpdated = dispBillingChargesUpdated;
	}



	protected Boolean getM_isPcnVisible() {
		return m_isPcnVisible;
	}



	protected void setM_isPcnVisible(Boolean pcnVisible) {
		m_isPcnVisible = pcnVisible;
	}



	protected boolean isM_isQuotationCalled() {
		return m_isQuotationCalled;
	}



	protected void setM_isQuotationCalled(boolean quotationCalled) {
		m_isQuotationCalled = quotationCalled;
	}



	protected ApItem getM_mainComponent() {
		return m_mainComponent;
	}



	protected void setM_mainComponent(ApItem component) {
		m_mainComponent = component;
	}



	protected String getM_mainPcnDescription() {
		return m_mainPcnDescription;
	}



	protected void setM_mainPcnDescription(String pcnDescription) {
		m_mainPcnDescription = pcnDescription;
	}



	protected String getM_mainPcnID() {
		return m_mainPcnID;
	}



	protected void setM_mainPcnID(String pcnID) {
		m_mainPcnID = pcnID;
	}



	protected String getM_oneTimePcnDescription() {
		return m_oneTimePcnDescription;
	}



	protected void setM_oneTimePcnDescription(String timePcnDescription) {
		m_oneTimePcnDescription = timePcnDescription;
	}



	protected String getM_oneTimePcnID() {
		return m_oneTimePcnID;
	}



	protected void setM_oneTimePcnID(String timePcnID) {
		m_oneTimePcnID = timePcnID;
	}



	protected OmOrderAction getM_orderAction() {
		return m_orderAction;
	}



	protected void setM_orderAction(OmOrderAction action) {
		m_orderAction = action;
	}



	protected Map getM_overridenItemsMap() {
		return m_overridenItemsMap;
	}



	protected void setM_overridenItemsMap(Map itemsMap) {
		m_overridenItemsMap = itemsMap;
	}



	protected DecimalFormat getM_priceFormat() {
		return m_priceFormat;
	}



	protected void setM_priceFormat(DecimalFormat format) {
		m_priceFormat = format;
	}



	protected HashMap getM_updatedBillingCharges() {
		return m_updatedBillingCharges;
	}



	protected void setM_updatedBillingCharges(HashMap billingCharges) {
		m_updatedBillingCharges = billingCharges;
	}



	protected String getM_usagePcnDescription() {
		return m_usagePcnDescription;
	}



	protected void setM_usagePcnDescription(String pcnDescription) {
		m_usagePcnDescription = pcnDescription;
	}



	protected String getM_usagePcnID() {
		return m_usagePcnID;
	}



	protected void setM_usagePcnID(String pcnID) {
		m_usagePcnID = pcnID;
	}

	/**
	 * Writes analysed quotation results back as stored charge infos; the call has no effect unless
	 * a quotation was analysed since the last write.
	 */
	public ErrorCode updateCharges()
    {
    	return updateApChargeInfosByDispChargeInfos();

    }// end of updateCharges () 
	
	/**
	 * Recomputes only the one-time sums from the current rows: waived rows add to the overridden
	 * amount, others to the one-time amount, and rows without an actual amount are skipped.
	 * Example: waived 10 and unwaived 15 give one-time 15 and overridden 10; recurring sums are
	 * left as they were.
	 */
	protected void updateTotal(){
		DispBillingCharge dbc;
		double totalOC = 0, totalOverridedOC = 0;
		for(Iterator it = m_dispBillingCharges.iterator(); it.hasNext();)
		{	
			dbc = (DispBillingCharge)it.next();
			if ( (dbc.getType() == ChargeCodeTypeTP.OneTime) && (dbc.getm_actualAmount()!=null))
			{
				double amount = dbc.getm_actualAmount().doubleValue();
				if (dbc.getm_isWaived())
				{
					totalOverridedOC += amount;					
				}
				else
				{
					totalOC += amount;	
				}
			}
		}
		getm_dispTotal().setm_oneTimeCharges(totalOC);
		getm_dispTotal().setm_overridedOCAmmount(totalOverridedOC);
	}
}
