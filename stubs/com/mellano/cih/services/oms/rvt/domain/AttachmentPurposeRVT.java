// Stand-in for the service interface library (outside code, not available): reference value, a code with its display text
package com.mellano.cih.services.oms.rvt.domain;

public class AttachmentPurposeRVT extends OrderingDomainBasicRVT {
    public AttachmentPurposeRVT() {
    }

    public AttachmentPurposeRVT(String valueAsString) {
        super(valueAsString);
    }

    public AttachmentPurposeRVT(String valueAsString, String localizedValue) {
        super(valueAsString, localizedValue);
    }
}
