// Stand-in for the service interface library (outside code, not available): reference value, a code with its display text
package com.mellano.cih.services.oms.rvt.domain;

public class AttachmentTypeRVT extends OrderingDomainBasicRVT {
    public AttachmentTypeRVT() {
    }

    public AttachmentTypeRVT(String valueAsString) {
        super(valueAsString);
    }

    public AttachmentTypeRVT(String valueAsString, String localizedValue) {
        super(valueAsString, localizedValue);
    }
}
