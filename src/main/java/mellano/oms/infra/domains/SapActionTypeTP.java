/*
 * Encoded string domain for action types with no named constants, reached through def and typed by
 * its nested class.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

public class SapActionTypeTP extends OmsDomain{

public static final SapActionTypeTP def = new SapActionTypeTP();


public static class SapActionType extends EncodedStringType.EncodedString{
}


protected Class getValueClass(){
	return SapActionType.class;
}

}
