/*
 * Defines the ADSL check code domain, reporting the nested AdslCheckCd class as its value type and
 * declaring no code constants.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/**
* ADSL check codes
*/
public class AdslCheckCdTP extends OmsDomain {
    public static final AdslCheckCdTP def = new AdslCheckCdTP();

    public static class AdslCheckCd extends EncodedStringType.EncodedString {}

    protected Class getValueClass() {
        return AdslCheckCd.class;
    }


}
