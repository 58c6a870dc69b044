// Stand-in for the billing system's client library (outside code, not available): the QPCETInfo type; it keeps the values it is given.
package mellano.bl3g.datatypes;

import mellano.gen3g.datatypes.DataInfo;

public class QPCETInfo extends DataInfo {
    protected double amount;

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
        assigned("amount");
    }

    protected String amountCurrency;

    public String getAmountCurrency() {
        return amountCurrency;
    }

    public void setAmountCurrency(String amountCurrency) {
        this.amountCurrency = amountCurrency;
        assigned("amountCurrency");
    }

    protected QPDiscountItemInfo[] qPDiscountItemInfo;

    public QPDiscountItemInfo[] getQPDiscountItemInfo() {
        return qPDiscountItemInfo;
    }

    public void setQPDiscountItemInfo(QPDiscountItemInfo[] qPDiscountItemInfo) {
        this.qPDiscountItemInfo = qPDiscountItemInfo;
        assigned("qPDiscountItemInfo");
    }

    protected ComplexAttributeInfo[] dynamicAttributeList;

    public ComplexAttributeInfo[] getDynamicAttributeList() {
        return dynamicAttributeList;
    }

    public void setDynamicAttributeList(ComplexAttributeInfo[] dynamicAttributeList) {
        this.dynamicAttributeList = dynamicAttributeList;
        assigned("dynamicAttributeList");
    }

    protected String revenueCode;

    public String getRevenueCode() {
        return revenueCode;
    }

    public void setRevenueCode(String revenueCode) {
        this.revenueCode = revenueCode;
        assigned("revenueCode");
    }

    protected QTaxItemInfo[] qTaxItemInfo;

    public QTaxItemInfo[] getQTaxItemInfo() {
        return qTaxItemInfo;
    }

    public void setQTaxItemInfo(QTaxItemInfo[] qTaxItemInfo) {
        this.qTaxItemInfo = qTaxItemInfo;
        assigned("qTaxItemInfo");
    }
}
