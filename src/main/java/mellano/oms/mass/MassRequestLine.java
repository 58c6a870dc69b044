package mellano.oms.mass;

import java.io.Serializable;
import java.util.Date;

/**
 * One line of the population of a mass request. The keys that identify the line and its number in the file are computed, not read from the file.
 */
public class MassRequestLine implements Serializable {
    private static final long serialVersionUID = 1L;

    private String Key0;
    private String Key1;
    private String Key2;
    private int RequestLineNumber;

    public String getKey0() {
        return Key0;
    }

    @Computed
    public void setKey0(String val) {
        Key0 = val;
    }

    public String getKey1() {
        return Key1;
    }

    @Computed
    public void setKey1(String val) {
        Key1 = val;
    }

    public String getKey2() {
        return Key2;
    }

    @Computed
    public void setKey2(String val) {
        Key2 = val;
    }

    public int getRequestLineNumber() {
        return RequestLineNumber;
    }

    @Computed
    public void setRequestLineNumber(int val) {
        RequestLineNumber = val;
    }
}
