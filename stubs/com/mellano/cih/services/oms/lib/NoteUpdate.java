// Stand-in for the service interface library (outside code, not available): datatype of the ordering activities services
package com.mellano.cih.services.oms.lib;

import com.mellano.cih.common.datatypes.Note;
import com.mellano.cih.services.oms.rvt.domain.ProductActionRVT;
import java.io.Serializable;

public class NoteUpdate implements Serializable {
    private ProductActionRVT action;
    private Note note;

    public ProductActionRVT getAction() {
        return action;
    }

    public Note getNote() {
        return note;
    }

    public void setAction(ProductActionRVT action) {
        this.action = action;
    }

    public void setNote(Note note) {
        this.note = note;
    }
}
