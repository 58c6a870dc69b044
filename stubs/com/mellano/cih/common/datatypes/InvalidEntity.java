// Stand-in for the service interface library (outside code, not available): common datatype of the service calls
package com.mellano.cih.common.datatypes;

import java.io.Serializable;

public class InvalidEntity implements Serializable {
    private String[] invalidAttributes;
    private String invalidEntityID;
    private String invalidEntityType;

    public void setInvalidAttributes(String[] invalidAttributes) {
        this.invalidAttributes = invalidAttributes;
    }

    public void setInvalidEntityID(String invalidEntityID) {
        this.invalidEntityID = invalidEntityID;
    }

    public void setInvalidEntityType(String invalidEntityType) {
        this.invalidEntityType = invalidEntityType;
    }
}
