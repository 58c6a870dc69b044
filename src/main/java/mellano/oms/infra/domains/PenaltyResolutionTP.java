package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Domain class of type PenaltyResolution. Used for determine the penalty
 * resolution type
 * 
 */
public class PenaltyResolutionTP extends OmsDomain {

	public static final PenaltyResolutionTP def = new PenaltyResolutionTP();

	protected Class getValueClass() {
		return PenaltyResolution.class;
	}

	/**
	 * Iterates the visible values with CRG, NCRG and BEND first, followed by
	 * the remaining visible values
	 */
	@Override
	public Iterator iterator() {

		// A new list is built on every call. CRG, NCRG and BEND come first in that order, each
		// only if visible. The other visible values follow in their own order, with repeats
		// skipped.
		List sortVisibleValues = new ArrayList();
		if (def.isVisible(CRG)) {
			sortVisibleValues.add(CRG);
		}
		if (def.isVisible(NCRG)) {
			sortVisibleValues.add(NCRG);
		}
		if (def.isVisible(BEND)) {
			sortVisibleValues.add(BEND);
		}
		// For example, visible values BEND, X and CRG come out as CRG, BEND, X.
		for (int j = 0; j < visibleValues.size(); j++) {
			if (!sortVisibleValues.contains(visibleValues.get(j))) {
				sortVisibleValues.add(visibleValues.get(j));
			}
		}

		return sortVisibleValues.iterator();

	}

	/**
	 * The values of the domain
	 */
	public static final PenaltyResolution BEND = (PenaltyResolution) def.findByCode("BEND");
	public static final PenaltyResolution CRG = (PenaltyResolution) def.findByCode("CRG");
	public static final PenaltyResolution NCRG = (PenaltyResolution) def.findByCode("NCRG");

	public static class PenaltyResolution extends EncodedStringType.EncodedString {
	}
}
