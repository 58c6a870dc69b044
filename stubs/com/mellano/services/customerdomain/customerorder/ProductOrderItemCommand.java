// Stand-in for the maker's shared service library (outside code, not available): the ProductOrderItemCommand type; it keeps the values it is given.
package com.mellano.services.customerdomain.customerorder;

import com.mellano.informationmodel.customerdomain.customerorder.CommandType;
import com.mellano.informationmodel.customerdomain.customerorder.ProductOrderItemType;
import java.io.Serializable;

public class ProductOrderItemCommand implements Serializable {
    protected ProductOrderItemType productOrderItemType;

    public ProductOrderItemType getProductOrderItemType() {
        return productOrderItemType;
    }

    public void setProductOrderItemType(ProductOrderItemType productOrderItemType) {
        this.productOrderItemType = productOrderItemType;
    }

    protected String productOrderItemID;

    public String getProductOrderItemID() {
        return productOrderItemID;
    }

    public void setProductOrderItemID(String productOrderItemID) {
        this.productOrderItemID = productOrderItemID;
    }

    protected String productID;

    public String getProductID() {
        return productID;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    protected CommandType command;

    public CommandType getCommand() {
        return command;
    }

    public void setCommand(CommandType command) {
        this.command = command;
    }

    protected String opExtn;

    public String getOpExtn() {
        return opExtn;
    }

    public void setOpExtn(String opExtn) {
        this.opExtn = opExtn;
    }

    protected String productOfferingPath;

    public String getProductOfferingPath() {
        return productOfferingPath;
    }

    public void setProductOfferingPath(String productOfferingPath) {
        this.productOfferingPath = productOfferingPath;
    }
}
