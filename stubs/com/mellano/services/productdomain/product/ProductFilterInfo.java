// Stand-in for the maker's shared service library (outside code, not available): the ProductFilterInfo type; it keeps the values it is given.
package com.mellano.services.productdomain.product;

import com.mellano.informationmodel.productdomain.productspecification.LineOfBusiness;
import java.io.Serializable;

public class ProductFilterInfo implements Serializable {
    protected String customerID;

    public String getCustomerID() {
        return customerID;
    }

    public void setCustomerID(String customerID) {
        this.customerID = customerID;
    }

    protected LineOfBusiness lineOfBusiness;

    public LineOfBusiness getLineOfBusiness() {
        return lineOfBusiness;
    }

    public void setLineOfBusiness(LineOfBusiness lineOfBusiness) {
        this.lineOfBusiness = lineOfBusiness;
    }

    protected String[] subscriptionIDs;

    public String[] getSubscriptionIDs() {
        return subscriptionIDs;
    }

    public void setSubscriptionIDs(String[] subscriptionIDs) {
        this.subscriptionIDs = subscriptionIDs;
    }

    protected String productOfferingID;

    public String getProductOfferingID() {
        return productOfferingID;
    }

    public void setProductOfferingID(String productOfferingID) {
        this.productOfferingID = productOfferingID;
    }
}
