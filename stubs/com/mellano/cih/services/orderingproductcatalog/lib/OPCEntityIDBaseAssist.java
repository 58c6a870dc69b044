// Stand-in for the service interface library (outside code, not available): reads and writes the keys inside service identifiers
package com.mellano.cih.services.orderingproductcatalog.lib;

import com.mellano.cih.common.core.EntityIDBase;

public class OPCEntityIDBaseAssist {
    public static String getOPCCatalogID(EntityIDBase id) {
        return id == null ? null : id.getMasterId();
    }

    public static String getOPCVersion(EntityIDBase id) {
        return id == null ? null : id.getVersionId();
    }

    public static String getOPCRelationID(EntityIDBase id) {
        return id == null ? null : id.getRelationId();
    }

    public static String getOPCRelationVersion(EntityIDBase id) {
        return id == null ? null : id.getRelationVersionId();
    }

    public static void setOPCMasterID(EntityIDBase id, String catalogID, String version) {
        id.setMasterId(catalogID);
        id.setVersionId(version);
    }

    public static void setOPCMasterIDAndRelationMasterID(EntityIDBase id, String catalogID, String version, String relationID, String relationVersion) {
        id.setMasterId(catalogID);
        id.setVersionId(version);
        id.setRelationId(relationID);
        id.setRelationVersionId(relationVersion);
    }
}
