/*
 * Extends the shared QExternalRecordInfo with setters that assign its inherited fields directly,
 * without range or null checks.
 */
package mellano.oms.simulator;

import mellano.bl3g.datatypes.ComplexAttributeInfo;

public class QExternalRecordInfo extends mellano.bl3g.datatypes.QExternalRecordInfo {
	
	public void setAmountCurrency(String amountCurrency) {
		this.amountCurrency = amountCurrency;
	}
	
	public void setDynamicAttributeList(ComplexAttributeInfo[] complexAttributeInfo) {
		this.dynamicAttributeList = complexAttributeInfo;
	}
	
	public void setBaseRate(double baseRate) {
		this.baseRate = baseRate;
	}
	
	
	/**
	 * Takes the narrow byte and short types of the inherited fields, so callers holding an int
	 * must cast.
	 */
	public void setFrequency(byte frequency) {
		this.frequency = frequency;
	}
	
	public void setFrequencyMultiplier(short frequencyMultiplier) {
		this.frequencyMultiplier = frequencyMultiplier;
	}


}
