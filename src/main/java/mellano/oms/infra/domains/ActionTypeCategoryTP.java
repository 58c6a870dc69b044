/*
 * Defines the domain of order action type categories; getValueClass reports the nested
 * ActionTypeCategory class as its value type, with no constants declared.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/**
* Categories of order action types
*/
public class ActionTypeCategoryTP extends OmsDomain {
    public static final ActionTypeCategoryTP def = new ActionTypeCategoryTP();

    public static class ActionTypeCategory extends EncodedStringType.EncodedString {}

    protected Class getValueClass() {
        return ActionTypeCategory.class;
    }


}
