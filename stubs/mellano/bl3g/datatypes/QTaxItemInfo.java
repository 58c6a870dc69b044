// Stand-in for the billing system's client library (outside code, not available): the QTaxItemInfo type; it keeps the values it is given.
package mellano.bl3g.datatypes;

import java.util.Date;
import mellano.gen3g.datatypes.DataInfo;

public class QTaxItemInfo extends DataInfo {
    protected String taxCode;

    public String getTaxCode() {
        return taxCode;
    }

    public void setTaxCode(String taxCode) {
        this.taxCode = taxCode;
        assigned("taxCode");
    }

    protected double taxAmount;

    public double getTaxAmount() {
        return taxAmount;
    }

    public void setTaxAmount(double taxAmount) {
        this.taxAmount = taxAmount;
        assigned("taxAmount");
    }

    protected double taxRate;

    public double getTaxRate() {
        return taxRate;
    }

    public void setTaxRate(double taxRate) {
        this.taxRate = taxRate;
        assigned("taxRate");
    }

    protected String taxType;

    public String getTaxType() {
        return taxType;
    }

    public void setTaxType(String taxType) {
        this.taxType = taxType;
        assigned("taxType");
    }

    protected String taxAuthority;

    public String getTaxAuthority() {
        return taxAuthority;
    }

    public void setTaxAuthority(String taxAuthority) {
        this.taxAuthority = taxAuthority;
        assigned("taxAuthority");
    }

    protected double taxableAmount;

    public double getTaxableAmount() {
        return taxableAmount;
    }

    public void setTaxableAmount(double taxableAmount) {
        this.taxableAmount = taxableAmount;
        assigned("taxableAmount");
    }

    protected byte exemptionType;

    public byte getExemptionType() {
        return exemptionType;
    }

    public void setExemptionType(byte exemptionType) {
        this.exemptionType = exemptionType;
        assigned("exemptionType");
    }

    protected Date effectiveDate;

    public Date getEffectiveDate() {
        return effectiveDate;
    }

    public void setEffectiveDate(Date effectiveDate) {
        this.effectiveDate = effectiveDate;
        assigned("effectiveDate");
    }

    protected String dynamicAttributeList;

    public String getDynamicAttributeList() {
        return dynamicAttributeList;
    }

    public void setDynamicAttributeList(String dynamicAttributeList) {
        this.dynamicAttributeList = dynamicAttributeList;
        assigned("dynamicAttributeList");
    }
}
