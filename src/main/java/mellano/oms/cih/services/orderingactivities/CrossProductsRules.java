/*
 * Registers a thread-local set of cross products and runs initiation rules on them, leaving the
 * calculation of that set to subclasses. prepareCrossProductsAndActivateInitRules does this only
 * when no cross products are registered yet, and records that it did so in cleanCrossProducts.
 * onFinally ends the thread-local set only in that case, so a call made while another set is
 * active does not clear it.
 */
package mellano.oms.cih.services.orderingactivities;

import mellano.oms.apcore.rule_services.om.DynamicProductCreationException;
import mellano.oms.apcore.rule_services.rules.RuleAuxMethodsInterface;
import mellano.oms.apcore.rule_services.rules.RuleServices;
import mellano.oms.apcore.rule_services.rules.RulesImplementation;
import mellano.oms.api.services.lib.ProductConfigurationContext;
import mellano.oms.cih.services.base.CihStatelessServiceBase;
import mellano.oms.ocs.lib.OrderActionInfo;
import mellano.oms.osact.Initializer;

import com.mellano.cih.exception.DataNotFoundException;

import java.util.HashSet;
import java.util.List;

public abstract class CrossProductsRules extends CihStatelessServiceBase{

	/**
	 * True only when this instance started the thread-local cross products itself.
	 */
	protected boolean cleanCrossProducts = false;

	protected void prepareCrossProductsAndActivateInitRules(ProductConfigurationContext productConfCtx) throws DataNotFoundException {

		try{
			if(RulesImplementation.getCrossProducts()==null || RulesImplementation.getCrossProducts().isEmpty()){
				
				HashSet<RuleAuxMethodsInterface> crossProducts = calculateCrossProducts();
				
			RulesImplementation.startCrossProductsTls(crossProducts);
			cleanCrossProducts = true;
				
			//activate initiation rules
			RuleServices.activateInitiationRulesOnProducts(crossProducts,productConfCtx);
			
			}
		}catch(DynamicProductCreationException e){
			// Failures while creating products dynamically reach callers as missing data.
			throw new DataNotFoundException(e);
		}
	}

	//polymorphic method to calculate cross products 
	protected abstract HashSet<RuleAuxMethodsInterface> calculateCrossProducts();


	/**
	 * 
	 * method to fetch cross product by orderAction
	 * */
	protected HashSet<RuleAuxMethodsInterface> calculateCrossProductsByOAInfo(
			List<OrderActionInfo> orderActionInfoList) {
		
		HashSet<RuleAuxMethodsInterface> crossProducts =null;
		// A null list yields null rather than an empty set.
		if(orderActionInfoList!=null){
			crossProducts = new HashSet<RuleAuxMethodsInterface>();
			HashSet<RuleAuxMethodsInterface> orderActionInfoProducts = new HashSet<RuleAuxMethodsInterface>();
			for (OrderActionInfo orderActionInfo : orderActionInfoList) {
						// The foundation flag chooses between the product-and-offer form and the
						// main-node-and-offer-node form of each order action's related data. In
						// both cases the results of all order actions are merged into one set, and
						// duplicates collapse.
						if (Initializer.isOldNPCFoundation())
								orderActionInfoProducts = RulesImplementation
										.getInstance()
										.calculateCrossProducts(
												orderActionInfo
														.getRelatedProducts(),
												orderActionInfo
														.getRelatedOffers());
							else
								orderActionInfoProducts = RulesImplementation
								.getInstance().calculateCrossProductNodes(
												orderActionInfo
														.getRelatedMainNodes(),
												orderActionInfo
														.getRelatedOfferNodes());
						crossProducts.addAll(orderActionInfoProducts);
			}
		}
		return crossProducts;
	}

	/**
	 * resets cross products on TLS completing the init action for those cross products.
	 */
	protected void onFinally() {
		if(cleanCrossProducts) {
			RulesImplementation.endCrossProductsTls();
		}

	}

}
