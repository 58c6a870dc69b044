/*
 * Builds and holds a display view of an order's charges: one DispOrderActionCharges per order
 * action, plus a DispTotal for the whole order. createDisp must run first, because it allocates
 * the list, the map and the order total that the instance methods read. initDisp or initDisp4Neg
 * then fills them from the order's child order actions, and addOrderActionDisp or
 * setm_orderActionCharges add or replace entries later. The list keeps display order and the map,
 * keyed by order unit id, serves lookups, so both must change together. Waive updates move the
 * order total by the change seen in one order action's total, and updateTotal re-sums the one-time
 * amounts from all entries.
 */
package mellano.oms.osact.foundation;

import mellano.epi.error.AssertionException;
import mellano.epi.error.ReadOnlyAttributeException;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.util.ListSet;
import mellano.epi.util.UniqueList;
import mellano.epi.util.params.DoubleHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.apbiz.ApPricePlan;
import mellano.oms.apcore.ApItem;
import mellano.oms.epiholders.ObjectHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilconstant;
import mellano.oms.infra.domains.StringTranslationTP;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.osmediation.MlCustomer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public abstract class DispOrderCharges implements BusinessObject, NonTransactional {
    
    // Total charges for all order actions.
    private DispTotal m_dispTotal               = null;
    /**
     * Currency shown with the charges. getCustomerCurrency fills it lazily from the order's
     * customer, and it is copied onto order action displays as they are added or copied.
     */
    private String m_currency                   = null;
    
    // This variable keeps the charges of all order actions.
    private List m_orderActionCharges;
    
    // Map orderUnitId to the appropriate DispOrderActionCharges object.
    private HashMap m_order2OADispMap;
    
    /**
     * Set by getInitializedOACharges after its first pass so that later calls skip the pass.
     * Nothing here resets it, so entries added after it is set are returned without that pass.
     */
    private boolean m_dispInitialized           = false;
    
    
    // ************************************************************
    // *****************      BO interface      *******************
    // ************************************************************    

    // Data Members:
    public static final String atch$DispOrderCharges$PrimaryKey = "ObjName";
    public static final String atch$getm_orderActionCharges$Signature = "mellano.oms.osact.foundation.DispOrderActionCharges[] getm_orderActionCharges()";

    // Methods:
    public abstract String getObjName();

    public abstract void setObjName(String objName) throws ReadOnlyAttributeException;

    // Constructors:
    public static DispOrderCharges createDisp() {
	
		// Factory.CreateAnon supplies the concrete object for this abstract type. If it or
		// DispTotal.createDisp yields null, message 602 naming the failing class is pushed and
		// null is returned, so callers must check for null before calling initDisp.
		try {
		    // Create a new object of DispOrderCharges
		    DispOrderCharges newDisp = (DispOrderCharges)Factory.CreateAnon(DispOrderCharges.class);
		    if (newDisp == null) {
		        IlMessage msg = new IlMessage(602, DispOrderCharges.class);
		        IlSession.getSession().getMessageStack().push(msg);
		        return null;
		    }
		    
		    DispTotal dispTotal = DispTotal.createDisp();
		    if (dispTotal == null) {
		        // Error: Can't create new object of DispTotal
		        IlMessage msg = new IlMessage(602, DispTotal.class);
		        IlSession.getSession().getMessageStack().push(msg);
		        return null;
		    }
		    
		    // The instance methods read these three fields without null checks, so all three must
		    // be set before the object is handed out.
		    newDisp.m_orderActionCharges = new ArrayList();
		    newDisp.m_dispTotal = dispTotal;
		    newDisp.m_order2OADispMap       = new HashMap();
		    return newDisp;
		    
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		    return null;
		}

    }    
    

    // ****************************************************
    // ********************  Methods  *********************
    // ****************************************************    		
    
    
    /**
     * Call init method with parameter isNeg = false (for positive values)
     *
     * @param  i_order - OmOrder object
     * @return ErrorCode.successCN if operation succeeded
     */
    public ErrorCode initDisp(OmOrder i_order) {
        // Positive is the default; initDisp4Neg passes isNeg through to each order action's
        // display.
        return initDisp4Neg(i_order, false);
    }
    
    
    
    /**
     * Initialize DispOrderCharges object and all other allocations (create OrderActionCharges objects etc.)
     * 
     * @param  i_order - OmOrder object
     * @param  isNeg = true -> negative values 
     *         isNeg = false -> positive values 
     * @return ErrorCode.successCN if operation succeeded
     */
    public ErrorCode initDisp4Neg(OmOrder i_order, boolean isNeg) {
    	
		try {
		
		    // Walks the order's children and builds one display for each order action whose config
		    // value is not Ilconstant.quantity. It sums their one-time, recurring and overridden
		    // one-time amounts into the order total. New entries are appended to the existing list
		    // and map.
		    if (i_order != null) {
		
		        // All the order action items of the current item.
		        ListSet orderActionChilds = new UniqueList();
		        // getAllChildren fills the holder, and the collection is read back from
		        // holder.value because it is an out parameter and may not be the same set that was
		        // passed in.
		        ListSetHolder orderActionsH = new ListSetHolder(orderActionChilds);
		        
		        // get all order actions children of i_order
		        i_order.getAllChildren(orderActionsH, false);
		        
		        // get orderActionsH again as it an out parameters
		        orderActionChilds =  orderActionsH.value;
		
		        // Becomes true once any order action reports other frequencies and then stays
		        // true; the guard below skips further reads after that.
		        boolean hasOtherFreq   = false;

		        // Holds the OneTime and Recurring charges of the current order action.
		        DispTotal dispTotal  = null;
		        
		        // Example: two order actions with one-time 10 and 5 and recurring 3 and 0 give
		        // totalOC 15 and totalRC 3 for the order total.
		        double totalOC = 0;
		        double totalRC = 0;
		        double totalOverridedOC = 0;     
		        
		        // For all order actions, calculate order action charges and order charges.
		        Iterator orderActionIt = orderActionChilds.iterator();
		        while (orderActionIt.hasNext()) {	
		            
		            // Get the current order action.
		            OmOrderAction oa = (OmOrderAction)orderActionIt.next();

		            // Configured quantity order actions are skipped.
		            if(oa.getConfigOAVal() != Ilconstant.quantity){
		            	// Create DispOrderActionCharges object and return null in case of error.
		            	DispOrderActionCharges dispOACharges = DispOrderActionCharges.createInitializedOADisp(oa, isNeg);
	
		            	// A null display leaves that order action out of the list, the map and the
		            	// totals, and the loop goes on with the next one.
		            	if(dispOACharges != null){
		            		// Update the order action charges and order charges.
		            		dispTotal = dispOACharges.getm_dispTotal();
		            		totalOC += dispTotal.getm_oneTimeCharges();
		            		totalRC += dispTotal.getm_recurringCharges();
		            		totalOverridedOC += dispTotal.getm_overridedOCAmmount();
	
		            		// Keep the order action charges and map them by order unit id.
		            		m_orderActionCharges.add(dispOACharges);
		            		// Keyed by order unit id. A second order action with the same id
		            		// replaces the map entry, while the list keeps both.
		            		m_order2OADispMap.put(oa.getOrderUnitIdVal(), dispOACharges);
		            		if (!hasOtherFreq)
		            			hasOtherFreq = dispTotal.getm_otherFrequencies();
		            	}
		            }
		        }
		
		        // Get customer currency (to be used for displaying all charges).
		        getCustomerCurrency(i_order);
		        
		        // Set the order charges.
		        setTotalChargesAttr(totalOC, totalRC);
		        // setTotalChargesAttr and these two calls replace, not add to, the order's totals,
		        // so the order total reflects only the order actions of this pass. The currency
		        // lookup above only fills m_currency when it is still null; its return value is
		        // ignored.
		        getm_dispTotal().setm_overridedOCAmmount(totalOverridedOC);
		        getm_dispTotal().setm_otherFrequencies(hasOtherFreq);	
		        
		    } else {
		    //Invalid argument: Null i_order !
		
                IlMessage msg = new IlMessage(396, " order ");
                IlSession.getSession().getMessageStack().push(msg);  
		        // A null order leaves the object unchanged and reports message 396.
		        return ErrorCode.errorCN;
		    }
		
		    return ErrorCode.successCN;
		
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		// Reached only after an exception has been reported as message 3009.
		return ErrorCode.errorCN;
    }
    
    

    /**
     * Function create and add DispOrderActionCharges object
     * 
     * @param  i_apCharges - List of ChargeInfo object
     * @param  i_orderAction - OrderAction object
     * @param  i_oneTimeCharges - one time charges
     * @param  i_recurringCharges - recurring charges
     * @param  isOtherRecurring - whether other frequencies exist
     * @return ErrorCode.successCN if operation succeeded
     */
    public ErrorCode addOrderActionDisp(List i_apCharges, OmOrderAction i_orderAction, double i_oneTimeCharges, 
    								    double i_recurringCharges, boolean isOtherRecurring) {
    	
		try {
		    // An empty charge list or a null order action returns errorCN without pushing a
		    // message.
		    if ((i_apCharges == null) || (i_apCharges.isEmpty()) || (i_orderAction == null)) {
		        return ErrorCode.errorCN;
		    }
		    
			// Unlike initDisp4Neg, the caller supplies the totals and they are set on the new
			// entry only. The order total is not changed here; updateTotal can later re-sum its
			// one-time part.
			DispOrderActionCharges dispOA = DispOrderActionCharges.createDispByApChargeInfos(i_orderAction, i_apCharges, false, null, true);
		    dispOA.getm_dispTotal().setChargesAttr(i_oneTimeCharges, i_recurringCharges);
			dispOA.getm_dispTotal().setm_otherFrequencies(isOtherRecurring);
		    
		    // Copies the current m_currency; if it is still null, the entry gets null.
		    dispOA.setm_currency(m_currency);
		    m_orderActionCharges.add(dispOA);
		    m_order2OADispMap.put(i_orderAction.getOrderUnitIdVal(), dispOA);
		    return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return ErrorCode.errorCN;
    }
    
    
 
 	
    
    /* 
	 * Function returns relevant DispOrderActionCharges object.
	 * The function fetches the order action of the main component.
	 * 
     * @param  i_MainComponent - ApItem main component
     * @return DispOrderActionCharges object
     */
    public DispOrderActionCharges getOrderActionDisp(ApItem i_MainComponent) {
        
        try{
        	
	        // A null component pushes message 396 and throws. The catch below then adds message
	        // 3009 and returns null.
	        if(i_MainComponent == null){
	        	
				String msgExcep = "Input main component is null";
				IlMessage msg = new IlMessage(396, " main component ");	
				IlSession.getSession().getMessageStack().push(msg);				
				throw new AssertionException(msgExcep);
	        }

	        // Delegates to the order action overload, so the lookup is by the order unit id of the
	        // component's order action.
	        return getOrderActionDisp(i_MainComponent.getOrderActionVal());
        }
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;   
    }

    
    
    
    /* 
	 * Function returns relevant DispOrderActionCharges object.
	 * 
     * @param  i_orderAction - OmOrderAction parameter
     * @return DispOrderActionCharges object
     */
    public DispOrderActionCharges getOrderActionDisp(OmOrderAction i_orderAction) {
        
        try{
        	
	        // Same pattern as the component overload: message 396, then the catch adds 3009 and
	        // returns null.
	        if(i_orderAction == null){
				String msgExcep = "Input order action is null";
				IlMessage msg = new IlMessage(396, " order action ");	
				IlSession.getSession().getMessageStack().push(msg);				
				throw new AssertionException(msgExcep);
	        }
 
	        // Returns null without a message when no entry was stored for that order unit id.
	        return (DispOrderActionCharges)m_order2OADispMap.get(i_orderAction.getOrderUnitIdVal());
        }
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;   
    }
    
    
    
    
    
    /**
     * Function returns a new DispOrderActionCharges object with the other frequencies
     * of the given order action, filtered by the given ids.
     *
     * @param  strList - string list parameter
     * @param  i_orderAction - OmOrderAction parameter
     * @param  iTitle - title string
     * @return DispOrderActionCharges object
     */
    public DispOrderActionCharges getOtherFrequencies(List strList, OmOrderAction i_orderAction, String iTitle) {

		try {
			// With no stored entry for the order action, null is returned. Otherwise the title
			// (only when iTitle is non-null) and the currency are set on the object that
			// createNewDispWithOtherFrequenciesByApIDs returns.
			DispOrderActionCharges dispOA = getOrderActionDisp(i_orderAction);			
		    if (dispOA != null) {
	    		dispOA = dispOA.createNewDispWithOtherFrequenciesByApIDs(strList);
	    		if (iTitle != null) {
	    			dispOA.setm_dispTitle(iTitle);
	    		}			    
	    		dispOA.setm_currency(m_currency);
		    }
			return dispOA;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	 return null;
    }
    
    
    public void setTotalChargesAttr(double i_oneTimeCharges, double i_recurringCharges)
    {
    	// Replaces both totals of the whole order through DispTotal.setChargesAttr; initDisp4Neg
    	// calls it with its summed amounts.
    	getm_dispTotal().setChargesAttr(i_oneTimeCharges, i_recurringCharges);
    }
    

    /*****************************************************************************************
    * Function returns the order action charges objects
    *
    * @return List - order action charges objects
    ******************************************************************************************/        
    public List getm_orderActionCharges() {

		try {
		    // Returns the live list, not a copy, so callers that add to it bypass
		    // m_order2OADispMap.
		    return m_orderActionCharges;
		}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		
	    return null;
    }



    
    public List getForceCreateOrderActionCharges(boolean doForceCreate){
		try {
			// With doForceCreate true, every entry is asked to force-create its billing charges.
			// updateTotal then re-sums the order's one-time and overridden one-time totals, and
			// the recurring total is left as it was. With false, only the live list is returned.
			if (doForceCreate) {
				Iterator it = m_orderActionCharges.iterator();
				while (it.hasNext()) {
					DispOrderActionCharges doac = (DispOrderActionCharges)it.next();
					doac.getForceCreateDispBillingCharges(true);
				}
				updateTotal();
			}
		    return m_orderActionCharges;
		}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	    return null;    	
    }

    public static final String atch$m_orderActionCharges$ExportAsMethod = null;
    public static final String atch$getInitializedOACharges$Signature = "mellano.oms.osact.foundation.DispOrderActionCharges[] getInitializedOACharges()";
    public static final String atch$getOtherFrequenciesOfAllOA$Signature = "mellano.oms.osact.foundation.DispOrderActionCharges[] getOtherFrequenciesOfAllOA()";
	
	
    /*****************************************************************************************
    * Function initializes the billing charges and titles of all the order action charges
    * once and returns them
    ******************************************************************************************/        
    public List getInitializedOACharges() {
    	try {
	    	// Makes the initialization pass run at most once per object.
	    	if (m_dispInitialized == true) {
	    		return m_orderActionCharges;
	    	}
	        Iterator it = m_orderActionCharges.iterator();
	        while(it.hasNext()) {
	            // The two getters below are called only to build the billing charges and the
	            // title; their results are discarded.
	            DispOrderActionCharges dispOACharges = (DispOrderActionCharges)it.next();
	            // Create objects
	            dispOACharges.getm_dispBillingCharges();
	            // set the title
	            dispOACharges.getm_dispTitle();
	        }
	        m_dispInitialized = true;
	        return m_orderActionCharges;
    	} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		
	    return null;
    }

    /**
     * This function returns other Frequencies of all Order Action.
     *
     * @return a list of DispOrderActionCharges 
     */
    public List getOtherFrequenciesOfAllOA() {
		try {
			// Only entries flagged with other frequencies contribute, so an order without any
			// yields an empty list, not null. The currency is set on the stored entry before the
			// copy is made, whereas getOtherFrequencies sets it on the returned object.
			List DispOAChargesList = new ArrayList();
			DispOrderActionCharges dispOACharges;
			
			Iterator it = m_orderActionCharges.iterator();
			while (it.hasNext()) {
				dispOACharges = (DispOrderActionCharges)it.next();
				if (dispOACharges.getm_dispTotal().getm_otherFrequencies()) {
					dispOACharges.setm_currency(m_currency);
					dispOACharges = dispOACharges.createNewDispWithOtherFrequencies();
					DispOAChargesList.add(dispOACharges);
				}
			}
			
		    return DispOAChargesList;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	    return null;
    }    


    public ApPricePlan updateWaiveWithWaiveIndication(
    		DispBillingCharge i_dispBillCharge, DoubleHolder ocAmount, 
    		DoubleHolder rcAmount, ObjectHolder dispOrderActionCharges,
    		boolean isWaived) {
    	
		try {
			
			// Applies or removes a waive on one billing charge and passes the resulting change on
			// to the order total. A null charge returns null without a message and leaves the
			// holders unchanged.
			if(i_dispBillCharge == null)
				return null; // this is an error

			ApItem mainComponent = i_dispBillCharge.getm_dispOACharges().getm_mainComponent();
			
			// The owning order action display is found through the charge's main component, and it
			// is handed back to the caller through the holder.
			DispOrderActionCharges dispOA = getOrderActionDisp(mainComponent);
			dispOrderActionCharges.value = dispOA;
				    		
			// The totals are read before and after override or removeOverride, and the difference
			// is what moves the order total. Example: one-time 100 before and 70 after gives
			// ocAmount -30, which lowers the order's one-time total by 30.
			double sumBeforeOC = dispOA.getm_dispTotal().getm_oneTimeCharges();
			double sumBeforeRC = dispOA.getm_dispTotal().getm_recurringCharges();

			if(!isWaived)
				dispOA.removeOverride(i_dispBillCharge);    			
			else
				dispOA.override(i_dispBillCharge);

			double sumAfterOC = dispOA.getm_dispTotal().getm_oneTimeCharges();
			double sumAfterRC = dispOA.getm_dispTotal().getm_recurringCharges();

			ocAmount.value = sumAfterOC - sumBeforeOC;
			m_dispTotal.increaseOneTimeCharges(ocAmount.value);

			rcAmount.value = sumAfterRC - sumBeforeRC;
			m_dispTotal.increaseRecurringCharges(rcAmount.value);

			// Only charges that originate from a price plan return their item. Other charges
			// return null after the totals were already updated, so null does not mean failure
			// here.
			if(i_dispBillCharge.getm_chargeOriginType() != ChargeOriginType.pricePlanCN)
				return null;
			
			return (ApPricePlan) i_dispBillCharge.getm_apChargeInfo().getItemVal();
			
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	    return null;    	
    }

    
    public ApPricePlan updateWaive(
    		DispBillingCharge i_dispBillCharge, DoubleHolder ocAmount, 
    		DoubleHolder rcAmount, ObjectHolder dispOrderActionCharges) {

    	// Takes the waive flag currently stored on the charge, so it must be set before this call.
    	return updateWaiveWithWaiveIndication(
    			i_dispBillCharge, 
    			ocAmount, rcAmount, 
    			dispOrderActionCharges, 
    			i_dispBillCharge.getm_isWaived());
    }   
    
    
    public void setm_orderActionCharges(List newval) {
    	try {
	    	// Replaces the list and rebuilds the map from it so that both stay in step. The list
	    	// is used as given, and the order total is not recomputed. If an entry fails, the map
	    	// holds only the entries before it.
	    	m_orderActionCharges = newval;
	      	m_order2OADispMap.clear();	        	
	        Iterator it = m_orderActionCharges.iterator();
	        while(it.hasNext()) {
	            DispOrderActionCharges dispOACharges = (DispOrderActionCharges)it.next();
	          	m_order2OADispMap.put(dispOACharges.getm_orderAction().getOrderUnitIdVal(), dispOACharges);
	        }
    	} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
    }


    // Data Members:
    public static final String atch$m_dispTotal$ExportAsMethod = null;
    public static final String atch$getm_dispTotal$Signature = "mellano.oms.osact.foundation.DispTotal getm_dispTotal()";

    // Methods:
    public DispTotal getm_dispTotal() {

        try{
        	return m_dispTotal;
        }
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
 		return null;
    }
    
    public void setm_dispTotal(final DispTotal newval) {
        m_dispTotal = newval;
    }




    public String getm_currency()
    {
        try 
        {
        	return m_currency;
        }
        catch (Exception e) 
        {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    }
    
    
    
    public void setm_currency(final String newval) 
    {
        	m_currency = newval;
    }
    

    public String getCustomerCurrency(OmOrder i_order) 
    {
        try 
        {
        	// The customer is looked up only while no currency is set; after that, the cached
        	// value is returned even for another order. A missing customer pushes message 153 with
        	// the localized word for customer and returns null, leaving m_currency null so that a
        	// later call tries again.
        	if(m_currency == null && i_order != null) 
            {
				MlCustomer customer = MlCustomer.GetCustomerByCustomerId(i_order.getCustomerIdVal());
				
				if (customer == null)
				{
					String lTranslatedStr = StringTranslationTP.customer.getDecode(IlSession.getSession().getLocale());
					List lMsgParams = new ArrayList();
					lMsgParams.add(lTranslatedStr);
					
					IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage
							(153, lMsgParams));	
					return null;
				}

            	setm_currency(customer.getCurrencyVal());
            }
            return m_currency;
        }
        catch (Exception e) 
        {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    }


    
    public HashMap getm_order2OADispMap() {
    	// Returns the live map. Replacing it through setm_order2OADispMap does not touch the list,
    	// so the caller must keep the two in step.
    	return m_order2OADispMap;
    }

    public void setm_order2OADispMap(HashMap val) {
    	m_order2OADispMap = val;
    }
    
    
    public ErrorCode saveWaivedInformation() {
        
		try {		
			// Only entries whose billing charges were updated are saved. The first entry that does
			// not return successCN stops the loop with errorCN, leaving the later entries unsaved.
			Iterator it = m_orderActionCharges.iterator();
			while (it.hasNext()) {
				DispOrderActionCharges orderActionCharge = (DispOrderActionCharges) it.next();
				if (orderActionCharge.getm_isDispBillingChargesUpdated()) {
					ErrorCode retVal = orderActionCharge.updateWaivedCharges();
					if (retVal != ErrorCode.successCN) {
						return ErrorCode.errorCN;
					}				
				}
			}
			
			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}		
	    return ErrorCode.errorCN;
    }    
      
    
    public void updateTotal() {
    	// Re-sums the one-time and overridden one-time totals over all entries; the recurring
    	// total and the other-frequencies flag are kept. Example: entries with one-time 20 and 30
    	// set the order's one-time total to 50, whatever it was before. Exceptions here are not
    	// caught.
    	double totalOC = 0;
    	double totalOverridedOC = 0;
		Iterator it = m_orderActionCharges.iterator();
		while (it.hasNext()) {
			DispOrderActionCharges doac = (DispOrderActionCharges)it.next();
			DispTotal oaTotal = doac.getm_dispTotal();
			totalOverridedOC += oaTotal.getm_overridedOCAmmount();
			totalOC += oaTotal.getm_oneTimeCharges();
		}
		getm_dispTotal().setm_oneTimeCharges(totalOC);
		getm_dispTotal().setm_overridedOCAmmount(totalOverridedOC);    	
    }
    
}
