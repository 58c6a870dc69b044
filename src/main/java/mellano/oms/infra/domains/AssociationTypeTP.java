package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/**
 * Domain type handler for domain AssociationType. def must stay above the constants, whose lookups run on it.
 */
public class AssociationTypeTP extends OmsDomain {

    public static final AssociationTypeTP def = new AssociationTypeTP();

    public static final AssociationType CN = (AssociationType) def.findByCode("CN");
    public static final AssociationType RE = (AssociationType) def.findByCode("RE");
    public static final AssociationType SH = (AssociationType) def.findByCode("SH");

    protected Class getValueClass() {
        return AssociationType.class;
    }

    public static class AssociationType extends EncodedStringType.EncodedString {
    }
}
