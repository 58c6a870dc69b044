// Stand-in for the service interface library (outside code, not available): reads and writes the keys inside service identifiers
package com.mellano.cih.services.assignedproduct.lib;

import com.mellano.cih.common.core.EntityIDBase;

public class APEnitityIDBaseIDVersionAssist {
    public static String getAPID(EntityIDBase id) {
        return id == null ? null : id.getMasterId();
    }

    public static String getAPVersionID(EntityIDBase id) {
        return id == null ? null : id.getVersionId();
    }

    public static void setAPMasterID(EntityIDBase id, String apID, String versionID) {
        id.setMasterId(apID);
        id.setVersionId(versionID);
    }
}
