// Stand-in for the maker's shared service parameter library (outside code, not available): the IOmsServicesRetrieveCatalogProductForConfigurationInputs type; it keeps the values it is given.
package com.mellano.svcparams;

import com.mellano.aif.consumer.OperationInputs;
import com.mellano.cih.common.core.sn.ApplicationContext;
import com.mellano.cih.common.datatypes.OrderingContext;
import com.mellano.cih.services.orderingactivities.lib.RetrieveCatalogProductForConfigurationInput;

public class IOmsServicesRetrieveCatalogProductForConfigurationInputs extends OperationInputs {
    protected RetrieveCatalogProductForConfigurationInput retrieveCatalogProductForConfigurationInput;

    public RetrieveCatalogProductForConfigurationInput getRetrieveCatalogProductForConfigurationInput() {
        return retrieveCatalogProductForConfigurationInput;
    }

    public void setRetrieveCatalogProductForConfigurationInput(RetrieveCatalogProductForConfigurationInput retrieveCatalogProductForConfigurationInput) {
        this.retrieveCatalogProductForConfigurationInput = retrieveCatalogProductForConfigurationInput;
    }

    protected OrderingContext orderingContext;

    public OrderingContext getOrderingContext() {
        return orderingContext;
    }

    public void setOrderingContext(OrderingContext orderingContext) {
        this.orderingContext = orderingContext;
    }

    protected ApplicationContext applicationContext;

    public ApplicationContext getApplicationContext() {
        return applicationContext;
    }

    public void setApplicationContext(ApplicationContext applicationContext) {
        this.applicationContext = applicationContext;
    }
}
