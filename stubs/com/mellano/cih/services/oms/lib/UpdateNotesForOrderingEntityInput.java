// Stand-in for the service interface library (outside code, not available): input of the order management services
package com.mellano.cih.services.oms.lib;

import java.io.Serializable;

public class UpdateNotesForOrderingEntityInput implements Serializable {
    private NoteUpdate[] noteUpdateList;

    public NoteUpdate[] getNoteUpdateList() {
        return noteUpdateList;
    }

    public void setNoteUpdateList(NoteUpdate[] noteUpdateList) {
        this.noteUpdateList = noteUpdateList;
    }
}
