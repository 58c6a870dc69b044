// Stand-in for the sign-in system's client library (outside code, not available): a session attribute of the sign-in system.
package mellano.uams.sessionctrl;

import java.io.Serializable;

public class UamsSessionAttribute implements Serializable {
    protected String name;
    protected Object value;

    public UamsSessionAttribute(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public Object get() {
        return value;
    }
}
