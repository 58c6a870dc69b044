package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/**
 * Domain class of type PceComponentDefaultTabTP. Used for default the tab of
 * the component.
 * 
 */
public class PceComponentDefaultTabTP extends OmsDomain {

	public static final PceComponentDefaultTabTP def = new PceComponentDefaultTabTP();

	protected Class getValueClass() {
		return PceComponentDefaultTab.class;
	}

	/**
	 * The leading underscore is needed because a Java identifier cannot start with a digit; the
	 * codes are "0" and "1".
	 */
	public static final PceComponentDefaultTab _0 = (PceComponentDefaultTab) def.findByCode("0");

	public static final PceComponentDefaultTab _1 = (PceComponentDefaultTab) def.findByCode("1");

	public static class PceComponentDefaultTab extends EncodedStringType.EncodedString {
	}
}
