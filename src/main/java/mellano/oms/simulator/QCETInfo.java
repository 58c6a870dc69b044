/*
 * Extends the shared QCETInfo type with setters that write its inherited fields directly, with no
 * checks; a passed array is kept by reference, not copied.
 */
package mellano.oms.simulator;

import mellano.bl3g.datatypes.ComplexAttributeInfo;

public class QCETInfo extends mellano.bl3g.datatypes.QCETInfo {
	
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
		this.dynamicAttributeList=dynamicAttributeList;
	}
	
	
	
	


}
