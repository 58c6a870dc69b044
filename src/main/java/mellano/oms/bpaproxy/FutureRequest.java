/*
 * Persistent entity of a request to run later, whose storage is left to the lowercase abstract
 * accessors that concrete subclasses implement. The camel-case methods only delegate to those
 * accessors and add no logic. They cover only part of the fields; startDate, for one, is reached
 * only through its lowercase pair.
 */
package mellano.oms.bpaproxy;

import mellano.epi.reflect.Persistent;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.domains.RequestStatusTP;

import java.util.Date;

/**
 * A request registered to run an operation at a future date (table TBAUTO_REQUESTS): the code of
 * the operation, its input, its status and the set of requests it belongs to.
 */
public abstract class FutureRequest extends IlEntity implements Persistent {
    /**
     * Public constant holding the string "ObjName"; its value is used as it stands.
     */
    public static final String atch$FutureRequest$PrimaryKey = "ObjName";

    public abstract String getrequestId();
    public abstract void setrequestId(String newval);
    public abstract String getoperationCode();
    public abstract void setoperationCode(String newval);
    public abstract String getoperationInput();
    public abstract void setoperationInput(String newval);
    public abstract Date getstartDate();
    public abstract void setstartDate(Date newval);
    public abstract RequestStatusTP.RequestStatus getrequestStatus();
    public abstract void setrequestStatus(RequestStatusTP.RequestStatus newval);
    public abstract String getrequestSetID();
    public abstract void setrequestSetID(String newval);

    /**
     * Each camel-case method returns or passes its value unchanged, so any change of behavior
     * belongs in the subclass accessor.
     */
    public String getRequestId() {
        return getrequestId();
    }

    public String getOperationCode() {
        return getoperationCode();
    }

    public String getOperationInput() {
        return getoperationInput();
    }

    public void setOperationInput(String newval) {
        setoperationInput(newval);
    }

    /**
     * Hands back the status as the RequestStatusTP.RequestStatus domain object itself, with no
     * conversion.
     */
    public RequestStatusTP.RequestStatus getRequestStatusAsDomain() {
        return getrequestStatus();
    }

    /**
     * There is no camel-case getter for the set id; reading it needs getrequestSetID.
     */
    public void setRequestSetID(String newval) {
        setrequestSetID(newval);
    }
}
