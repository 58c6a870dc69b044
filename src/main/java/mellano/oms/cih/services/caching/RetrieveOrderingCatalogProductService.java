/*
 * Turns a list of requested catalog products and price plan relation IDs into an ordering catalog
 * product output. The input must be set through setOrderingCatalogProductsToRetrieve before
 * inputMapping, since both the validation and the output mapping read it. Real work happens in
 * outputMapping: each product is looked up at the effective version and either fully mapped or
 * reduced to its ID, and it gets the requested attributes. Each price plan relation is then mapped
 * into a pricing entry. Any missing product, attribute or relation stops the whole call with an
 * exception instead of returning a partial result.
 */
package mellano.oms.cih.services.caching;

import mellano.epi.mapping.DataMapper;
import mellano.epi.util.ListSet;
import mellano.oms.apcore.rule_services.om.ProductConfigurationServices;
import mellano.oms.cih.mapping.npc.CatalogCIHCache;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlSession;
import mellano.oms.pc.ChargeRelation;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcItemProperty;
import mellano.oms.pc.Relation;

import com.mellano.cih.common.datatypes.OrderingContext;
import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.exception.EntityKeyNotFoundException;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.oms.lib.OrderingCatalogProductInput;
import com.mellano.cih.services.oms.lib.OrderingCatalogProductOutput;
import com.mellano.cih.services.orderingproductcatalog.lib.OPCEntityIDBaseAssist;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogAttribute;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogPricing;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogPricingDetails;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogProduct;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogProductDetails;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogProductID;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogProductStruct;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class RetrieveOrderingCatalogProductService extends
        OrderingAttributeDataTypeServiceBase {

    protected static final String INPUT_IS_INVALID = "Service input is invalid";

    protected static final String INPUT_CID_INVALID = "Mandatory cid is missing";

    /**
     * Used as the label in the not-found message for a price plan relation, e.g.
     * "pricePlanRelationID = PR1".
     */
    protected static final String PRICE_PLAN_RELATION_ID = "pricePlanRelationID";

    protected OrderingCatalogProductOutput m_serviceOutput;

    protected OrderingContext m_orderingContext;

    /**
     * Holds the request passed to the setter; the validation and outputMapping both read it, and
     * outputMapping dereferences it directly.
     */
    protected OrderingCatalogProductInput m_orderingCatalogProductsToRetrieve;

    /**
     * This function should contain the functional implementation of the Service
     * the usage of the super class API should be done through accessors (Actual
     * parameters should be stored in private variables).
     */
    protected ErrorCode executeImpl() throws CihBaseException {
        // Does no retrieval and returns null; every lookup and mapping is done in outputMapping.
        return null;
    }

    /**
     * This method is used to check if the input attributes received by the
     * service are valid. If not - the appropriate Exception is thrown.
     */
    protected void inputMapping() throws CihBaseException {
        if (!isValidServiceInput()) {
            throw new InvalidUsageException(INPUT_IS_INVALID);
        }
    }

    /**
     * This method is used to construct the output of the service.
     */
    protected Object outputMapping() throws CihBaseException {
        IlSession session = IlSession.getSession();
        OrderingCatalogProductStruct[] orderingCatalogProductStructs = this.m_orderingCatalogProductsToRetrieve
                .getOrderingCatalogProducts();
        List<OrderingCatalogProduct> tempListorderingCatalogProducts = new ArrayList<OrderingCatalogProduct>();
        String effectiveVersionStr = this.m_orderingCatalogProductsToRetrieve
                .getEffectiveVersion();
        String[] ppRelationIDs = this.m_orderingCatalogProductsToRetrieve
                .getPricePlanRelationIDs();
        // Every catalog item and relation lookup below uses this one version.
        int effectiveVersion = 0;
        if (effectiveVersionStr == null) {
            // When no effective version is given, the fixed value -2147483647 is passed as the
            // version to every lookup.
            effectiveVersion = -2147483647;
        } else {
            // The version text must be an integer, e.g. "3" gives 3; other text makes parseInt
            // throw NumberFormatException.
            effectiveVersion = Integer.parseInt(effectiveVersionStr);
        }
        if (orderingCatalogProductStructs != null) {
            for (OrderingCatalogProductStruct struct : orderingCatalogProductStructs) {
                boolean retrieveAttributeDataOnly = struct
                        .isRetrieveAttributeDataOnly();
                String catalogProductID = struct.getCatalogProductID();
                String[] attributeIDs = struct.getAttributeIDs();
                // Stays empty when no attribute IDs are given, so the property loop below stops at
                // once and the product gets an empty attribute array.
                Set<String> attributesSet = new HashSet<String>();
                if (attributeIDs != null) {
                    List<String> attributesList = Arrays.asList(attributeIDs);
                    // Building a set collapses duplicate IDs, so ["a","a"] yields one attribute,
                    // not two.
                    attributesSet = new HashSet<String>(attributesList);
                }
                List<OrderingCatalogAttribute> catAttrList = new ArrayList<OrderingCatalogAttribute>();
                // A null product ID aborts the whole request, including products already built in
                // earlier iterations.
                if (catalogProductID == null) {
                    throw new InvalidUsageException(INPUT_CID_INVALID);
                }
                PcCatalogItem catalogItem = PcCatalogItem
                        .getCatalogItemByCidAndVersion(catalogProductID,
                                effectiveVersion);
                if (catalogItem == null) {
                    throw new EntityKeyNotFoundException("ComponentID = "
                            + catalogProductID);
                }
                OrderingCatalogProduct catProd = new OrderingCatalogProduct();
                // Attribute-only mode skips the full mapping. It fills only the ID, taking the
                // version from the found item, plus empty details so the attribute array can be
                // set on them below.
                if (retrieveAttributeDataOnly) {
                    OrderingCatalogProductID orderingCatalogProductID = new OrderingCatalogProductID();
                    OPCEntityIDBaseAssist.setOPCMasterID(
                            orderingCatalogProductID, catalogProductID,
                            String.valueOf(catalogItem.getVersionIdVal()));
                    orderingCatalogProductID
                            .setCatalogProductID(catalogProductID);
                    catProd.setCatalogProductID(orderingCatalogProductID);
                    catProd
                            .setCatalogProductDetails(new OrderingCatalogProductDetails());
                } else {
                    // The full mapping must leave the details non-null, because they are
                    // dereferenced right after this call and again when the attributes are set.
                    DataMapper.map(session, catalogItem, catProd);
                    catProd
                            .getCatalogProductDetails()
                            .setSellable(
                                    ProductConfigurationServices
                                            .getInstance()
                                            .isPcCatalogItemSellable(
                                                    catalogItem));
                }
                ListSet itemProps = catalogItem.getAllItemPropertys();
                Iterator<PcItemProperty> it = itemProps.iterator();
                // Stops early once every requested attribute is found. Removing each match means a
                // property ID is added at most once, even if it occurs again later.
                while (it.hasNext() && !attributesSet.isEmpty()) {
                    PcItemProperty ip = it.next();
                    String propertyId = ip.getPropertyIdVal();
                    if (attributesSet.contains(propertyId)) {
                        attributesSet.remove(propertyId);
                        OrderingCatalogAttribute catAttr = (OrderingCatalogAttribute) CatalogCIHCache
                                .getCIHObject(session, ip,
                                        OrderingCatalogAttribute.class);
                        // The cached object is cloned and the clone added, so the output does not
                        // hold the instance returned by the cache.
                        catAttr = (OrderingCatalogAttribute) catAttr.clone();
                        catAttrList.add(catAttr);
                    }
                }
                // IDs still in the set matched no property of the item. Only the first is named;
                // e.g. requesting {a, b} when only a exists gives "attribute id = b".
                if (!attributesSet.isEmpty()) {
                    throw new EntityKeyNotFoundException("attribute id = "
                            + attributesSet.toArray()[0].toString());
                }
                catProd
                        .getCatalogProductDetails()
                        .setCatalogAttributes(
                                catAttrList
                                        .toArray(new OrderingCatalogAttribute[catAttrList
                                                .size()]));
                tempListorderingCatalogProducts.add(catProd);
            }
        }

        List<OrderingCatalogPricing> lOrderingCatalogPricing = new ArrayList<OrderingCatalogPricing>();
        if (ppRelationIDs != null) {
            for (String ppRelationID : ppRelationIDs) {
                // The same fixed value is passed as the second argument, and the shared effective
                // version as the third.
                Relation relation = Relation.getRelationByRidDBVidAndSpecificVid(
                        ppRelationID, -2147483647,
                        effectiveVersion);
                if (relation == null) {
                    throw new EntityKeyNotFoundException(PRICE_PLAN_RELATION_ID + " = "
                            + ppRelationID);
                }
                // The cast requires the found relation to be a ChargeRelation; any other kind
                // throws ClassCastException.
                ChargeRelation chargeRelation = (ChargeRelation) relation;
                PcCatalogItem pcPP = chargeRelation.getCHILDVal();
                OrderingCatalogPricing catPP = new OrderingCatalogPricing();
                // The relation is mapped first so the pricing details exist. The sellable flag and
                // the child item's own fields are then written into those details.
                DataMapper.map(session, chargeRelation, catPP);

                OrderingCatalogPricingDetails catPPDet = catPP
                        .getCatalogPricingDetails();
                catPPDet
                        .setSellable(ProductConfigurationServices.getInstance()
                                .isPcCatalogItemSellable(pcPP));
                DataMapper.map(session, pcPP, catPPDet);
                lOrderingCatalogPricing.add(catPP);
            }
        }
        // Built only after both loops succeed. A null product array or a null relation array
        // yields an empty output array, not null.
        this.m_serviceOutput = new OrderingCatalogProductOutput();
        this.m_serviceOutput
                .setOrderingCatalogProducts(tempListorderingCatalogProducts
                        .toArray(new OrderingCatalogProduct[tempListorderingCatalogProducts
                                .size()]));
        this.m_serviceOutput
                .setOrderingCatalogPricings(lOrderingCatalogPricing
                        .toArray(new OrderingCatalogPricing[lOrderingCatalogPricing
                                .size()]));
        return this.m_serviceOutput;
    }

    /**
     * Input counts as valid when at least one of the product array and the price plan relation
     * array is present. Null entries inside them are checked later, in outputMapping.
     */
    protected boolean isValidServiceInput() {
        if (this.m_orderingCatalogProductsToRetrieve == null) {
            return false;
        }
        if (this.m_orderingCatalogProductsToRetrieve
                .getOrderingCatalogProducts() == null
                && this.m_orderingCatalogProductsToRetrieve
                        .getPricePlanRelationIDs() == null) {
            return false;
        }
        return true;
    }

    /**
     * @return the service output
     */
    public OrderingCatalogProductOutput getOrderingCatalogProductOutput() {
        return m_serviceOutput;
    }

    /**
     * @param orderingCatalogProductsToRetrieve
     *            the orderingCatalogProductsToRetrieve to set
     */
    public void setOrderingCatalogProductsToRetrieve(
            OrderingCatalogProductInput orderingCatalogProductsToRetrieve) {
        m_orderingCatalogProductsToRetrieve = orderingCatalogProductsToRetrieve;
    }

}
