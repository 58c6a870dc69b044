/*
 * Holds the state gathered while retrieving an order action, with no logic beyond getters, setters
 * and list adders. It carries the lookup keys, the resolved order action and its order, the
 * related cancelled and cancelling actions, history, remarks, user actions and reference.
 * Operations are kept in two separate lists, one for CA and one for non-CA.
 */
package mellano.oms.cih.services.orderaction;

import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionOperation;
import mellano.oms.oem.OmRemark;

import com.mellano.cih.common.datatypes.OrderActionUserAction;
import com.mellano.cih.services.orderaction.lib.OrderActionRef;

import java.util.ArrayList;
import java.util.List;

public class RetrieveOrderActionHelper {
   
    /**
     * These fields start null and are read back unchanged until a setter assigns them.
     */
    protected OrderActionRef orderActionRef;
    protected OmOrderAction omOrderAction;
    protected OmOrder omOrder;
    protected OrderActionUserAction[] userActionList;
    protected String orderUnitID;
    protected String referenceNum;
    protected OmOrderAction cancelledOrderAction;
    protected OmOrderAction cancellingOrderAction;
    protected List orderActionHistoryList;
    protected OmRemark[] remarkList;
    
    /** The CA Operation List**/
    protected List<OmOrderActionOperation> OaOperation4CA = new ArrayList<OmOrderActionOperation>();
	/**
	 * Both operation lists start as empty ArrayLists, so the add methods work without a prior set.
	 * Getters return the live list, so a caller's changes to it are seen by this holder.
	 */
	public List<OmOrderActionOperation> getOaOperation4CA() {
		return OaOperation4CA;
	}

	/**
	 * Replaces the list outright. Passing null makes a later addOaOperation4CA throw
	 * NullPointerException.
	 */
	public void setOaOperation4CA(List<OmOrderActionOperation> oaOperation4CA) {
		OaOperation4CA = oaOperation4CA;
	}
    public void addOaOperation4CA(OmOrderActionOperation operation){
    	this.OaOperation4CA.add(operation);
    }
    
    /** The non-CA Operation List**/
    protected List<OmOrderActionOperation> OaOperationNonCA = new ArrayList<OmOrderActionOperation>();
	/**
	 * Follows the same rules as the CA list: it starts empty, the getter returns the live list,
	 * and setting null breaks the add method.
	 */
	public List<OmOrderActionOperation> getOaOperationNonCA() {
		return OaOperationNonCA;
	}
    
    public void setOaOperationNonCA(List<OmOrderActionOperation> oaOperationNonCA) {
		OaOperationNonCA = oaOperationNonCA;
	}
	
    public void addOaOperationNonCA(OmOrderActionOperation operation){
    	this.OaOperationNonCA.add(operation);
    }
    
    
    public OmOrder getOmOrder() {
		return omOrder;
	}

	public void setOmOrder(OmOrder omOrder) {
		this.omOrder = omOrder;
	}

	public OmOrderAction getOmOrderAction() {
        return omOrderAction;
    }

    public void setOmOrderAction(OmOrderAction omOrderAction) {
        this.omOrderAction = omOrderAction;
    }

    public OrderActionRef getOrderActionRef() {
        return orderActionRef;
    }

    public void setOrderActionRef(OrderActionRef orderActionRef) {
        this.orderActionRef = orderActionRef;
    }

    public String getOrderUnitID() {
        return orderUnitID;
    }

    public void setOrderUnitID(String orderUnitId) {
        orderUnitID = orderUnitId;
    }

    public String getReferenceNum() {
        return referenceNum;
    }

    public void setReferenceNum(String referenceNum) {
        this.referenceNum = referenceNum;
    }

    public OrderActionUserAction[] getUserActionList() {
        return userActionList;
    }

    public void setUserActionList(OrderActionUserAction[] userActionList) {
        this.userActionList = userActionList;
    }

    public OmOrderAction getCancelledOrderAction() {
        return cancelledOrderAction;
    }

    public void setCancelledOrderAction(OmOrderAction cancelledOrderAction) {
        this.cancelledOrderAction = cancelledOrderAction;
    }

    public OmOrderAction getCancellingOrderAction() {
        return cancellingOrderAction;
    }

    public void setCancellingOrderAction(OmOrderAction cancellingOrderAction) {
        this.cancellingOrderAction = cancellingOrderAction;
    }

    /**
     * The list is untyped, so this class does not fix what the history entries are.
     */
    public List getOrderActionHistoryList() {
        return orderActionHistoryList;
    }

    public void setOrderActionHistoryList(List orderActionHistoryList) {
        this.orderActionHistoryList = orderActionHistoryList;
    }

    public OmRemark[] getRemarkList() {
        return remarkList;
    }

    public void setRemarkList(OmRemark[] remarkList) {
        this.remarkList = remarkList;
    }
    
    
}
