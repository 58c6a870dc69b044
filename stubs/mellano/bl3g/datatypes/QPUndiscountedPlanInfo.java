// Stand-in for the billing system's client library (outside code, not available): the QPUndiscountedPlanInfo type; it keeps the values it is given.
package mellano.bl3g.datatypes;

import mellano.gen3g.datatypes.DataInfo;

public class QPUndiscountedPlanInfo extends DataInfo {
    protected String discountComponent;

    public String getDiscountComponent() {
        return discountComponent;
    }

    public void setDiscountComponent(String discountComponent) {
        this.discountComponent = discountComponent;
        assigned("discountComponent");
    }

    protected String discountPlanDesc;

    public String getDiscountPlanDesc() {
        return discountPlanDesc;
    }

    public void setDiscountPlanDesc(String discountPlanDesc) {
        this.discountPlanDesc = discountPlanDesc;
        assigned("discountPlanDesc");
    }

    protected String disocuntPlan;

    public String getDisocuntPlan() {
        return disocuntPlan;
    }

    public void setDisocuntPlan(String disocuntPlan) {
        this.disocuntPlan = disocuntPlan;
        assigned("disocuntPlan");
    }
}
