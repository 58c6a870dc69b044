// Stand-in for the service interface library (outside code, not available): common type of the service calls
package com.mellano.cih.common.core;

import java.io.Serializable;
import java.util.Objects;

public class EntityIDBase implements Serializable {
    private String masterId;
    private String versionId;
    private String relationId;
    private String relationVersionId;
    private String billingMasterId;
    private String crmMasterId;

    public String getMasterId() {
        return masterId;
    }

    public void setMasterId(String masterId) {
        this.masterId = masterId;
    }

    public String getVersionId() {
        return versionId;
    }

    public void setVersionId(String versionId) {
        this.versionId = versionId;
    }

    public String getRelationId() {
        return relationId;
    }

    public void setRelationId(String relationId) {
        this.relationId = relationId;
    }

    public String getRelationVersionId() {
        return relationVersionId;
    }

    public void setRelationVersionId(String relationVersionId) {
        this.relationVersionId = relationVersionId;
    }

    public String getBillingMasterId() {
        return billingMasterId;
    }

    public void setBillingMasterId(String billingMasterId) {
        this.billingMasterId = billingMasterId;
    }

    public String getCrmMasterId() {
        return crmMasterId;
    }

    public void setCrmMasterId(String crmMasterId) {
        this.crmMasterId = crmMasterId;
    }

    public boolean equals(Object o) {
        if (o == null || o.getClass() != getClass()) {
            return false;
        }
        EntityIDBase id = (EntityIDBase) o;
        return Objects.equals(masterId, id.masterId) && Objects.equals(versionId, id.versionId)
            && Objects.equals(relationId, id.relationId) && Objects.equals(relationVersionId, id.relationVersionId)
            && Objects.equals(billingMasterId, id.billingMasterId) && Objects.equals(crmMasterId, id.crmMasterId);
    }

    public int hashCode() {
        return Objects.hash(masterId, versionId, relationId, billingMasterId, crmMasterId);
    }

    public String toString() {
        return masterId;
    }
}
