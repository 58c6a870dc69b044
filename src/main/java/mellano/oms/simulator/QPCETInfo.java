/*
 * Extends the shared QPCETInfo with setters that assign its inherited fields directly.
 */
package mellano.oms.simulator;

import mellano.bl3g.datatypes.ComplexAttributeInfo;
import mellano.bl3g.datatypes.QTaxItemInfo;

public class QPCETInfo extends mellano.bl3g.datatypes.QPCETInfo {
	
	public void setRevenueCode(String revenueCode) {
		this.revenueCode = revenueCode;
	}
	
	public void setAmount(double amount) {
		this.amount = amount;
	}
	
	public void setAmountCurrency(String amountCurrency) {
		this.amountCurrency = amountCurrency;
	}
	
	public void setDynamicAttributeList(ComplexAttributeInfo[] dynamicAttributeList) {
		this.dynamicAttributeList = dynamicAttributeList;
	}
	
	/**
	 * Replaces any existing tax item array with a new one-element array holding the argument; a
	 * null argument gives an array containing null.
	 */
	public void setQTaxItemInfo(QTaxItemInfo qTaxItemInfo) {
		this.qTaxItemInfo = new QTaxItemInfo[1];
		this.qTaxItemInfo[0]=qTaxItemInfo;
	}
	
	


}
