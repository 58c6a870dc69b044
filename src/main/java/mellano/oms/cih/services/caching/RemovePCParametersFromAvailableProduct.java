package mellano.oms.cih.services.caching;

import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.InnerServiceBase;

import com.mellano.cih.services.orderingactivities.lib.AvailableProduct;
import com.mellano.cih.services.orderingproductcatalog.lib.OPCEntityIDBaseAssist;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingAttributeDataType;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogAttribute;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogAttributeDetails;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogPricing;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogPricingID;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogProduct;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogRelation;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/*****************************************************************************************
 * Removes parameters from an available product according to the flags list.
 */
public class RemovePCParametersFromAvailableProduct extends InnerServiceBase {
	/**
	 * Reduces the catalog product and the catalog relation to their IDs.
	 */
	public static final String REMOVE_OPC_DETAILS = "OPC_DETAILS";
	/**
	 * Removes all data type details from data type attributes.
	 */
	public static final String REMOVE_OPC_ATTRIBUTE_DATA_TYPES = "OPC_ATTRIBUTES_DATA_TYPES";
	/**
	 * Nothing should be removed from the available product.
	 */
	public static final String NO_CACHING = "NO_CACHING";
	/**
	 * Removes the attribute details, reduces the catalog product to its ID and
	 * removes the pricing plan details except those in rels2DisabledPPs.
	 */
	public static final String PRODUCT_AND_ATTRIBUTES_ONLY = "PRODUCT_AND_ATTRIBUTES_ONLY";
	/**
	 * Removes the available product data.
	 */
	public static final String REMOVE_AVAILABLE_PRODUCT_DATA = "REMOVE_AVAILABLE";
	/**
	 * Removes the attribute details and the pricing plan details except those
	 * in ppIDsToSkip.
	 */
	public static final String PRICES_AND_ATTRIBUTES_ONLY = "PRICES_AND_ATTRIBUTES_ONLY";
	/**
	 * The available product to remove the parameters from.
	 */
	protected AvailableProduct availableProduct = null;

	/**
	 * The flags that signals how to remove the parameters.
	 */
	protected List<String> flags = null;
	/**
	 * The IDs of available products to skip.
	 */
	protected Set<String> availableIDsToSkip = null;

	/**
	 * The pricing plan catalog ids, per available product ID, whose details
	 * should not be removed.
	 */
	protected Map<String, Set<String>> ppIDsToSkip = null;

	/**
	 * Catalog IDs of pricing plans whose details are kept in PRODUCT_AND_ATTRIBUTES_ONLY mode.
	 * When this is null, the details of every pricing plan are cleared.
	 */
	protected Set<String> rels2DisabledPPs;

	public Set<String> getRels2DisabledPPs() {
		return rels2DisabledPPs;
	}

	/**
	 * The set is copied, so later changes to the caller's set have no effect. A null argument
	 * leaves the current value unchanged rather than clearing it.
	 */
	public void setRels2DisabledPPs(Set<String> rels2DisabledPPs) {
		if (rels2DisabledPPs != null) {
			this.rels2DisabledPPs = new HashSet<String>();
			this.rels2DisabledPPs.addAll(rels2DisabledPPs);
		}
	}

	public AvailableProduct getAvailableProduct() {
		return availableProduct;
	}

	public void setAvailableProduct(AvailableProduct availableProduct) {
		this.availableProduct = availableProduct;
	}

	public List<String> getFlags() {
		return flags;
	}

	public void setFlags(List<String> flags) {
		this.flags = flags;
	}

	public Set<String> getAvailableIDsToSkip() {
		return availableIDsToSkip;
	}

	public void setAvailableIDsToSkip(Set<String> val) {
		this.availableIDsToSkip = val;
	}

	public Map<String, Set<String>> getPpIDsToSkip() {
		return ppIDsToSkip;
	}

	public void setPpIDsToSkip(Map<String, Set<String>> ppIDsToSkip) {
		this.ppIDsToSkip = ppIDsToSkip;
	}

	/**
	 * Processes the input set.
	 * 
	 * @return the error code ErrorCode.successCN.
	 */
	@Override
	protected ErrorCode executeImpl() {
		// Always reports success. Null or empty input simply leaves the product untouched.
		this.removeOrderingCatalogProductParameters(availableProduct, flags);
		return ErrorCode.successCN;
	}

	/**
	 * Recursively removes the parameters as specified by the flags.
	 * 
	 * @param availProduct
	 *            the available product
	 * @param flags
	 *            the flags.
	 */
	protected void removeOrderingCatalogProductParameters(AvailableProduct availProduct, List<String> flags) {
		// A node without a catalog product is left as is, and so are all its children, because the
		// recursion below is never reached.
		if (availProduct == null || flags == null || flags.isEmpty() || flags.contains(NO_CACHING)
				|| availProduct.getCatalogProduct() == null)
			return;

		// Only one cleaning mode is applied per node, chosen in this fixed precedence regardless
		// of list order: OPC_DETAILS, then PRICES_AND_ATTRIBUTES_ONLY, then
		// OPC_ATTRIBUTES_DATA_TYPES, then PRODUCT_AND_ATTRIBUTES_ONLY.
		if (this.shouldRemoveCurrentAvailableProduct(availProduct, flags)) {
			if (flags.contains(REMOVE_OPC_DETAILS)) {
				this.cleanOrderingCatalogProduct(availProduct);
				this.cleanOrderingCatalogRelation(availProduct);
				this.modeOPC_DETAILSHook(availProduct);
			} else if (flags.contains(PRICES_AND_ATTRIBUTES_ONLY)) {
				this.removeCatalogAttributeDetails(availProduct);
				this.removeOrderingCatalogPricings(availProduct);
				this.modePRICES_AND_ATTRIBUTES_ONLYHook(availProduct);
			} else if (flags.contains(REMOVE_OPC_ATTRIBUTE_DATA_TYPES)) {
				this.removeOrderingCatalogProductAttributeDataTypes(availProduct.getCatalogProduct());
				this.modeOPC_ATTRIBUTE_DATA_TYPESHook(availProduct);
			} else if (flags.contains(PRODUCT_AND_ATTRIBUTES_ONLY)) {
				// Attribute details must be removed before cleanOrderingCatalogProduct replaces
				// the catalog product with a new ID-only object. Otherwise the attributes would no
				// longer be reached through the available product.
				this.removeCatalogAttributeDetails(availProduct);
				this.cleanOrderingCatalogProduct(availProduct);
				this.removeOrderingCatalogPricings(availProduct, rels2DisabledPPs);
				this.modePRODUCT_AND_ATTRIBUTES_ONLYHook(availProduct);
			}
		}

		// Children are handled after this node's mode cleaning but before REMOVE_AVAILABLE.
		// cleanAvailableProductData nulls the children array, so running it first would leave the
		// children unprocessed.
		AvailableProduct[] childAvailableProducts = availProduct.getChildAvailableProducts();

		if (childAvailableProducts != null)
			for (int i = 0; i < childAvailableProducts.length; i++)
				this.removeOrderingCatalogProductParameters(childAvailableProducts[i], flags);

		// REMOVE_AVAILABLE is tested independently and can combine with any mode above. A skipped
		// parent does not skip its children; each node checks its own ID.
		if (this.shouldRemoveCurrentAvailableProduct(availProduct, flags))
			if (flags.contains(REMOVE_AVAILABLE_PRODUCT_DATA)) {
				this.cleanAvailableProductData(availProduct);
				this.modeREMOVE_AVAILABLE_PRODUCT_DATAHook(availProduct);
			}

	}

	/**
	 * Hook for checking whether the available product should be removed.
	 * 
	 * @param availableProduct
	 *            the available product
	 * @param flags
	 *            the flags
	 * @return <code>true</code> - the available product should be removed.
	 *         <code>false</code> - otherwise.
	 */
	protected boolean shouldRemoveCurrentAvailableProductHook(AvailableProduct availableProduct, List<String> flags) {
		return true;
	}

	/**
	 * Checks if the available product should possibly be removed.
	 * 
	 * @param availProduct
	 *            the available product.
	 * @param flags
	 *            the flags.
	 * @return <code>true</code> - the availble product should possibly be
	 *         removed. <code>false</code> - otherwise.
	 */
	private boolean shouldRemoveCurrentAvailableProduct(AvailableProduct availProduct, List<String> flags) {
		// The hook is only consulted when availableIDsToSkip is set. With a null set, every
		// product is processed whatever the hook returns.
		if (availableIDsToSkip != null)
			if (availableIDsToSkip.contains(availProduct.getAvailableProductID())
					|| !this.shouldRemoveCurrentAvailableProductHook(availProduct, flags))
				return false;

		return true;

	}

	/**
	 * Removes all OrderingAttributeDataType detail objects nested inside the
	 * attributes of the given OrderingCatalogProduct object. The attributes
	 * dataTypes will stay but with null details.
	 * 
	 * @param catalogProduct
	 *            - The OrderingCatalogProduct whose attributes to remove
	 *            details for.
	 */
	protected void removeOrderingCatalogProductAttributeDataTypes(OrderingCatalogProduct catalogProduct) {
		OrderingCatalogAttribute catAttr;

		if (catalogProduct.getCatalogProductDetails() == null)
			return;
		OrderingCatalogAttribute[] catalogAttributes = catalogProduct.getCatalogProductDetails().getCatalogAttributes();

		if (catalogAttributes == null)
			return;

		for (int i = 0; i < catalogAttributes.length; i++) {
			catAttr = catalogAttributes[i];
			OrderingCatalogAttributeDetails catalogAttributeDetails = catAttr.getCatalogAttributeDetails();
			if (catalogAttributeDetails == null)
				continue;
			if (catalogAttributeDetails.getAttributeDataType() == null)
				continue;

			// The details and the data type are cloned before the data type details are nulled.
			// The objects this attribute referenced before the call therefore keep their data type
			// details; only the new copies lose them.
			catalogAttributeDetails = (OrderingCatalogAttributeDetails) catalogAttributeDetails.clone();
			catAttr.setCatalogAttributeDetails(catalogAttributeDetails);
			OrderingAttributeDataType attrDataType = (OrderingAttributeDataType) catalogAttributeDetails
					.getAttributeDataType().clone();
			catalogAttributeDetails.setAttributeDataType(attrDataType);
			attrDataType.setAttributeDataTypeDetails(null);		
		}
	}

	/**
	 * Removes the details of every catalog attribute of the available
	 * product's catalog product.
	 * 
	 * @param availableProduct
	 *            the available product.
	 */
	private void removeCatalogAttributeDetails(AvailableProduct availableProduct) {
		// The caller guarantees a non-null catalog product; one without details is left as is.
		// Attribute details are nulled in place, with no copy.
		if (availableProduct.getCatalogProduct().getCatalogProductDetails() == null)
			return;
		OrderingCatalogAttribute[] catAttrs = availableProduct.getCatalogProduct().getCatalogProductDetails()
				.getCatalogAttributes();
		if (catAttrs != null)
			for (int i = 0; i < catAttrs.length; i++)
				catAttrs[i].setCatalogAttributeDetails(null);
	}

	/**
	 * Removes the details of the pricing plans of the available product,
	 * except those listed in ppIDsToSkip for this available product.
	 * 
	 * @param availableProduct
	 *            the available product.
	 */
	private void removeOrderingCatalogPricings(AvailableProduct availableProduct) {
		// A product ID with no entry in the map gives null, which clears the details of all its
		// pricing plans.
		Set<String> ppIdsToSkipForThisAvailableProduct = null;

		if (ppIDsToSkip != null)
			ppIdsToSkipForThisAvailableProduct = ppIDsToSkip.get(availableProduct.getAvailableProductID());

		this.removeOrderingCatalogPricings(availableProduct, ppIdsToSkipForThisAvailableProduct);
	}

	/**
	 * Removes the details of a specific set of pricing plans from the available
	 * product. It will only remove the details of pricing plans which are not
	 * specified in the ppsIDsToSkip.
	 * 
	 * @param availableProduct
	 *            the available product.
	 * @param ppsIDsToSkip
	 *            set of pps IDs represent all the pricing plan IDs that their
	 *            details should stay, the rest of the associated pricing plans
	 *            will be cleared.
	 */
	private void removeOrderingCatalogPricings(AvailableProduct availableProduct, Set<String> ppsIDsToSkip) {
		OrderingCatalogPricing[] pps = availableProduct.getCatalogPricings();

		if (pps != null) {
			for (int i = 0; i < pps.length; i++) {
				// Null means clear everything. An empty set also clears everything, since no ID
				// matches. Matching uses the catalog ID taken from each pricing ID.
				if (ppsIDsToSkip != null) {
					OrderingCatalogPricingID catalogPricingID = pps[i].getCatalogPricingID();
					String ppCID = OPCEntityIDBaseAssist.getOPCCatalogID(catalogPricingID);
					if (!ppsIDsToSkip.contains(ppCID)) {

						pps[i].setCatalogPricingDetails(null);
					}
				} else
					pps[i].setCatalogPricingDetails(null);
			}
		}
	}

	/**
	 * Cleans an ordering Catalog product leaving only its catalog product ID.
	 * 
	 * @param availableProduct
	 *            the available product.
	 */

	private void cleanOrderingCatalogProduct(AvailableProduct availableProduct) {
		// A new object is set rather than the existing one stripped, so the previous catalog
		// product object itself is not modified.
		OrderingCatalogProduct catProd = new OrderingCatalogProduct();
		catProd.setCatalogProductID(availableProduct.getCatalogProduct().getCatalogProductID());
		availableProduct.setCatalogProduct(catProd);
	}

	/**
	 * Cleans the catalog relation from the available product leaving only its
	 * catalog relation ID.
	 * 
	 * @param availableProduct
	 *            the available product.
	 */
	private void cleanOrderingCatalogRelation(AvailableProduct availableProduct) {
		// A missing relation stays null.
		if (availableProduct.getCatalogRelation() != null) {
			OrderingCatalogRelation catalogRelation = new OrderingCatalogRelation();
			catalogRelation.setCatalogRelationID(availableProduct.getCatalogRelation().getCatalogRelationID());
			availableProduct.setCatalogRelation(catalogRelation);
		}
	}

	/**
	 * Cleans all the available product objects from the available product.
	 * 
	 * @param availableProduct
	 *            the available product.
	 */
	private void cleanAvailableProductData(AvailableProduct availableProduct) {
		// Also drops the parent link and the children array. Callers must not rely on walking the
		// tree from this node afterwards.
		availableProduct.setChildAvailableProducts(null);
		availableProduct.setProductDisplayInformation(null);
		availableProduct.setParent(null);
		availableProduct.setCatalogProduct(null);
		availableProduct.setAvailableReferenceRelations(null);
		availableProduct.setCatalogRelation(null);
		availableProduct.setTopLevelCatalogProduct(null);

	}

	/**
	 * These empty hooks run after the matching mode's own removal and are meant to be overridden
	 * to remove more.
	 */
	protected void modeOPC_DETAILSHook(AvailableProduct availableProduct) {

	}

	protected void modeOPC_ATTRIBUTE_DATA_TYPESHook(AvailableProduct availableProduct) {

	}

	protected void modePRODUCT_AND_ATTRIBUTES_ONLYHook(AvailableProduct availableProduct) {

	}

	protected void modePRICES_AND_ATTRIBUTES_ONLYHook(AvailableProduct availableProduct) {

	}

	protected void modeREMOVE_AVAILABLE_PRODUCT_DATAHook(AvailableProduct availableProduct) {

	}
}
