package mellano.oms.apcore;

import mellano.oms.infra.Factory;

import java.util.Map;

/**
 * Pairs a hierarchy tree with its items. The setters keep the given references, so the tree and
 * map are shared with the caller, not copied.
 */
public class BundleHierarchyProducts {

	private BundleHierarchy bundleHierarchy;
	// Map<ProdID, ApItem>
	private Map<String, ApItem> productsMap;
	
	/**
	 * @return the bundleHierarchy
	 */
	public BundleHierarchy getBundleHierarchy() {
		return bundleHierarchy;
	}
	/**
	 * @param bundleHierarchy the bundleHierarchy to set
	 */
	public void setBundleHierarchy(BundleHierarchy bundleHierarchy) {
		this.bundleHierarchy = bundleHierarchy;
	}
	/**
	 * @return the productsMap
	 */
	public Map<String, ApItem> getProductsMap() {
		return productsMap;
	}
	/**
	 * @param productsMap the productsMap to set
	 */
	public void setProductsMap(Map<String, ApItem> productsMap) {
		this.productsMap = productsMap;
	}

	public static BundleHierarchyProducts create() {
		return (BundleHierarchyProducts) Factory
				.CreateAnon(BundleHierarchyProducts.class);
	}

}
