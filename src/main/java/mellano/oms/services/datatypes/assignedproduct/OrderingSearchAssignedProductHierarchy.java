/*
 * Forms a tree node for search results. Each node holds a matched product and child nodes of the
 * same type. Children can be collected in the TypedList includedProducts and copied into
 * includedProductsArray by listToArray, or the array can be set directly. Only the array is
 * exposed.
 */
package mellano.oms.services.datatypes.assignedproduct;

import mellano.epi.util.TypedList;

public class OrderingSearchAssignedProductHierarchy {


	private OrderingSearchAssignedProduct      matchedProduct = null;

	/**
	 * The list starts empty and is typed to this class.
	 */
	private TypedList                          includedProducts = new TypedList(OrderingSearchAssignedProductHierarchy.class);
	private OrderingSearchAssignedProductHierarchy[]     includedProductsArray = null;
	/**
	 * Constructs a <I>OrderingSearchAssignedProductHierarchy</I>.
	 */
	public OrderingSearchAssignedProductHierarchy() {
	}

	/**
	 * set attribute matchedProduct.
	 */
	public void setmatchedProduct(OrderingSearchAssignedProduct matchedProduct) {
		this.matchedProduct = matchedProduct;
	}

	/**
	 * get attribute matchedProduct.
	 * @return  the value of attribute
	 */
	public OrderingSearchAssignedProduct getmatchedProduct() {
		return matchedProduct;
	}



	/**
	 * set attribute includedProductsArray.
	 */
	public void setincludedProductsArray(OrderingSearchAssignedProductHierarchy[] includedProductsArray) {
		this.includedProductsArray = includedProductsArray;
	}

	/**
	 * get attribute includedProductsArray.
	 * @return  the value of attribute
	 */
	public OrderingSearchAssignedProductHierarchy[] getincludedProductsArray() {
		return includedProductsArray;
	}


	/**
	 * Overwrites includedProductsArray with the list's current contents, discarding any array that
	 * setincludedProductsArray stored earlier.
	 */
	protected void listToArray() {
	    this.includedProductsArray = (OrderingSearchAssignedProductHierarchy[])this.includedProducts.toArray();


	}
}
