/*
 * Defines the address indicator domain, reporting the nested AddressInd class as its value type
 * and declaring no code constants.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/**
* Address indicator
*/
public class AddressIndTP extends OmsDomain {
    public static final AddressIndTP def = new AddressIndTP();

    public static class AddressInd extends EncodedStringType.EncodedString {}

    protected Class getValueClass() {
        return AddressInd.class;
    }


}
