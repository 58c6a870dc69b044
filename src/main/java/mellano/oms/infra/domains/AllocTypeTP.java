/*
 * Defines the allocation type domain with constants csrAlloc, maxAlloc and noAlloc, each looked up
 * by code on the shared def instance and cast to AllocType.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/**
* Allocation types
*/
public class AllocTypeTP extends OmsDomain {
    /**
     * Must precede the constants, whose static initializers call findByCode on it.
     */
    public static final AllocTypeTP def = new AllocTypeTP();

    /**
    * Constants for values defined in this domain
    */
    public static final AllocType csrAlloc = (AllocType) def.findByCode("csrAlloc");
    public static final AllocType maxAlloc = (AllocType) def.findByCode("maxAlloc");
    public static final AllocType noAlloc = (AllocType) def.findByCode("noAlloc");

    public static class AllocType extends EncodedStringType.EncodedString {}

    protected Class getValueClass() {
        return AllocType.class;
    }


}
