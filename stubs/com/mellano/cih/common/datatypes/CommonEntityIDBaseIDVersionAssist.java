// Stand-in for the service interface library (outside code, not available): reads and writes the keys inside service identifiers
package com.mellano.cih.common.datatypes;

import com.mellano.cih.common.core.EntityIDBase;

public class CommonEntityIDBaseIDVersionAssist {
    public static void setMasterID(EntityIDBase id, String masterID, String versionID) {
        id.setMasterId(masterID);
        id.setVersionId(versionID);
    }
}
