/*
 * Backs a tab that builds one pay-channel display per synchronized order action, shows the
 * combined charge totals, and writes the chosen pay channels back to the payer references of items
 * and price plans. init must run first, because it sets the owning NegotiatePayChannels, the
 * customer and the product display list that every later method walks. The choose-main-for-all
 * list is built once and cached; later calls refresh it in place by index, and init resets it to
 * null. checkEntityData stops at the first product that lacks a required channel, and
 * editEntityData creates, updates or removes payers for each product. Methods with a catch block
 * push message 3009 with the exception onto the session message stack and return a fallback value
 * instead of throwing.
 */
package mellano.oms.osact.foundation;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.params.DoubleHolder;
import mellano.oms.ahi.DisplayBase;
import mellano.oms.apbiz.ApPricePlan;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApPayerReference;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.PayChannelTypeTP;
import mellano.oms.infra.domains.PayingPurposeTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.osact.general.ActivityServices;
import mellano.oms.oshooks.BillingHooks;
import mellano.oms.osmediation.MlCustomer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class NegotiatePayChannelsTab extends DisplayBase {

	/** Name of the primary key attribute of this class. */
	public static final String atch$NegotiatePayChannelsTab$PrimaryKey = "ObjName";


    /** Look up an instance of <code>NegotiatePayChannelsTab</code> having the
     *  specified primary key.
     */
    public static IlEntity find( String pk) {
        // Delegates to the data manager registered in DataManagerFactory, keyed by this class and
        // pk, and casts the result to IlEntity.
        return (IlEntity)
            DataManagerFactory.get().findByPrimaryKey(
                NegotiatePayChannelsTab.class,
                pk
            );
    }


    /** Create a new instance of <code>NegotiatePayChannelsTab</code>,
     *  supplying a primary key.
     */
    public static IlEntity create(String pk) throws DataManagerException {
        // Same lookup path as find, but asks the data manager to create a new entity; a
        // DataManagerException from the factory is passed to the caller.
        return (IlEntity)
            DataManagerFactory.get().create(
                NegotiatePayChannelsTab.class,
                pk
            );
    }


	// ***************** Run-Time Derived Attributes *****************
	private NegotiatePayChannels ahi;

	// ***************** User Attributes *****************

	private boolean otherRecurringCharge;
    /**
     * Holds one DispProductPayChannels per order action that init kept, in iteration order. The
     * choose-main window and the selections string are matched to this list by position.
     */
    private List m_dispProductPayChannels;
    /**
     * Cached rows for the choose-main-for-all window; null means the next
     * getChooseMainForAllProductsWindow call rebuilds the list from scratch.
     */
    private List m_selectMainPayChannelDisp;
    /**
     * Set to true by init when at least one product display returned informationalCN; otherwise
     * false.
     */
    private boolean isToDisplayMessage;

    public static final String atch$getm_dispProductPayChannelsVal$Signature = "mellano.oms.osact.foundation.DispProductPayChannels[] getm_dispProductPayChannelsVal()";
    public static final String atch$getChooseMainForAllProductsWindow$Signature = "mellano.oms.osact.foundation.SelectMainPayChannelDisp[] getChooseMainForAllProductsWindow()";
    public static final String atch$updateChooseMainForAllProductsWindow$Signature = "mellano.oms.osact.foundation.DispProductPayChannels[] updateChooseMainForAllProductsWindow(java.lang.String,java.lang.String,java.lang.String)";
    public static final String atch$getm_DispOrderChargesVal$Signature = "mellano.oms.osact.foundation.DispOrderCharges getm_DispOrderChargesVal()";

    /**
	 * List Negotiate Pay Channels
	 */
	public List getm_dispProductPayChannels() {
		return m_dispProductPayChannels;
	}

	/**
	 * List Negotiate Pay Channels
	 */
	public void setm_dispProductPayChannels(List productPayChannels) {
		m_dispProductPayChannels = productPayChannels;
	}

    /**
	 * List Select Main Pay Channel
	 */
	public List getm_selectMainPayChannelDisp() {
		return m_selectMainPayChannelDisp;
	}

	/**
	 * List Select Main Pay Channel
	 */
	public void setm_selectMainPayChannelDisp(List selectMainPayChannelDisp) {
		m_selectMainPayChannelDisp = selectMainPayChannelDisp;
	}

	/**
	 * List Negotiate Pay Channels
	 */
	public List getm_dispProductPayChannelsVal() {
	    // Wraps the plain getter so that any exception is pushed as message 3009 and the caller
	    // gets EpiCollections.EMPTY_LISTSET instead of a thrown exception.
	    try {
            return getm_dispProductPayChannels();
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
            return EpiCollections.EMPTY_LISTSET;
        }
	}

/**
	 * isChooseMainForAllProductsVisible
	 */
	private boolean m_isChooseMainForAllVisible;

    /**
	 * isChooseMainForAllProductsVisible
	 */
	public boolean getm_isChooseMainForAllVisible() {
	    try {
            // Reading a boolean field cannot throw here, so in practice the catch path that
            // returns false does not run; the value is whatever init or the setter left.
            return m_isChooseMainForAllVisible;
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
	}

	/**
	 * isChooseMainForAllProductsVisible
	 */
	public void setm_isChooseMainForAllVisible(boolean newval) {
        m_isChooseMainForAllVisible = newval;
	}

    /**
	 * getm_isToDisplayMessage
	 */
	public boolean getm_isToDisplayMessage() {
	    try {
            return isToDisplayMessage;
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
	}


	// ***************** Convenience Methods *****************

	/* Override method from DisplayBase*/
	@Override
	public ErrorCode init() {
	    try {
	    	// Each flag is reset here because init can run again on the same tab, and results from
	    	// an earlier run must not leak into this one. Visibility starts as true and is only
	    	// turned off below.
	    	isToDisplayMessage = false;
		    otherRecurringCharge = false;

	        m_isChooseMainForAllVisible = true;


		    // Later methods use ahi for order charges, redo mode and the synchronized list, so
		    // getm_DispOrderChargesVal and initTotalChargs depend on init having run first.
		    ahi = (NegotiatePayChannels)getAhi();

		    // A fresh list on every init, and m_selectMainPayChannelDisp is reset so the
		    // choose-main list is rebuilt for the new products.
		    m_dispProductPayChannels = new ArrayList();
		    m_selectMainPayChannelDisp = null;
			// The customer field is assigned only when this list is non-empty. With no order
			// actions, the method skips straight to the totals, which then become zero.
			ListSet orderActions = ahi.getm_synchronizedOrderActions();
			ErrorCode errorCode = null;

			if (!orderActions.isEmpty()) {
	            customer = ahi.getm_customerVal();

	            Iterator itr_orderActions = orderActions.iterator();
	            while(itr_orderActions.hasNext()){
	                OmOrderAction oa = (OmOrderAction) itr_orderActions.next();
	    			DispProductPayChannels lDisp = DispProductPayChannels.createDisp();
	    			if (lDisp != null) {
	                    // Each display is initialised from its order action, the customer, the
	                    // shared order-charge display and the redo flag. The code result decides
	                    // what happens to it: warningCN drops the order action from ahi and the
	                    // display is discarded; errorCN aborts init at once; any other code keeps
	                    // the display.
	                    errorCode = lDisp.initDisp(oa, customer, ahi.getm_dispOrderCharge(), ahi.isInRedoMode());
	    			    if (errorCode == ErrorCode.warningCN) {
	        				// Removes the order action from ahi's synchronized list, which is why
	        				// the emptiness and size checks after the loop read that list again
	        				// instead of this iterator's source.
	        				ahi.removem_synchronizedOrderActions(oa);
	    			    }
	    			    else if (errorCode == ErrorCode.errorCN) {
	        				return ErrorCode.errorCN;
	    			    }
	                    else{
	    			        m_dispProductPayChannels.add(lDisp);

	    			        if (errorCode == ErrorCode.informationalCN){
							    isToDisplayMessage = true;
							}
	    			    }
	    			    // Once any display reports another recurring charge, the flag stays true.
	    			    // This includes a display later discarded for warningCN, because the check
	    			    // sits outside the branches.
	    			    if(!otherRecurringCharge) {
                            otherRecurringCharge = lDisp.getm_otherRC();
	    			    }

						 // A modifiable order action hides the choose main for all products option
						 if(m_isChooseMainForAllVisible && BillingHooks.isModifiableOAForPCN(oa)) {
                             // A single modifiable order action is enough to hide the option for
                             // the whole tab, and nothing turns it back on during this init.
                             m_isChooseMainForAllVisible = false;
						 }
	                }
	            }

	            // If every order action was dropped as warningCN, init returns success early and
	            // initTotalChargs is not called, so the total display is left as it was.
	            if (ahi.getm_synchronizedOrderActions().isEmpty()){
	                return ErrorCode.successCN;
	            }

				// A single order action needs no choose main for all products option
				if (m_isChooseMainForAllVisible && ahi.getm_synchronizedOrderActions().size() == 1) {
						// Example: three order actions, one dropped as warningCN, leaves two, so
						// the option stays visible; two with one dropped leaves a single product
						// and hides it.
						m_isChooseMainForAllVisible = false;
				}

			}
			
			// Totals are computed only after the product list is complete, since they sum over it.
			initTotalChargs();
			return ErrorCode.successCN;
	    }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
	}

	/**
	 * Sums one-time and recurring totals across all product displays and passes them to ahi's
	 * total display, along with the frequency from ActivityServices and the other-recurring flag.
	 * A product whose calculateTotalCharges does not return successCN is left out of the sum.
	 * Example: products returning OC 10/RC 20 and OC 5/RC 0 give 15 and 20. Exceptions are pushed
	 * as message 3009 and not returned, so init still reports success.
	 */
	private void initTotalChargs (){
	    try {
            double totalOC = 0;
            double totalRC = 0;
            // The two holders are reused for every product; their values are added only after a
            // successful calculation.
            DoubleHolder totalOC_H = new DoubleHolder();
            DoubleHolder totalRC_H = new DoubleHolder();

			// Get total for all products
			if (!m_dispProductPayChannels.isEmpty()) {
                Iterator itr_DispProductPayChannels = m_dispProductPayChannels.iterator();
                while(itr_DispProductPayChannels.hasNext()){
                    DispProductPayChannels dispProduct = (DispProductPayChannels) itr_DispProductPayChannels.next();
        			if (dispProduct.calculateTotalCharges(totalOC_H, totalRC_H) == ErrorCode.successCN) {
                        totalOC += totalOC_H.value;
                        totalRC += totalRC_H.value;
        			}
                }
            }
            ahi.getm_dispOrderCharge().getm_dispTotal().initDisp(totalOC, totalRC, ActivityServices.getm_frequencyUsedInTotals(), otherRecurringCharge, true);

	    }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
        }
	}

   /**
	 * Edit payChannel info to Provide Order
	 */
	public ErrorCode editEntityData(){
	    try {
            ErrorCode oStatus = null;
    		ErrorCodeHolder oStatusH = new ErrorCodeHolder(oStatus);

    		DispProductPayChannels dispProduct;
    		DispPayChannel payChannelDisp;

    		for (int productsIndex = 0; productsIndex < m_dispProductPayChannels.size(); productsIndex++) {
                dispProduct = (DispProductPayChannels) m_dispProductPayChannels.get(productsIndex);
    			OmOrderAction oa = dispProduct.getm_orderAction();
    			ApItem mainItem = oa.getAPITEM_RELVal();

                // The main payer, if present, serves as the reference in editDataForExsitingPayers
                // for deciding whether each purpose reuses it or has its own payer.
                ApPayerReference mainPayer = mainItem.getAssignedPayer(PayingPurposeTP.MN);

                // By Java precedence, this branch is taken when (a main payer exists and the order
                // type is not change-ownership), or in redo mode, or when the item is group level
                // and the order type is not provide. So in redo mode mainPayer can be null here.
                // Any other case rebuilds payers through editDataForNewPayers.
                if(mainPayer != null && !OaNameGroup.getInstance().isChangeOwnershipOA(oa.getOrderTypeNameVal()) || ahi.isInRedoMode() ||
						(mainItem.isGroupLevel() && !OaNameGroup.getInstance().isProvideOA(oa.getOrderTypeNameVal())) ) {
		                // OC
	                    payChannelDisp = dispProduct.getDispPayChannelByType(PayChannelTypeTP.OneTime);
		                ApPayerReference ocPayer = mainItem.getAssignedPayer(PayingPurposeTP.OC);
		                // OC, UC and each price plan's OR payer are handled in turn; the first
		                // non-success return aborts the whole edit with errorCN.
		                if (editDataForExsitingPayers (mainPayer, ocPayer, payChannelDisp, oStatusH, PayingPurposeTP.OC, mainItem) != ErrorCode.successCN) {
		                    return ErrorCode.errorCN;
		                }

		                // UC
	                    payChannelDisp = dispProduct.getDispPayChannelByType(PayChannelTypeTP.Usage);
		                ApPayerReference usagePayer = mainItem.getAssignedPayer(PayingPurposeTP.UC);
		                if (editDataForExsitingPayers (mainPayer, usagePayer, payChannelDisp, oStatusH, PayingPurposeTP.UC, mainItem) != ErrorCode.successCN) {
		                    return ErrorCode.errorCN;
		                }

		                // Pay channel Price Plans
	                    List dispPricePlans = dispProduct.getDispPayChannelByType(PayChannelTypeTP.PricePlanRelated).getm_dispPayChannels();
		                if (dispPricePlans != null && !dispPricePlans.isEmpty()) {
		                    DispPayChannel pricePlanChannel;
		                    ApPricePlan apPrice;
		                    for (int index = 0; index < dispPricePlans.size(); index++) {
		                        pricePlanChannel = (DispPayChannel) dispPricePlans.get(index);

		                        apPrice = pricePlanChannel.getm_pricePlan();
		                        // Price-plan payers hang off the ApPricePlan rather than the item,
		                        // so the plan itself is passed as the owner.
		                        ApPayerReference ppPayer = apPrice.getAssignedPayer(PayingPurposeTP.OR);
		    	                if (editDataForExsitingPayers (mainPayer, ppPayer, pricePlanChannel, oStatusH, PayingPurposeTP.OR, apPrice) != ErrorCode.successCN) {
		    	                    return ErrorCode.errorCN;
		    	                }
		                    }
		                }

		                // Check Main Pay Channel
		                if(mainPayer != null) {
    		                payChannelDisp = dispProduct.getDispPayChannelByType(PayChannelTypeTP.Main);
    		                // The main payer is changed only when the displayed channel ID differs
    		                // from the original one. The change is made on the version returned by
    		                // getVersionForChange, which gets the new description as its name and
    		                // the new ID as its BAN.
    		                if(!payChannelDisp.getm_originalPayChannelID().equals(payChannelDisp.getm_payChannelID())) {
    		                    ApPayerReference newMainPayer = (ApPayerReference) mainPayer.getVersionForChange();
    		                    newMainPayer.setNameVal(payChannelDisp.getm_payChannelDescription());
    		                    newMainPayer.setBanVal(payChannelDisp.getm_payChannelID());
    		                }
		                }
		            }
		            else {
		                // Main doesn't exsists anymore
		                if (editDataForNewPayers (dispProduct, mainItem, oStatusH) != ErrorCode.successCN){
		                    return ErrorCode.errorCN;
		                }
		            }
                }
    			return ErrorCode.successCN;
		  }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }

	}

	/**
	 * Customer from ahi, captured in init; it is passed to every createNewPayer call, and
	 * getChooseMainForAllProductsWindow reads its currency.
	 */
	private MlCustomer customer;
	/**
	 * Reconciles one payer purpose with its display. For a group-level owner, a missing payer is
	 * created and an existing one is updated if the ID changed. Otherwise, three cases are
	 * compared by object identity with mainPayer: sharing the main but no longer using it creates
	 * a new payer; using the main while holding a separate payer removes that payer; holding a
	 * separate payer whose ID changed updates it. If no case matches, nothing changes and the
	 * result is success.
	 */
	private ErrorCode editDataForExsitingPayers (ApPayerReference mainPayer, ApPayerReference actualPayer, DispPayChannel payChannelDisp, ErrorCodeHolder oStatusH, PayingPurposeTP.PayingPurpose type, ApItem mainItem){
	    try {
            if(mainItem.isGroupLevel()) {
                // Group level - create the payer if missing, otherwise update it
		        if(actualPayer == null) {
		            mainItem.createNewPayer (customer, payChannelDisp.getm_payChannelID(), payChannelDisp.getm_payChannelDescription(), type, oStatusH);
		            if (oStatusH.value != ErrorCode.successCN) {
		                return ErrorCode.errorCN;
		            }
		        }
		        else if(!payChannelDisp.getm_payChannelID().equals(payChannelDisp.getm_originalPayChannelID())) {
	                // Only the version returned by getVersionForChange is modified, never
	                // actualPayer itself; the same pattern is used at the other update sites.
	                ApPayerReference newActualPayer = (ApPayerReference) actualPayer.getVersionForChange();
	                newActualPayer.setNameVal(payChannelDisp.getm_payChannelDescription());
	                newActualPayer.setBanVal(payChannelDisp.getm_payChannelID());
		        }
            }
            else {
		        // Identity test: when both payers are null, as can happen in redo mode, this also
		        // holds, so a new payer is created unless the display selects the main.
		        if(actualPayer == mainPayer && !payChannelDisp.getm_isUseMainSelected()) {
		            // Actual is a main - previosly used main now different
		            mainItem.createNewPayer (customer, payChannelDisp.getm_payChannelID(), payChannelDisp.getm_payChannelDescription(), type, oStatusH);
		            if (oStatusH.value != ErrorCode.successCN) {
		                return ErrorCode.errorCN;
		            }
		        }
		        else if(payChannelDisp.getm_isUseMainSelected() && actualPayer != mainPayer) {
		            // Actual is a different - need to use the main
		            actualPayer.actualRemove();
		        }
		        else if(!payChannelDisp.getm_isUseMainSelected() && actualPayer != mainPayer && !payChannelDisp.getm_payChannelID().equals(payChannelDisp.getm_originalPayChannelID())) {
		            ApPayerReference newActualPayer = (ApPayerReference) actualPayer.getVersionForChange();
		            newActualPayer.setNameVal(payChannelDisp.getm_payChannelDescription());
		            newActualPayer.setBanVal(payChannelDisp.getm_payChannelID());
	            }
	        }
			return ErrorCode.successCN;
	        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
	}

	/**
	 * Rebuilds payers when the existing-payer path does not apply. A non-group item first gets a
	 * new MN payer from the Main display. Then OC, UC and each price-plan OR payer are created
	 * only if their display does not select the main, or unconditionally at group level, where no
	 * main payer is created. The first failure read from oStatusH returns errorCN.
	 */
	private ErrorCode editDataForNewPayers (DispProductPayChannels dispProduct, ApItem mainItem, ErrorCodeHolder oStatusH){
	    try {
            boolean isGroupLevel = mainItem.isGroupLevel();
			DispPayChannel payChannelDisp;
			
	        if(!isGroupLevel) {
	                payChannelDisp = dispProduct.getDispPayChannelByType(PayChannelTypeTP.Main);
	                mainItem.createNewPayer (customer, payChannelDisp.getm_payChannelID(), payChannelDisp.getm_payChannelDescription(), PayingPurposeTP.MN, oStatusH);
	                if (oStatusH.value != ErrorCode.successCN) {
	                    return ErrorCode.errorCN;
	                }
	        }

	        // OC - ADDED TO PAYER ONLY - there is no main pay channel or the main doesn't exists
            payChannelDisp = dispProduct.getDispPayChannelByType(PayChannelTypeTP.OneTime);
	        // Example: a non-group item whose OneTime display has use-main selected gets no OC
	        // payer, so it relies on the MN payer created just above; at group level the same
	        // display still gets its own OC payer.
	        if(!payChannelDisp.getm_isUseMainSelected() || isGroupLevel) {
	            mainItem.createNewPayer (customer, payChannelDisp.getm_payChannelID(), payChannelDisp.getm_payChannelDescription(), PayingPurposeTP.OC, oStatusH);
	            if (oStatusH.value != ErrorCode.successCN) {
	                return ErrorCode.errorCN;
	            }
	        }

	        // UC - ADDED TO PAYER ONLY - there is no main pay channel or the main doesn't exists
            payChannelDisp = dispProduct.getDispPayChannelByType(PayChannelTypeTP.Usage);
	        if(!payChannelDisp.getm_isUseMainSelected() || isGroupLevel) {
	            mainItem.createNewPayer (customer, payChannelDisp.getm_payChannelID(), payChannelDisp.getm_payChannelDescription(), PayingPurposeTP.UC, oStatusH);
	            if (oStatusH.value != ErrorCode.successCN) {
	                return ErrorCode.errorCN;
	            }
	        }

	        // Pay channel Price Plans
            List dispPricePlans = dispProduct.getDispPayChannelByType(PayChannelTypeTP.PricePlanRelated).getm_dispPayChannels();
	        if (dispPricePlans != null && !dispPricePlans.isEmpty()) {
                ApPricePlan apPrice;
	            DispPayChannel pricePlanChannel;
	            for (int index = 0; index < dispPricePlans.size(); index++) {
	                pricePlanChannel = (DispPayChannel) dispPricePlans.get(index);
	                // ADDED TO PAYER ONLY - there is no main pay channel or the main doesn't exists
	                if(!pricePlanChannel.getm_isUseMainSelected() || isGroupLevel) {
		                apPrice = pricePlanChannel.getm_pricePlan();
		                // The price plan, not the item, owns the OR payer it creates.
		                apPrice.createNewPayer(customer, pricePlanChannel.getm_payChannelID(), pricePlanChannel.getm_payChannelDescription(), PayingPurposeTP.OR, oStatusH);
		                if (oStatusH.value != ErrorCode.successCN) {
		                    return ErrorCode.errorCN;
		                }
	                }
	            }
	        }
			return ErrorCode.successCN;

	                }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
	}

	  }

   /**
	 * UDA - check that every non price plan pay channel has a pay channel selected
	 */
	public ErrorCode checkEntityData() {
	    try {
            // A single parameter list is created, but it is never reused across messages, because
            // the method returns right after pushing the first one.
            List msgParams = new ArrayList();
            DispPayChannel dispPayChannel;
            PayChannelTypeTP.PayChannelType type;
            Iterator itr_allDispProducts = m_dispProductPayChannels.iterator();
            DispProductPayChannels dispProduct;

            while(itr_allDispProducts.hasNext()){
                dispProduct = (DispProductPayChannels) itr_allDispProducts.next();
                // Check main product
                Iterator itr_allDispPayChannels = dispProduct.getm_dispPayChannels().iterator();
                while(itr_allDispPayChannels.hasNext()){
                    dispPayChannel = (DispPayChannel) itr_allDispPayChannels.next();
                    type = dispPayChannel.getm_payChannelType();

                    // Only displays with a null channel ID are rejected, and price-plan-related
                    // channels are exempt. Main, Usage and OneTime map to messages 3170, 3168 and
                    // 3169 with the item name as parameter; any other type reports 3171 with the
                    // price plan name followed by the item name.
                    if (dispPayChannel.getm_payChannelID() == null && type != PayChannelTypeTP.PricePlanRelated){
                        if(type == PayChannelTypeTP.Main){
                            msgParams.add(dispProduct.getm_orderAction().getAPITEM_RELVal().getNameForMessage());
					        IlSession.getSession().getMESSAGE_STACKVal().push(3170,msgParams, null,null,null,null,0);
                        }
                        else if(type == PayChannelTypeTP.Usage){
                            msgParams.add(dispProduct.getm_orderAction().getAPITEM_RELVal().getNameForMessage());
					        IlSession.getSession().getMESSAGE_STACKVal().push(3168,msgParams, null,null,null,null,0);
                        }
                        else if(type == PayChannelTypeTP.OneTime){
                            msgParams.add(dispProduct.getm_orderAction().getAPITEM_RELVal().getNameForMessage());
					        IlSession.getSession().getMESSAGE_STACKVal().push(3169,msgParams, null,null,null,null,0);
                        }
                        else{
                            msgParams.add(dispPayChannel.getm_pricePlan().getNameForMessage());
                            msgParams.add(dispProduct.getm_orderAction().getAPITEM_RELVal().getNameForMessage());
					        IlSession.getSession().getMESSAGE_STACKVal().push(3171,msgParams, null,null,null,null,0);
                        }
			            // Stops at the first missing channel, so at most one message is pushed per
			            // call.
			            return ErrorCode.errorCN;
                    }
                }
            }
            return ErrorCode.successCN;
		}
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
	}

	/**
	 * UDA - builds or refreshes the Choose Main For All Products list
	 */
	public List getChooseMainForAllProductsWindow() {
        DoubleHolder totalOC_H = new DoubleHolder();
        DoubleHolder totalRC_H = new DoubleHolder();
        SelectMainPayChannelDisp selectMainPayChannelDisp = null;
        DispProductPayChannels dispProduct;
        DispPayChannel mainPayChannel;


		if(getm_selectMainPayChannelDisp() == null) {
		    m_selectMainPayChannelDisp = new ArrayList();

            Iterator itr_allDispProducts = m_dispProductPayChannels.iterator();
            while(itr_allDispProducts.hasNext()){
                dispProduct = (DispProductPayChannels) itr_allDispProducts.next();

                List msgParams = new ArrayList();
	    		msgParams.add(dispProduct.getm_mainProductName());
	    		msgParams.add(dispProduct.getm_oaReferenceNumber());
	    		msgParams.add(dispProduct.getm_orderType());
				// The result of calculateTotalCharges is not checked here; the row receives
				// whatever values the shared holders contain after the call.
				dispProduct.calculateTotalCharges (totalOC_H, totalRC_H);
				mainPayChannel = dispProduct.getDispPayChannelByType(PayChannelTypeTP.Main);
				
				selectMainPayChannelDisp =  SelectMainPayChannelDisp.createDisp();
				if (selectMainPayChannelDisp != null) {
		    		ErrorCode err = selectMainPayChannelDisp.init(msgParams, totalOC_H.value, totalRC_H.value, mainPayChannel.getm_payChannelID(), mainPayChannel.getm_payChannelDescription(), customer.getCurrencyVal());
					if (err != ErrorCode.successCN) {
						m_selectMainPayChannelDisp = null;
						return null ;
					}
					m_selectMainPayChannelDisp.add(selectMainPayChannelDisp);
		    	}
            }
        }
        else {
            for (int index = 0; index < m_dispProductPayChannels.size(); index++) {
                dispProduct = (DispProductPayChannels) m_dispProductPayChannels.get(index);
                mainPayChannel = dispProduct.getDispPayChannelByType(PayChannelTypeTP.Main);

                // Pairs the product at position index with the row at the same position, which
                // relies on the cached rows having been built from the same product list in the
                // same order.
                selectMainPayChannelDisp =  (SelectMainPayChannelDisp) m_selectMainPayChannelDisp.get(index);
				if (selectMainPayChannelDisp.update(mainPayChannel.getm_payChannelID(), mainPayChannel.getm_payChannelDescription() ) != ErrorCode.successCN) return null ;
            }
        }

		return m_selectMainPayChannelDisp;
	}


    /**
	 * UDA - applies the Choose Main For All Products selection
	 */
	public List updateChooseMainForAllProductsWindow(String selections, String payChannelID, String payChanneDescription) {
        DispProductPayChannels dispProduct;
        DispPayChannel mainPayChannel;
        char checkBoxInd;

        // Parse the Y/N checkbox flags
        for (int index = 0; index < m_dispProductPayChannels.size(); index++) {
            dispProduct = (DispProductPayChannels) m_dispProductPayChannels.get(index);
            mainPayChannel = dispProduct.getDispPayChannelByType(PayChannelTypeTP.Main);

            if (selections != null) {
                checkBoxInd = selections.charAt(index);
                // A product is updated when its box is 'Y' and its main ID is null or differs from
                // payChannelID, or, whatever the box says, when it already has payChannelID but a
                // different description. Example: box 'N', main ID equal to payChannelID,
                // description different: the description is refreshed.
                if(checkBoxInd == 'Y' && (mainPayChannel.getm_payChannelID() == null || !mainPayChannel.getm_payChannelID().equals(payChannelID))
                 || mainPayChannel.getm_payChannelID() != null && mainPayChannel.getm_payChannelID().equals(payChannelID) && !mainPayChannel.getm_payChannelDescription().equals(payChanneDescription)) {
                    dispProduct.updateMainPayChannelsRelatedDisps(payChannelID, payChanneDescription);
                }
            }
        }
        return m_dispProductPayChannels;
	}

    /**
	 * UDA - updates the product of the given order action when charges are waived/reset
	 */
	public void updateWaived (ApPricePlan changedPricePlan, OmOrderAction oa, double ocAmount, double rcAmount) {
        DispProductPayChannels dispProduct;
        Iterator itr_allDispProducts = m_dispProductPayChannels.iterator();

        while(itr_allDispProducts.hasNext()){
            dispProduct = (DispProductPayChannels) itr_allDispProducts.next();
            if (dispProduct.getm_orderAction() == oa) {
                dispProduct.updateWaived(changedPricePlan, ocAmount, rcAmount);

                // Relavent Product - break loop
                return;
            }
        }
    }

	// ***************** Other Object Accessors *****************

	/**
	 * 	Total Charges
	 */
	public DispOrderCharges getm_DispOrderChargesVal(){
		// Reads through ahi, which is set only by init, so this must not be called before init.
		return ahi.getm_dispOrderCharge();
	}

}
