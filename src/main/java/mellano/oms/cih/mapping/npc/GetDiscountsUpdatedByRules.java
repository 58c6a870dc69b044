package mellano.oms.cih.mapping.npc;

import mellano.oms.apcore.OaNameGroup;
import mellano.oms.cih.mapping.CihExternalDatatypesFilter;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.InnerServiceBase;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.DiscountStatusTP;
import mellano.oms.infra.domains.LanguageTP;
import mellano.oms.infra.domains.LineOfBusinessTP;
import mellano.oms.npc.PricePlanIfc;
import mellano.oms.npc.ProductIfc;
import mellano.oms.npc.ProductIfcEx;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.omsinterface.ChargeInfo;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcDescription;
import mellano.oms.pc.PcProductDefinition;
import mellano.oms.pc.Relation;

import com.mellano.cih.common.core.EntityIDBaseAssist;
import com.mellano.cih.services.address.lib.PhysicalAddressHeader;
import com.mellano.cih.services.address.lib.PhysicalAddressID;
import com.mellano.cih.services.oms.rvt.domain.LineOfBusinessRVT;
import com.mellano.cih.services.orderaction.lib.OrderActionID;
import com.mellano.cih.services.orderingactivities.lib.CustomerDiscounts;
import com.mellano.cih.services.orderingactivities.lib.Discount;
import com.mellano.cih.services.orderingactivities.lib.DiscountStatus;
import com.mellano.cih.services.orderingactivities.lib.TotalPrices;
import com.mellano.ordering.rules.AllDiscounts;
import com.mellano.ordering.rules.DiscountRule;
import com.mellano.ordering.rules.DiscountRuleDescription;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * This class implements the inner service 'GetDiscountsUpdatedByRules'.
 *
 */
public class GetDiscountsUpdatedByRules extends InnerServiceBase {
	protected List<ProductIfc> products;
	protected OmOrder currentOrder;
	protected String currentOrderCustomerID;
	protected String currentOrderID;
	/**
	 * Defaults to target-customer mode.
	 */
	protected boolean isCallFromSourceCustomer = false;

	protected String customerId;

	/**
	 * A single result object per instance. Each run replaces its arrays through the setters.
	 */
	protected CustomerDiscounts customerDiscounts = new CustomerDiscounts();

	protected IlSession session;
	protected LanguageTP.Language language;

	public GetDiscountsUpdatedByRules() {
		super();
	}

	/**
	 * @param products The products to set.
	 */
	public void setProducts(List<ProductIfc> products) {
		this.products = products;
	}

	/**
	 * @param currentOrder The currentOrder to set.
	 */
	public void setCurrentOrder(OmOrder currentOrder) {
		this.currentOrder = currentOrder;
	}

	/**
	 * @param currentOrderCustomerID The currentOrderCustomerID to set.
	 */
	public void setCurrentOrderCustomerID(String currentOrderCustomerID) {
		this.currentOrderCustomerID = currentOrderCustomerID;
	}

	/**
	 * @param currentOrderID - currentOrderID
	 */
	public void setCurrentOrderID(String currentOrderID) {
		this.currentOrderID = currentOrderID;
	}

	public CustomerDiscounts getCustomerDiscounts() {
		return customerDiscounts;
	}

	/**
	 * @return the isCallFromSourceCustomer
	 */
	public boolean isCallFromSourceCustomer() {
		return isCallFromSourceCustomer;
	}

	/**
	 * @param isCallFromSourceCustomer the isCallFromSourceCustomer to set
	 */
	public void setCallFromSourceCustomer(boolean isCallFromSourceCustomer) {
		this.isCallFromSourceCustomer = isCallFromSourceCustomer;
	}

	/**
	 * Execute the 'GetDiscountsUpdatedByRules' service.
	 */
	@Override
	protected ErrorCode executeImpl() {
		// Initializing
		session = IlSession.getSession();
		language = IlSession.getCorrectLanguage();
		// The flag picks the mapping mode. In source-customer mode only the source-customer
		// discounts are set, and the current-order and other-customer arrays keep whatever they
		// held before.
		if (!isCallFromSourceCustomer) {
			mapDiscountsUpdatedByRules();
		} else {
			mapDiscountsUpdatedByRulesForSourceCustomer();
		}

		return ErrorCode.successCN;
	}

	/**
	 * Iterate the provided products object list and collect the discounts
	 */
	protected void mapDiscountsUpdatedByRules() {
		List<Discount> currOrderDiscountList = new ArrayList<Discount>();
		List<Discount> otherCustDiscountList = new ArrayList<Discount>();
		List<Discount> otherSourceCustDiscountsList = new ArrayList<Discount>();

		// Retrieve current customer id from orderunit object
		String currentOrderCustomerId = retrieveCurrentOrderCustomerID();

		for (ProductIfc prodIfc : products) {
			String orderID = prodIfc.getOrderID();

			String customerID = prodIfc.getMlCustomer().getCustomerIdVal();

			// This iteration is for source customers
			if (!currentOrderCustomerId.equals(customerID)) {
				otherSourceCustDiscountsList.addAll(mapCustomerDiscounts(prodIfc));
				continue;
			}

			// The ProductIfc object belongs to the order against which
			// AdjustProducts is being executed
			if (retrieveOrderID().equals(orderID)) {
				// We should not show new-prod's items that are part of
				// move-old-stays-in-order.
				if (!(OaNameGroup.getInstance().isCeasePartOfMoveOA(prodIfc.getOaType()))) {
					currOrderDiscountList.addAll(mapCustomerDiscounts(prodIfc));
				}
			}
			// The ProductIfc object belongs to other orders for the target
			// customer
			else {
				otherCustDiscountList.addAll(mapCustomerDiscounts(prodIfc));
			}
		}

		// Perform sorting by offer-name + product-name + catalog-item-name
		sortTargetCustomerDiscounts(currOrderDiscountList);
		// The array is sized exactly to the list, so toArray fills it in place.
		Discount[] currentOrderDiscounts = currOrderDiscountList.toArray(new Discount[currOrderDiscountList.size()]);
		customerDiscounts.setCurrentOrderDiscounts(currentOrderDiscounts);

		// Perform sorting by offer-name + product-name + catalog-item-name
		sortTargetCustomerDiscounts(otherCustDiscountList);
		Discount[] otherCustomerDiscounts = otherCustDiscountList.toArray(new Discount[otherCustDiscountList.size()]);
		customerDiscounts.setOtherCustomerDiscounts(otherCustomerDiscounts);

		// Perform sorting by customer-id + offer-name + product-name +
		// catalog-item-name
		sortSourceCustomersDiscounts(otherSourceCustDiscountsList);
		Discount[] otherSourceCustomerDiscounts = otherSourceCustDiscountsList
				.toArray(new Discount[otherSourceCustDiscountsList.size()]);
		customerDiscounts.setSourceCustomerDiscounts(otherSourceCustomerDiscounts);
	}

	/**
	 * Iterate the provided products object list and collect the discounts for
	 * the calling source customer
	 */
	protected void mapDiscountsUpdatedByRulesForSourceCustomer() {
		List<Discount> otherSourceCustDiscountsList = new ArrayList<Discount>();

		// Every product is treated as a source customer here, whatever its order. The result is
		// not sorted, so its order follows the product list and then the discount categories.
		for (ProductIfc prodIfc : products) {
			otherSourceCustDiscountsList.addAll(mapCustomerDiscounts(prodIfc));
		}

		Discount[] otherSourceCustomerDiscounts = otherSourceCustDiscountsList
				.toArray(new Discount[otherSourceCustDiscountsList.size()]);
		customerDiscounts.setSourceCustomerDiscounts(otherSourceCustomerDiscounts);

	}

	/**
	 * The three arrays are joined in a fixed order: current order, then other customer, then
	 * source customer. Null arrays are skipped, so the result is empty when all three are null.
	 * The parameter hides the field of the same name.
	 */
	public List<Discount> getSourceCustomerDiscounts(CustomerDiscounts customerDiscounts) {
		List<Discount> discounts = new ArrayList<Discount>();
		if (customerDiscounts.getCurrentOrderDiscounts() != null)
			discounts.addAll(Arrays.asList(customerDiscounts.getCurrentOrderDiscounts()));
		if (customerDiscounts.getOtherCustomerDiscounts() != null)
			discounts.addAll(Arrays.asList(customerDiscounts.getOtherCustomerDiscounts()));
		if (customerDiscounts.getSourceCustomerDiscounts() != null)
			discounts.addAll(Arrays.asList(customerDiscounts.getSourceCustomerDiscounts()));
		return discounts;
	}

	public void sortSourceCustomersDiscounts(List<Discount> discounts) {
		Collections.sort(discounts, sourceCustomersDiscountsComparator);
	}

	public void sortTargetCustomerDiscounts(List<Discount> discounts) {
		Collections.sort(discounts, targetCustomerDiscountsComparator);
	}

	protected Comparator sourceCustomersDiscountsComparator = new Comparator() {
		@Override
		public int compare(Object o1, Object o2) {
			Discount disc1 = (Discount) o1;
			Discount disc2 = (Discount) o2;

			// Check CustomerID
			String CustId1 = disc1.getCustomerID();
			String CustId2 = disc2.getCustomerID();

			// Customer ID is the primary key and the name fields break ties. For example, customer
			// "C1" with offer "B" sorts before customer "C2" with offer "A".
			int sortOrder = CustId1.compareTo(CustId2);

			if (sortOrder == 0) {
				return compareByOfferNameProductNameDiscountName(disc1, disc2);
			}

			return sortOrder;
		}
	};

	protected Comparator targetCustomerDiscountsComparator = new Comparator() {
		@Override
		public int compare(Object o1, Object o2) {
			Discount disc1 = (Discount) o1;
			Discount disc2 = (Discount) o2;

			return compareByOfferNameProductNameDiscountName(disc1, disc2);

		}
	};

	/**
	 * Compare by Offer Name Product Name Discount Name in order
	 * 
	 * @param disc1
	 *            discount object
	 * @param disc2
	 *            discount object
	 * @return comparison result
	 */
	private int compareByOfferNameProductNameDiscountName(Discount disc1, Discount disc2) {
		// Check Offer name
		String offerName1 = disc1.getOfferName();
		String offerName2 = disc2.getOfferName();

		// String.compareTo is case-sensitive and lexicographic, so offer "Zeta" sorts before offer
		// "alpha".
		int sortOrder = offerName1.compareTo(offerName2);

		if (sortOrder == 0) {
			// Ckeck Product name if Offer name is same
			String productName1 = disc1.getProductName();
			String productName2 = disc2.getProductName();

			sortOrder = productName1.compareTo(productName2);

			if (sortOrder == 0) {

				// Check Discount name if Product name and Offer name are same
				String discountName1 = disc1.getName();
				String discountName2 = disc2.getName();

				sortOrder = discountName1.compareTo(discountName2);
			}
		}
		return sortOrder;
	}

	protected List<Discount> mapCustomerDiscounts(ProductIfc prodIfc) {
		List<Discount> custDiscountList = new ArrayList<Discount>();
		// Each price plan yields one Discount. Existing discounts come first, then new, then
		// removed, and that order holds until the list is sorted.
		AllDiscounts oAllDiscounts = (AllDiscounts) Factory.CreateAnon(AllDiscounts.class);
		prodIfc.getAllDiscounts(oAllDiscounts);
		for (PricePlanIfc pp : oAllDiscounts.getExistingDiscountList()) {
			Discount disc = mapDiscount(pp, prodIfc);
			custDiscountList.add(disc);
		}
		for (PricePlanIfc pp : oAllDiscounts.getNewDiscountList()) {
			Discount disc = mapDiscount(pp, prodIfc);
			custDiscountList.add(disc);
		}
		for (PricePlanIfc pp : oAllDiscounts.getRemovedDiscountList()) {
			Discount disc = mapDiscount(pp, prodIfc);
			custDiscountList.add(disc);
		}
		return custDiscountList;
	}

	/**
	 * map each PricePlanIfc object from products object list to discount object
	 * 
	 * @param pricePlanIfc
	 *            pricePlanIfc object
	 * @param prodIfc
	 *            ProductIfc Object
	 * @return mapped discount object
	 */
	protected Discount mapDiscount(PricePlanIfc pricePlanIfc, ProductIfc prodIfc) {

		Discount discount = new Discount();
		discount.setName(pricePlanIfc.getCatalogItem().getNameForGUIVal());
		String offerCID = prodIfc.getOfferCatalogID();
		discount.setAssignedOfferID(offerCID);
		discount.setAssignedProductID(prodIfc.getAPId());
		discount.setCatalogID(pricePlanIfc.getCatalogID());
		discount.setCustomerID(prodIfc.getMlCustomer().getCustomerIdVal());
		discount.setCustomerName(prodIfc.getMlCustomer().getCustomerNameVal());

		PcCatalogItem pcOffer = PcCatalogItem.getCatalogItemByKey(offerCID);
		discount.setOfferName(pcOffer.getNameForGUIVal());

		// Only products in state OR get an order action reference. It carries the internal order
		// action ID as master ID and the order action's reference number as its own ID.
		if (prodIfc.getVersionState() == APStateTP.OR) {
			OrderActionID orderActId = new OrderActionID();
			// we fill only the master Id and not the real id, since we have
			// actually ordering activity id,
			// so we only want to point to it.
			EntityIDBaseAssist.setOMSMasterId(orderActId, prodIfc.getOrderActionID());
			OmOrderAction oa = OmOrderAction.findAnyOrderActionByID(prodIfc.getOrderActionID());
			orderActId.setOrderActionID(oa.getReferenceNumberVal());
			discount.setProductOrderActionID(orderActId);
		}

		TotalPrices totalPrices = new TotalPrices();
		// Each charge info adds its amount into the fresh totals object, one after another.
		addChargeInfosAmountToTotals(pricePlanIfc.getItemChargeInfos(), totalPrices);

		discount.setPrices(totalPrices);

		// Product name
		String prodCID = prodIfc.getTopLevelCatalogID();

		PcProductDefinition pcProd = (PcProductDefinition) PcCatalogItem.getCatalogItemByKey(prodCID);

		discount.setProductName(pcProd.getNameForGUIVal());

		String internalRelationID = prodIfc.getRelationToOffer().getRelationIdVal();

		// Simple catalog offer which holds the discount
		if (internalRelationID != null) {
			Relation internalRelation = Relation.getRelationByKey(internalRelationID);
			String spoName = internalRelation.getPARENTVal().getNameForGUIVal();
			discount.setSimpleCatalogOfferName(spoName);
		}

		discount.setProductServiceID(prodIfc.getServiceID());

		// set description
		PcDescription desc = pricePlanIfc.getCatalogItem().getDescriptionByPurposeAndLang(null, language);

		// description might not exist
		if (desc != null) {
			discount.setDescription(desc.getDescriptionTextVal());
		}

		// Set the discount product "line of business"
		String lobCode = prodIfc.getLineOfBusiness();
		// The line of business is set only when the product has a code. Its display value is
		// localized with the session locale.
		if (lobCode != null) {
			LineOfBusinessTP.LineOfBusiness lob = (LineOfBusinessTP.LineOfBusiness) LineOfBusinessTP.def
					.findByCode(lobCode);
			LineOfBusinessRVT lobRVT = new LineOfBusinessRVT(lobCode, lob.getDecode(session.getLocale()));
			discount.setProductLineOfBusiness(lobRVT);
		}

		// set rule description
		String ruleId = pricePlanIfc.getCrossProductRuleID();
		DiscountRule discRule = com.mellano.ordering.rules.DiscountRulesRepository.getInstance().getDiscountRuleByID(ruleId);
		// The first description whose language matches the session language wins. If none matches,
		// the rule description stays unset.
		for (DiscountRuleDescription discRuleDescr : discRule.getDiscountRuleDescriptions()) {
			if (discRuleDescr.getLanguage().equals(language)) {
				discount.setRuleDescription(discRuleDescr.getDescription());
				break;
			}
		}

		// set discount status
		Locale local = session.getLocale();
		DiscountStatus discountStatus = new DiscountStatus();
		// The checks run in order. A cancelled price plan counts as removed even when it has no
		// assigned product ID. A plan with no assigned product ID and no cancelled status counts
		// as new. Every other plan is unchanged.
		if (pricePlanIfc.getItemStatus() == APStatusTP.CE) {
			discountStatus.setValue(DiscountStatusTP.REM.getCode());
			discountStatus.setLocalizedValue(DiscountStatusTP.REM.getDecode(local));
			discount.setStatus(discountStatus);
		} else if (pricePlanIfc.getAPId() == null) {
			discountStatus.setValue(DiscountStatusTP.NEW.getCode());
			discountStatus.setLocalizedValue(DiscountStatusTP.NEW.getDecode(local));
			discount.setStatus(discountStatus);
		}

		// Unchanging discounts
		else {
			discountStatus.setValue(DiscountStatusTP.NONE.getCode());
			discountStatus.setLocalizedValue(DiscountStatusTP.NONE.getDecode(local));
			discount.setStatus(discountStatus);
		}

		// add installation address id to discount if cross product
		if (!retrieveOrderID().equals(prodIfc.getOrderID())) {
			if (pricePlanIfc.isCrossProductDiscount()) {
				if (prodIfc instanceof ProductIfcEx) {
					PhysicalAddressHeader pah = new PhysicalAddressHeader();
					PhysicalAddressID pId = CihExternalDatatypesFilter
							.addressID2PhysicalAddress(prodIfc.getInstallationAddressID());
					pah.setPhysicalAddressID(pId);
					discount.setInstallationAddress(pah);
				}
			}
		}

		return discount;
	}

	protected void addChargeInfosAmountToTotals(List<ChargeInfo> chargeInfoList, TotalPrices totalPrices) {
		for (ChargeInfo ci : chargeInfoList) {
			NPCMappingUtils.addSingleChargeInfoAmountToTotals(ci, totalPrices);
		}
	}

	/**
	 * Retrieve the orderid.
	 *
	 * @return Returns the orderid
	 */
	protected String retrieveOrderID() {
		// An order set through setCurrentOrder wins over the plain ID. When neither is set the
		// result is an empty string rather than null, so callers can call equals on it directly.
		return (currentOrder == null ? (currentOrderID == null ? "" : currentOrderID) : currentOrder.getOrderUnitIdVal());
	}

	/**
	 * Retrieve the currentOrderCustomerID.
	 *
	 * @return Returns the currentOrderCustomerID
	 */
	protected String retrieveCurrentOrderCustomerID() {
		// An order set through setCurrentOrder wins over the customer ID set through the setter.
		return (currentOrder == null ? currentOrderCustomerID : currentOrder.getCustomerIdVal());
	}
}
