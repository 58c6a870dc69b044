package mellano.oms.npc;

import mellano.epi.util.ListSet;
import mellano.oms.apbiz.ApOffer;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApManager;
import mellano.oms.apcore.ApProductBldr;
import mellano.oms.apcore.ApProductBldrHolder;
import mellano.oms.apcore.ApService_Create;
import mellano.oms.apcore.ApVersion;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.InnerServiceBase;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcComponentDefinition;
import mellano.oms.pc.PcProductDefinition;
import mellano.oms.pc.Relation;

/**
 * This class used for creating a native item element that maps to the provided fictitious one
 */
public class ConvertFictitiousItem extends InnerServiceBase {

	protected ApOffer offer;
	protected NPCMainNode mainNode;
	protected OmOrderAction orderAction;

	//
	// Setters
	//
	public void setMainNode(NPCMainNode mainNode) {
		this.mainNode = mainNode;
	}

	public void setOffer(ApOffer offer) {
		this.offer = offer;
	}

	public void setOrderAction(OmOrderAction orderAction) {
		this.orderAction = orderAction;
	}

	@Override
	protected ErrorCode executeImpl() {

		// Get the fictitious item of the order action and alter its version state
		ApItem fictItem = orderAction.getAPITEM_RELVal();
		// The state change and the attribute removal below are not undone if a later step returns
		// an error.
		fictItem.setVersionStateVal(APStateTP.OR);

		// Remove the '_serviceType' parameter from fictitious item
		ApVersion.eraseNamedAttribute(fictItem, ApItem._serviceType);

		// Get connection between offer and product as defined in catalog
		Relation relationToOffer = mainNode.getRelationToOffer();
		PcProductDefinition pcProductDef = (PcProductDefinition)(relationToOffer.getCHILDVal());

		OmOrder order = this.orderAction.getorder();

		// Create Ap builder
		ApProductBldr apBuilder = null;
		// The holder is an out-parameter: prepareAPBuilder fills it, and apBuilder is read back
		// from it afterwards.
		ApProductBldrHolder apBuilderH = new ApProductBldrHolder(apBuilder);

		// Uses a PR action type, whatever order action type the main node carries.
		ErrorCode status =
			ApManager.prepareAPBuilder(
				order,
				ActionTypeTP.PR,
				pcProductDef,
				true,
				apBuilderH);
		apBuilder = apBuilderH.value;

		// On failure the builder from the holder is not touched.
		if (status != ErrorCode.successCN) {
			return status;
		}

		// Fill up Pc relation in apBuilder
		apBuilder.setRootRelationVal(relationToOffer);
		apBuilder.setQuantityVal(1);
		// No new order action is created; the existing order action is attached to the builder
		// instead.
		apBuilder.setCreateNewOAVal(false);
		apBuilder.setBulkIndicatorVal(false);
		apBuilder.setCreateSubTreeVal(false);

		// do not create fictitious item (no call to ApService_Create.createProduct)
		// just attach fictitious item to Ap builder
		apBuilder.setMainOrderActionVal(orderAction);

		// and initialize it
		status = ApService_Create.initMainItem(fictItem, apBuilder);
		if (status != ErrorCode.successCN) {
			return status;
		}

		// The cast below assumes the product's main component is a PcComponentDefinition.
		Relation prevRelation = pcProductDef.getRelationToMainComponent();
		PcCatalogItem mainComponent = prevRelation.getCHILDVal();
		status = fictItem.initItem(mainComponent, prevRelation);
		if (status != ErrorCode.successCN) {
			return status;
		}

		// set catalog ID, version number and realation of Ap item
		fictItem.initCatalogItemWithLastPCVersion();

		// get service type from PC component definition
		PcComponentDefinition pcComp = (PcComponentDefinition)mainComponent;
		fictItem.setServiceTypeVal(pcComp.getServiceType());

		// add fictitious mainItem and its owner to orderAction item list
		ListSet allApVersions = orderAction.getAP_VERSIONsVal();
		allApVersions.add(fictItem);
		allApVersions.add(fictItem.getOwner());
		orderAction.setAP_VERSIONsVal(allApVersions);

		mainNode.setItem(fictItem);
		mainNode.setOrderAction(orderAction);

		// add fictitious item to product List

		status = offer.addProduct(fictItem, relationToOffer);

		// The outcome of adding the product to the offer is the method's result.
		return status;
	}
}
