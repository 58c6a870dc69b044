// Stand-in for the billing system's client library (outside code, not available): the HLFGetBulkProratedQuoteInputInfo type; it keeps the values it is given.
package mellano.crossabp.datatypes;

import mellano.gen3g.datatypes.DataInfo;

public class HLFGetBulkProratedQuoteInputInfo extends DataInfo {
    protected HLFGetProratedQuoteInputInfo hlfgetproratedquoteinputinfo;

    public HLFGetProratedQuoteInputInfo getHlfgetproratedquoteinputinfo() {
        return hlfgetproratedquoteinputinfo;
    }

    public void setHlfgetproratedquoteinputinfo(HLFGetProratedQuoteInputInfo hlfgetproratedquoteinputinfo) {
        this.hlfgetproratedquoteinputinfo = hlfgetproratedquoteinputinfo;
        assigned("hlfgetproratedquoteinputinfo");
    }

    protected RequestIdInfo requestidinfo;

    public RequestIdInfo getRequestidinfo() {
        return requestidinfo;
    }

    public void setRequestidinfo(RequestIdInfo requestidinfo) {
        this.requestidinfo = requestidinfo;
        assigned("requestidinfo");
    }
}
