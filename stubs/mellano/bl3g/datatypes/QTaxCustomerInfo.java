// Stand-in for the billing system's client library (outside code, not available): the QTaxCustomerInfo type; it keeps the values it is given.
package mellano.bl3g.datatypes;

import java.util.Date;
import mellano.gen3g.datatypes.DataInfo;

public class QTaxCustomerInfo extends DataInfo {
    protected String entityId;

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
        assigned("entityId");
    }

    protected AttributeInfo[] dynamicAttributeList;

    public AttributeInfo[] getDynamicAttributeList() {
        return dynamicAttributeList;
    }

    public void setDynamicAttributeList(AttributeInfo[] dynamicAttributeList) {
        this.dynamicAttributeList = dynamicAttributeList;
        assigned("dynamicAttributeList");
    }

    protected byte entityType;

    public byte getEntityType() {
        return entityType;
    }

    public void setEntityType(byte entityType) {
        this.entityType = entityType;
        assigned("entityType");
    }

    protected Date effectiveDate;

    public Date getEffectiveDate() {
        return effectiveDate;
    }

    public void setEffectiveDate(Date effectiveDate) {
        this.effectiveDate = effectiveDate;
        assigned("effectiveDate");
    }

    protected Date expirationDate;

    public Date getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(Date expirationDate) {
        this.expirationDate = expirationDate;
        assigned("expirationDate");
    }
}
