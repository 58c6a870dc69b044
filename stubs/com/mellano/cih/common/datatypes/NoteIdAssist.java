// Stand-in for the service interface library (outside code, not available): reads and writes the keys inside service identifiers
package com.mellano.cih.common.datatypes;

import com.mellano.cih.common.core.EntityIDBase;

public class NoteIdAssist {
    public static String getRemarkId(EntityIDBase id) {
        return id == null ? null : id.getMasterId();
    }

    public static String getElementId(EntityIDBase id) {
        return id == null ? null : id.getVersionId();
    }

    public static void setNoteId(EntityIDBase id, String remarkId, String elementId) {
        id.setMasterId(remarkId);
        id.setVersionId(elementId);
    }
}
