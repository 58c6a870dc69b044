/*
 * Prepares a product-configuration run for assigned products that already exist, on top of
 * RetrieveProductForConfigurationInOrderService. The input must be set before the hooks run,
 * because each hook reads it through the getter. validateAndPopulateInputParams resolves every
 * AssignedProductRef to an ApItem in the base's non-provide list. inputMapping copies the quote
 * date, order action type and check flags. executeImpl runs either a legacy internal service or
 * executeOnAllMainNodes. outputData then packages the modified product feedback and the messages
 * into the output object, which the getter returns afterwards.
 */
package mellano.oms.cih.services.order;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.util.ListSet;
import mellano.epi.util.UniqueList;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApObjItem;
import mellano.oms.api.services.RetrieveAssignedProductForConfigurationInternal;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.osact.Initializer;

import com.mellano.cih.common.core.EntityIDBaseAssist;
import com.mellano.cih.common.datatypes.Message;
import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.assignedproduct.lib.APEnitityIDBaseIDVersionAssist;
import com.mellano.cih.services.assignedproduct.lib.AssignedProductRef;
import com.mellano.cih.services.oms.exceptions.CihRunTimeException;
import com.mellano.cih.services.oms.rvt.domain.OrderActionTypeRVT;
import com.mellano.cih.services.order.lib.RetrieveAssignedProductForConfigurationInput;
import com.mellano.cih.services.order.lib.RetrieveAssignedProductForConfigurationOutput;

import java.util.Collection;

/**
 * Service Description
 * RetrieveAssignedProductForConfiguration
 */
public class RetrieveAssignedProductForConfigurationService extends RetrieveProductForConfigurationInOrderService {

    private RetrieveAssignedProductForConfigurationInput input;
    private RetrieveAssignedProductForConfigurationOutput output;
    
    /**
     * Backs the isReturnRemovedSubproducts hook. Nothing here assigns it, so it stays false, and
     * inputMapping passes that value on to inputMappingForAdditional.
     */
    private boolean isReturnRemovedSubproducts = false;	
	@Override
	public boolean isReturnRemovedSubproducts() {
		return isReturnRemovedSubproducts;
	}	
    /**
     * Set Input - RetrieveAssignedProductForConfigurationInput
     * 
     * @param retrieveProdForConfig
     */
    public void setRetrieveAssignedProductForConfigurationInput( RetrieveAssignedProductForConfigurationInput retrieveProdForConfig ) {
        this.input = retrieveProdForConfig;
    }

    /**
     * Get Input
     * 
     * @return RetrieveAssignedProductForConfigurationInput
     */
    public RetrieveAssignedProductForConfigurationInput getRetrieveAssignedProductForConfigurationInput() {
        return this.input;
    }

    /**
     * Get Output
     * 
     * @return RetrieveAssignedProductForConfigurationOutput
     */
    public RetrieveAssignedProductForConfigurationOutput getRetrieveAssignedProductForConfigurationOutput() {
        return output;
    }

    /**
     * Set Output - RetrieveAssignedProductForConfigurationOutput
     * 
     * @param retrieveProdForConfig
     */
    public void setRetrieveAssignedProductForConfigurationOutput( RetrieveAssignedProductForConfigurationOutput retrieveProdForConfig ) {
        this.output = retrieveProdForConfig;
    }

    /**
     * Getting the data from the client mapping to RetrieveAssignedProductForConfigurationService input methods
     * 
     * @throws CihBaseException
     */
    @Override
    protected void inputMapping() throws CihBaseException {

        // A null input is rejected with a plain message. The order action type is demanded here
        // whatever the quotation and compatibility flags are set to.
        RetrieveAssignedProductForConfigurationInput input = getRetrieveAssignedProductForConfigurationInput();
        if ( null == input ) {
            throw new InvalidUsageException("Input parameter is empty");
        }
        setQuoteEffectiveDate(input.getQuoteEffectiveDate());
        OrderActionTypeRVT oaTypeRVT = input.getOrderActionType();
        ActionTypeTP.ActionType orderActionType = null;
        if ( oaTypeRVT == null )
            throw new InvalidUsageException(convertToCIHMessage(1000405, "OrderActionType"));
        
		// The string value of the RVT is used as the code to look up in the ActionTypeTP domain.
		orderActionType = (ActionTypeTP.ActionType) ActionTypeTP.def.findByCode(oaTypeRVT.getValueAsString());
	    setOrderActionType(orderActionType);
        // Hands the two check flags, the check options and the removed-subproducts setting to the
        // base in one call.
        inputMappingForAdditional(input.isCompatibilityCheckRequired(), input.isQuotationRequired(), input.getCompatibilityChecksOptions(),isReturnRemovedSubproducts());
    }

    @Override
    protected ErrorCode executeImpl() throws CihBaseException {
        // if old Foundation is deployed use the internal service implementation
    	
    	if (Initializer.isOldNPCFoundation()) {
        	RetrieveAssignedProductForConfigurationInternal internalService = RetrieveAssignedProductForConfigurationInternal.getInstance();
            // set modified NP to the service
            internalService.setModifiedNegotiatedProducts(getModifiedNegotiatedProducts());
            ErrorCode returnStatus = internalService.execute();
            // set quotation result
            setQuotationFaild( internalService.isQuotationFaild() );
            // return status code of the internal service
            return returnStatus;
    	}
    	
        // executeOnAllMainNodes reports quotation failure through this holder, which starts at
        // false and is copied into the service after the call. The returned ErrorCode is passed
        // through unchanged.
        BooleanHolder quotationFailed = new BooleanHolder(false);
        ErrorCode status = executeOnAllMainNodes(quotationFailed);
        setQuotationFaild( quotationFailed.value);
        return status;
    }

    @Override
    protected Object outputMapping() throws CihBaseException {
        
    	return super.outputMapping();

    }

    @Override
    protected void validateAndPopulateInputParams() throws CihBaseException {
        
        RetrieveAssignedProductForConfigurationInput input = getRetrieveAssignedProductForConfigurationInput();
        
        // These checks run before any lookup. The input needs at least one assigned product
        // reference. An order action type is required only when quotation or compatibility checks
        // are requested.
        if ( input == null )
            throw new InvalidUsageException( convertToCIHMessage(1000405, "Input") );
        
        if ( input.getAssignedProducts() == null || input.getAssignedProducts().length == 0){
        	throw new InvalidUsageException(convertToCIHMessage(1000405, "Input assigned products"));

        }
        
        if ( (input.isQuotationRequired() && input.getOrderActionType() == null) || (input.isCompatibilityCheckRequired() && input.getOrderActionType() == null )){
        	throw new InvalidUsageException(convertToCIHMessage(1000405, "Order Action Type"));

        }
        
        ApItem item = null;
        String apID, apVersionID;
        AssignedProductRef[] aps = input.getAssignedProducts();
        
        // Each reference is resolved by the first identifier it carries, in this order: assigned
        // product ID, then order action ID, then subscription ID. Null entries add nothing, and
        // neither do references that carry none of the three.
        for (int i = 0;i < aps.length; i++) {
            AssignedProductRef ap = aps[i];
            if ( ap == null)
            	continue;
            
            if ( ap.getAssignedProductID() != null ) {
                
            	// The assigned product ID is split into a base ID and a version ID. An empty base
            	// ID raises error 396 before any lookup is made.
            	apID = APEnitityIDBaseIDVersionAssist.getAPID(ap.getAssignedProductID());
            	if (!(Utils.isNotEmpty(apID))) {
            		throw new InvalidUsageException(convertToCIHMessage(396, "AssignedProductRef"));
            	}
                
                apVersionID = APEnitityIDBaseIDVersionAssist.getAPVersionID(ap.getAssignedProductID());
                
                // With a version ID, that exact version is loaded by primary key. Without one, the
                // currently assigned item is used, and a status other than success counts as not
                // found.
                if ( Utils.isNotEmpty(apVersionID) ) {
                    item = ApObjItem.queryByPrimaryKey( apID, apVersionID );
                    if ( item == null )
                            throw new InvalidUsageException(convertToCIHMessage(396, "AssignedProductRef"));
                    // An item in OR state takes its context from its own order action; an item in
                    // any other state uses its own context.
                    if ( item.getVersionStateVal() == APStateTP.OR )
                        item.setContext( item.getOrderActionVal(), null, false );
                    else
                        item.setOwnContext(false);
                } else {
                    ErrorCodeHolder oStatus = new ErrorCodeHolder();
                    item = ApController.getCurrentlyAssignedItem( apID, oStatus );
                    if ( (item == null) || (oStatus.value != ErrorCode.successCN) )
                            throw new InvalidUsageException(convertToCIHMessage(396, "AssignedProductRef"));
                }
                // Items on this path are accepted only if isItemActive passes. The order action
                // path below adds its item without that check.
                if ( !isItemActive(item))
                        throw new InvalidUsageException(convertToCIHMessage(396, "AssignedProductRef"));

                getNonProvideAssignedProducts().add(item);
            }
            else if ( ap.getOrderActionID() != null ) {
                // Populate the assigned product relate to the order action here
                OmOrderAction oa = retrieveOrderActions(ap.getOrderActionID());
                if ( oa == null )
                    throw new InvalidUsageException(convertToCIHMessage(396, "OrderAction"));
                // The AP item related to the order action is added as it is.
                getNonProvideAssignedProducts().add(oa.getAPITEM_RELVal());
            }
            else if ( ap.getSubscriptionID() != null ) {
                // Populate the assigned product for the specific subscriberID here
                String subscriberID = EntityIDBaseAssist.getOMSMasterId(ap.getSubscriptionID());
                Collection items = null;
                try{
                	// Only assigned-state (AS) items for the subscriber are searched. A
                	// DataManagerException is rethrown as the unchecked CihRunTimeException with
                	// the same message.
                	items = ApItem.findBySubscriberIdState( subscriberID,APStateTP.AS);
                }
                catch(DataManagerException dme){
                	throw new CihRunTimeException(dme.getMessage());
             
                }
                if ( items == null || items.isEmpty() )
                    throw new InvalidUsageException(convertToCIHMessage(396, "SubscriptionID"));
                
                // When there is a single match, the first iterator element is the item used.
                item = (ApItem) items.iterator().next();
                
                // When there are several matches, the collection is cast to ListSet, wrapped in a
                // holder and sorted through the first item's object. The last element of the
                // sorted set is taken; for example, with three AS versions the third in sorted
                // order is chosen.
                if ( items.size() > 1 ) {
                	// several versions found - sort them and take the last one
                	UniqueList versions = new UniqueList();
                	versions.addAll(items);
                	ListSetHolder versionsH = new ListSetHolder((ListSet) items);
                	item.getObjVal().doSortVersionsSet(versionsH);
                	item = (ApItem) versionsH.value.get(versionsH.value.size() - 1);
                }
                // Applies the same context rule as the versioned path before the item is added.
                if ( item.getVersionStateVal() == APStateTP.OR )
                    item.setContext( item.getOrderActionVal(), null, false );
                else
                    item.setOwnContext(false);
                getNonProvideAssignedProducts().add(item);
            }
        }
        
    }

	/**
	 * Returns true only when the final status is AC and the version state is AS or OR. For
	 * example, an AC item in any other state makes the caller raise error 396.
	 */
	protected boolean isItemActive(ApItem item) {
		if ((item.getFinalStatusVal() == APStatusTP.AC) && ((item.getVersionStateVal() == APStateTP.AS) || (item.getVersionStateVal() == APStateTP.OR))) {
			return true;
		} else {
			return false;
		}
	}
    
    /**
     * Populate the PCC with additional required info
     */
    @Override
    protected void mapPartialProdConfCtx() throws InvalidUsageException {
    	// The base fills the context first. The quotation flag and the order action type are then
    	// set on top of it.
    	super.mapPartialProdConfCtx();
        getProductConfCtx().setQuotationRequired(isQuotationRequired() );
        getProductConfCtx().setOrderActionType(getOrderActionType());
    }

    @Override
    protected Object outputData(Message[] messages) throws CihBaseException {
        
        // Builds the output from the base's modified product feedback and the given messages. It
        // stores the output so that the getter returns this same object after execution.
        RetrieveAssignedProductForConfigurationOutput retrieveOutput = new RetrieveAssignedProductForConfigurationOutput();
        // Set the modified Product Feedback to the output
        retrieveOutput.setAssignedProductsForConfiguration( getModifiedProductFeedback() );
        // Set the messages
        retrieveOutput.setInformationMessages(messages);
        
        setRetrieveAssignedProductForConfigurationOutput(retrieveOutput);
        
        return retrieveOutput;
    }
 
}
