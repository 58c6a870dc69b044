/*
 * Defines the additional title domain; getValueClass reports the nested AdditionalTitle class as
 * its value type, with no constants declared.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/**
* Additional titles
*/
public class AdditionalTitleTP extends OmsDomain {
    public static final AdditionalTitleTP def = new AdditionalTitleTP();

    public static class AdditionalTitle extends EncodedStringType.EncodedString {}

    protected Class getValueClass() {
        return AdditionalTitle.class;
    }


}
