/*
 * Carries the retrieval result: an array of assigned products, a messages list and a showInvisible
 * flag that defaults to false.
 */
package mellano.oms.services.datatypes.assignedproduct;

import java.util.LinkedList;
import java.util.List;

/**
 * This class is the output from the Retrieve Assigned Product API
 *
 *
 */
public class OrderingRetrieveAssignedProductOutput {
	private OrderingAssignedProduct[] assignedProduct;
	/**
	 * The list starts as an empty LinkedList, so callers can append to it without checking for
	 * null. setMessages replaces the list outright, including with null.
	 */
	private List messages = new LinkedList();
	private boolean showInvisible ;

	public OrderingAssignedProduct[] getAssignedProduct() {
		return assignedProduct;
	}

	public void setAssignedProduct(OrderingAssignedProduct[] assignedProduct) {
		this.assignedProduct = assignedProduct;
	}

	public List getMessages() {
		return messages;
	}

	public void setMessages(List messages) {
		this.messages = messages;
	}

	public boolean isShowInvisible() {
		return showInvisible;
	}

	public void setShowInvisible(boolean showInvisible) {
		this.showInvisible = showInvisible;
	}
}
