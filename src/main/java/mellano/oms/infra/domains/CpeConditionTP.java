/*
 * Declares the CPE condition domain with five named constants. It overrides iteration so that the
 * visible values come out in a set order. The iterator depends on the shared def instance for
 * visibility checks and on the inherited visibleValues list for the remaining entries.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CpeConditionTP extends OmsDomain {

	protected Class getValueClass() {
		return mellano.oms.infra.domains.CpeConditionTP.CpeCondition.class;
	}

	public static class CpeCondition extends EncodedStringType.EncodedString {
	}

	public static final CpeConditionTP def =
		new mellano.oms.infra.domains.CpeConditionTP();

	public static final CpeCondition OK =
		(CpeCondition) def.findByCode("OK");
	public static final CpeCondition MIS =
		(CpeCondition) def.findByCode("MIS");
	public static final CpeCondition BRK =
		(CpeCondition) def.findByCode("BRK");
	public static final CpeCondition OTR =
		(CpeCondition) def.findByCode("OTR");
	public static final CpeCondition LTR =
		(CpeCondition) def.findByCode("LTR");

	/**
	 * Builds a fresh list on each call and appends each of the five constants that def reports as
	 * visible.
	 */
	@Override
	public Iterator iterator() {

		// The predefined conditions come first in a fixed order; any other
		// visible values follow in their original order.

		List sortVisibleValues = new ArrayList();
		if(def.isVisible(OK)) {
			sortVisibleValues.add(OK);
		}	

		if(def.isVisible(MIS)) {
			sortVisibleValues.add(MIS);
		}
		
		if(def.isVisible(BRK)) {
			sortVisibleValues.add(BRK);
		}
		
		if(def.isVisible(OTR)) {
			sortVisibleValues.add(OTR);
		}
		
		if(def.isVisible(LTR)) {
			sortVisibleValues.add(LTR);
		}
		
		// Adds the remaining visible values, and contains() stops duplicates. For example, with
		// visibleValues [LTR, X, OK] and all of them visible, the result is [OK, LTR, X].
		for(int j = 0;j < visibleValues.size(); j++) {
			if(!sortVisibleValues.contains(visibleValues.get(j))) {
				sortVisibleValues.add(visibleValues.get(j));		
			}
		}
		
		// The iterator walks the new list, so removing through it does not change visibleValues.
		return sortVisibleValues.iterator();
		
	}
}
