package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/**
 * Domain type handler for domain FrontEndBackEndFlag. def must stay above the constants, whose lookups run on it.
 */
public class FrontEndBackEndFlagTP extends OmsDomain {

    public static final FrontEndBackEndFlagTP def = new FrontEndBackEndFlagTP();

    public static final FrontEndBackEndFlag BE = (FrontEndBackEndFlag) def.findByCode("BE");

    protected Class getValueClass() {
        return FrontEndBackEndFlag.class;
    }

    public static class FrontEndBackEndFlag extends EncodedStringType.EncodedString {
    }
}
