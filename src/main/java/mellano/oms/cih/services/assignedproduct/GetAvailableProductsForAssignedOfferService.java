/*
 * Lists, for each assigned offer given in the input, the products that can still be added to it.
 * The input mapping resolves each offer reference to a stored offer item and fills assignedOffers.
 * Execution then reads that list: for every product relation of the offer's catalog definition it
 * starts from the relation's maximum quantity and subtracts one for each product already under the
 * offer. Positive remainders are stored per offer in mTheMap, which the output mapping reads to
 * build one entry per offer with its products and offer definition. It returns only an information
 * message when there is nothing to offer.
 */
package mellano.oms.cih.services.assignedproduct;

import mellano.epi.mapping.DataMapper;
import mellano.epi.util.ListSet;
import mellano.oms.apbiz.ApOffer;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApItem;
import mellano.oms.cih.services.orderingactivities.ActivityServiceBase;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcProductDefinition;
import mellano.oms.pc.ProductOfferDefinition;
import mellano.oms.pc.Relation;

import com.mellano.cih.common.core.EntityIDBaseAssist;
import com.mellano.cih.common.datatypes.Message;
import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.assignedproduct.lib.AssignedOffer;
import com.mellano.cih.services.assignedproduct.lib.AssignedOfferID;
import com.mellano.cih.services.assignedproduct.lib.AssignedOfferRef;
import com.mellano.cih.services.assignedproduct.lib.AvailableProductsForAssignedOffer;
import com.mellano.cih.services.assignedproduct.lib.AvailableProductsForAssignedOfferInput;
import com.mellano.cih.services.assignedproduct.lib.AvailableProductsForAssignedOfferOutput;
import com.mellano.cih.services.orderingactivities.lib.AvailableOffer;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogProduct;
import com.mellano.cih.services.orderingproductcatalog.lib.ProductQuantity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class GetAvailableProductsForAssignedOfferService extends ActivityServiceBase {

	/**
	 * Set by the setter; if it is still null at input mapping, the call fails with message
	 * 1000087.
	 */
	private AvailableProductsForAssignedOfferInput input;

	/**
	 * Keyed by resolved offer; because it is a HashMap, output entries follow hash order, not the
	 * order of the input references.
	 */
	private Map<ApOffer, List<ProductQuantity>> mTheMap = new HashMap<ApOffer, List<ProductQuantity>>();
	/**
	 * Filled in the same order as the input references and consumed by executeImpl.
	 */
	private List<ApOffer> assignedOffers;

	public GetAvailableProductsForAssignedOfferService() {
		super();
	}

	public void setAvailableProductsForAssignedOfferInput(
			AvailableProductsForAssignedOfferInput iAvailableProductsForAssignedOfferInput) {
		this.input = iAvailableProductsForAssignedOfferInput;
	}

	public AvailableProductsForAssignedOfferOutput getAvailableProductsForAssignedOfferOutput() {
		return (AvailableProductsForAssignedOfferOutput) getOutput();
	}

	public void setAvailableProductsForAssignedOfferOutput(AvailableProductsForAssignedOfferOutput svcOutput) {
		setOutput(svcOutput);
	}

	protected void inputMapping() throws CihBaseException {
		// The helper always throws, so nothing below runs when the input is missing.
		if (input == null)
			throwInvalidUsageException(1000087, null, ErrorCode.errorCN);

		// An empty reference array leaves assignedOffers empty, which later produces only
		// information message 100004.
		AssignedOfferRef[] offerRefs = input.getAssignedOfferRefs();
		assignedOffers = new ArrayList<ApOffer>();
		for (int i = 0; i < offerRefs.length; i++) {
			ApOffer apOffer = getApOfferItemByAssignedOfferRef(offerRefs[i]);
			assignedOffers.add(apOffer);
		}

	}

	protected ErrorCode executeImpl() throws CihBaseException {

		for (ApOffer apOffer : assignedOffers) {
			// Example: a product relation with maximum 3 and two existing products under the offer
			// ends at 1; with maximum 1 and one existing product it ends at 0 and is dropped.
			Map<Relation, Integer> quantityMap = checkMaxQuantity(apOffer);
			// Must follow checkMaxQuantity, since it decrements the entries that call created.
			updateAssignedQuantities(apOffer, quantityMap);
			List<ProductQuantity> lst = getProductQuantityList(quantityMap);
			mTheMap.put(apOffer, lst);
		}
		return ErrorCode.successCN;
	}

	protected Object outputMapping() throws CihBaseException {
		List<AvailableProductsForAssignedOffer> outputList = new ArrayList<AvailableProductsForAssignedOffer>();
		AvailableProductsForAssignedOffer[] availableProductsForAssignedOffer;
		List<ProductQuantity> lst = new ArrayList<ProductQuantity>();
		// Becomes true once any single offer has at least one available product.
		boolean hasProducts = false;

		for (ApOffer apOffer : mTheMap.keySet()) {
			AssignedOffer ao = new AssignedOffer();
			DataMapper.map(IlSession.getSession(), apOffer, ao);

			lst = mTheMap.get(apOffer);
			ProductQuantity[] pq = (ProductQuantity[]) lst.toArray(new ProductQuantity[lst.size()]);
			if (lst.size() > 0)
				hasProducts = true;

			AvailableProductsForAssignedOffer apfa = new AvailableProductsForAssignedOffer();
			apfa.setAssignedOffer(ao);
			apfa.setQuantity(pq);

			AvailableOffer availOffer = new AvailableOffer();
			ProductOfferDefinition pcOffer = (ProductOfferDefinition) apOffer.getCatalogItem();
			DataMapper.map(IlSession.getSession(), pcOffer, availOffer);
			apfa.setAvailableOffer(availOffer);

			outputList.add(apfa);
		}
		// A new output object is set here, so anything set on an earlier output is replaced.
		setOutput(new AvailableProductsForAssignedOfferOutput());
		// When there are no offers, or none of them has available products, only information
		// message 100004 is returned and no offers are set.
		if (outputList.isEmpty() || !hasProducts) {
			Message[] messages = new Message[1];
			messages[0] = new Message();
			IlMessage msg = new IlMessage(100004);

			DataMapper.map(IlSession.getSession(), msg, messages[0]);
			getAvailableProductsForAssignedOfferOutput()
					.setInformationMessages(messages);

		} else {
			// Every offer is included here, even those whose product array is empty, as long as
			// one offer has products.
			availableProductsForAssignedOffer = (AvailableProductsForAssignedOffer[]) outputList
					.toArray(new AvailableProductsForAssignedOffer[outputList.size()]);
			getAvailableProductsForAssignedOfferOutput()
					.setAvailableProductsForAssignedOffer(availableProductsForAssignedOffer);
		}
		super.outputMapping();
		return getAvailableProductsForAssignedOfferOutput();
	}

	/**
	 * Builds the message text from the id and parameters through the data mapper and always throws
	 * InvalidUsageException carrying that text.
	 */
	private void throwInvalidUsageException(int msgId, Object[] parameters, ErrorCode errorCode)
			throws InvalidUsageException {
		Message message = new Message();
		IlMessage msg = new IlMessage(msgId, parameters, true);
		DataMapper.map(IlSession.getSession(), msg, message);
		throw new InvalidUsageException(message.getMessageText());
	}

	protected ApOffer getApOfferItemByAssignedOfferRef(AssignedOfferRef assignedOfferRef) throws CihBaseException {
		AssignedOfferID aoid = assignedOfferRef.getAssignedOfferID();
		if (aoid == null) {
			throwInvalidUsageException(1000087, null, ErrorCode.errorCN);
		}

		// Converts the external offer id into the master id used for the item lookup and in the
		// error message.
		String apID = EntityIDBaseAssist.getOMSMasterId(aoid);
		ErrorCodeHolder oErr = new ErrorCodeHolder();
		// Looks the item up as of the maximum date, so the result is the item valid at the latest
		// point in time.
		ApItem apItem = ApController.getItemByDate(apID, DateTime.getMaxTime(), oErr);
		// A failure code or a null item both end in message 1000225 naming the id.
		if (oErr.value != ErrorCode.successCN || apItem == null) {

			throwInvalidUsageException(1000225, new Object[] { apID }, oErr.value);
		}
		PcCatalogItem cItem = apItem.getCatalogItem();
		// Only items whose catalog type is OF are accepted, which makes the cast to ApOffer below
		// valid.
		if (cItem.getItemTypeVal() != CatalogItemTypeTP.OF) {
			throwInvalidUsageException(1000225, new Object[] { apID }, ErrorCode.errorCN);
		}

		return (ApOffer) apItem;
	}

	private List<ProductQuantity> getProductQuantityList(Map<Relation, Integer> quantityMap) {
		List<ProductQuantity> lst = new ArrayList<ProductQuantity>();
		for (Iterator iterator = quantityMap.keySet().iterator(); iterator.hasNext();) {
			Relation rel = (Relation) iterator.next();
			int qnt = (quantityMap.get(rel)).intValue();
			// Zero and negative remainders, such as when more products exist than the maximum
			// allows, are left out of the list.
			if (qnt > 0) {
				// The cast holds because checkMaxQuantity keeps only relations whose child has
				// type PR.
				PcProductDefinition pci = (PcProductDefinition) rel.getCHILDVal();
				OrderingCatalogProduct ocp = new OrderingCatalogProduct();
				DataMapper.map(IlSession.getSession(), pci, ocp);
				ProductQuantity prodQuantity = new ProductQuantity();
				prodQuantity.setOrderingCP(ocp);
				prodQuantity.setQuantity(qnt);
				lst.add(prodQuantity);
			}
		}
		return lst;
	}

	private void updateAssignedQuantities(ApOffer apOffer, Map<Relation, Integer> oQuantityMap) {
		ListSet products = apOffer.getProducts();
		ProductOfferDefinition pcOffer = (ProductOfferDefinition) apOffer.getCatalogItem();
		for (Iterator iterator = products.iterator(); iterator.hasNext();) {
			ApItem apItem = (ApItem) iterator.next();
			Relation rel = apItem.getRootRelationVal();
			int qnt = (oQuantityMap.get(rel)).intValue();
			// Each existing product lowers its root relation's count by one, with no lower bound;
			// the result may go below zero.
			oQuantityMap.put(rel, new Integer(qnt - 1));
		}

	}

	private Map<Relation, Integer> checkMaxQuantity(ApOffer apOffer) {
		Map<Relation, Integer> quantityMap = new HashMap<Relation, Integer>();
		ProductOfferDefinition pcoferdef = (ProductOfferDefinition) apOffer.getCatalogItem();
		List<Relation> relationSet = pcoferdef.getSubRelations();

		for (Iterator iterator = relationSet.iterator(); iterator.hasNext();) {
			Relation rel = (Relation) iterator.next();
			PcCatalogItem pcci = rel.getCHILDVal();
			// Relations to children of any other type are skipped, so only product relations get a
			// starting quantity.
			if (pcci.getItemTypeVal() == CatalogItemTypeTP.PR) {
				quantityMap.put(rel, new Integer(rel.getMaximumQuantityVal()));

			}

		}
		return quantityMap;
	}
}
