package mellano.oms.ocs;

import java.util.Collections;
import java.util.List;

/**
 * Represents information about a withdraw/cancel request
 */
public abstract class WithdrawCancelInfo {
	private boolean isAllowed = false;
	
	private String orderID;
	
	/** @labels post-process */
	private Integer messageID;
	
	/**
	 * Starts as an empty list so getMsgParams works before any set. A null passed to setMsgParams
	 * makes getMsgParams throw NullPointerException.
	 */
	List msgParams = Collections.EMPTY_LIST;

	protected WithdrawCancelInfo(boolean isAllowed) {
		this.isAllowed = isAllowed;
	}

	/**
	 * Returns the flag which indicates whether the request is permitted
	 * 
	 * @return <code>true</code> if the request is permitted, <code>false</code> otherwise
	 */
	public boolean isAllowed() {
		return isAllowed;
	}
	
	/**
	 * Sets the flag which indicates whether the request is permitted
	 * 
	 * @param isAllowed <code>true</code> if permitted, <code>false</code> otherwise
	 */
	public WithdrawCancelInfo setAllowed(boolean isAllowed) {
		this.isAllowed = isAllowed;
		return this;
	}

	/**
	 * Returns the ID of an exception message with more information
	 * 
	 * @return message ID
	 */
	public Integer getMessageID() {
		return messageID;
	}
	
	/**
	 * Sets the ID of an exception message with more information
	 * 
	 * @param messageID message ID
	 */
	public WithdrawCancelInfo setMessageID(Integer messageID) {
		this.messageID = messageID;
		return this;
	}
	/**
	 * Gets orderID
	 * @return the order ID
	 */
	public String getOrderID() {
		return orderID;
	}
	
	/**
	 * Sets the input order ID
	 * @param orderID the order ID
	 */
	public WithdrawCancelInfo setOrderID(String orderID) {
		this.orderID=orderID;
		return this;
	}

	/**
	 * Gets message arguments
	 * @return an unmodifiable view of the message arguments
	 */
	public List getMsgParams() {
		// The view is read-only for callers but shows later changes made to the list given to
		// setMsgParams, since that list is stored as is.
		return Collections.unmodifiableList(msgParams);
	}
	
	/**
	 * Sets message arguments
	 * @param msgParams the message arguments
	 * @return this object
	 */
	public WithdrawCancelInfo setMsgParams(List msgParams) {
		this.msgParams = msgParams;
		return this;
	}
}
