/*
 * Lets a user negotiate pricing for an order's product. doInitActivity finds the order action and
 * the main product item, then builds a DispBillingProduct from this activity and that order
 * action. editEntityData later reads that object to set the payer's billing account and swap in
 * the chosen price plan. The billing product and main item are stored attributes reached through
 * abstract accessors, and nearly every operation shares them. Most operations catch any exception,
 * push message 3009 onto the session message stack and return a neutral value (null, errorCN or an
 * empty set) instead of throwing.
 */
package mellano.oms.gndemo;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableList;
import mellano.epi.util.TypedList;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.ListHolder;
import mellano.oms.ahi.AutomaticActivity;
import mellano.oms.ahi.NeedsAssignment;
import mellano.oms.apbiz.ApPricePlan;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApItemHolder;
import mellano.oms.apcore.ApPayerReference;
import mellano.oms.apcore.rule_services.rules.RulesParameters;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Uti;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;
import mellano.oms.infra.domains.AssignmentConfigTP;
import mellano.oms.infra.domains.AssociationTypeTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.RoleTP;
import mellano.oms.infra.domains.ValidationStageTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.osmediation.MlCustomer;
import mellano.oms.pc.PcPricePlan;

import java.util.Iterator;
import java.util.List;

public abstract class GenNegotiatePricing
extends AutomaticActivity  
implements BusinessObject, NeedsAssignment, NonTransactional
{

/*****************************************************************************
* Attached Methods and Attributes
*****************************************************************************/
    public static final String atch$GenNegotiatePricing$NoTransaction = "Yes";
    /**
     * The pk strings given to find and create refer to this ObjName key attribute.
     */
    public static final String atch$GenNegotiatePricing$PrimaryKey = "ObjName";

    /**
     * Looks the stored activity up through the data manager and casts it to IlEntity; unlike the
     * wrappers below, this lets any exception propagate.
     */
    public static IlEntity find(String pk) {
        return (IlEntity)DataManagerFactory.get().findByPrimaryKey(GenNegotiatePricing.class, pk);
    }

    /**
     * Creation errors surface as DataManagerException to the caller rather than as a message on
     * the session stack.
     */
    public static IlEntity create(String pk) throws DataManagerException {
        return (IlEntity)DataManagerFactory.get().create(GenNegotiatePricing.class, pk);
    }
    
    /**
     * Set by doInitActivity; editEntityData, checkEntityData and getDispChargeList dereference it
     * without a null check, so before init succeeds they fall into their catch blocks and push
     * message 3009.
     */
    public abstract  DispBillingProduct getm_billingProduct();
    public abstract  void setm_billingProduct(DispBillingProduct theNewValue);
    
    /**
     * Filled from the holder returned by getProduct in doInitActivity; used as the rules base item
     * and for removing unselected items.
     */
    protected abstract  ApItem getm_mainItem();
    protected abstract  void setm_mainItem(ApItem theNewValue);
    
    /**
     * Attribute descriptors resolved once at class load and used to name these fields in framework
     * calls.
     */
    public static final Attribute _m_billingProduct = Utils.requireAttribute(GenNegotiatePricing.class, "m_billingProduct");
    public static final Attribute _m_mainItem = Utils.requireAttribute(GenNegotiatePricing.class, "m_mainItem");

public static final String atch$DispBillingProduct$ExportAsMethod = null;
public static final String atch$getDispChargeList$Signature = "ErrorCode getDispChargeList( java.lang.String, java.lang.String[])";
public static final String atch$getOrderPricingList$Signature = "mellano.oms.gndemo.DispBillingProduct[] getOrderPricingList( mellano.oms.gndemo.GenNegotiatePricing)";
public static final String atch$getRootBans$Signature = "mellano.oms.gndemo.DispBans[] getRootBans()";
public static final String atch$getChildBans$Signature = "mellano.oms.gndemo.DispBans[] getChildBans( java.lang.String )";

/**
 * GUI-facing getter: any failure becomes message 3009 and a null result, so a caller cannot tell
 * an unset product from a failed read.
 */
public DispBillingProduct getDispBillingProduct()
    {
    try
        {
        return getm_billingProduct();
        }
    catch (Exception infraExcp)
        {
        IlMessage msg = new IlMessage(3009, infraExcp, true);
        IlSession.getSession().getMessageStack().push(msg);

        return null;
        }
    }

  /**
  * Wrapper function for on GUI calls
  */
public void setDispBillingProduct(DispBillingProduct iBillingProduct)
    {
    try
        {
        // Returns nothing, so the only sign of a failed write is message 3009 on the session
        // stack.
        setm_billingProduct(iBillingProduct);
        }
    catch (Exception infraExcp)
        {
        IlMessage msg = new IlMessage(3009, infraExcp, true);
        IlSession.getSession().getMessageStack().push(msg);
        }
    }

//*****************************************************************************

/**
 * Standard activity operation: <br>
 * Initializes activity form.
 *
 * @param ioIsToPromptForm		Flag whether to prompt activity form. <br>
 * @param oStatus				Completion status.
 *
 * @return ErrorCode
 */
              
protected ErrorCode initNegotiableActivity(BooleanHolder ioIsToPromptForm, 
                                           ActivityCompletionStatusHolder oStatus)
    {
    try
        {
        ErrorCode retStat = null;

        // Copies into fresh holders so the caller's holders are written only after doInitActivity
        // returns normally; if it throws, the caller keeps its original values and gets errorCN.
        BooleanHolder promptFormHolder = new BooleanHolder(ioIsToPromptForm.value);
        ActivityCompletionStatusHolder statusHolder = new ActivityCompletionStatusHolder(oStatus.value);

        retStat = doInitActivity(promptFormHolder, statusHolder);

        ioIsToPromptForm.value = promptFormHolder.value;
        oStatus.value = statusHolder.value;

        return retStat;
        }
    catch (Exception infraExcp)
        {
        IlMessage msg = new IlMessage(3009, infraExcp, true);
        IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN;
        }
    } // end initNegotiableActivity

//*****************************************************************************

/**
 * Standard activity operation.<br>
 * Initializes activity form.
 *
 * @param ioIsToPromptForm		Flag whether to prompt activity form. <br>
 * @param oStatus				Completion status.
 *
 * @return ErrorCode
 */

protected ErrorCode doInitActivity(BooleanHolder ioIsToPromptForm, ActivityCompletionStatusHolder oStatus)
    {
    try
        {
        OmOrderAction orderAction = null;
    
        // With AssignmentConfigTP.Q, init is skipped and reported as success, leaving m_mainItem
        // and m_billingProduct unchanged.
        if (getActivityConfigVal() == AssignmentConfigTP.Q)
            {
            oStatus.value = ActivityCompletionStatusTP.Success;
            return ErrorCode.successCN;
            }
        // Preset to Failure so every early return below leaves Failure; only the final path sets
        // Success.
        oStatus.value = ActivityCompletionStatusTP.Failure; // In case any error occurred

        OmOrderActionHolder orderActionH = new OmOrderActionHolder(orderAction);
        // Only errorCN aborts here; the pushed message 596 carries an empty argument list.
        if (getOrderAction(orderActionH) == ErrorCode.errorCN)
            {
            orderAction = orderActionH.value;
            IlSession.getSession().getMESSAGE_STACKVal().push(596, new TypedList(String.class), null, null, null, null, 0);
            return ErrorCode.errorCN;
            }
        orderAction = orderActionH.value;

        // Get ApItem of the product
        ApItemHolder mainItemHolder = new ApItemHolder(getm_mainItem());

        // Any result other than successCN fails, which is stricter than the order-action check
        // above; whatever getProduct left in the holder is still stored before message 60, which
        // names this class, is pushed.
        if (getProduct(mainItemHolder) != ErrorCode.successCN)
            {
            setm_mainItem(mainItemHolder.value);
        
            IlSession.getSession().getMESSAGE_STACKVal().push(60, 
                    EpiCollections.singletonTypedList(String.class, Uti.getClassNameFromMem(this)), null, null, null, null, 0);

            return ErrorCode.errorCN;
            }
        setm_mainItem(mainItemHolder.value);

        // Built only after both lookups succeed, and replaces any billing product from an earlier
        // init.
        setm_billingProduct(DispBillingProduct.createDispBillingProduct(this, orderAction));

        // Init Activity succeeded
        oStatus.value = ActivityCompletionStatusTP.Success;
        return ErrorCode.successCN;
        } // end try

    catch (Exception infraExcp)
        {
        IlMessage msg = new IlMessage(3009, infraExcp, true);
        IlSession.getSession().getMessageStack().push(msg);

        return ErrorCode.errorCN;
        } // end catch

    } // end doInitActivity


public ErrorCode editEntityData(ActivityCompletionStatusHolder oStatus)
    {
    try
        {
        ErrorCode outStatus = null;
        
        // Both values come from the billing product built at init; editing depends on that
        // object's current state, not on arguments.
        String chosenPricePlan = getm_billingProduct().getChosenPricePlan();
        ApPayerReference payerRef = null;
        String ban = getm_billingProduct().getBAN(); 
        List payersList = new TypedList(ApPayerReference.class);
        String custId = null;
        MlCustomer customer = null;
        ApPricePlan pricePlan = null;

        // With a BAN, the first existing payer of the main item gets the BAN and BAN name
        // overwritten; if the item has no payers, a new payer is created for the order action's
        // customer. With a null BAN, payers are left as they are.
        if (ban != null)
            {
            payersList = new ProtectableList (getm_billingProduct().getm_mainItem().getPayers());
            if (!payersList.isEmpty())
                {
            
                payersList = new ProtectableList (getm_billingProduct().getm_mainItem().getPayers());            
                ApPayerReference payReference = (ApPayerReference)payersList.get(0);
                payReference.setBanVal(ban);
                payReference.setNameVal(getm_billingProduct().getBANName());
                }
            else
                {
                custId = getm_billingProduct().getm_mainItem().getOrderAction().getCustomerIdVal();
                customer = MlCustomer.GetCustomerByCustomerId(custId);

                ErrorCodeHolder outStatusH = new ErrorCodeHolder(outStatus);
                payerRef = getm_billingProduct().getm_mainItem().createNewPayer(customer, ban, outStatusH);
                
                outStatus = outStatusH.value;
                
                payerRef.setNameVal(getm_billingProduct().getBANName());
                }
            }

        // The previously attached plan is removed before any new one is attached; if no name below
        // matches, the old plan stays removed and m_currentPricePlan still refers to it.
        if ( getm_billingProduct().getm_currentPricePlan() != null)
            {
            outStatus = getm_billingProduct().getm_mainItem().removeAssociatedItem(getm_billingProduct().getm_currentPricePlan());
            if (outStatus != ErrorCode.successCN)
                {
                // Gen381 - Removing old price plan from order failed.
                IlSession.getSession().getMESSAGE_STACKVal().push(381, new TypedList(String.class), null, null, null, null, 0);
                oStatus.value = ActivityCompletionStatusTP.Failure;
                return ErrorCode.errorCN;
                }
            }

            // if a product level price plan was choosen

            for (Iterator ppIterator = getm_billingProduct().getm_offerPricePlans().iterator(); ppIterator.hasNext();)
                {
                // Offer-level plans are checked first; the first whose name equals the chosen name
                // wins and returns, so an item-level plan with the same name is never reached.
                PcPricePlan offerPricePlan = (mellano.oms.pc.PcPricePlan)ppIterator.next();     
                if (Utils.strCast(offerPricePlan.getNameByPurpose(null).getNameTextVal()).equals(chosenPricePlan))                
                    {
                    getm_mainItem().removeUnselectedItems();

                    // Attach the price plans to the price plans of that item that match this name
                    ErrorCodeHolder outStatusH = new ErrorCodeHolder(outStatus);
                    pricePlan = getm_billingProduct().getm_mainItem().createPricePlanFromOfferLevelByPC(offerPricePlan, outStatusH);
                    
                    outStatus = outStatusH.value;
                    pricePlan.setSelectedVal(true);
                    // Only errorCN counts as failure here; it pushes message 381 and sets Failure.
                    if (outStatus == ErrorCode.errorCN)
                        {
                        // Gen381 - Attaching new price plan to order failed.
                        IlSession.getSession().getMESSAGE_STACKVal().push(381, new TypedList(String.class), null, null, null, null, 0);
                        oStatus.value = ActivityCompletionStatusTP.Failure;
                        return ErrorCode.errorCN;
                        }
                    // Recorded as current so the next edit removes it first, as in the removal
                    // step above.
                    getm_billingProduct().setm_currentPricePlan(pricePlan);

                    // Update the status to reflect success
                    oStatus.value = ActivityCompletionStatusTP.Success;
                    return ErrorCode.successCN;
                    }
                }
            // When reached here there is no product level price plan description that matches the name what was chosen in the combobox
            // Let the code fall through and see if there is an item level pricing plan 

            // if an item level price plan was chosen
            for (Iterator itemPpIterator = getm_billingProduct().getm_itemPricePlans().iterator(); itemPpIterator.hasNext();)
                {
                // Fallback to item-level plans, reached only when no offer-level name matched; the
                // plan is built with createNewPricePlan instead of the offer-level builder.
                PcPricePlan itemPricePlan = (mellano.oms.pc.PcPricePlan)itemPpIterator.next();     
                if (Utils.strCast(itemPricePlan.getNameByPurpose(null).getNameTextVal()).equals(chosenPricePlan))                
                    {
                    getm_mainItem().removeUnselectedItems();
                    ErrorCodeHolder outStatusH = new ErrorCodeHolder(outStatus);
                    pricePlan = getm_billingProduct().getm_mainItem().createNewPricePlan(itemPricePlan, outStatusH);
                    
                    outStatus = outStatusH.value;
                    pricePlan.setSelectedVal(true);
                    getm_billingProduct().setm_currentPricePlan(pricePlan);

                    // Update the status to reflect success
                    oStatus.value = ActivityCompletionStatusTP.Success;
                    return ErrorCode.successCN;
                    }
                }                       

        // Update the status to reflect success
        oStatus.value = ActivityCompletionStatusTP.Success;
        // A chosen name matching no plan still reports Success, keeping the payer updates and plan
        // removal already made.
        return ErrorCode.successCN;
        } // end try

    catch (Exception infraExcp)
        {
        IlMessage msg = new IlMessage(3009, infraExcp, true);
        IlSession.getSession().getMessageStack().push(msg);

        return ErrorCode.errorCN;
        } // end catch
    } // end editEntityData


public ErrorCode checkEntityData(ActivityCompletionStatusHolder oStatus)
    {
    try
        {
        String chosenPricePlan = getm_billingProduct().getChosenPricePlan();
        String ban = getm_billingProduct().getBAN(); 

        // Only a null BAN is rejected with message 329; any non-null string, empty included,
        // passes, and the chosen price plan is not checked.
        if (ban != null )
            {
            oStatus.value = ActivityCompletionStatusTP.Success;
            return ErrorCode.successCN;
            }
        else
            {
            // Gen329 - Billing Account Number not specified.
            IlSession.getSession().getMESSAGE_STACKVal().push(329, new TypedList(String.class), null, null, null, null, 0);
            oStatus.value = ActivityCompletionStatusTP.Failure;
            return ErrorCode.errorCN;
            }
        }
    catch (Exception infraExcp)
        {
        IlMessage msg = new IlMessage(3009, infraExcp, true);
        IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN;
        } // end catch

    } // end checkEntityData

public ErrorCode getDispChargeList(String iPp, ListHolder oChargeList)
    {
    try
        {
        ErrorCode retVal = null;
        // Seeds the delegate's holder with the caller's list, then wraps the delegate's result in
        // a new ProtectableList before handing it back.
        ListHolder chargeListHolder = new ListHolder(oChargeList.value);

        retVal = getm_billingProduct().getDispChargeList(iPp, chargeListHolder );

        oChargeList.value = new ProtectableList(chargeListHolder.value);

        return retVal;
        }
    catch (Exception infraExcp)
        {
        IlMessage msg = new IlMessage(3009, infraExcp, true);
        IlSession.getSession().getMessageStack().push(msg);

        return ErrorCode.errorCN;
        }
    } // end getDispChargeList

//*****************************************************************************
/*
This function returns whether rules are allowed on the form-activity or not.
*/
public boolean isRulesAllowed()
    {
    // Always false for this activity.
    return false;
    } // end isRulesAllowed

//*****************************************************************************
/**
 * Standard activity operation: <br>
 * sets the attributes for rules validation
 *
 *
 * @return ErrorCode
 */

public ErrorCode setRulesAttributeHook()
    {
    try
        {
        ErrorCode retStatus = null;
   
        // Set rules info
        List catalogItemsType = new TypedList(CatalogItemTypeTP.CatalogItemType.class);

        // The base item must be set first; on failure, message 381 is pushed and the item type and
        // association settings below are left as before.
        retStatus = setBaseItemForRulesVal(getm_mainItem());
        if (retStatus != ErrorCode.successCN)
            {
            IlSession.getSession().getMESSAGE_STACKVal().push(381, new TypedList(String.class), null, null, null, null, 0);
            return ErrorCode.errorCN;
            }

        // Restricts rule evaluation to catalog item types CC and CO.
        catalogItemsType.add(CatalogItemTypeTP.CC);
        catalogItemsType.add(CatalogItemTypeTP.CO);
        setItemTypesVal(catalogItemsType);
        setOneLevelSubTreeVal(false);
        List assTypes = new TypedList(AssociationTypeTP.AssociationType.class);
        // Only the CN association type is followed, and the relation role list set next is empty.
        assTypes.add(AssociationTypeTP.CN);
        setassociationTypes(assTypes);
        setRelationRolesVal(new TypedList(RoleTP.Role.class));
        setcreateOptionalItems(BooleanValTP._1);

        return ErrorCode.successCN;
        } // end try
    catch (Exception infraExcp)
        {
        IlMessage msg = new IlMessage(3009, infraExcp, true);
        IlSession.getSession().getMessageStack().push(msg);

        return ErrorCode.errorCN;
        } // end catch
    } // end setRulesAttributeHook

//*****************************************************************************

public ListSet getOrderPricingList(GenNegotiatePricing iPricingActivity)
    {
    try
        {
        String orderId = null;

        // The order id comes from this activity even though the pricing activity passed to Pricing
        // is the argument, which may be a different instance.
        orderId = getOrderIdVal();

        return Pricing.getOrderPricingList(iPricingActivity, orderId);
        }
    catch (Exception infraExcp)
        {
        IlMessage msg = new IlMessage(3009, infraExcp, true);
        IlSession.getSession().getMessageStack().push(msg);

        return EpiCollections.EMPTY_LISTSET;
        }
    } // end getOrderPricingList

public void activateRules()
    {
    try
        {
        // ++ Set the needed data on the interface for rules validation ++
        setRulesAttributeHook(); // the implicit fields for this method are getItemTypes, getRelRoles and getAssTypes
        // setRulesAttributeHook must run first because the call below reads back the item types,
        // relation roles and association types it sets; rules run for this form's GUI form names
        // at the COMPLETION stage.
        RulesParameters rulesParam = RulesParameters.createRulesParameters(getGUIFormNamesVal(), ValidationStageTP.COMPLETION); 
        // -- set the needed data on the interface for rules validation --
        
        // call rules
        getm_mainItem().activateCompatibilityRulesRecursivelyFilterByGUIFormName(
            getitemTypes(), getrelationRoles(), getassociationTypes(), false, rulesParam);  
        }
    catch (Exception infraExcp)
        {
        IlMessage msg = new IlMessage(3009, infraExcp, true);
        IlSession.getSession().getMessageStack().push(msg);
        } // end catch
    } // end activateRules

public ListSet getRootBans()
  {
  try
    {
    OmOrderAction oa = null;
  
    OmOrderActionHolder lOrderActionH = new OmOrderActionHolder(oa);
    // The status from getOrderAction is not checked; a null order action throws at the next line
    // and the catch returns an empty set.
    getOrderAction(lOrderActionH);
    oa = lOrderActionH.value;
    String custId = oa.getCustomerIdVal();
    
    // A customer with no id gets an empty set without calling CustServices.
    if (custId == null) return EpiCollections.EMPTY_LISTSET;
    
    // Passes "0" as the parent BAN id, where getChildBans passes the caller's id.
    return CustServices.getCustomerBans(Utils.strCast(custId),"0");
    }
  catch (Exception infraExcp)
    {
    IlMessage msg = new IlMessage(3009, infraExcp, true);
    IlSession.getSession().getMessageStack().push(msg);

    return EpiCollections.EMPTY_LISTSET;
    }
  }

public ListSet getChildBans(String iParentBanId)
  {
  try
    {
    OmOrderAction oa = null;
  
    OmOrderActionHolder lOrderActionH = new OmOrderActionHolder(oa);
    getOrderAction(lOrderActionH);
    oa = lOrderActionH.value;
    String custId = oa.getCustomerIdVal();
    
    if (custId == null) return EpiCollections.EMPTY_LISTSET;
    
    // Same lookup as getRootBans, differing only in the parent BAN id passed.
    return CustServices.getCustomerBans(Utils.strCast(custId),iParentBanId);
    }
  catch (Exception infraExcp)
    {
    IlMessage msg = new IlMessage(3009, infraExcp, true);
    IlSession.getSession().getMessageStack().push(msg);

    return EpiCollections.EMPTY_LISTSET;
    }
  }

}
