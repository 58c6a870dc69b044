package mellano.oms.cih.services.assignedproduct;

import mellano.epi.reflect.Attribute;
import mellano.epi.util.ListSet;
import mellano.oms.apbiz.ApOffer;
import mellano.oms.apcore.ApItem;
import mellano.oms.cih.mapping.CihOrderingProductCatalogFilter;
import mellano.oms.cih.services.base.CihStatelessServiceBase;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.osmediation.MlCustomer;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcProductDefinition;
import mellano.oms.pc.ProductOfferDefinition;
import mellano.oms.pc.Relation;

import com.mellano.cih.common.core.EntityIDBaseAssist;
import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.assignedproduct.lib.CheckCustomerOffersInput;
import com.mellano.cih.services.assignedproduct.lib.CheckCustomerOffersOutput;
import com.mellano.cih.services.assignedproduct.lib.CustomerOfferResult;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogOfferID;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogProductID;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogProductIdentifier;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogRelationID;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * For each catalog offer in the input, reports whether the customer owns products under it. All
 * work happens in inputMapping and outputMapping.
 */
public class CheckCustomerOffersService extends CihStatelessServiceBase {
	
	//input params
	private CheckCustomerOffersInput input; 
	
	//output params
	private CheckCustomerOffersOutput output;
	
	/**
	 * Set in inputMapping; outputMapping reads it without a null check.
	 */
	private MlCustomer mlCustomer;

	/**
	 * Validated offers in input order; each entry, duplicates included, produces one result
	 * record.
	 */
	private List<ProductOfferDefinition> offersList = new ArrayList<ProductOfferDefinition>();

	//setters
	public void setCheckCustomerOffersInput(CheckCustomerOffersInput srvInput){
		input = srvInput;
	}
	
	//getters
	public CheckCustomerOffersOutput getCheckCustomerOffersOutput(){
		return output;
	}

	@Override
	@SuppressWarnings("deprecation")
	protected void inputMapping() throws CihBaseException{
		
		 // A missing reference, profile ID or customer ID at any level is rejected with message
		 // 1000391.
		 if(input.getCustomerProfileRef() == null ||
				 input.getCustomerProfileRef().getCustomerProfileID() == null || 
						 input.getCustomerProfileRef().getCustomerProfileID().getCustomerId() == null){

				IlMessage msg = new IlMessage(1000391, "CustomerID");
	    		throw new InvalidUsageException(msg.getMsgText());
			}
		 
		String customerID = input.getCustomerProfileRef().getCustomerProfileID().getCustomerId();
		if(customerID != null){
			// Only the customer ID takes part in the lookup; an unknown customer is rejected.
			mlCustomer = MlCustomer.GetCustomerByIDs(customerID, null, null, null);
			
	    	if(mlCustomer == null){
	    		IlMessage msg = new IlMessage(1000024);
            	throw new InvalidUsageException(msg.getMsgText());
				
	    	}
		}
		
		// At least one offer is required.
		if(input.getCatalogOffers() == null || input.getCatalogOffers().length == 0){
			//this is invalid argument flow, input included offers are mandatory
			IlMessage msg = new IlMessage(1000391, "CatalogOfferID");
    		throw new InvalidUsageException(msg.getMsgText());
		}else {
			// Validation stops at the first offer that has no master ID, is not found, or is not
			// of offer type.
			for(int i=0; i<input.getCatalogOffers().length; i++){
				OrderingCatalogOfferID currOffer = input.getCatalogOffers()[i];
				String offerCID = EntityIDBaseAssist.getOMSMasterId(currOffer);
				if(offerCID == null){
					//this is invalid argument flow, input included offer need contain ID
					IlMessage msg = new IlMessage(1000391, "CatalogOfferID");
		    		throw new InvalidUsageException(msg.getMsgText());
		    		
				}else{
					//extracting catalog item from PC according to given offerID
					PcCatalogItem catalogItem = PcCatalogItem.getCatalogItemByKey(offerCID);
					
					// Not-found items and non-offer items report the same message, 1000367, with
					// the offer ID.
					if(catalogItem == null){
						//PC offer item by given offerID in input is not found 
						IlMessage msg = new IlMessage(1000367, offerCID);
			    		throw new InvalidUsageException(msg.getMsgText());
			    		
					}else if(catalogItem.getitemType() != CatalogItemTypeTP.OF){
						//PC item which found with given offerID is not offer type
						IlMessage msg = new IlMessage(1000367, offerCID);
			    		throw new InvalidUsageException(msg.getMsgText());
			    		
					}else{
						// The cast is reached only for items of type OF.
						ProductOfferDefinition pcOffer = (ProductOfferDefinition)catalogItem;
						offersList.add(pcOffer);
					}
				}
			}
		}
	}

	@Override
	protected ErrorCode executeImpl() throws CihBaseException{
		
		// Nothing to do here; the ownership query runs in outputMapping.
		return ErrorCode.successCN;
	}
	
	
	
	/**
	 * An item counts as owned when its version state is OR, or when it is AS with item status AC
	 * or SU. Any other combination is skipped.
	 */
	protected boolean ownByCustConditions(ApItem apItem){
		//ownership specific conditions
		if(!((apItem.getVersionStateVal() == APStateTP.OR)||
					(apItem.getVersionStateVal() == APStateTP.AS && 
					(apItem.getItemStatusVal() == APStatusTP.AC ||
					 apItem.getItemStatusVal() == APStatusTP.SU)))){
	          //in this case the current apItem not own by cust. so go to the next assignedProductItem.
			return false;
	    }
		
		return true;
	}

	@Override
	protected Object outputMapping() throws CihBaseException{
		ErrorCode errorCode = null;
		
		// Matched by position with vals: the customer ID to _customerId and the offer CID to
		// _catalogItemId.
		Attribute[] attrs =  new Attribute[] { ApItem._customerId, ApItem._catalogItemId };
		
		String customerID = mlCustomer.getcustomerId();
		List <CustomerOfferResult> resultList = new ArrayList<CustomerOfferResult>();
		
		//iteration on all offers from input
		for(ProductOfferDefinition pcOffer : offersList){
			
			CustomerOfferResult outputRecord = new CustomerOfferResult();
			
			OrderingCatalogOfferID catOffID = CihOrderingProductCatalogFilter.cidVersionAndExternalID2OrderingCatalogOfferID(pcOffer.getCIdVal(), 
					pcOffer.getVersionIdVal(), 
					pcOffer.getExternalIdVal());
			outputRecord.setCatalogOfferID(catOffID);
			
			Object[] vals = new Object[] { customerID, pcOffer.getCIdVal()};
			List<ApOffer> apOfferList = new ArrayList<ApOffer>();
			errorCode = IlQuery.getEntityByMultipleAttr(ApOffer.class, attrs, vals, apOfferList);
			// A failed query returns the error code in place of the output, and results already
			// built for earlier offers are dropped.
			if (errorCode != ErrorCode.successCN) {
				return errorCode;
				
			}

			// Collects owned products across all of the customer's instances of this offer, and
			// the owned flag is set from this running list. If the customer holds no instance, the
			// record reports not owned with no included products.
			List<OrderingCatalogProductIdentifier> productsOutputList = new ArrayList<OrderingCatalogProductIdentifier>();
			outputRecord.setOwnedByCustomer(false);
			outputRecord.setIncludedProducts(new OrderingCatalogProductIdentifier[0]);
			
			//iteration on all current offers of the customer
			for (ApOffer apOffer : apOfferList){
				//setting default ctx
				apOffer.setDefaultContext();
				//---iteration on all products on current offer ---
				ListSet products = apOffer.getProducts();
				// Raw iterator; each element is cast to ApItem.
				Iterator it = products.iterator();
			    while(it.hasNext()){
			    	ApItem apItem = (ApItem)it.next();
			    	if(!ownByCustConditions(apItem)){
			    		continue;
			    	}
			    	// get pc product of the apItem
					PcProductDefinition productDef = apItem.getProductDefinition();
					//build ordering catalog product ID
					OrderingCatalogProductID catProdID = CihOrderingProductCatalogFilter.cidVersionAndExternalID2OrderingCatalogProductID(productDef.getCIdVal(), productDef.getVersionIdVal(), productDef.getExternalIdVal());
					
					OrderingCatalogProductIdentifier productIdnt = new OrderingCatalogProductIdentifier(); 
					productIdnt.setCatalogProductID(catProdID);
					//get the catalog relation id from the pc offer 
						Relation rel = pcOffer.getRelationToProduct(productDef);
						OrderingCatalogRelationID catRelID = CihOrderingProductCatalogFilter.relationIDAndVersion2OrderingCatalogRelationID(rel.getRelationIdVal(), 
								rel.getVersionIdVal());
						productIdnt.setCatalogRelationID(catRelID);
						productsOutputList.add(productIdnt);

			    	}
				
			    	//checking if was found any product to current offer.
			    	if(productsOutputList.isEmpty()){
						//if no product was found on the current offer - ownedByCustomer = false
						outputRecord.setOwnedByCustomer(false);
						
					}else{
						//if there are any owned products as part of current offer - ownedByCustomer = true
						outputRecord.setOwnedByCustomer(true);
					}
			    	
			    	//putting an array from list 
					outputRecord.setIncludedProducts(productsOutputList.toArray(new OrderingCatalogProductIdentifier[productsOutputList.size()]));
				}
			//adding result per offer
			resultList.add(outputRecord);
		}
		
		//init the output
		output = new CheckCustomerOffersOutput();
		// Results keep the order of offersList.
		output.setCustomerOfferResult(resultList.toArray(new CustomerOfferResult[resultList.size()]));
		
		return output;
	}

}
