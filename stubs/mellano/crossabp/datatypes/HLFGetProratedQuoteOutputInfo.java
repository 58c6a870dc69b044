// Stand-in for the billing system's client library (outside code, not available): the HLFGetProratedQuoteOutputInfo type; it keeps the values it is given.
package mellano.crossabp.datatypes;

import mellano.bl3g.datatypes.QPQuoteResponseInfo;
import mellano.gen3g.datatypes.DataInfo;

public class HLFGetProratedQuoteOutputInfo extends DataInfo {
    protected QPQuoteResponseInfo[] qpquoteresponseinfo;

    public QPQuoteResponseInfo[] getQpquoteresponseinfo() {
        return qpquoteresponseinfo;
    }

    public void setQpquoteresponseinfo(QPQuoteResponseInfo[] qpquoteresponseinfo) {
        this.qpquoteresponseinfo = qpquoteresponseinfo;
        assigned("qpquoteresponseinfo");
    }
}
