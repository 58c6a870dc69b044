// Stand-in for the service interface library (outside code, not available): common datatype of the service calls
package com.mellano.cih.common.datatypes;

import com.mellano.cih.services.oms.rvt.domain.ElementTypeRVT;
import com.mellano.cih.services.oms.rvt.domain.NoteTypeRVT;
import java.io.Serializable;

public class Note implements Serializable {
    private ElementTypeRVT elementType;
    private NoteID noteID;
    private String noteText;
    private NoteTypeRVT noteType;

    public ElementTypeRVT getElementType() {
        return elementType;
    }

    public NoteID getNoteID() {
        return noteID;
    }

    public String getNoteText() {
        return noteText;
    }

    public NoteTypeRVT getNoteType() {
        return noteType;
    }

    public void setElementType(ElementTypeRVT elementType) {
        this.elementType = elementType;
    }

    public void setNoteID(NoteID noteID) {
        this.noteID = noteID;
    }

    public void setNoteText(String noteText) {
        this.noteText = noteText;
    }

    public void setNoteType(NoteTypeRVT noteType) {
        this.noteType = noteType;
    }
}
