package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/**
 * Domain type handler for domain ActivityCategory. def must stay above the constants, whose lookups run on it.
 */
public class ActivityCategoryTP extends OmsDomain {

    public static final ActivityCategoryTP def = new ActivityCategoryTP();

    public static final ActivityCategory AU = (ActivityCategory) def.findByCode("AU");
    public static final ActivityCategory PN = (ActivityCategory) def.findByCode("PN");
    public static final ActivityCategory SA = (ActivityCategory) def.findByCode("SA");
    public static final ActivityCategory TA = (ActivityCategory) def.findByCode("TA");

    protected Class getValueClass() {
        return ActivityCategory.class;
    }

    public static class ActivityCategory extends EncodedStringType.EncodedString {
    }
}
