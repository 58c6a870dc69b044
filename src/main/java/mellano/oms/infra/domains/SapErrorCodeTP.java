/*
 * Encoded string domain for error codes with no named constants, reached through def and typed by
 * the nested class.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

public class SapErrorCodeTP extends OmsDomain{

public static final SapErrorCodeTP def = new SapErrorCodeTP();


public static class SapErrorCode extends EncodedStringType.EncodedString{
}


protected Class getValueClass(){
	return SapErrorCode.class;
}

}
