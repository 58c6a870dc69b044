package mellano.oms.cih.mapping;

import mellano.epi.mapping.DataMapper;
import mellano.epi.util.ListSet;
import mellano.oms.apbiz.ApOffer;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.rule_services.om.NegotiatedOffer;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.AHModeTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.DateContextTP;
import mellano.oms.infra.domains.OrderActionOperationTP;
import mellano.oms.infra.domains.ProductOfferingRelationRoleTP;
import mellano.oms.osact.foundation.SelectOffersAndProducts;
import mellano.oms.pc.ChargeRelation;
import mellano.oms.pc.CompositeCatalogItem;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcChargeCode;
import mellano.oms.pc.PcOfferToOffers;
import mellano.oms.pc.PcPricePlan;
import mellano.oms.pc.PcProductDefinition;
import mellano.oms.pc.ProductOfferDefinition;
import mellano.oms.pc.Relation;
import mellano.oms.pc.RelationsParameters;

import com.mellano.cih.common.core.EntityIDBaseAssist;
import com.mellano.cih.common.datatypes.OrderActionUserAction;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.assignedproduct.lib.AssignedOfferID;
import com.mellano.cih.services.assignedproduct.lib.AssignedProductHeader;
import com.mellano.cih.services.oms.rvt.catalog.description.OrderingCatalogOfferRelationDescriptionRVT;
import com.mellano.cih.services.oms.rvt.domain.OrderingCatalogOfferRelationRoleRVT;
import com.mellano.cih.services.orderaction.lib.OrderActionHeader;
import com.mellano.cih.services.orderingactivities.lib.AvailableProduct;
import com.mellano.cih.services.orderingactivities.lib.ImplementedOffer;
import com.mellano.cih.services.orderingactivities.lib.ImplementedProduct;
import com.mellano.cih.services.orderingproductcatalog.lib.OPCEntityIDBaseAssist;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogOffer;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogOfferID;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogOfferRelation;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogOfferRelationDetails;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogOfferRelationID;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogOneTimeCharge;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogPricing;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogProduct;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogRelation;
import com.mellano.cih.services.processmanager.lib.OrderingProcessInstanceDataObject;
import com.mellano.cih.services.processmanager.lib.ProcessInstance;
import com.mellano.cih.services.processmanager.lib.StepInstance;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This class is responsible for mapping Catalog Product offer relationship-tree
 * to the Catalog Product View objects that are used to represent the
 * relationship-tree.
 */
public class ProductConfigurationMapper {

	/**
	 * Acts as a factory method to create StepInstance for New Product according
	 * to the passed Implemented Product.
	 * 
	 * @param implProd
	 * @param delegateStepInst
	 * @return the new step instance
	 */
	public StepInstance createStepInstanceForNewProduct(ImplementedProduct implProd, StepInstance delegateStepInst) {
		OrderingProcessInstanceDataObject delegateProcInstDO = (OrderingProcessInstanceDataObject) delegateStepInst
				.getProcessInstance().getProcessDataObject();
		OrderActionHeader orderActionHeader = delegateProcInstDO.getOrderActionHeader();

		StepInstance stepInst = new StepInstance();
		ProcessInstance procInst = new ProcessInstance();
		OrderingProcessInstanceDataObject procInstDO = new OrderingProcessInstanceDataObject();

		AssignedProductHeader assProdHeader = new AssignedProductHeader();

		OrderingCatalogProduct catProd = implProd.getImplementedTopLevelProductDetails().getCatalogProduct();
		ImplementedOffer implOffer = implProd.getImplementedTopLevelProductDetails().getImplementedOffer();
		OrderingCatalogOffer catOffer = implOffer.getAvailableOffer().getCatalogOffer();

		assProdHeader.setCatalogOfferID(catOffer.getCatalogOfferID());
		assProdHeader.setCatalogOfferName(catOffer.getCatalogOfferDetails().getName());
		assProdHeader.setTopLevel(true);
		assProdHeader.setTopLevelCatalogID(catProd.getCatalogProductID());
		assProdHeader.setName(catProd.getCatalogProductDetails().getCatalogProductName());
		assProdHeader.setAssignedOfferID(implOffer.getAssignedOfferID());
		assProdHeader.setAssignedProductID(implProd.getAssignedProductID());
		assProdHeader.setServiceID(implProd.getServiceID());

		procInstDO.setAssignedProductHeader(assProdHeader);

		// clone the order action header without its ID and rebuild its user actions
		OrderActionHeader clonedOA = (OrderActionHeader) orderActionHeader.clone();
		// The new array keeps the original length, and the loop below fills every slot.
		clonedOA.setAvailableUserActions(new OrderActionUserAction[orderActionHeader.getAvailableUserActions().length]);
		// The clone carries no order action ID of its own.
		clonedOA.setOrderActionID(null);
		boolean isMandatoryInOffer = implProd.getAvailableProduct().getCatalogRelation().getCatalogRelationDetails()
				.isMandatory();

		for (int index = 0; index < orderActionHeader.getAvailableUserActions().length; index++) {
			OrderActionUserAction newOAUserAction = new OrderActionUserAction();
			OrderActionUserAction originalOAUserAction = orderActionHeader.getAvailableUserActions(index);

			newOAUserAction.setAction(originalOAUserAction.getAction());
			newOAUserAction.setMultipleAllowed(originalOAUserAction.isMultipleAllowed());

			String valStr = newOAUserAction.getAction().getValueAsString();
			// if product is mandatory - CA is not supported.
			if (valStr.equals(OrderActionOperationTP.CA.getCode())) {
				// CA is allowed only when the product is not mandatory in its offer, whatever the
				// original said.
				newOAUserAction.setAllowed(!isMandatoryInOffer);
			} else if (valStr.equals(OrderActionOperationTP.CO.getCode())) {
				// CO is always allowed, even if the original action was not.
				newOAUserAction.setAllowed(true);
			} else {
				newOAUserAction.setAllowed(originalOAUserAction.isAllowed());
			}

			clonedOA.setAvailableUserActions(index, newOAUserAction);
		}

		procInstDO.setOrderActionHeader(clonedOA);
		procInst.setProcessDataObject(procInstDO);

		// The new process instance takes its stages from the delegate's process instance.
		procInst.setStages(delegateStepInst.getProcessInstance().getStages());
		stepInst.setProcessInstance(procInst);
		stepInst.setActive(true);

		return (stepInst);
	}

	/**
	 * Acts as a factory method to create NegotiatedOffer according to the
	 * passed ImplementedOffer.
	 * 
	 * @param implOffer
	 * @param activity
	 * @return the new negotiated offer
	 * @throws InvalidUsageException
	 */
	public NegotiatedOffer createNegotiatedOfferByImplementedOffer(ImplementedOffer implOffer,
			SelectOffersAndProducts activity) throws InvalidUsageException {

		NegotiatedOffer negOffer = new NegotiatedOffer();
		// The offer joins the activity's list before any checks. If the exception below is thrown,
		// it stays in that list.
		activity.getNegotiatedOffers().add(negOffer);

		// base tempID
		negOffer.setTemporaryID(implOffer.getTemporaryID());

		// get current pcOffer
		OrderingCatalogOffer catOffer = implOffer.getAvailableOffer().getCatalogOffer();
		OrderingCatalogOfferID catOffID = catOffer.getCatalogOfferID();

		String offerCID = EntityIDBaseAssist.getOMSMasterId(catOffID);

		// The key must resolve to a ProductOfferDefinition, or the cast throws ClassCastException.
		ProductOfferDefinition pcOffer = (ProductOfferDefinition) PcCatalogItem.getCatalogItemByKey(offerCID);

		negOffer.setPcOffer(pcOffer);

		// get assigned offer ID if existing
		AssignedOfferID assOffID = implOffer.getAssignedOfferID();

		if (assOffID != null) {
			// get corresponding apOffer
			String apID = EntityIDBaseAssist.getOMSMasterId(assOffID);
			// The holder starts null and must read successCN after the load.
			ErrorCodeHolder oStatus = new ErrorCodeHolder(null);
			// load existing apOffer structure
			ApItem apOffer = ApController.getItemByDate(apID, DateTime.getMaxTime(), oStatus);

			// Any of a missing item, a non-success status or a non-OF item type rejects the call.
			if (apOffer == null || oStatus.value != ErrorCode.successCN
					|| apOffer.getCatalogItem().getItemTypeVal() != CatalogItemTypeTP.OF) {
				throw new InvalidUsageException("Invalid ap id of offer used for add product to offer"); //$NON-NLS-1$
			}

			negOffer.setApOffer((ApOffer) apOffer);
			negOffer.setOfferApID(apOffer.getAPId());

			// update offer totals unless the activity is in OPO mode
			if (activity.getActivityMode() != AHModeTP.OPO) {
				activity.updateOfferTotalsFromProductsNotInActivity(negOffer);
			}
		}
		return negOffer;
	}

	/**
	 * Build AvailableProduct tree - the requirement is to create the minimal
	 * AvailableProduct tree from the PC product tree
	 * @param rootRelation - from.
	 * @param includeExpired
	 * @return The CIH AvailableProduct tree.
	 */
	public AvailableProduct createCatalogProductConfigurationTreeFromRootRelation(Relation rootRelation,
			boolean includeExpired) {
		IlSession session = IlSession.getSession();
		PcCatalogItem childItem = rootRelation.getCHILD();
		AvailableProduct availProd = null;
		// Returns null when the root relation's child is not a PR item.
		if (childItem.getitemType() == CatalogItemTypeTP.PR) {

			PcProductDefinition prodDef = (PcProductDefinition) childItem;
			// Map only the top level here, the rest is built by
			// createAvailableProductSubItemRec
			OrderingCatalogProduct topLevel = new OrderingCatalogProduct();
			DataMapper.map(session, prodDef, topLevel);

			OrderingCatalogRelation catRel = new OrderingCatalogRelation();
			DataMapper.map(session, rootRelation, catRel);

			availProd = new AvailableProduct();
			availProd.setTopLevelCatalogProduct(topLevel);
			availProd.setCatalogRelation(catRel);
			availProd.setAvailableProductID(rootRelation.getRelationIdVal());

			// Fills in the main component, children, price plans and charges under the root built
			// here.
			createCatalogProductConfigurationTreeFromRootRelation(availProd, rootRelation, includeExpired);
		}
		return availProd;
	}

	/**
	 * Build AvailableProduct tree - the requirement is to create the minimal
	 * AvailableProduct tree from the PC product tree.
	 * 
	 * @param availProd
	 *            - to.
	 * @param rootRelation
	 *            - from.
	 */
	public void createCatalogProductConfigurationTreeFromRootRelation(AvailableProduct availProd,
			Relation rootRelation, boolean includeExpired) {

		ArrayList<OrderingCatalogPricing> pricePlans = new ArrayList<OrderingCatalogPricing>();
		ArrayList<OrderingCatalogOneTimeCharge> chargeCodes = new ArrayList<OrderingCatalogOneTimeCharge>();

		boolean doRetrieveInvisible = doRetrieveInvisible();

		// The root relation's child must be a PcProductDefinition.
		PcProductDefinition pcProduct = (PcProductDefinition) rootRelation.getCHILDVal();

		RelationsParameters relationsParameters = new RelationsParameters();
		relationsParameters.setRootRelation(rootRelation);
		List subRelations;
		subRelations = pcProduct.getRelevantSubRelations(relationsParameters);

		Iterator itr_rel = subRelations.iterator();
		while (itr_rel.hasNext()) {
			Relation relOfItem = (Relation) itr_rel.next();
			PcCatalogItem item = relOfItem.getCHILDVal();

			// When includeExpired is false, items not valid on the SL date context are skipped.
			if (!includeExpired) {
				if (!item.isValidOnDate(DateContextTP.SL, null)) {
					continue;
				}
			}
			if (item.getItemTypeVal() == CatalogItemTypeTP.PP) {
				PcPricePlan pricePlan = (PcPricePlan) item;
				// Hidden price plans are skipped unless doRetrieveInvisible allows them. Charge
				// codes get no such filter.
				if (!doRetrieveInvisible) {
					if (!pricePlan.getisVisible()) {
						continue;
					}
				}
				// Relations to PP and CC items must be ChargeRelation, or the cast throws
				// ClassCastException.
				OrderingCatalogPricing catalogPricing = createOrderingCatalogPricing(pricePlan,
						(ChargeRelation) relOfItem);
				pricePlans.add(catalogPricing);
			} else if (item.getItemTypeVal() == CatalogItemTypeTP.CC) {
				PcChargeCode chargeCode = (PcChargeCode) item;
				OrderingCatalogOneTimeCharge catalogOneTimeCharge = createOrderingCatalogOneTimeCharge(chargeCode,
						(ChargeRelation) relOfItem);
				chargeCodes.add(catalogOneTimeCharge);
			}
		}

		// The result must be non-null, or the next line throws NullPointerException. The main
		// component's child must be a CO item and, when includeExpired is false, valid on date.
		AvailableProduct availMainItem = createAvailableProductSubItemRec(availProd,
				pcProduct.getRelationToMainComponent(), relationsParameters, includeExpired);
		availMainItem.getCatalogProduct().getCatalogProductDetails();

		// Product-level entries come first, then the main component's. For example, 2
		// product-level plans plus 1 from the main component give 3, in that order.
		OrderingCatalogPricing[] mainCmpPPs = availMainItem.getCatalogPricings();
		if (mainCmpPPs != null && mainCmpPPs.length > 0) {
			pricePlans.addAll(Arrays.asList(mainCmpPPs));
		}
		OrderingCatalogOneTimeCharge[] mainCmpOCs = availMainItem.getCatalogOneTimeCharges();
		if (mainCmpOCs != null && mainCmpOCs.length > 0) {
			chargeCodes.addAll(Arrays.asList(mainCmpOCs));
		}

		availMainItem.setCatalogPricings(pricePlans.toArray(new OrderingCatalogPricing[pricePlans.size()]));
		availMainItem.setCatalogOneTimeCharges(chargeCodes.toArray(new OrderingCatalogOneTimeCharge[chargeCodes.size()]));

		// The root takes the main component's catalog product and children, so the main component
		// never appears as a separate node. Its top-level catalog product stays the product
		// definition.
		availProd.setCatalogProduct(availMainItem.getCatalogProduct());
		availProd.setChildAvailableProducts(availMainItem.getChildAvailableProducts());

		// the children now belong to the root, so point their parent to it
		AvailableProduct[] childAvailableProducts = availProd.getChildAvailableProducts();
		// Each direct child is pointed at the root, which now owns it.
		if (childAvailableProducts != null) {
			for (AvailableProduct product : childAvailableProducts) {
				product.setParent(availProd);
			}
		}
	}

	/**
	 * @param pcOffer
	 * @return offer relation represented by respective map
	 */
	public Map<String, OrderingCatalogOfferRelation> createOfferRelations(ProductOfferDefinition pcOffer) {

		// relation Map
        Map<String, OrderingCatalogOfferRelation> offerRelsByRelID = new HashMap<String, OrderingCatalogOfferRelation>();
        Map<String, List<OrderingCatalogOfferID>> relatedOffersByRelID = new HashMap<String, List<OrderingCatalogOfferID>>();
        Map<ProductOfferingRelationRoleTP.ProductOfferingRelationRole, List<PcOfferToOffers>> offerRelations = pcOffer.mapPcOfferToOffersByRoles();

        for (List<PcOfferToOffers> relsList : offerRelations.values()) {

            for (PcOfferToOffers rel : relsList) {
                String relID = rel.getrelationID();
                // A relation ID seen under several roles yields one entry. Its ID, description and
                // role come from the first occurrence only.
                OrderingCatalogOfferRelation offerRel = offerRelsByRelID.get(relID);

                // if not found in the new map --> add the relation
                if (offerRel == null) {
                    int relVer = rel.getversionID();
                    offerRel = new OrderingCatalogOfferRelation();

                    OrderingCatalogOfferRelationID offerRelID = new OrderingCatalogOfferRelationID();
                    // setting the master id
                    OPCEntityIDBaseAssist.setOPCMasterID(offerRelID, relID, String.valueOf(relVer));
                    offerRel.setRelationID(offerRelID);

                    OrderingCatalogOfferRelationDetails offerRelDetails = new OrderingCatalogOfferRelationDetails();
                    offerRelDetails.setDescription(new OrderingCatalogOfferRelationDescriptionRVT(relID, rel
                            .getDescTextByPurposeAndLang(null, null)));
                    offerRelDetails.setRole(new OrderingCatalogOfferRelationRoleRVT(rel.getrelationRole().getCode(), rel
                            .getrelationRole().getDecode(IlSession.getSession().getLocale())));
                    offerRel.setRelationDetails(offerRelDetails);

                    offerRelsByRelID.put(relID, offerRel);

                }

                // handle related offer ids
                List<OrderingCatalogOfferID> relatedOffers = relatedOffersByRelID.get(relID);
                if (relatedOffers == null) {
                    relatedOffers = new ArrayList<OrderingCatalogOfferID>();
                    relatedOffersByRelID.put(relID, relatedOffers);
                }
                OrderingCatalogOfferID catOfferID = new OrderingCatalogOfferID();
                EntityIDBaseAssist.setOMSMasterId(catOfferID, rel.gettargetOfferCID());
                // A new ID is added for each occurrence, so a target repeated under the same
                // relation ID appears more than once.
                relatedOffers.add(catOfferID);
            }

            // update each relation with its related offer ids
            for (Map.Entry<String, OrderingCatalogOfferRelation> entry : offerRelsByRelID.entrySet()) {
                String relID = entry.getKey();
                OrderingCatalogOfferRelation cihOfferRel = entry.getValue();
                List<OrderingCatalogOfferID> relatedOffers = relatedOffersByRelID.get(relID);
                cihOfferRel.getRelationDetails().setRelatedOfferIDs(
                        relatedOffers.toArray(new OrderingCatalogOfferID[relatedOffers.size()]));
            }

        }
        return offerRelsByRelID;
	}

	/**
	 * Builds the AvailableProduct of a component and, recursively, of its
	 * sub components, with their price plans and one time charges.
	 * 
	 * @param parent
	 *            - to.
	 * @param relation
	 *            - relation to the item in pcTree (parsed PcItem)
	 * @param relationsParameters
	 * @param includeExpired
	 * @return AvailableProduct
	 */
	protected AvailableProduct createAvailableProductSubItemRec(AvailableProduct parent, Relation relation,
			RelationsParameters relationsParameters, boolean includeExpired) {

		AvailableProduct availProd = null;
		ArrayList<AvailableProduct> components = new ArrayList<AvailableProduct>();
		ArrayList<OrderingCatalogPricing> pricePlans = new ArrayList<OrderingCatalogPricing>();
		ArrayList<OrderingCatalogOneTimeCharge> chargeCodes = new ArrayList<OrderingCatalogOneTimeCharge>();

		IlSession session = IlSession.getSession();
		boolean doRetrieveInvisible = doRetrieveInvisible();

		CompositeCatalogItem catalogItem = (CompositeCatalogItem) relation.getCHILDVal();
		// This mutates the shared relationsParameters and must come before
		// getRelevantSubRelations, which resolves sub relations against it. After the recursion
		// returns, it still holds the last relation visited below.
		relationsParameters.setPreviousRelation(relation);
		ListSet subItems = catalogItem.getRelevantSubRelations(relationsParameters);
		// Narrows subItems to ImplementedProductMapper.associationTypeCN before the loop reads it.
		catalogItem.filterRelsByAssociationTypes(subItems, ImplementedProductMapper.associationTypeCN);
		Iterator itr_rel = subItems.iterator();
		while (itr_rel.hasNext()) {
			Relation relOfItem = (Relation) itr_rel.next();
			PcCatalogItem item = relOfItem.getCHILDVal();

			if (!includeExpired) {
				if (!item.isValidOnDate(DateContextTP.SL, null)) {
					continue;
				}
			}

			if (item.getItemTypeVal() == CatalogItemTypeTP.CO) {

				// Recurrence call
				AvailableProduct subProduct = createAvailableProductSubItemRec(parent, relOfItem, relationsParameters,
						false);
				components.add(subProduct);
			} else if (item.getItemTypeVal() == CatalogItemTypeTP.PP) {
				PcPricePlan pricePlan = (PcPricePlan) item;
				if (!doRetrieveInvisible) {
					if (!pricePlan.getisVisible()) {
						continue;
					}
				}
				OrderingCatalogPricing catalogPricing = createOrderingCatalogPricing(pricePlan,
						(ChargeRelation) relOfItem);
				pricePlans.add(catalogPricing);
			} else if (item.getItemTypeVal() == CatalogItemTypeTP.CC) {
				PcChargeCode chargeCode = (PcChargeCode) item;
				OrderingCatalogOneTimeCharge catalogOneTimeCharge = createOrderingCatalogOneTimeCharge(chargeCode,
						(ChargeRelation) relOfItem);
				chargeCodes.add(catalogOneTimeCharge);
			}
		}

		// set the current pcItem component to base structures
		if (catalogItem.getItemTypeVal() == CatalogItemTypeTP.CO
				&& (includeExpired || catalogItem.isValidOnDate(DateContextTP.SL, null))) {

			OrderingCatalogProduct catalogProduct = new OrderingCatalogProduct();
			DataMapper.map(session, catalogItem, catalogProduct);

			OrderingCatalogRelation catRel = new OrderingCatalogRelation();
			DataMapper.map(session, relation, catRel);

			availProd = new AvailableProduct();
			availProd.setCatalogProduct(catalogProduct);
			availProd.setCatalogRelation(catRel);
			availProd.setAvailableProductID(relation.getRelationIdVal());
			availProd.setParent(parent);

			availProd.getCatalogProduct().getCatalogProductDetails();

			availProd.setCatalogPricings(pricePlans.toArray(new OrderingCatalogPricing[pricePlans.size()]));
			availProd.setCatalogOneTimeCharges(chargeCodes.toArray(new OrderingCatalogOneTimeCharge[chargeCodes.size()]));
			availProd.setChildAvailableProducts(components.toArray(new AvailableProduct[components.size()]));

		}
		return availProd;
	}

	/**
	 * Relation fields map onto the pricing itself; price plan fields map onto its pricing details.
	 */
	protected OrderingCatalogPricing createOrderingCatalogPricing(PcPricePlan pricePlan, ChargeRelation chargeRelation) {
		IlSession session = IlSession.getSession();
		OrderingCatalogPricing catalogPricing = new OrderingCatalogPricing();
		DataMapper.map(session, chargeRelation, catalogPricing);
		DataMapper.map(session, pricePlan, catalogPricing.getCatalogPricingDetails());
		return catalogPricing;
	}
}
