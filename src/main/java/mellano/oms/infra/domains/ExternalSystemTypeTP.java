package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/**
 * Domain type handler for domain ExternalSystemType. def must stay above the constants, whose lookups run on it.
 */
public class ExternalSystemTypeTP extends OmsDomain {

    public static final ExternalSystemTypeTP def = new ExternalSystemTypeTP();

    public static final ExternalSystemType GUI = (ExternalSystemType) def.findByCode("GUI");
    public static final ExternalSystemType OMSOracle = (ExternalSystemType) def.findByCode("OMSOracle");

    protected Class getValueClass() {
        return ExternalSystemType.class;
    }

    public static class ExternalSystemType extends EncodedStringType.EncodedString {
    }
}
