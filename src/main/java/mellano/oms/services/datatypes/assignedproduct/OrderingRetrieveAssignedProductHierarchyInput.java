package mellano.oms.services.datatypes.assignedproduct;

/**
 * OrderingRetrieveAssignedProductHierarchyInput entity class.
 */
public class OrderingRetrieveAssignedProductHierarchyInput {

	/**
	 * Defaults are no references, a null hierarchy level and order info excluded.
	 */
	private OrderingAssignedProductHierarchyRef[]   orderingAPHierarchyRefArray;
	private String                                  hierarchyLevel = null;
	private boolean                                 includeOrderinfo = false;

	/**
	 * Constructs a <I>OrderingRetrieveAssignedProductHierarchyInput</I>.
	 */
	public OrderingRetrieveAssignedProductHierarchyInput() {
	}


	/**
	 * set attribute orderingAssignedProductHierarchyRefArray.
	 */
	public void setorderingAssignedProductHierarchyRefArray(OrderingAssignedProductHierarchyRef[] orderingAPHierarchyRefArray) {
		// The array is stored by reference. It is read back through
		// getorderingAPHierarchyRefArray, which has a different name.
		this.orderingAPHierarchyRefArray = orderingAPHierarchyRefArray;
	}

	/**
	 * get attribute orderingAssignedProductHierarchyRefArray.
	 * @return  the value of attribute
	 */
	public OrderingAssignedProductHierarchyRef[] getorderingAPHierarchyRefArray() {
		return orderingAPHierarchyRefArray;
	}

	/**
	 * set attribute hierarchyLevel.
	 */
	public void sethierarchyLevel(String hierarchyLevel) {
		// Any string, or null, is accepted. No level value is checked here.
		this.hierarchyLevel = hierarchyLevel;
	}

	/**
	 * get attribute hierarchyLevel.
	 * @return  the value of attribute
	 */
	public String gethierarchyLevel() {
		return hierarchyLevel;
	}

	/**
	 * set attribute includeOrderinfo.
	 */
	public void setincludeOrderinfo(boolean includeOrderinfo) {
		this.includeOrderinfo = includeOrderinfo;
	}

	/**
	 * get attribute includeOrderinfo.
	 * @return  the value of attribute
	 */
	public boolean getincludeOrderinfo() {
		return includeOrderinfo;
	}

}
