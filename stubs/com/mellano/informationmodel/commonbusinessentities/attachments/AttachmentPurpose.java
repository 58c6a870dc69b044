// Stand-in for the maker's shared information model (outside code, not available): the AttachmentPurpose type; it keeps the values it is given.
package com.mellano.informationmodel.commonbusinessentities.attachments;

public class AttachmentPurpose {
    protected String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
