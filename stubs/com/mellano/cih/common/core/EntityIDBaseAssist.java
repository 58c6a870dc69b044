// Stand-in for the service interface library (outside code, not available): reads and writes the keys inside service identifiers
package com.mellano.cih.common.core;

public class EntityIDBaseAssist {
    public static String getMasterId(EntityIDBase id) {
        return id == null ? null : id.getMasterId();
    }

    public static String getOMSMasterId(EntityIDBase id) {
        return id == null ? null : id.getMasterId();
    }

    public static void setOMSMasterId(EntityIDBase id, String masterId) {
        id.setMasterId(masterId);
    }

    public static String getBillingMasterId(EntityIDBase id) {
        return id == null ? null : id.getBillingMasterId();
    }

    public static void setBillingMasterId(EntityIDBase id, String billingMasterId) {
        id.setBillingMasterId(billingMasterId);
    }

    public static String getCrmMasterId(EntityIDBase id) {
        return id == null ? null : id.getCrmMasterId();
    }

    public static void setCrmMasterId(EntityIDBase id, String crmMasterId) {
        id.setCrmMasterId(crmMasterId);
    }
}
