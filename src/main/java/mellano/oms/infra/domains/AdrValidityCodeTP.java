package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/**
* Enumerated value defining the validity of an address
*/
public class AdrValidityCodeTP extends OmsDomain {
    /**
     * This is kept above V, whose initializer calls def.findByCode and would otherwise see a null
     * def.
     */
    public static final AdrValidityCodeTP def = new AdrValidityCodeTP();

    /**
    * Constants for values defined in this domain
    */
    public static final AdrValidityCode V = (AdrValidityCode) def.findByCode("V");

    public static class AdrValidityCode extends EncodedStringType.EncodedString {}

    protected Class getValueClass() {
        return AdrValidityCode.class;
    }


}
