// Stand-in for the service interface library (outside code, not available): output of the order management services
package com.mellano.cih.services.oms.lib;

import java.io.Serializable;

/** The customer that RetrieveCustomer answers (db/data-maps.xml: MlCustomer to this output). */
public class RetrieveCustomerOutput implements Serializable {
    private mellano.oms.omsinterface.Customer customer;

    public mellano.oms.omsinterface.Customer getCustomer() {
        return customer;
    }

    public void setCustomer(mellano.oms.omsinterface.Customer customer) {
        this.customer = customer;
    }
}
