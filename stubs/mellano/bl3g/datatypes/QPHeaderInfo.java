// Stand-in for the billing system's client library (outside code, not available): the QPHeaderInfo type; it keeps the values it is given.
package mellano.bl3g.datatypes;

import java.util.Date;
import mellano.bl3g.exceptions.InvalidDataException;
import mellano.gen3g.datatypes.DataInfo;

public class QPHeaderInfo extends DataInfo {
    protected char calculateDiscountInd;

    public char getCalculateDiscountInd() {
        return calculateDiscountInd;
    }

    public void setCalculateDiscountInd(char calculateDiscountInd) {
        this.calculateDiscountInd = calculateDiscountInd;
        assigned("calculateDiscountInd");
    }

    protected char calculateTaxInd;

    public char getCalculateTaxInd() {
        return calculateTaxInd;
    }

    public void setCalculateTaxInd(char calculateTaxInd) {
        this.calculateTaxInd = calculateTaxInd;
        assigned("calculateTaxInd");
    }

    protected char prorationInd;

    public char getProrationInd() {
        return prorationInd;
    }

    public void setProrationInd(char prorationInd) {
        this.prorationInd = prorationInd;
        assigned("prorationInd");
    }

    protected Date requestEffectiveDate;

    public Date getRequestEffectiveDate() {
        return requestEffectiveDate;
    }

    public void setRequestEffectiveDate(Date requestEffectiveDate) {
        this.requestEffectiveDate = requestEffectiveDate;
        assigned("requestEffectiveDate");
    }

    public void setRequestEffectiveDateUnAssigned() {
        unassign("requestEffectiveDate");
    }

    protected String activityCode;

    public String getActivityCode() {
        return activityCode;
    }

    public void setActivityCode(String activityCode) {
        this.activityCode = activityCode;
        assigned("activityCode");
    }

    /** Checks nothing: the server's data rules are not known to this stand-in. */
    public void checkData() throws InvalidDataException {
    }
}
