/*
 * Holds the state a retrieve-order flow carries together: order id, reference number, the order
 * object, its customer, remarks and a list of user actions. Each is exposed through a plain getter
 * and setter that does no checking.
 */
package mellano.oms.cih.services.order;

import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmRemark;
import mellano.oms.osmediation.MlCustomer;

import java.util.List;

/**
 * This class is a helper class for the retrieve order service.
 */
public class RetrieveOrderServiceHelper {
	protected OmRemark[] remarkList;
	protected String orderId;
	protected String referenceNumber;
	protected OmOrder omsOrder;
	protected MlCustomer customer;
	/**
	 * This is a raw List, so the element type is not fixed here and callers must cast what they
	 * read from it.
	 */
	protected List userActions;

	public MlCustomer getCustomer() {
		return customer;
	}
	public void setCustomer(MlCustomer customer) {
		this.customer = customer;
	}
	public OmOrder getOmsOrder() {
		return omsOrder;
	}
	public void setOmsOrder(OmOrder omsOrder) {
		this.omsOrder = omsOrder;
	}
	public String getOrderId() {
		return orderId;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public String getReferenceNumber() {
		return referenceNumber;
	}
	public void setReferenceNumber(String referenceNumber) {
		this.referenceNumber = referenceNumber;
	}

	public List getUserActions() {
		return userActions;
	}

	public void setUserActions(List userActions) {
		this.userActions = userActions;
	}
    public OmRemark[] getRemarkList() {
        return remarkList;
    }
    public void setRemarkList(OmRemark[] remarkList) {
        // The caller's array reference is stored as given, so later changes to that array show
        // through getRemarkList.
        this.remarkList = remarkList;
    }
	

}
