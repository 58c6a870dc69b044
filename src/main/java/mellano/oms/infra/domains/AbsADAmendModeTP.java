/*
 * Defines the AbsADAmendMode domain with a single constant A, looked up by code from the shared
 * instance def, and overrides getTypeName to return the fixed name AbsADAmendMode.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

public class AbsADAmendModeTP extends OmsDomain {

    public static final AbsADAmendModeTP def = new AbsADAmendModeTP();

    public static final AbsADAmendMode A = (AbsADAmendMode) def.findByCode("A");

    protected Class getValueClass() {
        return AbsADAmendMode.class;
    }

	protected String getTypeName(){
		return "AbsADAmendMode";
	}

    public static class AbsADAmendMode extends EncodedStringType.EncodedString {
    }
}
