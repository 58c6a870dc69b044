// Stand-in for the maker's shared service parameter library (outside code, not available): the IOmsServicesRetrieveCatalogProductForConfigurationResults type; it keeps the values it is given.
package com.mellano.svcparams;

import com.mellano.aif.consumer.OperationResults;
import com.mellano.cih.services.orderingactivities.lib.RetrieveCatalogProductForConfigurationOutput;

public class IOmsServicesRetrieveCatalogProductForConfigurationResults implements OperationResults {
    protected RetrieveCatalogProductForConfigurationOutput retrieveCatalogProductForConfigurationOutput;

    public RetrieveCatalogProductForConfigurationOutput getRetrieveCatalogProductForConfigurationOutput() {
        return retrieveCatalogProductForConfigurationOutput;
    }

    public void setRetrieveCatalogProductForConfigurationOutput(RetrieveCatalogProductForConfigurationOutput retrieveCatalogProductForConfigurationOutput) {
        this.retrieveCatalogProductForConfigurationOutput = retrieveCatalogProductForConfigurationOutput;
    }
}
