// Stand-in for the billing system's client library (outside code, not available): the QPExternalRecordInfo type; it keeps the values it is given.
package mellano.bl3g.datatypes;

import mellano.gen3g.datatypes.DataInfo;

public class QPExternalRecordInfo extends DataInfo {
    protected String amountCurrency;

    public String getAmountCurrency() {
        return amountCurrency;
    }

    public void setAmountCurrency(String amountCurrency) {
        this.amountCurrency = amountCurrency;
        assigned("amountCurrency");
    }

    protected QPBaseRateInfo baseRateInfo;

    public QPBaseRateInfo getBaseRateInfo() {
        return baseRateInfo;
    }

    public void setBaseRateInfo(QPBaseRateInfo baseRateInfo) {
        this.baseRateInfo = baseRateInfo;
        assigned("baseRateInfo");
    }

    protected QPProratedRateInfo proratedRateInfo;

    public QPProratedRateInfo getProratedRateInfo() {
        return proratedRateInfo;
    }

    public void setProratedRateInfo(QPProratedRateInfo proratedRateInfo) {
        this.proratedRateInfo = proratedRateInfo;
        assigned("proratedRateInfo");
    }

    protected ComplexAttributeInfo[] dynamicAttributeList;

    public ComplexAttributeInfo[] getDynamicAttributeList() {
        return dynamicAttributeList;
    }

    public void setDynamicAttributeList(ComplexAttributeInfo[] dynamicAttributeList) {
        this.dynamicAttributeList = dynamicAttributeList;
        assigned("dynamicAttributeList");
    }

    protected byte frequency;

    public byte getFrequency() {
        return frequency;
    }

    public void setFrequency(byte frequency) {
        this.frequency = frequency;
        assigned("frequency");
    }

    protected short frequencyMultiplier;

    public short getFrequencyMultiplier() {
        return frequencyMultiplier;
    }

    public void setFrequencyMultiplier(short frequencyMultiplier) {
        this.frequencyMultiplier = frequencyMultiplier;
        assigned("frequencyMultiplier");
    }
}
