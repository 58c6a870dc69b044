/*
 * Extends the shared QPExternalRecordInfo with setters for its dynamic attributes, frequency and
 * frequency multiplier, assigning the inherited fields directly and keeping the passed array by
 * reference.
 */
package mellano.oms.simulator;

import mellano.bl3g.datatypes.ComplexAttributeInfo;

public class QPExternalRecordInfo extends mellano.bl3g.datatypes.QPExternalRecordInfo {
	
	public void setDynamicAttributeList(ComplexAttributeInfo[] complexAttributeInfo) {
		this.dynamicAttributeList = complexAttributeInfo;
	}
	
	public void setFrequency(byte frequency) {
		this.frequency = frequency;
	}
	
	public void setFrequencyMultiplier(short frequencyMultiplier) {
		this.frequencyMultiplier = frequencyMultiplier;
	}

}
