// Stand-in for the billing system's client library (outside code, not available): the QCustomerActivityInfo type; it keeps the values it is given.
package mellano.bl3g.datatypes;

import mellano.gen3g.datatypes.DataInfo;

public class QCustomerActivityInfo extends DataInfo {
    protected String activityCode;

    public String getActivityCode() {
        return activityCode;
    }

    public void setActivityCode(String activityCode) {
        this.activityCode = activityCode;
        assigned("activityCode");
    }

    protected String activityReasonCode;

    public String getActivityReasonCode() {
        return activityReasonCode;
    }

    public void setActivityReasonCode(String activityReasonCode) {
        this.activityReasonCode = activityReasonCode;
        assigned("activityReasonCode");
    }

    protected ComplexAttributeInfo[] dynamicAttributeList;

    public ComplexAttributeInfo[] getDynamicAttributeList() {
        return dynamicAttributeList;
    }

    public void setDynamicAttributeList(ComplexAttributeInfo[] dynamicAttributeList) {
        this.dynamicAttributeList = dynamicAttributeList;
        assigned("dynamicAttributeList");
    }
}
