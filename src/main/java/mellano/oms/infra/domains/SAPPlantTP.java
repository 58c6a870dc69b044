/*
 * Encoded string domain with no named constants, used through def and typed by the nested SAPPlant
 * class.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

public class SAPPlantTP extends OmsDomain{

public static final SAPPlantTP def = new SAPPlantTP();


public static class SAPPlant extends EncodedStringType.EncodedString{
}


protected Class getValueClass(){
	return SAPPlant.class;
}

}
