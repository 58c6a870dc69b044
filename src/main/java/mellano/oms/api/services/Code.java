package mellano.oms.api.services;

/**
 * A code read from the database.
 */
public class Code implements java.io.Serializable {
    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String val) {
        code = val;
    }
}
