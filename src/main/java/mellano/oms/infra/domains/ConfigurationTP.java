package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/**
 * Domain type handler for domain Configuration. def must stay above the constants, whose lookups run on it.
 */
public class ConfigurationTP extends OmsDomain {

    public static final ConfigurationTP def = new ConfigurationTP();

    public static final Configuration C = (Configuration) def.findByCode("C");
    public static final Configuration I = (Configuration) def.findByCode("I");
    public static final Configuration Q = (Configuration) def.findByCode("Q");
    public static final Configuration R = (Configuration) def.findByCode("R");

    protected Class getValueClass() {
        return Configuration.class;
    }

    public static class Configuration extends EncodedStringType.EncodedString {
    }
}
