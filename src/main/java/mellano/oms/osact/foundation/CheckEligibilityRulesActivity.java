package mellano.oms.osact.foundation;

import mellano.bpm.StepInst;
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.util.params.BooleanHolder;
import mellano.ofc.process.ActivityManager;
import mellano.ofc.process.SynchronizableSingleInst;
import mellano.oms.ahi.NegotiableActivity;
import mellano.oms.apbiz.ApOffer;
import mellano.oms.apcore.ApItem;
import mellano.oms.api.services.EligibilityRuleServices;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;
import mellano.oms.infra.domains.DisplayOfferTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oshooks.OmHooks;
import mellano.oms.pc.ProductOfferDefinition;

import com.mellano.cih.services.orderingactivities.lib.EligibilityCheckSDO;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This behavior class is for Check Eligibility Rules activity.<br>
 * The eligibility activity is used in order to check order eligibility<br>
 *against the eligibility rules.<br>
 * Derived classes should override:<br>
 * 1) Method getSharedSdoClass() returns the shared SDO class, to be used on the<br>
 *    activity's UI.<br>
 * 2) Method load() should be called to get Eligibility rules, and check if<br>
 *    check is needed<br>
 * 3) Method check() should be called to check Eligibility rules in order to<br>
 *    to provide result severity<br>
 */
public abstract class CheckEligibilityRulesActivity
	extends NegotiableActivity
	implements NonTransactional,OnCreate,SynchronizableSingleInst{
    
    
        /** Holds the name of the primary key field of this Entity class. */
    public static final String atch$CheckEligibilityRulesActivity$PrimaryKey = "ObjName";
    /** Holds the element type of the complexResults aggregation. */
    public static final String atch$complexResults$ElementType = "mellano.oms.osact.foundation.ComplexEligibilityResult";

    /**
     * Finds a CheckEligibilityRulesActivity Object by its primary key
     * @param pk The primary key
     * @return The found Object
     */
    public static IlEntity find(String pk) {
      return
          (IlEntity) DataManagerFactory.get().findByPrimaryKey(CheckEligibilityRulesActivity.class,
                                                               pk);
    }

    /**
     * This Method creates new CheckEligibilityRulesActivity Object
     * with given primary key
     * @param nCriteria The primary key of the new Object
     * @return A new Object of CheckEligibilityRulesActivity
     * @throws DataManagerException In case of any error
     */
    public static IlEntity create(String nCriteria) throws DataManagerException {
        return (IlEntity)DataManagerFactory.get().create(CheckEligibilityRulesActivity.class, nCriteria);
    }

   
    /**
     * This Method Prepares behavior instance for work.<br>
     */
    @Override
    public void  onCreate() {
		super.onCreate();
    }

    /**
     * Retrieves the aggregation of CheckEligibilityRulesActivity on ComplexEligibilityResult
     * @return List of Objects of ComplexEligibilityResult
     */
    protected abstract List getcomplexResults();

    /**
     * Sets the aggregation of CheckEligibilityRulesActivity on ComplexEligibilityResult
     * @param  complexResults New list of Objects of ComplexEligibilityResult
     */
    protected abstract void setcomplexResults(List complexResults);

    /**
     * Adds a ComplexEligibilityResult to the aggregation
     * of CheckEligibilityRulesActivity on ComplexEligibilityResult
     * @param  cer The ComplexEligibilityResult
     * @return 'true' if an object was added to the aggregation,
     *          otherwise return 'false', in case object was not added, or an error occurred.
     */
    protected abstract boolean addcomplexResults(ComplexEligibilityResult cer);

    /**
     * Removes a ComplexEligibilityResult from the aggregation
     * of CheckEligibilityRulesActivity on ComplexEligibilityResult
     * @param cer The ComplexEligibilityResult
     * @return 'true' if an object was removed from the aggregation,
     *          otherwise return 'false', in case object was not removed, or an error occurred.
     */
    protected abstract boolean removecomplexResults(ComplexEligibilityResult cer);

    /**
     * Retrieves attribute isCareWarning
     * @return 'true' if care warning should be displayed.
     */
    protected abstract boolean getisCareWarning();

    /**
     * Sets attribute isCareWarning
     * @param  v If we need care warning to be displayed.
     */
    protected abstract void setisCareWarning(boolean v);

    /**
     * Set only by load() and read by check() on the same instance; if check() runs before any
     * load() it stays false and check() succeeds without running the rules.
     */
    private boolean isCheckNeeded;

    /**
     * This Method loads Eligibility rules, check status, and decide if check<br>
     *             needed<br>
     * @param  ioIsToPromptForm contains 'true' if check is needed. 'false', if<br>
     *                  not.<br>
     * @return ErrorCode, success or error.<br>
     */
    @Override
    public ErrorCode load(BooleanHolder ioIsToPromptForm) {
        try {
            ErrorCode error = ErrorCode.successCN;
            BooleanHolder isBlocked = new BooleanHolder();
            // calculate status of eligibility checks
            error = this.checkEligibility(isBlocked,true);
            if (error != ErrorCode.successCN) {
                return error;
            }
            if (!isBlocked.value) {
                // eligibility do not prohibit order creation
                ioIsToPromptForm.value = false;
                isCheckNeeded = false;
                return ErrorCode.successCN;
            }
            isCheckNeeded = true;
            ioIsToPromptForm.value=true;
            return ErrorCode.successCN;
        } catch (Exception e) {
            // Any exception is reported as message 3009 carrying the exception, and the method
            // then returns errorCN after the catch.
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;

    }

    /**
     * This Method checks eligibility again, if load() decided a check is needed,<br>
     *             and fails when the offers are still blocked<br>
     * @return ErrorCode, success or error.<br>
     */
    @Override
    public ErrorCode check() {


        if (!isCheckNeeded) {
            return ErrorCode.successCN;
        }
        try {
            ErrorCode error = ErrorCode.successCN;
            BooleanHolder isBlocked = new BooleanHolder();
            // calculate status of eligibility checks
            error = this.checkEligibility(isBlocked,false);
            if (error != ErrorCode.successCN) {
                return error;
            }
            if (isBlocked.value) {
				// Message 1000097 is pushed only when the offers are still blocked on this second
				// run.
				IlMessage msg = new IlMessage(1000097);
				IlSession.getSession().getMessageStack().push(msg);
                return ErrorCode.errorCN;
            } else {
                return ErrorCode.successCN;
            }
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;

    }


    /**
     * Checks eligibility rules
     * @param isBlocked Boolean blocked
     * @param toCareWarning If we need care warning to be displayed.
     * @return Error Code ErrorCode
     */
    public ErrorCode checkEligibility(BooleanHolder isBlocked,
                                      boolean toCareWarning) {
        IlSession session = IlSession.getSession();
        OmOrderAction oa = this.getOrderAction();
        IlMessage msg = null;
        try {
            // Clears the results of any earlier run first, because getMostSeverityStatus() reads
            // the aggregation and load() and check() both fill it.
            setcomplexResults(null);

            /*
             1. Collect the offers of all synchronized order actions.
             2. Run the eligibility rules on them with the customer, user and sales channel.
             3. Assemble the results into EligibilityDetails for every offer.
             */
            
            EligibilityRuleServices ers =
                EligibilityRuleServices.getInstance();
            String customerID = oa.getCustomerIdVal();
            String userID = session.getUserId();
            String salesChannel = session.getSalesChannel();
            List oas;
            
            oas = this.getSynchronizedProcessObjects();
            // With no synchronized order actions, only this activity's own order action is
            // checked; without one either, message 461 is pushed and the check fails.
            if ((oas == null) || oas.isEmpty()) {
                if (this.getOrderAction() == null) {
                    msg = new IlMessage(461);
                    IlSession.getSession().getMessageStack().push(msg);
                    return ErrorCode.errorCN;
                }
                oas = new ArrayList();
                oas.add(this.getOrderAction());
            }
             
            List apOffers = new ArrayList();
            List offers = new ArrayList();
                      
            Iterator itr_oa = oas.iterator();
            
            // apOffers and offers are filled in the same order, one entry per order action, so
            // both lists always have the same size.
            while (itr_oa.hasNext()) { // all order action
                OmOrderAction o = (OmOrderAction)itr_oa.next();
                // Assumes every order action has a main item with an offer; a missing one ends in
                // the catch below with message 3009.
                ApItem main = o.getAPITEM_RELVal();
                ApOffer offer = main.getOffer();
                apOffers.add(offer);
                offers.add(offer.getCatalogItem());   
            }
                
            if (offers.isEmpty()) { // no offers to check
                msg = new IlMessage(3009);
                IlSession.getSession().getMessageStack().push(msg);
                return ErrorCode.errorCN;
            }
            
            // run eligibilty rules for all offers together
            Map offersSeverities =
                                      ers.runEligibilityRules(offers, customerID,
                                                              userID , salesChannel);
              // A null map from the rule engine is reported as message 3009 and counts as an
              // error, not as eligible.
              if (offersSeverities == null) {
                  msg = new IlMessage(3009);
                  IlSession.getSession().getMessageStack().push(msg);
                  return ErrorCode.errorCN;
              }

            // build complex results for further display
            Iterator itr_o = apOffers.iterator();
            while (itr_o.hasNext()) { // iterate all offers
                ApOffer apOffer = (ApOffer)itr_o.next();
                ProductOfferDefinition offer = (ProductOfferDefinition)apOffer.getCatalogItem();
                String offerCID = offer.getCIdVal();
                ComplexEligibilityResult cer =
                    new ComplexEligibilityResult(apOffer);
                List<EligibilityRuleServices.EligibilityDetails> eligibilityDetailsList =
                    EligibilityRuleServices.getInstance().formCheckEligibilityData(offerCID,
                                                                                offersSeverities,
                                                                                true);
                // Offers for which no details are formed get no ComplexEligibilityResult at all.
                if (eligibilityDetailsList != null &&
                    !eligibilityDetailsList.isEmpty()) {
                    cer.setEligibilityDetails(eligibilityDetailsList);
                    addcomplexResults(cer);
                }
            }

            DisplayOfferTP.DisplayOffer mostSeverity =
                getMostSeverityStatus(ers);
            // An all-EA outcome returns early with isBlocked false, so the hook checks below only
            // see a more severe status.
            if (mostSeverity == DisplayOfferTP.EA) {
                // all offers are EA - not blocked
                isBlocked.value = false;
                return ErrorCode.successCN;
            }
            // isBlocked is only ever set to true here; in every other case it keeps the value the
            // caller's holder already had.
            if (OmHooks.isOfferBlocked(mostSeverity, null) ||
                (toCareWarning && OmHooks.isOfferNotRecommended(mostSeverity, null))) {
                // block when most severity is blocking or
                // we need to block care warning
                isBlocked.value=true;
            }
            
            return ErrorCode.successCN;
        } catch (Exception e) {
            msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * Retrieves the most blocking eligibility severity from all results
     * @param ers EligibilityRuleServices
     * @return DisplayOffer
     */
    protected DisplayOfferTP.DisplayOffer getMostSeverityStatus(EligibilityRuleServices ers) {

        // Only offers that produced eligibility details were added to the aggregation, so offers
        // without details never raise the severity; with no results at all this returns null, not
        // EA.
        List results = this.getcomplexResults();
        if (results == null || results.isEmpty()) {
            return null;
        }
        // Starts at EA, so EA is returned only when no final status compares as more severe than
        // EA.
        DisplayOfferTP.DisplayOffer severeEligibilityValue = DisplayOfferTP.EA;
         Iterator itr_r = results.iterator();
        while (itr_r.hasNext()) {
            ComplexEligibilityResult r = (ComplexEligibilityResult)itr_r.next();
            DisplayOfferTP.DisplayOffer displayOffer =
                (DisplayOfferTP.DisplayOffer)DisplayOfferTP.def.findByCode(r.getFinalStatus());
            // A positive result from compareEligibilities means the first argument is the more
            // severe one, and only then does it replace the current value.
            if (ers.compareEligibilities(displayOffer,
                                         severeEligibilityValue) > 0) {
                severeEligibilityValue = displayOffer;
            }
        }
        return severeEligibilityValue;
    }

    
    /**
     * Retrieves the list of complex eligibility results of the activity
     * @return List
     */
    public List getComplexResultsVal() {
        //Get the list of complex results related to the activity
        return this.getcomplexResults();
    }
    
    /**
     * Builds criteria value according to current order action
     * @return criteria valkue
     * @param iOrderAction current order action
     */
    public String calculateCriteria(OmOrderAction iOrderAction) {
        try {
            String criteria = null;
            String orderId = null;
            orderId = iOrderAction.getOrderVal(false).getOrderUnitIdVal();
            // A null order unit id gives a null criteria with no message pushed, while an
            // exception also gives null but pushes message 3009, so callers see the same value for
            // both.
            if (orderId == null)
                return criteria;
            criteria = Utils.strCast(orderId);
            return criteria;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }

    }

    /**
     * Runs the activity. <br>
     * @param stepInst Step instance to be run.
     */
    public static void run(StepInst stepInst) {

        ActivityManager.getInstance().runActivity(stepInst);
    }


    /**
     * Do not call this method directly - should be called using process layer<br>
     * <br>
     * Unless apply was pressed, marks the step of every synchronized order action<br>
     * as completed successfully.<br>
     * @return Error Code ErrorCode
     * @param oCompletionStatus mellano.oms.infra.domains.ActivityCompletionStatusHolder.
     */

    @Override
    public ErrorCode save(ActivityCompletionStatusHolder oCompletionStatus) {

        ErrorCode res = ErrorCode.successCN;
        oCompletionStatus.value = ActivityCompletionStatusTP.Success;
        OmOrderAction oa = null;
        try {
            // When apply was pressed, no synchronized step is marked and success is returned at
            // once.
            if (isApplyPressed()) {
                return res;
            }
            Iterator iter = this.getSynchronizedProcessObjects().iterator();
            while (iter.hasNext()) {
                oa = (OmOrderAction)iter.next();
                // Stops at the first order action that fails; steps already marked stay marked,
                // and the completion status stays Success unless an exception is thrown.
                res = setSyncStepCompletionStatus(oa.getOrderUnitIdVal(),
                                                  ActivityCompletionStatusTP.Success);
                if (res != ErrorCode.successCN) {
                    break;
                }
            }

        } catch (Exception e) {
            res = ErrorCode.errorCN;
            // Only an exception turns the completion status to Failure.
            oCompletionStatus.value = ActivityCompletionStatusTP.Failure;
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return res;
    }


    /**
     * Retrieves the class of the activity's companion SDO if any.<br>
     * Otherwise return null.
     * @return Class of the activity's companion SDO
     */
    @Override
    public Class getSdoClass() {

        // There is no companion SDO; the UI uses the shared SDO from getSharedSdoClass().
        return null;
    }


    /**
     * Retrieves the class of the activity's shared Sdo.<br>
     * Should be override in the derived classes.
     * @return Class of the activity's shared Sdo
     */
    @Override
    public Class getSharedSdoClass() {

        return EligibilityCheckSDO.class;
    }

}
