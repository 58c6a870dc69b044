/*
 * Mutable bean pairing an array of deposit identifiers with a Money amount; both start null, and
 * the setter stores the array reference without copying it.
 */
package mellano.oms.osact.foundation;

import mellano.core.Money;

public class CalculateCustomerDepositAmountOutput {
     
	  public String[] getDepositIDs() {
	        return depositIDs;
	     }
	     public void setDepositIDs (String[] value) {
	        depositIDs = value;
	     }
	
 	 public Money getMoneyAmount() {
	        return moneyAmount;
	     }
	     public void setMoneyAmount (Money value) {
	        moneyAmount = value;
	     }

     private String[] depositIDs;
     private Money moneyAmount;
     
}
