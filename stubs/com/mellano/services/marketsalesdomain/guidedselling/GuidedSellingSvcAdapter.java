// Stand-in for the guided selling system (an outside system, not available): its operation
// GuidedSellingSvc.validateProductOfferingInstance, served as an adapter of the integration
// framework (aif/operations.xml). It answers from the catalog that the program loaded whether each
// product of the offering instance (and each offering contained in a bundle) belongs to its offer,
// a child of one of the offer's relations; the validation fails and names each one that does not, as one that exceeds
// the catalog's maximum quantity, none, in the program's result codes (mellano.oms.oh).
package com.mellano.services.marketsalesdomain.guidedselling;

import com.mellano.aif.consumer.CustomAdapter;
import com.mellano.aif.consumer.OperationInputs;
import com.mellano.aif.consumer.OperationResults;
import com.mellano.informationmodel.common.FlexAttr;
import com.mellano.informationmodel.common.FlexAttrValue;
import com.mellano.informationmodel.common.FlexAttrValueType;
import com.mellano.informationmodel.productdomain.product.BundledProductOfferingInstance;
import com.mellano.informationmodel.productdomain.product.ProductInOffering;
import com.mellano.informationmodel.productdomain.product.ProductOfferingInstance;
import com.mellano.informationmodel.productdomain.product.ProductOfferingInstanceInProductBundle;
import com.mellano.informationmodel.productdomain.product.SimpleProductOfferingInstance;
import com.mellano.services.common.RuleExecutionMessage;
import java.util.ArrayList;
import java.util.List;
import mellano.core.CoreSession;
import mellano.oms.oh.ResultCodeType;
import mellano.oms.oh.ResultParameterCodeType;
import mellano.oms.pc.CompositeCatalogItem;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.Relation;

public class GuidedSellingSvcAdapter extends CustomAdapter {
    @Override
    public void execute(CoreSession coreSession, OperationInputs input, OperationResults result) {
        List<RuleExecutionMessage> messages = new ArrayList<RuleExecutionMessage>();
        check(((GuidedSellingSvcValidateProductOfferingInstanceInputs) input).getProductOfferingInstance(), messages);
        GuidedSellingSvcValidateProductOfferingInstanceResults results = (GuidedSellingSvcValidateProductOfferingInstanceResults) result;
        results.setValidationSucceded(messages.isEmpty());
        results.setProductOfferingInstanceValidationMessages(messages.toArray(new RuleExecutionMessage[messages.size()]));
    }

    private static void check(ProductOfferingInstance poi, List<RuleExecutionMessage> messages) {
        if (poi == null) {
            return;
        }
        String offerId = poi.getProductOffering() == null ? null : poi.getProductOffering().getID();
        if (poi instanceof SimpleProductOfferingInstance && ((SimpleProductOfferingInstance) poi).getTopLevelProducts() != null) {
            for (ProductInOffering p : ((SimpleProductOfferingInstance) poi).getTopLevelProducts()) {
                String specId = p.getTopLevelProduct() == null || p.getTopLevelProduct().getProductSpec() == null
                        ? null : p.getTopLevelProduct().getProductSpec().getID();
                if (!isChild(offerId, specId)) {
                    messages.add(message(ResultCodeType.PRODUCT_EXCEEDED_MAXIMUM_QUANTITY, ResultParameterCodeType.PRODUCT_NAME, poi,
                            p.getTopLevelProduct() == null || p.getTopLevelProduct().getName() == null ? specId : p.getTopLevelProduct().getName()));
                }
            }
        }
        if (poi instanceof BundledProductOfferingInstance && ((BundledProductOfferingInstance) poi).getContainedProductOfferingInstances() != null) {
            for (ProductOfferingInstanceInProductBundle c : ((BundledProductOfferingInstance) poi).getContainedProductOfferingInstances()) {
                ProductOfferingInstance child = c.getProductOfferingInstance();
                String childId = child == null || child.getProductOffering() == null ? null : child.getProductOffering().getID();
                if (!isChild(offerId, childId)) {
                    messages.add(message(ResultCodeType.PRODUCT_OFFERING_EXCEEDED_MAXIMUM_QUANTITY, ResultParameterCodeType.PRODUCT_OFFERING_NAME,
                            poi, child == null || child.getName() == null ? childId : child.getName()));
                }
                check(child, messages);
            }
        }
    }

    /** Whether the catalog's offer has a relation whose child is the catalog item childId. */
    private static boolean isChild(String offerId, String childId) {
        PcCatalogItem offer = offerId == null || childId == null ? null : PcCatalogItem.getCatalogItemByKey(offerId);
        if (!(offer instanceof CompositeCatalogItem)) {
            return false;
        }
        for (Object o : ((CompositeCatalogItem) offer).getSubRelations()) {
            Relation r = (Relation) o;
            if (r.getCHILDVal() != null && childId.equals(r.getCHILDVal().getCIdVal())) {
                return true;
            }
        }
        return false;
    }

    /** An item that the offer does not hold: the catalog allows it none, and the instance has one. */
    private static RuleExecutionMessage message(ResultCodeType code, ResultParameterCodeType nameParam, ProductOfferingInstance parent, String name) {
        RuleExecutionMessage m = new RuleExecutionMessage();
        m.setMessageId(code.getValue());
        m.setParameters(new FlexAttr[] {
                param(nameParam.getValue(), name),
                param(ResultParameterCodeType.PARENT_PRODUCT_OFFERING_NAME.getValue(), parent.getName()),
                param(ResultParameterCodeType.PARENT_PRODUCT_OFFERING_INSTANCE_ID.getValue(), parent.getID() != null ? parent.getID() : parent.getOpExtn()),
                param(ResultParameterCodeType.CURRENT_QUANTITY_IN_PRODUCT_OFFERING.getValue(), "1"),
                param(ResultParameterCodeType.MAXIMUM_CATALOG_QUANTITY.getValue(), "0")});
        return m;
    }

    private static FlexAttr param(String name, String value) {
        FlexAttrValue v = new FlexAttrValue();
        v.setValueType(FlexAttrValueType.STRING);
        v.setStringValue(value);
        FlexAttr a = new FlexAttr();
        a.setName(name);
        a.setValue(v);
        return a;
    }
}
