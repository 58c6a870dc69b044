// Stand-in for the billing system's client library (outside code, not available): the HLFGetBulkProratedQuoteOutputInfo type; it keeps the values it is given.
package mellano.crossabp.datatypes;

import mellano.gen3g.datatypes.DataInfo;

public class HLFGetBulkProratedQuoteOutputInfo extends DataInfo {
    protected HLFGetProratedQuoteOutputInfo hlfgetproratedquoteoutputinfo;

    public HLFGetProratedQuoteOutputInfo getHlfgetproratedquoteoutputinfo() {
        return hlfgetproratedquoteoutputinfo;
    }

    public void setHlfgetproratedquoteoutputinfo(HLFGetProratedQuoteOutputInfo hlfgetproratedquoteoutputinfo) {
        this.hlfgetproratedquoteoutputinfo = hlfgetproratedquoteoutputinfo;
        assigned("hlfgetproratedquoteoutputinfo");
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
