package mellano.oms.infra;

import mellano.ofc.async.ExternalMessage;
import mellano.ofc.process.Activity;
import mellano.oms.ics.XmlStore;

/**
 * The data of a reported error: its code and type, the contract and activity it happened in, the
 * kind of session, the object it is about and, for an incoming message, its XML.
 */
public abstract class ErrorInfo extends IlEntity {

    /** The data class that errors use unless another is given. */
    public static Class getDefaultDataClass() {
        return ErrorInfo.class;
    }

    public abstract String geterrorCode();

    public abstract void seterrorCode(String code);

    public abstract String geterrorType();

    public abstract void seterrorType(String type);

    public abstract String getcontractName();

    public abstract void setcontractName(String name);

    public abstract String getactivityName();

    public abstract void setactivityName(String name);

    public abstract String getsessionType();

    public abstract void setsessionType(String type);

    public abstract Object getrefObject();

    public abstract void setrefObject(Object obj);

    public abstract Activity getrefActivity();

    public abstract void setrefActivity(Activity act);

    public abstract XmlStore getxmlStore();

    public abstract void setxmlStore(XmlStore store);

    /** The process object of a message context that the error is about, or null. */
    public Object getprocessObject() {
        return getrefObject() instanceof MessageContextObj ? ((MessageContextObj) getrefObject()).getProcessObject() : null;
    }

    /** The external message of a message context that the error is about, or null. */
    public ExternalMessage getExternalMessage() {
        return getrefObject() instanceof MessageContextObj ? ((MessageContextObj) getrefObject()).getExternalMessage() : null;
    }
}
