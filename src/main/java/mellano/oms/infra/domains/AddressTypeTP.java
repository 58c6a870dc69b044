/*
 * Defines the address type domain; getValueClass reports the nested AddressType class as its value
 * type, and no code constants are declared.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/**
* An enumerated value defining the Address Type
*/
public class AddressTypeTP extends OmsDomain {
    public static final AddressTypeTP def = new AddressTypeTP();

    public static class AddressType extends EncodedStringType.EncodedString {}

    protected Class getValueClass() {
        return AddressType.class;
    }


}
