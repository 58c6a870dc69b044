// Stand-in for the maker's shared service library (outside code, not available): the GuidedSellingSvcValidateProductOfferingInstanceInputs type; it keeps the values it is given.
package com.mellano.services.marketsalesdomain.guidedselling;

import com.mellano.aif.consumer.OperationInputs;
import com.mellano.informationmodel.productdomain.product.ProductOfferingInstance;
import com.mellano.services.common.SalesContext;

public class GuidedSellingSvcValidateProductOfferingInstanceInputs extends OperationInputs {
    protected ProductOfferingInstance productOfferingInstance;

    public ProductOfferingInstance getProductOfferingInstance() {
        return productOfferingInstance;
    }

    public void setProductOfferingInstance(ProductOfferingInstance productOfferingInstance) {
        this.productOfferingInstance = productOfferingInstance;
    }

    protected SalesContext salesContext;

    public SalesContext getSalesContext() {
        return salesContext;
    }

    public void setSalesContext(SalesContext salesContext) {
        this.salesContext = salesContext;
    }

    protected SalesRuleContext salesRuleContext;

    public SalesRuleContext getSalesRuleContext() {
        return salesRuleContext;
    }

    public void setSalesRuleContext(SalesRuleContext salesRuleContext) {
        this.salesRuleContext = salesRuleContext;
    }
}
