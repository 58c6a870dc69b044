/*
 * Builds product bundle hierarchies for the offer that owns the parent item, whether the parent is
 * that offer or one of its products. The top hierarchy is held per main product: other products
 * defer to their main item, and the main item caches an ApBundleHierarchy loaded by key whenever
 * its bundle version changes. Merging clones the first product's hierarchy and merges the
 * remaining products into its root. getLastSubmittedProductsInBundle first sets each product's
 * context and filters pending orders, and also returns the products keyed by id.
 */
package mellano.oms.apcore;

import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.oms.apbiz.ApOffer;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.oshooks.OmHooks;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApService_Bundle extends ApService {	
	public static final Log log = LogManagerFactory.get().find(ApService_Bundle.class);

	/**
	 * Returns null when no product matches or the first matching product has no top hierarchy.
	 */
	public BundleHierarchy getBundleHierarchy(List <String> apMainIDs, APStatusTP.APStatus status, APStateTP.APState state) {
		BundleHierarchy bundleHierarchy = null;
		ApOffer apOffer;
		//check is this is offer or product
		if(this.parent.isOffer())
			apOffer = (ApOffer)this.parent;
		else//should be ApProduct type
			apOffer = this.parent.getOffer();

		List <ApItem> mainProducts = apOffer.getProducts(apMainIDs, status, state); 
		bundleHierarchy = buildBundleHierarchy(mainProducts);

		return bundleHierarchy;
	}
	
	/**
	 * When there are several products, this removes the first element from mainProducts, so
	 * callers see the list shortened. An empty list, or a first product without a hierarchy,
	 * yields null.
	 */
	protected BundleHierarchy buildBundleHierarchy(List <ApItem> mainProducts)
	{
		BundleHierarchy bundleHierarchy = null;
		BundleHierarchy productTopHierarchy = null;
		int numOfProducts = mainProducts.size();
		if(numOfProducts>0){
			productTopHierarchy = mainProducts.get(0).getService_Bundle().getTransientProdTopHierarchy();
			if(productTopHierarchy != null ){
				bundleHierarchy = (productTopHierarchy.cloneProductHierarchy()).getRoot();
				if(numOfProducts>1){
					mainProducts.remove(0);
					bundleHierarchy.mergeProducts(mainProducts);
				}
			}
		}
		return bundleHierarchy;
	}

	public BundleHierarchy getTransientProdTopHierarchy() {
		try {
			 if (parent.isOffer())
			 {
				 return null;
			 }
			 else if (!parent.isMain())
			 {
				 return parent.getMainItem().getService_Bundle().getTransientProdTopHierarchy();
			 }
			else//its main product
			 {
				ApBundleHierarchy apBH = null;
				// The stored hierarchy is reloaded when a bundle version id is set and either
				// nothing is cached or the cached main version id differs. The key joins the item
				// id and the version id with two underscores, so item P1 with version 7 gives
				// P1__7.
				if(parent.getbundle_ver_id() != null && (parent.getapBundleHierarchy() == null||!parent.getapBundleHierarchy().getmainVersionID().equals(parent.getbundle_ver_id())))
				{
					apBH = (ApBundleHierarchy)DataManagerFactory.get().queryByPrimaryKey(ApBundleHierarchy.class, this.parent.getAPIdVal() + "__" + this.parent.getbundle_ver_id());
					this.parent.setapBundleHierarchy(apBH);
				}
				else
					apBH = parent.getapBundleHierarchy();

				if (apBH == null)
					return null;
				else
					return apBH.getBundleHierarchyVal();
			 }

		} catch (Exception e) {
			// Any exception is reported as message 3009, and null is returned.
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
	}
	
	public BundleHierarchyProducts getLastSubmittedProductsInBundle(List <String> apMainIDs) {
		BundleHierarchyProducts bundleHierarchyProducts = null;
		BundleHierarchy bundleHierarchy = null;
		Map <String, ApItem> productsMap = new HashMap<String, ApItem>();
		ApOffer apOffer;
		//check is this is offer or product
		if(this.parent.isOffer())
			apOffer = (ApOffer)this.parent;
		else//should be ApProduct type
			apOffer = this.parent.getOffer();

		List <ApItem> mainProducts = apOffer.getLastVersionOfProductsBeforeOfferReplaced(null, true);//get the last versions of the products

		for(ApItem product : mainProducts)
		{
			// OR-state products use their order action's context and the rest use their own,
			// before pending orders are filtered.
			if(product.getVersionStateVal() == APStateTP.OR){
				product.setOrderActionContext(product.getOrderAction());
			}
			else{
				product.setOwnContext(false);
			}
		}
		mainProducts = OmHooks.filterPendingOrders(mainProducts);

		int numOfProducts = mainProducts.size();
		if(numOfProducts>0){
			bundleHierarchyProducts = BundleHierarchyProducts.create();
			for (ApItem mainProduct : mainProducts)
			{
				// The map is filled before buildBundleHierarchy removes the first product from the
				// list, so it keeps every filtered product.
				productsMap.put(mainProduct.getAPIdVal(), mainProduct);//add products to the products map
			}
			bundleHierarchyProducts.setProductsMap(productsMap);
			
			bundleHierarchy = buildBundleHierarchy(mainProducts);
			bundleHierarchyProducts.setBundleHierarchy(bundleHierarchy);
		}

		return bundleHierarchyProducts;
	}
}
