// Stand-in for the service interface library (outside code, not available): datatype of the order services
package com.mellano.cih.services.order.lib;

import com.mellano.cih.services.orderaction.lib.SearchOrderAction;
import java.io.Serializable;

public class SearchOrder implements Serializable {
    private boolean hasOrderActions;
    private OrderHeader orderHeader;
    private String orderSearchTitle;
    private SearchOrderAction[] searchOrderAction;

    public void setHasOrderActions(boolean hasOrderActions) {
        this.hasOrderActions = hasOrderActions;
    }

    public void setOrderHeader(OrderHeader orderHeader) {
        this.orderHeader = orderHeader;
    }

    public void setOrderSearchTitle(String orderSearchTitle) {
        this.orderSearchTitle = orderSearchTitle;
    }

    public SearchOrderAction[] getSearchOrderAction() {
        return searchOrderAction;
    }

    public void setSearchOrderAction(SearchOrderAction[] searchOrderAction) {
        this.searchOrderAction = searchOrderAction;
    }

    public OrderHeader getOrderHeader() {
        return orderHeader;
    }
}
