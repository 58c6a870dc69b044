package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/**
 * Domain type handler for domain FilterTypeIndicator. def must stay above the constants, whose lookups run on it.
 */
public class FilterTypeIndicatorTP extends OmsDomain {

    public static final FilterTypeIndicatorTP def = new FilterTypeIndicatorTP();

    public static final FilterTypeIndicator _private = (FilterTypeIndicator) def.findByCode("private");
    public static final FilterTypeIndicator general = (FilterTypeIndicator) def.findByCode("general");

    protected Class getValueClass() {
        return FilterTypeIndicator.class;
    }

    public static class FilterTypeIndicator extends EncodedStringType.EncodedString {
    }
}
