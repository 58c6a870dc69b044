/*
 * Defines the AbsADRedoMode domain with one constant A, looked up by code from def, and overrides
 * getTypeName to return the fixed name AbsADRedoMode.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

public class AbsADRedoModeTP extends OmsDomain {

    public static final AbsADRedoModeTP def = new AbsADRedoModeTP();

    public static final AbsADRedoMode A = (AbsADRedoMode) def.findByCode("A");

    protected Class getValueClass() {
        return AbsADRedoMode.class;
    }

	protected String getTypeName(){
		return "AbsADRedoMode";
	}

    public static class AbsADRedoMode extends EncodedStringType.EncodedString {
    }
}
