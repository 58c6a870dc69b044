package mellano.oms.mass;

import java.io.Serializable;
import java.util.Date;

/**
 * What the mass processor answers to a request file: its status, a message and the id of the request.
 */
public class ProcessorResult implements Serializable {
    private static final long serialVersionUID = 1L;

    private Boolean status;
    private String msg;
    private String data;

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(boolean val) {
        status = Boolean.valueOf(val);
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String val) {
        msg = val;
    }

    public String getData() {
        return data;
    }

    public void setData(String val) {
        data = val;
    }
}
