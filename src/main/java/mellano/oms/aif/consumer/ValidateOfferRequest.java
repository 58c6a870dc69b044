/*
 * Converts an OfferRequest tree into a product offering instance and sends it to the
 * guided-selling validation operation inherited from ValidateProductOffering. Callers obtain an
 * instance from createAndInit, then set the offer request and customer ID. inputMapping builds the
 * instance through the recursive getPOI and adds the customer's sales rule context.
 * invokeAifOperation adds the sales context just before delegating to the parent. outputMapping
 * copies the service's validation flag into the inherited isValidationSucceded field.
 */
package mellano.oms.aif.consumer;

import mellano.epi.mapping.DataMapper;
import mellano.oms.connector.ApplicationSecurityException;
import mellano.oms.connector.ExternalSystemUnAvailableException;
import mellano.oms.connector.OperationException;
import mellano.oms.infra.Factory;
import mellano.oms.omsinterface.OfferRequest;
import mellano.oms.omsinterface.ProductRequest;

import com.mellano.informationmodel.productdomain.product.BundledProductOfferingInstance;
import com.mellano.informationmodel.productdomain.product.Product;
import com.mellano.informationmodel.productdomain.product.ProductInOffering;
import com.mellano.informationmodel.productdomain.product.ProductOfferingInstance;
import com.mellano.informationmodel.productdomain.product.ProductOfferingInstanceInProductBundle;
import com.mellano.informationmodel.productdomain.product.SimpleProductOfferingInstance;
import com.mellano.informationmodel.productdomain.productoffering.BundledProductOfferingOption;
import com.mellano.informationmodel.productdomain.productoffering.ProductOfferingProductSpecs;
import com.mellano.ordering.mapping.offer.PimOfferingFilter;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ValidateOfferRequest extends ValidateProductOffering{
	
	private OfferRequest offerRequest;
	
	/**
	 * Builds through Factory.CreateAnon and runs init, which stores fresh operation inputs and the
	 * service name. The offer request still has to be set before input mapping.
	 */
	public static ValidateOfferRequest createAndInit(){
		ValidateOfferRequest validateBundle = (ValidateOfferRequest)(Factory.CreateAnon(ValidateOfferRequest.class));
		validateBundle.init();
		return validateBundle;
	}
	
	public void setOfferRequest(OfferRequest offerRequest){
		this.offerRequest = offerRequest;
	}
	
	@Override
	public void inputMapping(){
		// getPOI returns null for a null request, so an unset offer request leaves the product
		// offering instance null.
		operationInputs.setProductOfferingInstance(getPOI(this.offerRequest));
		// The rule context is keyed by the customer ID stored on the parent through setCustomerId.
		operationInputs.setSalesRuleContext(PimOfferingFilter.getSalesRuleContext(getCustomerId()));

		
	}
	
	@Override
	public void invokeAifOperation() throws ExternalSystemUnAvailableException,
			ApplicationSecurityException, OperationException {

		// The sales context is fetched at invoke time rather than during input mapping,
		// immediately before the parent performs the call.
		operationInputs.setSalesContext(PimOfferingFilter.getSalesContextAndSetASMTicketOnAutoSession());
		super.invokeAifOperation();
	}

	/**
	 * When product requests exist, only the first one is used and any sub-offers are ignored.
	 * Otherwise each sub-offer becomes a bundle entry by recursion. Example: two sub-offers and no
	 * products give a bundle of two entries, each with an association ID equal to that
	 * sub-request's parentRelationID.
	 */
	public ProductOfferingInstance getPOI(OfferRequest request){
		
		if (request == null)
			return null;
		
		
		// Each recursion level resets the mapper context, switching catalog-detail mapping off
		// before the catalog lookups below.
		setContextOnDataMapper();
		
		ProductOfferingInstance poi = null;

		// A null list and an empty list both count as absent.
		boolean hasOffers = request.getOfferRequest()==null || request.getOfferRequest().isEmpty()?false:true;
		boolean hasProducts = request.getProductRequest()==null || request.getProductRequest().isEmpty()?false:true;
		
		
		if(hasProducts){	
			SimpleProductOfferingInstance simplePOI = new SimpleProductOfferingInstance();
			ProductRequest prodRequest = (ProductRequest) request.getProductRequest().iterator().next();
			String prodCatID = prodRequest.getCatalogItem().getcatalogID();
			Product product = new Product();
			PimOfferingFilter.catalogItem2Product(prodCatID, product);
			// If the catalog lookup leaves the product without an ID, a random UUID in OpExtn
			// identifies it instead.
			if(product.getID()==null){
				product.setOpExtn(UUID.randomUUID().toString());
			}
			ProductInOffering[] prodInoff = new ProductInOffering[1];
			
			prodInoff[0]=new ProductInOffering();
			prodInoff[0].setTopLevelProduct(product);
			ProductOfferingProductSpecs assoc = new ProductOfferingProductSpecs();
			assoc.setID("");
			prodInoff[0].setAssociationSpec(assoc);
			simplePOI.setTopLevelProducts(prodInoff);
			poi = simplePOI;
		}else if(hasOffers){
			BundledProductOfferingInstance bundledPOI = new BundledProductOfferingInstance();
			ProductOfferingInstanceInProductBundle[] poisInBundle = new ProductOfferingInstanceInProductBundle[request.getOfferRequest().size()];
			// Starting at -1 and incrementing at the top of the loop puts the first entry at index
			// 0.
			int i=-1;
			for (OfferRequest subRequest: request.getOfferRequest()){
				i++;
				poisInBundle[i]=new ProductOfferingInstanceInProductBundle();
				poisInBundle[i].setProductOfferingInstance(getPOI(subRequest));
				BundledProductOfferingOption assoc = new BundledProductOfferingOption();
				assoc.setID(subRequest.getparentRelationID());
				poisInBundle[i].setAssociationSpec(assoc);
				
			}
			bundledPOI.setContainedProductOfferingInstances(poisInBundle);
			poi = bundledPOI;
		}

		// This also runs when there are neither products nor offers, in which case poi is still
		// null, hence the null check below.
		PimOfferingFilter.catalogItem2ProductOfferingInstance(request.getCatalogItem().getcatalogID(), poi);

		if(poi != null && poi.getID()==null){
			poi.setOpExtn(UUID.randomUUID().toString());
		}
		
		return poi;
	}
	
	@Override
	public void outputMapping(){
		
		// Missing results count as a failed validation.
		this.setValidationSucceded(this.operationResults!=null?operationResults.isValidationSucceded():false);
	
	}
	
	protected void setContextOnDataMapper() {
		// Each call installs a new single-entry context map, replacing whatever contexts the
		// mapper held before.
		Map contextMap = new HashMap();
		contextMap.put("mapCatalogDetails",Boolean.FALSE);
		DataMapper.setMapContexts(contextMap);
		
	}
	
	

	
}
