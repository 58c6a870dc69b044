/*
 * Domain of OrderActionDiffImpact values whose five constants give descriptive names to two-letter
 * codes, resolved once through the shared def at class load.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

public class OrderActionDiffImpactTP extends OmsDomain {
    public static final OrderActionDiffImpactTP def = new OrderActionDiffImpactTP();

    /**
     * Field name and code differ, so look values up by the code string, where OFFER_CHANGED is
     * "OC" and CANCEL_VERSION is "CV".
     */
    public static final OrderActionDiffImpact OFFER_CHANGED = (OrderActionDiffImpact) def.findByCode("OC");
    public static final OrderActionDiffImpact PRODUCT_STATUS_CHANGED = (OrderActionDiffImpact) def.findByCode("PS");
    public static final OrderActionDiffImpact SAME_COMPONENT_CHANGED = (OrderActionDiffImpact) def.findByCode("SC");
    public static final OrderActionDiffImpact CLIENT_APPLICATION = (OrderActionDiffImpact) def.findByCode("CA");
    public static final OrderActionDiffImpact CANCEL_VERSION = (OrderActionDiffImpact) def.findByCode("CV");

    protected Class getValueClass() {
        return OrderActionDiffImpact.class;
    }
    public static class OrderActionDiffImpact extends EncodedStringType.EncodedString { }

}
