// Stand-in for the maker's web service integration library (outside code, not available): an incoming web service call with its common header.
package mellano.awsi.common;

import java.io.Serializable;

public class Operation implements Serializable {
    protected Object commonHeader;

    public Object getCommonHeader() {
        return commonHeader;
    }

    public void setCommonHeader(Object commonHeader) {
        this.commonHeader = commonHeader;
    }
}
