/*
 * Carries the subscriber data of one line of a mass prepaid activation: MSISDN, SIM number, PCNID
 * and customer id. These sit on top of the computed keys and line number inherited from
 * MassRequestLine.
 */
package mellano.oms.mass;

import java.io.Serializable;
import java.util.Date;

/**
 * One line of a mass prepaid activation: the subscriber to activate.
 */
public class PrepaidActivationRequestLine extends MassRequestLine {
    private static final long serialVersionUID = 1L;

    private String MSISDN;
    private String SIMNumber;
    private String PCNID;
    private String CustomerID;

    public String getMSISDN() {
        return MSISDN;
    }

    /**
     * Unlike the inherited key and line-number setters, none of these setters is marked Computed.
     */
    public void setMSISDN(String val) {
        MSISDN = val;
    }

    public String getSIMNumber() {
        return SIMNumber;
    }

    public void setSIMNumber(String val) {
        SIMNumber = val;
    }

    public String getPCNID() {
        return PCNID;
    }

    public void setPCNID(String val) {
        PCNID = val;
    }

    public String getCustomerID() {
        return CustomerID;
    }

    public void setCustomerID(String val) {
        CustomerID = val;
    }
}
