/*
 * Carries the request for retrieving assigned products: an array of product references and an
 * array of attachment filters. Both start null, and their accessors pass references through
 * without copying.
 */
package mellano.oms.services.datatypes.assignedproduct;

import mellano.oms.services.datatypes.common.OrderingAttachmentFilterInfo;

/**
 * This class is the input to the Retrieve Order Assigned Product API
 *
 *
 */
public class OrderingRetrieveAssignedProductInput {
	private OrderingAttachmentFilterInfo[]       attachmentFilters;
	private OrderingAssignedProductRef[]         assignedProdRef;


	/**
	 * Constructs a <I>OrderingRetrieveAssignedProductInput</I>.
	 */
	public OrderingRetrieveAssignedProductInput() {
	}


	/**
	 * get attribute assignedProdRef.
	 */
	public OrderingAssignedProductRef[] getAssignedProdRefs() {
		return assignedProdRef;
	}

	/**
	 * The accessor names use the plural AssignedProdRefs, but they read and write the single
	 * assignedProdRef array.
	 */
	public void setAssignedProdRefs(OrderingAssignedProductRef[] assignedProdRef) {
		this.assignedProdRef = assignedProdRef;
	}

	public OrderingAttachmentFilterInfo[] getAttachmentFilters() {
		return attachmentFilters;
	}

	public void setAttachmentFilters(OrderingAttachmentFilterInfo[] attachmentFilters) {
		this.attachmentFilters = attachmentFilters;
	}
}
