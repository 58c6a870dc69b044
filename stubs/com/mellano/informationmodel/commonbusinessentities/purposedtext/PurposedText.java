// Stand-in for the maker's shared information model (outside code, not available): the PurposedText type; it keeps the values it is given.
package com.mellano.informationmodel.commonbusinessentities.purposedtext;

import java.io.Serializable;

public class PurposedText implements Serializable {
    protected String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    protected TextPurpose type;

    public TextPurpose getType() {
        return type;
    }

    public void setType(TextPurpose type) {
        this.type = type;
    }
}
