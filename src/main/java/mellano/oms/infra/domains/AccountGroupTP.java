/*
 * Defines the account group domain; getValueClass reports the nested AccountGroup class as its
 * value type, and no code constants are declared.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/**
* The Account Group
*/
public class AccountGroupTP extends OmsDomain {
    public static final AccountGroupTP def = new AccountGroupTP();

    public static class AccountGroup extends EncodedStringType.EncodedString {}

    protected Class getValueClass() {
        return AccountGroup.class;
    }


}
