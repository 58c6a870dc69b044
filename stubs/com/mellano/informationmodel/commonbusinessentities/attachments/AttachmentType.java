// Stand-in for the maker's shared information model (outside code, not available): the AttachmentType type; it keeps the values it is given.
package com.mellano.informationmodel.commonbusinessentities.attachments;

import java.io.Serializable;

public class AttachmentType implements Serializable {
    protected String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    protected String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
