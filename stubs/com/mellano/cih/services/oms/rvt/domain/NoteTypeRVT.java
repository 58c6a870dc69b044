// Stand-in for the service interface library (outside code, not available): reference value, a code with its display text
package com.mellano.cih.services.oms.rvt.domain;

public class NoteTypeRVT extends OrderingDomainBasicRVT {
    public NoteTypeRVT() {
    }

    public NoteTypeRVT(String valueAsString) {
        super(valueAsString);
    }

    public NoteTypeRVT(String valueAsString, String localizedValue) {
        super(valueAsString, localizedValue);
    }
}
