/*
 * Defines a domain of encoded-string property-list delimiters, with constants atrFields and
 * atrList looked up by code on the shared def instance and cast to the nested AbsDelimiters class.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/**
* Property list delimiters
*/
public class AbsDelimitersTP extends OmsDomain {
    public static final AbsDelimitersTP def = new AbsDelimitersTP();

    /**
    * Constants for values defined in this domain
    */
    public static final AbsDelimiters atrFields = (AbsDelimiters) def.findByCode("atrFields");
    public static final AbsDelimiters atrList = (AbsDelimiters) def.findByCode("atrList");

    public static class AbsDelimiters extends EncodedStringType.EncodedString {}

    protected Class getValueClass() {
        return AbsDelimiters.class;
    }


}
