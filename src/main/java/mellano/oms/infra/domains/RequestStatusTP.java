package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/**
 * Domain type handler for domain RequestStatus. def must stay above the constants, whose lookups run on it.
 */
public class RequestStatusTP extends OmsDomain {

    public static final RequestStatusTP def = new RequestStatusTP();

    public static final RequestStatus AC = (RequestStatus) def.findByCode("AC");
    public static final RequestStatus CO = (RequestStatus) def.findByCode("CO");
    public static final RequestStatus FA = (RequestStatus) def.findByCode("FA");
    public static final RequestStatus IP = (RequestStatus) def.findByCode("IP");

    protected Class getValueClass() {
        return RequestStatus.class;
    }

    public static class RequestStatus extends EncodedStringType.EncodedString {
    }
}
