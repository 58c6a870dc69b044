package mellano.oms.mass;

import java.io.Serializable;
import java.util.Date;

/**
 * Header of a mass request file: the type of the request, its id in the system that sent it, the number of request lines and when it is to run. The fields are named as the keys of the file.
 */
public class MassHeader implements Serializable {
    private static final long serialVersionUID = 1L;

    private String MassRequestType;
    private String ExternalMassRequestID;
    private int NumberOfRequestLines;
    private Date RequestExecutionDate;
    private Date RequestCreationDate;
    private String DateFormat;

    public String getMassRequestType() {
        return MassRequestType;
    }

    public void setMassRequestType(String val) {
        MassRequestType = val;
    }

    public String getExternalMassRequestID() {
        return ExternalMassRequestID;
    }

    public void setExternalMassRequestID(String val) {
        ExternalMassRequestID = val;
    }

    public int getNumberOfRequestLines() {
        return NumberOfRequestLines;
    }

    public void setNumberOfRequestLines(int val) {
        NumberOfRequestLines = val;
    }

    public Date getRequestExecutionDate() {
        return RequestExecutionDate;
    }

    public void setRequestExecutionDate(Date val) {
        RequestExecutionDate = val;
    }

    public Date getRequestCreationDate() {
        return RequestCreationDate;
    }

    public void setRequestCreationDate(Date val) {
        RequestCreationDate = val;
    }

    public String getDateFormat() {
        return DateFormat;
    }

    public void setDateFormat(String val) {
        DateFormat = val;
    }
}
