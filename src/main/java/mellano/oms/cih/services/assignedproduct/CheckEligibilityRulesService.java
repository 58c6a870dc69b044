package mellano.oms.cih.services.assignedproduct;

import mellano.epi.util.TypedList;
import mellano.oms.api.services.EligibilityRuleServices;
import mellano.oms.cih.mapping.EligibilityMapper;
import mellano.oms.cih.services.base.CihStatelessServiceBase;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.DisplayOfferTP;
import mellano.oms.osact.services.AnonymousCustomerServices;
import mellano.oms.osmediation.MlCustomer;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.ProductOfferDefinition;

import com.mellano.cih.common.core.EntityIDBaseAssist;
import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.assignedproduct.lib.CheckEligibilityRulesInput;
import com.mellano.cih.services.assignedproduct.lib.CheckEligibilityRulesOutput;
import com.mellano.cih.services.oms.rvt.domain.EligibilityValueRVT;
import com.mellano.cih.services.orderingproductcatalog.lib.CatalogOfferEligibility;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogOfferID;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogOfferRef;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * <p>
 * Service for checking eligibility rules for offers. <br>
 * There are two ways rules can be used: <br>
 * <br>
 * 1. User sends a list of specified offers. <br>
 * <br>
 * 2. User sends null list and wants the process to check all the available offers. <br>
 * <br>
 * If a given offer has only approved rules, then the process will return the ones that remained after the approved
 * rules were applied. <br>
 * If a given offer have only denied rules, then process will return only the ones that were approved. <br>
 * If a given offer have mixed rules, then the process will return both the allowed rules and the denied rules. <br>
 * If filter status was sent and a given offer's eligibility rule value in the filter list, offer will return and its
 * rules as explained. <br>
 * If a given offer has no rules, then the process will assume it is eligible and will return the input fields of the
 * request for the eligible offers. <br> 
 * Service requires getting customer ID in order to check the rules.<br>
 * It gets the customer ID in the following order:<br> 
 * 1. From SubscriptionGroupRef field.<br>
 * 2. From CustomerProfileRef.<br>
 * If neither exists, service returns error.<br>
 * In case the requested customer is anonymous, the service does not look for them, and runs the rules according to
 * anonymous customer.<br>
 * 
 * </p>
 */
public class CheckEligibilityRulesService extends CihStatelessServiceBase
{

    private CheckEligibilityRulesInput  request;

    private CheckEligibilityRulesOutput response;

    private boolean                     isPopulateOutput;

    /**
     * Requested eligibility values used as a filter; null means no filtering.
     */
    private List                        statuses;
    
    private List                        offers;

    /**
     * Result of the rule run, looked up by offer CID in outputMapping.
     */
    private Map                         offersSeverities;
    
    /**
     * Null for anonymous requests; getCustomerID() then substitutes the anonymous customer ID.
     */
    private String                      customerID       = null;
    
    /**
     * CIDs exactly as sent, used to tell offers sent directly apart from fictitious offers reached
     * through a saleable item.
     */
    private Set<String>                 inputCIDs;
    
    /* 
     * This is used in case the input contains a saleable item CID.
     * In this scenario the fictitious offer that is attached to the saleable item is used,
     * so that we can run the EL framework for the offer and get back the result.
     * In the output mapping we find that this is the case, by looking for the offer in the input,
     * since the offer was not sent. Later we take the saleable item and place it in the output.
     */
    private Map<String, String>         saleableItemsMap = new HashMap<String, String>();

    /**
     * The method maps the offer reference to offer definition and filtered eligibility values to
     * list of EligibilityValuesRVT.<br>
     * The list is only generated if the output is needed to be populated.
     * 
     * @throws InvalidUsageException
     *             If a catalog offer ID is missing, the catalog item does not exist, is neither an offer
     *             nor a saleable item, or the saleable item has no offer attached
     */
    @Override
    protected void inputMapping() throws CihBaseException, InvalidUsageException
    {
        validateInput();

        // if the output is not needed to be populated, we can quit.
        if (!isPopulateOutput())
        {
            return;
        }

        CheckEligibilityRulesInput ceri = getRequest();

        List offers = new TypedList(ProductOfferDefinition.class);
        
        Set<String> inputCIDs = new HashSet<String>();

        if (!ceri.isCheckForAllOffers())
        {
            PcCatalogItem inputPcCatalogItem = null;
            ProductOfferDefinition pcOffer = null;

            // loop for all the input offers
            for (int i = 0; i < ceri.getOrderingCatalogOfferRefList().length; i++)
            {
                OrderingCatalogOfferRef offerRef = ceri.getOrderingCatalogOfferRefList()[i];

                // A reference that yields no OMS master ID is rejected before any catalog lookup.
                String inputCID = EntityIDBaseAssist.getOMSMasterId(offerRef.getCatalogOfferID());

                if (inputCID == null)
                {
                    IlMessage msg = new IlMessage(1000366);
                    throw new InvalidUsageException(msg.getMsgText());
                }

                inputPcCatalogItem = PcCatalogItem.getCatalogItemByKey(inputCID);

                // An unknown catalog CID fails the whole request; the remaining references are not
                // processed.
                if (inputPcCatalogItem == null)
                {
                    IlMessage msg = new IlMessage(1000367, inputCID);
                    throw new InvalidUsageException(msg.getMsgText());
                }

                // take the offer.
                // validate that the user did not send offer that is not "offer" and the
                // catalog item doesn't have offer associated
                if (inputPcCatalogItem.getitemType() == CatalogItemTypeTP.OF)
                {
                    pcOffer = (ProductOfferDefinition) inputPcCatalogItem;
                }
                else if (inputPcCatalogItem.getItemTypeVal() == CatalogItemTypeTP.CO
                         || inputPcCatalogItem.getItemTypeVal() == CatalogItemTypeTP.PR)
                {
                    // Saleable items of type CO or PR are evaluated through the offer attached to
                    // them. The map records offer CID to input CID so the output can name the item
                    // that was sent. If two inputs share one offer, the later put wins.
                    pcOffer = (ProductOfferDefinition) inputPcCatalogItem.getOfferOfSellableItem();

                    if (pcOffer == null)
                    {
                        IlMessage msg = new IlMessage(1000369, inputCID);
                        throw new InvalidUsageException(msg.getMsgText());
                    }
                    
                    String offerCID = pcOffer.getCIdVal();
                    getSaleableItemsMap().put(offerCID, inputCID);
                }
                else
                {
                    // Item types other than OF, CO and PR cannot be evaluated and fail the
                    // request.
                    IlMessage msg = new IlMessage(1000368, inputCID);
                    throw new InvalidUsageException(msg.getMsgText());
                }
                            
                // offers and inputCIDs are filled together; the set keeps each input CID once.
                offers.add(pcOffer);
                inputCIDs.add(inputCID);
            }
        }

        // Set unconditionally, so inputCIDs and offers are never null after a populated
        // inputMapping, even in check-for-all mode where both stay empty.
        setInputCIDs( inputCIDs );
        setOffers(offers);
        
        // An empty eligibility value array is treated like none: statuses stays null, and null
        // means no status filter is applied in outputMapping.
        List statuses = (ceri.getEligibilityValues() != null && ceri.getEligibilityValues().length > 0) ? Arrays.asList(ceri
                        .getEligibilityValues()) : null;

        // keep the requested eligibility values as the status filter
        setStatuses(statuses);
    }

    /**
     * Validates the request and throws an exception if the request contains invalid data.
     * 
     * @throws InvalidUsageException
     *             If no customer ID was sent for a non-anonymous request, the customer was not found,
     *             or offers were sent while checkForAllOffers is set.
     */
    protected void validateInput() throws CihBaseException, InvalidUsageException
    {
        MlCustomer mlCustomer = null;
        
        CheckEligibilityRulesInput ceri = getRequest();

        String customerID = null;
        String rootCustomerID = null;
        
        if (ceri != null && ceri.getCustomerProfileRef() != null &&
            ceri.getCustomerProfileRef().getCustomerProfileID() != null)
        {
            rootCustomerID = ceri.getCustomerProfileRef().getCustomerProfileID().getCustomerId();
        }
        
        if (ceri != null && ceri.getSubscriptionGroupRef() != null &&
            ceri.getSubscriptionGroupRef().getID() != null)
        {
            customerID = String.valueOf(ceri.getSubscriptionGroupRef().getID().getID());
        }
        
        // priority to subscription group;
        // if no subscription group customer id exists, use the root customer id
        if (customerID == null)
        {
            customerID = rootCustomerID;
        }
        
        // When both references give the same ID, the root ID is dropped so the customer lookup
        // runs against a single ID.
        if (customerID != null && customerID.equals(rootCustomerID))
        {
            // reset rootCustomerId, since No need to check against
            // rootCustomer
            rootCustomerID = null;
        }
        
        // set the customer ID, on the service itself
        setCustomerID(customerID);

        // A missing customer ID is accepted only for anonymous requests. getCustomerID() then
        // supplies the anonymous customer ID when the rules run.
        if (customerID == null && !ceri.isAnonymousInd())
        {
            IlMessage msg = new IlMessage(1000370);
            throw new InvalidUsageException(msg.getMsgText());
        }

        // check that we got the customerID/rootCustomerID from the request data types,
        // so we don't look up anonymous customers
        if ( customerID != null )
        {
            // Get, validate customer and root customer
            mlCustomer = MlCustomer.GetCustomerByIDs(customerID, rootCustomerID, null, null);
            
            if ( mlCustomer == null )
            {
                IlMessage msg = new IlMessage(1000024);
                throw new InvalidUsageException(msg.getMsgText());
            }
        }

        // Validate offerRef or CheckForAllOffers
        if (ceri.isCheckForAllOffers() && ceri.getOrderingCatalogOfferRefList() != null
            && ceri.getOrderingCatalogOfferRefList().length > 0
            && ceri.getOrderingCatalogOfferRefList()[0].getCatalogOfferID() != null) //if Def offer format has been used
        {
            IlMessage msg = new IlMessage(1000371);
            throw new InvalidUsageException(msg.getMsgText());
        }

        // With checkForAllOffers off and no offer ID in the first element, the output is left
        // unpopulated. inputMapping, executeImpl and outputMapping then all return early, and
        // outputMapping returns null.
        if (!ceri.isCheckForAllOffers() && (ceri.getOrderingCatalogOfferRefList() == null  //if no Def offer format has been used
                                            || ceri.getOrderingCatalogOfferRefList().length < 1
                                            || ceri.getOrderingCatalogOfferRefList()[0].getCatalogOfferID() == null))
        {
            setPopulateOutput(false); //output will be set with no sub-elements at all
        }
        else
        {
            setPopulateOutput(true);
        }
    }

    /**
     * This method invokes the Eligibility Rules Framework API and keeps the resulting
     * offer severities.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected ErrorCode executeImpl() throws CihBaseException, InvalidUsageException
    {

        // if the output is not needed to be populated, don't populate it.
        if (!isPopulateOutput())
        {
            return ErrorCode.successCN;
        }

        try
        {
            EligibilityRuleServices ers = EligibilityRuleServices.getInstance();
            // The rules run for the offers chosen in inputMapping, using the customer, the user
            // and the context's sales channel. The result is kept for outputMapping.
            setOffersSeverities(ers.runEligibilityRules(getOffers(), getCustomerID(), getUserID(), getContext()
                .getSalesChannel().getValueAsString()));
            return ErrorCode.successCN;
        }
        catch (Exception e)
        {
            // Any failure in the rule framework is rethrown as InvalidUsageException carrying only
            // the original message.
            throw new InvalidUsageException(e.getMessage());
        }

    }

    /**
     * @return the userID from the context, or the session's user ID if the context has none
     */
    private String getUserID()
    {
        
        String userID = getContext().getUserID();
        // The context user ID takes precedence; the session user is used only when the context has
        // none.
        userID = userID != null ? userID : IlSession.getSession().getUserId();
        
        return userID;
    }

    /**
     * Set the response with the results that are saved in the offer list. <br>
     * If the status is added to the CatalogOfferEligibility and:<br>
     * 1. if the user requested specified offers, the one that has result will be added to the
     * output.<br>
     * 2. if the user requested to check all the offers, then we need to run on all the offers,
     * since the ones which didn't get to the offers map, will return "eligible".
     * 
     * @return the response, or null if the output is not populated
     */
    @Override
    protected Object outputMapping() throws CihBaseException, InvalidUsageException
    {

        CheckEligibilityRulesOutput response = new CheckEligibilityRulesOutput();

        if (!isPopulateOutput())
        { // the output container should be empty of sub-elements; return null and let the
            // base class handle the null entry
            return null;
        }
        
        /* get all the offers in the list */
        List resultOffers = null;
        
        /* All the offers that were not added to the offers list on
         * the input mapping are eligible.
         * 
         * But! We cannot be sure as to which of the input offers, did not exist
         * in the database.
         * 
         * So if the user sent offers, offers will not be null.
         * Otherwise go and take all the offers from the system.
         */
        if ( getOffers() != null && !getOffers().isEmpty() )
        {
            resultOffers = getOffers();
        }
        else
        {
            try
            {
                resultOffers = EligibilityRuleServices.getInstance().retireveOfferDefinitions(
                    getOffers(), 
                    getContext().getSalesChannel().getValueAsString() );
            }
            catch (Exception e)
            {
                throw new InvalidUsageException(e.getMessage());
            }
        }
        
        /* hook for removing offers by additional criteria */
        filterOffers(resultOffers);
        
        
        /* the offers list should contain all the offers that were sent minus the ones that
         failed eligibility. */

        /* 
         * check if eligible offers should be returned =>
         * 1.if the user wants eligible offers.
         * 2.if the status list is empty.
         * if the user didn't ask for eligible but marked in the filter, we should only return them
         */
        EligibilityValueRVT[] requestEigibilityValues = getRequest().getEligibilityValues();
        // Offers with no severity are returned as eligible when no filter was sent, or when the
        // filter contains the EA code.
        boolean eligibleOffersShouldBeReturned = 
                requestEigibilityValues == null ||
                requestEigibilityValues.length == 0;
        
        /* if offers should be returned but user did not filter by it */
        if ( !eligibleOffersShouldBeReturned )
        {
            for ( int i=0; i<requestEigibilityValues.length; i++ )
            {
                /* user did filter by eligible offers */
                if ( requestEigibilityValues[i].getValueAsString().equals( DisplayOfferTP.EA.getCode() ) )
                {
                    eligibleOffersShouldBeReturned = true;
                    break;
                }
            }
        }

        String offerCID;
        
        /* INSTANTIATION */
        EligibilityMapper.CihEligibilityDetails cihEligibilityDetails;
        List<EligibilityRuleServices.EligibilityDetails> eligibilityDetailsList;
        EligibilityValueRVT severeEligibilityVV;
        CatalogOfferEligibility oe;
        EligibilityRuleServices ers;
        /* list that will hold all the offer eligibilities */
        TypedList offerEligibilities = new TypedList(CatalogOfferEligibility.class);
        ProductOfferDefinition offer;
        EligibilityMapper eligibilityMapper;
        /* END INSTANTIATION */
        
        /* go through all the results in order to test if the eligibility came from the
         * offers that had results.
         */
        for (Iterator itr_o = resultOffers.iterator(); itr_o.hasNext();)
        {
            /* get the offer from the list, and its eligibility */
            offer = (ProductOfferDefinition) itr_o.next();
            
            offerCID = offer.getCIdVal();
            
            /* We will generate a CatalogOfferEligibility for every offer */
            oe = new CatalogOfferEligibility();
            
            /* take the eligibility values */ 
            ers = EligibilityRuleServices.getInstance();
            
            // The flag is passed so the framework can also form data for offers that have no
            // severity entry.
            eligibilityDetailsList = 
            ers.formCheckEligibilityData(offerCID, getOffersSeverities(), eligibleOffersShouldBeReturned);
            
            /* if there is eligibility for the specified offer */
            if (eligibilityDetailsList != null && !eligibilityDetailsList.isEmpty() )
            {
                eligibilityMapper = EligibilityMapper.getInstance();
                
                cihEligibilityDetails = eligibilityMapper.getCihEligibilityValues(eligibilityDetailsList);
                
                severeEligibilityVV = cihEligibilityDetails.getSevereEligibilityVV();
                
                /* if offers map holds the offer */
                if (getOffersSeverities().containsKey(offerCID))
                {
                    /* if the status is not in the filter, we don't care if offer should be returned or not */
                    if ( 
                         getStatuses() != null && 
                         !eligibilityMapper.shouldStatusBeAddedToResponse(
                                 severeEligibilityVV, getStatuses()) 
                        )
                    {
                        // An offer whose most severe value is not in the filter is left out of the
                        // response entirely.
                        continue;
                    }
                    
                    oe.setEligibilityValue(cihEligibilityDetails.getSevereEligibilityVV());
                    
                    oe.setEligibilityResults( cihEligibilityDetails.getResults() ); 
                    
                    /* 
                     * If the following holds true, it means that we mimicked a sellable item by its fictitious offer,
                     * so instead of placing the fictitious offer in the output, we place the sellable item:
                     * 1. The user send the sellable item and not the offer.
                     * 2. The catalogItem has a fictitious offer, which means it is not sellable.
                     * 
                     */
                     
                     // replace the offerCID that was in the input with the one that was sellable item
                     // which the offer is attached to
                     if ( !offer.getSellableIndVal() && !getInputCIDs().contains( offer.getCIdVal() ) )
                     {
                         offerCID = getSaleableItemCIDFromFictitiousOffer(getSaleableItemsMap(), offerCID, offer);
                     }
                     
                     addOfferToEligibiliesList(offerCID, oe, offerEligibilities);
                }
                else if ( eligibleOffersShouldBeReturned ) //offer has no severity, return it as eligible ("EA")
                {
                    // add eligibility value "EA"
                    oe.setEligibilityValue(eligibilityMapper.createEligibilityValue(DisplayOfferTP.EA));
                    
                    /* 
                     * If the following holds true, it means that we mimicked a sellable item by its fictitious offer,
                     * so instead of placing the fictitious offer in the output, we place the sellable item:
                     * 1. The user send the sellable item and not the offer.
                     * 2. The catalogItem has a fictitious offer, which means it is not sellable.
                     * 
                     */
                     
                     // replace the offerCID that was in the input with the one that was sellable item
                     // which the offer is attached to
                     if ( !offer.getSellableIndVal() && !getInputCIDs().contains( offer.getCIdVal() ) )
                     {
                         offerCID = getSaleableItemCIDFromFictitiousOffer(getSaleableItemsMap(), offerCID, offer);
                     }
                     
                     addOfferToEligibiliesList(offerCID, oe, offerEligibilities);
                }
    
            }
        }

        // The array is sized from the list, so toArray fills it in place in list order.
        CatalogOfferEligibility[] coe =
            new CatalogOfferEligibility[offerEligibilities.size()];
        offerEligibilities.toArray(coe);

        response.setCatalogOffersEligibility(coe);

        // save the response
        setResponse(response);

        return response;
    }

    /**
     * allows to filter out offer by different criteria 
     * 
     * @param resultOffers - the calculated offers 
     * 
     * @throws InvalidUsageException
     */
    protected void filterOffers(List resultOffers) throws InvalidUsageException
    {
    }

    /**
     * 
     * check if the offer is a fictitious one, and if so return the saleableItem to which it is attached.
     * 
     * @param i_saleableItemsMap - map of fictitious offers to their sellable items. 
     * @param i_offerCID - offer cid to check if fictitious or not.
     * @param i_fictitiousOffer - the offer object itself.
     * 
     * @return String - the saleable item's CID.
     */
    protected String getSaleableItemCIDFromFictitiousOffer(Map<String, String> i_saleableItemsMap, String i_offerCID, ProductOfferDefinition i_fictitiousOffer)
    {
        PcCatalogItem salableItem = null;
        String saleableItemCID;
        // Removing the entry means each fictitious offer is resolved through the map only once. A
        // second lookup for the same offer CID falls back to the sellable item attached to the
        // offer itself.
        saleableItemCID = i_saleableItemsMap.remove(i_offerCID);
        if (null == saleableItemCID)
        {
            // This is reached when the map holds no entry for the offer CID. That happens in
            // check-for-all mode, where the map stays empty, or when the entry was already
            // consumed.
            salableItem = i_fictitiousOffer.getSellableItem();
            saleableItemCID = salableItem.getCIdVal();
        }
        return saleableItemCID;
    }

    /**
     * 
     * add offer to response list
     * @param offerCID - offerCID to add to the OrderingCatalogOfferID 
     * @param oe - CatalogOfferEligibility to add the eligibility to.
     * @param offerEligibilities - the resulting list to add the offer to.
     */
    protected void addOfferToEligibiliesList(String offerCID, CatalogOfferEligibility oe, TypedList offerEligibilities)
    {
        OrderingCatalogOfferID offerID = new OrderingCatalogOfferID();
        // The CID is written as the OMS master ID, the same form read from the request in
        // inputMapping.
        EntityIDBaseAssist.setOMSMasterId(offerID, offerCID);
        oe.setCatalogOfferID(offerID);
        offerEligibilities.add(oe);
    }
    
    /**
     * Gets customerID according by the following order:<br>
     * 
     *  1. subscription group ref<br>
     *  2. customerProfileRef (in the validateInput method the customerProfile is only used
     *     if no subscription group was sent), meaning the customerID field
     *     can contain customer id eventually or be empty for anonymous.<br>
     *  If the request is anonymous and no customer id was given, take the anonymous customer id.<br> 
     * 
     * @return the customer ID to run the rules for, or null
     */
    protected String getCustomerID()
    {
        // Set by validateInput from the subscription group or the root customer; it is null only
        // for an anonymous request.
        if ( customerID != null )
        {
            return customerID;
        }
        else if (getRequest().isAnonymousInd() )
        {
            // The anonymous customer ID is resolved on each call and is never stored in
            // customerID.
            return AnonymousCustomerServices.getInstance().getAnonymousCustomerId();
        }
        else
        {
            return null;
        }
    }
    
    /**
     * @return the request
     */
    public CheckEligibilityRulesInput getRequest()
    {
        return request;
    }

    /**
     * @param request
     *            the request to set
     */
    public void setRequest(CheckEligibilityRulesInput request)
    {
        this.request = request;
    }

    /**
     * @return the response
     */
    public CheckEligibilityRulesOutput getResponse()
    {
        return response;
    }

    /**
     * @return the response
     */
    public CheckEligibilityRulesOutput getCheckEligibilityRulesOutput()
    {
        return getResponse();
    }

    /**
     * @param response
     *            the response to set
     */
    public void setResponse(CheckEligibilityRulesOutput response)
    {
        this.response = response;
    }

    /**
     * @param checkEligibilityRulesInput the request to set
     */
    public void setCheckEligibilityRulesInput(CheckEligibilityRulesInput checkEligibilityRulesInput ) 
    {
        setRequest(checkEligibilityRulesInput);
    }
    
    /**
     * @return the isPopulateOutput
     */
    public boolean isPopulateOutput()
    {
        return isPopulateOutput;
    }

    /**
     * @param isPopulateOutput
     *            the isPopulateOutput to set
     */
    public void setPopulateOutput(boolean isPopulateOutput)
    {
        this.isPopulateOutput = isPopulateOutput;
    }

    /**
     * Runs the whole service flow and collects any exception into the given list.
     */
    public void test(List l)
    {
        // Runs the three phases in service order. The first exception stops the remaining phases
        // and is added to the list instead of being thrown.
        try
        {
            inputMapping();
            executeImpl();
            outputMapping();
        }
        catch (Exception e)
        {
            l.add(e);
        }
    }

    /**
     * @return the inputCIDs
     */
    protected Set<String> getInputCIDs()
    {
        return inputCIDs;
    }

    /**
     * @param inputCIDs the inputCIDs to set
     */
    protected void setInputCIDs(Set<String> inputCIDs)
    {
        this.inputCIDs = inputCIDs;
    }

    protected List getOffers()
    {
        return offers;
    }

    protected void setOffers(List offers)
    {
        this.offers = offers;
    }

    protected Map getOffersSeverities()
    {
        return offersSeverities;
    }

    protected void setOffersSeverities(Map offersSeverities)
    {
        this.offersSeverities = offersSeverities;
    }

    protected Map<String, String> getSaleableItemsMap()
    {
        return saleableItemsMap;
    }

    protected void setSaleableItemsMap(Map<String, String> saleableItemsMap)
    {
        this.saleableItemsMap = saleableItemsMap;
    }
    
    protected List getStatuses()
    {
        return statuses;
    }

    protected void setStatuses(List statuses)
    {
        this.statuses = statuses;
    }

    protected void setCustomerID(String customerID)
    {
        this.customerID = customerID;
    }
}
