/*
 * Encoded string domain for storage locations; it declares no constants, so values are reached
 * through the shared def instance and its nested value class.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

public class SAPStorageLocationTP extends OmsDomain{

public static final SAPStorageLocationTP def = new SAPStorageLocationTP();


public static class SAPStorageLocation extends EncodedStringType.EncodedString{
}


protected Class getValueClass(){
	return SAPStorageLocation.class;
}

}
