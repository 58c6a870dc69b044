// Stand-in for the billing system's client library (outside code, not available): the QPEventInfo type; it keeps the values it is given.
package mellano.bl3g.datatypes;

import java.util.Date;
import mellano.gen3g.datatypes.DataInfo;

public class QPEventInfo extends DataInfo {
    protected QPCETInfo[] qPCetList;

    public QPCETInfo[] getQPCetList() {
        return qPCetList;
    }

    public void setQPCetList(QPCETInfo[] qPCetList) {
        this.qPCetList = qPCetList;
        assigned("qPCetList");
    }

    protected String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
        assigned("type");
    }

    protected Date startTime;

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
        assigned("startTime");
    }

    protected QPExternalRecordInfo[] qPExternalRecordInfo;

    public QPExternalRecordInfo[] getQPExternalRecordInfo() {
        return qPExternalRecordInfo;
    }

    public void setQPExternalRecordInfo(QPExternalRecordInfo[] qPExternalRecordInfo) {
        this.qPExternalRecordInfo = qPExternalRecordInfo;
        assigned("qPExternalRecordInfo");
    }

    public void setQPExternalRecordInfoUnAssigned() {
        unassign("qPExternalRecordInfo");
    }

    protected ComplexAttributeInfo[] dynamicAttributeList;

    public ComplexAttributeInfo[] getDynamicAttributeList() {
        return dynamicAttributeList;
    }

    public void setDynamicAttributeList(ComplexAttributeInfo[] dynamicAttributeList) {
        this.dynamicAttributeList = dynamicAttributeList;
        assigned("dynamicAttributeList");
    }

    public void setDynamicAttributeListUnAssigned() {
        unassign("dynamicAttributeList");
    }
}
