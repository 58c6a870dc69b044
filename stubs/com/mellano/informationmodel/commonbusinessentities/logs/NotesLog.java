// Stand-in for the maker's shared information model (outside code, not available): the NotesLog type; it keeps the values it is given.
package com.mellano.informationmodel.commonbusinessentities.logs;

import java.io.Serializable;

public class NotesLog implements Serializable {
    protected String notes;

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }
}
