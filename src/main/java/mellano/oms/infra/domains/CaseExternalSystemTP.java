package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/**
 * Domain type handler for domain CaseExternalSystem. def must stay above the constants, whose lookups run on it.
 */
public class CaseExternalSystemTP extends OmsDomain {

    public static final CaseExternalSystemTP def = new CaseExternalSystemTP();

    public static final CaseExternalSystem Provisioning = (CaseExternalSystem) def.findByCode("Provisioning");
    public static final CaseExternalSystem ResourceMgt = (CaseExternalSystem) def.findByCode("ResourceMgt");

    protected Class getValueClass() {
        return CaseExternalSystem.class;
    }

    public static class CaseExternalSystem extends EncodedStringType.EncodedString {
    }
}
