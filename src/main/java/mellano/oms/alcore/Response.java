package mellano.oms.alcore;

import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.oms.infra.IlEntity;

import java.util.List;

/**
 * One response of a negotiation status: its code and the message (number and parameters) that
 * explains it.
 */
public abstract class Response extends IlEntity implements BusinessObject, NonTransactional {
    public static final String atch$messageParams$ElementType = "java.lang.Object";

    public abstract ResponseCode getresponseCode();
    public abstract void setresponseCode(ResponseCode newval);
    public abstract int getmessageName();
    public abstract void setmessageName(int newval);
    public abstract List getmessageParams();
    public abstract void setmessageParams(List newval);
}
