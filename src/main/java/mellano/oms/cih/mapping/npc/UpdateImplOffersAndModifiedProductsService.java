/*
 * Collects the offer nodes from the internal order input and the implemented offers from the order
 * base input. It pushes those offers onto their offer nodes through UpdateImplementedOffers, then
 * validates and updates each modified product marked for update against the main node with the
 * same temporary ID. Both inputs must be set through the setters before execute, because
 * executeImpl and updateModifiedProducts read them without a null check. The first non-success
 * status from the offer update or from any product step stops the run and is returned, and empty
 * protected hooks mark fixed points around each delegated service.
 */
package mellano.oms.cih.mapping.npc;

import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.InnerServiceBase;
import mellano.oms.infra.domains.ItemActionTP;
import mellano.oms.npc.NPCMainNode;
import mellano.oms.npc.OfferNode;
import mellano.oms.ocs.lib.CreateAndUpdateOrderInternalInput;
import mellano.oms.ocs.lib.OrderActionInfo;

import com.mellano.cih.services.order.lib.OrderBaseInput;
import com.mellano.cih.services.orderaction.lib.OrderActionData;
import com.mellano.cih.services.orderingactivities.lib.ImplementedOffer;
import com.mellano.cih.services.orderingactivities.lib.ImplementedProduct;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UpdateImplOffersAndModifiedProductsService extends InnerServiceBase {
	protected OrderBaseInput orderBaseInput;
	protected CreateAndUpdateOrderInternalInput createAndUpdateOrderInternalInput;

	/**
	 * set OrderBaseInput
	 *
	 * @param inputPar
	 */
	public void setOrderBaseInput(OrderBaseInput inputPar) {
		this.orderBaseInput = inputPar;
	}

	public void setCreateAndUpdateOrderInternalInput (CreateAndUpdateOrderInternalInput internalInput){
		this.createAndUpdateOrderInternalInput = internalInput;
	}

	/**
	 * Delegate services are created anew by the factory on each use and stored here, so the field
	 * holds the instance being executed while its surrounding hooks run.
	 */
	protected UpdateImplementedOffers updateImplementedOffers;
	protected ValidateImplementedProduct validateImplementedProduct;
	protected UpdateImplementedProduct updateImplementedProduct;


	@Override
	protected ErrorCode executeImpl ()
	{
		ErrorCode status = ErrorCode.successCN;
		List<OfferNode> offerNodes = new ArrayList<OfferNode>();
		List<ImplementedOffer> implOffers = new ArrayList<ImplementedOffer>();


		// The if has no braces and guards the whole loop, so a null list of order action infos
		// leaves offerNodes empty.
		if(createAndUpdateOrderInternalInput.getOrderActionInfos() != null)
		for(OrderActionInfo oaInfo : createAndUpdateOrderInternalInput.getOrderActionInfos()){
			if(oaInfo.getRelatedOfferNodes()!=null && !oaInfo.getRelatedOfferNodes().isEmpty()){
				offerNodes.addAll(oaInfo.getRelatedOfferNodes());
			}
		}

		if(orderBaseInput.getOrderActions() != null)
		for(OrderActionData oaData : orderBaseInput.getOrderActions()){
			// Implemented offers of every order action are flattened into one list, so all of them
			// go through a single UpdateImplementedOffers run.
			if(oaData.getImplementedOffers() != null &&  oaData.getImplementedOffers().length > 0){
				implOffers.addAll(Arrays.asList(oaData.getImplementedOffers()));
			}
		}

		// Offers are updated before products; if the offer update fails, modified products are not
		// touched.
		status = updateImplementedOffers(implOffers, offerNodes);
		if (status != ErrorCode.successCN)
		{
			return status;
		}

		status = updateModifiedProducts();

		return status;
	}


	private ErrorCode updateImplementedOffers(List<ImplementedOffer> implOffers, List<OfferNode> offerNodes)
	{
		ErrorCode status = ErrorCode.successCN;

		// With no implemented offers the method returns success without creating the delegate
		// service.
		if (implOffers == null || implOffers.isEmpty()) {
			return status;
		}

		ImplementedOffer implOffersArry[] = (ImplementedOffer[])(implOffers.toArray(new ImplementedOffer[implOffers.size()]));

		updateImplementedOffers = (UpdateImplementedOffers)Factory.CreateAnon(UpdateImplementedOffers.class);

		updateImplementedOffers.setImplOfferArr(implOffersArry);
		// Configuration update stays on but initiation rules are switched off, while
		// UpdateImplementedOffers defaults both to true.
		updateImplementedOffers.setToUpdateConfiguration(true);
		updateImplementedOffers.setActivateInitiationRules(false);
		// The same list object is handed over, so nodes the delegate creates or removes change
		// offerNodes here as well.
		updateImplementedOffers.setOfferNodeList(offerNodes);

		preUpdateImplementedOffersHook();

		status = updateImplementedOffers.execute();

		// The post hook runs whatever status the delegate returned.
		postUpdateProductsOnOfferHook();
		return status;
	}

	protected void postUpdateProductsOnOfferHook() {
		// Empty Hook
	}

	protected void preUpdateImplementedOffersHook() {
		// Empty Hook
	}


	/*
	 * Updates the modified products whose action is update and that have a related main node
	 */
	protected ErrorCode updateModifiedProducts()
	{
		ErrorCode status = ErrorCode.successCN;
		// Keyed by temporary ID; if two main nodes share an ID, the later one put replaces the
		// earlier.
		Map<String, NPCMainNode> mainNodesByTmpID = new HashMap<String, NPCMainNode>();

		List<OrderActionInfo> oaInfos = createAndUpdateOrderInternalInput.getOrderActionInfos();
		if(oaInfos!=null && !oaInfos.isEmpty()){
			for(OrderActionInfo oaInfo : oaInfos){
				List<NPCMainNode> mainNodes= oaInfo.getRelatedMainNodes();
				if(mainNodes!=null && !mainNodes.isEmpty()){
					for(NPCMainNode mainNode : mainNodes){
						mainNodesByTmpID.put(mainNode.getTemporaryID(), mainNode);
					}
				}
			}
		}

		OrderActionData oaData [] = orderBaseInput.getOrderActions();
		if(oaData !=null && oaData.length>0){

			for(int i=0;i<oaData.length;i++){
				ImplementedProduct[] modifiedProducts = oaData[i].getModifiedProducts();

				if(modifiedProducts!=null && modifiedProducts.length>0){
					for(int j=0;j<modifiedProducts.length;j++){
						ImplementedProduct modifiedProduct = modifiedProducts[j];
						// Removing the entry means each main node is used at most once: a second
						// modified product with the same temporary ID finds nothing, and the entry
						// is consumed even when the action is not update.
						NPCMainNode mainNode = mainNodesByTmpID.remove(modifiedProduct.getTemporaryID());
						// Only products whose action code equals the UP code are processed; a null
						// action or any other code is skipped.
						if(mainNode!=null && modifiedProduct.getAction()!=null && ItemActionTP.UP.getCode().equals(modifiedProduct.getAction().getValueAsString()))
						{
							status = validateAndUpdateImplementedProduct(modifiedProducts[j], mainNode);
							if (status != ErrorCode.successCN)
							{
								return status;
							}
						}
					}
				}
			}
		}
		return status;
	}

	private  ErrorCode validateAndUpdateImplementedProduct(ImplementedProduct implProduct, NPCMainNode mainNode)
	{
		// The initial error value is always overwritten by the validation result.
		ErrorCode status = ErrorCode.errorCN;

		validateImplementedProduct = (ValidateImplementedProduct)Factory.CreateAnon(ValidateImplementedProduct.class);

		validateImplementedProduct.setMainImpl(implProduct);
		validateImplementedProduct.setMainNode(mainNode);

		preValidateImplementedProductHook();
		status = validateImplementedProduct.execute();

		// The update service runs only after validation succeeds; a failed validation status is
		// returned as is, and both post hooks are skipped.
		if (status == ErrorCode.successCN)
		{
			postValidateImplementedProductHook();

			updateImplementedProduct = (UpdateImplementedProduct)Factory.CreateAnon(UpdateImplementedProduct.class);
			updateImplementedProduct.setMainImpl(implProduct);
			updateImplementedProduct.setMainNode(mainNode);

			preUpdateImplementedProductHook();
			status = updateImplementedProduct.execute();

			if (status != ErrorCode.successCN)
			{
				return status;
			}

			// The post-update hook runs only when the update succeeded.
			postUpdateImplementedProductHook();
		}

		return status;
	}

	protected void postUpdateImplementedProductHook() {
		// Empty Hook
	}

	protected void preUpdateImplementedProductHook() {
		// Empty Hook
	}

	protected void postValidateImplementedProductHook() {
		// Empty Hook
	}

	protected void preValidateImplementedProductHook() {
		// Empty Hook
	}

}
