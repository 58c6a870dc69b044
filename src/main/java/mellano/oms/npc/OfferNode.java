/*
 * Groups NPCMainNode products under one offer together with offer-level data: the persisted
 * ApOffer, the catalog offer definition, the customer, a temporary ID, bundle hierarchy details
 * and totals from products not in an activity. Adding, removing or setting products keeps each
 * product's back-reference to this offer in step with the list. save() creates the ApOffer from
 * the catalog definition and customer only when none exists yet, so those must be set first.
 */
package mellano.oms.npc;

import mellano.oms.apbiz.ApOffer;
import mellano.oms.apcore.BundleHierarchyDetails;
import mellano.oms.apcore.rule_services.om.ApItemCreationException;
import mellano.oms.customizeproxies.ApCustomerProxy;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.omsinterface.TotalCharges;
import mellano.oms.osmediation.MlCustomer;
import mellano.oms.pc.ProductOfferDefinition;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds NPCMainNode (products) but it is not a NPCNode
 */
public class OfferNode {
	
	/**
	 * Copied onto the ApOffer that save() creates.
	 */
	private String temporaryID;
	
	// Offer level info.
	private List<NPCMainNode> products = new ArrayList<NPCMainNode>();
	/**
	 * Null until set or created by save().
	 */
	private ApOffer apOffer;
	private ProductOfferDefinition pcOffer;
	private MlCustomer customer;
	
	// Collecting the totals from the products that were not included in an activity.
	private TotalCharges totalsFromProductsNotInActivity = new TotalCharges();
	/**
	 * Both deposit totals start at zero.
	 */
	private double totalActualDepositsFromProductsNotInActivity = 0.0;
	private double totalOrigionalDepositsFromProductsNotInActivity = 0.0;
	
	
/** 
 * BundleHierarchy will show the relations between the products and/or offers to which the current offer belongs
 */
	private BundleHierarchyDetails    bundleHierarchyDetails;
	
	public ApOffer getApOffer() {
		return apOffer;
	}
	public void setApOffer(ApOffer offer) {
		this.apOffer = offer;
	}
	
	
	public ProductOfferDefinition getPcOffer() {
		return pcOffer;
	}
	public void setPcOffer(ProductOfferDefinition pcOffer) {
		this.pcOffer = pcOffer;
	}
	
	/**
	 * Returns the live list; changes made through it do not update the products' offer reference.
	 */
	public List<NPCMainNode> getProducts() {
		return products;
	}
	
	/**
	 * Each new product gets its back-reference before the list is replaced; products of the
	 * previous list keep theirs, and a null list throws NullPointerException.
	 */
	public void setProducts(List<NPCMainNode> products) {
		for(NPCMainNode p : products){
			p.setOfferNode(this);
		}
		this.products = products;
	}
	
	public void addProduct(NPCMainNode product){
		this.products.add(product);
		product.setOfferNode(this);
	}
	
	
	/**
	 * Clears the back-reference even if the product was not in the list.
	 */
	public void removeProduct(NPCMainNode product){
		this.products.remove(product);
		product.setOfferNode(null);
	}
	
	public String getTemporaryID() {
		return temporaryID;
	}
	public void setTemporaryID(String temporaryID) {
		this.temporaryID = temporaryID;
	}
	
	public MlCustomer getCustomer() {
		return customer;
	}
	
	public void setCustomer(MlCustomer customer) {
		this.customer = customer;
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
	
	public void setTotalOrigionalDepositsFromProductsNotInActivity(double totalOrigionalDepositsFromProductsNotInActivity) {
		this.totalOrigionalDepositsFromProductsNotInActivity = totalOrigionalDepositsFromProductsNotInActivity;
	}
	
	public TotalCharges getTotalsFromProductsNotInActivity() {
		return totalsFromProductsNotInActivity;
	}
	
	public void setTotalsFromProductsNotInActivity(TotalCharges totalsFromProductsNotInActivity) {
		this.totalsFromProductsNotInActivity = totalsFromProductsNotInActivity;
	}
	public BundleHierarchyDetails getBundleHierarchyDetails() {
		return bundleHierarchyDetails;
	}
	public void setBundleHierarchyDetails(
			BundleHierarchyDetails bundleHierarchyDetails) {
		this.bundleHierarchyDetails = bundleHierarchyDetails;
	}

	/**
	 * Does nothing when an ApOffer exists; otherwise the customer must be non-null, and the new
	 * offer is built from pcOffer with the temporary ID applied.
	 */
	public void save() throws ApItemCreationException {
		if(getApOffer() == null){
			ApCustomerProxy customerProxy = ApCustomerProxy.getOrCreateCustomerProxy(this.customer.getCustomerIdVal());	
			ErrorCodeHolder oStatus = new ErrorCodeHolder(null);
			apOffer = ApOffer.createNewOffer(this.pcOffer, null , customerProxy, oStatus);
			apOffer.setTemporaryIdVal(this.temporaryID);

		}
	}

}
