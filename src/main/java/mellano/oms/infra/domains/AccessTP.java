package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/**
* An enumerated value defining the access level allowed to an object from
* other objects in the system
*/
public class AccessTP extends OmsDomain {
    public static final AccessTP def = new AccessTP();

    /**
    * Constants for values defined in this domain
    */
    public static final Access _private = (Access) def.findByCode("private");
    /**
     * The leading underscores are needed because private, protected and public are Java keywords.
     * The codes looked up carry no underscore.
     */
    public static final Access _protected = (Access) def.findByCode("protected");
    public static final Access _public = (Access) def.findByCode("public");

    public static class Access extends EncodedStringType.EncodedString {}

    protected Class getValueClass() {
        return Access.class;
    }


}
