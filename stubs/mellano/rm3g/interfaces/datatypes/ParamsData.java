// Stand-in for the resource management system's client library (outside code, not available): the ParamsData type; it keeps the values it is given.
package mellano.rm3g.interfaces.datatypes;

import java.io.Serializable;

public class ParamsData implements Serializable {
    protected String paramName;

    public String getParamName() {
        return paramName;
    }

    public void setParamName(String paramName) {
        this.paramName = paramName;
    }

    protected String paramValue;

    public String getParamValue() {
        return paramValue;
    }

    public void setParamValue(String paramValue) {
        this.paramValue = paramValue;
    }
}
