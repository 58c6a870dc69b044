package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/**
* Enumeration to represent the source from which an address was derived:
* XML or BGC
*/
public class AddressSourceTypeTP extends OmsDomain {
    /**
     * This must precede BGC and XML, which call def.findByCode during static initialization, in
     * textual order.
     */
    public static final AddressSourceTypeTP def = new AddressSourceTypeTP();

    /**
    * Constants for values defined in this domain
    */
    public static final AddressSourceType BGC = (AddressSourceType) def.findByCode("BGC");
    /**
     * Only BGC and XML are named here.
     */
    public static final AddressSourceType XML = (AddressSourceType) def.findByCode("XML");

    public static class AddressSourceType extends EncodedStringType.EncodedString {}

    protected Class getValueClass() {
        return AddressSourceType.class;
    }


}
