/*
 * Computes price totals over a tree of components. Each component gets a TotalCharges of its own
 * one-time, recurring and immediate charges, taken from its charge infos and those of its price
 * plans. The same amounts are summed into one grand TotalCharges that is passed down the
 * recursion. calculateTotalCharges starts that walk from one dynamic product, or from each product
 * in a collection. calculateTotalDeposits walks the same tree separately, adding non-removed
 * deposits to caller-owned holders and to each component's stored TotalCharges. It should run
 * after the charge totals, because getChargesSummary replaces a component's TotalCharges with a
 * fresh object.
 */
package mellano.oms.api.services;

import mellano.epi.util.TypedCollection;
import mellano.epi.util.TypedList;
import mellano.epi.util.params.DoubleHolder;
import mellano.oms.apcore.rule_services.om.ActionGroups;
import mellano.oms.infra.domains.ChargeCodeTypeTP;
import mellano.oms.infra.domains.ItemActionTP;
import mellano.oms.omsinterface.ChargeInfo;
import mellano.oms.omsinterface.Component;
import mellano.oms.omsinterface.Deposit;
import mellano.oms.omsinterface.DynamicProduct;
import mellano.oms.omsinterface.PricePlan;
import mellano.oms.omsinterface.TotalCharges;
import mellano.oms.osmediation.InterfaceFilter;

import java.util.Iterator;

/**
 * Common calculations of charge and deposit totals.
 */
public class GeneralServices{



    /**
    * Makes for each component its representative TotalCharges object,
    * and then makes an aggregate of all TotalCharges objects
    * under one big TotalCharges object.
    *
    * @param dp - representing a Dynamic Product
    *
    * @return the summary charges object
    */
    public static TotalCharges calculateTotalCharges(DynamicProduct dp)
    {
        // The caller receives this grand total, while getChargesSummary also stores a separate
        // per-component total on dp and on each non-null descendant.
        TotalCharges oTotal = new TotalCharges() ;

        getChargesSummary(dp, oTotal) ;
        return oTotal;
    }

    /**
    * Makes for each component its representative TotalCharges object,
    * and then makes an aggregate of all TotalCharges objects
    * under one big TotalCharges object.
    *
    * @param c - typed collection of Dynamic Products
    *
    * @return the summary charges object
    */
    public static TotalCharges calculateTotalCharges(TypedCollection c)
    {
        DynamicProduct dp ;
        TotalCharges oTotal = new TotalCharges() ;

        //GO OVER ALL DYNAMIC PRODUCTS
        //**********************************
        for (Iterator iter = c.iterator() ; iter.hasNext() ;)
        {
            // Every element must be a DynamicProduct or the cast fails; all products add into the
            // single oTotal shared across the loop.
            dp = (DynamicProduct) iter.next() ;

            getChargesSummary(dp, oTotal) ;
        }
        return oTotal;
    }

    /**
     * This method is used by calculateTotalCharges()
     * it obtains the total charges for an input 
     * component, and adds those to the grand 
     * total charges.
     *
     * @param oItem - the input component
     * @param gTotal grandTotal summary
     */
    private static void getChargesSummary(Component oItem, 
                                          TotalCharges gTotal)
    {
        // cTotal holds only this component's own charges; child components get their own cTotal in
        // the recursion below, and their amounts reach gTotal but not this cTotal.
        TotalCharges cTotal = new TotalCharges() ;
        // Charge infos of the component itself and of each of its price plans are gathered into
        // one list so that a single loop classifies them all.
        TypedCollection tcChargeInfo = new TypedList(ChargeInfo.class) ;
        tcChargeInfo.addAll(oItem.getChargeInfo());
        boolean bIC = false;
        boolean bOC = false;
        boolean bRC = false;
        boolean bWaivedOC = false;
        
        // Bulk items scale every charge by their bulk quantity, e.g. a bulk quantity of 3 and an
        // actual price of 10 adds 30; non-bulk items use 1.
        int quantityMyltiplayer = ((InterfaceFilter.flagToboolean(oItem.getbulkIndicator()))?oItem.getbulkQuantityAsInt():1); 
        
        if(gTotal == null)
        {
            gTotal = new TotalCharges();
        }
       
        Iterator iterPP = oItem.getPricePlan().iterator();
        while (iterPP.hasNext())
        {
            PricePlan oPP = (PricePlan) iterPP.next();
            tcChargeInfo.addAll(oPP.getChargeInfo());
        }
        
        //GO OVER ALL CHARGE INFOS ON PP/CI
        //**********************************
        for (Iterator iter1 = tcChargeInfo.iterator() ; iter1.hasNext() ;)
        {
            ChargeInfo oCI = (ChargeInfo) iter1.next() ;
            // Null entries are skipped; a non-null entry must carry a charge code type, since it
            // is compared with equals.
            if (oCI != null)
            {
                

                double dActualPrice = oCI.getactualPriceAsDouble() ;
                if(oCI.getchargeCodeType().equals(oneTimeCN))
                {

                    

                    
                    // The one-time flag is set even when the charge is waived below, so hasOC can
                    // be true with a zero one-time total.
                    bOC = true;

                    // Only a fixed override type counts here; a null override type means no
                    // override.
                    boolean isOverride = (oCI.getoverrideAmountType() == null) ? false : (oCI.getoverrideAmountType().equals(fixAmountCN));
                    boolean valueEqualsToZero = isOverride && oCI.getoverrideAmountAsDouble() == 0;
                    

                    // a fixed override of zero waives the charge
                    if (!valueEqualsToZero)
                    {
                        double totalOC = cTotal.gettotalOCAsDouble() + dActualPrice * quantityMyltiplayer ;
                        
                        cTotal.settotalOCAsDouble(totalOC) ;
                    }

                    if(isOverride)
                    {
                        bWaivedOC = true;
                        // Records how much the override reduced the charge, e.g. original 50 with
                        // a fixed override of 20 adds 30 per unit; a zero override adds the full
                        // original price and still marks an override.
                        double chargeOverride = oCI.getoriginalPriceAsDouble() - oCI.getoverrideAmountAsDouble();
                        double totalOverridedOC =
                                cTotal.gettotalOverridedOCAsDouble()  + chargeOverride * quantityMyltiplayer;
                        cTotal.settotalOverridedOCAsDouble(totalOverridedOC);
                    }

                }

                // Recurring charges count only when their frequency unit matches
                // frequencyUsedInTotalsCN; others stay out of every total and do not set the
                // recurring flag.
                if (oCI.getchargeCodeType().equals(recurringCN)
                   && (oCI.getchargeFrequencyUnit().equals(frequencyUsedInTotalsCN)) )
                {


                    bRC = true;
                    double totalRC = cTotal.gettotalRCAsDouble() + dActualPrice * quantityMyltiplayer ;
                    
                    cTotal.settotalRCAsDouble(totalRC) ;
                }

                if ((oCI.getchargeCodeType().equals(immediateCN)) )
                {
                    // An immediate charge with a fixed override of zero is waived rather than
                    // counted as an override, leaving totalIC and the immediate flag untouched.
                    boolean isWaived = (oCI.getoverrideAmountType() == null) ? false : (oCI.getoverrideAmountType().equals(fixAmountCN) && oCI.getoverrideAmountAsDouble() == 0);
                    if(!isWaived)
                    {


                        bIC = true;
                        double totalOC = cTotal.gettotalICAsDouble() + dActualPrice * quantityMyltiplayer ;
                    

                        cTotal.settotalICAsDouble(totalOC) ;
                     
                    }

                }
            }//IF - ChargeInfo != NULL
        }//FOR - ChargeInfo Array

        cTotal.sethasICAsBoolean(bIC);
        cTotal.sethasOCAsBoolean(bOC);
        cTotal.sethasRCAsBoolean(bRC);
        cTotal.sethasOverrideOCAsBoolean(bWaivedOC);

        // Replacing the component's TotalCharges discards any deposit amounts that
        // calculateTotalDeposits added to it earlier.
        oItem.setTotalCharges(cTotal) ;
        // The grand total sums amounts, but its flags below are only ever set to true, so one
        // component with a given charge type marks the whole aggregate.
        gTotal.settotalOCAsDouble(gTotal.gettotalOCAsDouble() + cTotal.gettotalOCAsDouble()) ;
        gTotal.settotalRCAsDouble(gTotal.gettotalRCAsDouble() + cTotal.gettotalRCAsDouble()) ;
        gTotal.settotalICAsDouble(gTotal.gettotalICAsDouble() + cTotal.gettotalICAsDouble()) ;
        gTotal.settotalOverridedOCAsDouble(gTotal.gettotalOverridedOCAsDouble() + cTotal.gettotalOverridedOCAsDouble()) ;
        if(bIC)
        {
            gTotal.sethasICAsBoolean(bIC);
        }
        if(bOC)
        {
            gTotal.sethasOCAsBoolean(bOC);
        }
        if(bRC)
        {
            gTotal.sethasRCAsBoolean(bRC);
        }
        if(bWaivedOC)
        {
            gTotal.sethasOverrideOCAsBoolean(bWaivedOC);
        }

        // Children are processed after this component's sums, each with its own fresh cTotal but
        // the same gTotal; null children are skipped.
        if (oItem.getComponent() !=  null
        && !oItem.getComponent().isEmpty())
        {
            for (Iterator iter2 = oItem.getComponent().iterator() ; iter2.hasNext() ;)
            {
                Component oComp = (Component) iter2.next() ;

                if(oComp != null)
                {
                    getChargesSummary(oComp, gTotal) ;
                }
            }//FOR - Component Array
        }//IF - Component != null
    }




    /*
    * This method is used to build the deposit total section of each component
    * Total Mechanism
    *
    * @param oItem input item
    * @param depositActualTotalAmount deposit actual total amount
    * @param depositOriginalTotalAmount deposit original total amount
    */
    public static void calculateTotalDeposits(Component oItem, DoubleHolder depositActualTotalAmount,
                                                               DoubleHolder depositOriginalTotalAmount)
    {

        //ITERATE ON ALL DEPOSIT ARRAY FOR EACH COMPONENT
        //***********************************************

            TypedCollection deposits = oItem.getDeposit() ;

            // Amounts added to the component's TotalCharges are scaled by this multiplier, while
            // the holder sums below are not.
            int quantityMyltiplayer = ((InterfaceFilter.flagToboolean(oItem.getbulkIndicator()))? oItem.getbulkQuantityAsInt():1);

            for(Iterator iterDep = deposits.iterator() ; iterDep.hasNext() ; ){
                
                Deposit dep = (Deposit) iterDep.next();

                // Deposits whose action matches removal are ignored entirely.
                if (!ActionGroups.isActionMatch(dep.getaction(), ItemActionTP.RM))
                {

                    ChargeInfo ci = dep.getChargeInfo();
                    if (ci != null)
                    {

                        // The holders accumulate unscaled prices across the whole subtree, because
                        // the same holders are passed down the recursion.
                        depositActualTotalAmount.value = depositActualTotalAmount.value + ci.getactualPriceAsDouble();
                        depositOriginalTotalAmount.value = depositOriginalTotalAmount.value + ci.getoriginalPriceAsDouble();

                        // Uses the TotalCharges stored by getChargesSummary, creating and storing
                        // one only if none exists yet.
                        TotalCharges gTotal = oItem.getTotalCharges();

                        if (gTotal == null)
                        {
                            gTotal = new TotalCharges();
                            oItem.setTotalCharges(gTotal);
                        }

                        // A deposit counts as a one-time charge of its component, e.g. actual
                        // price 100 with bulk quantity 2 adds 200 to totalOC.
                        gTotal.sethasOCAsBoolean(true);
                        gTotal.settotalOCAsDouble(gTotal.gettotalOCAsDouble()
                                + ci.getactualPriceAsDouble() * quantityMyltiplayer ) ;

                        // Same reduction formula as for one-time charges, but here a zero fixed
                        // override does not keep the actual price out of totalOC.
                        if(ci.getoverrideAmountType() != null && ci.getoverrideAmountType().equals(fixAmountCN) ){

                            double chargeOverride = ci.getoriginalPriceAsDouble() - ci.getoverrideAmountAsDouble();
                            double totalOverridedOC =
                                    gTotal.gettotalOverridedOCAsDouble()  + chargeOverride * quantityMyltiplayer;
                            gTotal.settotalOverridedOCAsDouble(totalOverridedOC);
                            gTotal.sethasOverrideOCAsBoolean(true);
                        }
                    }
                }
            }




        if (oItem.getComponent() !=  null
        && !oItem.getComponent().isEmpty())
        {
            for (Iterator iter = oItem.getComponent().iterator() ; iter.hasNext() ;)
            {
                Component oComp = (Component) iter.next() ;

                // Removed child components and their whole subtrees are skipped; the component
                // passed in at the top is not checked.
                if(!ActionGroups.isActionMatch(oComp.getaction(), 
                                               ItemActionTP.RM))
                {
                    calculateTotalDeposits(oComp, depositActualTotalAmount,
                                           depositOriginalTotalAmount) ;
                }
            }//FOR - Component Array
        }//IF - Component != null
    }




    /**
     * Recurring charges enter the totals only when their frequency unit equals this code.
     */
    public static final String frequencyUsedInTotalsCN = "M" ;
    public static final String oneTimeCN = ChargeCodeTypeTP.OneTime.getCode() ;
    public static final String recurringCN = ChargeCodeTypeTP.Recurring.getCode() ;
    public static final String immediateCN = "IC" ;
    /**
     * Override type marking a fixed-amount override, used by both the override and the waiver
     * checks.
     */
    public static final String fixAmountCN = "F" ;

}
