/*
 * Holds the state of one offer under negotiation: its negotiated products, catalog offer
 * definition, AP offer, required quantity, ids, and totals and deposits from products outside the
 * activity. setProducts and addProduct point each product back to this offer through
 * setNegotiatedOffer. addProductToTemporaryOffer adds a product without doing so.
 * calcExistingProductQuantityInOffer counts products already in the AP offer by product definition
 * id. The static filter groups negotiated products by the child id of their root's relation to its
 * father.
 */
package mellano.oms.apcore.rule_services.om;

import mellano.epi.util.ListSet;
import mellano.oms.apbiz.ApOffer;
import mellano.oms.apcore.ApItem;
import mellano.oms.infra.Factory;
import mellano.oms.omsinterface.TotalCharges;
import mellano.oms.pc.ProductOfferDefinition;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * keep relevant offer data by offer scope
 */
public class NegotiatedOffer implements Serializable {
    public static NegotiatedOffer create() {
        return (NegotiatedOffer) Factory.CreateAnon(NegotiatedOffer.class);
    }

    /**
     * Starts as an empty list; setProducts stores the caller's list itself rather than a copy, so
     * later changes to that list show here.
     */
    private List<NegotiatedProduct> products = new ArrayList<NegotiatedProduct>();
    private ProductOfferDefinition pcOffer = null; // pc offer for the negotiated offer
    private String OfferApID = null; // offer AP id
    /**
     * An offer is required once unless the quantity is set otherwise.
     */
    private int requiredQuantity = 1; // required quantity
    private String temporaryID = null; // offer temporary id
    private ApOffer apOffer = null;
    /**
     * Charges and deposits of products outside the activity start as an empty TotalCharges and
     * zero amounts.
     */
    private TotalCharges totalsFromProductsNotInActivity = new TotalCharges();
    private double totalActualDepositsFromProductsNotInActivity = 0;
    private double totalOrigionalDepositsFromProductsNotInActivity = 0;

    public int getRequiredQuantity() {
        return requiredQuantity;
    }

    public void setRequiredQuantity(int val) {
        requiredQuantity = val;
    }

    public ProductOfferDefinition getPcOffer() {
        return pcOffer;
    }

    public void setPcOffer(ProductOfferDefinition val) {
        pcOffer = val;
    }

    public List<NegotiatedProduct> getProducts() {
        return products;
    }

    /**
     * Every product is linked back to this offer before the list is stored, so getNegotiatedOffer
     * on any of them returns this offer.
     */
    public void setProducts(List<NegotiatedProduct> val) {
        for (NegotiatedProduct negProd : val)
            negProd.setNegotiatedOffer(this);
        products = val;
    }

    public void addProduct(NegotiatedProduct product) {
        if (products == null) {
            products = new ArrayList<NegotiatedProduct>();
        }
        product.setNegotiatedOffer(this);
        products.add(product);
    }

    /**
     * Unlike addProduct, this leaves the product's own offer link untouched, so the product keeps
     * pointing at whatever offer it had before.
     */
    public void addProductToTemporaryOffer(NegotiatedProduct product) {
        if (products == null) {
            products = new ArrayList<NegotiatedProduct>();
        }
        products.add(product);
    }

    public String getOfferApID() {
        return OfferApID;
    }

    public void setOfferApID(String val) {
        OfferApID = val;
    }

    public String getTemporaryID() {
        return temporaryID;
    }

    public void setTemporaryID(String val) {
        temporaryID = val;
    }

    public ApOffer getApOffer() {
        return apOffer;
    }

    public void setApOffer(ApOffer apOffer) {
        this.apOffer = apOffer;
    }

    public TotalCharges getTotalsFromProductsNotInActivity() {
        return totalsFromProductsNotInActivity;
    }

    public void setTotalsFromProductsNotInActivity(TotalCharges totalsFromProductsNotInActivity) {
        this.totalsFromProductsNotInActivity = totalsFromProductsNotInActivity;
    }

    public double getTotalActualDepositsFromProductsNotInActivity() {
        return totalActualDepositsFromProductsNotInActivity;
    }

    public void setTotalActualDepositsFromProductsNotInActivity(double totalActualDepositsFromProductsNotInActivity) {
        this.totalActualDepositsFromProductsNotInActivity = totalActualDepositsFromProductsNotInActivity;
    }

    public double getTotalOrigionalDepositsFromProductsNotInActivity() {
        return totalOrigionalDepositsFromProductsNotInActivity;
    }

    public void setTotalOrigionalDepositsFromProductsNotInActivity(
            double totalOrigionalDepositsFromProductsNotInActivity) {
        this.totalOrigionalDepositsFromProductsNotInActivity = totalOrigionalDepositsFromProductsNotInActivity;
    }

    /**
     * Counts the AP offer products whose product definition id equals prodCID, and returns 0 when
     * no AP offer is set. For example, products with definition ids A, B and A give 2 for "A".
     */
    public int calcExistingProductQuantityInOffer(String prodCID) {
        int retVal = 0;
        ApOffer apOffer = this.getApOffer();
        if (apOffer != null) {
            ListSet prods = apOffer.getProducts();
            for (Iterator it = prods.iterator(); it.hasNext();) {
                ApItem prod = (ApItem) it.next();
                if (prod.getProductDefinitionIdVal().equals(prodCID))
                    retVal++;
            }
        }
        return retVal;
    }

    /**
	 * Return filtered Map of Cid(Key) to Negotiated Product(Value Array) based on the filtered cids and all Negotiated
	 * products
	 * 
	 * @param negOfferDef
	 *            NegoiatedOffer
	 * @param productCids
	 *            Set
	 * @return Map
	 */
    public static Map<String, List<NegotiatedProduct>> filterNegotiatedProductBasedOnCids(NegotiatedOffer negOfferDef,
            Set<String> productCids) {
        // Keys are the child id of each root's relation to its father. Products keep their list
        // order within each key. Only cids that match at least one product get an entry, so an
        // empty set gives an empty map. For example, products with child ids X, Y and X and cids
        // {X} give {X=[first, third]}.
        Map<String, List<NegotiatedProduct>> filteredNegotiatedProducts = new HashMap<String, List<NegotiatedProduct>>();
        for (NegotiatedProduct negProd : negOfferDef.getProducts()) {
            String productCid = negProd.getProductRoot().getRelationToFather().getchildId();
            if (productCids.contains(productCid)) {
                if (!filteredNegotiatedProducts.containsKey(productCid)) {
                    filteredNegotiatedProducts.put(productCid, new ArrayList<NegotiatedProduct>());
                }
                filteredNegotiatedProducts.get(productCid).add(negProd);
            }
        }
        return filteredNegotiatedProducts;
    }
}
