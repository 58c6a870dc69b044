/*
 * Serializable pair of a code and its caption, both plain strings that start as null and are set
 * independently through their setters.
 */
package mellano.oms.api.services;

/**
 * A code with its caption.
 */
public class CodeCaption implements java.io.Serializable {
    private String code;
    private String caption;

    public String getCode() {
        return code;
    }

    public void setCode(String val) {
        code = val;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String val) {
        caption = val;
    }
}
