/*
 * Serializable wrapper of one response code string; toString returns the bare code, just as
 * getCode does.
 */
package mellano.oms.alcore;

/**
 * Code of a negotiation response.
 */
public class ResponseCode implements java.io.Serializable {
    private final String code;

    public ResponseCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public String toString() {
        return code;
    }
}
