/*
 * Defines a domain of GroupsTypeIndicator encoded strings, with two constants resolved through
 * def.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

public class GroupsTypeIndicatorTP extends OmsDomain {
	public static final GroupsTypeIndicatorTP def = new GroupsTypeIndicatorTP();
	/**
	 * A Java identifier cannot begin with a digit, so the fields _0 and _1 stand for the string
	 * codes "0" and "1". The lookups run only after def is initialized.
	 */
	public static final GroupsTypeIndicatorTP.GroupsTypeIndicator _0 = (GroupsTypeIndicatorTP.GroupsTypeIndicator) def
			.findByCode("0");
	public static final GroupsTypeIndicatorTP.GroupsTypeIndicator _1 = (GroupsTypeIndicatorTP.GroupsTypeIndicator) def
			.findByCode("1");

	protected Class getValueClass() {
		return GroupsTypeIndicatorTP.GroupsTypeIndicator.class;
	}

	public static class GroupsTypeIndicator extends EncodedStringType.EncodedString {
	}
}
