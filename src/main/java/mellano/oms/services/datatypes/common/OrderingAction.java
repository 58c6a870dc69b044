package mellano.oms.services.datatypes.common;

/**
 * An action on an assigned product: its code and decode, and whether it is allowed and may be taken several times.
 */
public class OrderingAction implements java.io.Serializable {
    private String code;
    private String decode;
    private boolean allowed;
    private boolean multipleAllowed;

    public String getCode() {
        return code;
    }

    public void setCode(String val) {
        code = val;
    }

    public String getDecode() {
        return decode;
    }

    public void setDecode(String val) {
        decode = val;
    }

    public boolean isAllowed() {
        return allowed;
    }

    public void setAllowed(boolean val) {
        allowed = val;
    }

    public boolean isMultipleAllowed() {
        return multipleAllowed;
    }

    public void setMultipleAllowed(boolean val) {
        multipleAllowed = val;
    }
}
